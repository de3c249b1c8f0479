/*
 * Declares the client side of the app's HTTP API as a Retrofit service interface. Each method is
 * bound to one POST endpoint and sends its single argument, if it has one, as the request body.
 * The reply is parsed into the type nested in the returned RxJava Observable, and nothing is sent
 * until that Observable is subscribed. The declared result type decides how the converter reads
 * the reply: most endpoints use the HttpResult wrapper, some use HttpResult2, and several read the
 * whole body as RefreshHello. The interface keeps no state, and several paths are declared more
 * than once with different argument or result types. The method a caller picks therefore fixes
 * both what is sent and what shape is expected back.
 */
package zyxd.ycm.live.http.api;

import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.AddHelloContentRequest;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AnchorApprove;
import com.jaltavel.baselibrary.bean.AnchorHot;
import com.jaltavel.baselibrary.bean.AnchorList;
import com.jaltavel.baselibrary.bean.AppDownloadLicense;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.AppResLoad;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.BannerRequest;
import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.BindAccount;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.CallFeeResult;
import com.jaltavel.baselibrary.bean.CallRecordList;
import com.jaltavel.baselibrary.bean.CallVideoJP;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.CertifiInfo;
import com.jaltavel.baselibrary.bean.ChangeContactData;
import com.jaltavel.baselibrary.bean.ChatUpUserList;
import com.jaltavel.baselibrary.bean.ChatUpUserList2;
import com.jaltavel.baselibrary.bean.CheckIn;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.CommentInfoRequest;
import com.jaltavel.baselibrary.bean.CommentInfoResponds;
import com.jaltavel.baselibrary.bean.CommentResult;
import com.jaltavel.baselibrary.bean.CompleteInfoBar;
import com.jaltavel.baselibrary.bean.ContactInviteRequest;
import com.jaltavel.baselibrary.bean.ContactInviteRespond;
import com.jaltavel.baselibrary.bean.ContactRespond;
import com.jaltavel.baselibrary.bean.CydevexDetailData;
import com.jaltavel.baselibrary.bean.CydevexListData;
import com.jaltavel.baselibrary.bean.CydevexMainData;
import com.jaltavel.baselibrary.bean.DaySignResponse;
import com.jaltavel.baselibrary.bean.DelHelloContentRequest;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.EditHelloContentRequest;
import com.jaltavel.baselibrary.bean.EditPwd;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyApplyListData;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyCreateResponse;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.FamilyDynamicRespondList;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyHomeResponse;
import com.jaltavel.baselibrary.bean.FamilyInviteList;
import com.jaltavel.baselibrary.bean.FamilyInviteRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberResponse;
import com.jaltavel.baselibrary.bean.FamilySquareResponseData;
import com.jaltavel.baselibrary.bean.FamilySquareTipsResponse;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.FirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.GiftFamilyRequest;
import com.jaltavel.baselibrary.bean.GiftList;
import com.jaltavel.baselibrary.bean.GiftListInfo;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.GiftWallVOList;
import com.jaltavel.baselibrary.bean.GiftWithTab;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.GoogleIAPCallBack;
import com.jaltavel.baselibrary.bean.GuardRecordList;
import com.jaltavel.baselibrary.bean.GuardRequest;
import com.jaltavel.baselibrary.bean.GuardianRequest;
import com.jaltavel.baselibrary.bean.GuardianRespond;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HeartTime;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HelloContentAdviceList;
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest;
import com.jaltavel.baselibrary.bean.HelloContentList;
import com.jaltavel.baselibrary.bean.HelloContentListV2;
import com.jaltavel.baselibrary.bean.HelloContentListV3;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HomeMenuRes;
import com.jaltavel.baselibrary.bean.HomeSearch;
import com.jaltavel.baselibrary.bean.HomeSearchList;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.HomeTopInfoRes;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.IdT;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.IntimacyData;
import com.jaltavel.baselibrary.bean.IntimacyInfo;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.ListResponse;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocation;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.ModifyInfoRes;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.MyDressRespond;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyTabRes;
import com.jaltavel.baselibrary.bean.MyVideoCoverList;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.NoReplyListByImData;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.OnlineUserList;
import com.jaltavel.baselibrary.bean.OnlineUserRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.OrderStateRespond;
import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.PackageReq;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PaiResult;
import com.jaltavel.baselibrary.bean.PayData;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.bean.PersonInfoCompletion;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.PhoneCodeRespond;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.PublishDynamicPageResult;
import com.jaltavel.baselibrary.bean.PublishDynamicRequest;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.QuickAccostRequest;
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest;
import com.jaltavel.baselibrary.bean.QuickAccostUserBean;
import com.jaltavel.baselibrary.bean.QuickAccostUserManResult;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.QuickMatchCfg;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.bean.RecommendListRequest;
import com.jaltavel.baselibrary.bean.RecommendUser;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RefreshHello2;
import com.jaltavel.baselibrary.bean.RefreshHelloRequest;
import com.jaltavel.baselibrary.bean.RelationList;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.Report;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.ReportResult;
import com.jaltavel.baselibrary.bean.Request;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Respond;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.RespondUserList;
import com.jaltavel.baselibrary.bean.RoomConfig;
import com.jaltavel.baselibrary.bean.RoomSig;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResult;
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.SendChatUpUser2;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendImMessageRequest;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.SettingInfo;
import com.jaltavel.baselibrary.bean.Spjc;
import com.jaltavel.baselibrary.bean.StarConfigRep;
import com.jaltavel.baselibrary.bean.StartAppReq;
import com.jaltavel.baselibrary.bean.StartMatch;
import com.jaltavel.baselibrary.bean.StartMatchRequest;
import com.jaltavel.baselibrary.bean.SwitchConfigRes;
import com.jaltavel.baselibrary.bean.SwitchImTab;
import com.jaltavel.baselibrary.bean.SystemMessageReq;
import com.jaltavel.baselibrary.bean.SystemMsgDataBody;
import com.jaltavel.baselibrary.bean.SystemMsgResponse;
import com.jaltavel.baselibrary.bean.TaskInfoRequest;
import com.jaltavel.baselibrary.bean.TaskInfoResponds;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TipsReq;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.TopicSquareList;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UploadUserAuthData;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UrlRequest;
import com.jaltavel.baselibrary.bean.UrlRespond;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.bean.UserDataRes;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.UserNewDynamic;
import com.jaltavel.baselibrary.bean.UserRemarkNameInfoRespond;
import com.jaltavel.baselibrary.bean.UserRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.bean.UserVideoInfo;
import com.jaltavel.baselibrary.bean.VerifyInfo;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.bean.VideoCall;
import com.jaltavel.baselibrary.bean.CallUserRequest;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.VideoComeReportRes;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.bean.VideoConfigInfo;
import com.jaltavel.baselibrary.bean.VideoPreferenceBean;
import com.jaltavel.baselibrary.bean.ViewContactDetails;
import com.jaltavel.baselibrary.bean.VipBean;
import com.jaltavel.baselibrary.bean.VisiterList;
import com.jaltavel.baselibrary.bean.VoiceConfigRes;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.VoiceRes;
import com.jaltavel.baselibrary.bean.WeekCallDetailBean;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WritePaperReq;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import zyxd.ycm.live.data.MedalResponse;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.data.PropListResponse;
import zyxd.ycm.live.data.PushNoticeResponse;
import zyxd.ycm.live.mvp.bean.Code;
import zyxd.ycm.live.mvp.bean.User;

/**
 * Retrofit builds the implementation of this interface as a dynamic proxy, so every method here
 * needs its HTTP annotation and a call adapter that can return io.reactivex.Observable. A method
 * with a bad declaration fails when it is first used, not when the code compiles.
 */
public interface ApiService {

    /**
     * 服务器版本校验
     */
    @POST("login/versionCheck")
    Observable<HttpResult<VersionInfo>> versionCheck(@Body VersionCheck r);

    /**
     * 获取应用初始化数据(初始化类)
     */
    @POST("/login/initApp")
    Observable<HttpResult<AppInitResult>> appInit(@Body AppInitRequest r);

    @POST("core/app-load/get")
    Observable<HttpResult<AppResLoad>> appResLoad();

    /**
     * Same empty-body POST as appResLoad. The reply is parsed straight into BeautyConfigBean
     * inside the HttpResult wrapper.
     */
    @POST("core/beauty/get")
    Observable<HttpResult<BeautyConfigBean>> beautyConfig();

    /**
     * 验证码登陆
     */
    @POST("login/login")
    Observable<HttpResult<LoginResponse>> newlogin(@Body LoginRequest r);

    /**
     * 获取验证码
     */
    @POST("login/gettelcode")
    Observable<HttpResult<PhoneCodeRespond>> getTelCode(@Body PhoneCodeRequest request);
    /**
     * Overloads the PhoneCodeRequest variant above with the same path. Java picks the overload by
     * the static type of the argument: a Code body yields an untyped Object payload, while a
     * PhoneCodeRequest body yields PhoneCodeRespond.
     */
    @POST("login/gettelcode")
    Observable<HttpResult<Object>> getTelCode(@Body Code code);

    /**
     * 生成Sig
     */
    @POST("login/genTLSSig")
    Observable<HttpResult<ImSig>> getImSig(@Body User r);

    /**
     * Sends the same Perfect body type that uploadUserBaseInfo posts to login/perfectInfo, but to
     * login/adduserinfo. Here the payload type is left as Object, so nothing typed is read from
     * the reply.
     */
    @POST("login/adduserinfo")
    Observable<HttpResult<Object>> prefectUserInfo(@Body Perfect r);

    /**
     * 补全基本信息
     */
    @POST("login/completeBaseInfo")
    Observable<HttpResult<PerfectRespond>> completeBaseInfo(@Body PerfectNew r);

    /**
     * 首页
     */
    @POST("core/getUserList")
    Observable<HttpResult<AnchorList>> getAnchorList(@Body AnchorHot r);

    /**
     * 用户信息
     */
    @POST("core/userInfo")
    Observable<HttpResult<UserInfo>> getUserInfo(@Body UserInfoRequest r);

    /**
     * 提交评价接口
     */
    @POST("core/submitCallEvaluate")
    Observable<HttpResult<Object>> submitCommentInfo(@Body CommentResult r);

    /**
     * 关注接口
     */
    @POST("core/follow")
    Observable<HttpResult<FollowResult>> follow(@Body Follow r);

    /**
     * 关注列表
     */
    @POST("core/indexFollowList")
    Observable<HttpResult<AnchorList>> getHomeFollowList(@Body HomeFollow r);

    /**
     * 取消关注
     */
    @POST("core/unFollow")
    Observable<HttpResult<Object>> cancelFollow(@Body CancelFollow r);

    /**
     * 查询谁看过我
     */
    @POST("core/visiterList")
    Observable<HttpResult<VisiterList>> getvisiterList(@Body HomeFollow r);

    /**
     * 删除查看我的人
     */
    @POST("core/delVisitor")
    Observable<HttpResult<Object>> delVisitor(@Body UserId r);

    /**
     * 通话记录列表
     */
    @POST("core/callRecord")
    Observable<HttpResult<CallRecordList>> getCallRecordList(@Body HomeFollow r);

    /**
     * 设置列表的相关接口
     */
    @POST("core/settingInfo")
    Observable<HttpResult<SettingInfo>> getSettingInfo(@Body User r);

    /**
     * 消息状态
     */
    @POST("core/getMsgStatus")
    Observable<HttpResult<SystemMsgResponse>> getMsgStatus(@Body User r);

    /**
     * 亲密度信息
     */
    @POST("core/getIntimacy")
    Observable<HttpResult<IntimacyInfo>> getIntimacy(@Body IntimacyRequest r);

    /**
     * Unlike the call-lifecycle methods below, which all take VideoCall, this one sends a
     * CallUserRequest. It parses a RoomConfig from the reply.
     */
    @POST("core/callToUser")
    Observable<HttpResult<RoomConfig>> getVideoRoomId(@Body CallUserRequest r);

    /**
     * 拿视频详情 主播信息
     */
    @POST("core/getUserVideoInfo")
    Observable<HttpResult<UserVideoInfo>> getUserVideoInfo(@Body VideoCall r);

    /**
     * 设置视频配置信息
     */
    @POST("core/videoConfig")
    Observable<HttpResult<Object>> setVideoConfig(@Body VideoConfig r);

    /**
     * 视频套餐信息
     */
    @POST("core/videoInfo")
    Observable<HttpResult<VideoConfigInfo>> getVideoInfo(@Body User r);

    /**
     * 获取视频价格
     */
    @POST("/core/getCallFee")
    Observable<HttpResult<CallFeeResult>> getCallFee(@Body CallFeeRequest r);

    /**
     * 获取用户余额
     */
    @POST("core/userPackage")
    Observable<HttpResult<UserMoney>> getUserPackage(@Body UserId r);

    /**
     * 发起视频通话
     */
    @POST("core/connectCall")
    Observable<HttpResult<IdT>> connectCall(@Body VideoCall r);

    /**
     * 收起视频通话
     */
    @POST("core/disconnectCall")
    Observable<HttpResult<ModifyUserInfoRes>> disconnectCall(@Body VideoCall r);

    /**
     * 修改用户信息
     */
    @POST("core/modifyUserInfo")
    Observable<HttpResult<ModifyInfoRes>> modifyUserInfo(@Body ModifyUserInfo r);

    /**
     * 获取礼物列表
     */
    @POST("core/itemList")
    Observable<HttpResult<GiftList>> getGiftList(@Body User r);

    /**
     * 获取礼物列表和基本设置
     */
    @POST("core/itemListV2")
    Observable<HttpResult<GiftListInfo>> requestGiftList(@Body RequestUserInfo r);

    /**
     * 获取礼物列表带背包
     */
    @POST("core/itemListWithTab")
    Observable<HttpResult<GiftWithTab>> requestGiftListWithTab(@Body RequestUserInfo r);

    /**
     * 送礼物
     */
    @POST("core/sendGift")
    Observable<HttpResult<Gold>> sendGift(@Body SendGift r);

    /**
     * 取消呼叫
     */
    @POST("core/cancelCall")
    Observable<HttpResult<Object>> cancelCall(@Body VideoCall r);

    /**
     * 接通后心跳
     */
    @POST("core/heartbeat1v1")
    Observable<HttpResult<IdT>> heartbeat1v1(@Body VideoCall r);

    /**
     * 轮询是否接受视频
     */
    @POST("core/getCallInfo")
    Observable<HttpResult<RoomSig>> getCallInfo(@Body VideoCall r);

    /**
     * 获取轮播图
     */
    @POST("core/bannerList")
    Observable<HttpResult<BannerList>> getBannerList(@Body BannerRequest request);

    /**
     * 更新设置
     */
    @POST("core/updateSetting")
    Observable<HttpResult<Object>> updateSayHello(@Body SayHelloInfo r);

    /**
     * 更新聊天状态
     */
    @POST("im/updateChatV2")
    Observable<HttpResult<Object>> updateChatV2(@Body Follow r);

    /**
     * 保存订单
     */
    @POST("pay/saveOrder")
    Observable<HttpResult<OrderResponds>> saveOrders(@Body OrderRequest r);

    /**
     * 查询订单状态
     */
    @POST("pay/queryOrder")
    Observable<HttpResult<OrderStateRespond>> orderState(@Body OrderStateRequest r);

    /**
     * Posts a RequestDataOne body. The reply carries no typed payload.
     */
    @POST("login/hwMsgAuth")
    Observable<HttpResult<Object>> sendHuaWeiAuthor(@Body RequestDataOne r);

    /**
     * Reads the entire response body as a bare RefreshHello with no HttpResult wrapper. The
     * server's JSON must match RefreshHello's fields at the top level for this to parse.
     */
    @POST("core/wechatAuthor")
    Observable<RefreshHello> getwechatAuthor(@Body BannerRequest r);

    /**
     * Same path and body as getwechatAuthor, but the reply is parsed as HttpResult wrapping
     * RefreshHello. One server response cannot fit both shapes unless RefreshHello's fields happen
     * to line up with the wrapper's.
     */
    @POST("core/wechatAuthor")
    Observable<HttpResult<RefreshHello>> getwechatAuthorTwo(@Body BannerRequest r);

    /**
     * Another unwrapped RefreshHello reply, here for a RecommendListRequest body. Check the
     * server's top-level JSON against RefreshHello before changing this.
     */
    @POST("core/wechatTakeout")
    Observable<RefreshHello> getwechatTakeout(@Body RecommendListRequest r);

    /**
     * MapLocation is also the result type of aliYunCSSubmitAuth. Changing that class affects both
     * endpoints.
     */
    @POST("core/uploadLocation")
    Observable<HttpResult<MapLocation>> uploadLocation(@Body MapLocationReq r);

    /**
     * Sends a RelationRequest and expects a RelationList payload.
     */
    @POST("core/myFollowList")
    Observable<HttpResult<RelationList>> getRelationList(@Body RelationRequest r);

    /**
     * 拿到订单号
     */
    @POST("core/saveGiftOrder")
    Observable<HttpResult<OrderResponds>> saveOrderGift(@Body OrderRequest r);

    /**
     * The body is a UrlRequest and the payload a UrlRespond.
     */
    @POST("login/checkIOS")
    Observable<HttpResult<UrlRespond>> getCheckIos(@Body UrlRequest value);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment of the base URL. Paths without the slash are appended to it instead. For example,
     * with a base URL whose path is api/, "core/x" lands under api/ while "/core/x" lands at the
     * host root. The two forms only reach the same endpoint when the base URL has no path.
     */
    @POST("/core/topicPlaza")
    Observable<HttpResult<TopicSquareList>> topicList(@Body TopicReq value);

    /**
     * Sends QuickTipsRequest to an im/ path and parses an ImPageInfo payload.
     */
    @POST("im/getImPageInfo")
    Observable<HttpResult<ImPageInfo>> getImpageinfo(@Body QuickTipsRequest r);

    /**
     * 心跳
     */
    @POST("core/heartbeat")
    Observable<HttpResult<HeartTime>> userHeart(@Body Heart value);

    /**
     * 查询用户个人信息完整度
     */
    @POST("core/getPerfectInfoBar")
    Observable<HttpResult<CompleteInfoBar>> getPerfectInfoBar(@Body UserId r);

    /**
     * 获取通话结果
     */
    @POST("core/getCallResult")
    Observable<HttpResult<CommentInfoResponds>> requestCommentInfo(@Body CommentInfoRequest r);

    /**
     * Paged through PageRequest, the same request type used by getUserCommonPropList and
     * getUserExpiredGiftList.
     */
    @POST("core/userPropLog")
    Observable<HttpResult<PropListResponse>> userPropLog(@Body PageRequest r);

    /**
     * 获取系统信息
     */
    @POST("core/userSystemMessageLog")
    Observable<HttpResult<SystemMsgDataBody>> userSystemMessageLog(@Body SystemMessageReq r);

    /**
     * 实名校验
     */
    @POST("core/verified")
    Observable<HttpResult<Object>> realNameVerify(@Body RealNameVerifyRequest r);

    /**
     * 视频认证
     */
    @POST("core/certifiInfo")
    Observable<HttpResult<CertifiInfo>> getcertifiInfo(@Body H5menuResult r);

    /**
     * 动态详情
     */
    @POST("/core/dynamicInfo")
    Observable<HttpResult<DynamicDetailRespond>> dynamicDetailRequest(@Body DynamicDetailRequest r);

    /**
     * 销户
     */
    @POST("core/logout")
    Observable<HttpResult<Object>> requestReset(@Body ResetAccountRequest v);

    /**
     * Posts a SetFriendRemark body. Remarks are read back in bulk through requestUserRemarkName.
     */
    @POST("core/setFriendRemark")
    Observable<HttpResult<Object>> addRemarkName(@Body SetFriendRemark v);

    /**
     * 拉黑
     */
    @POST("core/blacklist")
    Observable<HttpResult<Object>> addBlackList(@Body AddBlack r);

    /**
     * 任务页信息
     */
    @POST("core/taskPageInfo")
    Observable<HttpResult<TaskResponds>> requestTask(@Body UserId r);

    /**
     * H5menuResult, though named like a result, is used here as a request body. It is also sent by
     * requestDaySign, getUserAuthInfo, verifyInfo and getcertifiInfo.
     */
    @POST("core/daySignPageInfo")
    Observable<HttpResult<CheckIn>> requestCheckIn(@Body H5menuResult r);

    /**
     * Shares its body type with requestCheckIn. The payload is parsed as DaySignResponse instead
     * of CheckIn.
     */
    @POST("core/doDaySign")
    Observable<HttpResult<DaySignResponse>> requestDaySign(@Body H5menuResult r);

    /**
     * Retrofit passes the full generic return type to the converter, so the nested List of
     * VideoPreferenceBean survives type erasure and parses as a typed list. PageRequest is the
     * same paging request used by userPropLog.
     */
    @POST("core/videoPre")
    Observable<HttpResult<List<VideoPreferenceBean>>> videoPre(@Body PageRequest r);

    /**
     * Returns a single VideoPreferenceBean keyed by a UserIdReq. By contrast, videoPre returns a
     * list.
     */
    @POST("core/video-pre/get")
    Observable<HttpResult<VideoPreferenceBean>> videoPreGet(@Body UserIdReq r);

    /**
     * Reuses IntimacyRequest, the body of the getIntimacy overload that yields IntimacyInfo, to
     * request a UserNewDynamic payload.
     */
    @POST("core/getDynamicNewPicList")
    Observable<HttpResult<UserNewDynamic>> userNewDynamic(@Body IntimacyRequest r);

    @POST("/core/serverInfo")
    Observable<HttpResult<ServerTimeRes>> requestServerTime(@Body Object body);

    /**
     * Parses the same PersonaDynamicRespondList type as requestDynamicMine and getdynamicPlaza.
     * Only the request body differs: this one takes a PersonaDynamicRequest.
     */
    @POST("core/userDynamicList")
    Observable<HttpResult<PersonaDynamicRespondList>> requestPersonaDynamic(@Body PersonaDynamicRequest r);

    /**
     * DynamicMineRequest is also the body of getdynamicPlaza. The two endpoints take the same
     * request shape and return the same list type.
     */
    @POST("core/myDynamicList")
    Observable<HttpResult<PersonaDynamicRespondList>> requestDynamicMine(@Body DynamicMineRequest r);

    /**
     * Posts to the same path as getpublishDynamic, with the same body type. This variant parses
     * HttpResult wrapping RefreshHello, whereas getpublishDynamic reads a bare RefreshHello.
     */
    @POST("core/publishDynamic")
    Observable<HttpResult<RefreshHello>> sendDynamicImg(@Body PublishDynamicRequest r);

    /**
     * The reply's payload is untyped.
     */
    @POST("core/deleteDynamic")
    Observable<HttpResult<Object>> deleteDynamic(@Body DynamicDeleteRequest r);

    /**
     * Same body type and payload type as getTVNotifyContent. Only the path separates the two.
     */
    @POST("core/getBarrageNotifyContent")
    Observable<HttpResult<TvResInfo>> getBarrageNotifyContent(@Body UserId r);

    /**
     * Mirrors getBarrageNotifyContent: a UserId body and a TvResInfo payload.
     */
    @POST("core/getTVNotifyContent")
    Observable<HttpResult<TvResInfo>> getTVNotifyContent(@Body UserId r);

    /**
     * Another endpoint that sends H5menuResult as its request body.
     */
    @POST("core/getUserAuthInfo")
    Observable<HttpResult<UserAuthInfoRespond>> getUserAuthInfo(@Body H5menuResult h);

    /**
     * Sends a UserId and expects a PublishDynamicPageResult payload.
     */
    @POST("core/publishDynamicPage")
    Observable<HttpResult<PublishDynamicPageResult>> publishDynamicPage(@Body UserId h);

    /**
     * The reply is parsed into HtmlInfo.
     */
    @POST("core/getH5MenuCfg")
    Observable<HttpResult<HtmlInfo>> getHtmlUrl(@Body UserId h);

    /**
     * Returns the tab list as HomeTabObjectList. onlineUserList then fetches the users for a tab
     * described by its RequestOnlineUserBean.
     */
    @POST("core/getIndexTab")
    Observable<HttpResult<HomeTabObjectList>> getHomeTableList(@Body UserId r);

    /**
     * Sends RequestOnlineUserBean and parses RespondOnlineUserList.
     */
    @POST("core/getIndexTabUserList")
    Observable<HttpResult<RespondOnlineUserList>> onlineUserList(@Body RequestOnlineUserBean r);

    /**
     * The request type EditUserDetailRequest and the result EditUserDetailInfo are used only by
     * this method.
     */
    @POST("core/userInfoEditCfg")
    Observable<HttpResult<EditUserDetailInfo>> getEditDetailInfo(@Body EditUserDetailRequest r);

    /**
     * Posts ChangeContactData. There is no typed payload in the reply.
     */
    @POST("core/setContactDetails")
    Observable<HttpResult<Object>> setContactDetails(@Body ChangeContactData r);

    /**
     * Same body and result types as requestIntimacyInfoList, which posts to core/batchUserInfo.
     * Switching between the two changes only the path.
     */
    @POST("core/batchUserInfoV2")
    Observable<HttpResult<IntimacyInfoRespond>> requestIntimacyInfoListV2(@Body IntimacyInfoRequest intimacyInfoRequest);

    /**
     * Reads a bare RefreshHello, as do delVideoCover, updateVideoCover and uploadVideoCover. The
     * server's top-level JSON must match that class.
     */
    @POST("core/useVideoCover")
    Observable<RefreshHello> useVideoCover(@Body RequestUserInfo r);

    /**
     * The body is a Report. The reply's payload is untyped.
     */
    @POST("core/report")
    Observable<HttpResult<Object>> reportUser(@Body Report r);

    /**
     * MedalResponse comes from the app's own data package rather than the shared bean library.
     */
    @POST("core/userPersonalMedalList")
    Observable<HttpResult<MedalResponse>> userMediaList(@Body MediaListRequest r);

    /**
     * MemorialWall is parsed from the reply, keyed by a WishListRequest.
     */
    @POST("core/intimacy-medal/get")
    Observable<HttpResult<MemorialWall>> intimacyMedal(@Body WishListRequest r);

    /**
     * Uses the HttpResult2 wrapper instead of HttpResult. The converter parses the reply by
     * HttpResult2's fields, so callers must read that type's status fields.
     */
    @POST("core/intimacy-medal/invite")
    Observable<HttpResult2<Object>> intimacyMedalInvite(@Body MedalInviteRequest r);

    /**
     * Sends a PackageReq and parses AppDownloadLicense.
     */
    @POST("core/download-license")
    Observable<HttpResult<AppDownloadLicense>> downloadLicense(@Body PackageReq p);

    /**
     * PersonaRequest is also the body of getPersonaHome and rejectGuard.
     */
    @POST("core/getUserData")
    Observable<HttpResult<UserDataRes>> getUserData(@Body PersonaRequest r);

    /**
     * Sends a DelHelloContentRequest, the same type getdelHelloContent posts. The payload is
     * parsed as RefreshHello2.
     */
    @POST("core/uploadVoiceSign")
    Observable<HttpResult<RefreshHello2>> getuploadVoiceSign(@Body DelHelloContentRequest r);

    /**
     * Posts a Test body and parses QuickMatchCfg.
     */
    @POST("core/getQuickMatchCfg")
    Observable<HttpResult<QuickMatchCfg>> getQuickMatchCfg(@Body Test r);

    /**
     * Sends StartMatchRequest and expects StartMatch. cancelQuickMatch, rejectQuickMatch,
     * backgroundWaitQuickMatch and robQuickMatchOrder post to related core paths.
     */
    @POST("core/startQuickMatch")
    Observable<HttpResult<StartMatch>> startQuickMatch(@Body StartMatchRequest r);

    /**
     * The request and result types are used only here.
     */
    @POST("core/getInfoProgress")
    Observable<HttpResult<PersonInfoCompletion>> getPersonaInfoProgress(@Body PersonaInfoProgressRequest r);

    /**
     * Posts ModifySelfIntroductionReq. The payload is untyped.
     */
    @POST("core/modifySelfIntroduction")
    Observable<HttpResult<Object>> modifySelfIntroduction(@Body ModifySelfIntroductionReq r);

    /**
     * The V2 form takes a QuickAccostRequest and returns ChatUpUserList2. getQuickAccostUserMan
     * instead sends Test and returns QuickAccostUserManResult.
     */
    @POST("im/getQuickAccostUserManV2")
    Observable<HttpResult<ChatUpUserList2>> getQuickAccostUserManV2(@Body QuickAccostRequest r);

    /**
     * Same path and body as getrefreshHello. This variant expects the HttpResult wrapper, while
     * getrefreshHello reads a bare RefreshHello.
     */
    @POST("im/refreshHello")
    Observable<HttpResult<RefreshHello>> touchHello(@Body RefreshHelloRequest r);

    /**
     * Shares SendImMessageRequest and the LiveAct payload with getsendImMessage, which posts to
     * im/sendImMessage.
     */
    @POST("im/sendImMessageV2")
    Observable<HttpResult<LiveAct>> sendImMessageV2(@Body SendImMessageRequest r);

    /**
     * Sends HelloContentAdviceListRequest and parses HelloContentAdviceList.
     */
    @POST("im/getHelloContentAdviceList")
    Observable<HttpResult<HelloContentAdviceList>> getHelloContentAdviceList(@Body HelloContentAdviceListRequest r);

    /**
     * Add, delete and edit of hello content use three separate request types and untyped payloads.
     */
    @POST("im/addHelloContent")
    Observable<HttpResult<Object>> getaddHelloContent(@Body AddHelloContentRequest r);

    /**
     * DelHelloContentRequest is also posted by getuploadVoiceSign.
     */
    @POST("im/delHelloContent")
    Observable<HttpResult<Object>> getdelHelloContent(@Body DelHelloContentRequest r);

    /**
     * Posts EditHelloContentRequest.
     */
    @POST("im/editHelloContent")
    Observable<HttpResult<Object>> geteditHelloContent(@Body EditHelloContentRequest r);

    /**
     * Parses the same HelloCfgList as getHelloCfg and getVideoEffectCfg, each with a Test body.
     */
    @POST("im/getHelloCfgV2")
    Observable<HttpResult<HelloCfgList>> getHelloCfgV2(@Body Test r);

    /**
     * The V2 sender posts SendChatUpHttpResultV2 and gets HelloData. The older sendchatuplist
     * posts SendChatUpHttpResult and reads a bare RefreshHello.
     */
    @POST("im/sendMsgToHelloRecommendUserV2")
    Observable<HttpResult<HelloData>> sendAutoHelloInfo(@Body SendChatUpHttpResultV2 r);

    /**
     * Another bare RefreshHello reply, for a Test body.
     */
    @POST("im/refreshVideoEffect")
    Observable<RefreshHello> getrefreshVideoEffect(@Body Test r);

    /**
     * Reads the reply as a bare RefreshHello instead of the wrapped HelloData of the V2 form.
     */
    @POST("im/sendMsgToHelloRecommendUser")
    Observable<RefreshHello> sendchatuplist(@Body SendChatUpHttpResult r);

    /**
     * Sends Test and parses NextUserList.
     */
    @POST("core/getNextUserList")
    Observable<HttpResult<NextUserList>> getNextUserList(@Body Test r);

    /**
     * Returns ChatUpUserList. The V2 accost list returns ChatUpUserList2 instead.
     */
    @POST("im/getHelloRecommend")
    Observable<HttpResult<ChatUpUserList>> getchatuplist(@Body Test r);

    /**
     * Both accost variants return HelloData. This one takes QuickAccostToUserRequest and
     * quickAccostToUserByMan takes SendChatUpUser2.
     */
    @POST("im/quickAccostToUser")
    Observable<HttpResult<HelloData>> getquickAccostToUser(@Body QuickAccostToUserRequest r);

    /**
     * Posts SendChatUpUser2 and parses HelloData.
     */
    @POST("im/quickAccostToUserByMan")
    Observable<HttpResult<HelloData>> quickAccostToUserByMan(@Body SendChatUpUser2 r);

    /**
     * The three hello-content list versions each take a different body: RequestUserInfo, Test and
     * UserId. Each parses its own result type, so they are not interchangeable.
     */
    @POST("im/myHelloContentList")
    Observable<HttpResult<HelloContentList>> getmyHelloContentList(@Body RequestUserInfo r);

    /**
     * The V2 list is requested with a Test body.
     */
    @POST("im/myHelloContentListV2")
    Observable<HttpResult<HelloContentListV2>> getmyHelloContentListV2(@Body Test r);

    /**
     * Same body and result types as getHelloCfgV2, on the unversioned path.
     */
    @POST("im/getHelloCfg")
    Observable<HttpResult<HelloCfgList>> getHelloCfg(@Body Test r);

    /**
     * The V3 list is keyed by UserId.
     */
    @POST("im/myHelloContentListV3")
    Observable<HttpResult<HelloContentListV3>> myHelloContentListV3(@Body UserId r);

    /**
     * Posts a LikeReq. The reply's payload is untyped.
     */
    @POST("core/dataLike")
    Observable<HttpResult<Object>> dataVoiceLike(@Body LikeReq body);

    /**
     * Sends NoticeAuthRequest and reads no typed payload.
     */
    @POST("core/noticeAuth")
    Observable<HttpResult<Object>> noticeAuth(@Body NoticeAuthRequest body);

    /**
     * Starts the voiceFriend group of endpoints. They share the core/voiceFriend/ prefix and the
     * VoiceReq, VoiceOptReq and VoiceRes types.
     */
    @POST("core/voiceFriend/getConfig")
    Observable<HttpResult<VoiceConfigRes>> getVoiceConfig(@Body UserIdReq r);

    /**
     * Posts PublishVoiceReq. The payload is untyped.
     */
    @POST("core/voiceFriend/publishVoice")
    Observable<HttpResult<Object>> publishVoice(@Body PublishVoiceReq r);

    /**
     * getAllVoice and getSelfVoice send the same VoiceReq and parse the same VoiceRes. Only the
     * path tells them apart.
     */
    @POST("core/voiceFriend/getAll")
    Observable<HttpResult<VoiceRes>> getAllVoice(@Body VoiceReq r);

    /**
     * Same types as getAllVoice, on the getSelf path.
     */
    @POST("core/voiceFriend/getSelf")
    Observable<HttpResult<VoiceRes>> getSelfVoice(@Body VoiceReq r);

    /**
     * voiceDelete and setVoiceSign both post VoiceOptReq and read no typed payload.
     */
    @POST("core/voiceFriend/delete")
    Observable<HttpResult<Object>> voiceDelete(@Body VoiceOptReq r);

    /**
     * Shares VoiceOptReq with voiceDelete.
     */
    @POST("core/voiceFriend/setVoiceSign")
    Observable<HttpResult<Object>> setVoiceSign(@Body VoiceOptReq r);

    /**
     * VideoCall is the body for the call lifecycle in this interface: getUserVideoInfo,
     * connectCall, disconnectCall, cancelCall, heartbeat1v1, getCallInfo and this reject.
     */
    @POST("core/rejectCall")
    Observable<HttpResult<Object>> rejectCall(@Body VideoCall r);

    /**
     * LongLongRequest is also the body of sendMissedCallSysMsg and robQuickMatchOrder. The first
     * two parse HttpResult2, while robQuickMatchOrder parses HttpResult.
     */
    @POST("core/backgroundWaitQuickMatch")
    Observable<HttpResult2<Object>> backgroundWaitQuickMatch(@Body LongLongRequest r);

    /**
     * Sends UserId and parses SwitchConfigRes.
     */
    @POST("core/switchConfig")
    Observable<HttpResult<SwitchConfigRes>> switchConfig(@Body UserId r);

    /**
     * Parsed with the HttpResult2 wrapper.
     */
    @POST("core/sendMissedCallSysMsg")
    Observable<HttpResult2<Object>> sendMissedCallSysMsg(@Body LongLongRequest r);

    /**
     * Reads a GuardRecordList. openGuard posts a separate OpenGuardRequest, and rejectGuard posts
     * a PersonaRequest.
     */
    @POST("core/getManyRecordByUserId")
    Observable<HttpResult<GuardRecordList>> requestGuard(@Body GuardRequest r);

    /**
     * Posts OpenGuardRequest. The payload is untyped.
     */
    @POST("core/guard")
    Observable<HttpResult<Object>> openGuard(@Body OpenGuardRequest r);

    /**
     * Sends UserId and parses IntroduceState.
     */
    @POST("core/introduceCheck")
    Observable<HttpResult<IntroduceState>> introduceCheck(@Body UserId r);

    /**
     * Parsed with HttpResult2, unlike cancelQuickMatch, which reads a bare RefreshHello.
     */
    @POST("core/rejectQuickMatch")
    Observable<HttpResult2<Object>> rejectQuickMatch(@Body UserId r);

    /**
     * The leading slash resolves from the host root. The same holds for requestMyDressShow below.
     */
    @POST("/core/updateDress")
    Observable<HttpResult<Object>> editMyDressShow(@Body MyDressEditRequest r);

    /**
     * Sends MyInfo and parses MyDressRespond.
     */
    @POST("/core/mydress")
    Observable<HttpResult<MyDressRespond>> requestMyDressShow(@Body MyInfo r);

    /**
     * Posts TrueWordRequest to an im/ path.
     */
    @POST("im/sendTrueWord")
    Observable<HttpResult<Object>> sendTrueWord(@Body TrueWordRequest r);

    /**
     * FindPicOrVideo in, PicOrVideoList out.
     */
    @POST("core/getImageList")
    Observable<HttpResult<PicOrVideoList>> getImageList(@Body FindPicOrVideo r);

    /**
     * CommentDeleteReq is also the body of deleteComment. Both read untyped payloads.
     */
    @POST("core/aliYunCSSync")
    Observable<HttpResult<Object>> aliYunCSSync(@Body CommentDeleteReq r);

    /**
     * HttpResult2 wraps a typed UserStartApp here, whereas most other HttpResult2 methods carry
     * Object.
     */
    @POST("core/syncUserStartApp")
    Observable<HttpResult2<UserStartApp>> getSyncUserStartApp(@Body StartAppReq r);

    /**
     * Reads a bare RefreshHello for a QuickAccostUserBean body.
     */
    @POST("core/checkRemarkNickname")
    Observable<RefreshHello> checkRemarkNickname(@Body QuickAccostUserBean r);

    /**
     * Sends VideoComeReportRequest and parses VideoComeReportRes.
     */
    @POST("core/connectCallBeforeUpload")
    Observable<HttpResult<VideoComeReportRes>> videoComeReport(@Body VideoComeReportRequest r);

    /**
     * Reads a bare RefreshHello. The other quick-match calls use the HttpResult or HttpResult2
     * wrappers.
     */
    @POST("core/cancelQuickMatch")
    Observable<RefreshHello> cancelQuickMatch(@Body Test test);

    /**
     * Spjc in, CallVideoJP out. Neither type is used elsewhere in this interface.
     */
    @POST("core/checkVideoCall")
    Observable<HttpResult<CallVideoJP>> getcheckVideoCall(@Body Spjc r);

    /**
     * Shares HelloCfgList with the hello configuration calls even though it sits on a different
     * path.
     */
    @POST("im/getVideoEffectCfg")
    Observable<HttpResult<HelloCfgList>> getVideoEffectCfg(@Body Test test);

    /**
     * Sends an empty-body POST. The nested List of String is kept through Retrofit's generic
     * return type.
     */
    @POST("core/feed-back")
    Observable<HttpResult<List<String>>> feedBackList();

    /**
     * FamilyBlackReq is also the body of familyForbid.
     */
    @POST("core/family/group-member-black")
    Observable<HttpResult<Object>> addFamilyBlack(@Body FamilyBlackReq r);

    /**
     * Every live/admin/ method in this interface takes RoomUserOptReq and reads an untyped
     * payload, so they differ only by path.
     */
    @POST("live/admin/ban")
    Observable<HttpResult<Object>> addRoomBlackList(@Body RoomUserOptReq r);

    /**
     * Sends AliSdkRequest but parses MapLocation, the same result type as uploadLocation.
     */
    @POST("core/aliYunCSSubmitAuth")
    Observable<HttpResult<MapLocation>> aliYunCSSubmitAuth(@Body AliSdkRequest r);

    /**
     * Posts AnchorApprove with an untyped payload.
     */
    @POST("core/anchorApprove")
    Observable<HttpResult<Object>> anchorApprove(@Body AnchorApprove r);

    /**
     * Sends UserId and reads no typed payload.
     */
    @POST("core/applyLastWeekSuperUser")
    Observable<HttpResult<Object>> applyLastWeekSuperUser(@Body UserId r);

    /**
     * Sends the same ResetAccountRequest as requestReset, which posts to core/logout.
     */
    @POST("core/applyLogout")
    Observable<HttpResult<Object>> applyLogout(@Body ResetAccountRequest r);

    /**
     * ContactInviteRequest in, ContactInviteRespond out.
     */
    @POST("core/askContactDetails")
    Observable<HttpResult<ContactInviteRespond>> askContactDetails(@Body ContactInviteRequest r);

    /**
     * Posts BindAccount with an untyped payload.
     */
    @POST("core/bindAccount")
    Observable<HttpResult<Object>> bindAccount(@Body BindAccount r);

    /**
     * The leading slash resolves from the host root. BindInvite is also the body of
     * updateInteractHelloId.
     */
    @POST("/login/bindInviteByUserIdAfterRegister")
    Observable<HttpResult<Object>> bindInvite(@Body BindInvite r);

    /**
     * Starts the secretPaper endpoints. Their bodies vary between UserIdReq, HashMap,
     * UserSecretPaperReq, UserSecretPaperTipsReq, InteractReq and WritePaperReq.
     */
    @POST("core/secretPaper/buyStar")
    Observable<HttpResult<Object>> buyStar(@Body UserIdReq r);

    /**
     * The leading slash resolves from the host root. deleteComment uses a relative path instead.
     */
    @POST("/core/commentDynamic")
    Observable<HttpResult<Object>> commitComment(@Body DynamicCommentRequest r);

    /**
     * Posts OrderId with an untyped payload.
     */
    @POST("core/commonUseCancel")
    Observable<HttpResult<Object>> commonUseCancel(@Body OrderId r);

    /**
     * Reads a bare RefreshHello, like useVideoCover, with the same RequestUserInfo body.
     */
    @POST("core/delVideoCover")
    Observable<RefreshHello> delVideoCover(@Body RequestUserInfo r);

    /**
     * Shares CommentDeleteReq with aliYunCSSync.
     */
    @POST("core/delDynamicComment")
    Observable<HttpResult<Object>> deleteComment(@Body CommentDeleteReq r);

    /**
     * Posts UserSecretPaperReq.
     */
    @POST("core/secretPaper/deletePaper")
    Observable<HttpResult<Object>> deletePaper(@Body UserSecretPaperReq r);

    /**
     * DynamicNotifyReq in, DynamicNotifyMsgList out.
     */
    @POST("core/dynamicInteractNotify")
    Observable<HttpResult<DynamicNotifyMsgList>> dynamicInteractNotify(@Body DynamicNotifyReq r);

    /**
     * Posts EditPwd with an untyped payload.
     */
    @POST("core/mdyPwd")
    Observable<HttpResult<Object>> editPwd(@Body EditPwd r);

    /**
     * Same path and body as exchangeContactDetails. This one expects HttpResult wrapping
     * RefreshHello, while exchangeContactDetails reads a bare RefreshHello.
     */
    @POST("core/exchangeContactDetails")
    Observable<HttpResult<RefreshHello>> exchangeConnect(@Body PersonaDynamicRequest r);

    /**
     * Reads a bare RefreshHello from the path exchangeConnect parses with the wrapper.
     */
    @POST("core/exchangeContactDetails")
    Observable<RefreshHello> exchangeContactDetails(@Body PersonaDynamicRequest r);

    /**
     * The body is a raw HashMap, so the compiler checks neither key names nor value types. The
     * converter serializes whatever entries the caller puts in, and a misspelled key simply sends
     * an unexpected field.
     */
    @POST("core/family/group-member-add-pre")
    Observable<HttpResult<Object>> familyAddPre(@Body HashMap<String, Object> r);

    /**
     * The nested ListResponse of FamilyApplyListData is kept through Retrofit's generic return
     * type, so the list elements parse as that type.
     */
    @POST("core/family/group-member-apply-list")
    Observable<HttpResult<ListResponse<FamilyApplyListData>>> familyApplyList(@Body FamilyApplyListRequest r);

    /**
     * Posts FamilyAuditRequest with an untyped payload.
     */
    @POST("core/family/audit-group-member-apply")
    Observable<HttpResult<Object>> familyAuditApply(@Body FamilyAuditRequest r);

    /**
     * Parses FamilyCreateResponse. familyCreatePre on group-add-pre takes only a UserIdReq and
     * reads no typed payload.
     */
    @POST("core/family/group-add")
    Observable<HttpResult<FamilyCreateResponse>> familyCreate(@Body FamilyCreateRequest r);

    /**
     * Sends UserIdReq and reads an untyped payload.
     */
    @POST("core/family/group-add-pre")
    Observable<HttpResult<Object>> familyCreatePre(@Body UserIdReq r);

    /**
     * group-del and group-member-del both parse HttpResult2 and have no typed payload.
     */
    @POST("core/family/group-del")
    Observable<HttpResult2<Object>> familyDel(@Body FamilyDelRequest r);

    /**
     * Sends FamilyExitRequest, parsed with HttpResult2.
     */
    @POST("core/family/group-member-del")
    Observable<HttpResult2<Object>> familyExit(@Body FamilyExitRequest r);

    /**
     * Shares FamilyBlackReq with addFamilyBlack.
     */
    @POST("core/family/forbid-user")
    Observable<HttpResult<Object>> familyForbid(@Body FamilyBlackReq r);

    /**
     * Takes a typed FamilyAddRequest and parses HttpResult2. familyAddPre posts a raw HashMap and
     * parses HttpResult.
     */
    @POST("core/family/group-member-add")
    Observable<HttpResult2<Object>> familyGroupAdd(@Body FamilyAddRequest r);

    /**
     * Although this sits among the family calls, the path is core/add-tip rather than under
     * core/family/. The TipsReq is sent there and FamilySquareTipsResponse is parsed.
     */
    @POST("core/add-tip")
    Observable<HttpResult<FamilySquareTipsResponse>> familyGroupAddList(@Body TipsReq r);

    /**
     * Another raw HashMap body. Its keys are not checked at compile time.
     */
    @POST("core/family/group-get")
    Observable<HttpResult<FamilyHomeResponse>> familyGroupGet(@Body HashMap<String, Object> r);

    /**
     * FamilyInviteRequest in, FamilyInviteList out.
     */
    @POST("core/family/getFamilyInviteList")
    Observable<HttpResult<FamilyInviteList>> familyGroupInviteList(@Body FamilyInviteRequest r);

    /**
     * FamilyListRequest in, FamilySquareResponseData out.
     */
    @POST("core/family/group-list")
    Observable<HttpResult<FamilySquareResponseData>> familyGroupList(@Body FamilyListRequest r);

    /**
     * A raw HashMap body again. Callers control which fields are sent.
     */
    @POST("core/family/group-upd")
    Observable<HttpResult<Object>> familyGroupSetUpdate(@Body HashMap<String, Object> r);

    /**
     * DynamicFamilyRequest in, FamilyDynamicRespondList out.
     */
    @POST("core/family/familyDynamicList")
    Observable<HttpResult<FamilyDynamicRespondList>> familyGroupStoryList(@Body DynamicFamilyRequest r);

    /**
     * member-list, visitor-list and getSendGiftFamilyMember all take FamilyMemberRequest and parse
     * FamilyMemberResponse.
     */
    @POST("core/family/member-list")
    Observable<HttpResult<FamilyMemberResponse>> familyMemberList(@Body FamilyMemberRequest r);

    /**
     * Same types as familyMemberList, on the visitor-list path.
     */
    @POST("core/family/visitor-list")
    Observable<HttpResult<FamilyMemberResponse>> familyMemberVisitorList(@Body FamilyMemberRequest r);

    /**
     * Parsed with HttpResult2 from a UserIdReq body.
     */
    @POST("core/family/sign")
    Observable<HttpResult2<Object>> familySign(@Body UserIdReq r);

    /**
     * Sends UserId to a pay/ path and parses FirstPayGiftCheckRes.
     */
    @POST("pay/firstPayGiftCheck")
    Observable<HttpResult<FirstPayGiftCheckRes>> firstPayGiftCheck(@Body UserId r);

    /**
     * GetGiftRequest in, GiftWallVOList out. It shares the intimacy-medal prefix with
     * intimacyMedal and intimacyMedalInvite.
     */
    @POST("core/intimacy-medal/get-gift")
    Observable<HttpResult<GiftWallVOList>> getGift(@Body GetGiftRequest r);

    /**
     * The nested List of HomeMenuRes is kept through Retrofit's generic return type.
     */
    @POST("core/getBanner")
    Observable<HttpResult<List<HomeMenuRes>>> getHomeBanner(@Body HomeMenuReq r);

    /**
     * Sends UserId and parses HomeTopInfoRes.
     */
    @POST("core/inletList")
    Observable<HttpResult<HomeTopInfoRes>> getHomeTopInfo(@Body UserId r);

    /**
     * The leading slash resolves from the host root. The body and result types Request and Respond
     * are used only here.
     */
    @POST("/login/initShow")
    Observable<HttpResult<Respond>> getInitShow(@Body Request r);

    /**
     * Overloads the getIntimacy(IntimacyRequest) method with the same path. A RequestUserInfo
     * argument selects this overload and parses IntimacyData instead of IntimacyInfo.
     */
    @POST("core/getIntimacy")
    Observable<HttpResult<IntimacyData>> getIntimacy(@Body RequestUserInfo r);

    /**
     * The leading slash resolves from the host root, as with the love-story detail and submit
     * calls.
     */
    @POST("/core/loveStoryListByClient")
    Observable<HttpResult<LoveStoryEnterInfoRespond>> getLoveStoryEnterInfo(@Body LoveStoryEnterInfoRequest r);

    /**
     * LoveNotPassRequest in, LoveStoryNotPassInfo out.
     */
    @POST("/core/loveStoryDetailByUpdate")
    Observable<HttpResult<LoveStoryNotPassInfo>> getLoveStoryNotPassInfo(@Body LoveNotPassRequest r);

    /**
     * randomNickName posts to the same login/genName path with a RandomNameRequest. Both parse
     * NickNameResp.
     */
    @POST("login/genName")
    Observable<HttpResult<NickNameResp>> getNickName(@Body UserId r);

    /**
     * OnlineUserRequest in, OnlineUserList out.
     */
    @POST("core/getRecommList")
    Observable<HttpResult<OnlineUserList>> getOnlineUserList(@Body OnlineUserRequest r);

    /**
     * Sends Test and parses OssRespond.
     */
    @POST("core/getOssCfg")
    Observable<HttpResult<OssRespond>> getOssCfg(@Body Test r);

    /**
     * PersonaRequest in, PersonaRespond out.
     */
    @POST("core/homePageInfo")
    Observable<HttpResult<PersonaRespond>> getPersonaHome(@Body PersonaRequest r);

    /**
     * Takes a Test body, as does getQuickAccostUserMan. Each parses its own result type.
     */
    @POST("im/getQuickAccostUser")
    Observable<HttpResult<QuickAccostUserResult>> getQuickAccostUser(@Body Test r);

    /**
     * Sends Test and parses QuickAccostUserManResult.
     */
    @POST("im/getQuickAccostUserMan")
    Observable<HttpResult<QuickAccostUserManResult>> getQuickAccostUserMan(@Body Test r);

    /**
     * RechargeData in, RechargeInfo out.
     */
    @POST("pay/getGoodsListV2")
    Observable<HttpResult<RechargeInfo>> getRechargeInfo(@Body RechargeData r);

    /**
     * RecommendUser in, RespondUserList out.
     */
    @POST("core/getRecommendUserV2")
    Observable<HttpResult<RespondUserList>> getRecommendUserV2(@Body RecommendUser r);

    /**
     * ReportRequest in, ReportResult out.
     */
    @POST("core/reportList")
    Observable<HttpResult<ReportResult>> getReportInfo(@Body ReportRequest r);

    /**
     * Uses a raw HashMap body, unlike the other secretPaper reads, which take UserIdReq.
     */
    @POST("core/secretPaper/getSecretPaper")
    Observable<HttpResult<CydevexDetailData>> getSecretPaper(@Body HashMap<String, Object> r);

    /**
     * Shares FamilyMemberRequest and FamilyMemberResponse with the member and visitor lists.
     */
    @POST("core/family/getSendGiftFamilyMember")
    Observable<HttpResult<FamilyMemberResponse>> getSendGiftFamilyMember(@Body FamilyMemberRequest r);

    /**
     * Sends UserIdReq and parses StarConfigRep.
     */
    @POST("core/secretPaper/getStarConfig")
    Observable<HttpResult<StarConfigRep>> getStarConfig(@Body UserIdReq r);

    /**
     * Shares PageRequest with userPropLog.
     */
    @POST("core/getUserCommonPropListNew")
    Observable<HttpResult<MyPropBean>> getUserCommonPropList(@Body PageRequest r);

    /**
     * Returns expired gifts, paged through PageRequest.
     */
    @POST("core/getUserExpiredGiftList")
    Observable<HttpResult<MyPropBean>> getUserExpiredGiftList(@Body PageRequest r);

    /**
     * The path carries a version-380 segment. The server route changes only if this string is
     * edited.
     */
    @POST("core/version-380/get-user-co-report-vo")
    Observable<HttpResult<UserCoReportRes>> getUserReport(@Body UserCoReportReq r);

    /**
     * UserIdReq in, CydevexListData out.
     */
    @POST("core/secretPaper/getUserSecretPaper")
    Observable<HttpResult<CydevexListData>> getUserSecretPaper(@Body UserIdReq r);

    /**
     * Shares DynamicMineRequest and PersonaDynamicRespondList with requestDynamicMine.
     */
    @POST("core/dynamicPlaza")
    Observable<HttpResult<PersonaDynamicRespondList>> getdynamicPlaza(@Body DynamicMineRequest r);

    /**
     * LikeDynamicRequest in, RefreshHello2 out.
     */
    @POST("core/likeDynamic")
    Observable<HttpResult<RefreshHello2>> getlikeDynamic(@Body LikeDynamicRequest r);

    /**
     * Sends Test and parses MyVideoCoverList.
     */
    @POST("core/myVideoCoverList")
    Observable<HttpResult<MyVideoCoverList>> getmyVideoCoverList(@Body Test r);

    /**
     * Bare-RefreshHello form of the publishDynamic endpoint that sendDynamicImg reads with the
     * wrapper.
     */
    @POST("core/publishDynamic")
    Observable<RefreshHello> getpublishDynamic(@Body PublishDynamicRequest r);

    /**
     * Bare-RefreshHello form of the refreshHello endpoint that touchHello reads with the wrapper.
     */
    @POST("im/refreshHello")
    Observable<RefreshHello> getrefreshHello(@Body RefreshHelloRequest r);

    /**
     * The unversioned send. It takes the same request and parses the same LiveAct as
     * sendImMessageV2.
     */
    @POST("im/sendImMessage")
    Observable<HttpResult<LiveAct>> getsendImMessage(@Body SendImMessageRequest r);

    /**
     * GiftRequest in, GiftListInfo out. The result type matches requestGiftList, but this posts to
     * a family path.
     */
    @POST("core/family/giftList")
    Observable<HttpResult<GiftListInfo>> giftList(@Body GiftRequest r);

    /**
     * GoogleIAPCallBack in, PayData out.
     */
    @POST("core/googleIAPCallBack")
    Observable<HttpResult<PayData>> googleIAPCallBack(@Body GoogleIAPCallBack r);

    /**
     * Overloaded by argument type with the InteractReq form below, though the two post to
     * different paths. An AccostRequest goes to im/interact and parses PaiResult.
     */
    @POST("im/interact")
    Observable<HttpResult<PaiResult>> interact(@Body AccostRequest r);

    /**
     * An InteractReq argument routes to the secretPaper interact path instead, and the payload is
     * untyped.
     */
    @POST("core/secretPaper/interact")
    Observable<HttpResult<Object>> interact(@Body InteractReq r);

    /**
     * HelloCfgReq in, MyHelloContentCfg out.
     */
    @POST("im/myHelloContentCfg")
    Observable<HttpResult<MyHelloContentCfg>> myHelloContentCfg(@Body HelloCfgReq r);

    /**
     * Sends UserId and parses MyTabRes.
     */
    @POST("core/myTab")
    Observable<HttpResult<MyTabRes>> myTab(@Body UserId r);

    /**
     * Sends UserId to an im/ path and parses NoReplyListByImData.
     */
    @POST("im/noReplyListByIM")
    Observable<HttpResult<NoReplyListByImData>> noReplyListByIM(@Body UserId r);

    /**
     * Both push endpoints use HttpResult2. push-button carries no typed payload, while push-notice
     * parses PushNoticeResponse.
     */
    @POST("core/push-button")
    Observable<HttpResult2<Object>> pushButton(@Body PushButtonRequest r);

    /**
     * PushNoticeRequest in, HttpResult2 of PushNoticeResponse out.
     */
    @POST("core/push-notice")
    Observable<HttpResult2<PushNoticeResponse>> pushNotice(@Body PushNoticeRequest r);

    /**
     * Posts to the same path as getNickName, but with a RandomNameRequest.
     */
    @POST("login/genName")
    Observable<HttpResult<NickNameResp>> randomNickName(@Body RandomNameRequest r);

    /**
     * Posts a Test body with an untyped payload.
     */
    @POST("core/recalledLogout")
    Observable<HttpResult<Object>> recalledLogout(@Body Test r);

    /**
     * PersonaRequest is also sent by getUserData and getPersonaHome.
     */
    @POST("core/rejectGuard")
    Observable<HttpResult<Object>> rejectGuard(@Body PersonaRequest r);

    /**
     * Another live/admin/ call with RoomUserOptReq and an untyped payload.
     */
    @POST("live/admin/unban")
    Observable<HttpResult<Object>> removeRoomBlackList(@Body RoomUserOptReq r);

    /**
     * GiftFamilyRequest in, GiftWithTab out. The result type matches requestGiftListWithTab.
     */
    @POST("core/family/giftListWithTab")
    Observable<HttpResult<GiftWithTab>> requestFamilyGiftListWithTab(@Body GiftFamilyRequest r);

    /**
     * GuardianRequest in, GuardianRespond out.
     */
    @POST("core/intimacyRank")
    Observable<HttpResult<GuardianRespond>> requestGuardian(@Body GuardianRequest r);

    /**
     * Parses IntimacyInfo, the same type as the IntimacyRequest overload of getIntimacy, but sends
     * a RequestUserInfo to intimacyCfg.
     */
    @POST("core/intimacyCfg")
    Observable<HttpResult<IntimacyInfo>> requestIntimacy(@Body RequestUserInfo r);

    /**
     * Same types as requestIntimacyInfoListV2, on the unversioned batchUserInfo path.
     */
    @POST("core/batchUserInfo")
    Observable<HttpResult<IntimacyInfoRespond>> requestIntimacyInfoList(@Body IntimacyInfoRequest r);

    /**
     * The leading slash resolves from the host root.
     */
    @POST("/im/sendImQA")
    Observable<HttpResult<Object>> requestQuestion(@Body ImQuestionRequest r);

    /**
     * Sends IntimacyInfoRequest, like the batch user-info calls, but parses
     * UserRemarkNameInfoRespond.
     */
    @POST("core/batchQueryFriendRemark")
    Observable<HttpResult<UserRemarkNameInfoRespond>> requestUserRemarkName(@Body IntimacyInfoRequest r);

    /**
     * Shares LongLongRequest with the quick-match background and missed-call calls, but parses
     * HttpResult.
     */
    @POST("core/robQuickMatchOrder")
    Observable<HttpResult<Object>> robQuickMatchOrder(@Body LongLongRequest r);

    /**
     * The live/admin/ room operations that follow differ only by path.
     */
    @POST("live/admin/kick")
    Observable<HttpResult<Object>> roomKickUser(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the mute-mic path.
     */
    @POST("live/admin/mute-mic")
    Observable<HttpResult<Object>> roomMuteMic(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the mute path.
     */
    @POST("live/admin/mute")
    Observable<HttpResult<Object>> roomMuteUser(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the remove-admin path.
     */
    @POST("live/admin/remove-admin")
    Observable<HttpResult<Object>> roomRemoveAdmin(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the set-admin path.
     */
    @POST("live/admin/set-admin")
    Observable<HttpResult<Object>> roomSetAdmin(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the unmute-mic path.
     */
    @POST("live/admin/unmute-mic")
    Observable<HttpResult<Object>> roomUnMuteMic(@Body RoomUserOptReq r);

    /**
     * RoomUserOptReq to the unmute path.
     */
    @POST("live/admin/unmute")
    Observable<HttpResult<Object>> roomUnMuteUser(@Body RoomUserOptReq r);

    /**
     * HomeSearch in, HomeSearchList out.
     */
    @POST("core/searchUser")
    Observable<HttpResult<HomeSearchList>> searchUserList(@Body HomeSearch r);

    /**
     * Posts UserSecretPaperTipsReq. The payload is untyped.
     */
    @POST("core/secretPaper/getTips")
    Observable<HttpResult<Object>> secretPaperGetTips(@Body UserSecretPaperTipsReq r);

    /**
     * UserIdReq in, CydevexMainData out.
     */
    @POST("core/secretPaper/getMain")
    Observable<HttpResult<CydevexMainData>> secretPaperMain(@Body UserIdReq r);

    /**
     * sendFamilyInvite and sendLiveInvite post the same SendInviteRequest to family and live
     * paths. Both read untyped payloads.
     */
    @POST("core/family/familyInvite")
    Observable<HttpResult<Object>> sendFamilyInvite(@Body SendInviteRequest r);

    /**
     * Shares SendInviteRequest with sendFamilyInvite, on the live/share path.
     */
    @POST("live/share")
    Observable<HttpResult<Object>> sendLiveInvite(@Body SendInviteRequest r);

    /**
     * TaskInfoRequest in, TaskInfoResponds out.
     */
    @POST("core/taskReward")
    Observable<HttpResult<TaskInfoResponds>> sendTaskResult(@Body TaskInfoRequest r);

    /**
     * Sends UserId and parses SwitchImTab.
     */
    @POST("im/switchImTab")
    Observable<HttpResult<SwitchImTab>> switchImTab(@Body UserId r);

    /**
     * Sends BindInvite, the same type as bindInvite, to an im/ path.
     */
    @POST("im/updateInteractHelloId")
    Observable<HttpResult<Object>> updateInteractHelloId(@Body BindInvite r);

    /**
     * Posts HideRequest with an untyped payload.
     */
    @POST("im/updateStealth")
    Observable<HttpResult<Object>> updateStealth(@Body HideRequest r);

    /**
     * Reads a bare RefreshHello for a RequestVideoUpdate body.
     */
    @POST("core/updateVideoCover")
    Observable<RefreshHello> updateVideoCover(@Body RequestVideoUpdate r);

    /**
     * uploadImg and uploadVideo share UploadPersonImage and differ only by path.
     */
    @POST("core/uploadImg")
    Observable<HttpResult<Object>> uploadImg(@Body UploadPersonImage r);

    /**
     * The leading slash resolves from the host root.
     */
    @POST("/core/intimacyBlacklist")
    Observable<HttpResult<Object>> uploadIntimacyBlacklist(@Body IntimacyBlackRequest r);

    /**
     * The leading slash resolves from the host root. The payload is untyped.
     */
    @POST("/core/loveStorySubmit")
    Observable<HttpResult<Object>> uploadLoveStoryInfo(@Body LoveStoryRequest r);

    /**
     * The only path in this interface under statistic/.
     */
    @POST("statistic/reportUserBehavior")
    Observable<HttpResult<Object>> uploadPoint(@Body PointUpload r);

    /**
     * UploadUserAuthData in, RefreshHello2 out.
     */
    @POST("core/uploadUserAuthData")
    Observable<HttpResult<RefreshHello2>> uploadUserAuthData(@Body UploadUserAuthData r);

    /**
     * Posts the Perfect body type also sent by prefectUserInfo, but parses PerfectRespond.
     */
    @POST("login/perfectInfo")
    Observable<HttpResult<PerfectRespond>> uploadUserBaseInfo(@Body Perfect r);

    /**
     * Shares UploadPersonImage with uploadImg.
     */
    @POST("core/uploadVideo")
    Observable<HttpResult<Object>> uploadVideo(@Body UploadPersonImage r);

    /**
     * Reads a bare RefreshHello for an UploadVideoCoverRequest body.
     */
    @POST("core/uploadVideoCover")
    Observable<RefreshHello> uploadVideoCover(@Body UploadVideoCoverRequest r);

    /**
     * Same path and body type as getcertifiInfo. This variant parses VerifyInfo, while
     * getcertifiInfo parses CertifiInfo.
     */
    @POST("core/certifiInfo")
    Observable<HttpResult<VerifyInfo>> verifyInfo(@Body H5menuResult r);

    /**
     * Overloaded with the UserRequest form on the same path. A RequestUserInfo argument parses
     * ViewContactDetails.
     */
    @POST("core/viewContactDetails")
    Observable<HttpResult<ViewContactDetails>> viewContactDetails(@Body RequestUserInfo r);

    /**
     * A UserRequest argument selects this overload and parses ContactRespond from the same
     * endpoint.
     */
    @POST("core/viewContactDetails")
    Observable<HttpResult<ContactRespond>> viewContactDetails(@Body UserRequest r);

    /**
     * Sends UserId and parses VipBean.
     */
    @POST("pay/vip/get")
    Observable<HttpResult<VipBean>> vipGet(@Body UserId r);

    /**
     * Sends BannerRequest, the same body type as getBannerList and the wechatAuthor calls, and
     * parses WeekCallDetailBean.
     */
    @POST("core/weekCallDetail")
    Observable<HttpResult<WeekCallDetailBean>> weekCallDetail(@Body BannerRequest r);

    /**
     * Posts WritePaperReq with an untyped payload.
     */
    @POST("core/secretPaper/writePaper")
    Observable<HttpResult<Object>> writePaper(@Body WritePaperReq r);

}
