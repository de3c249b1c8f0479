package events;

/**
 * EventBus event: the beauty settings were reset to their defaults.
 */
public class BeautyResetEvent {
}
