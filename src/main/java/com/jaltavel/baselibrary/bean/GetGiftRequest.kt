package com.jaltavel.baselibrary.bean

class GetGiftRequest
