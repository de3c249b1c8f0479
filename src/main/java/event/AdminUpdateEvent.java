package event;

/** Tells the account page that the phone binding changed. */
public class AdminUpdateEvent {
}
