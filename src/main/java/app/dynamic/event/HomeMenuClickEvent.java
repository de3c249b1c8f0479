/*
 * Stores the tab index in index, position and type, and the scroll flag in refresh, force and
 * checked. All six are final and set once by the constructor, and every getter returns one of
 * those two values. getSysMsg returns null, because nothing in this class sets sysMsg.
 */
package app.dynamic.event;

import com.jaltavel.baselibrary.bean.SystemMsg;

/**
 * A bottom-menu tab was selected: the tab index and whether the page should scroll up and refresh.
 * Subscribers read the two values under several names.
 */
public class HomeMenuClickEvent {
    public final int index;
    public final int position;
    public final int type;
    public final boolean refresh;
    public final boolean force;
    public final boolean checked;
    private SystemMsg sysMsg;

    public HomeMenuClickEvent(int index, boolean scroll) {
        this.index = index;
        this.position = index;
        this.type = index;
        this.refresh = scroll;
        this.force = scroll;
        this.checked = scroll;
    }

    public int menuIndex() {
        return index;
    }

    public int getMenuIndex() {
        return index;
    }

    public boolean needRefresh() {
        return refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isScrollToTop() {
        return refresh;
    }

    public boolean isRepeat() {
        return refresh;
    }

    public SystemMsg getSysMsg() {
        return sysMsg;
    }
}
