/*
 * A callback with no argument and no result; having one method, it can be written as a Kotlin
 * lambda.
 */
package com.jaltavel.baselibrary.callback;

public interface Callback {
    void callback();
}
