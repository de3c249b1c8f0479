package com.jaltavel.baselibrary.bean

class DynamicDetailRequest
