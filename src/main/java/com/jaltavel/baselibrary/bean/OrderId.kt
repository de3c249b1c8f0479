package com.jaltavel.baselibrary.bean

class OrderId
