/*
 * Screen callbacks: an untyped success result, loading toggles, and errors carrying two codes and
 * a message.
 */
package contract

/**
 * View of ApprovePresenter for the anchor approval request.
 */
interface ApproveView {
    fun approveSuccess(any: Any)

    fun showLoading()

    fun hideLoading()

    fun showError(errorCode: Int, msgCode: Int, msg: String)
}
