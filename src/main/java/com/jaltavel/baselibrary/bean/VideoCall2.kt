package com.jaltavel.baselibrary.bean

class VideoCall2
