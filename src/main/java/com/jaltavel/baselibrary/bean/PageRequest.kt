package com.jaltavel.baselibrary.bean

class PageRequest
