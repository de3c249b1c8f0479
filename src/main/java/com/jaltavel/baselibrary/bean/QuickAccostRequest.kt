package com.jaltavel.baselibrary.bean

class QuickAccostRequest
