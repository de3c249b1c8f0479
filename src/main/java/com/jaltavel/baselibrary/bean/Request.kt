/*
 * An empty class with no properties, so an instance carries nothing but its type.
 */
package com.jaltavel.baselibrary.bean

class Request
