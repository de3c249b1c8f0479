package app.safe

import androidx.lifecycle.viewModelScope
import app.launch.LoadingLauncher
import app.result.ResultLiveData
import com.jaltavel.baselibrary.base.BaseLoadingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * BaseViewModel 协程扩展函数
 */

/**
 * 安全启动协程（支持回调模式，不显示 loading）
 * @param block 挂起函数
 * @param onSuccess 成功回调
 * @param onError 错误回调
 * @return Job
 */
fun BaseLoadingViewModel.launchSafely(
    block: suspend CoroutineScope.() -> Any?,
    onSuccess: ((Any?) -> Unit)?,
    onError: ((Throwable) -> Unit)?
): Job? {
    // This is the callback variant, and it never shows a loading indicator. The job runs in
    // viewModelScope, so it is cancelled with the ViewModel.
    return LoadingLauncher.launchWithCallbacks(
        scope = this.viewModelScope,
        disposables = this.disposables,
        showLoading = false,
        loadingHost = this,
        block = block,
        onSuccess = onSuccess ?: {},
        onError = onError ?: {}
    )
}

/**
 * 安全启动协程（支持 LiveData 模式，显示 loading）
 * @param liveData ResultLiveData
 * @param block 挂起函数
 * @return Job
 */
fun BaseLoadingViewModel.launchWithLiveData(
    liveData: ResultLiveData,
    block: suspend CoroutineScope.() -> Any?
): Job? {
    // The LiveData variant always shows loading. Use launchPaired to choose whether loading is
    // shown.
    return LoadingLauncher.launchWithLiveData(
        scope = this.viewModelScope,
        disposables = this.disposables,
        liveData = liveData,
        showLoading = true,
        loadingHost = this,
        block = block
    )
}

/**
 * 安全启动两个关联的协程分支（支持 LiveData 模式）
 * @param showLoading 是否启动 loading
 * @param firstLiveData 第一个 LiveData
 * @param firstBlock 第一个挂起函数
 * @param secondLiveData 第二个 LiveData
 * @param secondBlock 第二个挂起函数
 * @return Job
 */
fun BaseLoadingViewModel.launchPaired(
    showLoading: Boolean,
    firstLiveData: ResultLiveData,
    firstBlock: suspend CoroutineScope.() -> Any?,
    secondLiveData: ResultLiveData,
    secondBlock: suspend CoroutineScope.(Any?) -> Any?
): Job? {
    // Both branches share one launch, with one loading flag and the ViewModel's disposables.
    // secondBlock receives two values, unlike firstBlock, which runs on a CoroutineScope.
    return LoadingLauncher.launchWithTwoLiveData(
        scope = this.viewModelScope,
        disposables = this.disposables,
        firstLiveData = firstLiveData,
        secondLiveData = secondLiveData,
        showLoading = showLoading,
        loadingHost = this,
        firstBlock = firstBlock,
        secondBlock = secondBlock
    )
}
