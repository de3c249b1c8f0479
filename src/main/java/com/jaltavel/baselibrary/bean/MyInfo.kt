package com.jaltavel.baselibrary.bean

class MyInfo
