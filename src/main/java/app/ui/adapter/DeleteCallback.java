package app.ui.adapter;

import app.callback.RequestCallback2;

import zyxd.ycm.live.utils.AppUtil;

/**
 * Reports the result of a delete request for one row back to the adapter's update callback.
 */
class DeleteCallback implements RequestCallback2 {
    final DynamicAdapter adapter;
    final int position;

    DeleteCallback(DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int stat) {
        AppUtil.showToast("删除成功");
        if (adapter.callback != null) {
            // Nothing changes in the list on failure; only a toast is shown.
            adapter.callback.onUpdate(position);
        }
    }

    @Override
    public void onFail(String msg, int code, int stat) {
        AppUtil.showToast("删除失败，请重试");
    }
}
