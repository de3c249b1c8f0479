/*
 * Declares an empty class with no fields or behaviour.
 */
package com.jaltavel.baselibrary.bean

class PrivilegeInfo
