/*
 * Collects static helpers for files, content URIs, bitmaps and view measurement. The central path
 * is getRealPath, which maps a document, content or file URI to a filesystem path. It reads the
 * provider's _data column through queryDataPath when it can. Otherwise it copies the content into
 * the app's cache through copyToCache, which chains getDisplayName, createUniqueFile under
 * getDocumentsDir, and copyStream. getFileSize walks a file or directory through getDirSize and
 * getFileLength, then converts the byte total with formatSize; the only shared state is the lazily
 * built sysTag string.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class FileUtils {
    /**
     * Cached result of getSysTag; null until its first call.
     */
    private static String sysTag;

    // Converts a byte count to the given unit: 1 = B, 2 = KB, 3 = MB, 4 = GB.
    private static double formatSize(long j, int i) {
        // US symbols force '.' as the decimal separator, so Double.parseDouble can read the
        // formatted text back whatever the default locale is. Example: j = 1536, i = 2 gives 1536
        // / 1024 = 1.5, formatted as "1.50", returned as 1.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double doubleValue;
        Exception exception;
        if (i == 1) {
            try {
                return Double.parseDouble(decimalFormat.format((double) j));
            } catch (Exception e) {
                exception = e;
            }
        } else {
            if (i == 2) {
                try {
                    return Double.parseDouble(decimalFormat.format(((double) j) / 1024.0d));
                } catch (Exception e2) {
                    exception = e2;
                }
            } else if (i == 3) {
                try {
                    return Double.parseDouble(decimalFormat.format(((double) j) / 1048576.0d));
                } catch (Exception e3) {
                    exception = e3;
                }
            } else if (i != 4) {
                // An unknown unit returns 0 straight away, without printing anything.
                return 0.0d;
            } else {
                try {
                    return Double.parseDouble(decimalFormat.format(((double) j) / 1.073741824E9d));
                } catch (Exception e4) {
                    exception = e4;
                }
            }
        }
        // Reached only when a parse in one of the unit branches failed; the error is printed and 0
        // is returned.
        exception.printStackTrace();
        doubleValue = 0.0d;
        return doubleValue;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparency is
        // not kept in the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    // Concatenates the last digit of each non-null string's length.
    private static String lengthDigits(String... strArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strArr) {
            if (str != null) {
                // Only the last digit of each length is kept, e.g. lengths 7 and 12 give "72";
                // null strings add nothing.
                stringBuilder.append(str.length() % 10);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        boolean deleted = false;
        if (file.exists()) {
            // The caller receives the result of delete; the log line below is written whenever the
            // file existed, and a missing path returns false without logging.
            deleted = file.delete();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("当前文件删除成功：");
            stringBuilder.append(path);
            AppLog.logFlow(stringBuilder.toString());
        }
        return deleted;
    }

    public static File createUniqueFile(String fileName, File parentDir) {
        if (fileName == null) {
            return null;
        }

        File file = new File(parentDir, fileName);
        if (file.exists()) {
            String name;
            String extension;
            // lastIndexOf > 0 treats a leading dot as part of the name, so ".nomedia" has no
            // extension and becomes ".nomedia(1)".
            int lastIndexOf = fileName.lastIndexOf('.');
            int i = 0;
            if (lastIndexOf > 0) {
                String baseName = fileName.substring(0, lastIndexOf);
                extension = fileName.substring(lastIndexOf);
                name = baseName;
            } else {
                name = fileName;
                extension = "";
            }

            // Counts up from 1 until a free name is found, e.g. with "a.txt" taken it tries
            // "a(1).txt", then "a(2).txt".
            while (true) {
                i++;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(name);
                stringBuilder.append("(");
                stringBuilder.append(i);
                stringBuilder.append(")");
                stringBuilder.append(extension);
                String candidate = stringBuilder.toString();

                file = new File(parentDir, candidate);
                if (!file.exists()) {
                    break;
                }
            }
        }

        try {
            // Returns null if the name was taken between the exists check and this call, or on an
            // I/O error; a non-null result is a newly created empty file.
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static String queryDataPath(Context context, Uri uri, String selection, String[] selArgs) {
        Cursor cursor = null;
        String path = null;

        // Only the _data column is requested; a provider without it makes getColumnIndexOrThrow
        // throw, which the catch turns into null.
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selArgs, null);
            // A null cursor or an empty result gives null; only the first row is read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on every return path, including the early null
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getCacheDirPath(Context context) {
        String path;
        // The external cache is tried when storage is mounted or built in; a null external dir
        // falls through to the internal cache.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir.getPath();
            }
        }
        path = context.getCacheDir().getPath();
        return path;
    }

    public static File getDocumentsDir(Context context) {
        // Copies made by copyToCache land here, under the internal cache directory; the mkdirs
        // result is not checked.
        File file = new File(context.getCacheDir(), "documents");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getDisplayName(Context context, Uri uri) {
        String str = null;
        // With no MIME type the provider is not queried; the name is the text after the last '/'
        // of the URI string.
        if (context.getContentResolver().getType(uri) == null) {
            return lastPathSegment(uri.toString());
        }
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            // An empty cursor or a missing display name column leaves the name null.
            int index = query.getColumnIndex("_display_name");
            if (query.moveToFirst() && index >= 0) {
                str = query.getString(index);
            }
            query.close();
        }
        return str;
    }

    /**
     * The unit follows formatSize: 1 = B, 2 = KB, 3 = MB, 4 = GB; errors while measuring leave
     * the count at what was summed so far.
     */
    public static double getFileSize(String path, int unit) {
        File file = new File(path);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = size + getDirSize(file);
            } else {
                size += getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size, unit);
    }

    public static long getFileLength(File file) {
        long j = 0;
        try {
            if (file.exists()) {
                // available() on a freshly opened FileInputStream is taken as the file length;
                // try-with-resources closes the stream.
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    j = (long) inputStream.available();
                }
            } else {
                // A missing file is created empty and reported as 0 bytes.
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    private static long getDirSize(File file) {
        long j = 0;
        for (File file2 : file.listFiles()) {
            if (file2.isDirectory()) {
                j += getDirSize(file2);
            } else {
                j += getFileLength(file2);
            }
        }
        return j;
    }

    private static String lastPathSegment(String str) {
        if (str == null) {
            return null;
        }
        return str.substring(str.lastIndexOf('/') + 1);
    }

    public static String getRealPath(Context context, Uri uri) {
        String path = null;
        // On SDK 29 and later, provider URIs always end in copyToCache, so i is compared against
        // 29 in the media and plain content branches.
        int i = Build.VERSION.SDK_INT;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Handle different URI types
            if (isExternalStorageDocument(uri)) {
                // parts[0] is the storage volume and parts[1] the path inside it; a primary volume
                // is resolved against AppDirectory's files directory instead of being copied.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    AppDirectory directory = AppDirectory.Companion.getInstance();
                    path = directory.getDirFile(AppDirectory.DirectoryType.files) +
                            "/" + parts[1];
                } else {
                    // Non-primary volumes get no built path, so their content is copied into the
                    // cache.
                    path = copyToCache(context, uri);
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // A "raw:" id already holds a filesystem path after the prefix.
                if (documentId.startsWith("raw:")) {
                    path = documentId.replaceFirst("raw:", "");
                } else {
                    String[] downloadsUris = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                    };
                    boolean found = false;
                    // Each of the three download tables is tried with the id as a row number; a
                    // non-numeric id throws in Long.parseLong, is printed, and the next table is
                    // tried.
                    for (int j = 0; j < 3; j++) {
                        try {
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse(downloadsUris[j]), Long.parseLong(documentId));
                            path = queryDataPath(context, contentUri, null, null);
                            // A found path is kept only below SDK 29; on 29 and later found stays
                            // false, so the copy below always runs.
                            if (path != null && Build.VERSION.SDK_INT < 29) {
                                found = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!found) {
                        path = copyToCache(context, uri);
                    }
                }
            } else if (isMediaDocument(uri)) {
                // The id prefix picks the media table and the rest is the row id; an unrecognized
                // type leaves baseUri null before the query.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri baseUri = null;
                if ("image".equals(type)) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{parts[1]};
                path = queryDataPath(context, baseUri, selection, selectionArgs);
                // An empty path or SDK 29+ drops the queried path in favour of a cache copy.
                if (TextUtils.isEmpty(path) || i >= 29) {
                    path = copyToCache(context, uri);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataPath(context, uri, null, null);
            if (TextUtils.isEmpty(path) || i >= 29) {
                path = copyToCache(context, uri);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file URIs need no lookup; any other scheme leaves path null.
            path = uri.getPath();
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        String displayName = getDisplayName(context, uri);
        if (displayName != null) {
            // File.getName keeps only the last component of the provider's name, so the copy lands
            // directly in the documents directory.
            displayName = new File(displayName).getName();
        }
        String absolutePath = null;
        // A null name makes createUniqueFile return null, so nothing is copied and null is
        // returned.
        File uniqueFile = createUniqueFile(displayName, getDocumentsDir(context));
        if (uniqueFile != null) {
            absolutePath = uniqueFile.getAbsolutePath();
            copyStream(context, uri, absolutePath);
            // copyStream deletes the file when the copy fails with an IOException, and this check
            // turns that into a null result.
            if (!uniqueFile.exists()) {
                absolutePath = null;
            }
        }
        return absolutePath;
    }

    public static String getPathFromUri(Uri uri) {
        String realPath;
        try {
            // Exceptions from getRealPath are printed and, like a null path, reported as an empty
            // string.
            realPath = getRealPath(AppContextHolder.Companion.getContextRef(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            realPath = "";
        }
        return realPath != null ? realPath : "";
    }

    public static String decimalPattern(int i) {
        // Builds a String.format pattern, e.g. 2 gives "%.2f".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("%.");
        stringBuilder.append(i);
        stringBuilder.append("f");
        return stringBuilder.toString();
    }

    // Device-specific tag built from the lengths of the build properties.
    public static String getSysTag() {
        if (sysTag == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(".$sys");
            // Null Build fields add no digit, so the tag can be shorter than thirteen digits.
            stringBuilder.append(lengthDigits(new String[]{
                Build.BOARD,
                Build.BRAND,
                Build.BOOTLOADER,
                Build.DEVICE,
                Build.DISPLAY,
                Build.HOST,
                Build.ID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT,
                Build.TAGS,
                Build.TYPE,
                Build.USER
            }));
            sysTag = stringBuilder.toString();
        }
        return sysTag;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // The authorities are compared with equals on the constant, so a null authority gives
        // false.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static int measureDimension(int i, int i2) {
        int mode = View.MeasureSpec.getMode(i);
        i = View.MeasureSpec.getSize(i);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. Example: desired size 400 with AT_MOST 300
        // gives 300, with EXACTLY 300 gives 300, and UNSPECIFIED returns 400 unchanged.
        if (mode == View.MeasureSpec.EXACTLY) {
            i2 = i;
        } else if (mode == Integer.MIN_VALUE) {
            i2 = Math.min(i2, i);
        }
        return i2;
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example: ascent -30 and descent 8 give 30 - 8 = 22.
        return Math.abs(fontMetrics.ascent) - fontMetrics.descent;
    }

    private static void copyStream(Context context, Uri uri, String str) {
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // append is false, so an existing file at this path is truncated before writing.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(str, false));
            // Copies in 1 KB chunks until read returns -1.
            byte[] bArr = new byte[1024];
            int count;
            // Overwrites the target file because append is false; a failed read deletes the
            // partial file at that path.
            while ((count = inputStream.read(bArr)) != -1) {
                bufferedOutputStream.write(bArr, 0, count);
            }
            try {
                inputStream.close();
                bufferedOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (inputStream != null) inputStream.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            new File(str).delete();
        } catch (Throwable th) {
            // Any other throwable closes both streams and is rethrown, without deleting the file.
            try {
                if (inputStream != null) inputStream.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            throw th;
        }
    }

    public static Bitmap base64ToBitmap(String str) {
        AppLog.logInfo("stringToBitmap---初始值value= " + str);
        // A data URI such as "data:image/png;base64,AAAA" keeps only the text after the comma; str
        // must be non-null.
        if (str.contains(",")) {
            str = str.split(",")[1];
        }
        Bitmap bitmap = null;
        AppLog.logInfo("stringToBitmap---检测后值value= " + str);
        try {
            // Flag 0 is Base64.DEFAULT; an invalid string throws and leaves null, and bytes that
            // are not an image also give null from decodeByteArray.
            byte[] decode = Base64.decode(str, 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
