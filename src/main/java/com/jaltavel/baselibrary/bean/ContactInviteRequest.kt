package com.jaltavel.baselibrary.bean

/**
 * Declares no members; instances hold nothing and compare by identity.
 */
class ContactInviteRequest
