package event;

/** Asks the most-compatible page to match again. */
public class MatchingAgainEvent {
}
