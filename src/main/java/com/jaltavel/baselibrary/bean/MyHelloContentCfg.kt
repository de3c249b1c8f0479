/*
 * Groups three optional, mutable lists of hello-content entries, each defaulting to null.
 */
package com.jaltavel.baselibrary.bean

data class MyHelloContentCfg(
    val c1: MutableList<UserHelloContentVoV3>? = null,
    val b1: MutableList<UserHelloContentVoV3>? = null,
    val a1: MutableList<UserHelloContentVoV3>? = null
)
