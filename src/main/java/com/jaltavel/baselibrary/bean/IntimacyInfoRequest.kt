package com.jaltavel.baselibrary.bean

class IntimacyInfoRequest
