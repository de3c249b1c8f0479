package com.jaltavel.baselibrary.bean

/**
 * Has no members; each instance is stateless and equal only to itself.
 */
class AppDownloadLicense
