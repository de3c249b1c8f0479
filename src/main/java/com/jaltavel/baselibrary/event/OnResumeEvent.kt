/*
 * Fieldless class; an instance tells a receiver nothing beyond its type.
 */
package com.jaltavel.baselibrary.event

class OnResumeEvent
