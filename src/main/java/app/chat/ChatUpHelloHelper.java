/*
 * Shows the daily chat-up dialog. loadChatUpList fetches a user list, and showHelloDialog builds
 * the dialog and lays the users out either as a three-column RecyclerView or as fixed slot views.
 * Voice, text and photo tabs let the user pick one stored greeting of each kind. All state is
 * static and shared: the current dialog, the greeting config loaded by EditHelloManager, the three
 * chosen greeting strings and the pending list request. The tabs get click listeners only after
 * the config callback reports 1, and sending needs a chosen voice or text greeting. dismissDialog
 * clears the chosen greetings, and release drops the dialog and cancels the pending request.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recyclerview.decoration.GridSpacingItemDecoration;
import app.dialog.CommonDialog;
import app.manager.DialogManager;
import app.mine.menu.LoginUiResources;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.ui.adapter.ChatUpGirlAdapter;
import app.ui.adapter.HelloDialogHiAdapter;
import app.ui.adapter.HelloDialogPhotoAdapter;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ChatUpUser;
import com.jaltavel.baselibrary.bean.ChatUpUserList;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;

import app.theme.ThemeUtil;
import com.blankj.utilcode.util.ColorUtils;
import app.loading.LoadingManager;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * Declared abstract and holds only static members, so it is used through static calls alone. Every
 * method reads and writes the static fields below, which means only one chat-up dialog's state can
 * be tracked at a time.
 */
public abstract class ChatUpHelloHelper {
    /**
     * The dialog most recently built by showHelloDialog. onCloseClick, the two layout builders and
     * onHelloCfgLoaded all read this field rather than a passed-in dialog, so they act on
     * whichever dialog was built last.
     */
    private static CommonDialog dialog;
    /**
     * Assigned only in onHelloCfgLoaded when the config callback reports 1. While it is null,
     * setupHelloTab returns early, and getHelloContentList must not be called.
     */
    private static MyHelloContentCfg helloContentCfg;
    /**
     * These three fields hold the chosen greetings for voice, text and photo, where an empty
     * string means none is chosen. Each is set from the tapped item's getA() in the matching
     * on*HelloSelected handler and reset to empty by clearHelloSelection.
     */
    private static String voiceHello = "";
    private static String textHello = "";
    private static String photoHello = "";
    /**
     * The in-flight list request, kept so that a repeated loadChatUpList or a call to release can
     * dispose it before the callback would open a dialog.
     */
    private static io.reactivex.disposables.Disposable chatUpDisposable;

    /**
     * Handles a tap on the photo tab, which is tab type 2. The yuanFenChoseItemBg tag is "1" while
     * a picker panel is open and "0" once it is collapsed. Each tab's own label tag is "1" only
     * while that tab's panel is the one that is open. If no panel is open, or another tab's panel
     * is open, this tab's panel is built. A second tap on the open tab collapses it.
     */
    private static void onPhotoHelloClick(CommonDialog targetDialog, TextView textView, Activity activity, ImageView imageView, View clickedView) {
        String selectedTab = String.valueOf(targetDialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tabTag = String.valueOf(textView.getTag());
        AppLog.logInfo("缘分_相册招呼点击_tag= " + selectedTab + "_tag1= " + tabTag);
        // A collapsed panel always reopens, whichever tab was last shown.
        if (selectedTab.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 2);
        } else if (tabTag.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 2);
        } else {
            // Reached only when this tab's own panel is open, so the tap acts as a close.
            // setSelectedTab with false hides the background and restores this tab's look.
            setSelectedTab(targetDialog, textView, imageView, false, 2);
        }
    }

    /**
     * Handles a tap on the text tab with the same open and close rules as onPhotoHelloClick, using
     * tab type 0.
     */
    private static void onTextHelloClick(CommonDialog targetDialog, TextView textView, Activity activity, ImageView imageView, View clickedView) {
        String selectedTab = String.valueOf(targetDialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tabTag = String.valueOf(textView.getTag());
        AppLog.logInfo("缘分_文字招呼点击_tag= " + selectedTab + "_tag1= " + tabTag);
        if (selectedTab.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 0);
        } else if (tabTag.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 0);
        } else {
            setSelectedTab(targetDialog, textView, imageView, false, 0);
        }
    }

    /**
     * Handles a tap on the voice tab with the same open and close rules as onPhotoHelloClick,
     * using tab type 1.
     */
    private static void onVoiceHelloClick(CommonDialog targetDialog, TextView textView, Activity activity, ImageView imageView, View clickedView) {
        String selectedTab = String.valueOf(targetDialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tabTag = String.valueOf(textView.getTag());
        AppLog.logInfo("缘分_语音招呼点击_tag= " + selectedTab + "_tag1= " + tabTag);
        if (selectedTab.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 1);
        } else if (tabTag.equals("0")) {
            setupHelloTab(activity, targetDialog, textView, imageView, 1);
        } else {
            setSelectedTab(targetDialog, textView, imageView, false, 1);
        }
    }

    /**
     * Toggles one slot in the fixed-slot layout. A tag of 1 is checked and 0 is unchecked, and the
     * icon is swapped to match. sendSelectedHello later reads these tags. The tag must already be
     * an Integer, as bindChatUpItems sets it, or the cast fails.
     */
    private static void onGirlItemCheckToggle(View view) {
        int checkTag = (int) view.getTag();
        ImageView girlImg = view.findViewById(R.id.yuanFenItemCheck);
        if (checkTag == 1) {
            view.setTag(0);
            girlImg.setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon);
        } else {
            view.setTag(1);
            girlImg.setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon);
        }
    }

    /**
     * Flips the tapped user's getD() value between 0 and 1 and swaps the row's icon to match.
     * collectSelectedIds sends only rows whose value is 0, so a row at 0 shows the chose icon and
     * a row at 1 shows the normal icon.
     */
    private static void onChatUpItemClick(List chatUpUsers, RecyclerView recyclerView, BaseQuickAdapter adapter, View clickedView, int position) {
        if (((ChatUpUser) chatUpUsers.get(position)).getD() == 0) {//选中
            AppLog.logDebug("chatUpGirlAdapter今日缘分--变未选中");
            // Looks up the check icon inside the tapped row's own view.
            ImageView chatupXuanImg = clickedView.findViewById(R.id.chatup_xuan);
            chatupXuanImg.setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon);
            ((ChatUpUser) chatUpUsers.get(position)).setD(1);
        } else {//取消选中
            AppLog.logDebug("chatUpGirlAdapter今日缘分--变选中");
            ImageView chatupXuanImg = clickedView.findViewById(R.id.chatup_xuan);
            chatupXuanImg.setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon);
            ((ChatUpUser) chatUpUsers.get(position)).setD(0);
        }
    }

    /**
     * Send handler for the RecyclerView layout. A chosen photo on its own is not enough: the toast
     * fires unless a voice or text greeting is set. This is the same rule updateSendButton uses to
     * dim the button.
     */
    private static void onSendHelloClick(TextView sendView, Activity activity, CommonDialog targetDialog, List chatUpUsers, View clickedView) {
        if (TextUtils.isEmpty(voiceHello) && TextUtils.isEmpty(textHello)) {
            ToastUtils2.showMessage("语音和文字至少选择一项哦~");
        } else {
            CommonUtils.delayClickEnable(sendView, 1000);
            sendHello(activity, targetDialog, chatUpUsers);
        }
    }

    /**
     * Send handler for the fixed-slot layout. It has the same guard as onSendHelloClick but passes
     * the slot views along, so that selection is read from their tags.
     */
    private static void onSendSelectedHelloClick(TextView sendView, Activity activity, CommonDialog targetDialog, List chatUpUsers, List itemViews, View clickedView) {
        if (TextUtils.isEmpty(voiceHello) && TextUtils.isEmpty(textHello)) {
            ToastUtils2.showMessage("语音和文字至少选择一项哦~");
        } else {
            CommonUtils.delayClickEnable(sendView, 1000);
            sendSelectedHello(activity, targetDialog, chatUpUsers, itemViews);
        }
    }

    /**
     * Closes the static dialog, not the tapped view's dialog, and also clears the chosen greetings
     * through dismissDialog.
     */
    private static void onCloseClick(View view) {
        dismissDialog(dialog);
    }

    /**
     * For any callback value other than 1, helloContentCfg keeps its previous value and the three
     * tab rows get no listeners, so tapping them does nothing. When the value is 1, all three tab
     * rows are bound to the static dialog at that moment.
     */
    private static void onHelloCfgLoaded(EditHelloManager editHelloManager, Activity activity, int tabType) {
        if (tabType == 1) {
            helloContentCfg = editHelloManager.getHelloContentCfg();
            bindVoiceTab(activity, dialog);
            bindTextTab(activity, dialog);
            bindPhotoTab(activity, dialog);
        }
    }

    /**
     * Opens the matching editor when a tab has no stored greetings. Type 0 goes to the text
     * editor, 2 goes to the photo editor, and any other value goes to the voice editor.
     */
    private static void gotoEditHello(int tabType, Activity activity, View view) {
        if (tabType == 0) {
            MFGT.INSTANCE.gotoEditHelloHiAt(activity, false, false);
        } else if (tabType == 2) {
            MFGT.INSTANCE.gotoEditHelloPhotoAt(activity);
        } else {
            AppLog.logInfo("今日缘分--无语音招呼--点击跳转编辑页");
            MFGT.INSTANCE.gotoEditHelloVoiceAt(activity);
        }
    }

    /**
     * Marks the tapped text greeting, stores its getA() string, then collapses the panel.
     * textHello is now set before setSelectedTab runs, so when the string is non-empty the tab
     * shows its chosen styling. The button then lights because text is set.
     */
    private static void onTextHelloSelected(List items, CommonDialog targetDialog, TextView textView, ImageView imageView, int tabType, HelloDialogHiAdapter helloAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppLog.logInfo("今日缘分--文字招呼选中= " + position);
        selectHelloItem(items, position);
        textHello = ((UserHelloContentVoV3) items.get(position)).getA();
        setSelectedTab(targetDialog, textView, imageView, false, tabType);
        updateSendButton(targetDialog, true);
        helloAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen photo greeting and collapses the panel. updateSendButton is called with
     * true, but the button stays at 0.3 alpha unless a text or voice greeting is also set.
     */
    private static void onPhotoHelloSelected(List items, CommonDialog targetDialog, TextView textView, ImageView imageView, int tabType, HelloDialogPhotoAdapter photoAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppLog.logInfo("今日缘分--图片招呼选中= " + position);
        selectHelloItem(items, position);
        photoHello = ((UserHelloContentVoV3) items.get(position)).getA();
        setSelectedTab(targetDialog, textView, imageView, false, tabType);
        updateSendButton(targetDialog, true);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen voice greeting and collapses the panel. Because voiceHello is now
     * non-empty, setSelectedTab styles the voice tab as chosen and the send button becomes fully
     * opaque.
     */
    private static void onVoiceHelloSelected(List items, CommonDialog targetDialog, TextView textView, ImageView imageView, int tabType, HelloDialogHiAdapter helloAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppLog.logInfo("今日缘分--语音招呼选中= " + position);
        selectHelloItem(items, position);
        voiceHello = ((UserHelloContentVoV3) items.get(position)).getA();
        setSelectedTab(targetDialog, textView, imageView, false, tabType);
        updateSendButton(targetDialog, true);
        helloAdapter.notifyDataSetChanged();
    }


    /**
     * Entry point. It fetches the daily list and opens the dialog only when the request succeeds
     * with a ChatUpUserList result.
     */
    public static void loadChatUpList(Activity activity) {
        // Returns at once for gender code 1, with no loading indicator, no request and no dialog.
        if (CommonUtils.loadGenderCode() == 1) {
            return;
        }
        LoadingManager.getInstance().show(activity);

        // Cancels any earlier request so that two quick calls cannot both end in a dialog. Only
        // the latest callback survives.
        if (chatUpDisposable != null) {
            chatUpDisposable.dispose();
        }
        chatUpDisposable = ApiRequests.requestDailyChatUpList(null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int actionId, int code) {
                super.onFail(msg, actionId, code);
                LoadingManager.getInstance().dismiss();
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onSuccess(Object result, String msg, int actionId, int code) {
                super.onSuccess(result, msg, actionId, code);
                LoadingManager.getInstance().dismiss();
                // Any other result, including null, shows the server message as a toast instead of
                // opening the dialog.
                if (result != null && result instanceof ChatUpUserList) {
                    ChatUpUserList bean = (ChatUpUserList) result;
                    showHelloDialog(activity, bean);
                } else {
                    ToastUtils2.showMessage(msg);
                }
            }
        });
    }

    /**
     * Binds as many users as there are slots, stopping at whichever list is shorter. For example,
     * 4 users and 6 slots bind slots 0 to 3, and the other 2 stay invisible from
     * showGirlListLayout. With 8 users and 6 slots, users 6 and 7 are never shown or sent.
     */
    private static void bindChatUpItems(Activity activity, List chatUpUsers, List itemViews) {
        int copyItemSize = itemViews.size();
        for (int i = 0; i < chatUpUsers.size(); i++) {
            if (i >= copyItemSize) {
                break;
            }
            ChatUpUser user = (ChatUpUser) chatUpUsers.get(i);
            View itemView = (View) itemViews.get(i);
            itemView.setVisibility(View.VISIBLE);
            TextView girlName = itemView.findViewById(R.id.yuanFenItemName);
            girlName.setText(user.getB());
            ImageView girlImg = itemView.findViewById(R.id.yuanFenItemIcon);
            ImageLoader.loadWithRadius(girlImg, user.getC(), CornerPosition.ALL, 3);
            // Every bound slot starts checked, so by default every shown user is included when
            // sending.
            itemView.setTag(1);
            itemView.setOnClickListener(view -> {
                onGirlItemCheckToggle(view);
            });
        }
    }

    /**
     * Fixed-slot layout, used when none of UI styles A to E is active. It gathers every grandchild
     * of yuanFenContent as a slot, hides them all, then shows the slots that get a user.
     */
    private static void showGirlListLayout(Activity activity, ChatUpUserList bean) {
        List<ChatUpUser> chatUpUsers = bean.getA();
        // With no users, the content is hidden and the send button is bound with null slot views.
        // A send attempt with a greeting chosen then shows the no-users toast.
        if (chatUpUsers == null || chatUpUsers.size() == 0) {//显示暂无信息提示,隐藏缘分内容模块
            AppLog.logFlow("每日缘分入口：缘分人数为 0");
            dialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.yuanFenContent).setVisibility(View.GONE);
            updateSendButton(dialog, false);
            bindSendClickList(activity, dialog, chatUpUsers, null);
            return;
        }
        dialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.GONE);
        dialog.findViewById(R.id.yuanFenContent).setVisibility(View.VISIBLE);
        List itemViews = new ArrayList();
        ViewGroup rootView = dialog.findViewById(R.id.yuanFenContent);
        // Each direct child of yuanFenContent must be a ViewGroup, because of the cast. Slots are
        // collected in row order, then in order within each row, which fixes which user lands in
        // which slot.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) rootView.getChildAt(i);
            for (int j = 0; j < child.getChildCount(); j++) {
                View itemView = child.getChildAt(j);
                // INVISIBLE rather than GONE keeps the empty slots' space, so a partly filled grid
                // keeps its shape.
                itemView.setVisibility(View.INVISIBLE);
                itemViews.add(itemView);
            }
        }

        bindChatUpItems(activity, chatUpUsers, itemViews);
        bindSendClickList(activity, dialog, chatUpUsers, itemViews);
    }

    /**
     * RecyclerView layout for UI styles A to E. Selection state is kept on the ChatUpUser objects
     * through getD(), not on the views, and sendHello reads it back from the same list.
     */
    private static void showGirlRecyclerLayout(Activity activity, ChatUpUserList bean) {
        List<ChatUpUser> chatUpUsers = bean.getA();
        RecyclerView recyclerView = dialog.findViewById(R.id.chat_up_rcl);
        TextView tipTv = dialog.findViewById(R.id.fate_girl_null_tip);
        if (chatUpUsers == null || chatUpUsers.size() == 0) {//显示暂无信息提示
            AppLog.logFlow("每日缘分入口：缘分人数为 0");
            tipTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateSendButton(dialog, false);
            bindSendClick(activity, dialog, chatUpUsers);
            return;
        }
        tipTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        /***
         *       (app: 缘分) ChatUpAdapter 列表
         */
        BaseQuickAdapter chatUpGirlAdapter = new ChatUpGirlAdapter((List) chatUpUsers);
        // Three columns, matching the span count given to GridSpacingItemDecoration below, so the
        // spacing lines up with the columns.
        GridLayoutManager gridLayouManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(chatUpGirlAdapter);
        recyclerView.setLayoutManager(gridLayouManager);
        recyclerView.setHasFixedSize(true);
        // Adds the 10dp spacing only once, because adding the decoration again would stack the
        // gaps on a RecyclerView that already has one.
        if (recyclerView.getItemDecorationCount() == 0) {
            int space = AppUtil.dip2px(activity, 10f);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, space, 0, 0));
        }
        chatUpGirlAdapter.setOnItemClickListener((adapter, view, position) -> {
            onChatUpItemClick(chatUpUsers, recyclerView, adapter, view, position);
        });
        // Also dims the send button, since no greeting is chosen yet in a newly built dialog.
        bindSendClick(activity, dialog, chatUpUsers);
    }


    /**
     * Drops the static dialog reference, cancels a pending list request and clears the chosen
     * greetings. Without it, the static fields keep their values after the host screen is gone.
     */
    public static void release() {
        dialog = null;
        if (chatUpDisposable != null) {
            chatUpDisposable.dispose();
        }
        chatUpDisposable = null;
        clearHelloSelection();
    }

    private static void showSendResult(String message) {
        ToastUtils2.showMessage(message);
        if (!TextUtils.isEmpty(message) && message.contains("消息已过期")) {
            ToastUtils2.showMessage(message);
        }
    }


    /**
     * Called from dismissDialog and release, so the next dialog starts with no greeting chosen and
     * the send guard applies again.
     */
    private static void clearHelloSelection() {
        textHello = "";
        voiceHello = "";
        photoHello = "";
    }

    /**
     * Resets a tab that is not the active one to the grey look. The three ints give the icon type
     * to use for each active tab. For example, bindings from setSelectedTab with the voice view
     * and (1, 0, 1) mean: active text tab gives voice icon 1, active voice tab gives the text view
     * icon 0, and active photo tab gives voice icon 1.
     */
    private static void setUnselectedTab(int tabType, ImageView iconView, TextView labelView, int first1, int first2, int second1) {
        iconView.setImageResource(R.mipmap.tccl_icon_hello_up);
        labelView.setTextColor(ColorUtils.getColor(R.color.color_9C9C9C));
        if (tabType == 0) {
            setTabIcon(first1, labelView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
        } else if (tabType == 1) {
            setTabIcon(first2, labelView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
        } else {
            setTabIcon(second1, labelView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
        }
    }

    /**
     * Sets the send listener for the RecyclerView layout, replacing any earlier one. It starts the
     * button dimmed because nothing is chosen yet.
     */
    private static void bindSendClick(Activity activity,
                                      CommonDialog targetDialog,
                                      List chatUpUsers) {
        TextView sendView = targetDialog.findViewById(R.id.yuanFenGirlHello);
        sendView.setOnClickListener(v -> {
            onSendHelloClick(sendView, activity, targetDialog, chatUpUsers, v);
        });
        updateSendButton(targetDialog, false);
    }

    /**
     * Same as bindSendClick for the fixed-slot layout, passing the slot list, which is null when
     * there are no users, on to sendSelectedHello.
     */
    private static void bindSendClickList(Activity activity, CommonDialog targetDialog, List chatUpUsers, List itemViews) {
        TextView sendView = targetDialog.findViewById(R.id.yuanFenGirlHello);
        sendView.setOnClickListener((View v) -> {
            onSendSelectedHelloClick(sendView, activity, targetDialog, chatUpUsers, itemViews, v);
        });
        updateSendButton(targetDialog, false);
    }

    /**
     * Sends the chosen greetings to every user whose getD() is 0. The empty-list check comes
     * before the no-selection check, so an empty list always shows the no-users toast.
     */
    private static void sendHello(Activity activity, CommonDialog targetDialog,
                                  List chatUpUsers) {
        List<Long> selectIds = new ArrayList<>();
        ArrayList<Long> selectedUserIds = collectSelectedIds(chatUpUsers);
        selectIds.addAll(selectedUserIds);
        if (chatUpUsers == null || chatUpUsers.isEmpty()) {
            ToastUtils2.showMessage("没有可打招呼的用户哦~");
            return;
        }
        if (selectIds.isEmpty()) {
            ToastUtils2.showMessage("至少选择一个用户进行打招呼哦~");
            return;
        }

        AppLog.logPrint("打招呼的用户ID列表= " + selectIds);
        // Builds the payload from the current user id, the selected ids and the three chosen
        // strings. Empty strings mean that greeting kind is not chosen.
        SendChatUpHttpResultV2 result =
                new SendChatUpHttpResultV2(CommonUtils.getMyUserIdLong(), selectIds, voiceHello, textHello, 0, true, photoHello);
        LoadingManager.getInstance().show(activity);
        // Both outcomes close the dialog through dismissDialog, which also clears the chosen
        // greetings, so a failed send does not leave the dialog open for a retry.
        ApiRequests.sendAutoHello(result, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int actionId, int code) {
                super.onFail(msg, actionId, code);
                LoadingManager.getInstance().dismiss();
                ToastUtils2.showMessage(msg);
                dismissDialog(targetDialog);
            }

            @Override
            public void onSuccess(Object result, String msg, int actionId, int code) {
                super.onSuccess(result, msg, actionId, code);
                LoadingManager.getInstance().dismiss();
                showSendResult(msg);
                dismissDialog(targetDialog);
            }
        });

        AppLog.logPrint("选中的用户，招呼：文字招呼= " + textHello + "_语音招呼= " + voiceHello + "_图片招呼= " + photoHello);
    }

    /**
     * Sends to the users whose slot tag is 1, in the fixed-slot layout. It has the same request
     * and dismissal handling as sendHello.
     */
    private static void sendSelectedHello(Activity activity, CommonDialog targetDialog, List chatUpUsers, List itemViews) {

        List<Long> selectIds = new ArrayList<>();
        // A null slot list comes only from the empty-user path in showGirlListLayout.
        if (itemViews == null) {
            ToastUtils2.showMessage("没有可打招呼的用户哦~");
            return;
        }
        // Stops at the shorter of the two lists, mirroring bindChatUpItems. Every slot read here
        // was given an Integer tag there, so the cast below holds.
        for (int i = 0; i < chatUpUsers.size(); i++) {
            if (i >= itemViews.size()) {
                break;
            }
            int checkTag = (int) ((View) itemViews.get(i)).getTag();
            if (checkTag == 1) {
                ChatUpUser user = (ChatUpUser) chatUpUsers.get(i);
                selectIds.add(user.getA());
                AppLog.logFlow("选中的用户：" + user.getB());
            }
        }
        if (selectIds.size() > 0) {
            AppLog.logPrint("打招呼的用户ID列表= " + selectIds);
            SendChatUpHttpResultV2 result =
                    new SendChatUpHttpResultV2(CommonUtils.getMyUserIdLong(), selectIds, voiceHello, textHello, 0, true, photoHello);
            LoadingManager.getInstance().show(activity);
            ApiRequests.sendAutoHello(result, null, 0, new ResultCallbackAdapter() {
                @Override
                public void onFail(String msg, int actionId, int code) {
                    super.onFail(msg, actionId, code);
                    LoadingManager.getInstance().dismiss();
                    ToastUtils2.showMessage(msg);
                    dismissDialog(targetDialog);
                }

                @Override
                public void onSuccess(Object result, String msg, int actionId, int code) {
                    super.onSuccess(result, msg, actionId, code);
                    LoadingManager.getInstance().dismiss();
                    showSendResult(msg);
                    dismissDialog(targetDialog);
                }
            });

            AppLog.logPrint("选中的用户，招呼：文字招呼= " + textHello + "_语音招呼= " + voiceHello + "_图片招呼= " + photoHello);
        } else {
            ToastUtils2.showMessage("至少选择一个用户进行打招呼哦~");
        }
    }

    /**
     * Builds the dialog, fills the user area, sizes the tab labels and requests the greeting
     * config, then shows the dialog. The tabs stay without listeners until the config callback
     * arrives.
     */
    private static void showHelloDialog(Activity activity, ChatUpUserList bean) {
        dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(LoginUiResources.getFateDialogLayout()).setCancelable(false).build();
        dialog.setOnClickListener(R.id.yuanFenClose, v -> {
            onCloseClick(v);
        });

        // Styles A to E use the three-column RecyclerView, and every other style uses the fixed
        // slots inside yuanFenContent. The loaded layout must contain the views that the chosen
        // path looks up.
        if (ThemeUtil.isUiStyleA() || ThemeUtil.isUiStyleB() || ThemeUtil.isUiStyleC() || ThemeUtil.isUiStyleD() || ThemeUtil.isUiStyleE()) {
            showGirlRecyclerLayout(activity, bean);
        } else {
            showGirlListLayout(activity, bean);
        }

        TextView girlVoiceText = dialog.findViewById(R.id.yuanFenGirlVoice);
        TextView girlTextText = dialog.findViewById(R.id.yuanFenGirlText);
        TextView girlPhotoText = dialog.findViewById(R.id.yuanFenGirlPhoto);
        //设置弹窗字体
        int textSize = 16;
        // The tab label base size is 16, lowered to 14 for styles D and E, then scaled through
        // AppUtil.getFontSize.
        if (ThemeUtil.isUiStyleD() ||
                ThemeUtil.isUiStyleE()) {
            textSize = 14;
        }

        float voiceSize = AppUtil.getFontSize(AppContextHolder.Companion.getApplication(), textSize);
        girlVoiceText.setTextSize(voiceSize);
        girlTextText.setTextSize(voiceSize);
        girlPhotoText.setTextSize(voiceSize);
        // The config is loaded asynchronously. onHelloCfgLoaded binds the tabs against the static
        // dialog, so a newer dialog built before the callback gets the bindings instead.
        EditHelloManager editHelloManager = new EditHelloManager();
        editHelloManager.myHelloContentCfg(i -> {
            onHelloCfgLoaded(editHelloManager, activity, i);
        });

        // A failure to show is only printed. The static dialog field still points at the dialog
        // that was not shown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker panel for one tab. It marks the tab selected, then shows either an empty
     * state with a link to the editor, or a list of stored greetings whose tap handler records the
     * choice.
     */
    private static void setupHelloTab(Activity activity, CommonDialog targetDialog, TextView textView, ImageView imageView, int tabType) {
        // Returns without changing anything until the config has loaded, so early taps neither
        // open nor style a tab.
        if (activity == null || targetDialog == null || helloContentCfg == null) {
            return;
        }
        List items = getHelloContentList(tabType);
        // The tab is styled as open before the list is checked, so an empty tab still counts as
        // the open one for the next tap.
        setSelectedTab(targetDialog, textView, imageView, true, tabType);
        RecyclerView recyclerView = targetDialog.findViewById(R.id.yuanFenChoseItemRl);
        View choseItemLayout = targetDialog.findViewById(R.id.yuanFenChoseItemLayout);
        TextView nullTv = targetDialog.findViewById(R.id.yuanFenChoseNull);
        TextView nullTvTv = targetDialog.findViewById(R.id.yuanFenChoseNullTv);
        TextView titleTv = targetDialog.findViewById(R.id.yuanFenTitleTv);
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(getTabTitle(tabType));
        }
        // For an empty or null list, the item list is hidden and nullTv leads to the editor for
        // this tab type. nullTv is not null-checked, so every layout must contain
        // yuanFenChoseNull.
        if (items == null || items.isEmpty()) {
            if (nullTvTv != null) {
                nullTvTv.setVisibility(View.VISIBLE);
                nullTvTv.setText(getEmptyText(tabType));
                if (ThemeUtil.isUiStyleD() || ThemeUtil.isUiStyleE()) {
                    ViewIconHelper.helper.setIcon(nullTvTv, getEmptyIcon(tabType), 1);
                }
            }
            if (choseItemLayout != null) {
                choseItemLayout.setVisibility(View.GONE);
            }
            nullTv.setVisibility(View.VISIBLE);
            nullTv.setText(getEmptyActionText(tabType));
            nullTv.setOnClickListener(view -> {
                gotoEditHello(tabType, activity, view);//跳转到编辑页
            });
            return;
        }

        if (choseItemLayout != null) {
            choseItemLayout.setVisibility(View.VISIBLE);
        }
        nullTv.setVisibility(View.GONE);
        if (nullTvTv != null) {
            nullTvTv.setVisibility(View.GONE);
        }

        // Tab 0 uses a vertical list with adapter mode 0, tab 2 uses a three-column photo grid,
        // and any other value uses a vertical list with adapter mode 1.
        if (tabType == 0) {
            HelloDialogHiAdapter helloAdapter = new HelloDialogHiAdapter(items, 0);
            recyclerView.setAdapter(helloAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            helloAdapter.setOnItemClickListener((adapter, view, position) -> {
                onTextHelloSelected(items, targetDialog, textView, imageView, tabType, helloAdapter, adapter, view, position);
            });
            //相册招呼
        } else if (tabType == 2) {
            // The photo grid has no title, so the title set above is hidden again.
            if (titleTv != null) {
                titleTv.setVisibility(View.GONE);
            }
            /***
             *(app: 今日缘分-相册) HelloDialogPhotoAdapter 招呼图片列表
             */
            HelloDialogPhotoAdapter photoAdapter = new HelloDialogPhotoAdapter(items);
            recyclerView.setAdapter(photoAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            photoAdapter.setOnItemClickListener((adapter, view, position) -> {
                onPhotoHelloSelected(items, targetDialog, textView, imageView, tabType, photoAdapter, adapter, view, position);
            });

        } else {
            // Voice greetings reuse the text adapter class with mode 1.
            HelloDialogHiAdapter helloAdapter = new HelloDialogHiAdapter(items, 1);
            recyclerView.setAdapter(helloAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            helloAdapter.setOnItemClickListener((adapter, view, position) -> {
                onVoiceHelloSelected(items, targetDialog, textView, imageView, tabType, helloAdapter, adapter, view, position);
            });
        }
    }


    /**
     * Styles the tapped tab and resets the other two. isSelected chooses between open and
     * collapsed looks, and imgTag is the tapped tab's type. If that tab already has a chosen
     * greeting, it then gets the chosen color and icons, which override the look set just before.
     */
    private static void setSelectedTab(CommonDialog targetDialog,
                                       TextView textView,
                                       ImageView imageView,
                                       Boolean isSelected,
                                       int imgTag) {

        if (targetDialog == null) {
            return;
        }

        TextView girlText1_view;
        ImageView girlTextImg1;
        TextView girtText_view;
        ImageView girlTextImg;
        boolean _isNullTemp; //判断招呼内容是否为空

        // Picks the two tabs other than imgTag and reads whether imgTag's own greeting is set. For
        // example, imgTag 2 (photo) pairs with the voice and text views and checks photoHello.
        if (imgTag == 0) {//当前为文字招呼
            girlTextImg1 = targetDialog.findViewById(R.id.yuanFenGirlVoiceImg);
            girlText1_view = targetDialog.findViewById(R.id.yuanFenGirlVoice);
            girlTextImg = targetDialog.findViewById(R.id.yuanFenGirlPhotoImg);
            girtText_view = targetDialog.findViewById(R.id.yuanFenGirlPhoto);
            _isNullTemp = !TextUtils.isEmpty(textHello);
        } else if (imgTag == 2) {
            girlTextImg1 = targetDialog.findViewById(R.id.yuanFenGirlVoiceImg);
            girlText1_view = targetDialog.findViewById(R.id.yuanFenGirlVoice);
            girlTextImg = targetDialog.findViewById(R.id.yuanFenGirlTextImg);
            girtText_view = targetDialog.findViewById(R.id.yuanFenGirlText);
            _isNullTemp = !TextUtils.isEmpty(photoHello);
        } else {
            girlTextImg1 = targetDialog.findViewById(R.id.yuanFenGirlTextImg);
            girlText1_view = targetDialog.findViewById(R.id.yuanFenGirlText);
            girlTextImg = targetDialog.findViewById(R.id.yuanFenGirlPhotoImg);
            girtText_view = targetDialog.findViewById(R.id.yuanFenGirlPhoto);
            _isNullTemp = !TextUtils.isEmpty(voiceHello);
        }
        // The value is true when the tapped tab already has a chosen greeting, and it decides the
        // final styling block below.
        final boolean isHasBg = _isNullTemp;
        View isChoseItemBg = targetDialog.findViewById(R.id.yuanFenChoseItemBg);
        int chooseColorId = R.color.main_color;
        int nullIconId = R.mipmap.tccl_icon_hello_up;
        // Open state: the panel background is shown and tagged 1, which the click handlers read as
        // a panel being open.
        if (isSelected) {
            isChoseItemBg.setVisibility(View.VISIBLE);
            isChoseItemBg.setTag(1);
            imageView.setImageResource(R.mipmap.tccl_icon_hello_next);
            if (ThemeUtil.isUiStyleF()) {
                textView.setTextColor(ColorUtils.getColor(chooseColorId));
                textView.setTextSize(AppUtil.getFontSize(AppContextHolder.Companion.getApplication(), 18));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.main_color2));
            }
            textView.setTag(1);//赋值为1代表选中
            if (imgTag == 0) {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_2, R.mipmap.tccl_icon_hello_text_2, R.mipmap.tccl_icon_hello_voice_2);
            } else if (imgTag == 1) {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_2, R.mipmap.tccl_icon_hello_text_2, R.mipmap.tccl_icon_hello_voice_2);
            } else {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_2, R.mipmap.tccl_icon_hello_text_2, R.mipmap.tccl_icon_hello_voice_2);
            }
        } else {
            // Collapsed state: the background is hidden and tagged 0, so the next tap on any tab
            // reopens a panel.
            isChoseItemBg.setVisibility(View.GONE);
            isChoseItemBg.setTag(0);
            imageView.setImageResource(R.mipmap.tccl_icon_hello_up);
            if (ThemeUtil.isUiStyleF()) {
                textView.setTextColor(ColorUtils.getColor(R.color.main_color));
                textView.setTextSize(AppUtil.getFontSize(AppContextHolder.Companion.getApplication(), 16));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.color_9C9C9C));
            }
            if (imgTag == 0) {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
            } else if (imgTag == 1) {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
            } else {
                setTabIcon(imgTag, textView, R.mipmap.tccl_icon_hello_image_1, R.mipmap.tccl_icon_hello_text_1, R.mipmap.tccl_icon_hello_voice_1);
            }
            textView.setTag(0);
        }

        // Both other tabs are tagged 0, so tapping one of them while this panel is open takes the
        // second branch of its click handler and opens it.
        girlText1_view.setTag(0);
        girtText_view.setTag(0);

        // Style F resets both other tabs to the up arrow and size 16. Other styles reset a tab
        // only if its arrow does not carry tag "1", so a tab with a chosen greeting keeps its
        // chosen look.
        if (ThemeUtil.isUiStyleF()) {
            girlTextImg1.setImageResource(R.mipmap.tccl_icon_hello_up);
            girlTextImg.setImageResource(R.mipmap.tccl_icon_hello_up);
            girlText1_view.setTextSize(AppUtil.getFontSize(AppContextHolder.Companion.getApplication(), 16));
            girtText_view.setTextSize(AppUtil.getFontSize(AppContextHolder.Companion.getApplication(), 16));
        } else {
            if (girlTextImg1.getTag() != "1") {
                setUnselectedTab(imgTag, girlTextImg1, girlText1_view, 1, 0, 1);
            }

            if (girlTextImg.getTag() != "1") {
                setUnselectedTab(imgTag, girlTextImg, girtText_view, 2, 2, 0);
            }
        }

        // The style E color applies only to the chosen styling below. The style F selected color
        // above has already been set from main_color.
        if (ThemeUtil.isUiStyleE()) {
            chooseColorId = R.color.color_FF4382;
        }
        int _textTempId = R.mipmap.tccl_icon_hello_image_3;
        int _textTempId2 = R.mipmap.tccl_icon_hello_text_3;
        int _textTempId3 = R.mipmap.tccl_icon_hello_voice_3;
        if (ThemeUtil.isUiStyleA() || ThemeUtil.isUiStyleB() || ThemeUtil.isUiStyleE()) {
            _textTempId = R.mipmap.tccl_icon_hello_image_3_ui12;
            _textTempId2 = R.mipmap.tccl_icon_hello_text_3_ui12;
            _textTempId3 = R.mipmap.tccl_icon_hello_voice_3_ui12;
            nullIconId = R.mipmap.tccl_icon_hello_right_ui12;
        } else if (ThemeUtil.isUiStyleI()) {
            nullIconId = R.mipmap.tccl_icon_hello_right_ui9;
        }

        // Tag "1" on the arrow stops later setSelectedTab calls from resetting this tab while it
        // has a chosen greeting. Tag "0" lets them reset it.
        if (isHasBg) {
            textView.setTextColor(ColorUtils.getColor(chooseColorId));
            imageView.setImageResource(nullIconId);
            imageView.setTag("1");
            if (imgTag == 0) {
                setTabIcon(imgTag, textView, _textTempId, _textTempId2, _textTempId3);
            } else if (imgTag == 1) {
                setTabIcon(imgTag, textView, _textTempId, _textTempId2, _textTempId3);
            } else {
                setTabIcon(imgTag, textView, _textTempId, _textTempId2, _textTempId3);
            }
        } else {
            imageView.setTag("0");
        }
    }

    /**
     * Maps tab type to an icon: 0 gives text, 1 gives voice, and any other value gives the image
     * icon. Styles G and H never get a tab icon.
     */
    private static void setTabIcon(int tabType, TextView textView, int imageRes, int textRes, int voiceRes) {
        int icon = imageRes;
        if (tabType == 0) {
            icon = textRes;
        } else if (tabType == 1) {
            icon = voiceRes;
        }
        if (ThemeUtil.isUiStyleG() || ThemeUtil.isUiStyleH()) {
            return;
        }
        ViewIconHelper.helper.setIcon(textView, icon, 0);
    }

    /**
     * Calls setD(false) on every item, then setD(true) on the tapped one. A position outside the
     * list throws.
     */
    private static void selectHelloItem(List items, int position) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ((UserHelloContentVoV3) items.get(i)).setD(false);
        }
        ((UserHelloContentVoV3) items.get(position)).setD(true);
    }

    /**
     * Full opacity only when selected is true and a text or voice greeting is set. A photo alone,
     * or false, gives 0.3. For example, after choosing a text greeting, photoHello does not
     * matter.
     */
    private static void updateSendButton(CommonDialog targetDialog, boolean selected) {
        TextView sendView = targetDialog.findViewById(R.id.yuanFenGirlHello);
        if (selected && (!TextUtils.isEmpty(textHello) || !TextUtils.isEmpty(voiceHello))) {
            sendView.setAlpha(1.0f);
        } else {
            sendView.setAlpha(0.3f);
        }
    }

    /**
     * Attaches the photo tab handler to the whole row. The tab's label and arrow are looked up
     * once here and reused on every tap.
     */
    private static void bindPhotoTab(Activity activity, CommonDialog targetDialog) {
        if (activity == null || targetDialog == null) {
            return;
        }
        TextView photoView = targetDialog.findViewById(R.id.yuanFenGirlPhoto);
        ImageView photoImgView = targetDialog.findViewById(R.id.yuanFenGirlPhotoImg);
        LinearLayout photoLL = targetDialog.findViewById(R.id.yuanFenPhotoLl);
        photoLL.setOnClickListener(view -> onPhotoHelloClick(targetDialog, photoView, activity, photoImgView, view));
    }

    /**
     * Attaches the text tab handler to its row, in the same way as bindPhotoTab.
     */
    private static void bindTextTab(Activity activity, CommonDialog targetDialog) {
        if (activity == null || targetDialog == null) {
            return;
        }
        TextView textView = targetDialog.findViewById(R.id.yuanFenGirlText);
        ImageView imageView = targetDialog.findViewById(R.id.yuanFenGirlTextImg);
        LinearLayout textLL = targetDialog.findViewById(R.id.yuanFenTextLl);
        textLL.setOnClickListener(view -> onTextHelloClick(targetDialog, textView, activity, imageView, view));
    }

    /**
     * Attaches the voice tab handler to its row, in the same way as bindPhotoTab.
     */
    private static void bindVoiceTab(Activity activity, CommonDialog targetDialog) {
        if (activity == null || targetDialog == null) {
            return;
        }
        TextView voiceView = targetDialog.findViewById(R.id.yuanFenGirlVoice);
        ImageView voiceImgView = targetDialog.findViewById(R.id.yuanFenGirlVoiceImg);
        LinearLayout voiceLL = targetDialog.findViewById(R.id.yuanFenVoiceLl);
        voiceLL.setOnClickListener(view -> onVoiceHelloClick(targetDialog, voiceView, activity, voiceImgView, view));
    }

    /**
     * Closes the dialog through DialogManager and then clears the chosen greetings. The static
     * dialog field is left as it is.
     */
    private static void dismissDialog(CommonDialog targetDialog) {
        if (targetDialog == null) {
            return;
        }
        // If the dismiss call throws, the exception is only printed and the chosen greetings are
        // not cleared.
        try {
            DialogManager.getInstance().dismissDialog(targetDialog);
            clearHelloSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the ids of users whose flag is 0, which means selected (see onChatUpItemClick).
     * Returns an empty list for a null or empty input.
     */
    private static ArrayList collectSelectedIds(List chatUpUsers) {
        ArrayList<Long> selectIds = new ArrayList<>();
        if (chatUpUsers == null || chatUpUsers.size() == 0) {
            return selectIds;
        }
        for (int i = 0; i < chatUpUsers.size(); i++) {
            if (((ChatUpUser) chatUpUsers.get(i)).getD() == 0) {
                selectIds.add(((ChatUpUser) chatUpUsers.get(i)).getA());
                AppLog.logDebugTagged("FYuanFenGirlNew", "遍历获取选中的招呼列表ID_" + ((ChatUpUser) chatUpUsers.get(i)).getA());
            }
        }
        return selectIds;
    }

    /**
     * Chooses the config list for a tab: 0 reads getC1(), 2 reads getB1() and any other value
     * reads getA1(). helloContentCfg must be non-null, which setupHelloTab checks before calling.
     */
    private static List getHelloContentList(int tabType) {
        if (tabType == 0) {
            return helloContentCfg.getC1();
        }
        if (tabType == 2) {
            return helloContentCfg.getB1();
        }
        return helloContentCfg.getA1();
    }

    /**
     * Label for the empty-state button that leads to the editor. Type 0 is text, 2 is photo and
     * any other value is voice, matching gotoEditHello.
     */
    private static String getEmptyActionText(int tabType) {
        if (tabType == 0) {
            return "点击添加文字招呼";
        }
        if (tabType == 2) {
            return "点击去上传相册招呼";
        }
        return "点击去录制语音招呼";
    }

    /**
     * Empty-state icon, shown only in styles D and E. It uses the same type mapping as
     * getEmptyActionText.
     */
    private static int getEmptyIcon(int tabType) {
        if (tabType == 0) {
            return R.mipmap.tccl_lib_icon_null_hello_hi;
        }
        if (tabType == 2) {
            return R.mipmap.tccl_lib_icon_null_common_bdxy_photo;
        }
        return R.mipmap.tccl_lib_icon_null_hello_voice;
    }

    /**
     * Empty-state message shown above the editor link. Type 0 is text, 2 is photo and any other
     * value is voice.
     */
    private static String getEmptyText(int tabType) {
        if (tabType == 0) {
            return "暂无文字招呼";
        }
        if (tabType == 2) {
            return "暂无相册招呼";
        }
        return "暂无语音招呼";
    }

    /**
     * Panel title for the open tab, using the same type mapping. For photo, setupHelloTab hides
     * the title again.
     */
    private static String getTabTitle(int tabType) {
        if (tabType == 0) {
            return "选择文字";
        }
        if (tabType == 2) {
            return "选择相册";
        }
        return "选择语音";
    }
}
