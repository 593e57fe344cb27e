/*
 * Hosts a web game in a WebView and links it to native profile dialogs. initData loads the game
 * page with the stored uid and token in the query string. It also installs a client that catches a
 * custom profile URL and passes the uid to getUserInfo. getUserInfo fetches the profile over HTTP,
 * pauses the game, shows the profile in the shared VestBaseDialog and restarts the game when that
 * dialog closes. Lifecycle and visibility callbacks call the page's window.startGame and
 * window.stopGame, so the game pauses on pause or hide and starts again on resume or show.
 */
package com.zentevan.majiabao.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppConfig;
import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;
import cn.zentevan.rsjhx.UserPreferences;

import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.base.BaseFragment;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.bean.UserInfoBean;
import com.zentevan.majiabao.common.view.VestBaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestHomeFragment extends BaseFragment implements View.OnClickListener {

    View view;
    WebView wv_game_vest;
    /**
     * Shared by both request callbacks and created in initData, so no request may complete before
     * initData has run.
     */
    private VestBaseDialog dialog;

    public VestHomeFragment() {
    }

    @Override
    protected View initView() {
        // initData and every lifecycle callback below use wv_game_vest, so they depend on this
        // inflation having happened first.
        view = View.inflate(getActivity(), R.layout.fragment_home_vest, null);
        wv_game_vest = view.findViewById(R.id.wv_game_vest);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // If nothing has been stored, empty strings are used and are sent as empty query values.
        String uid = UserPreferences.getInstance().getString("user_uid", "");
        String token = UserPreferences.getInstance().getString("user_token", "");
        dialog = new VestBaseDialog(getActivity());

        wv_game_vest.getSettings().setJavaScriptEnabled(true);
        wv_game_vest.getSettings().setUseWideViewPort(false);
        wv_game_vest.getSettings().setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch the game page from the network rather than from the
        // HTTP cache.
        wv_game_vest.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_game_vest.getSettings().setAppCacheEnabled(true);
        wv_game_vest.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the guard; it blocks HTTP resources
        // inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_game_vest.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // If home_game_url is unset, the base is the literal "0". With uid 42 and token abc, the
        // base gets "?isDebug=0&uid=42&token=abc&os=android&normal=0&bundle_id=" plus the package
        // name.
        wv_game_vest.loadUrl(AppConfig.getInstance().getString("home_game_url", "0") +
                "?isDebug=0&uid=" + uid + "&token=" + token
                + "&os=android&normal=" + "0&bundle_id=" + getActivity().getPackageName());
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The game page requests a user profile through this custom scheme
                if (url.contains("meiliao://mimi/open?uid=")) {
                    // 9 is the length of "open?uid=", so everything after it becomes the uid:
                    // "…/open?uid=123" yields "123", along with any text that follows it.
                    String to_uid=url.substring(url.indexOf("open?uid=")+9);
                    getUserInfo(to_uid);
                } else {
                    // Other URLs load in this same WebView, and returning true keeps the system
                    // from handling any navigation itself.
                    view.loadUrl(url);
                }
                return true;
            }
        };

        wv_game_vest.setWebViewClient(wvc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume, so the game starts here only when it is
        // visible; later showing is handled by onHiddenChanged.
        if(!isHidden()){
            wv_game_vest.evaluateJavascript("window.startGame()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no evaluateJavascript call may reach the WebView.
        wv_game_vest.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        wv_game_vest.evaluateJavascript("window.stopGame()", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            wv_game_vest.evaluateJavascript("window.stopGame()", null);
        }else {
            wv_game_vest.evaluateJavascript("window.startGame()", null);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void getListMoments(String pageid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("moments_id", pageid);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> bases = new AppJsonUtil().fromJson((String) result, type);
                // A null code would throw here; "0" marks success, and a failure or empty list
                // changes nothing.
                if (bases.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> list = bases.getData().getList();
                    if (list != null && list.size() > 0) {
                        dialog.dismissDialog();
                        // Each later close of the dialog runs the page's window.restart(), until
                        // some other code replaces this listener.
                        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                wv_game_vest.evaluateJavascript("window.restart()", null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", param, "api/Third.Moments/listMoments");
    }

    private void getUserInfo(String to_uid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", to_uid);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> data = new AppJsonUtil().fromJson((String) result, type);
                // Written as "0".equals so that a null code counts as failure instead of throwing.
                if ("0".equals(data.getCode())) {
                    UserInfoBean userInfoBean = data.getData();
                    dialog.dismissDialog();
                    // Pauses the game before the profile appears, matching the startGame in the
                    // dismiss listener below.
                    wv_game_vest.evaluateJavascript("window.stopGame()", null);
                    dialog.showInfoDialog(userInfoBean, new VestBaseDialog.UpdateListener() {
                        @Override
                        public void getMessage(String msg) {

                        }
                    });
                    // Registered after showInfoDialog, on whatever dialog getDialog returns;
                    // closing it resumes the game.
                    dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            wv_game_vest.evaluateJavascript("window.startGame()", null);
                        }
                    });
                } else {
                    // Shows the server's own message for a non-zero code.
                    Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object result) {
                // Network or request failures show a fixed message instead.
                Toast.makeText(getActivity(), "获取资料失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", param, "api/User.Info/getInfo");
    }
}
