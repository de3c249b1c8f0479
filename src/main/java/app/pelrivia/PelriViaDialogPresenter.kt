/*
 * Drives the buy-star dialog for MainActivity. showStarDialog fetches the star config and opens a
 * BuyStarDialog with needCost true and this presenter as its confirm listener. onConfirm sends the
 * purchase, and on code 0 it reopens that same dialog with needCost false and posts
 * CydevexBuyStarSuccess on EventBus. The dialog field links the two flows, so onConfirm relies on
 * showStarDialog having created it.
 */
package app.pelrivia

import org.greenrobot.eventbus.EventBus
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.StarConfigRep
import cydevex.dialog.BuyStarDialog
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

class PelriViaDialogPresenter(
    private val activity: MainActivity
) : BuyStarDialog.OnConfirmListener {
    /**
     * Set only by showStarDialog; onConfirm uses safe calls, so a null dialog just skips the
     * reshow.
     */
    private var dialog: BuyStarDialog? = null

    override fun onConfirm() {
        getActivity().showLoadingDialog()
        // The request is tied to the activity's disposables, and the loading dialog is hidden on
        // both failure and success.
        getActivity().addDisposable(ApiRequests.purchaseStar(object : ResultCallbackAdapter() {
            override fun onFail(msg: String, code: Int, retry: Int) {
                super.onFail(msg, code, retry)
                getActivity().hideLoadingDialog()
                SettingUtil.dealWithError(code, 0, getActivity(), msg)
            }

            override fun onSuccess(result: Any?, msg: String, code: Int, retry: Int) {
                super.onSuccess(result, msg, code, retry)
                getActivity().hideLoadingDialog()
                // A nonzero code inside a success callback is shown to the user as a toast.
                if (code == 0) {
                    dialog?.needCost = false
                    dialog?.show()
                    EventBus.getDefault().post(CydevexBuyStarSuccess())
                } else {
                    AppUtil.showToast(msg)
                }
            }
        }))
    }

    fun getActivity(): MainActivity {
        return activity
    }

    fun showStarDialog(secretStar: Boolean) {
        activity.addDisposable(ApiRequests.fetchStarConfig(object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String, code: Int, retry: Int) {
                super.onSuccess(result, msg, code, retry)
                val body = result as? StarConfigRep
                // The dialog is built on the top activity, not the held MainActivity, and nothing
                // opens if there is none; body is null when the result is not a StarConfigRep.
                val activity = ActivityUtils.getTopActivity() ?: return
                dialog = BuyStarDialog(
                    activity,
                    this@PelriViaDialogPresenter
                )
                dialog?.starConfig = body
                dialog?.hasSecretStar = secretStar
                dialog?.needCost = true
                dialog?.show()
            }
        }))
    }
}
