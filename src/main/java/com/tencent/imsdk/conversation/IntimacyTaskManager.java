/*
 * Loads and caches intimacy level records for chat peers, keyed by user id string, in memory and
 * in persistent storage. addTask splits the conversations' user ids into batches of up to 50. A
 * background worker then takes one pending batch at a time, requests it, parses the reply into
 * dataMap and moves on until none is pending, then fires the stored callback. A 30-second check
 * task can cut a run short through stopInit, and update sends a separate one-off request. The
 * readers return null or a default until initState reaches 1, and loginOut resets all shared
 * state.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.util.AppDataCache;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.MmkvStore;

import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zyxd.ycm.live.utils.NetUtil;

public class IntimacyTaskManager {
    //亲密信息 结果
    private Callback initCallback;
    //是否停止 查询 待改
    private boolean stopInit = false;
    //是否运行 中 待改
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    //待办任务集合 待改
    private List<IntimacyTaskInfo> taskInfoList = Collections.synchronizedList(new ArrayList<>());
    //数据集合
    private HashMap<String, IntimacyLevelInfo> dataMap = new HashMap<>();
    //校验任务
    private Runnable checkTask;
    //初始化 状态
    private int initState = -1;
    //是否更新 中
    //单条更新
    private AtomicBoolean isUpdateIng = new AtomicBoolean(false);
    //单条更新 入口
    private long startUpdateTime;
    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private IntimacyTaskManager() {

    }

    /**
     * A stored initCallback wins over the argument; the argument is used only when nothing is
     * stored, and is then kept as initCallback.
     */
    private void callbackResult(Callback callback) {
        AppLog.logFlow("亲密信息获取 回调入口");
        if (initCallback == null) {
            initCallback = callback;
        }
        if (initCallback != null) {
            startCallbackResult(initCallback);
        } else {
            AppLog.logFlow("亲密信息获取 回调入口 callback null");
        }
    }

    /**
     * Takes the first task in state 0 and marks it 1 (claimed), then requests it. Each response
     * schedules the next call after 100 ms on a new thread, so batches run one after another. The
     * run ends when the list is empty or no state-0 task is left; isRunning is then cleared and
     * the callback fires.
     */
    private void executeTask(Callback callback) {
        isRunning.set(true);
        //判断
        if (taskInfoList.size() <= 0) {
            isRunning.set(false);
            AppLog.logFlow("亲密信息获取，执行，任务完成");
            callbackResult(callback);
            return;
        }
        IntimacyTaskInfo copyTaskInfo = null;
        // The scan works on a copy taken under the list's lock, and index follows the position in
        // the real list. Example: states [1, 1, 0] give index 2, so the third task is marked 1 and
        // written back at position 2.
        synchronized (taskInfoList) {
            List<IntimacyTaskInfo> copyTaskList = new ArrayList<>(taskInfoList);
            int index = -1;
            //查找
            for (IntimacyTaskInfo info : copyTaskList) {
                index++;
                if (info.getTaskState() != 0) continue;
                info.setTaskState(1);
                if (index < taskInfoList.size()) {
                    taskInfoList.set(index, info);
                }
                copyTaskInfo = info;
                break;
            }
        }
        if (copyTaskInfo == null) {
            isRunning.set(false);
            AppLog.logFlow("亲密信息获取，执行，任务完成2");
            callbackResult(callback);
            return;
        }
        List<String> userIds = copyTaskInfo.getUserIdList();
        // The empty batch is already marked 1, so the recursive call just moves on to the next
        // pending batch.
        if (userIds == null || userIds.size() == 0) {
            executeTask(callback);
            return;
        }
        AppLog.logFlow("亲密信息获取，执行开始：" + userIds.size());
        // A failed batch stays in state 1 and is not sent again; the loop goes on with the next
        // pending batch.
        ApiRequests.requestIntimacyLevels(userIds, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int method, int code) {
                super.onFail(msg, method, code);
                AppLog.logFlow("亲密信息获取，执行失败,stopInit：" + stopInit);
                isRunning.set(true);
                // Once the check task has set stopInit, a late response drops all queued batches
                // and ends the run instead of going on.
                if (stopInit) {
                    isRunning.set(false);
                    taskInfoList.clear();
                    callbackResult(callback);
                    return;
                }
                // The delayed step is posted to the main handler but runs on a new thread, so the
                // next request never runs on the main thread.
                ActivityStack.mainHandler.postDelayed(() -> {
                    new Thread(() -> {
                        isRunning.set(true);
                        executeTask(callback);
                    }).start();
                }, 100);
            }

            @Override
            public void onSuccess(Object data, String msg, int method, int code) {
                super.onSuccess(data, msg, method, code);
                AppLog.logFlow("亲密信息获取，执行成功,stopInit：" + stopInit);
                isRunning.set(true);
                if (stopInit) {
                    isRunning.set(false);
                    taskInfoList.clear();
                    callbackResult(callback);
                    return;
                }
                ActivityStack.mainHandler.postDelayed(() -> {
                    new Thread(() -> {
                        isRunning.set(true);
                        parser(data);
                        executeTask(callback);
                    }).start();

                }, 100);
            }
        });

    }

    private static IntimacyTaskManager ourInstance;

    /**
     * Creates the single instance on first use, checking again inside the class lock.
     */
    public static IntimacyTaskManager getInstance() {
        if (ourInstance == null) {
            synchronized (IntimacyTaskManager.class) {
                if (ourInstance == null) {
                    ourInstance = new IntimacyTaskManager();
                }
            }
        }
        return ourInstance;
    }

    //初始化
    private void init() {
        try {
            //优先获取map的亲密度
            if (dataMap == null || dataMap.size() == 0) {
                HashMap<String, IntimacyLevelInfo> map = AppDataCache.getRelationMap();
                if (map != null && map.size() > 0) {
                    synchronized (dataMap) {
                        dataMap.putAll(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //初始化校验Check 任务
    private void initCheckTask() {
        // Only one deadline is active at a time, so an addTask during a run does not push the
        // 30-second limit back.
        if (checkTask != null) return;
        stopInit = false;
        // When it fires, the callback is called at once even if a request is still in flight;
        // stopInit makes that request's response end the run.
        checkTask = () -> {
            //停止, 避免无效操作
            stopInit = true;
            AppLog.logFlow("亲密信息获取，执行 校验初始化状态");
            //主动校验是否失败
            removeCheckTask();
            callbackResult(initCallback);
        };
        ActivityStack.mainHandler.postDelayed(checkTask, 30 * 1000);
    }

    private void removeCheckTask() {
        if (checkTask != null) {
            ActivityStack.mainHandler.removeCallbacks(checkTask);
            checkTask = null;
        }
    }

    //组包 任务
    private void packTask(List<Conversation> data) {
        if (data == null || data.size() <= 0) return;

        AppLog.logFlow("亲密信息获取，执行 数据大小：" + data.size());

        List<String> packListTemp = new ArrayList<>();
        for (Conversation conversation : data) {
            if (conversation == null) continue;
            //针对脏数据 特殊过滤 id null 现象
            String userId = conversation.getC2cUserID();
            long uid = CommonUtils.parseLongSafe(userId);
            if (uid == 0) continue;
            packListTemp.add(userId);
            // Ids are cut into batches of 50; for example 120 valid ids give batches of 50, 50 and
            // 20. Ids for which parseLongSafe gives 0 are skipped, and duplicate ids are not
            // removed.
            if (packListTemp.size() >= 50) {
                List<String> copyList = new ArrayList<>(packListTemp);
                IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
                taskInfo.setTaskState(0);
                taskInfo.setUserIdList(copyList);
                packListTemp.clear();
                taskInfoList.add(taskInfo);
            }
        }
        if (packListTemp.size() > 0) {
            List<String> copyList = new ArrayList<>(packListTemp);
            IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
            taskInfo.setTaskState(0);
            taskInfo.setUserIdList(copyList);
            packListTemp.clear();
            taskInfoList.add(taskInfo);
        }
    }

    //解析
    private void parser(Object data) {
        // Each record is stored under String.valueOf(getA()), both in dataMap and in persistent
        // storage, and a later record with the same id replaces the earlier one. The whole map is
        // then cached again. All of this runs under the dataMap lock, which the readers also take.
        if (!(data instanceof IntimacyInfoRespond)) return;
        IntimacyInfoRespond cache = (IntimacyInfoRespond) data;
        List<IntimacyLevelInfo> listTemp = cache.getA();
        if (listTemp == null || listTemp.size() == 0) return;
        try {
            synchronized (dataMap) {
            for (IntimacyLevelInfo info : listTemp) {
                if (info == null) continue;
                MmkvStore.putParcelableToMsg(FamilyConfigCache.INSTANCE.buildKey("key_intimacy_cache_", info.getA()), info);
                dataMap.put(String.valueOf(info.getA()), info);
            }
            AppLog.logFlow("亲密信息获取，缓存大小：" + dataMap.size());
            AppDataCache.cacheRelationMap(dataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 任务 准备
    private void prepareTask(Callback initCallback) {
        AppLog.logFlow("亲密信息获取,isRunning:" + isRunning);
        // If a worker is already running, no second one starts. Batches just added by packTask are
        // still picked up, because that worker scans taskInfoList again at each step.
        if (isRunning.get()) return;
        isRunning.set(true);
        new Thread(() -> {
            isRunning.set(true);
            executeTask(initCallback);
        }).start();
    }

    //删除完成状态
    private void removeFinishTask() {
        // Runs only while idle, and drops claimed (state 1) tasks so the list does not grow across
        // addTask calls.
        if (isRunning.get()) return;
        if (taskInfoList.size() <= 0) return;
        List<IntimacyTaskInfo> copyList = new ArrayList<>(taskInfoList);
        for (IntimacyTaskInfo info : copyList) {
            if (info.getTaskState() == 1) {
                taskInfoList.remove(info);
            }
        }
    }

    //根据线程 处理 回调逻辑
    private void startCallbackResult(Callback callback) {
        // On the main thread the callback is moved to a new thread, so it never runs on the main
        // thread.
        if (callback != null) {
            if (CommonUtils.isMainThread()) {
                new Thread(() -> {
                    try {
                        AppLog.logFlow("亲密信息获取 回调成功1");
                        callback.callback();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        initCallback = null;
                    }
                }).start();
            } else {
                try {
                    AppLog.logFlow("亲密信息获取 回调成功2");
                    callback.callback();
                    initCallback = null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startRequest(List<Conversation> data, Callback callback) {
        // The newest callback replaces any earlier one, so only the latest caller is told when the
        // shared run ends.
        this.initCallback = callback;
        //无网络 直接返回
        boolean isConnect = NetUtil.isConnect(AppContextHolder.Companion.getContextRef());
        // With no network, nothing is queued and the callback fires at once.
        if (!isConnect) {
            callbackResult(callback);
            return;
        }
        //开启检验查询任务，防止出现超时的现象
        initCheckTask();
        //待办任务 中 若完成， 清除掉 历史记录
        removeFinishTask();
        //组包任务
        packTask(data);
        //开启工作
        prepareTask(callback);
    }

    //添加任务
    public synchronized void addTask(List<Conversation> data, Callback callback) {
        // The first call moves initState from -1 to 0, loads the cache on a new thread and then
        // starts the request. Calls made while initState is 0 match neither branch, so their data
        // and callback are ignored. From state 1 on, requests start straight away.
        synchronized (IntimacyTaskManager.class) {
            if (initState == -1) {
                initState = 0;
                new Thread(() -> {
                    //初始化配置
                    init();
                    initState = 1;
                    startRequest(data, callback);
                }).start();
            } else if (initState == 1) {
                startRequest(data, callback);
            }
        }
    }

    //获取亲密
    public IntimacyLevelInfo getIntimacy(String uid) {
        AppLog.logPrint("获取当前用户的亲密度：" + uid + "_initState:" + initState);
        // Lookups wait for initialization, and uid must match the id string format that parser
        // writes.
        if (initState != 1) return null;
        if (TextUtils.isEmpty(uid)) return null;
        try {
            synchronized (dataMap) {
                return dataMap.get(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取勋章 信息
    public IntimacyLevelInfo getMedalInfo(String uid) {
        if (initState != 1) return null;
        if (TextUtils.isEmpty(uid)) return null;
        try {
            IntimacyLevelInfo temp;
            synchronized (dataMap) {
                temp = dataMap.get(uid);
            }
            if (temp != null) {
                // A record counts as a medal only when getE() is positive or getC() is non-empty;
                // otherwise null is returned.
                if (temp.getE() > 0) return temp;
                if (!TextUtils.isEmpty(temp.getC())) return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //是否支持回复
    public boolean isReply(Conversation conversation, int position) {
        // Returns true whenever it cannot decide: on the main thread, before initialization, with
        // no id or with no record. It returns false only when the record's getG() is false and
        // there is either no last message or one at least a day old.
        boolean isMainThread = CommonUtils.isMainThread();
        if (isMainThread) return true;
        if (initState != 1) return true;
        if (conversation == null) return true;
        String uid = conversation.getC2cUserID();
        if (TextUtils.isEmpty(uid)) return true;
        try {
            AppLog.logFlow("当前未回复过滤查询：" + Thread.currentThread().getName() + "入口标签：" + position);
            //有值 则判断最后一次信息是否是好友回复
            IntimacyLevelInfo temp;
            synchronized (dataMap) {
                temp = dataMap.get(uid);
            }
            if (temp != null) {
                boolean isReply = temp.getG();
                if (!isReply) {
                    Message message = conversation.getLastMessage();
                    if (message != null) {
                        long msgTime = message.getTimestamp();
                        long curTime = System.currentTimeMillis();
                        String msgTimeStr = String.valueOf(msgTime);
                        // A 10-digit timestamp is read as seconds, so the current time is
                        // converted to seconds too. Example: msgTime 1,700,000,000 and now
                        // 1,700,090,000 give a difference of 90,000, which is at least 86,400, so
                        // the result is false.
                        if (msgTimeStr.length() == 10) {
                            curTime = curTime / 1000;
                        }
                        // The window is one day in the timestamp's unit: an unanswered chat whose
                        // last message is under a day old still counts as replied, older ones do not.
                        long intervalTime = msgTimeStr.length() == 10 ? 86400L : 86400L * 1000;
                        long diffTime = curTime - msgTime;
                        if (diffTime < intervalTime) {
                            //不支持 未回复
                            return true;
                        } else {
                            //支持 早已过了 未回复时效
                            return false;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 退出
    public void loginOut() {
        // Setting initState back to -1 makes the next addTask reload the cache. isRunning is
        // cleared even if a request is still in flight.
        initState = -1;
        initCallback = null;

        removeCheckTask();
        stopInit = false;
        isRunning.set(false);

        synchronized (dataMap) {
            dataMap.clear();
        }
        taskInfoList.clear();
        startUpdateTime = 0L;
    }

    //单人 更新
    public void update(List<Conversation> data) {
        AppLog.logFlow("亲密信息获取，执行 单人入口:" + isUpdateIng.get());
        if (isUpdateIng.get()) {
            //首次 或者 任务启动 3s极差 后取消
            if (startUpdateTime > 0 && (System.currentTimeMillis() - startUpdateTime) < 3000) {
                AppLog.logFlow("亲密信息获取，执行 单人updateIng");
                return;
            }
            isUpdateIng.set(false);
        }
        // Skipped while a batch run is active, since that run refreshes the same map.
        if (isRunning.get()) {
            AppLog.logFlow("亲密信息获取，执行 单人initIng");
            return;
        }
        if (data == null || data.size() == 0) {
            AppLog.logFlow("亲密信息获取，执行 size=0");
            return;
        }
        // Uses the same id filter as packTask, but sends all ids in one request with no batch
        // limit.
        List<String> idTemp = new ArrayList<>();
        for (Conversation conversation : data) {
            if (conversation == null) continue;
            String uid = conversation.getC2cUserID();
            //针对脏数据 特殊过滤 id null 现象
            long uId = CommonUtils.parseLongSafe(uid);
            if (uId == 0) continue;
            idTemp.add(uid);
            AppLog.logFlow("亲密信息获取，执行 单人更新用户：" + uid);
        }
        if (idTemp.size() <= 0) {
            AppLog.logFlow("亲密信息获取，执行 id null");
            return;
        }
        //正式
        isUpdateIng.set(true);
        startUpdateTime = System.currentTimeMillis();
        ApiRequests.requestIntimacyLevels(idTemp, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int method, int code) {
                super.onFail(msg, method, code);
                isUpdateIng.set(false);
            }

            @Override
            public void onSuccess(Object data, String msg, int method, int code) {
                super.onSuccess(data, msg, method, code);
                isUpdateIng.set(false);
                //不运行中
                if (!isRunning.get()) {
                    new Thread(() -> {
                        if (!isRunning.get()) {
                            AppLog.logFlow("亲密信息获取，执行 单人刷新");
                            parser(data);
                        }
                    }).start();
                }
            }
        });
    }

}
