package com.jaltavel.baselibrary.bean

class PictureInfo
