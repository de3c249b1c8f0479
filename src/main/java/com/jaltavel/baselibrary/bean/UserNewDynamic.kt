/*
 * An empty class, with no state and no methods of its own.
 */
package com.jaltavel.baselibrary.bean

class UserNewDynamic
