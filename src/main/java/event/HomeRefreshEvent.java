package event;

/**
 * EventBus event asking the home page to reload its data.
 */
public class HomeRefreshEvent {
}
