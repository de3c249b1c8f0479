/*
 * Provides two unrelated helpers: reading a URL's text body, and keeping a directory of downloaded
 * MP4 gift files under the app's external files area. init(Context) must run first, since
 * getVideoFiles, saveVideoToFile and writeOs all use the videoFile directory it sets.
 * saveVideoToFile downloads on its own thread and names each file by removing slashes from its
 * URL, and videoFilepath records the last file written or found.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载
 */

public class HttpDownloader {

  public  File videoFilepath;
  /**
   * Shared by every downloadFiles call on this instance, which stores each read line here.
   */
  String line = null;
  StringBuffer strBuffer = new StringBuffer();
  BufferedReader bufferReader = null;
  public File videoFile; // 当前文件目录

  public List<File> videoFilelist = new ArrayList<>();

  /**
   * 读取URL返回的文本内容，失败时返回空字符串
   */
  public String downloadFiles(String urlStr) {

    // Returns an empty string for an empty URL, a non-200 response or any read failure; each line
    // gets '\n' appended, so a body of a\r\nb comes back as a\nb\n.
    if (TextUtils.isEmpty(urlStr))
      return "";
    StringBuilder sb = new StringBuilder();

    BufferedReader buffer = null;
    try {

      InputStream inputStream = getInputStreamFromUrl(urlStr);
      if (inputStream == null) {
        return "";
      }
      buffer = new BufferedReader(new InputStreamReader(inputStream));
      // The condition is always true, so the loop ends only when readLine returns null.
      while (!buffer.equals(null)) {
        line = buffer.readLine();
        if (line == null) {
          break;
        }
        sb.append(line).append('\n');
      }

    } catch (Exception e) {
      System.out.println("读取数据异常:" + e);

      sb = null;
    } finally {
      if (buffer != null) {
        try {
          buffer.close();
        } catch (Exception e) {
          e.printStackTrace();
          // A failure while closing also discards the text already read.
          sb = null;
        }
      }
    }
    return sb != null ? sb.toString() : "";


  }


  /**
   * Returns null for any status other than 200; a malformed URL or a connection error throws
   * IOException instead.
   */
  public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
    URL url = new URL(urlStr);
    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
    InputStream inputStream = null;


    if (urlConn.getResponseCode() == 200) {
      inputStream = urlConn.getInputStream();
    }

    return inputStream;
  }

  /**
   * 获得当前文件下面的文件
   */
  public File[] getVideoFiles() {
    // listFiles returns null if the directory is missing.
    return videoFile.listFiles();
  }

  /**
   * 创建文件
   */
  public void init(Context mContext) {
    try {
      // getExternalFilesDir can return null when storage is unavailable; the resulting exception
      // is caught below and leaves videoFile unchanged.
      String mp4Path = mContext.getExternalFilesDir(null).getAbsolutePath();

      videoFile = new File(mp4Path + File.separator + "mp4_gift");
      if (videoFile.exists() && videoFile.isDirectory()) {
        // 文件创建
        Log.e("mp4礼物 : ", "文件已创建");
      } else {
        videoFile.mkdirs();
        Log.e("mp4礼物 : ", "创建文件");
      }
    } catch (Exception e) {
      Log.e("mp4礼物 : ", "文件创建失败" + e.getMessage());
    }

  }

  /**
   * 存下对应的视频文件，前提是文件不存在
   */
  public void saveVideoToFile(List<String> paths) {
    new Thread() {
      @Override
      public void run() {
        for (int i = 0; i < paths.size(); i++) {
          String url = paths.get(i);
          File file = new File(videoFile.getAbsolutePath(), url.replaceAll("/", ""));
          // Skipping existing files relies on a failed write removing its partial file, so it is
          // downloaded again.
          if (!file.exists()) {
            try {
              // An IOException here is ignored and the loop moves on to the next URL.
              InputStream ins = new URL(url).openStream();
              writeOs(ins, url);
            } catch (IOException e) {
            }
          }
        }


      }
    }.start();
  }

  /**
   * 把当前文件存储到指定本地路径
   */
  private void writeOs(InputStream inputStream, String path) {
    File f = null;
    try {
      if (videoFile == null){
        return;
      }
      if (TextUtils.isEmpty(videoFile.getAbsolutePath())){
        return;
      }
      f = new File(videoFile.getAbsolutePath(), path.replaceAll("/", ""));
      // 文件存在，就直接返回
      if (f.exists()){
        videoFilepath = f;
        Log.e("mp4礼物 : ", "已经存在"+videoFilepath);
        return;
      }
      Log.e("mp4礼物 : ", f.toString());
      // A FileNotFoundException, such as for a missing directory, is only logged; an IOException
      // while copying deletes the partial file.
      OutputStream os = new FileOutputStream(f, false);
      byte[] buf = new byte[2048];
      int c;
      while ((c = inputStream.read(buf)) != -1) {
        os.write(buf, 0, c);
      }
      os.flush();
      os.close();
      inputStream.close();
      // Set only after the whole stream has been copied.
      videoFilepath = f;
    } catch (FileNotFoundException e) {
      Log.e("mp4礼物 : ", "下载失败 " + e.getMessage());
    }catch (IOException e) {
      if (f != null) {
        f.delete();
      }
      Log.e("mp4礼物 : ", "下载失败  线程错误");
    }

  }


}
