package com.jaltavel.baselibrary.bean

class TopicReq
