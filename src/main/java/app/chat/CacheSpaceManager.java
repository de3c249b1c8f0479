/*
 * Logs the app's heap limits and the device's current memory state through AppLog. getInstance
 * creates a single instance on first use, and logMemoryInfo needs a Context so it can look up the
 * activity service.
 */
package app.chat;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import app.util.AppLog;

public class CacheSpaceManager {
    private CacheSpaceManager(){}
    private static CacheSpaceManager instance;
    public static CacheSpaceManager getInstance(){
        if(instance == null){
            synchronized (CacheSpaceManager.class){
                instance = new CacheSpaceManager();
            }
        }
        return instance;
    }


    public void logMemoryInfo(Context context){
        // 当前可用最大内存
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryClass and getLargeMemoryClass are already in megabytes, so they are logged as
        // they are, unlike the byte counts on the next log line.
        int space = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int largerSpace = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        AppLog.logFlow("CacheSpaceManager_当前可用最大内存：" + space + "_largerSpace:" + largerSpace );
        // totalMem and availMem are byte counts; dividing by 1024*1024 logs whole megabytes, so
        // 3,221,225,472 bytes is logged as 3072.
        AppLog.logFlow("CacheSpaceManager_当前可用最大内存 memoryInfo：" + (memoryInfo.totalMem/(1024*1024)) + "_:" + (memoryInfo.availMem/(1024*1024)) + "_" + memoryInfo.lowMemory );
        ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        };
    }

}
