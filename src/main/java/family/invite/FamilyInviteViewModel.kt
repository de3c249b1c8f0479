/*
 * Drives a family-invite screen by fetching invite lists and sending invites through ApiRequests,
 * then posting each outcome as a sealed result to LiveData. The two list loaders share the same
 * request and the same way of classifying results, but post to different LiveData, so a first load
 * and a paging load can be observed separately. Every call shows the loading dialog first and
 * dismisses it in both callbacks. Every returned disposable is added to the inherited disposables.
 */
package family.invite

import androidx.lifecycle.MutableLiveData
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import com.jaltavel.baselibrary.base.BaseLoadingViewModel
import com.jaltavel.baselibrary.bean.FamilyInviteList
import com.jaltavel.baselibrary.bean.FamilyInviteRequest
import com.jaltavel.baselibrary.bean.SendInviteRequest

class FamilyInviteViewModel : BaseLoadingViewModel() {

    companion object

    /**
     * Receives results of loadFamilyInvites; lazy, so created on first access.
     */
    val listState by lazy { MutableLiveData<InviteListResult>() }

    /**
     * Receives results of loadFamilyInvitesPaged only.
     */
    val pagingState by lazy { MutableLiveData<InviteListResult>() }

    /**
     * Receives results of sendInvite for either invite type.
     */
    val sendState by lazy { MutableLiveData<SendInviteResult>() }

    fun loadFamilyInvites(request: FamilyInviteRequest) {
        showLoadingDialog()
        this.disposables.add(ApiRequests.requestFamilyInvites(request, object:
            ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                // A null message becomes an empty string, so Error always holds a non-null text.
                listState.postValue(InviteListResult.Error(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(data, msg, code, subCode)
                dismissLoadingDialog()
                (data as? FamilyInviteList)?.let { inviteList ->
                    val result = if ((inviteList.list?.size ?: 0) == 0 && inviteList.pageNum == 1) {
                        InviteListResult.Empty(inviteList)
                    } else {
                        InviteListResult.Success(inviteList)
                    }
                    listState.postValue(result)
                }
            }
        }))
    }

    /**
     * Same request and classification as loadFamilyInvites; only the target LiveData differs.
     */
    fun loadFamilyInvitesPaged(request: FamilyInviteRequest) {
        showLoadingDialog()
        this.disposables.add(ApiRequests.requestFamilyInvites(request, object:
            ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                pagingState.postValue(InviteListResult.Error(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(data, msg, code, subCode)
                dismissLoadingDialog()
                (data as? FamilyInviteList)?.let { inviteList ->
                    val result = if ((inviteList.list?.size ?: 0) == 0 && inviteList.pageNum == 1) {
                        InviteListResult.Empty(inviteList)
                    } else {
                        InviteListResult.Success(inviteList)
                    }
                    pagingState.postValue(result)
                }
            }
        }))
    }

    fun sendInvite(request: SendInviteRequest, type: Int) {
        showLoadingDialog()
        val callback = object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                sendState.postValue(SendInviteResult.Error(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(data, msg, code, subCode)
                dismissLoadingDialog()
                // onSuccess can still carry a nonzero code; only code 0 counts as sent, and any
                // other code becomes Error with the returned message.
                if (code == 0) {
                    // Reports the first id in tagUserIdList, or 0 when that list is null or empty.
                    val userId = request.tagUserIdList?.getOrNull(0) ?: 0L
                    sendState.postValue(SendInviteResult.Success(userId))
                } else {
                    sendState.postValue(SendInviteResult.Error(msg ?: ""))
                }
            }
        }
        // type 0 goes to inviteFamily; every other value goes to sendLiveInvite, and both report
        // through the same callback.
        val disposable = if (type == 0) ApiRequests.inviteFamily(request, callback) else ApiRequests.sendLiveInvite(request, callback)
        this.disposables.add(disposable)
    }

    /**
     * data is null only for Error; Success and Empty always carry the list.
     */
    sealed class InviteListResult(val data: FamilyInviteList? = null) {
        class Success(data: FamilyInviteList) : InviteListResult(data)
        class Empty(data: FamilyInviteList) : InviteListResult(data)
        /**
         * msg is private, so code outside Error cannot read it.
         */
        class Error(private val msg: String) : InviteListResult()
    }

    sealed class SendInviteResult {
        /**
         * As a data class, two Success values with the same id compare equal.
         */
        data class Success(val id: Long) : SendInviteResult()
        class Error(val msg: String) : SendInviteResult()
    }
}
