/*
 * Holds cached login, profile, verification, beauty and filter, link and feature-switch values as
 * properties of a single Kotlin object. Each property is delegated to a Preference built from a
 * string key and a default value. Callers read and assign these properties directly, and every get
 * and set goes through that delegate. The key string, not the property name, ties a value to its
 * entry. The properties carry no logic of their own and need no particular call order.
 */
package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.ycm.live.utils.Preference
import java.util.ArrayList

/**
 * Because this is an object, each Preference delegate is created once, when CacheData is first
 * used, and every caller in the process shares it.
 */
object CacheData {

    var rewardUrl: String by Preference("rewardUrl", "")
    var NoReplyData: String by Preference("NoReplyData", "")
    var whoLookMecontent: String by Preference("whoLookMecontent", "")
    var whoLookMeNum: Int by Preference("whoLookMeNum", 0)
    var issendgiftip: Boolean by Preference("issendgiftip", true)
    /**
     * The key is isBindForeground2, not the property name. Renaming the property keeps the stored
     * value, but changing the key string points it at a different entry.
     */
    var goHomeOnResume: Boolean by Preference("isBindForeground2", false)
    var ischattag: Boolean by Preference("ischattag", true)
    var isremarktip: Boolean by Preference("isremarktip", true)
    var login_phone: String by Preference("login_phone", "")
    var isfirstshowaccost: Boolean by Preference("isfirstshowaccost", false)
    var useranim_msg: String by Preference("useranim_msg", "")
    var useranim_num: Int by Preference("useranim_num", 0)
    var useranim_page: Int by Preference("useranim_page", 0)
    var accost_num: Int by Preference("accost_num", 0)
    var accost_msg: String by Preference("accost_msg", "")
    var wxlogin: Int by Preference("wxlogin", 0)
    var loginstate: Int by Preference("loginstate", 0)
    /**
     * isLogin, mUserId, mToken and mSig use snake_case keys such as login_status and user_id, so
     * searching for the property name will not find the key.
     */
    var isLogin: Boolean by Preference("login_status", false)
    var mUserId: Long by Preference("user_id", 0L)
    var mToken: String by Preference("user_token", "")
    var mSig: String by Preference("user_im_sig", "")
    var mAvatar: String by Preference("user_avatar", "")
    var mAvatarReview: String by Preference("mAvatarReview", "")
    var mSex: Int by Preference("sex", 0)
    var msgAuth: Int by Preference("msgAuth", 0)
    var mNick: String by Preference("user_nick", "")
    var mOssPath: String by Preference("oss_path", "")
    var mUserLv: Int by Preference("user_level", 0)
    var mUserAvatarLv: Int by Preference("avatar_level", 0)
    /**
     * The default is -1 rather than 0, so a login type that was never stored can be told apart
     * from a stored 0.
     */
    var loginType: Int by Preference("loginType", -1)
    var account: String by Preference("account", "")
    var loginAppId: String by Preference("loginAppId", "")
    var realNameVerifyRefuse: String by Preference("realNameVerifyRefuse", "")
    var videoVerifyRefuse: String by Preference("videoVerifyRefuse", "")
    /**
     * Both verification states default to -1, which keeps an unset state apart from a stored 0.
     */
    var videoVerifyState: Int by Preference("videoVerifyState", -1)
    var realNameVerifyState: Int by Preference("realNameVerifyState", -1)
    /**
     * Held as a raw string. Any JSON parsing of it happens in callers, not in this object.
     */
    var myOrderJson: String by Preference("myOrderJson", "")
    var mUserBalance: Long by Preference("user_balance", 0L)
    var Dynamic_unreadNum: Long by Preference("Dynamic_unreadNum", 0L)
    /**
     * Unlike the other string entries, this one defaults to the non-empty string 1 rather than an
     * empty string.
     */
    var chat_img_tag: String by Preference("chat_img_tag", "1")
    var order_matchid: String by Preference("order_matchid", "")
    var isanswer: Boolean by Preference("isanswer", false)
    var iscall: Boolean by Preference("iscall", false)
    var iswindow: Boolean by Preference("iswindow", false)
    /**
     * These three entries default to 100, while the Man entries further down default to 50. They
     * use separate keys, so each set keeps its own values.
     */
    var beautyLevel: Int by Preference("beauty_level", 100) //磨皮
    var beautyWhite: Int by Preference("beauty_white", 100) //美白
    var beautyRuddy: Int by Preference("beauty_ruddy",100)  //红润
    var firstintimacy: Boolean by Preference("firstintimacy", true)
    var isFirstindexbg: Boolean by Preference("isFirstindexbg", true)// 第一次进入消息列表，有引导浮层
    var msg_topnew: String by Preference("msg_topnew", "")
    var dynamicid: String by Preference("dynamicid", "")
    var isFirstsend: Boolean by Preference("isFirstsend", true)//第一次私信新人
    /**
     * This is the only collection entry. Its default is an empty java.util.ArrayList, created once
     * with the delegate. The property is typed as the read-only List, so callers replace the whole
     * list by assignment instead of adding to it through this type.
     */
    var chat_banner: List<BannerBean> by Preference("chat_banner", ArrayList<BannerBean>())

    var timestamp: Long by Preference("timestamp", 0L)
    var isclosepush: Boolean by Preference("isclosepush", false)

    /**
     * The key is spelled INVITEURL in upper case. Any code that reaches this entry by key must use
     * that exact spelling.
     */
    var inviteUrl: String by Preference("INVITEURL", "")
    var helpCenterUrl:String by Preference("helpCenterUrl", "")
    var mShareUrl: String by Preference("share_url", "")
    var serviceUrl: String by Preference("web_url_service", "")
    var personalInfoOfProctolUrl: String by Preference("personalInfoOfProctolUrl", "")
    var infoSharingOfProctolUrl: String by Preference("infoSharingOfProctolUrl", "")
    var selfIntraditionExample: String by Preference("selfIntraditionExample", "")
    var userLevPageUrl: String by Preference("userLevPageUrl", "")
    var videoCoverUrl: String by Preference("videoCoverUrl", "")

 //  美颜
    var beauty1 : Int by Preference("beauty_byte_1",50)
    /**
     * Like beauty1 above, each beautyN is stored under beauty_byte_N with the same N. Adding an
     * entry means choosing the next unused suffix so it does not collide with an existing key.
     */
    var beauty2 : Int by Preference("beauty_byte_2",30)
    var beauty3 : Int by Preference("beauty_byte_3",65)
    var beauty4 : Int by Preference("beauty_byte_4",60)
    var beauty5 : Int by Preference("beauty_byte_5",60)
    var beauty6 : Int by Preference("beauty_byte_6",57)
    var beauty7 : Int by Preference("beauty_byte_7",55)
    var beauty8 : Int by Preference("beauty_byte_8",60)
    var beauty9 : Int by Preference("beauty_byte_9",60)
    var beauty10 : Int by Preference("beauty_byte_10",50)
    var beauty11 : Int by Preference("beauty_byte_11",50)
    var beauty12 : Int by Preference("beauty_byte_12",50)
    var beauty13 : Int by Preference("beauty_byte_13",57)
    var beauty14 : Int by Preference("beauty_byte_14",50)
    var beauty15 : Int by Preference("beauty_byte_15",50)
    /**
     * The last two beauty entries default to 0, whereas beauty1 to beauty15 default to values
     * between 30 and 65.
     */
    var beauty16 : Int by Preference("beauty_byte_16",0) //口红
    var beauty17 : Int by Preference("beauty_byte_17",0) //腮红

//    滤镜

    var filter_1 : Int by Preference("Filter_byte_1", 0)  //原片
    /**
     * Each filter_N is stored under Filter_byte_N, with a capital F. filter_1 to filter_11 default
     * to 0, and only filter_12 starts at 30.
     */
    var filter_2 : Int by Preference("Filter_byte_2", 0)  //黑白
    var filter_3 : Int by Preference("Filter_byte_3", 0)  //白皙
    var filter_4 : Int by Preference("Filter_byte_4", 0)  //粉嫩
    var filter_5 : Int by Preference("Filter_byte_5", 0)  //日辅
    var filter_6 : Int by Preference("Filter_byte_6", 0)  //香气
    var filter_7 : Int by Preference("Filter_byte_7", 0)  //清透
    var filter_8 : Int by Preference("Filter_byte_8", 0)  //初恋
    var filter_9 : Int by Preference("Filter_byte_9", 0)  //朦胧
    var filter_10 : Int by Preference("Filter_byte_10",0) //蜜糖
    var filter_11 : Int by Preference("Filter_byte_11",0) //鲜明
    var filter_12 : Int by Preference("Filter_byte_12",30) //冷色

    /**
     * filter_select and filter_select2 have their own keys, with defaults of 20 and 33. Nothing in
     * this object derives them from the filter_N entries.
     */
    var filter_select : Int by Preference("filter_select",20)
    var filter_select2 : Int by Preference("filter_select2",33)

//个人中心H5地址
    var goidlogH5 : String by Preference("goidlogH5" , "")  //目标和动力
    var payH5: String by Preference("payH5","") //充值中心

    /**
     * loginNumber, userPhoneNumber, setPhoneNumber and login_phone are four distinct keys, so
     * writing one leaves the other three unchanged.
     */
    var loginNumber: String by Preference("loginNumber","") //存储手机号登录的手机号码
    var userPhoneNumber:String by Preference("userPhoneNumber","") //绑定手机号码返回的手机号码
    var unReadMsg:Long by Preference("unReadMsg",0) //未读消息数量

    var isAgree:Boolean by Preference("isAgree",false) //同意相关阅读
    var isShowGetMoneyDialog:Boolean by Preference("isShowGetMoneyDialog",false) //显示领取签到奖励dialog

    var mInviteUserId: String by Preference("InviteUserId", "")//保存被邀请人的id
    var mAge: String by Preference("mAge", "") // 保存出生日期

    /**
     * The default is true, so a reader sees the network as available until false is stored.
     */
    var hasNetwork: Boolean by Preference("has_network",true)//保存网络可用状态

    //女神认证,verifyType：3 微信认证 1 手机认证 2查看详情
    // -1用于判断是否看过认证结果dialog
    var verifyType:Int by Preference("verifyType",-1)
    var realName: String by Preference("realName","") //真实名称
    var authUrl: String by Preference("authUrl","") //explainWeb用来跳转的h5链接
    // 微信或者手机认证
    var verifyPhotoPathUrl: String by Preference("verifyPhotoPathUrl","") //保存女神认证审核通过后的录制视频路径
    var nowPhotoPathUrl:String by Preference("nowPhotoPathUrl","")
    var showVerifyGirlDialog:Boolean by Preference("showVerifyGirlDialog",true)//女神认证显示弹窗判断
    var newVerifyGirlHeadLocal:Boolean by Preference("newVerifyGirlHeadLocal",false)

    var rgTime: Long by Preference("rgTime",0L)

    var setPhoneNumber:String by Preference("setPhoneNumber","")// 设置里面修改手机号
    var setWeChatId:String by Preference("setWeChatId","")  //公众号ID


    /**
     * isVip and vipExpirationTime are stored separately, and nothing here derives the flag from
     * the expiry time or the other way round.
     */
    var isVip:Boolean by Preference("isVip",false) //是否是vip
    var vipExpirationTime:Long by Preference("vipExpirationTime",0L) //vip到期时间
    var isRechargeVipSuccess:Boolean by Preference("isRechargeVipSuccess",false) //是否充值VIP成功
    /**
     * This key is distinct from videoCoverUrl above despite the similar spelling, so the two hold
     * separate values.
     */
    var videoConverUrl:String by Preference("videoConverUrl","")//保存视频认证时候的封面图
    var resetUrl:String by Preference("resetUrl","")//保存女神审核标杆地址
    var vipAgreement:String by Preference("vipAgreement","")//保存vip协议地址
    var userCharmLevel: Int by Preference("userCharmLevel",0)//保存用户女神分等级

    var showRemindDialog: Boolean by Preference("showRemindDialog",false)//显示广告提示弹窗（视频语音）
    var remindChatDialog: Boolean by Preference("remindChatDialog",false)//显示广告提示弹窗

    var advertiseExpirationTime:String by Preference("advertiseExpirationTime","")//广告位过期时间
    var advertisePictureUrl:String by Preference("advertisePictureUrl","")//广告位图片地址
    var advertiseJumpUrl:String by Preference("advertiseJumpUrl","")//广告位跳转地址

    var activityQiXiValue:Long by Preference("activityQiXiValue",0L)//活动开关
    var actDialogPicUrl:String by Preference("actDialogPicUrl","")//活动图片地址
    var actDialogPicJumpUrl:String by Preference("actDialogPicJumpUrl","")//活动跳转地址
    var activityQiXiShow:Boolean by Preference("activityQiXiShow",false)//活动是否显示
    var actDownloadPictureUrl:String by Preference("actDownloadPictureUrl","")//活动下载图

    /**
     * As with isVip, the SVIP flag and its expiry time are independent keys that callers update on
     * their own.
     */
    var isSVip: Boolean by Preference("isSVip",false)
    var svipExpirationTime : Long by Preference("svipExpirationTime",0L)
    /**
     * Declared as a nullable Int? even though its default is 0, so readers must handle null at the
     * type level.
     */
    var svipDisturbSwitch : Int? by Preference("svipDisturbSwitch",0)

    var uploadRecharge: Boolean by Preference("uploadRecharge",false)

    /**
     * The four customer entries are independent keys. A write to one leaves the others holding
     * whatever they held before.
     */
    var customerName: String by Preference("customerName","")
    var customerId: Long by Preference("customerId",0)// 聊一聊客服ID
    var customerSex: Int by Preference("customerSex",0)
    var customerIcon: String by Preference("customerIcon","")

    var loginVerifyState:Int by Preference("loginVerifyState",0)
    var qualityGoddessUrl:String by Preference("qualityGoddessUrl","")

    /**
     * These five switches all default to false, and each is read and written under its own key.
     */
    var permissionHomeStatus: Boolean by Preference("permissionHomeStatus",false)// 首页在线，在聊曝光布局
    var permissionHomeLocalStatus: Boolean by Preference("permissionHomeLocalStatus",false)// 首页同城
    var permissionLoginStatus: Boolean by Preference("permissionLoginStatus",false)// 一键启动逻辑
    var permissionFindTotalStatus: Boolean by Preference("permissionFindTotalStatus",false)//搜索功能独立开关
    var checkCheatSwitch: Boolean by Preference("checkCheatSwitch",false)// 是否检测刷单行为

    var showHomeOnlineNotify: Boolean by Preference("showHomeOnlineNotify",false)// 首页显示开启消息通知引导

    var forbidSendGift: Boolean by Preference("forbidSendGift",false)// 禁止发送礼物

    var myDeviceData: String by Preference("myDeviceData","")// 通话推荐列表我的设备数据

    var usefulCallCoins: Long by Preference("usefulCallCoins",0)// 有效充值

    /**
     * This is one of the few switches here that defaults to true rather than false.
     */
    var isCloseRecommend: Boolean by Preference("isCloseRecommend",true)
    //存储华为各个模型的作者信息
    var showHuaWeiAuthorInfo:String by Preference("showHuaWeiAuthorInfo","")

    /**
     * These keys carry a _man suffix, which keeps them separate from beauty_level, beauty_white
     * and beauty_ruddy.
     */
    var beautyLevelMan : Int by Preference("beauty_level_man", 50)
    var beautyWhiteMan : Int by Preference("beauty_white_man", 50)
    var beautyRuddyMan : Int by Preference("beauty_ruddy_man", 50)

    var showPhoneLogin: Boolean by Preference("showPhoneLogin",false)// 显示电话登录
    var isCheckServer: Boolean by Preference("isCheckServer",false)// 设置里面查询网络接口
    var isUpdateSelfInfo: Boolean by Preference("isUpdateSelfInfo",false)// 编辑资料
    /**
     * Stored as a single string. Any structure inside it is built and parsed by callers.
     */
    var selfInfo: String by Preference("selfInfo","")// 保存开场引导数据本地
    var videoTime: Int by Preference("videoTime",0)// 视频认证时长
    var callInfo: String by Preference("callInfo","")// 首次拨打视频的所有信息
    var hasAgreeConnect:String by Preference("hasAgreeConnect","")//是否查看过同意相关
    var isSecondStaySex: Boolean by Preference("isSecondStaySex",false)// 二次引导相关
    var secondStaySexTip: String by Preference("secondStaySexTip","")
    var secondStayInfo: String by Preference("secondStayInfo","")
    var secondStayInfoMan: String by Preference("secondStayInfoMan","")
    /**
     * The three read-report strings use separate keys. readReportInfo is not combined from
     * readMyReportInfo and readOtherReportInfo anywhere in this object.
     */
    var readReportInfo: String by Preference("readReportInfo","")//保存已读的举报信息
    var readMyReportInfo: String by Preference("readMyReportInfo","")//保存已读的举报信息(用户接收)
    var readOtherReportInfo: String by Preference("readOtherReportInfo","")//保存已读的举报信息(用户发送)
    /**
     * The two unread flags are independent booleans that nothing here derives from the report
     * strings above.
     */
    var hasUnreadReport:Boolean by Preference("hasUnreadReport",false)//是否有未读的举报信息通知
    var hasOtherUnreadReport:Boolean by Preference("hasOtherUnreadReport",false)//是否有收到的举报信息内容并且未读的举报信息通知
    var authTag:Int by Preference("authTag",1)

    var inviteUrlPath: String by Preference("inviteUrlPath","") //全民合伙推广h5游戏的地址
    var loveStoryInfo: String by Preference("loveStoryInfo","") // 恋爱故事

    var reportLogData: Boolean by Preference("reportLogData",false)//是否需要调用接口上报json文件

    var inviteTag : Boolean by Preference("inviteTag",false)//是否显示跳转全民合伙人

    var chatSortTips : Boolean by Preference("chatSortTips", true)//是否显示排序tips

    /**
     * The default is 0L, so reading 0 cannot be told apart from a stored time of 0.
     */
    var appInstallTime: Long by Preference("appInstallTime",0L) // 记录app第一次安装的时间

    var showFamily : Boolean by Preference("showFamily", false)//显示公会
    //首页视频付费弹窗展示
    var remindVideoDialog: Boolean by Preference("remindChatDialog",false)//显示广告提示弹窗
    /**
     * Kept as a raw string. Decoding the menu configuration is left to the code that reads it.
     */
    var minePageMenuConfig: String by Preference("minePageMenuConfig", "") //我的页面菜单配置
}
