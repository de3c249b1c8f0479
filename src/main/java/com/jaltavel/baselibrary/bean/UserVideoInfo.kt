/*
 * Declares no members, so its instances hold no data to read.
 */
package com.jaltavel.baselibrary.bean

class UserVideoInfo
