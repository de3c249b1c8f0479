/*
 * One-argument callback type under EventBus; invoke maps an Object to an Object.
 */
package app.callback2;

import app.callback.EventBus;

public interface Function2 extends EventBus {
    Object invoke(Object value);
}
