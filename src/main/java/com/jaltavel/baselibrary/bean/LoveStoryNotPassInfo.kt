package com.jaltavel.baselibrary.bean

class LoveStoryNotPassInfo
