package com.jaltavel.baselibrary.bean

class Heart
