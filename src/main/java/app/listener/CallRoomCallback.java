package app.listener;

/** View of ChatEndPresenter, which ends a call and reports nothing back. */
public interface CallRoomCallback {
}
