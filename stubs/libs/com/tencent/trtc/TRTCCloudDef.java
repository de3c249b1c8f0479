// Stand-in for TRTC (com.tencent.trtc): the constants and parameter types the calls use.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    public static class TRTCParams {
        public int role;
        public String streamId;
        public String userId;
        public String strRoomId;

        /**
         * sdkAppId, userSig, privateMapKey and businessInfo are dropped here, while TRTC's
         * TRTCParams keeps them.
         */
        public TRTCParams(int sdkAppId, String userId, String userSig, String strRoomId,
                          String privateMapKey, String businessInfo) {
            this.userId = userId;
            this.strRoomId = strRoomId;
        }
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
