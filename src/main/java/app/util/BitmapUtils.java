/*
 * Loads images from content or file URIs at reduced size. decodeSampledBitmap first reads only the
 * bounds and picks an inSampleSize against a 480x800 box, which is swapped for a 90 or 270 degree
 * EXIF rotation from getExifRotation. It then decodes the image and turns it upright through
 * rotateBitmap. decodeFile sends plain paths through the same route. compressBitmap re-encodes a
 * bitmap as JPEG at falling quality until it is about 100 KB, then decodes the bytes back into a
 * new bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具类
 * 用于图片的压缩、旋转等操作
 */
public abstract class BitmapUtils {
    
    /**
     * 压缩图片
     * @param bitmap 原始图片
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size is compared in whole KB, so the loop stops once length/1024 is 100 or less. The
        // first pass re-encodes at quality 100 again, and each later pass lowers the quality by
        // 10.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isb = new ByteArrayInputStream(baos.toByteArray());
        // Returns a new bitmap decoded from the compressed bytes; the input bitmap is left as it
        // was.
        return BitmapFactory.decodeStream(isb, null, null);
    }
    
    /**
     * 获取图片的旋转角度（从EXIF信息中读取）
     * @param uri 图片Uri
     * @return 旋转角度（0, 90, 180, 270）
     */
    public static int getExifRotation(Uri uri) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            // A failure to open the file leaves exif null, and the method then returns 0.
            exif = new ExifInterface(FileUtils.getPathFromUri(uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; every other orientation value,
            // including the mirrored ones, gives 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }

        }
        return digree;
    }


    /**
     * 根据图片的uri 解析出bitmap
     * 适用于content类型的uri
     * @param uri 图片Uri
     * @return 解析后的Bitmap
     */
    public static Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream is = AppContextHolder.Companion.getContext().getContentResolver().openInputStream(uri);
            // 对Bitmap进行inSampleSize压缩
            // 获取尺寸
            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            boundsOptions.inDither = true;
            boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // 此步骤根据Options 仅仅解码图片边缘 获取宽高即可 并不加载到内存 避免OOM
            BitmapFactory.decodeStream(is, null, boundsOptions);
            is.close();
            int imgWidth = boundsOptions.outWidth;
            int imgHeight = boundsOptions.outHeight;

            // -1 means the bounds pass could not decode the image, so no bitmap is made.
            if (imgWidth == -1 || imgHeight == -1) {
                return null;
            }
            int digree = getExifRotation(uri);
            float ww = 480f;// 这里设置宽度
            float hh = 800f;// 这里设置高度
            // For a quarter-turn the width and height limits trade places to match the stored,
            // unrotated pixels.
            if (digree == 90 || digree == 270) {
                ww = 800f;
                hh = 480f;

            }
            int be = 1;// be=1表示不缩放
            // Example: a 4000x3000 image with no rotation gives be = 4000/480 = 8. With a 90
            // degree tag the width limit is 800, so be = 5. A square image matches neither branch
            // and keeps be = 1.
            if (imgWidth > imgHeight && imgWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
                be = (int) (imgWidth / ww);
            } else if (imgWidth < imgHeight && imgHeight > hh) {// 如果高度高的话根据高度固定大小缩放
                be = (int) (imgHeight / hh);
            }
            if (be <= 0)
                be = 1;
            // 设置压缩 具体数值根据上文获取的宽高比例设置
            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = be;
            sampleOptions.inDither = true;
            sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream isSample = AppContextHolder.Companion.getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(isSample, null, sampleOptions);
            isSample.close();
            compressBitmap(bitmap);
            bitmap = rotateBitmap(bitmap, digree);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 通过路径处理解析出bitmap
     * 适用于file类型的uri
     * @param path 图片路径
     * @return 解析后的Bitmap
     */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Turning the path into a file URI lets it go through the same content-resolver route as
        // content URIs.
        Uri uri = Uri.fromFile(new File(path));
        return decodeSampledBitmap(uri);
    }

    /**
     * 根据给定的角度旋转图片
     * @param bitmap 原始图片
     * @param degrees 旋转角度
     * @return 旋转后的图片（若旋转失败则返回原图）
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError ignored) {
            // 内存不足时沿用原图
        }
        // On OutOfMemoryError the original bitmap is returned unrotated.
        if (resultBitmap == null) {
            resultBitmap = bitmap;
        }
        // When a new bitmap was created, the input is recycled, so callers must use only the
        // returned one.
        if (bitmap != resultBitmap) {
            bitmap.recycle();
        }
        return resultBitmap;
    }
}
