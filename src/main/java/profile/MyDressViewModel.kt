/*
 * Holds the page's state in LiveData: a loading flag, the dress-list UiState and one previewed
 * item per tab. loadMyDress raises loading and posts Loading, fetches on viewModelScope, seeds
 * each tab's preview with its worn item, then posts Success or Error and clears loading in every
 * case. The select methods replace a preview when an item is tapped. wearDress saves a choice
 * without touching any LiveData, so the caller reloads or pushes a response through setDressInfo.
 */
package profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.launch.ApiService2
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import kotlinx.coroutines.launch

/**
 * The "my dress" page's data, shared by the page and its tab fragments: the user's dress lists
 * and the item previewed on each tab. Lists and wearing go through the dress-list and
 * dress-update endpoints, with the user's id where the family page passes its group id.
 */
class MyDressViewModel : ViewModel() {

    /**
     * Loading, Success with a response that may be null, or Error with the result's message or the
     * exception's message.
     */
    sealed class UiState {
        object Loading : UiState()
        class Success(val value: MyDressInfoResponse?) : UiState()
        class Error(val message: String?) : UiState()
    }

    /** LiveData that keeps its last value readable as [successData]. */
    class DataLiveData<T> : MutableLiveData<T>() {
        val successData: T? get() = value

        fun observeData(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner, Observer(block))

        /**
         * Same as observeData; both names register one Observer around the block.
         */
        fun observeState(owner: LifecycleOwner, block: (T) -> Unit) = observeData(owner, block)
    }

    private val loading = MutableLiveData<Boolean>()
    private val dressInfo = DataLiveData<UiState>()
    private val bubble = DataLiveData<MyDressInfoData?>()
    private val entranceEffect = DataLiveData<MyDressInfoData?>()
    private val avatarFrame = DataLiveData<MyDressInfoData?>()

    /**
     * Both getters hand out the same loading LiveData, read-only.
     */
    fun getLoadingState(): LiveData<Boolean> = loading

    fun loadingData(): LiveData<Boolean> = loading

    fun dressInfoState() = dressInfo

    fun bubbleData() = bubble

    fun entranceEffectData() = entranceEffect

    fun avatarFrameData() = avatarFrame

    fun loadMyDress(userId: Long) {
        loading.value = true
        dressInfo.value = UiState.Loading
        // viewModelScope runs on the main thread, so .value is set directly; the request is
        // cancelled when the model is cleared.
        viewModelScope.launch {
            try {
                val result = ApiService2.getInstance().getFamilyDressList(FamilyRequest(userId))
                if (result.isSuccess) {
                    val data = result.data
                    // Each tab previews the item being worn until another one is picked.
                    data?.chatDressList?.firstOrNull { it.userStatus == 2 }?.let { bubble.value = it }
                    data?.familyDressList?.firstOrNull { it.userStatus == 2 }?.let { entranceEffect.value = it }
                    data?.headDressList?.firstOrNull { it.userStatus == 2 }?.let { avatarFrame.value = it }
                    // Success is posted after the previews, so observers of the state already find
                    // them set.
                    dressInfo.value = UiState.Success(data)
                } else {
                    // A failed result keeps the previews from before.
                    dressInfo.value = UiState.Error(result.msg)
                }
            } catch (e: Exception) {
                dressInfo.value = UiState.Error(e.message)
            } finally {
                // Runs after success, error and exception alike, so loading always ends false.
                loading.value = false
            }
        }
    }

    /** Wears the item [icon] of [type] (4 head frame, 5 bubble, 7 entrance); null on failure. */
    fun wearDress(userId: Long, icon: String, type: Int, callback: (HttpResult<Any>?) -> Unit) {
        viewModelScope.launch {
            // Any exception becomes a null result; the callback runs once either way, on the main
            // thread.
            val result = try {
                ApiService2.getInstance().updateFamilyDressInfo(UpdateFamilyDressInfoRequest(userId, icon, type))
            } catch (e: Exception) {
                null
            }
            callback(result)
        }
    }

    fun setDressInfo(response: MyDressInfoResponse?) {
        // Posts a Success without a request and leaves the three previews as they are.
        dressInfo.value = UiState.Success(response)
    }

    fun selectChatDress(selected: MyDressInfoData) {
        // The select methods only move a tab's preview; nothing reaches the server until
        // wearDress.
        bubble.value = selected
    }

    fun selectFamilyDress(selected: MyDressInfoData) {
        entranceEffect.value = selected
    }

    fun selectHeadDress(selected: MyDressInfoData) {
        avatarFrame.value = selected
    }
}
