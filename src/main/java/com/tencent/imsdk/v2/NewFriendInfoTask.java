/*
 * Queues batches of conversations and, for one batch at a time, fetches friend info for the C2C
 * user ids whose parsed value is non-zero. The results go to NewFriendParseTask. addTask appends
 * to taskList and starts a run if none is active. runningTask moves everything from taskList into
 * tempTaskList, and startTask walks that snapshot by taskPosition, handling each batch on a new
 * thread. Each imCallback outcome advances the position. When the snapshot is used up, runningTask
 * runs again to pick up tasks added in the meantime, and isRunning clears only once taskList is
 * empty.
 */
package com.tencent.imsdk.v2;

import app.util.AppLog;
import app.util.CommonUtils;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationTask;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;

import java.util.ArrayList;
import java.util.List;

// 更新好友信息
public class NewFriendInfoTask {

    private static NewFriendInfoTask ourInstance;
    private static final String TAG = "更新标签_";

    private static boolean isRunning; //任务是否在执行中
    /**
     * Index into tempTaskList, not taskList; it is reset to 0 whenever a new snapshot is taken.
     */
    private static int taskPosition; //当前执行的任务

    /**
     * New tasks land in taskList while tempTaskList is being walked, so adding work mid-run never
     * shifts taskPosition.
     */
    private static final List<ConversationTask> taskList = new ArrayList<>();
    private static final List<ConversationTask> tempTaskList = new ArrayList<>();

    private V2TIMValueCallback<List<FriendInfoResult>> v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
        @Override
        public void onSuccess(List<FriendInfoResult> friendInfoResults) {
            AppLog.logFlow(TAG + "v2callback success");
        }

        @Override
        public void onError(int code, String desc) {
            AppLog.logFlow(TAG + "v2callback fail");
            // The V2 error path only logs; the IMCallback fail overrides below advance the queue,
            // and isRunning stays set until the queue drains.
        }
    };
    /**
     * All three overrides call doNextTask, so the next batch is requested only after the current
     * request answers.
     */
    private IMCallback<List<FriendInfoResult>> imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
        @Override
        public void fail(int code, String msg) {
            super.fail(code, msg);
            AppLog.logFlow(TAG + "imCallback fail");
            doNextTask();
        }

        @Override
        public void success(List<FriendInfoResult> results) {
            super.success(results);
            AppLog.logFlow(TAG + "imCallback success:" + Thread.currentThread().getName());
            NewFriendParseTask.getInstance().addTask(results);

            doNextTask();
        }

        @Override
        public void fail(int code, String msg, List<FriendInfoResult> list) {
            super.fail(code, msg, list);
            AppLog.logFlow(TAG + "imCallback fail");
            doNextTask();
        }
    };

    private NewFriendInfoTask() {
    }

    /**
     * Holds the instance lock while advancing and starting the next task.
     */
    private synchronized void doNextTask() {
        taskPosition++;
        startTask();
    }

    /**
     * Runs on the worker thread started by startTask. Empty batches and batches with no usable ids
     * go straight to the next task without a request. An id such as "0" is also dropped, because
     * only the parsed value is checked.
     */
    private synchronized void doTask(ConversationTask task) {
        List<Conversation> list = task.getDataList();
        if (list.size() == 0) {
            AppLog.logFlow(TAG + "当前任务数据为null");
            doNextTask();
            return;
        }
        List<String> idList = new ArrayList<>();
        for (Conversation item : list) {
            String userId = item.getC2cUserID();
            long id = CommonUtils.parseLongSafe(userId);
            if (id != 0) {// 仅保留可解析为数字的id
                idList.add(userId);
            }
        }

        if (idList.size() > 0) {
            AppLog.logFlow(TAG + "开始请求");
            RelationshipManager.getInstance().getFriendsInfo(idList, imCallback);
        } else {
            AppLog.logFlow(TAG + "当前没有任务数据不请求");
            doNextTask();
        }
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static NewFriendInfoTask getInstance() {
        if (ourInstance == null) {
            synchronized (NewFriendInfoTask.class) {
                ourInstance = new NewFriendInfoTask();
            }
        }
        return ourInstance;
    }

    /**
     * Holds both the instance lock and the class lock while returning the shared list itself, not
     * a copy.
     */
    private synchronized List<ConversationTask> getTaskList() {
        synchronized (NewFriendInfoTask.class) {
            return taskList;
        }
    }

    /**
     * Called with an empty taskList, this ends the run by clearing isRunning. Otherwise it takes a
     * fresh snapshot and restarts at position 0.
     */
    private synchronized void runningTask() {
        isRunning = true;
        if (getTaskList().size() == 0) {
            taskPosition = 0;
            isRunning = false;
            AppLog.logFlow(TAG + "任务结束");
            return;
        }
        taskPosition = 0;
        tempTaskList.clear();
        tempTaskList.addAll(getTaskList());
        getTaskList().clear();
        startTask();
    }

    /**
     * Past the end of the snapshot, control loops back to runningTask to check for newly added
     * tasks. doTask is synchronized, so the new thread waits until the caller releases the
     * instance lock.
     */
    private synchronized void startTask() {
        final ConversationTask task;
        if (taskPosition < tempTaskList.size()) {
            task = tempTaskList.get(taskPosition);
        } else {
            AppLog.logFlow(TAG + "执行完成最后结束");
            tempTaskList.clear();
            runningTask();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppLog.logFlow(TAG + "任务开始");
                doTask(task);
            }
        };
        new Thread(runnable).start();
    }

    // 添加任务
    public synchronized void addTask(List<Conversation> list) {
        // Empty lists are ignored. A call made while a run is active only queues the task, which
        // is picked up when the current snapshot finishes.
        if (list.size() == 0) {
            return;
        }
        AppLog.logFlow(TAG + "添加任务，任务大小[" + list.size() + "],isRunning:" + isRunning);
        ConversationTask task = new ConversationTask();
        task.setDataList(list);
        getTaskList().add(task);
        if (!isRunning) {
            isRunning = true;
            taskPosition = 0;
            synchronized (NewFriendInfoTask.class) {
                AppLog.logFlow(TAG + "开始执行任务");
                runningTask();
            }
        }
    }

    /**
     * Not synchronized. A response that arrives after this call still reaches doNextTask, finds
     * the snapshot empty, and ends in runningTask with isRunning cleared.
     */
    public void recycle() {
        isRunning = false;
        tempTaskList.clear();
        taskPosition = 0;
        taskList.clear();

        NewFriendParseTask.getInstance().recycle();
    }
}
