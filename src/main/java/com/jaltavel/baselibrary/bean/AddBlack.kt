package com.jaltavel.baselibrary.bean

class AddBlack
