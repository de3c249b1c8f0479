/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.jaltavel.baselibrary.event

class CancelQuickMatchEvent
