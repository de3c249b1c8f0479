package com.jaltavel.baselibrary.bean

/**
 * Has no members, so every instance is stateless and identity-compared.
 */
class CommentInfoRequest
