package com.jaltavel.baselibrary.bean

class TipsReq
