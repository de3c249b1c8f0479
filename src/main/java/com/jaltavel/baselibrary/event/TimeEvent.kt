/*
 * Fieldless class; it carries nothing but its type.
 */
package com.jaltavel.baselibrary.event

class TimeEvent
