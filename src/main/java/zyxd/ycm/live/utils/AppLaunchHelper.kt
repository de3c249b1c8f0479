/*
 * Starts detail, label, medal and verification screens. The dynamic-detail and medal screens get
 * their inputs through a Bundle passed to ActivityUtils.startActivity, while DynamicDetailActivity
 * gets an Intent with extras. The dynamic-details path also stores the whole list in
 * BusinessHelper.dynamicList before starting. The two verification methods choose their target
 * from FamilyConfigCache values and do nothing for values other than 1 or 2.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.chat.VerifyNavigator
import app.dynamic.event.AvatarConfig
import app.dynamic.event.CloseEvent
import app.util.AppLog
import app.util.FamilyConfigCache

import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.MedalLevelList
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond

import org.greenrobot.eventbus.EventBus

import zyxd.fish.chat.data.bean.MedalInviteData
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.activity.ActivityDynamicDetails
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.EditLabelActivity
import zyxd.ycm.live.ui.medal.MedalDetailsActivity

/**
 * 页面跳转辅助类
 */
object AppLaunchHelper {

    /**
     * 跳转动态详情页面
     */
    @JvmStatic
    fun launchDynamicDetails(respondList: List<PersonaDynamicRespond>, respond: PersonaDynamicRespond?, userId: Long, position: Int, showInputLayout: Boolean = false) {
        // The CloseEvent goes out first, before the shared list is replaced and the page is
        // started.
        EventBus.getDefault().post(CloseEvent())
        val bundle = Bundle()
        bundle.putLong("key_user_id", userId)
        bundle.putInt("key_position", position)
        bundle.putParcelable("key_bundle_data", respond)
        bundle.putBoolean("key_dynamic_next", showInputLayout)
        // The shared list is cleared first so that it holds exactly respondList and no entries
        // left from an earlier launch; position is passed alongside it in the bundle.
        BusinessHelper.dynamicList.clear()
        BusinessHelper.dynamicList.addAll(respondList)
        ActivityUtils.startActivity(bundle, ActivityDynamicDetails::class.java)
    }

    /**
     * 打开编辑标签页面
     */
    @JvmStatic
    fun launchEditLabelActivity() {
        val bundle = Bundle()
        bundle.putBoolean("key_medal_type", true)
        ActivityUtils.startActivity(bundle, EditLabelActivity::class.java)
    }

    /**
     * 打开勋章详情页面
     * @param wall MemorialWall 纪念墙实体类
     */
    @JvmStatic
    fun launchMedalDetails(data: MedalInviteData?, wall: MemorialWall?) {
        // Any missing input ends the call without opening anything: a null wall or data, a null
        // type list, or no type matching data.medalType.
        wall ?: return
        data ?: return
        val medalTypeVOList = wall.medalTypeVOList ?: return
        val medalType: MedalTypeVOList? =
            medalTypeVOList.firstOrNull { t: MedalTypeVOList ->
                t.medalType == data.medalType
            }
        medalType ?: return
        //查找对应等级
        val item = medalType.medalLevelList?.firstOrNull { item: MedalLevelList ->
            item.level == data.medalLevel
        }
        // position is the index of the level matching data.medalLevel within medalLevelList, or 0
        // when no level matches; for example, levels 1, 2, 3 with medalLevel 2 give position 1.
        var position = 0
        item?.let { it ->
            position = medalType.medalLevelList?.indexOf(it) ?: 0
        }
        // The user name comes from wall.tagUser and may be null.
        launchMedalDetailsActivity(data.userId, medalType, wall.tagUser?.name, position)
    }

    /**
     * 打开勋章详情页面
     * @param userId Long
     * @param list MedalTypeVOList
     * @param name String?
     * @param position Int
     */
    private fun launchMedalDetailsActivity(userId: Long, list: MedalTypeVOList, name: String?, position: Int = 0) {
        val bundle = Bundle()
        bundle.putBoolean("key_medal_type", true)
        bundle.putParcelable("key_bundle_data", list)
        bundle.putLong("key_user_id", userId)
        bundle.putString("key_user_name", name)
        bundle.putInt("key_position", position)
        ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)
    }

    /**
     * 弹窗后点击打开真人认证页面
     */
    @JvmStatic
    fun launchRealAuth(activity: Activity?) {
        val realUserAuth = FamilyConfigCache.realUserAuth
        // Only the values 1 and 2 navigate, each with its own VerifyNavigator code; any other
        // value leaves the user where they are.
        when (realUserAuth) {
            1 -> {
                VerifyNavigator.navigate(activity, 3, false)
            }
            2 -> {
                AppLog.logFlow("三项认证弹框--跳转真人认证页面")
                VerifyNavigator.navigate(activity, 15, false)
            }
        }
    }


    /**
     * 弹窗后点击--打开实名认证页面
     */
    @JvmStatic
    fun launchRealNameAuth(activity: Activity?) {
        val realNameAuth = FamilyConfigCache.realNameAuth
        // This is logged before the branch, so it is written even when realNameAuth matches
        // neither case and nothing opens.
        AppLog.logFlow("三项认证弹框--跳转实名认证页面")
        when (realNameAuth) {
            1 -> {
                VerifyNavigator.navigate(activity, 2, false)
            }
            2 -> {   // 支付宝
                AppLog.logFlow("三项认证弹框--女号--跳转支付宝实名认证页面")
                AppUtil.goToRealNameVerifyWoman(activity, "")
            }
        }
    }

    @JvmStatic
    fun toDynamicDetailActivity(context: Context?, dynamicRespond: PersonaDynamicRespond?, showInputLayout: Boolean = false) {
        // A null dynamicRespond skips everything, including the AvatarConfig post.
        dynamicRespond?.let {
            EventBus.getDefault().post(AvatarConfig())
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("dynamicId", it.a)
            intent.putExtra("dynamicUserId", it.p)
            intent.putExtra("dynamicUserInfo", it)
            intent.putExtra("key_dynamic_show_input", showInputLayout)
            ActivityUtils.startActivity(intent)
        }
    }

}
