/*
 * A single shared instance sends a like request and picks the toast text that its LikeCallback
 * shows if the request fails.
 */
package app.util;

import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.utils.http.RequestBack;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;

public final class LikeSender {
    public static final LikeSender instance = new LikeSender();
    private LikeSender() {
    }

    /**
     * @param likeType 1-个人主页;2、3-照片;4-语音;5-视频秀
     */
    public final void sendLike(long unionId, long targetId, int likeType, String scene, RequestBack requestBack) {
        // The prompt depends only on likeType: 2 and 3 share the photo text. Any type outside 1 to
        // 5, such as 7, gets an empty prompt, so the failure toast shows the server data instead.
        String prompt;
        if (likeType != 1) {
            if (likeType == 2 || likeType == 3) {
                prompt = "今天你已经对这照片点过赞了";
            } else if (likeType == 4) {
                prompt = "今天你已对这条语音点赞了";
            } else if (likeType == 5) {
                prompt = "今天你已对这条视频秀点赞了";
            } else {
                prompt = "";
            }
        } else {
            prompt = "今天你已对Ta的主页点赞了";
        }
        RequestManagerNew.requestLike(new DataLikeRequest(unionId, targetId, likeType, scene), new LikeCallback(requestBack, prompt));
    }
}
