package event;

/** Tells the profile page that a rename finished. */
public class UpdateRenameEvent {
}
