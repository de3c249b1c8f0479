/*
 * Declares the queries and actions around the server switch configuration that HomeInit
 * implements: boolean and int queries that decide which home features show, access to the parsed
 * config and its current banner, and hooks to refresh the config, preload banner images and set up
 * the love-story entry.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.SwitchConfigRes;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

public interface HomeInitImpl {
    /**
     * 是否展示在线提醒
     */
    boolean showOnlineNotify();

    /**
     * 是否展示快捷打招呼
     */
    boolean showQuickHello();

    /**
     * 获得初始化数据
     */
    SwitchConfigRes getInitInfo();

    /**
     * 是否展示新人有礼
     */
    boolean showNewComerGift();



    /**
     * 是否展示新人有礼弹层（展示步骤的那个）
     */
    boolean isShowRewardStepDialog();
    /**
     * 是否展示悬浮框
     */
    boolean isShowWindowFloat();

    /**
     * 是否实名认证
     */
    boolean isVerifyRealName();

    /**
     * 是否真人认证
     */
    boolean isVerifyRealPerson();

    /**
     * 是否绑定手机号
     */
    boolean isVerifyPhone();

    /**
     * 是否显示未回复用户弹窗
     */
    boolean showUnReply();

    /**
     * 切换聊天点击下一个未读
     */
    boolean showNextUnreadOnChat();
    /**
     * 是否显示快捷打视频
     */
    boolean showQuickCallVideo();

    /**
     * 是否显示话题入口
     */
    boolean showTopicEnter();

    /**
     * 获得广告活动Banner配置参数
     */
    BannerBean getAdvertisement();

    /**
     * 更新主页配置
     */
    void updateHomeConfig(RequestCallback callback);

    /**
     * 预加载广告背景图片
     */
    void preloadAdvertisementBg(SwitchConfigRes config);

    /**
     * 新人有奖活动的显示状态，无配置时为-1
     */
    int getShowNewRewardState();

    /**
     * 是否显示恋爱故事入口
     */
    boolean showLoveStory();
    /**
     * 初始恋爱故事入口
     */
    void initLoveStoryEnter(SwitchConfigRes config);

    /**
     * The only query returning a String; HomeInit returns an empty string for it.
     */
    String getNewComerRewardsGiftPath();
}
