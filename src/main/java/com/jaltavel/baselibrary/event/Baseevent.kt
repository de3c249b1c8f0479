/*
 * Wraps a single mutable string; instances compare by identity, not by content.
 */
package com.jaltavel.baselibrary.event

class Baseevent(var string: String)
