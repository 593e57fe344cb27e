/*
 * Receives a request's outcome: the body text on success, otherwise an exception or the error
 * body.
 */
package cn.zentevan.rsjhx;

public interface HttpCallback {
    void onSuccess(Object result);

    void onFail(Object error);
}
