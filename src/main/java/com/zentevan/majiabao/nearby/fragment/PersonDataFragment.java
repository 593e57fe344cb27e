/*
 * Shows one user's profile fields. setUid must be called before the host activity is created,
 * because initData then sends that uid to the info endpoint; without it the text null is sent. A
 * "0" reply fills nickname, sex, age, fan count and follow count into the inflated view, and
 * anything else leaves the layout as inflated.
 */
package com.zentevan.majiabao.nearby.fragment;

import android.view.View;
import android.widget.TextView;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;

import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.base.BaseFragment;
import com.zentevan.majiabao.common.bean.UserInfoBean;
import com.zentevan.majiabao.nearby.R;

import java.util.HashMap;

public class PersonDataFragment extends BaseFragment {
    private View view;
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected View initView() {
        // The view is kept in a field so that the later callback can fill it.
        view = View.inflate(getActivity(), R.layout.fragment_person_data, null);
        return view;
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The TypeToken keeps the generic argument, so data comes back as a UserInfoBean
                // rather than a map.
                BaseBean<UserInfoBean> bean = new AppJsonUtil().fromJson((String) result, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if ("0".equals(bean.getCode())) {
                    UserInfoBean info = bean.getData();
                    ((TextView) view.findViewById(R.id.tv_data_nickname)).setText(info.getNickname());
                    ((TextView) view.findViewById(R.id.tv_data_sex)).setText("1".equals(info.getSex()) ? "男" : "女");
                    ((TextView) view.findViewById(R.id.tv_data_age)).setText(info.getAge() + "岁");
                    ((TextView) view.findViewById(R.id.tv_data_fans)).setText(info.getFans_count());
                    ((TextView) view.findViewById(R.id.tv_data_follow)).setText(info.getAttention_count());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/User.Info/getInfo");
    }
}
