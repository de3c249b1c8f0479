package com.jaltavel.baselibrary.bean

class RequestDataOne
