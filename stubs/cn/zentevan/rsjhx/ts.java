// Stand-in for the refresh listener of an outside pull-to-refresh layout.
package cn.zentevan.rsjhx;

public interface ts {
    void onRefresh(tk refreshLayout);
}
