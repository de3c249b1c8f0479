package event;

/** Asks the conversation list to refresh its family entry. */
public class UpdateFamilyEvent {
}
