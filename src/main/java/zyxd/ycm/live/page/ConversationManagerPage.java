/*
 * Marks conversations for bulk deletion, either by a filter rule or all at once, and keeps those
 * marks across reloads. On create the page shows a loading state, posts ConversationRefreshEvent
 * and arms a ten-second fallback. Either ConversationLoadAllFinishEvent or that fallback leads,
 * after 300 ms, to loadData. loadData snapshots the checked user IDs and loads conversations
 * through ConversationManager2. onConversationsLoaded then copies them into the shared list,
 * reapplies the snapshot, binds the adapter and refreshes the delete button. Check flags live on
 * the IMConversation objects themselves, so the filter, the all-check icon and the list refresh
 * all read and write that same list.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.RxHelper;
import app.dynamic.event.ConversationLoadAllFinishEvent;
import app.dynamic.event.ConversationRefreshEvent;
import app.login.ConversationManager2;
import app.ui.adapter.ConversationAdapter;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.IMConversation;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import app.loading.LoadingManager;

import callback.TitleBackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.dialog.PopConversationUserFiltrate;
import zyxd.ycm.live.utils.AppUtil;

public class ConversationManagerPage extends BasePage implements PopConversationUserFiltrate.FiltrateListener {
    private ImageView allCheckIcon;
    private View filtrateLayout;
    private TextView filtrateText;
    private PopConversationUserFiltrate filtrateView;
    private ConversationAdapter conversationAdapter;
    private List<IMConversation> conversations;
    private RecyclerView recyclerView;


    /**
     * 1 marks old, low-intimacy chats, 2 marks zero-intimacy chats, and 3 marks every chat.
     * Because 3 is the start value, the first all-check click marks everything. Any other value
     * leaves the flags as they are.
     */
    public int filtrateType = 3;
    /**
     * Snapshot of checked conversations keyed by C2C user ID. It is taken before each reload and
     * reapplied to the fresh objects.
     */
    private final List<String> selectedUserIds = new ArrayList<>();


    private void collectCheckedUserIds() {
        // Cleared first so IDs from an earlier snapshot never survive. A null list leaves the
        // snapshot empty.
        selectedUserIds.clear();
        if (conversations == null) {
            return;
        }
        /*
         * 收集当前已选中的会话用户ID，
         * 用于恢复会话列表时重新标记选中状态。
         */
        conversations.forEach(this::collectCheckedUserId);
    }

    /**
     * Expects a non-null list; its only caller checks for null before reaching here.
     */
    private boolean hasCheckedConversation() {
        for (int i = 0; i < conversations.size(); i++) {
            IMConversation conversation = conversations.get(i);
            if (conversation.isCheckDelete()) {
                return true;
            }
        }
        return false;
    }


    private void collectCheckedUserId(IMConversation conversation) {
        if (conversation == null || !conversation.isCheckDelete()) {
            return;
        }
        String userId = conversation.getC2cUserID();
        // Conversations without a user ID can't be matched later, so they come back unchecked
        // after a reload.
        if (!TextUtils.isEmpty(userId)) {
            selectedUserIds.add(userId);
        }
    }


    private void syncCheckStates() {
        if (conversations == null) {
            return;
        }
        /*
         * 会话数据刷新后恢复之前已选中的会话状态。
         */
        conversations.forEach(this::syncCheckState);
    }

    private void syncCheckState(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        String userId = conversation.getC2cUserID();
        // Example: A and B were checked and the reload returns A and C. A is checked again, and C
        // is unchecked because its ID is not in the snapshot.
        boolean checked = !TextUtils.isEmpty(userId)
                && selectedUserIds.contains(userId);
        conversation.setCheckDelete(checked);
    }


    /**
     * The load callback may run off the main thread; in that case adapter creation is posted to
     * the main handler.
     */
    private void setupAdapterSafely(List list) {
        if (CommonUtils.isMainThread()) {
            setupAdapter(list);
        } else {
            ActivityStack.mainHandler.post(() -> setupAdapter(list));
        }
    }


    private void setupAdapter(List list) {
        createAdapter(list);
    }

    /**
     * Built only when none exists. Later loads reuse it and rely on notifyDataSetChanged.
     */
    private void createAdapter(List list) {
        if (conversationAdapter == null) {
            conversationAdapter = new ConversationAdapter(list);
            conversationAdapter.setHasStableIds(true);
            if (recyclerView != null) {
                recyclerView.setAdapter(conversationAdapter);
            }
        }
    }

    /**
     * Detaches the adapter and drops the view reference, so the next initView looks the view up
     * and configures it again.
     */
    private void clearRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }


    /**
     * Off the main thread, this refresh is posted after the adapter creation posted just before
     * it, and the main handler runs them in that order.
     */
    private void refreshCheckState(List list) {
        if (CommonUtils.isMainThread()) {
            if (conversationAdapter != null) {
                AppLog.logFlow("ConversationManagerPage_设置全选 刷新 1");
                for (IMConversation conversation : (List<IMConversation>) list) {
                    AppLog.logFlow("ConversationManagerPage_设置全选 刷新 isDelete:" + conversation.isCheckDelete());
                }
                conversationAdapter.notifyDataSetChanged();
                // Updates the empty view against the same list the adapter was just notified
                // about.
                ConversationManager2.getInstance().updateEmptyView(this, list);
            }
        } else {
            ActivityStack.mainHandler.post(() -> notifyAllChecked(list));
        }
    }

    /**
     * Does the same as the main-thread branch of refreshCheckState, without the per-item logging.
     */
    private void notifyAllChecked(List list) {
        if (conversationAdapter != null) {
            AppLog.logFlow("ConversationManagerPage_设置全选 刷新2");
            conversationAdapter.notifyDataSetChanged();

            ConversationManager2.getInstance().updateEmptyView(this, list);
        }
    }


    /**
     * Can be called repeatedly. Click listeners are replaced each time, but the RecyclerView is
     * looked up and configured only while no reference is held.
     */
    private void initView() {

        TextView userFiltrateTv = (TextView) findViewById(R.id.userFiltrateTv);
        userFiltrateTv.setOnClickListener(v -> onFiltrateToggle(userFiltrateTv, v));

        allCheckIcon.setOnClickListener(v -> onAllCheckClick(v));
        if (recyclerView == null) {
            clearRecyclerView();
            recyclerView = (RecyclerView) findViewById(R.id.conversationManagerRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator itemAnim = recyclerView.getItemAnimator();
            if (itemAnim != null) {
                DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) itemAnim;
                defaultItemAnimator.setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
            LinearLayoutManager layoutManager = new MyLinearLayoutManager(ActivityStack.getFragmentActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * The icon's selected state is the toggle. Selected clears all marks; otherwise the current
     * filter is applied.
     */
    private void onAllCheckClick(View v) {
        if (allCheckIcon.isSelected()) {
            allCheckIcon.setSelected(false);
            uncheckAll();
        } else {
            // With the start filter type 3 this marks every conversation.
            selectByFiltrateType();
            allCheckIcon.setSelected(true);
        }
    }

    private void uncheckAll() {
        if (conversations == null) {
            return;
        }
        // Only the uncheck path sets the icon image here. The checked image comes from
        // updateAllCheckIcon in selectByFiltrateType, which runs only when an adapter exists.
        allCheckIcon.setImageResource(R.mipmap.tccl_app_conversation_manager_icon_un_check);
        conversations.forEach(ConversationManagerPage::uncheckConversation);
        // The delete button is refreshed with the now-empty selection before the list redraws.
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    private static void uncheckConversation(IMConversation conversation) {
        conversation.setCheckDelete(false);
    }

    private void onFiltrateToggle(TextView userFiltrateTv, View v) {
        // Opening shows a downward arrow and closing a right arrow. onBackPressed and onCancel
        // reset the icon to the right arrow too.
        if (filtrateView.getVisibility() == View.VISIBLE) {
            ViewIconHelper.instance.hide(filtrateView);
            ViewIconHelper.instance.applyIcon(userFiltrateTv, R.mipmap.tccl_app_ic_conversation_more_right, 2);
        } else {
            ViewIconHelper.instance.show(filtrateView);
            ViewIconHelper.instance.applyIcon(userFiltrateTv, R.mipmap.tccl_app_ic_conversation_more_bottom, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationLoadAllFinishEvent(ConversationLoadAllFinishEvent event) {
        /*
         * 延迟 300 毫秒后关闭加载状态并重新加载会话数据。
         */
        RxHelper.INSTANCE
                .scheduleDelayed(300, this::onLoadAllFinished);
    }


    /**
     * Returns null to fit the Kotlin function type the scheduler takes. Loading is dismissed
     * before the reload starts.
     */
    private Unit onLoadAllFinished() {
        LoadingManager.getInstance().dismiss();
        loadData();
        return null;
    }

    private void loadData() {
        // The snapshot is taken before the load because onConversationsLoaded clears the list the
        // flags live on.
        collectCheckedUserIds();
        ConversationManager2.getInstance().loadConversations(this::onConversationsLoaded);
    }

    /**
     * Restores the checked snapshot before the adapter refresh and delete-button update, so
     * those see the restored flags on the fresh data.
     */
    private void onConversationsLoaded(List list) {
        AppLog.logFlow("ConversationManagerPage_添加的用户信息:" + list.size());
        // After the first load the list is cleared and refilled in place, so the same list object
        // handed to the adapter is kept.
        if (conversations == null) {
            conversations = new ArrayList<>();
        } else {
            conversations.clear();
        }
        // An empty result leaves the list empty, and the calls below still refresh the empty view
        // and the delete button.
        if (list.size() > 0) {
            conversations.addAll(list);
        }


        // Binds the RecyclerView again if recycle dropped it, before the adapter is created.
        initView();

        syncCheckStates();
        setupAdapterSafely(conversations);
        refreshCheckState(conversations);
        AppLog.logFlow("ConversationManagerPage_设置全选: 入口");
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
    }


    private void onTitleBackEvent(TitleBackEvent event) {
        recycle();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logFlow("ConversationManagerPage_onCreate");
        clearRecyclerView();
        setContentView(R.layout.tccl_conversation_manager_layout);

        filtrateText = (TextView) findViewById(R.id.userFiltrateTv);
        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar));
        allCheckIcon = findViewById(R.id.conversationManagerAllCheck);
        filtrateLayout = findViewById(R.id.userFiltrateLayout);
        filtrateView = (PopConversationUserFiltrate) findViewById(R.id.filtrateView);
        // The popup starts on the same type as the field, which is 3.
        filtrateView.setFiltrateUserType(filtrateType);
        filtrateView.setOnFiltrateClickListener(this);
        ConversationManager2.getInstance().bindNullButton(this);
        initView();

        // The title back action runs recycle and then finish, the reverse order of onBackPressed.
        AppUtil.initBackView(this, "批量清理消息", 0, false, this::onTitleBackEvent);


        LoadingManager
                .getInstance()
                .show(this);
        // The actual load waits for ConversationLoadAllFinishEvent or for the fallback below.
        EventBus.getDefault().post(new ConversationRefreshEvent());

        /*
         * 10 秒后主动触发“全部会话加载完成”逻辑。
         */
        addDisposable(RxHelper.INSTANCE
                .scheduleDelayed(10 * 1000, () -> {
                    // Calls the handler directly with a null event, which it does not read. If the
                    // real event already arrived, this reloads a second time, and the snapshot in
                    // loadData keeps the marks.
                    onConversationLoadAllFinishEvent(null);
                    return null;
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logFlow("ConversationManagerPage_onResume");
    }

    @Override
    public void onCancel() {
        ViewIconHelper.instance.applyIcon(filtrateText, R.mipmap.tccl_app_ic_conversation_more_right, 2);
    }

    @Override
    public void onFiltrateSelected(int filtrateType, String title) {
        // Stored even when no list is loaded yet, so a later all-check uses it. The title and
        // marks change only once a list exists.
        this.filtrateType = filtrateType;
        if (conversations == null) {
            return;
        }
        filtrateText.setText(title);
        ViewIconHelper.instance.applyIcon(filtrateText, R.mipmap.tccl_app_ic_conversation_more_right, 2);

        selectByFiltrateType();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter popup; only a second press leaves the page.
        if (filtrateView.getVisibility() == View.VISIBLE) {
            ViewIconHelper.instance.hide(filtrateView);
            ViewIconHelper.instance.applyIcon(filtrateText, R.mipmap.tccl_app_ic_conversation_more_right, 2);
        } else {
            super.onBackPressed();
            recycle();
        }
    }

    /**
     * Afterwards conversationAdapter is null, so a later reload builds and attaches a new adapter.
     */
    public void recycle() {
        clearRecyclerView();
        conversationAdapter = null;
        if (conversations != null) {
            conversations.clear();
        }


        ConversationManager2.getInstance().cancelLoading();
    }

    /**
     * Repeats the binding tail of onConversationsLoaded without reloading or restoring the
     * snapshot.
     */
    public void reloadCheckState() {
        /*
         * 重新绑定 RecyclerView 和 Adapter 并刷新选中状态。
         */
        initView();
        setupAdapterSafely(conversations);
        refreshCheckState(conversations);
        AppLog.logFlow("ConversationManagerPage_设置全选: 入口");
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
    }

    /**
     * 根据当前筛选类型，
     * 标记符合用户分类条件的需要删除的会话数据。
     */
    private void selectByFiltrateType() {
        // Exceptions are printed and swallowed, and any flags already set stay set.
        try {
            if (conversations == null) {
                return;
            }
            if (filtrateType == 1) {
                /*
                 * 筛选出超过指定天数没有聊过且亲密度低于指定阈值的会话。
                 */
                conversations.forEach(conversation -> {
                    if (conversation == null) {
                        return;
                    }
                    // Cleared first, so a conversation with no timestamp, or a recent one, ends
                    // unmarked rather than keeping an older mark.
                    conversation.setCheckDelete(false);
                    long timestamp = conversation.getLastTimeStamp();
                    if (timestamp == 0) {
                        return;
                    }
                    long intimacy = conversation.getIntimacyNum();
                    // The timestamp is scaled by 1000 before the age check, and both limits come
                    // from FamilyConfigCache. The intimacy test is strict: with a limit of 10,
                    // intimacy 9 is marked but 10 is not.
                    if (TimeUtils.isOlderThanDays(timestamp * 1000, FamilyConfigCache.getImClearDay()) && intimacy < FamilyConfigCache.getImClearIntimacy()) {
                        conversation.setCheckDelete(true);
                    }
                });
            } else if (filtrateType == 2) {
                /*
                 * 筛选出亲密度为0的会话。
                 */
                conversations.forEach(conversation -> {
                    if (conversation != null) {
                        conversation.setCheckDelete(conversation.getIntimacyNum() == 0);
                    }
                });
            } else if (filtrateType == 3) {
                /*
                 * 筛选出全部会话作为需要删除的数据。
                 */
                conversations.forEach(conversation -> conversation.setCheckDelete(true));
            }
            // Also runs for an unknown type, where no flags were touched.
            if (!hasCheckedConversation()) {
                ToastUtils2.showMessage("暂无符合条件的对话");
            }
            // Without an adapter only the flags change, and nothing on screen is refreshed.
            if (conversationAdapter != null) {
                /*
                 * 重新筛选后刷新列表选中状态，
                 * 并同步更新删除按钮和全选按钮状态。
                 */
                ConversationManager2.getInstance().setCheckedList(conversations);
                ConversationManager2.getInstance().updateDeleteButton(this, conversations);
                ConversationManager2.getInstance().updateAllCheckIcon(this, conversations);
                conversationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
