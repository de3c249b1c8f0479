/*
 * Holds a user's persona and runs two parallel match flows, Cohabitation and NearbyTa, each with
 * its own state LiveData and result LiveData. fetchPersona loads the persona and then always asks
 * for the Cohabitation list through requestMatch. startMatch moves a flow's state from LOADING to
 * MatchSent or MatchResult once the send call returns. Any other OnlyOneType is ignored wherever
 * the code picks between the two flows. The launchLiveData helpers give back a new LiveData on
 * each call instead of writing into these fields.
 */
package zyxd.ycm.live.ui.onlyone

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.launch.ApiService2
import app.util.AppConfig3
import app.util.ToastUtils2
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.UserIdReq
import kotlinx.coroutines.delay
import zyxd.ycm.basic.viewmodel.BaseViewModel
import zyxd.ycm.live.utils.SettingUtil

class OnlyOneViewModel : BaseViewModel() {

    /**
     * Stays null until a fetchPersona call succeeds, and updateBirthday does nothing while it is
     * null.
     */
    val personaData = MutableLiveData<PersonaRespond?>()
    /**
     * Starts empty and takes the persona's w field, falling back to "" when the data is null;
     * updateBirthday later writes the new birthday here but leaves personaData unchanged.
     */
    val personaText = MutableLiveData("")

    /**
     * Each flow starts at the shared IDLE instance and only postState changes it.
     */
    val cohabitationState = MutableLiveData<MatchState>(MatchState.IdleState.IDLE)
    val cohabitationResult = MutableLiveData<OnlyOneMatchRsp>()

    val nearbyState = MutableLiveData<MatchState>(MatchState.IdleState.IDLE)
    val nearbyResult = MutableLiveData<OnlyOneMatchRsp>()

    /** State of a match request, optionally carrying the server response. */
    sealed class MatchState(val rsp: OnlyOneMatchRsp? = null) {
        // The private constructor means IDLE is the only instance, so observers can compare
        // against it by identity.
        class IdleState private constructor() : MatchState() {
            companion object {
                val IDLE = IdleState()
            }
        }

        // Same single-instance pattern as IdleState, giving the one LOADING value.
        class LoadingState private constructor() : MatchState() {
            companion object {
                val LOADING = LoadingState()
            }
        }

        // Posted only on success with non-null data, so its rsp is non-null when it is used.
        class MatchSent(rsp: OnlyOneMatchRsp?) : MatchState(rsp)

        // Posted on failure or on empty data, so its rsp may be null.
        class MatchResult(rsp: OnlyOneMatchRsp?) : MatchState(rsp)
    }

    /**
     * A type that is neither Cohabitation nor NearbyTa is dropped without any state change.
     */
    private fun postState(state: MatchState, type: OnlyOneType) {
        when (type) {
            OnlyOneType.Cohabitation -> cohabitationState.value = state
            OnlyOneType.NearbyTa -> nearbyState.value = state
            else -> {}
        }
    }

    /**
     * A failed call leaves the previous result untouched and changes no state.
     */
    fun requestMatch(type: OnlyOneType) {
        val req = OnlyOneMatchReq(AppConfig3.mUserId, type.value)
        launch {
            val rsp = ApiService2.instance().queryOnlyOneList(req)
            if (rsp.isSuccess) {
                when (type) {
                    OnlyOneType.Cohabitation -> cohabitationResult.value = rsp.data
                    OnlyOneType.NearbyTa -> nearbyResult.value = rsp.data
                    else -> {}
                }
            }
        }
    }

    fun startMatch(oneType: OnlyOneType, activity: Activity?) {
        launch {
            postState(MatchState.LoadingState.LOADING, oneType)

            val req = OnlyOneMatchReq(AppConfig3.mUserId, oneType.value)
            val rsp = ApiService2.instance().sendOnlyOneMatch(req)

            // Either way the new state is posted only after a one second pause.
            if (!rsp.isSuccess || rsp.data == null) {
                // The server message is always toasted, but the error handling only runs when an
                // activity is supplied.
                ToastUtils2.showMessage(rsp.msg)
                activity?.let { SettingUtil.dealWithError(rsp.code, 0, it, rsp.msg) }

                delay(1000)
                postState(MatchState.MatchResult(rsp.data), oneType)
            } else {
                delay(1000)
                // The toast appears after the pause and just before MatchSent is posted.
                ToastUtils2.showMessage("搭讪消息已发送")
                postState(MatchState.MatchSent(rsp.data), oneType)
            }
        }
    }

    fun fetchPersona(userId: Long) {
        // The same id is passed for both request fields.
        val request = PersonaRequest(userId, userId)

        launch {
            val rsp = ApiService2.instance().queryPersona(request)
            if (rsp.isSuccess) {
                personaData.value = rsp.data
                personaText.value = rsp.data?.w ?: ""
            }

            // Runs whether or not the persona call succeeded.
            requestMatch(OnlyOneType.Cohabitation)
        }
    }

    /**
     * Every call builds a separate request and LiveData, so each call's result has to be observed
     * on its own.
     */
    fun getUserIdLive() = launchLiveData {
        val req = UserIdReq(AppConfig3.mUserId)
        ApiService2.instance().queryUserId(req)
    }

    fun getMatchListLive(matchType: OnlyOneType): LiveData<HttpResult<OnlyOneMatchRsp>> = launchLiveData {
        val req = OnlyOneMatchReq(AppConfig3.mUserId, matchType.value)
        ApiService2.instance().queryOnlyOneList(req)
    }

    fun getMatchStatusLive(matchType: OnlyOneType): LiveData<HttpResult<OnlyOneMatchRsp>> = launchLiveData {
        val req = OnlyOneMatchReq(AppConfig3.mUserId, matchType.value)
        ApiService2.instance().sendOnlyOneMatch(req)
    }

    fun updateBirthday(birthday: String) {
        if (null != personaData.value) {
            // Only the birthday field is set, and every other field is null.
            val req = ModifyUserInfo(
                AppConfig3.mUserId,
                null, null, null, birthday, null, null,
                null, null, null, null, null, null, null,
                null, null, null, null, null, null, null,
                null, null, null, null, null, null
            )

            launch {
                val rsp = ApiService2.instance().modifyUserInfo(req)
                if (rsp.isSuccess) {
                    ToastUtils2.showMessage("修改成功", ToastUtils2.successIconRes)
                    personaText.value = birthday
                    // Since personaData is never updated here, this logs the old w value and not
                    // the new birthday.
                    Log.d("LPLTAGBirth", "生日 viewModel msg: ${personaData.value?.w}")
                } else {
                    ToastUtils2.showMessage("修改失败", ToastUtils2.errorIconRes)
                }
            }
        }
    }
}
