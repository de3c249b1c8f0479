/*
 * Three close actions for DialogCallback, a single-method interface usable as a lambda.
 */
package app.dialog

/** How a notice dialog was closed. */
enum class DialogAction { CONFIRM, CANCEL, CLOSE }

fun interface DialogCallback {
    fun onAction(action: DialogAction)
}
