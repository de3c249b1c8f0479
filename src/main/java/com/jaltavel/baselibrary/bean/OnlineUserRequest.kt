/*
 * Declares a class with no fields, constructor parameters or methods.
 */
package com.jaltavel.baselibrary.bean

class OnlineUserRequest
