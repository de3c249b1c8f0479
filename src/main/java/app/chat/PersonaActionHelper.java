/*
 * Delegates profile actions to one ProfileFieldBuilder that each helper owns. A CallbackInt is
 * adapted to the builder's callback through a method reference.
 */
package app.chat;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * The accost / pat and blacklist actions of a profile, for pages that take the result as a
 * CallbackInt.
 */
public class PersonaActionHelper {
    private final ProfileFieldBuilder builder = new ProfileFieldBuilder();

    /** A result listener named for its one call; it is a CallbackInt too. */
    public interface OnResultListener extends CallbackInt {
        void onResult(int state);

        @Override
        default void onBack(int state) {
            onResult(state);
        }
    }

    /** The result is 1 when the accost or pat went through, else 0. */
    public void sendAccostOrPai(Activity activity, long targetUserId, int toSex, int type, CallbackInt callback) {
        // callback must not be null: taking callback::onBack of a null callback throws at once,
        // before any request is made.
        builder.sendAccostOrPai(activity, targetUserId, toSex, type, callback::onBack);
    }

    public void showMoreDialog(Activity activity, long targetId, PersonaRespond data) {
        builder.showBlacklistDialog(activity, targetId, data);
    }
}
