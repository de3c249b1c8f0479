/*
 * Wraps two ApiService2 calls in launchLiveData, so the activity observes each result as LiveData.
 */
package zyxd.ycm.live.ui.family.dress

import app.launch.ApiService2
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyDressViewModel : BaseViewModel() {

    /**
     * Each call builds a fresh FamilyRequest from groupId.
     */
    fun loadDressInfo(groupId: Long) = launchLiveData {
        val request = FamilyRequest(groupId)
        ApiService2.getInstance().getFamilyDressList(request)
    }

    /**
     * The icon and type are sent exactly as the activity supplies them.
     */
    fun updateDressInfo(groupId: Long, icon: String, type: Int) = launchLiveData {
        val request = UpdateFamilyDressInfoRequest(groupId, icon, type)
        ApiService2.getInstance().updateFamilyDressInfo(request)
    }
}
