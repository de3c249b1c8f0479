/*
 * Declares the coroutine endpoints for profiles, voice rooms, mics, follows, one-to-one matching,
 * family dress and banners as Retrofit suspend methods, each a POST with the request object as its
 * body. Results come wrapped in HttpResult, except for createRoom and getRoomSeats, which use
 * HttpResult2. The companion builds one proxy through RetrofitHelper on first use and gives that
 * same proxy to every caller until setApiService replaces or clears it.
 */
package app.launch

import com.jaltavel.baselibrary.bean.AnnouncementReq
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.CommonBannerList
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.LantaRenListData
import com.jaltavel.baselibrary.bean.LantaRenListRequest
import com.jaltavel.baselibrary.bean.LantaRenShortcut
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.ModifyInfoRes
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.RoomBackListReq
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.bean.RoomUserMuteRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import retrofit2.http.Body
import retrofit2.http.POST
import zyxd.ycm.live.http.RetrofitHelper

/**
 * The endpoints called from coroutines, on the app's Retrofit. Routes that [zyxd.ycm.live.http.api.ApiService]
 * also has keep its paths.
 */
interface ApiService2 {
    /**
     * As Retrofit suspend functions, these resume with the decoded body on a 2xx response and
     * throw on a non-2xx status or a network failure, so callers must catch inside their
     * coroutine.
     */
    @POST("core/homePageInfo")
    suspend fun fetchPersona(@Body request: PersonaRequest): HttpResult<PersonaRespond>

    /**
     * Posts the same request type to the same route as fetchPersona and returns the same type.
     */
    @POST("core/homePageInfo")
    suspend fun queryPersona(@Body request: PersonaRequest): HttpResult<PersonaRespond>

    @POST("core/userInfoEditCfg")
    suspend fun fetchEditUserDetail(@Body request: EditUserDetailRequest): HttpResult<EditUserDetailInfo>

    @POST("core/modifyUserInfo")
    suspend fun modifyUserInfo(@Body request: ModifyUserInfo): HttpResult<ModifyInfoRes>

    @POST("live/update-notice")
    suspend fun updateAnnouncement(@Body request: AnnouncementReq): HttpResult<Any>

    /**
     * Endpoints typed HttpResult<Any> leave the data untyped, so callers get it as Any and must
     * inspect it themselves.
     */
    @POST("live/sync")
    suspend fun getRoomInfo(@Body request: RoomIdReq): HttpResult<Any>

    @POST("core/chatRoom/moreFunction")
    suspend fun updateMoreFunctions(@Body request: MoreFunctionRequest): HttpResult<RoomMoreFunctionRsp>

    @POST("live/enter")
    suspend fun enterRoom(@Body request: RoomIdReq): HttpResult<RoomCreateRsp>

    @POST("live/mic/take")
    suspend fun takeMic(@Body request: RoomMicReq): HttpResult<JaldeVikInfo>

    @POST("live/mic/jump")
    suspend fun jumpMic(@Body request: RoomMicReq): HttpResult<JaldeVikInfo>

    @POST("live/mic/take-off")
    suspend fun leaveMic(@Body request: RoomIdReq): HttpResult<JaldeVikInfo>

    @POST("live/mic/kick-off")
    suspend fun kickOffMic(@Body request: RoomMicReq): HttpResult<JaldeVikInfo>

    @POST("live/mic/mute")
    suspend fun muteSelf(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/mic/unmute")
    suspend fun unmuteSelf(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/message/shortcuts")
    suspend fun getShortcuts(): HttpResult<List<LantaRenShortcut>>

    @POST("core/follow")
    suspend fun follow(@Body request: Follow): HttpResult<Any>

    @POST("core/unFollow")
    suspend fun cancelFollow(@Body request: CancelFollow): HttpResult<Any>

    @POST("live/mic/state")
    suspend fun setMicState(@Body request: RoomMicReq): HttpResult<Any>

    @POST("live/admin/mute-user")
    suspend fun muteUser(@Body request: RoomUserMuteRsp): HttpResult<Any>

    @POST("live/admin/unmute-user")
    suspend fun unmuteUser(@Body request: RoomUserMuteRsp): HttpResult<Any>

    @POST("live/admin/user-mute")
    suspend fun setUserMute(@Body request: RoomUserMuteRsp): HttpResult<Any>

    @POST("live/members")
    suspend fun getRoomMembers(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/owner")
    suspend fun getRoomOwner(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/tag")
    suspend fun getRoomTag(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/online-users")
    suspend fun closeRoom(@Body request: RoomIdReq): HttpResult<VoiceOnlineUser>

    @POST("live/mic/lock-all")
    suspend fun lockMic(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/mic/unlock-all")
    suspend fun unlockMic(@Body request: RoomIdReq): HttpResult<Any>

    /**
     * createRoom and getRoomSeats return the HttpResult2 envelope instead of HttpResult, so their
     * callers read a different wrapper type.
     */
    @POST("live/create")
    suspend fun createRoom(@Body request: RoomCreateReq): HttpResult2<RoomCreateRsp>

    @POST("live/room-id")
    suspend fun fetchRoomId(@Body request: RoomIdReq): HttpResult<Any>

    @POST("live/seats")
    suspend fun getRoomSeats(@Body request: RoomIdReq): HttpResult2<RoomCreateRsp>

    @POST("live/list")
    suspend fun getRoomList(): HttpResult<Any>

    @POST("live/mic/change")
    suspend fun changeMic(@Body request: RoomMicReq): HttpResult<Any>

    @POST("live/lanta-ren-list")
    suspend fun getLantaRenList(@Body request: LantaRenListRequest): HttpResult<LantaRenListData>

    @POST("live/admin/ban-list")
    suspend fun roomBlacklist(@Body request: RoomBackListReq): HttpResult<com.jaltavel.baselibrary.bean.RoomBackListRsp>

    @POST("live/admin/unban")
    suspend fun roomUserOpt(@Body request: RoomUserOptReq): HttpResult<Any>

    @POST("core/onlyOne/list")
    suspend fun queryOnlyOneList(@Body request: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    @POST("core/onlyOne/match")
    suspend fun sendOnlyOneMatch(@Body request: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    /**
     * Posts the user id to core/onlyOne/tabs and gets back a plain list of ints.
     */
    @POST("core/onlyOne/tabs")
    suspend fun queryUserId(@Body request: UserIdReq): HttpResult<List<Int>>

    @POST("core/family/dress-list")
    suspend fun getFamilyDressList(@Body request: FamilyRequest): HttpResult<MyDressInfoResponse>

    @POST("core/family/dress-update")
    suspend fun updateFamilyDressInfo(@Body request: UpdateFamilyDressInfoRequest): HttpResult<Any>

    @POST("core/family/black-list")
    suspend fun familyBlacklist(@Body request: FamilyReq): HttpResult<MutableList<MicUserInfo>>

    @POST("core/family/gift-wall")
    suspend fun requestDetailGiftWall(@Body request: UserIdReq): HttpResult<MutableList<GiftWallVOList>>

    @POST("core/commonBanner")
    suspend fun getBanner(@Body request: BannerReq): HttpResult<CommonBannerList>

    companion object {
        // The cached proxy; it is filled under the companion's lock in getInstance and read back
        // by every later call.
        private var apiService: ApiService2? = null

        /** One proxy per session; [setApiService] with null drops it so the next call rebuilds it. */
        @JvmStatic
        fun getInstance(): ApiService2 = synchronized(this) {
            // The null check and the build share one lock, so two threads that call first at the
            // same moment still end up with a single proxy.
            apiService ?: RetrofitHelper.createApis(ApiService2::class.java).also { apiService = it }
        }

        // An alias for Java and Kotlin callers that only forwards to getInstance and its lock.
        @JvmStatic
        fun instance(): ApiService2 = getInstance()

        // The getter is renamed because its default JVM name, getInstance, would clash with the
        // function above; Kotlin still reads it as instance.
        @get:JvmName("instanceValue")
        val instance: ApiService2 get() = getInstance()

        // Any proxy given here is returned by every later getInstance until it is replaced.
        @JvmStatic
        fun setApiService(service: ApiService2?) {
            apiService = service
        }
    }
}
