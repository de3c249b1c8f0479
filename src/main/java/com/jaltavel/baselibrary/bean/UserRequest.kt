/*
 * An empty class that declares no fields, so it holds no data.
 */
package com.jaltavel.baselibrary.bean

class UserRequest
