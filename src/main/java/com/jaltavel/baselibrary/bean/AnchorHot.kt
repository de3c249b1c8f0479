package com.jaltavel.baselibrary.bean

/**
 * A class with no members, so its instances hold no data and compare by identity.
 */
class AnchorHot
