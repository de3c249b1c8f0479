package com.jaltavel.baselibrary.bean

class LoveNotPassRequest
