package com.jaltavel.baselibrary.bean

class GivePropFamilyResponse
