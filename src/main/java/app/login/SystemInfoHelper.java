/*
 * Reads and rewrites the secretary notices that SystemMsgStore keeps as a single JSON string.
 * getSecretaryList parses that string into a list and never returns null. clearUnreadCount parses
 * the list, marks every notice read and writes the whole list back. reset stores an empty string,
 * which getSecretaryList then reads as an empty list.
 */
package app.login;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jaltavel.baselibrary.bean.SystemSecretaryRes;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtil;
import app.util.SystemMsgStore;

/**
 * The system secretary's notices, kept as JSON in SystemMsgStore.
 */
public class SystemInfoHelper {
    private static final SystemInfoHelper INSTANCE = new SystemInfoHelper();

    public static SystemInfoHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public List<SystemSecretaryRes> getSecretaryList() {
        String json = SystemMsgStore.INSTANCE.getSystemMsgInfo();
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken carries the element type that the parser needs. The cast is unchecked, and
        // a null result becomes an empty list below.
        List<SystemSecretaryRes> list = (List<SystemSecretaryRes>) JsonUtil.INSTANCE.fromJsonWithType(json,
                new TypeToken<List<SystemSecretaryRes>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    /** Marks every notice read. */
    public void clearUnreadCount() {
        List<SystemSecretaryRes> list = getSecretaryList();
        if (list.isEmpty()) {
            return;
        }
        for (SystemSecretaryRes res : list) {
            res.setRead(true);
        }
        // The whole list is serialised again, so the store still holds one array with every
        // notice.
        SystemMsgStore.INSTANCE.setSystemMsgInfo(JsonUtil.INSTANCE.toJson(list));
    }

    public void clearUnread() {
        clearUnreadCount();
    }

    /** Drops the notices of the account that logs out. */
    public void reset() {
        SystemMsgStore.INSTANCE.setSystemMsgInfo("");
    }
}
