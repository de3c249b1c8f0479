/*
 * Empty class with no state of its own.
 */
package com.jaltavel.baselibrary.event

class PaySuccess
