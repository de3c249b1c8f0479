package app.chat;

/**
 * The name web pages use for VerifyNavigator's static entry points.
 */
public abstract class LoginRouter extends VerifyNavigator {
}
