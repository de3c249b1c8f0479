/*
 * Declares the album operations a page implementation provides, each taking the calling Activity.
 * Photos are passed as lists of strings, and clickPhoto also receives a list of
 * VideoImageLikeInfo. uploadToAliYun and uploadToAppServer each take the list of photo URLs to
 * send.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;

import java.util.List;

/**
 * The own album: adding, showing, deleting and uploading photos.
 */
public interface AlbumOwnImpl {
    void addPhoto(Activity activity);

    void clickPhoto(Activity activity, ImageView albumOneView, int position, List<String> photoList, List<VideoImageLikeInfo> dataLikeList);

    void clickLikeView(Activity activity, View likeView, int position, List<String> photoList);

    void deletePhoto(Activity activity, ImageView imageView, int position, List<String> photoList);

    void updatePhoto(Activity activity);

    void uploadToAliYun(Activity activity, List<String> photoUrlList);

    void uploadToAppServer(Activity activity, List<String> photoUrlList);
}
