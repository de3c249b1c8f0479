/*
 * Loads a user's personality and hobby tags, marks matching entries in the editable detail lists
 * as selected, and saves the chosen tags back as "#"-joined ids. loadUserTags gives launchPaired
 * two blocks: one fills personalityTags and hobbyTags from the persona response for repository,
 * the other marks detail items for viewModel. saveTags later reads viewModel's success data to
 * turn tag text into ids, so the tag lists and that data must both be loaded first or the saved
 * ids are empty.
 */
package profile

import android.app.Activity
import app.chat.EditInfoManager
import app.chat.PersonaEditManager
import app.launch.ApiService2
import app.result.ResultLiveData
import app.safe.launchPaired
import app.util.ToastUtils2
import com.jaltavel.baselibrary.base.BaseLoadingViewModel
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.callback.Callback

class TagSelectPresenter : BaseLoadingViewModel() {

    companion object

    /**
     * Each ResultLiveData is created on the first read of its getter.
     */
    private val viewModelLazy = lazy { ResultLiveData() }
    private val repositoryLazy = lazy { ResultLiveData() }
    val repository: ResultLiveData
        get() = repositoryLazy.value
    val viewModel: ResultLiveData
        get() = viewModelLazy.value

    /**
     * Holds tag text, not ids; selection is matched by comparing this text with each item's b
     * value.
     */
    val personalityTags: MutableList<String> = ArrayList(10)
    val hobbyTags: MutableList<String> = ArrayList(10)

    fun loadUserTags(userId: Long) {
        // A zero userId loads nothing and leaves both tag lists unchanged.
        if (userId == 0L) return
        launchPaired(true, repository, {
            val hr = ApiService2.getInstance().fetchPersona(PersonaRequest(userId, userId))
            // A code of 1 with no data falls back to the persona from PersonaEditManager.
            val persona = if (hr.code == 1 && hr.data == null) {
                PersonaEditManager.getInstance().loadPersona(null, null)
            } else {
                hr.data
            }
            persona?.base?.let { base ->
                personalityTags.clear()
                hobbyTags.clear()
                base.f?.takeIf { it.isNotEmpty() }?.let {
                    // For example, "x#y#z" yields three tags, while "x" yields one.
                    if (it.contains("#")) personalityTags.addAll(it.split("#")) else personalityTags.add(it)
                }
                base.g?.takeIf { it.isNotEmpty() }?.let {
                    if (it.contains("#")) hobbyTags.addAll(it.split("#")) else hobbyTags.add(it)
                }
            }
            persona?.base
        }, viewModel, {
            val hr = ApiService2.getInstance().fetchEditUserDetail(EditUserDetailRequest(userId))
            // Items whose b text is in the tag lists get selected set to true; nothing here sets
            // it back to false.
            hr.data?.let { detail ->
                detail.f?.forEach { item ->
                    if (personalityTags.contains(item.b)) item.selected = true
                }
                detail.g?.forEach { item ->
                    if (hobbyTags.contains(item.b)) item.selected = true
                }
            }
            hr.data
        })
    }

    private fun getPersonalityIds(): String {
        // Returns "" if the detail data is missing or of another type, or if no tags are held.
        val detail = viewModel.getSuccessData() as? EditUserDetailInfo ?: return ""
        if (personalityTags.isEmpty()) return ""
        val sb = StringBuilder()
        detail.f?.filter { personalityTags.contains(it.b) }?.forEach {
            sb.append(it.a).append("#")
        }
        // Drops the trailing separator, so ids 4 and 7 build "4#7#" and return "4#7".
        return if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
    }

    private fun getHobbyIds(): String {
        val detail = viewModel.getSuccessData() as? EditUserDetailInfo ?: return ""
        if (hobbyTags.isEmpty()) return ""
        val sb = StringBuilder()
        detail.g?.filter { hobbyTags.contains(it.b) }?.forEach {
            sb.append(it.a).append("#")
        }
        return if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
    }

    fun saveTags(context: Activity, callback: Callback) {
        // Each list needs at least 3 entries; otherwise a toast is shown and nothing is saved.
        if (personalityTags.size < 3) {
            ToastUtils2.showMessage("请至少选择3个性格标签")
            return
        }
        if (hobbyTags.size < 3) {
            ToastUtils2.showMessage("请至少选择3个兴趣标签")
            return
        }

        val personalityIds = getPersonalityIds()
        val hobbyIds = getHobbyIds()
        // personality ids are saved first, hobby ids once that has finished
        EditInfoManager.getInstance().saveFieldWithCallback(context, "l", personalityIds, -1, Callback {
            EditInfoManager.getInstance().saveFieldWithCallback(context, "m", hobbyIds, -1, Callback {
                callback.callback()
            })
        })
    }
}
