package cn.zentevan.rsjhx;

public interface cr {
    void onSuccess(Object result);

    void onFail(Object error);
}
