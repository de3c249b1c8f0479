package app.chat;

/**
 * The name web pages use for PayRouter's static entry points.
 */
public abstract class PayManager extends PayRouter {
}
