package com.jaltavel.baselibrary.bean

class H5menuResult
