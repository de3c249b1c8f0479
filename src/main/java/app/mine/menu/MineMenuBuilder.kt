/*
 * Builds the MineMenuBean lists for a set of menus by choosing, per UI style from
 * ChannelConfig2.channelType, which entries to create. The inputs are the
 * BusinessHelper.checkMenuShow switches, UserRemarkCache.isFlagEnabled(), a few UserInfo fields
 * and the configured ResourceConfig.boyList. getMenuList sends control to exactly one add…Menus
 * builder, and that builder appends items in a fixed order to a caller-supplied ArrayList through
 * the private addMenuItem helper. getBottomMenuList and getVideoMenuList build secondary lists the
 * same way for some styles and return empty lists for the rest. The only shared state written is
 * CacheData.inviteTag, which getMenuList sets before it builds anything. Everything else is read
 * from global config at call time, so two calls can return different lists if those sources change
 * in between.
 */
package app.mine.menu

import app.chat.ChannelConfig2
import app.filter.UserRemarkCache
import app.util.ResourceConfig
import app.theme.UiStyle
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserInfo
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.utils.BusinessHelper

/**
 * Holds no fields, so one instance can be reused freely; every public method allocates and returns
 * a fresh list, and the add…Menus builders only append to the list they are given and never clear
 * or reorder it.
 */
class MineMenuBuilder {

    /**
     * Identifies the built-in entries. Config-driven entries from ResourceConfig.boyList get a
     * null id instead, so code that switches on these values only ever sees built-in items. One
     * value can appear under different titles: GUARD_ME is titled 我守护的 or 守护我的, VIP is titled
     * VIP特权 or 会员中心, and SET is titled 设置 or 更多设置. That makes the id, not the title, the thing
     * that stays the same across styles.
     */
    enum class MenuItem2 {
        /** 每日奖励 */
        AWARD,

        /** 优质女神 */
        GODDESS,

        /** VIP */
        VIP,

        /** 邀请有礼 */
        INVITE,

        /** 视频秀 */
        VIDEO,

        /** 我的奖励 */
        INCOME,

        /** 自定义打招呼 */
        CALL,

        /** 我的动态 */
        MY_DYNAMIC,

        /** 我的装扮 */
        MY_DRESS,

        /** 举报中心 */
        REPORT,

        /** 在线客服 */
        SERVICE,

        /** 我的道具 */
        MY_PROPS,

        /** 填写邀请码 */
        INVITATION_CODE,

        /** 意见反馈 */
        FEED_BACK,

        /** 我的认证 */
        AUTHENTICATION,

        /** 守护 */
        GUARD_ME,

        /** 设置 */
        SET
    }

    /**
     * Appends one MineMenuBean to the end of list, so the item order in every returned list is
     * exactly the call order inside the builder. iconRes is typed Any so that it can take both an
     * R.mipmap resource id and a config entry's item.icon as it stands. url and iconUrl default to
     * null when the caller leaves them out.
     */
    private fun addMenuItem(
        list: ArrayList<MineMenuBean>,
        id: MenuItem2?,
        title: String,
        iconRes: Any,
        url: String? = null,
        iconUrl: String? = null
    ) {
        // Every item created through this helper gets false in the fifth constructor slot,
        // whatever the entry or style.
        list.add(MineMenuBean(id, title, iconRes, url, false, iconUrl))
    }

    /**
     * 添加 UI_LL 样式菜单项
     */
    fun addLlMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 优质女神

        if (UserRemarkCache.isFlagEnabled() || !BusinessHelper.checkMenuShow(15)) {
        } else {
            // The condition above has an empty then-branch, so this else runs only when the flag
            // is off AND switch 15 is on. Example: flag false and switch 15 true adds GODDESS;
            // flag true skips it whatever switch 15 says; flag false and switch 15 false also
            // skips it.
            addMenuItem(
                menuList,
                MenuItem2.GODDESS,
                "优质女神",
                iconRes = R.mipmap.tccl_my_icon_goddess_ui6
            )
        }
        // VIP特权
        if (UserRemarkCache.isFlagEnabled() || !BusinessHelper.checkMenuShow(5)) {
        } else {
            // Same inverted gate as GODDESS but on switch 5: VIP is added only when
            // UserRemarkCache.isFlagEnabled() is false and switch 5 is true.
            addMenuItem(menuList, MenuItem2.VIP, "VIP特权", iconRes = R.mipmap.tccl_my_icon_vip_ui6)
        }
        // 我的奖励
        if (UserRemarkCache.isFlagEnabled() && BusinessHelper.checkMenuShow(6)) {
            // INCOME uses the opposite polarity from GODDESS and VIP: it needs the flag on plus
            // switch 6. So for a given flag value this list holds GODDESS/VIP or INCOME, never
            // both. Example: flag true with switches 5, 6 and 15 all on gives INCOME only; flag
            // false with the same switches gives GODDESS and VIP only.
            addMenuItem(
                menuList,
                MenuItem2.INCOME,
                "我的奖励",
                iconRes = R.mipmap.tccl_my_icon_gold_ui6
            )
        }
        // 我的动态
        if (BusinessHelper.checkMenuShow(7)) {
            // MY_DYNAMIC depends on switch 7 alone; the flag is not consulted, so it shows in both
            // flag states.
            addMenuItem(
                menuList,
                MenuItem2.MY_DYNAMIC,
                "我的动态",
                iconRes = R.mipmap.tccl_my_icon_dynamic_ui6
            )
        }
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE follows the bindInviteSwitch field of the UserInfo passed in, not
            // any checkMenuShow switch, so two users under the same config can get different lists
            // here.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_my_add_invite_code_ui6
            )
        }
        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on, so inviteTag 1 forces the
            // entry even with switch 2 off; inviteTag 0 with switch 2 off skips it. info.f1 lands
            // in the url slot positionally, right after the named iconRes argument.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui6,
                info.f1
            )
        }
        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 alone, with no flag or UserInfo test.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_my_icon_dress_ui6
            )
        }
        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // Title and icon are passed positionally here; the resulting item is the same shape as
            // in the named-argument calls around it.
            addMenuItem(menuList, MenuItem2.MY_PROPS, "我的道具", R.mipmap.tccl_my_icon_prop_ui6)
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION depends on switch 10 alone and is placed just before the
            // config-driven entries.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                "我的认证",
                iconRes = R.mipmap.tccl_my_icon_authentication_ui6
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Only boyList entries with type 1 go into this main list (type 2 is read by
            // getBottomMenuList), and a null boyList adds nothing. Each entry keeps its own name,
            // icon and url and gets a null MenuItem2 id. filter keeps boyList order, so the
            // entries land between AUTHENTICATION and VIDEO in that order.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }

        // 视频秀
        if (!UserRemarkCache.isFlagEnabled() && BusinessHelper.checkMenuShow(16)) {
            // VIDEO needs the flag off plus switch 16, the same polarity as GODDESS and the
            // reverse of INCOME.
            addMenuItem(
                menuList,
                MenuItem2.VIDEO,
                "视频秀",
                iconRes = R.mipmap.tccl_app_ic_min_menu_video_cover_ui6
            )
        }

        // 自定义打招呼
        if (!UserRemarkCache.isFlagEnabled() && BusinessHelper.checkMenuShow(17)) {
            // CALL needs the flag off plus switch 17; VIDEO and CALL are tested independently, so
            // either can appear without the other.
            addMenuItem(
                menuList,
                MenuItem2.CALL,
                "自定义打招呼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_hi_ui6
            )
        }

        // 举报中心
        if (BusinessHelper.checkMenuShow(11)) {
            // getBottomMenuList has no UI_LL branch. For this style, the REPORT, FEED_BACK,
            // SERVICE and SET entries are therefore built only here, at the end of the main list.
            addMenuItem(
                menuList,
                MenuItem2.REPORT,
                "举报中心",
                iconRes = R.mipmap.tccl_app_ic_min_menu_report_ui6
            )
        }
        // FEED_BACK (switch 13) is added before SERVICE (switch 12). Item order follows the call
        // order, not the switch numbers, and getBottomMenuList uses the opposite order for these
        // two.
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(
                menuList,
                MenuItem2.FEED_BACK,
                "意见反馈",
                iconRes = R.mipmap.tccl_app_ic_min_menu_feedback_ui6
            )
        }
        // SERVICE depends only on switch 12.
        if (BusinessHelper.checkMenuShow(12)) {
            addMenuItem(
                menuList,
                MenuItem2.SERVICE,
                "在线客服",
                iconRes = R.mipmap.tccl_app_ic_min_menu_service_ui6
            )
        }
        // SET is the last item this builder can add, so when switch 14 is on it always ends the
        // UI_LL list.
        if (BusinessHelper.checkMenuShow(14)) {
            addMenuItem(
                menuList,
                MenuItem2.SET,
                "设置",
                iconRes = R.mipmap.tccl_my_icon_setting_ui6
            )
        }
    }

    /**
     * 添加 UI_HXL 样式菜单项
     */
    fun addHxlMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE is the first possible entry in this style, ahead of every
            // switch-gated item, and depends only on info.bindInviteSwitch.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui12
            )
        }

        // Both branches add GUARD_ME under switch 3 with the same icon. Only the title differs:
        // 我守护的 when the flag is on, 守护我的 when it is off. Code that compares ids cannot tell the
        // two cases apart.
        if (UserRemarkCache.isFlagEnabled()) {
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag on, GUARD_ME is the only item this block can add; GODDESS is never
                // offered in that state.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "我守护的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui12
                )
            }
        } else {
            // 守护我的
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag off, GUARD_ME comes first and GODDESS follows it if switch 15 is
                // on.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "守护我的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui12
                )
            }
            // 优质女神
            if (BusinessHelper.checkMenuShow(15)) {
                // GODDESS is reachable here only in the flag-off branch, matching the flag-off
                // rule the other builders use for it.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_my_icon_goddess_ui12
                )
            }
        }

        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // No url argument is given, so this INVITE item has a null url, unlike the INVITE
            // items built by addLlMenus and addMyMenus.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui12
            )
        }

        // With the flag on, both VIDEO and CALL are skipped; with it off, switches 16 and 17
        // decide each one separately.
        if (UserRemarkCache.isFlagEnabled()) {

        } else {
            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_my_icon_video_cover_ui12
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_my_icon_hi_ui12
                )
            }
        }

        // 每日奖励
        if (BusinessHelper.checkMenuShow(1)) {
            // AWARD is built only here and in addTcclMenus, and only on switch 1; no other builder
            // adds this id.
            addMenuItem(
                menuList,
                MenuItem2.AWARD,
                "每日奖励",
                iconRes = R.mipmap.tccl_my_icon_gold_ui12
            )
        }

        // 会员中心
        if (BusinessHelper.checkMenuShow(5)) {
            // VIP keeps its id and switch 5 but is titled 会员中心, and unlike in addLlMenus and
            // addAyMenus, the flag is not consulted.
            addMenuItem(
                menuList,
                MenuItem2.VIP,
                "会员中心",
                iconRes = R.mipmap.tccl_my_icon_vip_ui12
            )
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS and the entries after it in this builder ignore the flag and UserInfo,
            // depending only on their own switch.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui12
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                "我的道具",
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui12
            )
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                "我的认证",
                iconRes = R.mipmap.tccl_app_ic_min_menu_authentication_ui12
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Config-driven type 1 entries end the UI_HXL main list. Report, service, feedback and
            // settings entries for this style come from getBottomMenuList instead.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 添加 UI_YDD 样式菜单项
     */
    fun addYddMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // The empty then-branch means GODDESS is considered only when the flag is off.
        if (UserRemarkCache.isFlagEnabled()) {
        } else {
            if (BusinessHelper.checkMenuShow(15)) {
                // Reached only when the flag is off and switch 15 is on; this is the first
                // possible item in the UI_YDD list.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_my_icon_goddess_ui7
                )
            }
        }

        // VIP特权
        if (BusinessHelper.checkMenuShow(5)) {
            // VIP here depends on switch 5 only. Unlike addLlMenus and addAyMenus, there is no
            // flag test, so it can appear alongside INCOME.
            addMenuItem(menuList, MenuItem2.VIP, "VIP特权", R.mipmap.tccl_my_icon_vip_ui7)
        }

        // 我的奖励
        if (UserRemarkCache.isFlagEnabled() && BusinessHelper.checkMenuShow(6)) {

            // INCOME requires the flag on and switch 6 on. Example: flag true and switch 6 true
            // adds it; flag false never adds it.
            addMenuItem(
                menuList,
                MenuItem2.INCOME,
                "我的奖励",
                iconRes = R.mipmap.tccl_my_icon_gold_ui7
            )

        }
        // 我的动态
        if (BusinessHelper.checkMenuShow(7)) {
            // MY_DYNAMIC depends on switch 7 alone and comes before INVITATION_CODE in this style.
            addMenuItem(
                menuList,
                MenuItem2.MY_DYNAMIC,
                "我的动态",
                iconRes = R.mipmap.tccl_my_icon_dynamic_ui7
            )
        }
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE follows info.bindInviteSwitch. This builder has no INVITE entry, so
            // inviteTag does not affect the UI_YDD main list beyond the global CacheData update
            // done in getMenuList.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_my_add_invite_code_ui7
            )
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 only.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_my_icon_dress_ui7
            )
        }

        // GUARD_ME is offered only with the flag off. Unlike the UI_HXL, UI_BDXY and UI_FJCL
        // builders, no 我守护的 variant is added when the flag is on.
        if (UserRemarkCache.isFlagEnabled()) {
        } else {
            // 守护我的
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag off and switch 3 on, GUARD_ME (守护我的) sits between MY_DRESS and
                // MY_PROPS in this style.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "守护我的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui7
                )
            }
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS is passed positionally and depends on switch 9 only.
            addMenuItem(menuList, MenuItem2.MY_PROPS, "我的道具", R.mipmap.tccl_my_icon_prop_ui7)
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION depends on switch 10 only and comes just before the config-driven
            // entries.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                "我的认证",
                iconRes = R.mipmap.tccl_my_icon_authentication
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Config type 1 entries end the UI_YDD main list. VIDEO and CALL are not built here;
            // for this style they come from getVideoMenuList. Support entries come from
            // getBottomMenuList.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 添加 UI_FJSL 样式菜单项
     */
    fun addFjslMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {

        // 优质女神
        if (info.b == 0) {
            // This style gates GODDESS on info.b being 0 instead of on UserRemarkCache, and any
            // other value of b skips it whatever switch 15 says.
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_goddess_ui10
                )
            }
        }

        // VIP特权
        if (BusinessHelper.checkMenuShow(5)) {
            // VIP depends on switch 5 only, with no info.b test.
            addMenuItem(menuList, MenuItem2.VIP, "VIP特权", R.mipmap.tccl_app_ic_min_menu_vip_ui10)
        }

        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on. No url is passed, so the
            // item's url is null.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui10
            )
        }
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE comes after INVITE in this style and follows info.bindInviteSwitch.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui10
            )
        }
        // VIDEO and CALL share GODDESS's info.b == 0 test, so with a non-zero b none of the three
        // appear. Example: b = 2 with switches 15, 16 and 17 on adds none of them.
        if (info.b == 0) {

            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_video_cover_ui10
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_hi_ui10
                )
            }
        }

        // 我的奖励
        if (BusinessHelper.checkMenuShow(6)) {
            // INCOME here depends only on switch 6. There is no flag or info.b test, unlike
            // addMyMenus, where INCOME is offered only when b is non-zero.
            addMenuItem(
                menuList,
                MenuItem2.INCOME,
                "我的奖励",
                iconRes = R.mipmap.tccl_app_ic_min_menu_my_award_ui10
            )
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 only.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui10
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // Named arguments let title come after iconRes; argument order does not change the
            // item built.
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui10,
                title = "我的道具"
            )
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION is gated on switch 10 and is the last built-in entry before the
            // config entries.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                iconRes = R.mipmap.tccl_app_ic_min_menu_authentication_ui10,
                title = "我的认证"
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries close the UI_FJSL main list; getBottomMenuList supplies the
            // type 2 entries and the support items for this style.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }

    }

    /**
     * 添加 UI_AY 样式菜单项
     */
    fun addAyMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 优质女神
        if (UserRemarkCache.isFlagEnabled() || !BusinessHelper.checkMenuShow(15)) {
        } else {
            // Same inverted gate as in addLlMenus: GODDESS only when the flag is off and switch 15
            // is on.
            addMenuItem(
                menuList,
                MenuItem2.GODDESS,
                "优质女神",
                iconRes = R.mipmap.tccl_my_icon_goddess_ui8
            )
        }
        // VIP特权
        if (UserRemarkCache.isFlagEnabled() || !BusinessHelper.checkMenuShow(5)) {
        } else {
            // VIP only when the flag is off and switch 5 is on, so it never appears together with
            // INCOME in this style.
            addMenuItem(menuList, MenuItem2.VIP, "VIP特权", iconRes = R.mipmap.tccl_my_icon_vip_ui8)
        }

        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE is placed between VIP and INCOME here, following
            // info.bindInviteSwitch. There is no INVITE entry in this builder.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_my_add_invite_code_ui8
            )
        }

        // 我的奖励
        if (UserRemarkCache.isFlagEnabled() && BusinessHelper.checkMenuShow(6)) {
            // INCOME requires the flag on plus switch 6: the mirror image of the GODDESS and VIP
            // gates above.
            addMenuItem(
                menuList,
                MenuItem2.INCOME,
                "我的奖励",
                iconRes = R.mipmap.tccl_my_icon_gold_ui8
            )
        }

        // 我的动态
        if (BusinessHelper.checkMenuShow(7)) {
            // MY_DYNAMIC depends on switch 7 alone.
            addMenuItem(
                menuList,
                MenuItem2.MY_DYNAMIC,
                "我的动态",
                iconRes = R.mipmap.tccl_my_icon_dynamic_ui8
            )
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 alone.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_my_icon_dress_ui8
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS depends on switch 9 alone; title and icon are positional.
            addMenuItem(menuList, MenuItem2.MY_PROPS, "我的道具", R.mipmap.tccl_my_icon_prop_ui8)
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // The icon is the fourth positional argument, filling iconRes directly without a name.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                "我的认证",
                R.mipmap.tccl_my_icon_authentication_ui8
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries end the UI_AY main list. VIDEO and CALL for this style come
            // from getVideoMenuList, and support entries come from getBottomMenuList.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 添加 UI_MY 样式菜单项
     */
    fun addMyMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {


        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE is the first possible entry in UI_MY and follows
            // info.bindInviteSwitch.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui11
            )
        }

        // With info.b equal to 0, GUARD_ME and GODDESS are offered subject to switches 3 and 15;
        // with any other b, neither is added.
        if (info.b == 0) {

            // 守护我的
            if (BusinessHelper.checkMenuShow(3)) {
                // Here GUARD_ME always uses the 守护我的 title; this builder has no 我守护的 variant.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "守护我的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui11
                )
            }

            // 优质女神
            if (BusinessHelper.checkMenuShow(15)) {
                // GODDESS follows GUARD_ME and, like it, needs b equal to 0.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_goddess_ui11
                )
            }
        }
        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on. info.f1 goes positionally
            // into the url slot, as in addLlMenus.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui11,
                info.f1
            )
        }

        // The else branch makes INCOME and the VIDEO/CALL pair depend on info.b in opposite ways.
        // If b is 0, switches 16 and 17 are checked and INCOME is never added; otherwise only
        // switch 6 is checked. Example: b 1 with switches 6 and 16 on gives INCOME only.
        if (info.b == 0) {
            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                // VIDEO needs b 0 plus switch 16.
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_video_cover_ui11
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                // CALL needs b 0 plus switch 17, independently of VIDEO.
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_hi_ui11
                )
            }
        } else {
            // 我的奖励
            if (BusinessHelper.checkMenuShow(6)) {
                // INCOME is reachable only when info.b is not 0, and then only if switch 6 is on.
                addMenuItem(
                    menuList,
                    MenuItem2.INCOME,
                    "我的奖励",
                    iconRes = R.mipmap.tccl_my_icon_gold_ui11
                )
            }
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS and the entries after it ignore info.b and depend only on their own switch.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui11
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // Named arguments put title after iconRes; the item built is unaffected.
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui11,
                title = "我的道具"
            )
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION is gated on switch 10 and is the last built-in entry before config
            // entries.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                iconRes = R.mipmap.tccl_app_ic_min_menu_authentication_ui11,
                title = "我的认证"
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries close the UI_MY main list; bottom entries for this style come
            // from getBottomMenuList.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 添加 UI_TCCL 样式菜单项
     */
    fun addTcclMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // The empty then-branch means GODDESS is considered only with the flag off.
        if (UserRemarkCache.isFlagEnabled()) {
        } else {
            // 优质女神
            if (BusinessHelper.checkMenuShow(15)) {
                // Added when the flag is off and switch 15 is on, as the first possible item in
                // UI_TCCL.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_goddess_ui9
                )
            }
        }

        // 每日奖励
        if (BusinessHelper.checkMenuShow(1)) {
            // AWARD on switch 1 comes right after GODDESS; only this builder and addHxlMenus build
            // this id.
            addMenuItem(
                menuList,
                MenuItem2.AWARD,
                "每日奖励",
                iconRes = R.mipmap.tccl_app_ic_min_menu_welfare_ui9
            )
        }

        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on, with a null url.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui9
            )
        }

        // Flag on skips both VIDEO and CALL; flag off lets switches 16 and 17 decide each one.
        if (UserRemarkCache.isFlagEnabled()) {

        } else {
            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                // VIDEO needs the flag off plus switch 16.
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_video_cover_ui9
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                // CALL needs the flag off plus switch 17.
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_app_ic_min_menu_hi_ui9
                )
            }
        }
        // In this style INVITATION_CODE comes after VIDEO and CALL, not near the top as in most
        // other builders.
        if (info.bindInviteSwitch) {
            // Follows info.bindInviteSwitch only.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui9
            )
        }

        // 我的动态
        if (BusinessHelper.checkMenuShow(7)) {
            // MY_DYNAMIC depends on switch 7 alone.
            addMenuItem(
                menuList,
                MenuItem2.MY_DYNAMIC,
                "我的动态",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dynamic_ui9
            )
        }
        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 alone.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui9
            )
        }
        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS on switch 9, passed with named arguments.
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui9,
                title = "我的道具"
            )
        }
        // 举报中心
        if (BusinessHelper.checkMenuShow(11)) {
            // getBottomMenuList has no UI_TCCL branch, so REPORT, FEED_BACK and SERVICE for this
            // style are built only in this main list.
            addMenuItem(
                menuList,
                MenuItem2.REPORT,
                "举报中心",
                iconRes = R.mipmap.tccl_app_ic_min_menu_report_ui9
            )
        }
        // 问题反馈
        if (BusinessHelper.checkMenuShow(13)) {
            // FEED_BACK keeps its id and switch 13 but is titled 问题反馈 in this style.
            addMenuItem(
                menuList,
                MenuItem2.FEED_BACK,
                "问题反馈",
                iconRes = R.mipmap.tccl_app_ic_min_menu_feedback_ui9
            )
        }
        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION on switch 10 comes before the config entries, after the support items
            // REPORT and FEED_BACK.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                iconRes = R.mipmap.tccl_app_ic_min_menu_authentication_ui9,
                title = "我的认证"
            )
        }
        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries are inserted between AUTHENTICATION and SERVICE here, in
            // boyList order.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
        // 在线客服
        if (BusinessHelper.checkMenuShow(12)) {
            // SERVICE is added after the config entries, so when switch 12 is on it is always the
            // last item of the UI_TCCL list.
            addMenuItem(
                menuList,
                MenuItem2.SERVICE,
                "在线客服",
                iconRes = R.mipmap.tccl_app_ic_min_menu_service_ui9
            )
        }

    }

    /**
     * 添加 UI_BDXY 样式菜单项
     */
    fun addBdxyMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE is the first possible entry in UI_BDXY and follows
            // info.bindInviteSwitch.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui_bdxy
            )
        }

        // Same split as addHxlMenus: both branches add GUARD_ME on switch 3 with the same icon.
        // Only the title changes with the flag.
        if (UserRemarkCache.isFlagEnabled()) {
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag on, this GUARD_ME (我守护的) is the only item the block can add.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "我守护的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui_bdxy
                )
            }
        } else {
            // 守护我的
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag off, GUARD_ME is titled 守护我的 and GODDESS may follow.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "守护我的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui_bdxy
                )
            }
            // 优质女神
            if (BusinessHelper.checkMenuShow(15)) {
                // GODDESS is reachable only in the flag-off branch and needs switch 15.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_my_icon_goddess_ui_bdxy
                )
            }
        }
        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on, with a null url.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui_bdxy
            )
        }

        // Flag on skips VIDEO and CALL; flag off tests switches 16 and 17 separately.
        if (UserRemarkCache.isFlagEnabled()) {

        } else {
            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                // VIDEO needs the flag off plus switch 16.
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_my_icon_video_cover_ui_bdxy
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                // CALL needs the flag off plus switch 17.
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_my_icon_hi_ui_bdxy
                )
            }
        }

        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 only.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui_bdxy
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS on switch 9, passed with named arguments.
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui_bdxy,
                title = "我的道具"
            )
        }

        // 我的认证
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION on switch 10 is the last built-in entry before config entries.
            addMenuItem(
                menuList,
                MenuItem2.AUTHENTICATION,
                iconRes = R.mipmap.tccl_app_ic_min_menu_authentication_ui_bdxy,
                title = "我的认证"
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries close the UI_BDXY main list; the bottom list for this style
            // comes from getBottomMenuList.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 添加 UI_FJCL 样式菜单项
     */
    fun addFjclMenus(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 填写邀请码
        if (info.bindInviteSwitch) {
            // INVITATION_CODE is the first possible entry in UI_FJCL and follows
            // info.bindInviteSwitch.
            addMenuItem(
                menuList,
                MenuItem2.INVITATION_CODE,
                "填写邀请码",
                iconRes = R.mipmap.tccl_app_ic_min_menu_code_ui_fjcl
            )
        }

        // Same split as addHxlMenus and addBdxyMenus: GUARD_ME on switch 3 in both branches, with
        // the title chosen by the flag.
        if (UserRemarkCache.isFlagEnabled()) {
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag on, only this GUARD_ME (我守护的) can be added from the block.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "我守护的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui_fjcl
                )
            }
        } else {
            // 守护我的
            if (BusinessHelper.checkMenuShow(3)) {
                // With the flag off, GUARD_ME is titled 守护我的 and GODDESS may follow.
                addMenuItem(
                    menuList,
                    MenuItem2.GUARD_ME,
                    "守护我的",
                    iconRes = R.mipmap.tccl_my_icon_guard_ui_fjcl
                )
            }
            // 优质女神
            if (BusinessHelper.checkMenuShow(15)) {
                // GODDESS needs the flag off and switch 15 on.
                addMenuItem(
                    menuList,
                    MenuItem2.GODDESS,
                    "优质女神",
                    iconRes = R.mipmap.tccl_my_icon_goddess_ui_fjcl
                )
            }
        }
        // 邀请有礼
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // INVITE is added when inviteTag equals 1 or switch 2 is on, with a null url.
            addMenuItem(
                menuList,
                MenuItem2.INVITE,
                "邀请有礼",
                iconRes = R.mipmap.tccl_app_ic_min_menu_invite_ui_fjcl
            )
        }

        // Flag on skips VIDEO and CALL; flag off tests switches 16 and 17 separately.
        if (UserRemarkCache.isFlagEnabled()) {

        } else {
            // 视频秀
            if (BusinessHelper.checkMenuShow(16)) {
                // VIDEO needs the flag off plus switch 16.
                addMenuItem(
                    menuList,
                    MenuItem2.VIDEO,
                    "视频秀",
                    iconRes = R.mipmap.tccl_my_icon_video_cover_ui_fjcl
                )
            }

            // 自定义打招呼
            if (BusinessHelper.checkMenuShow(17)) {
                // CALL needs the flag off plus switch 17.
                addMenuItem(
                    menuList,
                    MenuItem2.CALL,
                    "自定义打招呼",
                    iconRes = R.mipmap.tccl_my_icon_hi_ui_fjcl
                )
            }
        }


        // 我的装扮
        if (BusinessHelper.checkMenuShow(8)) {
            // MY_DRESS depends on switch 8 only.
            addMenuItem(
                menuList,
                MenuItem2.MY_DRESS,
                "我的装扮",
                iconRes = R.mipmap.tccl_app_ic_min_menu_dress_ui_fjcl
            )
        }

        // 我的道具
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS on switch 9 is the last built-in entry in this builder, placed just before
            // the config entries.
            addMenuItem(
                menuList,
                MenuItem2.MY_PROPS,
                iconRes = R.mipmap.tccl_app_ic_min_menu_prop_ui_fjcl,
                title = "我的道具"
            )
        }

        // 配置页菜单
        ResourceConfig.boyList?.let { boyList ->
            val routeMenuList = boyList.filter { it.type == 1 }
            // Type 1 config entries end the UI_FJCL main list; bottom entries come from
            // getBottomMenuList.
            routeMenuList.forEach { item ->
                addMenuItem(menuList, null, item.name, item.icon, item.url)
            }
        }
    }

    /**
     * 获取个人菜单列表
     */
    fun getMenuList(info: UserInfo): List<MineMenuBean> {
        // A new list on every call; the chosen builder fills it in place, and the same ArrayList
        // is returned typed as List.
        val menuList = ArrayList<MineMenuBean>()
        // Side effect before building: the global CacheData.inviteTag is overwritten with whether
        // inviteTag equals 1. For example, 1 sets true, while 0 or 2 set false. Calling an
        // add…Menus builder directly does not update it.
        CacheData.inviteTag = info.inviteTag == 1


        // Exactly one builder runs per call, chosen by the style at call time. Any style not
        // listed, or a channelType that matches none, falls to the else branch and yields an empty
        // list.
        when (ChannelConfig2.channelType) {
            UiStyle.UI_LL -> addLlMenus(menuList, info)
            UiStyle.UI_YDD -> addYddMenus(menuList, info)
            UiStyle.UI_AY -> addAyMenus(menuList, info)
            UiStyle.UI_TCCL -> addTcclMenus(menuList, info)
            UiStyle.UI_FJSL -> addFjslMenus(menuList, info)
            UiStyle.UI_MY -> addMyMenus(menuList, info)
            UiStyle.UI_HXL -> addHxlMenus(menuList, info)
            UiStyle.UI_BDXY -> addBdxyMenus(menuList, info)
            UiStyle.UI_FJCL -> addFjclMenus(menuList, info)
            else -> {}
        }

        // Holds only the items the chosen builder appended, in call order. An empty list means no
        // switch or field let any entry through, or that the style has no builder.
        return menuList
    }

    /**
     * 获取个人底部菜单列表
     */
    fun getBottomMenuList(info: UserInfo): List<MineMenuBean> {
        // Fresh list per call. Seven styles have branches here; any other style, including UI_LL
        // and UI_TCCL, gets an empty list.
        val menuList = ArrayList<MineMenuBean>()
        when (ChannelConfig2.channelType) {
            // Every branch has the same layout: type 2 config entries first in boyList order, then
            // REPORT (11), SERVICE (12), FEED_BACK (13) and SET (14), each checked on its own
            // switch. Only the icons and some titles differ by style.
            UiStyle.UI_YDD -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    // Only type 2 entries go here. Each boyList entry has a single type, so it
                    // lands in at most one of the main and bottom lists.
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    // REPORT in the bottom list uses switch 11, the same switch addLlMenus and
                    // addTcclMenus use for their main-list REPORT.
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui7
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui7
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui7
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    // SET is titled 设置 in the UI_YDD and UI_AY branches and 更多设置 in the other
                    // five.
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui7
                    )
                }
            }

            // Same layout as UI_YDD, with the style's ui8 icons.
            UiStyle.UI_AY -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui8
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui8
                    )
                }

                // 帮助与反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    // FEED_BACK keeps its id and switch 13 but is titled 帮助与反馈 in this style.
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "帮助与反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui8
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui8
                    )
                }
            }

            // Same layout, with ui10 icons.
            UiStyle.UI_FJSL -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui10
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui10
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui10
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    // SET is titled 更多设置 here, unlike in the UI_YDD and UI_AY branches.
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "更多设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui10
                    )
                }
            }

            // Same layout, with ui11 icons.
            UiStyle.UI_MY -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui11
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui11
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui11
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "更多设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui11
                    )
                }
            }

            // Same layout, with ui12 icons.
            UiStyle.UI_HXL -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui12
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui12
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui12
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "更多设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui12
                    )
                }
            }

            // Same layout, with the style's bdxy icons.
            UiStyle.UI_BDXY -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui_bdxy
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui_bdxy
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui_bdxy
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "更多设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui_bdxy
                    )
                }
            }

            // Same layout, with the style's fjcl icons.
            UiStyle.UI_FJCL -> {
                // 配置页菜单
                ResourceConfig.boyList?.let { boyList ->
                    val routeMenuList = boyList.filter { it.type == 2 }
                    routeMenuList.forEach { item ->
                        addMenuItem(menuList, null, item.name, item.icon, item.url)
                    }
                }

                // 举报中心
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.REPORT,
                        "举报中心",
                        iconRes = R.mipmap.tccl_my_icon_report_ui_fjcl
                    )
                }

                // 在线客服
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SERVICE,
                        "在线客服",
                        iconRes = R.mipmap.tccl_my_icon_help_ui_fjcl
                    )
                }

                // 意见反馈
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.FEED_BACK,
                        "意见反馈",
                        iconRes = R.mipmap.tccl_my_icon_feedback_ui_fjcl
                    )
                }

                // 设置
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.SET,
                        "更多设置",
                        iconRes = R.mipmap.tccl_my_icon_setting_ui_fjcl
                    )
                }
            }

            else -> {}
        }
        // Empty for styles without a branch, or when boyList is null and every support switch is
        // off.
        return menuList
    }

    /**
     * Builds the separate VIDEO/CALL list, which is filled only for UI_YDD and UI_AY, the two
     * styles whose main-list builders do not build those entries. Every other style gets an empty
     * list. Neither UserRemarkCache nor info is consulted, so switches 16 and 17 alone decide.
     */
    fun getVideoMenuList(info: UserInfo): List<MineMenuBean> {
        val menuList = ArrayList<MineMenuBean>()

        // Only UI_YDD and UI_AY have branches; a style that builds VIDEO/CALL in its main list
        // falls to else here and gets nothing.
        when (ChannelConfig2.channelType) {
            UiStyle.UI_YDD -> {
                // 视频秀
                if (BusinessHelper.checkMenuShow(16)) {
                    // VIDEO on switch 16 only. Unlike most main-list builders, there is no flag
                    // test, so it appears even when UserRemarkCache.isFlagEnabled() is true.
                    addMenuItem(
                        menuList,
                        MenuItem2.VIDEO,
                        "视频秀",
                        iconRes = R.mipmap.tccl_my_icon_video_cover_ui7
                    )
                }

                // 自定义打招呼
                if (BusinessHelper.checkMenuShow(17)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.CALL,
                        "自定义打招呼",
                        iconRes = R.mipmap.tccl_my_icon_hi_ui7
                    )
                }

            }

            // Same two entries as UI_YDD, using the style's ui8 icons.
            UiStyle.UI_AY -> {
                // 视频秀
                if (BusinessHelper.checkMenuShow(16)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.VIDEO,
                        "视频秀",
                        iconRes = R.mipmap.tccl_my_icon_video_cover_ui8
                    )
                }

                // 自定义打招呼
                if (BusinessHelper.checkMenuShow(17)) {
                    addMenuItem(
                        menuList,
                        MenuItem2.CALL,
                        "自定义打招呼",
                        iconRes = R.mipmap.tccl_my_icon_hi_ui8
                    )
                }
            }

            else -> {}
        }
        // Returns zero, one or two items: VIDEO first, then CALL, depending on switches 16 and 17.
        return menuList
    }


}
