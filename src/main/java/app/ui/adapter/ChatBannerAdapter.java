/*
 * Shows ChatRedBadBanner items as rounded banner images in a BaseQuickAdapter list and routes each
 * tap by banner type. convert casts the item, and bindBanner loads the image and attaches the
 * listener. onBannerClick logs the click and then picks a destination. Type 7 opens
 * EditMyInfoActivity and type 15 starts the activity named RealPersonVerifyActivity. Type 3 opens
 * a chat with the fourth conversation in the shared conversation list. Any other type only logs
 * the click.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.chat.helper.ChatViewHelper;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.jaltavel.baselibrary.bean.ChatRedBadBanner;

import java.util.List;

import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ChatBannerAdapter extends BaseQuickAdapter {
    public ChatBannerAdapter(int layoutResId, List data){
        super(layoutResId,data);
    }

    private static void onBannerClick(Activity activity,ChatRedBadBanner banner,View view){
        AppUtil.trackEvent(activity,"click_OperatingPosition_InMsgListpage");
        if(banner.getType()==7){
            //完善资料
            CommonUtils.startClassActivity(activity, EditMyInfoActivity.class,false);
        }else if(banner.getType()==15){
            //真人认证
            CommonUtils.startActivityByName(activity,null,"RealPersonVerifyActivity");
        }else if(banner.getType() == 3){
            //私信
            if(NewConversationTask.getInstance().getConversationList().size() > 3){
                // Index 3 is the fourth conversation, and the size check above keeps this get in
                // range; for example, a list of 3 conversations opens nothing. The conversation's
                // user id string is converted to a long, and its face URL is passed along to
                // openSingleChat.
                ChatViewHelper.INSTANCE.openSingleChat(AppUtil.toLong(NewConversationTask.getInstance().getConversationList().get(3).getC2cUserID()),NewConversationTask.getInstance().getConversationList().get(3).getC2cFaceUrl());
            }
        }
    }

    /**
     * 绑定运营位图片
     * @param holder 当前容器视图
     * @param bannerBean  当前条目数据
     */
    protected void bindBanner(BaseViewHolder holder, ChatRedBadBanner bannerBean){
        // Binding stops early when there is no activity, the image URL is empty, or the
        // find_banner view is missing. In any of these cases no click listener is set.
        final Activity activity = ActivityStack.getFragmentActivity();
        if(activity==null){
            return;
        }
        String imgUrl = bannerBean.getImageUrl();
        if(TextUtils.isEmpty(imgUrl)){
            return ;
        }
        ImageView imageView = holder.getView(R.id.find_banner);
        if(imageView==null){
            return;
        }

        ImageLoader.loadWithRadius(imageView,imgUrl, CornerPosition.ALL,8);
        imageView.setOnClickListener(view -> onBannerClick(activity,bannerBean,view));
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindBanner(holder,(ChatRedBadBanner)item);
    }

}
