package com.jaltavel.baselibrary.bean

/** The picture of an exchange-picture message: pic_path its address. */
class PictureInfo(val pic_path: String? = null)
