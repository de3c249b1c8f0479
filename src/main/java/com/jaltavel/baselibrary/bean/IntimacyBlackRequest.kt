package com.jaltavel.baselibrary.bean

class IntimacyBlackRequest
