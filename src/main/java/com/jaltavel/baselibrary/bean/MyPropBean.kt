package com.jaltavel.baselibrary.bean

class MyPropBean
