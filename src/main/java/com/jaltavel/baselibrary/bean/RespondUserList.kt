/*
 * An empty class: it declares no properties or methods, so an instance holds no data.
 */
package com.jaltavel.baselibrary.bean

class RespondUserList
