/*
 * Posts a Perfect profile through the shared Retrofit service and passes the reply to a
 * four-argument callback. One eager instance, reached through getInstance, serves every caller.
 */
package app.request;

import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import zyxd.ycm.live.http.RetrofitHelper;

/**
 * Sends the profile filled in at sign-up. The callback gets the payload, the server message and
 * code on the main thread; a failed request gives code -1.
 */
public final class PerfectInfoApi {
    private static final PerfectInfoApi instance = new PerfectInfoApi();

    private PerfectInfoApi() {
    }

    public static PerfectInfoApi getInstance() {
        return instance;
    }

    public void submitPerfectInfo(Perfect perfect, CallbackObjectStrIntInt callback) {
        // The request runs on the io scheduler. Both outcomes call onCallback with 0 as the fourth
        // argument. An error passes null data and the throwable's own message.
        RetrofitHelper.INSTANCE.service().uploadUserBaseInfo(perfect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onCallback(r.getData(), r.getMsg(), r.getCode(), 0),
                        e -> callback.onCallback(null, e.getMessage(), -1, 0));
    }
}
