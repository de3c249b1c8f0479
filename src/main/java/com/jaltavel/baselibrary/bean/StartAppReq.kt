package com.jaltavel.baselibrary.bean

class StartAppReq
