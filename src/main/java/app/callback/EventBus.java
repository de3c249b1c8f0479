package app.callback;

/**
 * Common base of the callback interfaces in app.callback2; it declares no methods itself.
 */
public interface EventBus {
}
