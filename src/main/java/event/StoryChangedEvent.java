package event;

/** Posted after a love story was published or edited. */
public class StoryChangedEvent {
}
