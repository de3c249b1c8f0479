package com.jaltavel.baselibrary.bean

class PersonaDynamicSimpleRespond
