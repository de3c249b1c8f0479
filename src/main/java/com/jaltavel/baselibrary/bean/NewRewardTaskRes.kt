package com.jaltavel.baselibrary.bean

class NewRewardTaskRes
