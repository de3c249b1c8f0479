package com.jaltavel.baselibrary.bean

class ReportRequest
