package com.jaltavel.baselibrary.bean

/**
 * An empty class, so every instance is stateless and identity-compared.
 */
class ContactInviteRespond
