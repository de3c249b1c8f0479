/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method binds one POST path to a
 * request object, which the configured converter serializes as the body. It returns an RxJava
 * Observable of the decoded reply. Most replies are wrapped in HttpResult or HttpResult2, with the
 * payload type given as the generic argument; trackEvent alone returns a bare Object. No state is
 * kept here: a Retrofit instance with an RxJava call adapter builds the implementation, and each
 * request is sent only when its returned Observable is subscribed.
 */
package com.jaltavel.baselibrary.utils.http.api;

import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.CollectRequest;
import com.jaltavel.baselibrary.bean.CydevexDetailData;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.EmoteHotImgData;
import com.jaltavel.baselibrary.bean.EmoteSearchReq;
import com.jaltavel.baselibrary.bean.EventReportReq;
import com.jaltavel.baselibrary.bean.FamilyConfigData;
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse;
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo;
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.FamilyOnlineData;
import com.jaltavel.baselibrary.bean.FamilyReq;
import com.jaltavel.baselibrary.bean.FamilyTaskInfo;
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.FamilyUserInfo;
import com.jaltavel.baselibrary.bean.ForceRecallRequest;
import com.jaltavel.baselibrary.bean.GetRedDataResponse;
import com.jaltavel.baselibrary.bean.GetRedRequest;
import com.jaltavel.baselibrary.bean.GiftListInfo;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.GiftWithTab;
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.GivePropFamilyResponse;
import com.jaltavel.baselibrary.bean.GivePropRequest;
import com.jaltavel.baselibrary.bean.GivePropResponse;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.IntimacyBean;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MessageYiDunData;
import com.jaltavel.baselibrary.bean.JaldeVikInfo;
import com.jaltavel.baselibrary.bean.MoreFunctionConfig;
import com.jaltavel.baselibrary.bean.MoreFunctionRequest;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.PictureStatusReq;
import com.jaltavel.baselibrary.bean.PictureStatusRsp;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest;
import com.jaltavel.baselibrary.bean.RedDotRequest;
import com.jaltavel.baselibrary.bean.RedIdList;
import com.jaltavel.baselibrary.bean.RedPacketInfo;
import com.jaltavel.baselibrary.bean.ReportBugRequest;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RoomCreateRsp;
import com.jaltavel.baselibrary.bean.RoomFinishRep;
import com.jaltavel.baselibrary.bean.RoomIdReq;
import com.jaltavel.baselibrary.bean.RoomMicInviteReq;
import com.jaltavel.baselibrary.bean.RoomMicLockReq;
import com.jaltavel.baselibrary.bean.RoomMicMuteReq;
import com.jaltavel.baselibrary.bean.RoomMicReq;
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp;
import com.jaltavel.baselibrary.bean.SendFamilyMessageRequest;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendGiftFamily;
import com.jaltavel.baselibrary.bean.SendImMessageRequest;
import com.jaltavel.baselibrary.bean.SendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SendMessageShortcutReq;
import com.jaltavel.baselibrary.bean.SendMessageLantaRenReq;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.SendRedResponse;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.TopicDetail;
import com.jaltavel.baselibrary.bean.TopicId;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.VideoShowRespond;
import com.jaltavel.baselibrary.bean.WishAddRequest;
import com.jaltavel.baselibrary.bean.WishDeleteRequest;
import com.jaltavel.baselibrary.bean.WishGift;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WishListResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit resolves paths that begin with a slash (recallPinMessage, destroyRoom,
 * requestServerTime) against the host root and appends the rest to the base URL's path, so a base
 * URL with a path segment only affects the latter group. The two mute methods share live/mic/mute
 * but send different body classes. uploadEventReport and trackEvent likewise share one path.
 * Whether a method uses HttpResult or HttpResult2 decides how the reply is parsed, so swapping the
 * wrapper on an existing method changes what callers receive.
 */
public interface ApiServiceNew {
    //语音房赠送礼物
    @POST("core/chatRoom/sendGift")
    Observable<HttpResult<Gold>> sendGiftLantaRen(@Body SendGiftFamily giftFamily);

    /**
     * 赠送礼物
     *
     * @param body 用户ID和礼物ID
     */

    @POST("core/sendGift")
    Observable<HttpResult<Gold>> sendGift(@Body SendGift body);
    /**
     * Family gift sending takes the same SendGiftFamily body as sendGiftLantaRen and returns the
     * same Gold result as sendGift, so a change to SendGiftFamily also changes the voice-room
     * request. Only the path separates the family and chat-room variants.
     */
    @POST("core/family/sendGift")
    Observable<HttpResult<Gold>> sendGiftFamily(@Body SendGiftFamily body);
    //亲密度签到
    @POST("core/intimacy/sign")
    Observable<HttpResult2<Object>> intimacySign(@Body LongLongRequest body);

    /**
     * This method has no parameter, so Retrofit sends the POST with an empty body. The reply
     * payload is parsed as BeautyConfigBean inside HttpResult. wishGiftGet follows the same
     * no-body pattern but uses HttpResult2.
     */
    @POST("core/beauty/get-tencent-config")
    Observable<HttpResult<BeautyConfigBean>> getTencentConfig();

    //活跃上报
    @POST("live/mic/heartbeat")
    Observable<HttpResult<List<Object>>> heartbeat(@Body RoomIdReq body);

    /**
     * 话题详情
     *
     * @param topicId 话题id
     */
    @POST("core/getTopic")
    Observable<HttpResult<TopicDetail>> getTopic(@Body TopicId topicId);


    /**
     * 第三方跳转
     */
    @POST("core/moreFunctionConfig")
    Observable<HttpResult<List<MoreFunctionConfig>>> moreFunctionConfig(@Body MoreFunctionRequest moreFunctionRequest);

    /**
     * 亲密度
     */
    @POST("core/intimacy/get")
    Observable<HttpResult2<IntimacyBean>> getIntimacy(@Body LongLongRequest body);

    /**
     * 报告bug
     */
    @POST("open_api/reportBug")
    Observable<HttpResult<Object>> reportBug(@Body ReportBugRequest requestUserInfo);

    /**
     * This uses the same LongLongRequest body class as intimacySign, getIntimacy and
     * familyImPageInfo. Because that class is shared by four endpoints, any field change to it
     * alters all four requests at once. The reply payload is decoded as VideoShowRespond within
     * HttpResult.
     */
    @POST("core/userSummary")
    Observable<HttpResult<VideoShowRespond>> videoShow(@Body LongLongRequest body);

    /**
     * 埋点上报
     */
    @POST("data-track/api/track/event")
    Observable<HttpResult<Object>> uploadEventReport(@Body EventReportReq body);

    /**
     * Same path as uploadEventReport, but the body is a free-form map and the result type is a bare
     * Object rather than HttpResult. The response is handed to callers as whatever the converter
     * produces, with no success-code unwrapping. Keys and values in the map are serialized as
     * given by the configured converter, so callers control the exact payload shape.
     */
    @POST("data-track/api/track/event")
    Observable<Object> trackEvent(@Body HashMap<String, Object> body);


    /**
     * This posts to statistic/reportUserBehavior, a route separate from the data-track path used
     * by uploadEventReport and trackEvent, so these behavior reports and the tracked events reach
     * different server endpoints. The payload type is Object, so callers can rely only on the
     * HttpResult wrapper, not on a typed reply body.
     */
    @POST("statistic/reportUserBehavior")
    Observable<HttpResult<Object>> uploadPoint(@Body PointUpload body);
    /**
     * 随机昵称
     */
    @POST("login/genName")
    Observable<HttpResult<NickNameResp>> randomNickName(@Body RandomNameRequest requestUserInfo);

    /**
     * 话题消息强制撤回
     */
    @POST("im/family/groupMsgRecall")
    Observable<HttpResult2<Object>> forceRecall(@Body ForceRecallRequest body);
    /**
     * 撤回置顶消息
     */
    @POST("/im/family/withdraw-msg")
    Observable<HttpResult2<Object>> recallPinMessage(@Body RecallPinMessageRequest body);
    /**
     * 執行發來的話題聊天消息
     */
    @POST("core/family/msg-factory")
    Observable<HttpResult2<Object>> familyMsgFactory(@Body FamilyMsgFactoryReq body);

    /**
     * 话题任务
     */
    @POST("core/family/task-list")
    Observable<HttpResult<FamilyTaskInfo>> getFamilyTaskInfo(@Body FamilyTaskInfoRequest body);

    /**
     * 领取话题任务奖励
     */
    @POST("core/family/get-task")
    Observable<HttpResult<Object>> getFamilyTaskReward(@Body FamilyTaskRewardRequest body);

    /**
     * 获取话题礼物列表
     */
    @POST("core/family/giftList")
    Observable<HttpResult<GiftListInfo>> giftList(@Body GiftRequest body);

    /**
     * 获取话题群设置
     */
    @POST("core/family/group-setting")
    Observable<HttpResult<FamilyGroupSetResponse>> familyGroupSetting(@Body UserIdReq familyReq);

    /**
     * 修改话题成员角色
     */
    @POST("core/family/upd-member-role")
    Observable<HttpResult2<Object>> familyUpdateRole(@Body HashMap<String, Object> map);
    /**
     * 获取时时在线人数列表
     */
    @POST("core/family/online-user")
    Observable<HttpResult<FamilyOnlineData>> getFamilyOnlineUser(@Body Map<String, Object> familyReq);

    /**
     * 话题的页面信息
     */
    @POST("im/family/group-imPageInfo")
    Observable<HttpResult<FamilyIMPageInfo>> familyImPageInfo(@Body LongLongRequest request);

    /**
     * 话题用户信息
     */
    @POST("core/family/group-userInfo")
    Observable<HttpResult<FamilyUserInfo>> familyUserInfo(@Body UserInfoRequest request);

    /**
     * 话题历史红包列表
     */
    @POST("core/family/history-red-list-info")
    Observable<HttpResult<List<RedPacketInfo>>> familyHistoryRedList(@Body FamilyReq request);

    /**
     * 发送话题红包
     */
    @POST("core/family/send-red")
    Observable<HttpResult<SendRedResponse>> familySendRed(@Body SendRedRequest melteTo);

    /**
     * 领取话题红包
     */
    @POST("core/family/get-red")
    Observable<HttpResult<GetRedDataResponse>> familyGetRed(@Body GetRedRequest melteToId);


    /**
     * 話題的id查詢红包缓存
     *
     * @param redIdList id查詢红包缓存
     * @return 查詢结果
     */
    @POST("core/family/get-red-list-info")
    Observable<HttpResult<List<RedPacketInfo>>> getMelteToListInfo(@Body RedIdList redIdList);

    /**
     * 亲密关系任务
     */
    @POST("core/intimacy/task")
    Observable<HttpResult2<Object>> sendMissedCallSysMsg(@Body SetFriendRemark userIdReq);

    /**
     * 性格测试邀请
     */
    @POST("core/version-380/invite")
    Observable<HttpResult<Object>> personalityTestInvite(@Body UserCoReportReq body);

    /**
     * 加入话题
     */
    @POST("core/family/join-family")
    Observable<HttpResult<Object>> familyJoin(@Body FamilyReq familyReq);

    /**
     * 话题签到
     */
    @POST("core/family/sign")
    Observable<HttpResult<Object>> familySign(@Body UserIdReq familyReq);


    /**
     * 退出房間
     */
    @POST("live/exit")
    Observable<HttpResult<RoomFinishRep>> exitRoom(@Body RoomIdReq requestUserInfo);


    /**
     * 进入房間
     */
    @POST("live/enter")
    Observable<HttpResult<RoomCreateRsp>> enterRoom(@Body RoomIdReq requestUserInfo);

    /**
     * 解散房間
     */
    @POST("/live/destroy")
    Observable<HttpResult<RoomFinishRep>> destroyRoom(@Body RoomIdReq requestUserInfo);


    /**
     * 上麦
     */
    @POST("live/mic/take")
    Observable<HttpResult<JaldeVikInfo>> micRoomTak(@Body RoomMicReq micReq);

    /**
     * 下麦
     */
    @POST("live/mic/take-off")
    Observable<HttpResult<JaldeVikInfo>> micRoomMicOff(@Body RoomIdReq micReq);

    /**
     * 踢人下麦
     */
    @POST("live/mic/kick-off")
    Observable<HttpResult<JaldeVikInfo>> micRoomMicKickOff(@Body RoomMicReq micReq);

    /**
     * 禁麦
     */
    @POST("live/mic/mute")
    Observable<HttpResult<Object>> micRoomMicMute(@Body RoomMicMuteReq micReq);

    /**
     * 自己闭麦
     */
    @POST("live/mic/mute")
    Observable<HttpResult<Object>> micMute(@Body RoomIdReq micReq);

    /**
     * 解麦
     */
    @POST("live/mic/unmute")
    Observable<HttpResult<Object>> micUnMute(@Body RoomIdReq micReq);

    /**
     * 锁麦
     */
    @POST("live/mic/lock")
    Observable<HttpResult<Object>> micRoomMicLock(@Body RoomMicLockReq micReq);


    /**
     * 邀请入麦
     */
    @POST("live/mic/invite")
    Observable<HttpResult<Object>> micRoomInvite(@Body RoomMicInviteReq micReq);

    /**
     * 换麦
     */
    @POST("live/mic/jump")
    Observable<HttpResult<JaldeVikInfo>> micRoomJump(@Body RoomMicReq micReq);

    /**
     * 接受邀请
     */
    @POST("live/mic/accept-invite")
    Observable<HttpResult<Object>> micRoomAcceptInvite(@Body RoomMicReq micReq);

    /**
     * 发送直播间消息
     */
    @POST("live/message/check")
    Observable<HttpResult<Object>> sendImMessageRoom(@Body SendMessageLantaRenReq body);

    /**
     * 发送快捷语
     */
    @POST("live/message/shortcut-check")
    Observable<HttpResult<Object>> sendImMessageShortcutRoom(@Body SendMessageShortcutReq body);

    /**
     * 直播分享
     */
    @POST("live/share")
    Observable<HttpResult<Object>> sendLiveInvite(@Body SendInviteRequest body);

    /**
     * 直播间同步
     */
    @POST("live/sync")
    Observable<HttpResult<RoomCreateRsp>> roomSync(@Body RoomIdReq body);

    /**
     * 直播间更多功能
     */
    @POST("core/chatRoom/moreFunction")
    Observable<HttpResult<RoomMoreFunctionRsp>> roomMoreFunctionConfig(@Body MoreFunctionRequest body);

    /**
     * 赠送道具礼物
     */
    @POST("core/giveProp")
    Observable<HttpResult2<GivePropResponse>> giveProp(@Body GivePropRequest giftRequest);

    /**
     * 赠送道具礼物
     */
    @POST("core/family/giveProp")
    Observable<HttpResult2<GivePropFamilyResponse>> givePropFamily(@Body GivePropFamilyRequest giftRequest);

    /**
     * 赠送道具礼物
     */
    @POST("core/chatRoom/giveProp")
    Observable<HttpResult2<GivePropFamilyResponse>> givePropChatRoom(@Body GivePropFamilyRequest giftRequest);
    /**
     * 话题的礼物页面信息
     */
    @POST("core/family/config")
    Observable<HttpResult<FamilyConfigData>> familyImPageConfig(@Body GiftRequest request);
    /**
     * app获取im页面消息
     */
    @POST("im/getImPageInfo")
    Observable<HttpResult<ImPageInfo>> getImpageinfo(@Body QuickTipsRequest quickTipsRequest);


    /**
     * app获取监管
     */
    @POST("im/sendImMessageV2ByYiDun")
    Observable<HttpResult<MessageYiDunData>> sendImMessageV2ByYiDun(@Body SendImMessageRequestYIDUN quickTipsRequest);
    /**
     * app获取话题监管
     */
    @POST("im/family/im-yi-dun")
    Observable<HttpResult<MessageYiDunData>> sendImMessageV2ByYiDunFamily(@Body SendImMessageRequestYIDUN quickTipsRequest);
    /**
     * app获取私信模块的文本信息/发送系统消息
     */
    @POST("im/sendImMessageV2")
    Observable<HttpResult<LiveAct>> sendImMessageV2(@Body SendImMessageRequest quickTipsRequest);


    /**
     * app获取私信模块的图片信息
     */
    @POST("im/getPictureMsgStatus")
    Observable<HttpResult<List<PictureStatusRsp>>> getPictureMsgStatus(@Body PictureStatusReq quickTipsRequest);


    /**
     * app获取私信模块的热门表情包
     */
    @POST("im/emoteHot")
    Observable<HttpResult<List<EmoteHotImgData>>> getemoteHotImg(@Body EmoteSearchReq emoteSearchReq);


    /**
     * app搜索私信模块的表情包
     */
    @POST("im/emoteSearch")
    Observable<HttpResult<List<EmoteHotImgData>>> getemoteSearch(@Body EmoteSearchReq emoteSearchReq);

    /**
     * app获取私信模块的收藏表情包
     */
    @POST("im/emote-collect-list")
    Observable<HttpResult<List<EmoteHotImgData>>> collectList(@Body UserIdReq userIdReq);


    /**
     * app收藏gif
     */
    @POST("im/emote-collect")
    Observable<HttpResult2<Object>> collectGifFace(@Body CollectRequest collectRequest);

    /**
     * app取消收藏gif
     */
    @POST("im/emote-collect-delete")
    Observable<HttpResult2<Object>> collectDelete(@Body CollectRequest collectRequest);

    /**
     * app发送话题消息
     */
    @POST("im/family/send-im")
    Observable<HttpResult<LiveAct>> sendImMessageFamily(@Body SendFamilyMessageRequest request);


    /**
     * 邀请话题成员
     *
     * @param sendInviteRequest 发送成员
     */
    @POST("core/family/familyInvite")
    Observable<HttpResult<Object>> sendFamilyInvite(@Body SendInviteRequest sendInviteRequest);


    /**
     * 背包红点
     */
    @POST("core/cleanUserPackageRedDot")
    Observable<HttpResult2<Object>> cleanUserPackageRedDot(@Body RedDotRequest redDotRequest);

    /**
     * 获取钱包
     */
    @POST("core/userPackage")
    Observable<HttpResult<UserMoney>> getUserPackage(@Body UserId userId);

    /**
     * 新增礼物心愿单
     */
    @POST("core/wish/add")
    Observable<HttpResult2<Object>> wishGiftAdd(@Body WishAddRequest wishAddRequest);

    /**
     * 获取礼物心愿单
     */
    @POST("core/wish/list/get")
    Observable<HttpResult2<List<WishListResponse>>> wishListGet(@Body WishListRequest wishAddRequest);

    /**
     * 删除礼物心愿单
     */
    @POST("core/wish/delete")
    Observable<HttpResult2<Object>> wishGiftDelete(@Body WishDeleteRequest wishDeleteRequest);

    /**
     * 获取心愿礼物
     */
    @POST("core/wish/gift/get")
    Observable<HttpResult2<WishGift>> wishGiftGet();


    /**
     * 获取分类礼物列表
     */
    @POST("core/itemListWithTab")
    Observable<HttpResult<GiftWithTab>> requestGiftListWithTab(@Body RequestUserInfo requestUserInfo);

    /**
     * 获取话题分类礼物列表
     */
    @POST("core/family/giftListWithTab")
    Observable<HttpResult<GiftWithTab>> requestFamilyGiftListWithTab(@Body GiftRequest requestUserInfo);

    /**
     * 服务器时间
     */
    @POST("/core/serverInfo")
    Observable<HttpResult<ServerTimeRes>> requestServerTime(@Body Object userId);


    /**
     * Fetches one CydevexDetailData for the request's user. The result uses HttpResult, not
     * HttpResult2, like the other core/ lookups in this interface.
     */
    @POST("core/secretPaper/getOneUserSecretPaper")
    Observable<HttpResult<CydevexDetailData>> getOneUserSecretPaper(@Body UserSecretPaperReq request);

    /**
     * @Description 点赞
     */
    @POST("core/dataLike")
    Observable<HttpResult<Object>> dataLike(@Body DataLikeRequest body);

}
