package com.jaltavel.baselibrary.bean

class SendFamilyMessageRequest
