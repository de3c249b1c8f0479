package com.jaltavel.baselibrary.bean

class MessageOptionData
