package com.jaltavel.baselibrary.bean

class IntimacyResult
