// Stand-in for the load-more listener of an outside pull-to-refresh layout.
package cn.zentevan.rsjhx;

public interface tq {
    void onLoadMore(tk refreshLayout);
}
