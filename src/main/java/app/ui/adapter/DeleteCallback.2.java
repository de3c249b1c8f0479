package app.ui.adapter;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import app.callback.RequestCallback2;

import zyxd.ycm.live.utils.AppUtil;

/**
 * Reports the deletion result. On success, the post is removed only through selfPageData when it
 * is set, and the adapter's dataList is not modified here.
 */
class DeleteCallback implements RequestCallback2 {
  final DynamicTabAdapter adapter;
  final PersonaDynamicRespond respond;

  DeleteCallback(DynamicTabAdapter a1, PersonaDynamicRespond r2) {
    this.adapter = a1;
    this.respond = r2;
  }

  @Override
  public void onFail(String errorMsg, int errorCode, int what) {
    AppUtil.showToast("删除失败，请重试");
  }

  @Override
  public void onSuccess(Object obj, String msg, int code, int what) {
    AppUtil.showToast("删除成功");
    if (adapter.selfPageData != null) {
      adapter.selfPageData.delete(respond.getA());
    }
  }
}
