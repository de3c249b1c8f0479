/*
 * Wraps an optional mutable list of prop entries, which is null when absent.
 */
package com.jaltavel.baselibrary.bean

class MyPropBean(val list: MutableList<MyPropBeanInfo>? = null)
