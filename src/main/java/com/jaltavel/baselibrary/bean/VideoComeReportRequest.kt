package com.jaltavel.baselibrary.bean

class VideoComeReportRequest
