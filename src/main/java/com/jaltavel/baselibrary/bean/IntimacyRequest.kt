package com.jaltavel.baselibrary.bean

class IntimacyRequest
