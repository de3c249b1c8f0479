package app.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Static helpers that decode bitmaps scaled down to fit half the screen, and read image bounds
 * from a URL without loading pixels.
 */
public abstract class BitmapLoader {

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;

        AppLog.logDebug("calculateInSampleSize: out width and height is " + width + " height " + height);

        int inSampleWidth = 1;

        // Sampling starts only when either side exceeds the target; otherwise the full-size decode
        // uses 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Doubles while both halved sides still reach the target, so the result is a power of
            // two. Example: 4000x3000 with target 540x960 gives 1, 2, then 4; halved height
            // 1500/4=375 is below 960, so 4 is returned.
            while (heightRatio / inSampleWidth >= reqHeight && widthRatio / inSampleWidth >= reqWidth){
                inSampleWidth *= 2;
            }
        }

        AppLog.logDebug("calculateInSampleSize: inSampleWidth is " + inSampleWidth);

        return inSampleWidth;
    }

    /**
     * 读取图片安全
     */
    public static Bitmap decodeStreamSafely(InputStream inputStream) {

        Bitmap bitmap = null;
        try {

            bitmap = decodeStream(inputStream);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return bitmap;
    }

    /**
     * 读取图片
     */
    public static Bitmap decodeStream(InputStream inputStream) throws IOException {

        // The stream can be read only once, so it is buffered into bytes and decoded twice: first
        // for bounds, then for pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片尺寸
        options.inJustDecodeBounds = true;

        // 2.把 InputStream 先转换成 byte[]
        byte[] bytes = readAllBytes(inputStream);

        // 3. 读取图片尺寸
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        int width = CommonUtils.getScreenWidth(AppContextHolder.Companion.getContext());
        int height = CommonUtils.getScreenHeight(AppContextHolder.Companion.getContext());
        // The target is half the screen in each dimension.
        options.inSampleSize = calculateInSampleSize(options, width / 2, height / 2);

        // Must be reset, or the second decode would again return only bounds and a null bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static BitmapFactory.Options getRemoteImageOptions(String url) {
        AppLog.logPrint("获取在线图片长宽--链接= " +url);
        // Null and empty URLs return null before any connection is made.
        if (TextUtils.isEmpty(url)){
            return null;
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        try {
            op.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled; the returned
            // bitmap is null and is ignored.
            BitmapFactory.decodeStream((InputStream) new URL(url).getContent(), null, op);
        }catch (IOException e){
            e.printStackTrace();
            AppLog.logPrint("获取在线图片长宽异常= " + e.getMessage());
            return null;
        }
        return op;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {

        final int bufLen = 1024;

        byte[] buf = new byte[bufLen];

        int readLen;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads to end of stream in 1 KB chunks; the whole content is held in memory.
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);
        outputStream.close();
        // Closes the caller's stream, so it cannot be reused afterwards.
        inputStream.close();
        return outputStream.toByteArray();
    }
}
