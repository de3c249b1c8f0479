package com.jaltavel.baselibrary.bean

class RelationRequest
