/*
 * Empty interface extending EventBus; it declares no methods of its own.
 */
package app.callback2;

import app.callback.EventBus;

public interface LongResultCallback extends EventBus {
}
