/*
 * An empty class; it declares nothing and holds no state.
 */
package com.jaltavel.baselibrary.bean

class WishGift
