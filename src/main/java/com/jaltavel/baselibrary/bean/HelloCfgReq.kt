package com.jaltavel.baselibrary.bean

class HelloCfgReq
