package com.jaltavel.baselibrary.bean

class OpenGuardRequest
