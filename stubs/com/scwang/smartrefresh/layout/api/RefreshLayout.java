// Stand-in for SmartRefreshLayout's RefreshLayout interface: ends a refresh (after a delay) or a
// load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(int delayed);

    void finishLoadMore();
}
