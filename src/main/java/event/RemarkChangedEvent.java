package event;

/** Posted after the remark name of a user was saved. */
public class RemarkChangedEvent {
}
