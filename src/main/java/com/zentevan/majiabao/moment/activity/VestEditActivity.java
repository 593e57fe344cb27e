/*
 * Screen for writing a new text moment: back closes it, and send posts the trimmed text to the
 * add-moment endpoint. On a "0" code it shows a toast, posts the String event_list_comments on the
 * default EventBus, and closes. Other codes show the server msg, and transport failures are
 * ignored.
 */
package com.zentevan.majiabao.moment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;

import com.zentevan.majiabao.common.base.BaseActivity;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.moment.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VestEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_content;

    @Override
    public int initContentView() {
        return R.layout.activity_vest_edit;
    }

    @Override
    public void initView() {
        super.initView();
        edt_content = findViewById(R.id.edt_content);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the back check, so whitespace alone counts as empty and gets
        // the prompt toast.
        String content = edt_content.getText().toString().trim();
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", content);
            HttpUtil.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    BaseBean bean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                    if ("0".equals(bean.getCode())) {
                        Toast.makeText(VestEditActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // This is a plain String event, so any String subscriber on the bus
                        // receives it and must compare the text to react.
                        EventBus.getDefault().post("event_list_comments");
                        finish();
                    } else {
                        Toast.makeText(VestEditActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object error) {
                }
            }, "post", map, "api/Third.Moments/addMoments");
        }
    }
}
