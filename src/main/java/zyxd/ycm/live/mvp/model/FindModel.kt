/*
 * Request streams for many unrelated pages, from profiles and dynamics to matching, configuration
 * and account reset. Each is returned without subscribing, for the presenter to run. Many service
 * methods have names that differ from their wrappers, so trace an endpoint by the service name
 * inside each body, not by the wrapper name.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Backend requests of FindPresenter; each runs on the IO thread and answers on the main thread.
 */
class FindModel : BaseModel() {
    /**
     * sendTaskReward and sendTaskInfo both call sendTaskResult with a TaskInfoRequest, so they
     * send the same request.
     */
    fun sendTaskReward(r: TaskInfoRequest) = RetrofitHelper.service().sendTaskResult(r)
        .compose(SchedulerUtils.ioToMain())

    fun setContactDetails(r: ChangeContactData) = RetrofitHelper.service().setContactDetails(r)
        .compose(SchedulerUtils.ioToMain())

    fun uploadUserAuthData(r: UploadUserAuthData) = RetrofitHelper.service().uploadUserAuthData(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * getPersonaInfo reaches getPersonaHome; the progress request below has its own endpoint.
     */
    fun getPersonaInfo(r: PersonaRequest) = RetrofitHelper.service().getPersonaHome(r)
        .compose(SchedulerUtils.ioToMain())

    fun getPersonaInfoProgress(r: PersonaInfoProgressRequest) = RetrofitHelper.service().getPersonaInfoProgress(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * Account reset goes through requestReset.
     */
    fun resetAccount(r: ResetAccountRequest) = RetrofitHelper.service().requestReset(r)
        .compose(SchedulerUtils.ioToMain())

    fun sendTaskInfo(r: TaskInfoRequest) = RetrofitHelper.service().sendTaskResult(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * startQuickMatch and cancelQuickMatch are separate endpoints; cancel takes a Test request, as
     * do several wrappers below.
     */
    fun startQuickMatch(r: StartMatchRequest) = RetrofitHelper.service().startQuickMatch(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * Hello messages are sent through updateSayHello.
     */
    fun sayHello(r: SayHelloInfo) = RetrofitHelper.service().updateSayHello(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The only wrapper here that takes no request body.
     */
    fun getBeautyConfig() = RetrofitHelper.service().beautyConfig()
        .compose(SchedulerUtils.ioToMain())

    /**
     * Base profile info goes through uploadUserBaseInfo.
     */
    fun uploadUserInfo(r: Perfect) = RetrofitHelper.service().uploadUserBaseInfo(r)
        .compose(SchedulerUtils.ioToMain())

    fun cancelQuickMatch(r: Test) = RetrofitHelper.service().cancelQuickMatch(r)
        .compose(SchedulerUtils.ioToMain())

    fun checkVersion(r: VersionCheck) = RetrofitHelper.service().versionCheck(r)
        .compose(SchedulerUtils.ioToMain())

    fun deleteDynamic(r: DynamicDeleteRequest) = RetrofitHelper.service().deleteDynamic(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The prefix link comes from getCheckIos.
     */
    fun getPrefixLink(r: UrlRequest) = RetrofitHelper.service().getCheckIos(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The adaptation info is the quick-match config from getQuickMatchCfg.
     */
    fun getAdaptationInfo(r: Test) = RetrofitHelper.service().getQuickMatchCfg(r)
        .compose(SchedulerUtils.ioToMain())

    fun getNextUserList(r: Test) = RetrofitHelper.service().getNextUserList(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * getOssInfo reads getOssCfg.
     */
    fun getOssInfo(r: Test) = RetrofitHelper.service().getOssCfg(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The recommend list uses a service method whose name does not mention recommendation.
     */
    fun getRecommendList(r: RecommendListRequest) = RetrofitHelper.service().getwechatTakeout(r)
        .compose(SchedulerUtils.ioToMain())

    /**
     * The user's own dynamics use requestDynamicMine and another user's use requestPersonaDynamic,
     * each with a different request type.
     */
    fun getMineDynamicList(r: DynamicMineRequest) = RetrofitHelper.service().requestDynamicMine(r)
        .compose(SchedulerUtils.ioToMain())

    fun getPersonaDynamicList(r: PersonaDynamicRequest) = RetrofitHelper.service().requestPersonaDynamic(r)
        .compose(SchedulerUtils.ioToMain())
}
