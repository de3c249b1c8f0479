/*
 * Shows one post and its comments in a single list and lets the user comment on the post. The
 * shared DynamicDetailPageData instance carries the data. onCreate installs showDetail and the
 * comment-button callback on it, then calls load, and each result refills the lists and may open
 * the input once. Sending a comment submits it and calls load again, which refreshes the list.
 * onDestroy releases the adapter and clears the shared instance's callbacks.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.CommentInputManager;
import app.manager.SoftKeyboardManager;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.ui.adapter.CommentAdapter;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * A post with its comments: the post is the first row, the comments follow. Opened with the post
 * id ("dynamicId") and author id ("dynamicUserId"); "dynamicUserInfo" shows the post before the
 * detail arrives and "key_dynamic_show_input" opens the comment input once it has.
 */
public class DynamicDetailActivity extends BasePage {

    private final List<PersonaDynamicRespond> dynamicList = new ArrayList<>();
    private final List<DynamicDetailCommentInfo> commentList = new ArrayList<>();
    private final CommentInputManager inputManager = new CommentInputManager();
    private CommentAdapter adapter;
    private RecyclerView recyclerView;
    private boolean showInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_activity_dynamic_detail);
        AppUtil.initBackView(this, "动态详情", 0, false, null);
        String dynamicId = getIntent().getStringExtra("dynamicId");
        long userId = getIntent().getLongExtra("dynamicUserId", 0);
        showInput = getIntent().getBooleanExtra("key_dynamic_show_input", false);
        // When the opener passed a post, it becomes the header row at once, so the page and
        // openInput have a post before the network answers; any other object is ignored.
        Object info = getIntent().getParcelableExtra("dynamicUserInfo");
        if (info instanceof PersonaDynamicRespond) {
            dynamicList.add((PersonaDynamicRespond) info);
        }
        recyclerView = findViewById(R.id.dynamicDetailRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets these two lists; showDetail refills them in place and never swaps them
        // for new ones.
        adapter = new CommentAdapter(this, recyclerView, commentList, dynamicList, 2, true, state -> hideInput());
        recyclerView.setAdapter(adapter);
        DynamicDetailPageData pageData = DynamicDetailPageData.getInstance();
        // showDetail receives every load result, including the reload that follows a sent comment.
        pageData.setDetailListener(this::showDetail);
        // The post row's comment button opens the input for a comment on the post itself.
        pageData.setDynamicCommentCallback(state -> openInput());
        pageData.load(userId, dynamicId);
    }

    private void showDetail(PersonaDynamicRespond dynamic, List<DynamicDetailCommentInfo> comments) {
        // Header and comments are both replaced, so a reload shows the server's counts and any new
        // comment; null comments leave the comment list empty.
        dynamicList.clear();
        dynamicList.add(dynamic);
        commentList.clear();
        if (comments != null) commentList.addAll(comments);
        adapter.notifyDataSetChanged();
        adapter.refreshContent(); // the header row keeps its adapter; its counts are refreshed here
        if (showInput) {
            // Cleared before opening so the reload after a sent comment does not open the input
            // again.
            showInput = false;
            openInput();
        }
    }

    private void openInput() {
        // With no post in the intent and no result yet there is nothing to comment on, so the call
        // does nothing.
        if (dynamicList.isEmpty()) return;
        String dynamicId = dynamicList.get(0).getA();
        inputManager.show(this, null, recyclerView, recyclerView, 0, 0, "期待你的热评...", dynamicId, "", true, 5);
        // Each opening installs a new send callback bound to this post's id; only send state 1
        // submits, and any other state is ignored.
        inputManager.setSendCallback((content, sendState) -> {
            if (sendState != 1) return;
            ApiRequests.submitComment(new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), dynamicId, null, content), new ResultCallbackAdapter() {
                @Override
                public void onSuccess(Object obj, String msg, int code, int what) {
                    super.onSuccess(obj, msg, code, what);
                    hideInput();
                    // Reloads with the stored user id, which onDetailResult has set to the post's
                    // author, so the new comment appears.
                    DynamicDetailPageData.getInstance().load(DynamicDetailPageData.getInstance().getUserId(), dynamicId);
                }
            });
        });
    }

    /**
     * Used by the adapter's callback and after a successful send: the keyboard is hidden from the
     * input before its parent is set GONE.
     */
    private void hideInput() {
        EditText input = findViewById(R.id.dynamicCommentInput);
        SoftKeyboardManager.hideKeyboard(this, input);
        findViewById(R.id.dynamicCommentInputParent).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The shared instance outlives this page, so its callbacks and running request are
        // released here.
        adapter.release();
        DynamicDetailPageData.getInstance().release();
        super.onDestroy();
    }
}
