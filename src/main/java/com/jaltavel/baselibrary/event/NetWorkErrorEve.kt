/*
 * Holds an error code and message, both mutable and settable after construction.
 */
package com.jaltavel.baselibrary.event

class NetWorkErrorEve(var code: Int, var errorMsg: String)
