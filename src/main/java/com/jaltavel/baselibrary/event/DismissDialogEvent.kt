/*
 * Empty class; instances hold no state and differ only by identity.
 */
package com.jaltavel.baselibrary.event

class DismissDialogEvent
