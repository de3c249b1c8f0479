package com.jaltavel.baselibrary.bean

/**
 * A memberless class; each instance is stateless and equal only to itself.
 */
class CommentResult
