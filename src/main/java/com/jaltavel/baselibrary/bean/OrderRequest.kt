package com.jaltavel.baselibrary.bean

class OrderRequest
