package com.jaltavel.baselibrary.bean

/**
 * Declares no members; instances are stateless and identity-compared.
 */
class EditPwd
