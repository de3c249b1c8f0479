/*
 * Declares the fixed set of UI style constants, with no extra data.
 */
package app.theme

/** The UI style of a channel build; the named ones are the ui6..ui14 resource sets. */
enum class UiStyle {
    UI1, UI3, UI4, UI5,
    UI_LL, UI_YDD, UI_AY, UI_TCCL, UI_FJSL, UI_MY, UI_HXL, UI_FJCL, UI_BDXY
}
