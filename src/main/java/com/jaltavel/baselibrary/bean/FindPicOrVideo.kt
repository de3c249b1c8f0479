package com.jaltavel.baselibrary.bean

class FindPicOrVideo
