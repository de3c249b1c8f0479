package com.jaltavel.baselibrary.bean

class LoveStoryEnterInfoRequest
