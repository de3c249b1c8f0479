package com.jaltavel.baselibrary.bean

class OrderStateRequest
