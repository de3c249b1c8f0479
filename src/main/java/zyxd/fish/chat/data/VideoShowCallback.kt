/*
 * Forwards the result of the peer's video show request to a LiveData, with the data on success and
 * null on failure.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.utils.http.RequestBack

/**
 * Delivers the peer's video show to its LiveData; a failure delivers null.
 */
class VideoShowCallback(private val liveData: MutableLiveData<Any?>) : RequestBack() {
    override fun onSuccess(data: Any?, msg: String?, code: Int, position: Int) {
        liveData.postValue(data)
    }

    override fun onFail(errorMsg: String?, errorCode: Int, position: Int) {
        // The error message and code are dropped, so observers only see null.
        liveData.postValue(null)
    }
}
