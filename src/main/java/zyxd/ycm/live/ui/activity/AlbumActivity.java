/*
 * Shows another user's album as a grid of two images per row. requestData fetches the image names
 * for userId from the intent, builds full links from the response prefix, and initContentView lays
 * them out. Tapping an image opens CommonUtils.showMediaPreview with the whole list, the tapped
 * index, sex, userId and the like data. An UpdatePersonalEve of type 0 triggers a reload.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ActivityInterceptor;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import callback.TitleBackEvent;

import org.greenrobot.eventbus.Subscribe;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class AlbumActivity extends BasePage {

    /**
     * Target user from the "userId" extra, 0 when absent; used both to request the list and to
     * build each link.
     */
    long userId;
    /**
     * Passed through to the media preview only.
     */
    int sex;

    private void initBackView() {

        AppUtil.initBackView(this, "相册", 0, false, event -> {
            if (event == TitleBackEvent.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    //加载相册
    private void initContentView(List<String> list, PicOrVideoList data) {
        LinearLayout layout = findViewById(R.id.albumContainer);
        if (list != null && list.size() > 0) {

            // Rows round up: 5 images give 5/2 = 2, and the odd remainder adds one, so 3 rows.
            int     size  = list.size();
            int row = size / 2;
            if (size % 2 != 0) {
                row = row + 1;
            }

            layout.removeAllViews();
            for (int i = 0; i < row; i++) {

                AppLog.logDebug("相册图片加载中");
                View view = getLayoutInflater().inflate(R.layout.tccl_album_view_item, null, false);
                ImageView left = view.findViewById(R.id.albumOne);
                ImageView right = view.findViewById(R.id.albumTwo);

                // INVISIBLE keeps the slot's space, so a lone last image stays in the left column
                // at normal width.
                right.setVisibility(View.INVISIBLE);
                layout.addView(view);

                // Row i holds list indices 2i and 2i+1; row 2 shows images 4 and 5.
                int index = i * 2;
                String imageLink = list.get(index);
                ImageLoader.loadWithTransform(left, imageLink, CornerPosition.ALL, 5);

                left.setOnClickListener(v -> openAlbum(list, index, data.getData()));

                if (index + 1 < size) {
                    right.setVisibility(View.VISIBLE);
                    imageLink = list.get(index + 1);

                    // The right image loader depends on the viewer's own gender code, while the
                    // left image always uses loadWithTransform.
                    if(CommonUtils.loadGenderCode()==1){
                    
                        ImageLoader.loadWithRadius(right, imageLink, CornerPosition.ALL,5);
                    }else{

                        ImageLoader.loadWithTransform(right, imageLink, CornerPosition.ALL, 5);
                    }


                    // A separate effectively final local is captured by the listener, since a
                    // lambda cannot capture the expression index + 1.
                    int finalIndex = index + 1;
                    right.setOnClickListener(v -> openAlbum(list, finalIndex,data.getData()));
                }
            }
        } else {
            recycleRes();
        }
    }

    private void openAlbum(List<String> list, int index, List<VideoImageLikeInfo> data) {
        CommonUtils.showMediaPreview(list,index,sex,userId, data,new ActivityInterceptor(9));
    }

    private void recycleRes() {

        finish();
    }

    private void requestData() {
        // Requests as the logged-in user (first id) for the album owner (second id).
        ApiRequests.getImageList(CommonUtils.getMyUserIdLong(), userId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int failType) {
                super.onFail(msg, code, failType);
                ToastUtils2.showMessage(msg);
            }
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestType) {
                super.onSuccess(obj, msg, code, requestType);

                PicOrVideoList response = (PicOrVideoList) obj;
                String prefix = response.getA();

                List<String> data = new ArrayList<>();

                List<String> chekedImg = response.getB();
                // An empty or missing list renders nothing and leaves the page open with whatever
                // was shown before.
                if (chekedImg == null || chekedImg.size() == 0) {


                } else {

                    AppLog.logFlow("获取相册成功："+chekedImg.size());
                    if (chekedImg.size() > 0) {
                        for (String s : chekedImg) {

                            // Link is prefix, user id, underscore, name: prefix "P", userId 42 and
                            // name "a.jpg" give "P42_a.jpg".
                            String link = prefix + userId + "_" + s;
                            AppLog.logDebug("相册图片连接：" + link);
                            data.add(link);
                        }
                    }

                    initContentView(data, response);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve event) {
        AppLog.logDebug("pageHome 刷新页面数据 UpdatePersonalEve AlbumActivity");
        // Only update type 0 reloads; other types are logged and ignored.
        if (event.getUpdateType()==0) {

            requestData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycleRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_album_layout);
        ActivityStack.setCurrentActivity(this);
        userId = getIntent().getLongExtra("userId", 0);
        sex = getIntent().getIntExtra("sex", 0);
        initBackView();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
    }
}
