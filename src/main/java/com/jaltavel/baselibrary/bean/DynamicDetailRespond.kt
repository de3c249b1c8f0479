package com.jaltavel.baselibrary.bean

class DynamicDetailRespond
