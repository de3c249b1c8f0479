/*
 * Manages the current user's own photo album. It picks photos and uploads them one at a time to
 * remote storage. It then submits the collected names to the app server and redraws the album.
 * Uploading is a recursive chain: uploadToAliYun clears the shared uploadOkPhotoNameInfo and
 * starts at index 0, each success or failure callback moves to the next index, and once the index
 * passes the list end, uploadToAppServer sends the '#'-joined names. updatePhoto fetches album
 * info, builds full URLs and lays them out two per row behind an add tile at slot 0, wiring click,
 * like and long-press handlers to each tile.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.AvatarCache;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityInterceptor;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;
import app.util.PhotoUploadManager;
import app.util.ToastUtils2;
import app.util.AppConfig3;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import app.loading.LoadingManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 自己相册管理类
 */
public class AlbumOwnManager implements AlbumOwnImpl {

    private final String TAG = "AlbumOwnManager_";
    private static AlbumOwnManager ourInstance;
    /**
     * Collects the storage URLs of the photos uploaded in the current batch, joined with '#'. It
     * is cleared when a batch starts and read by uploadToAppServer when the chain ends.
     */
    private String uploadOkPhotoNameInfo;

    private AlbumOwnManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static AlbumOwnManager getInstance() {
        if (null == ourInstance) {
            synchronized (AlbumOwnManager.class) {
                ourInstance = new AlbumOwnManager();
            }
        }
        return ourInstance;
    }

    /**
     * 上传图片到阿里云
     */
    private void uploadToAliYunStart(Activity activity, List<String> photoUrlList, int position) {
        // Recursion ends when position reaches the list size. For 3 photos, positions 0, 1 and 2
        // upload, and position 3 triggers the server submission. An empty list goes straight to
        // submission.
        if (position >= photoUrlList.size()) {
            //图片上传完成，提交服务器
            uploadToAppServer(activity, photoUrlList);
            return;
        }
        String imgUrl = photoUrlList.get(position);
        long userId = CacheData.INSTANCE.getMUserId();
        // The name is the current millisecond time plus the index, so photos in one batch get
        // different offsets; for example, time 1000 at position 2 gives "1002.png".
        String imgName = String.valueOf(System.currentTimeMillis() + position);
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void uploadFail(String error) {
                // A failed photo is skipped rather than retried. Its URL is not added, and the
                // batch goes on with the next photo.
                uploadToAliYunStart(activity, photoUrlList, position + 1);
            }

            @Override
            public void uploadSuccess(String url, int index) {
                // The first success sets the value and later ones append with a '#' separator, so
                // "a" then "b" becomes "a#b".
                if (TextUtils.isEmpty(uploadOkPhotoNameInfo)) {
                    uploadOkPhotoNameInfo = url;
                } else {
                    uploadOkPhotoNameInfo = uploadOkPhotoNameInfo + "#" + url;
                }
                uploadToAliYunStart(activity, photoUrlList, position + 1);
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize) {

            }
        };
        // The chain moves forward only when this listener reports success or failure, so each
        // photo starts only after the previous one has finished.
        UploadUtils.INSTANCE.upload("client/album/img/", imgName + ".png", imgUrl,
                1, uploadListener, activity, userId);

    }

    /**
     * 点击添加图片
     */
    @Override
    public void addPhoto(Activity activity) {
        // Uploading starts only when the picker returns at least one photo; a null or empty result
        // does nothing.
        PhotoUploadManager.getInstance().pickWithDefaults(activity, null, (photos, requestCode) -> {
            if (photos != null && photos.size() > 0) {
                uploadToAliYun(activity, photos);
            }
        });
    }

    /**
     * 点击相册
     */
    @Override
    public void clickPhoto(Activity activity, ImageView albumOneView, int position,
                           final List<String> photoList, List<VideoImageLikeInfo> dataLikeList) {

        albumOneView.setOnClickListener(v -> {
            // Tile index 0 is the add tile, so tapping it opens the picker instead of a preview.
            if (position == 0) {
                //点击添加
                addPhoto(activity);
                return;
            }
            // Tile indices are one ahead of the photo list because of the add tile, so tile 3
            // previews photo 2.
            int photoPosition = position - 1;
            if (photoPosition < photoList.size()) {
                AppConfig3 session = AppConfig3.INSTANCE;
                CommonUtils.showMediaPreview(photoList, photoPosition, session.getMSex(), session.getMUserId(),dataLikeList,
                        new ActivityInterceptor(9));
            }

        });

    }

    /**
     * 相册点赞
     * 这里暂时不写
     */
    @Override
    public void clickLikeView(Activity activity, View likeView, int position, List<String> photoList) {

    }

    /**
     * 删除照片 长按
     */
    @Override
    public void deletePhoto(Activity activity, ImageView imageView, int position, List<String> photoList) {
        // The add tile gets no long-press delete handler.
        if (position == 0) {
            return;
        }
        imageView.setOnLongClickListener(v -> {
            int photoPosition = position - 1;
            if (photoPosition < photoList.size() && photoPosition >= 0) {
                AvatarCache avatarCache = AvatarCache.INSTANCE;
                // The callback is set before the dialog opens so the album reloads after a delete,
                // but only if the activity is still open.
                avatarCache.setUploadCallback((flag, status, message) -> {
                    //删除后刷新相册
                    if (activity != null && !activity.isFinishing()) {
                        updatePhoto(activity);
                    }
                });
                avatarCache.showDeletePicDialog(activity, photoPosition, photoList);
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
    }


    /**
     * 更新相册
     */
    @Override
    public void updatePhoto(Activity activity) {
        AlbumOwnData.requestPhotoInfo(obj -> {
            // The response can arrive after the screen has closed, and drawing is skipped in that
            // case.
            if (activity == null || activity.isFinishing()) return;
            if (obj != null && obj instanceof PicOrVideoList) {
                long userId = CacheData.INSTANCE.getMUserId();

                PicOrVideoList wrapper = (PicOrVideoList) obj;
                final List<String> photoUrlList = new ArrayList<>();
                List<String> originList = new ArrayList<>();
                List<String> photoNames = wrapper.getC();
                List<String> callList = wrapper.getB();
                List<VideoImageLikeInfo> dataLikeList = wrapper.getData();
                // Names from the C list come first, then those from the B list; both use the same
                // URL pattern.
                if (photoNames != null && photoNames.size() > 0) {
                    originList.addAll(photoNames);
                }
                if (callList != null && callList.size() > 0) {
                    originList.addAll(callList);
                }
                if (originList.size() > 0) {
                    for (String photo : originList) {
                        // Each URL is the prefix from A, the user id, an underscore and the name;
                        // prefix P, user 7 and name x.png give "P7_x.png".
                        String sqlPhoto = wrapper.getA() + userId + "_" + photo;
                        AppLog.logFlow("相册信息链接：" + sqlPhoto);
                        photoUrlList.add(sqlPhoto);
                    }
                }
                LinearLayout container = activity.findViewById(
                        R.id.albumContainer
                );
                // Clearing the container first makes each refresh replace the tiles instead of
                // appending more.
                container.removeAllViews();
                List<String> fillList = new ArrayList<>();
                if (photoUrlList.size() > 0) {
                    fillList.addAll(photoUrlList);
                }
                // A placeholder at index 0 makes the fillList index match the tile index, with the
                // add tile first.
                fillList.add(0, "addIcon");
                //加载需要的行数
                int photoSize = fillList.size();
                // Each row holds two tiles, so the count is rounded up. Five entries (the add tile
                // plus 4 photos) give 3 rows, and the last row's second tile stays empty.
                int loadRow = photoSize / 2;
                if (photoSize % 2 != 0) {
                    loadRow = loadRow + 1;
                }

                //存储一张图片部分
                List<ImageView> albumViewList = new ArrayList<>();
                //存储一张图片的点赞部分
                List<View> albumViewLikeList = new ArrayList<>();
                List<View> albumViewMaskList = new ArrayList<>();

                AppLog.logFlow(TAG + "加载行数：" + loadRow);
                for (int i = 0; i < loadRow; i++) {
                    // Each row layout supplies two image, like and mask views. They are appended
                    // in the same order, so all three lists line up by index.
                    View view = View.inflate(activity, R.layout.tccl_album_view, null);
                    ImageView albumOneView = view.findViewById(R.id.albumOne);
                    ImageView albumTwoView = view.findViewById(R.id.albumTwo);
                    albumViewList.add(albumOneView);
                    albumViewList.add(albumTwoView);

                    View albumOneLike = view.findViewById(R.id.like_album_one);
                    View albumTwoLike = view.findViewById(R.id.like_album_two);
                    albumViewLikeList.add(albumOneLike);
                    albumViewLikeList.add(albumTwoLike);

                    View mask1 = view.findViewById(R.id.albumMaskOne);
                    View mask2= view.findViewById(R.id.albumMaskTwo);
                    albumViewMaskList.add(mask1);
                    albumViewMaskList.add(mask2);

                    container.addView(view);
                }
                int viewSize = albumViewList.size();
                AppLog.logFlow(TAG + "照片数：" + photoSize + "_视图数：" + viewSize);
                // Stopping at photoSize leaves the spare slot of an odd final row without an image
                // or handlers.
                for (int i = 0; i < photoSize && i < viewSize; i++) {
                    String url = fillList.get(i);
                    ImageView imageView = albumViewList.get(i);
                    View likeView = albumViewLikeList.get(i);
                    View mask = albumViewMaskList.get(i);
                    // The add tile shows a fixed resource image and hides its like count and mask.
                    if (i == 0) {
                        //添加图片功能
                        ImageLoader.loadWithSize(
                                imageView,
                                "",
                                CornerPosition.ALL,
                                5,
                                R.mipmap.tccl_app_ic_video_verify
                        );
                        likeView.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.VISIBLE);

                        ImageLoader.loadWithTransform(
                                imageView,
                                url,
                                CornerPosition.ALL,
                                5
                        );

                        //赋值相册对应的点赞数
                        //相册点赞个数
                        int likeIndex = i - 1;
                        // Like entries line up with photos at index i minus one. If the like list
                        // is shorter, the like view keeps the visibility it had when inflated.
                        if (dataLikeList.size()>likeIndex){
                            VideoImageLikeInfo likeInfo =dataLikeList.get(likeIndex);
                            if (likeInfo!=null){
                                TextView likeCount = likeView.findViewById(R.id.tv_like_count);
                                likeCount.setText(""+likeInfo.getLike());
                                likeView.setVisibility(View.VISIBLE);
                                likeView.setSelected(true);
                            }else {
                                likeView.setVisibility(View.GONE);
                            }

                       }
                    }
                    //查看图片
                    clickPhoto(activity, imageView, i,photoUrlList,dataLikeList);
                    //图片点赞
                    clickLikeView(activity,likeView,i,photoUrlList);
                    //删除图片
                    deletePhoto(activity, imageView, i, photoUrlList);
                }
            }
        });
    }

    /**
     * 上传照片到阿里云
     */
    @Override
    public void uploadToAliYun(Activity activity, List<String> photoUrlList) {
        // Null or empty input returns without showing the loader or contacting the server.
        if (photoUrlList == null || photoUrlList.size() == 0) return;
        // Runs the chain on a new thread. The collector is cleared before the first upload so
        // names from an earlier batch are not sent again.
        new Thread(() -> {
            LoadingManager.getInstance().show(activity);
            uploadOkPhotoNameInfo = "";
            AppLog.logFlow(TAG + "上传照片 开始");
            uploadToAliYunStart(activity, photoUrlList, 0);
        }).start();

    }

    /**
     * 上传信息到服务器
     */
    @Override
    public void uploadToAppServer(Activity activity, List<String> photoUrlList) {
        //提交信息到服务器
        long userId = CacheData.INSTANCE.getMUserId();
        // Sends the user id, 0 and the joined name string; if every upload failed, the string is
        // empty.
        UploadPersonImage person = new UploadPersonImage(userId, 0, uploadOkPhotoNameInfo);
        ApiRequests.uploadPersonImage(person, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                // Both outcomes hide the loader and reload the album so the view matches the
                // server; a failure also shows the server's message.
                LoadingManager.getInstance().hide();
                updatePhoto(activity);
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                LoadingManager.getInstance().hide();
                updatePhoto(activity);
            }
        });
    }


}
