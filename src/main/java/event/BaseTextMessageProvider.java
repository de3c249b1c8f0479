package event;

/** Closes the dynamic list of another user. */
public class BaseTextMessageProvider {
}
