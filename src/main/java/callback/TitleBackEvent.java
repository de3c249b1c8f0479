/*
 * Values passed to BackCallback.callback, which tell one tap apart from another.
 */
package callback;

/**
 * What was tapped on a page's title bar or login links.
 */
public enum TitleBackEvent {
    TOP_VIEW_BACK,
    TOP_VIEW_RIGHT_ICON,
    LOGIN_BY_PHONE,
    LOGIN_BY_WE_CHAT,
    PRIVACY_POLICY,
    USER_PROTOCOL
}
