package com.jaltavel.baselibrary.bean

/**
 * An empty class whose instances carry no data and compare by identity.
 */
class CommentInfoResponds
