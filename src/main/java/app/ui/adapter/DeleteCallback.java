package app.ui.adapter;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import app.callback.RequestCallback2;

import zyxd.ycm.live.utils.AppUtil;

/**
 * Reports the result of a delete request for one row back to the adapter's update callback.
 * For a DynamicTabAdapter, the post is removed only through selfPageData when it is set, and the
 * adapter's dataList is not modified here.
 */
class DeleteCallback implements RequestCallback2 {
    final DynamicAdapter adapter;
    final int position;
    final DynamicTabAdapter tabAdapter;
    final PersonaDynamicRespond respond;

    DeleteCallback(DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.tabAdapter = null;
        this.respond = null;
    }

    DeleteCallback(DynamicTabAdapter tabAdapter, PersonaDynamicRespond respond) {
        this.adapter = null;
        this.position = 0;
        this.tabAdapter = tabAdapter;
        this.respond = respond;
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int stat) {
        AppUtil.showToast("删除成功");
        if (adapter != null && adapter.callback != null) {
            // Nothing changes in the list on failure; only a toast is shown.
            adapter.callback.onUpdate(position);
        }
        if (tabAdapter != null && tabAdapter.selfPageData != null) {
            tabAdapter.selfPageData.delete(respond.getA());
        }
    }

    @Override
    public void onFail(String msg, int code, int stat) {
        AppUtil.showToast("删除失败，请重试");
    }
}
