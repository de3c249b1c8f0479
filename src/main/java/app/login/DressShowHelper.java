/*
 * Drives a dress page with two tabs: an icon tab listing the user's head-frame dress items, and a
 * message tab of six chat bubbles for levels 0 to 5. loadDressList fetches the current dress from
 * the server. On success, onDressDataLoaded draws the bubble tab with renderMessageBubbles and the
 * icon tab with bindDressData. The level lookups turn a level into a drawable, a label or a
 * chatbox name, and the bubble tab uses each bubble's list position as that level. A tap on an
 * enabled use button calls saveDress, and its success calls loadDressList again, so both tabs
 * redraw from the new server state. All callers share one instance from getInstance, and a static
 * field keeps the last icon id that was saved.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.MyDressRespond;
import com.jaltavel.baselibrary.bean.MyDressRespondItem;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.TitleBackEvent;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * @desc : 装扮展示页辅助类
 * Maps dress levels 0 to 5 onto resources and chatbox names, and sends dress edits to the server.
 */
public class DressShowHelper {
    /**
     * The single shared helper, created the first time getInstance is called. The page callbacks
     * below are static and reach the helper again through getInstance.
     */
    private static DressShowHelper instance;
    /**
     * Static, so the value is shared by every caller. saveDress sets it only when a non-empty icon
     * id was saved, and clearSelected resets it to an empty string.
     */
    private static String selectedIconBgId;

    private DressShowHelper() {
    }

    public static DressShowHelper getInstance() {
        if (instance == null) {
            synchronized (DressShowHelper.class) {
                instance = new DressShowHelper();
            }
        }
        return instance;
    }

    /**
     * The map is rebuilt on every call. Levels 1 and 2 share the VIP drawable and levels 3 and 4
     * share the SVIP drawable.
     */
    public int getMessageBgRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.drawable.tccl_dress_show_message_bg_default);//普通用户
        map.put(1, R.drawable.tccl_dress_show_message_bg_vip);//vip1
        map.put(2, R.drawable.tccl_dress_show_message_bg_vip);//vip2
        map.put(3, R.drawable.tccl_dress_show_message_bg_s_vip);//svip1
        map.put(4, R.drawable.tccl_dress_show_message_bg_s_vip);//svip2
        map.put(5, R.drawable.tccl_dress_show_message_bg_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        // Any level outside 0 to 5 gives 0. Passing 0 to setBackgroundResource clears the
        // background, so an unknown level shows no bubble background.
        return 0;
    }

    /**
     * The callback runs only on success and receives the raw result object. A failure is only
     * logged, so backObj is never called and the page keeps what it already shows.
     */
    public void loadCurrentDress(CallBackObj backObj) {
        AppLog.logFlow("当前的装扮信息：" + 1);
        ApiRequests.getMyDressShow(null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int code, int tag) {
                super.onFail(errorMsg, code, tag);
                AppLog.logFlow("当前的装扮信息：onFail");
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int tag) {
                super.onSuccess(result, msg, code, tag);
                AppLog.logFlow("当前的装扮信息：" + result);
                // onDressDataLoaded casts this result to MyDressRespond.
                if (backObj != null) {
                    backObj.onBack(result);
                }
            }
        });
    }

    public int getIconRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.mipmap.tccl_lib_dress_show_message_bg_icon_default);//普通用户
        map.put(1, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_1);//vip1
        map.put(2, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_2);//vip2
        map.put(3, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_s_1);//svip1
        map.put(4, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_s_2);//svip2
        map.put(5, R.mipmap.tccl_lib_dress_show_message_bg_icon_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * Unlike the resource lookups, each of the six levels has its own name, for example level 2
     * gives "vip_chatbox_02". These names are also the ids compared in isSameDress and sent by the
     * bubble use button.
     */
    public String getChatboxName(int dressType) {
        Map<Integer, String> map = new HashMap<>(6);
        map.put(0, "default");//普通用户
        map.put(1, "vip_chatbox_01");//vip1
        map.put(2, "vip_chatbox_02");//vip2
        map.put(3, "svip_chatbox_01");//svip1
        map.put(4, "svip_chatbox_02");//svip2
        map.put(5, "guard_chatbox_01");//守护
        // A level outside 0 to 5 gives an empty string. isSameDress treats that as a match only
        // when the stored id is also empty.
        if (map.containsKey(dressType)) {
            return map.get(dressType);
        }
        return "";
    }

    public int getTitleBgRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.drawable.tccl_dress_show_message_title_default);//普通用户
        map.put(1, R.drawable.tccl_dress_show_message_title_vip);//vip1
        map.put(2, R.drawable.tccl_dress_show_message_title_vip);//vip2
        map.put(3, R.drawable.tccl_dress_show_message_title_s_vip);//svip1
        map.put(4, R.drawable.tccl_dress_show_message_title_s_vip);//svip2
        map.put(5, R.drawable.tccl_dress_show_message_title_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * An unknown level falls back to the same "默认" label as level 0, not to an empty string.
     */
    public String getLevelLabel(int level) {
        Map<Integer, String> map = new HashMap<>(6);
        map.put(0, "默认");
        map.put(1, "VIP");
        map.put(2, "VIP");
        map.put(3, "SVIP");
        map.put(4, "SVIP");
        map.put(5, "活动");
        String label = map.get(level);
        if (label != null) {
            return label;
        }
        return "默认";
    }

    /**
     * Checks whether the stored chatbox id is the one for this bubble level. Worked cases: ("", 0)
     * gives true through the first branch. ("vip_chatbox_02", 2) gives true. ("", 1) compares
     * "vip_chatbox_01" with "" and gives false.
     */
    public boolean isSameDress(String iconBgId, int iconBgLevel) {
        // The default bubble counts as in use both when no id is stored and when the stored id is
        // "default", because getChatboxName(0) is "default".
        if (TextUtils.isEmpty(iconBgId) && iconBgLevel == 0) {
            return true;
        } else {
            return TextUtils.equals(getChatboxName(iconBgLevel), iconBgId);
        }
    }

    public void clearSelected() {
        // Sets the field to an empty string, not null.
        selectedIconBgId = "";
    }

    /**
     * Exactly one of the two ids is non-empty in the callers here: the bubble button sends an
     * empty icon id, and the head-frame button sends an empty chatbox id.
     */
    public void saveDress(Activity activity, String iconBgId, String chatBoxBgId) {
        AppLog.logDebug("编辑我的装扮--装扮按钮点击--更新--iconBgId= " + iconBgId + "--msgBgId= " + chatBoxBgId);
        // A failure only calls the base handler, so nothing is remembered and the page is not
        // reloaded.
        ApiRequests.editMyDressShow(iconBgId, chatBoxBgId, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int code, int tag) {
                super.onFail(errorMsg, code, tag);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int tag) {
                super.onSuccess(result, msg, code, tag);
                // An empty icon id, which is what a bubble change sends, leaves the previously
                // remembered value in place.
                if (!TextUtils.isEmpty(iconBgId)) {
                    selectedIconBgId = iconBgId;
                }
                // Fetches the dress again, so the in-use buttons on both tabs follow the server's
                // new state.
                DressShowHelper.getInstance().loadDressList(activity);
            }
        });
    }


    // ================================================== 页面初始化 ==================================================

    /**
     * 设置返回按钮、标题栏
     */
    public void setupBackButton(Activity activity) {
        // The title is fixed, and the back event closes this activity.
        AppUtil.initBackView(activity, "我的装扮",
                0, false, event -> closeActivity(activity, event));
    }

    /**
     * 绑定图标 TAB 切换点击事件
     */
    public void bindIconTab(Activity activity) {
        LinearLayout tabSelect = activity.findViewById(R.id.dressShowTabIconUnCheck);
        // The listener is set on the unchecked icon tab, which showIconTab then hides.
        tabSelect.setOnClickListener(view -> {
            showIconTab(activity, tabSelect, view);
        });
    }

    /**
     * 绑定消息 TAB 切换点击事件
     */
    public void bindMessageTab(Activity activity) {
        LinearLayout tabSelect = activity.findViewById(R.id.dressShowTabMsgUnCheck);
        // The listener is set on the unchecked message tab, which showMessageTab then hides.
        tabSelect.setOnClickListener(view -> {
            showMessageTab(activity, tabSelect, view);
        });
    }



    // ================================================== 按钮/点击事件 ==================================================

    /**
     * 绑定“立即使用”按钮点击事件
     */
    public void bindUseButton(Activity activity,
                              MyDressRespond myDressRespond,
                              TextView buttonUse) {
        // The dress data argument is not used. The click reads the chatbox name from the button's
        // tag, which renderMessageBubbles sets.
        buttonUse.setOnClickListener(view -> onUseImmediatelyClick(activity, view));
    }



    // ================================================== 图标 TAB ==================================================

    /**
     * 收集图标 TAB 下用于展示数据的 View，并根据数据长度控制显示/隐藏
     */
    public void collectIconViews(Activity activity, List<View> allViewList, int dressDataSize) {
        // 每行 3 个，最后一行不足时用不可见的占位补齐，此为占位的结束索引
        int surplusLayoutIndex = 0;
        // Items sit three per row. When the last row is not full, its empty slots become invisible
        // placeholders so the row keeps its layout. surplusLayoutIndex is the last flat index that
        // should stay as a placeholder.
        switch (dressDataSize % 3) {
            case 1:
                // For example, a size of 4 gives 5. Index 3 shows data, indexes 4 and 5 are
                // invisible, and the second row stays three slots wide.
                surplusLayoutIndex = dressDataSize + 1;
                break;
            case 2:
                // For example, a size of 5 gives 5. Indexes 0 to 4 show data and index 5 is an
                // invisible placeholder.
                surplusLayoutIndex = dressDataSize;
                break;
            default:
                // With a full last row no placeholder is needed. Every index at or past the data
                // size has already failed the first check, so every remaining slot becomes gone.
                surplusLayoutIndex = 0;
                break;
        }

        // 获取容器并遍历所有子 View（包括 LinearLayout 行和其中的每一个 item）
        ViewGroup iconContainer = activity.findViewById(R.id.dressShowIconContainer);
        int allViewIndex = -1;
        // The container's children are rows, and each row's children are items. allViewIndex
        // counts items across all rows in row order, so flat index 3 is the first item of the
        // second row.
        for (int outIndex = 0; outIndex < iconContainer.getChildCount(); outIndex++) {
            LinearLayout rowLayout = (LinearLayout) iconContainer.getChildAt(outIndex);
            for (int innerIndex = 0; innerIndex < rowLayout.getChildCount(); innerIndex++) {
                allViewIndex++;
                AppLog.logFlow("我的装扮余数 加载第"+allViewIndex+"个");
                LinearLayout iconItem = (LinearLayout) rowLayout.getChildAt(innerIndex);
                // 如果索引没超过数据长度，则表明该 View 需要展示真正的业务数据
                if (allViewIndex < dressDataSize) {
                    // Only data slots are collected, in order, so position n in allViewList lines
                    // up with dress item n.
                    allViewList.add(iconItem);
                    iconItem.setVisibility(View.VISIBLE);
                } else if (allViewIndex <= surplusLayoutIndex) {
                    iconItem.setVisibility(View.INVISIBLE);
                } else {
                    // Slots past the last row are removed from layout, so empty rows take no
                    // space.
                    iconItem.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 拆分给定装扮数据列表为：标题、头像框、背景三个列表
     */
    public void splitDressItems(List<MyDressRespondItem> myDressRespondItemList,
                                List<String> titleList,
                                List<String> avatarList,
                                List<String> wholeBgList) {
        // The three lists fill in parallel, one entry per item in the same order. bindIconItems
        // reads them by the same index.
        for (MyDressRespondItem dressItem : myDressRespondItemList) {
            // 标题挂件
            titleList.add(dressItem.getB());
            // 聊天背景
            wholeBgList.add(dressItem.getC());
            // 头像框（如果后台返回的是默认名字，则本地列表对应额补空字符串）
            String headFrame = dressItem.getA();
            // A frame name that contains "default" is stored as an empty string. bindIconItems
            // then hides the frame view, and onUseDressClick sends "default" again when that item
            // is chosen.
            if (!TextUtils.isEmpty(headFrame) && headFrame.contains("default")) {
                headFrame = "";
            }
            avatarList.add(headFrame);
        }
    }

    /**
     * 拉取当前用户的装扮信息并绑定到 UI
     */
    public void loadDressList(Activity activity) {
        // The same callback draws both tabs, so one fetch refreshes the whole page.
        DressShowHelper.getInstance().loadCurrentDress(myDressRespond -> onDressDataLoaded(activity, myDressRespond));
    }

    /**
     * 绑定装扮数据到图标 TAB 视图
     */
    public void bindDressData(Activity activity, MyDressRespond myDressRespond) {
        // A null or empty list returns early and leaves the icon tab as it was. This also keeps
        // collectIconViews from running with a size of 0.
        List<MyDressRespondItem> myDressRespondItemList = myDressRespond.getF();
        if (myDressRespondItemList == null || myDressRespondItemList.size() == 0) {
            return;
        }

        int dressDataSize = myDressRespondItemList.size();

        // 装扮标题挂件列表
        List<String> titleList = new ArrayList<>();
        // 头像框列表
        List<String> avatarList = new ArrayList<>();
        // 聊天背景列表
        List<String> wholeBgList = new ArrayList<>();

        // 收集 View
        List<View> allViewList = new ArrayList<>();
        // Must run before bindIconItems, which reads allViewList by index up to dressDataSize. The
        // container must therefore hold at least that many item slots.
        collectIconViews(activity, allViewList, dressDataSize);

        // 拆分装扮信息
        splitDressItems(myDressRespondItemList, titleList, avatarList, wholeBgList);

        // 把的装扮信息赋值到对应 View 上
        bindIconItems(activity,
                allViewList, myDressRespond, myDressRespondItemList,
                avatarList, titleList, wholeBgList, dressDataSize);
    }



    // ================================================== 消息 TAB ==================================================

    /**
     * 渲染消息 TAB 下的气泡，并根据装扮数据与用户按钮状态初始化按钮文案与监听
     *
     * @param activity        宿主 Activity
     * @param myDressRespond  装扮数据
     */
    public void renderMessageBubbles(Activity activity,
                                     MyDressRespond myDressRespond) {
        AppLog.logDebug("加载装扮气泡--数据= " + myDressRespond);
        LinearLayout messageContainer = activity.findViewById(R.id.dressShowMessageContainer);
        List<LinearLayout> bubbleViews = new ArrayList<>(6);
        // Rows are flattened in order, so a bubble's position becomes its dress level for every
        // lookup below.
        for (int i = 0; i < messageContainer.getChildCount(); i++) {
            LinearLayout rowLayout = (LinearLayout) messageContainer.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); j++) {
                bubbleViews.add((LinearLayout) rowLayout.getChildAt(j));
            }
        }
        for (int i = 0; i < bubbleViews.size(); ++i) {
            LinearLayout iconLayout = bubbleViews.get(i);
            // 图标
            ImageView iconView = iconLayout.findViewById(R.id.dressShowContentIcon);
            // getInstance returns this same helper, so these calls act on the current instance.
            iconView.setBackgroundResource(DressShowHelper.getInstance().getIconRes(i));
            // 等级标签
            TextView levelLabel = iconLayout.findViewById(R.id.dressShowTitle);
            String levelStr = DressShowHelper.getInstance().getLevelLabel(i);
            levelLabel.setText(levelStr);
            levelLabel.setBackgroundResource(DressShowHelper.getInstance().getTitleBgRes(i));
            // 背景图
            LinearLayout bgLayout = iconLayout.findViewById(R.id.dressShowBg);
            bgLayout.setBackgroundResource(DressShowHelper.getInstance().getMessageBgRes(i));

            String chatBoxName = DressShowHelper.getInstance().getChatboxName(i);

            TextView buttonUse = iconLayout.findViewById(R.id.dressShowButton);
            buttonUse.setText("立即使用");
            // The tag carries the chatbox name, and onUseImmediatelyClick reads it back when the
            // button is tapped.
            buttonUse.setTag(chatBoxName);

            // getB holds the chatbox id currently in use. The in-use check comes first, so a
            // locked level that is somehow in use still shows as in use.
            if (DressShowHelper.getInstance().isSameDress(myDressRespond.getB(), i)) {
                // 按钮显示
                buttonUse.setText("正在使用");
                buttonUse.setTextColor(activity.getColor(R.color.main_color));
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_using);
            } else if (i == 0) {
                buttonUse.setTextColor(activity.getColor(R.color.white));
                bindUseButton(activity, myDressRespond, buttonUse);
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_select);
            } else if (i == 1 || i == 2) {
                // Levels 1 and 2 unlock only when getC is 1. Any other value shows the grey
                // unavailable button with no listener set here.
                int year3ChatStatus = myDressRespond.getC();
                if (year3ChatStatus == 1) {
                    buttonUse.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity, myDressRespond, buttonUse);
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_select);
                } else {
                    buttonUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_unavaiable);
                }
            } else if (i == 3 || i == 4) {
                // Levels 3 and 4 depend on getD in the same way.
                int year5ChatStatus = myDressRespond.getD();
                if (year5ChatStatus == 1) {
                    buttonUse.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity, myDressRespond, buttonUse);
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_select);
                } else {
                    buttonUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_unavaiable);
                }
            } else if (i == 5) {
                // Level 5 depends on getE.
                int chatWeekStatus = myDressRespond.getE();
                if (chatWeekStatus == 1) {
                    buttonUse.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity, myDressRespond, buttonUse);
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_select);
                } else {
                    buttonUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_unavaiable);
                }
            } else {
                // Positions past 5 have no level mapping, so they always show as unavailable.
                buttonUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_unavaiable);
            }
        }
    }



    // ================================================== 加载数据/绘制 ==================================================

    /**
     * 绑定“立即使用”按钮点击事件
     */
    public void bindUseClick(Activity activity,
                             TextView buttonUse,
                             String headFrame) {
        buttonUse.setOnClickListener(view -> onUseDressClick(activity, headFrame, view));
    }

    /**
     * 绑定装扮中每个图标展示信息
     */
    public void bindIconItems(Activity activity,
                              List<View> allViewList,
                              MyDressRespond myDressRespond,
                              List<MyDressRespondItem> myDressRespondItemList,
                              List<String> avatarList,
                              List<String> titleList,
                              List<String> wholeBgList,
                              int dressDataSize) {
        // Every item shows the user's own avatar underneath its frame, so all previews differ only
        // in the frame, title and background.
        String userAvatar = CacheData.INSTANCE.getMAvatar();
        // 遍历装扮数据，填充图标列表与按钮逻辑
        for (int index = 0; index < dressDataSize; index++) {
            // 当前图标 TAB View 布局
            LinearLayout iconLayout = (LinearLayout) allViewList.get(index);

            // 头像
            ImageView avatarView = iconLayout.findViewById(R.id.dressShowContentIcon);
            // A cached sex of 0 picks the girl placeholder, and any other value picks the boy
            // placeholder.
            int defResId = (CacheData.INSTANCE.getMSex() == 0) ?
                    R.mipmap.tccl_lib_default_girl_icon : R.mipmap.tccl_lib_iv_bg_rect_boy;
            ImageLoader.loadWithSize(avatarView, userAvatar, CornerPosition.ALL, 10, defResId);

            // 头像框
            String headFrame = avatarList.get(index);
            ImageView headFrameView = iconLayout.findViewById(R.id.dressShowContentCover);
            // An empty name, which includes one blanked out by splitDressItems, hides the frame.
            if (TextUtils.isEmpty(headFrame)) {
                headFrameView.setVisibility(View.GONE);
            } else {
                headFrameView.setVisibility(View.VISIBLE);
                // The frame name is turned into a file path before loading. The title and
                // background below go through their own CommonUtils builders instead.
                headFrame = CommonUtils.getHeadFrameFilePath(headFrame);
                AppLog.logFlow("当前的装扮信息 加载头像框：" + headFrame);
                loadDressImage(headFrameView, headFrame);
            }

            // 标题挂件
            String title = titleList.get(index);
            ImageView titleView = iconLayout.findViewById(R.id.dressShowTitle);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                title = CommonUtils.buildWebpUrl(title);
                loadDressImage(titleView, title);
            }

            // 背景
            String whole = wholeBgList.get(index);
            ImageView wholeView = iconLayout.findViewById(R.id.dressShowBg);
            // An empty background leaves the view's current image unchanged instead of hiding it.
            if (!TextUtils.isEmpty(whole)) {
                String bgPath = CommonUtils.buildWebpPath(whole);
                AppLog.logFlow("当前的装扮信息 加载背景：" + bgPath);
                loadDressImage(wholeView, bgPath);
            }

            MyDressRespondItem myDressRespondItem = myDressRespondItemList.get(index);

            TextView buttonUse = iconLayout.findViewById(R.id.dressShowButton);

            // This compares the raw server frame name, not the blanked avatarList value. A
            // "default" item therefore still matches when the current frame is "default".
            if (TextUtils.equals(myDressRespondItem.getA(), myDressRespond.getA())) {
                // 显示正在使用
                buttonUse.setText("正在使用");
                buttonUse.setTextColor(activity.getColor(R.color.main_color));
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_using);
            } else if (myDressRespondItem.getD() == 1) {
                // 显示立即使用
                buttonUse.setText("立即使用");
                // The listener gets the possibly blanked name, and an empty one is turned back
                // into "default" on click.
                bindUseClick(activity, buttonUse, avatarList.get(index));
                buttonUse.setTextColor(activity.getColor(R.color.white));
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_select);
            } else {
                // 显示不可用状态
                buttonUse.setText("立即使用");
                // Items whose getD is not 1 get no click listener here.
                buttonUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                buttonUse.setBackgroundResource(R.drawable.tccl_dress_show_message_button_unavaiable);
            }
        }
    }



    // ================================================== 回调 ==================================================

    /**
     * 返回按钮：关闭页面
     */
    private static void closeActivity(Activity activity, TitleBackEvent event) {
        try {
            // Finishing is wrapped so that an exception is only printed and never leaves the back
            // handler.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到图标 TAB
     */
    private static void showIconTab(Activity activity, LinearLayout tabSelect, View view) {
        View msgCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgCheck);
        View iconCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconCheck);
        View msgUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgUnCheck);
        View messageContainer = (LinearLayout) activity.findViewById(R.id.dressShowMessageContainer);
        View iconContainer = (LinearLayout) activity.findViewById(R.id.dressShowIconContainer);
        // Shows the icon content and swaps the tab states: the icon tab shows as checked and the
        // message tab as unchecked.
        messageContainer.setVisibility(View.GONE);
        iconContainer.setVisibility(View.VISIBLE);
        msgUnCheck.setVisibility(View.VISIBLE);
        msgCheck.setVisibility(View.GONE);
        iconCheck.setVisibility(View.VISIBLE);
        // tabSelect is the unchecked icon tab that was tapped, and it is hidden because the
        // checked version replaces it.
        tabSelect.setVisibility(View.GONE);
    }

    /**
     * 切换到消息 TAB
     */
    private static void showMessageTab(Activity activity, LinearLayout tabSelect, View view) {
        View msgCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabMsgCheck);
        View iconCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconCheck);
        View iconUnCheck = (LinearLayout) activity.findViewById(R.id.dressShowTabIconUnCheck);
        View messageContainer = (LinearLayout) activity.findViewById(R.id.dressShowMessageContainer);
        View iconContainer = (LinearLayout) activity.findViewById(R.id.dressShowIconContainer);
        // This mirrors showIconTab for the message side.
        messageContainer.setVisibility(View.VISIBLE);
        iconContainer.setVisibility(View.GONE);
        // Hides the unchecked message tab that was tapped.
        tabSelect.setVisibility(View.GONE);
        msgCheck.setVisibility(View.VISIBLE);
        iconCheck.setVisibility(View.GONE);
        iconUnCheck.setVisibility(View.VISIBLE);
    }

    /**
     * 气泡“立即使用”点击：按钮 tag 中保存的是气泡名称
     */
    private static void onUseImmediatelyClick(Activity activity, View view) {
        AppLog.logDebug("气泡--装扮按钮点击事件--");
        CommonUtils.trackClickEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
        Object tag = view.getTag();
        // With no tag the chatbox id sent is null. renderMessageBubbles always sets a tag, so this
        // only happens on a button that method did not set up.
        String chatBoxName = tag != null ? tag.toString() : null;
        // An empty icon id marks this as a bubble-only change, and saveDress then keeps the
        // remembered icon id.
        DressShowHelper.getInstance().saveDress(activity, "", chatBoxName);
    }

    /**
     * 装扮数据加载完成
     */
    private static void onDressDataLoaded(Activity activity, Object data) {
        // loadCurrentDress only calls back on success, but a null result still skips drawing.
        if (data != null) {
            DressShowHelper helper = getInstance();
            MyDressRespond myDressRespond = (MyDressRespond) data;
            // The bubble tab is drawn first. bindDressData may return early on an empty item list,
            // but that does not affect the bubbles already drawn.
            helper.renderMessageBubbles(activity, myDressRespond);
            getInstance().bindDressData(activity, myDressRespond);
        }
    }

    /**
     * 头像框“立即使用”点击：空头像框按默认处理
     */
    private static void onUseDressClick(Activity activity, String headFrame, View view) {
        CommonUtils.trackClickEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
        if (TextUtils.isEmpty(headFrame)) {
            // Sends "default" explicitly, because an empty frame here means splitDressItems
            // blanked a default name.
            DressShowHelper.getInstance().saveDress(activity, "default", "");
        } else {
            DressShowHelper.getInstance().saveDress(activity, headFrame, "");
        }
    }

    /**
     * 加载装扮图片，默认背景使用本地资源
     */
    private void loadDressImage(ImageView imageView, String path) {
        // Any path containing "bg_default" uses the bundled default drawable and skips the network
        // load.
        if (path.contains("bg_default")) {
            imageView.setImageResource(R.drawable.tccl_dress_show_message_bg_default);
        } else {
            ImageLoader.load(imageView, path);
        }
    }

}
