/*
 * An empty class; an instance of it carries no values.
 */
package com.jaltavel.baselibrary.bean

class UserStartApp
