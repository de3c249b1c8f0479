/*
 * Declares nothing, so an instance of it has no fields and no behaviour.
 */
package com.jaltavel.baselibrary.bean

class SendChatUpHttpResult
