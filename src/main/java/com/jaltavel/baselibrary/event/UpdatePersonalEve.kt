/*
 * Holds a mutable update type and a force flag that defaults to false.
 */
package com.jaltavel.baselibrary.event

class UpdatePersonalEve(var updateType: Int, var force: Boolean = false)
