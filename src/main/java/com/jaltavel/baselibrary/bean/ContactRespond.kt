package com.jaltavel.baselibrary.bean

/**
 * Has no members; each instance carries no data and equals only itself.
 */
class ContactRespond
