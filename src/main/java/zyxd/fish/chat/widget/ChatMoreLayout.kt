package zyxd.fish.chat.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.chat2.FamilyChatPageListener
import app.manager.LayoutManagers
import app.ui.getColorCompat
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.MmkvStore
import app.util.ResourceConfig
import app.util.ToastUtils2
import chat.message.holder.MoreFunctionAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlinx.android.synthetic.main.tccl_fragment_recycler_view.view.*
import zyxd.fish.chat.R
import kotlin.random.Random

class ChatMoreLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var chatHandle: FamilyChatPageListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_fragment_recycler_view, this, true)
        setBackgroundColor(context.getColorCompat(R.color.color_F8F8F8))
    }

    fun bindMenuList(list: List<MoreFunctionConfig>?) {
        list?.takeUnless { it.isEmpty() } ?: return
        val moreAdapter = MoreFunctionAdapter()
        mRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
        mRecyclerView.adapter = moreAdapter
        moreAdapter.setList(list.filter { it.show })
        moreAdapter.setOnItemClickListener { adapter, _, position ->
            if (!CommonUtils.isPollAllowed(1000)) return@setOnItemClickListener
            val functionConfig = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener
            MmkvStore.putBoolean(functionConfig.getCacheKey(), false)
            moreAdapter.notifyItemChanged(position)
            chatHandle?.showMoreMenuBadge(list)
            if (!functionConfig.use) {
                ToastUtils2.showMessage(functionConfig.toast)
                return@setOnItemClickListener
            }
            when (functionConfig.type) {
                2 -> chatHandle?.onMorePersonalityTest(functionConfig.url)
                3 -> chatHandle?.onFamilyInviteClick()
                4 -> chatHandle?.onExchangePicturesClick()
                else -> chatHandle?.launchPage(functionConfig.jumpType, functionConfig.url)
            }
        }
    }

    fun bindMenuListWithFlag(list: List<MoreFunctionConfig>?, isFamilyOwner: Boolean) {
        list?.takeUnless { it.isEmpty() } ?: return
        val moreAdapter = MoreFunctionAdapter(announcementEnabled = true)
        mRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
        mRecyclerView.adapter = moreAdapter
        moreAdapter.setList(list.filter { it.show })
        moreAdapter.setOnItemClickListener { adapter, _, position ->
            if (!CommonUtils.isPollAllowed(1000)) return@setOnItemClickListener
            val functionConfig = adapter.getItem(position) as? MoreFunctionConfig ?: return@setOnItemClickListener
            if (!functionConfig.use) {
                ToastUtils2.showMessage(functionConfig.toast)
                return@setOnItemClickListener
            }

            MmkvStore.putBoolean(functionConfig.getCacheKey(), false)
            if (functionConfig.type == 3) {
                MmkvStore.putString(functionConfig.getAnnouncementCacheKey(), functionConfig.url ?: "")
            }
            moreAdapter.notifyItemChanged(position)
            chatHandle?.showMoreMenuBadge(list, true)

            when (functionConfig.type) {
                1 -> sendMoreFunctionOne()
                2 -> sendMoreFunctionTwo()
                3 -> {
                    if (isFamilyOwner) {
                        openFamilyGroupSetting()
                    } else {
                        ChatViewHelper.showFamilyNoticeDialog(functionConfig.url)
                    }
                }

                4 -> openUrl(functionConfig.url)
                else -> chatHandle?.launchPage(functionConfig.jumpType, functionConfig.url)
            }
        }
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        chatHandle = oIChatHandle
    }

    // Sends function type 1 with a random value from 1 to 6
    private fun sendMoreFunctionOne() {
        chatHandle?.onMoreFuncSend(
            MoreFunctionData(
                System.currentTimeMillis().toString(),
                1,
                Random.nextInt(1, 7)
            )
        )
    }

    // Sends function type 2 with a random value from 1 to 3
    private fun sendMoreFunctionTwo() {
        chatHandle?.onMoreFuncSend(
            MoreFunctionData(
                System.currentTimeMillis().toString(),
                2,
                Random.nextInt(1, 4)
            )
        )
    }

    private fun openUrl(url: String?) {
        ActionRouter.dispatchAction(0, url.orEmpty(), null, 0, null)
    }

    private fun openFamilyGroupSetting() {
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        activity.addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(AppConfig3.mUserId),
                FamilyGroupSettingCallback(activity)
            )
        )
    }

    private class FamilyGroupSettingCallback(
        private val activity: BaseSimpleActivity
    ) : RequestBack() {
        override fun onSuccess(result: Any?, msg: String?, request: Int, flag: Int) {
            super.onSuccess(result, msg, request, flag)
            val response = result as? FamilyGroupSetResponse ?: return
            FamilyConfigCache.saveFamilyGroupSet(response)
            if (response.lastNoticeApproveStatus == 0) {
                ToastUtils2.showMessage("家族公告审核中...")
                return
            }
            ActivityUtils.startActivity(
                Intent().apply {
                    putExtra("key_type", 2)
                    setClassName(
                        activity,
                        "${ResourceConfig.getLiveFragmentPrefix()}family.set.FamilySetContentActivity"
                    )
                }
            )
        }
    }
}
