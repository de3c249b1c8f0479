/*
 * Handles the response to a like request for a persona item. On success it shows a toast,
 * appending the item's like reward when one is set. It then calls updateHomeLikeCount on the item,
 * writes the resulting count into the text view and plays the like animation. Failures go only to
 * the base class.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.ToastUtils2;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.utils.http.RequestBack;

import zyxd.ycm.live.utils.AppUtil;

// 点赞成功后的请求回调
class LikeRequestCallback extends RequestBack {

    // 点赞的文本
    final TextView val$likeTv;

    // 点赞的动画
    final SVGAImageView val$likeIcon;

    // 关联的item
    final PersonaRespond val$item;

    final PersonaCentreHelper this$0;

    // 构造函数
    LikeRequestCallback(
            PersonaCentreHelper personaCentreHelper,
            PersonaRespond person,
            TextView textView,
            SVGAImageView svgaImageView
    ) {
        this.this$0 = personaCentreHelper;
        this.val$item = person;
        this.val$likeTv = textView;
        this.val$likeIcon = svgaImageView;
    }

    @Override
    public void onFail(String msg, int code, int state) {
        super.onFail(msg, code, state);
    }

    // 点赞成功
    @Override
    public void onSuccess(Object data, String msg, int code, int state) {
        super.onSuccess(data, msg, code, state);
        // 提示点赞成功
        ToastUtils2.showMessage(
                TextUtils.isEmpty(val$item.getLikeReward()) ? "点赞成功" : "点赞成功，奖励" + val$item.getLikeReward()
        );
        // 增加点赞次数
        val$item.updateHomeLikeCount();
        // 刷新点赞次数
        val$likeTv.setText(val$item.getLikeCount());
        // The label is marked selected when the item can no longer be liked, so its look follows
        // getHomepageCanLike after the count update.
        val$likeTv.setSelected(!val$item.getHomepageCanLike());
        // 执行点赞动画
        val$likeIcon.setVisibility(View.VISIBLE);
        // The icon is made visible first so the animation can be seen.
        AppUtil.playAnimation(val$likeIcon);
    }
}
