package com.jaltavel.baselibrary.bean

class SendImMessageRequest
