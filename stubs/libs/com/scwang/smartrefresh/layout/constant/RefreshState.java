// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Fewer states than the library's enum, which also has RefreshFinish and others, in a
     * different order.
     */
    None, PullDownToRefresh, ReleaseToRefresh, PullUpToLoad, ReleaseToLoad,
    Refreshing, LoadReleased, Loading, LoadFinish
}
