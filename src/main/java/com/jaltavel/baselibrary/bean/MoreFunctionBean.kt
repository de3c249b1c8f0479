/*
 * An empty class with no members; instances carry no data and compare by identity.
 */
package com.jaltavel.baselibrary.bean

class MoreFunctionBean
