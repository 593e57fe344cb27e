// Stand-in for the interface of an outside pull-to-refresh layout: ends a refresh (after a delay)
// or a load-more.
package cn.zentevan.rsjhx;

public interface tk {
    void O00000Oo(int delayMs);

    void O0000O0o();
}
