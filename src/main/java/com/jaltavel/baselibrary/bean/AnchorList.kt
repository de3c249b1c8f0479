/*
 * An empty plain class whose instances carry no state and compare by identity.
 */
package com.jaltavel.baselibrary.bean

class AnchorList
