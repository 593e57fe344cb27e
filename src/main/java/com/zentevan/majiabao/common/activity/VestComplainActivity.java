/*
 * Screen for reporting another user. The target uid arrives in the toUid intent extra, the user
 * types a reason, and submit posts both to the complaint endpoint. A code of "0" in the reply
 * shows a success toast and closes the screen. Any other code shows the server's msg, and
 * transport failures are ignored.
 */
package com.zentevan.majiabao.common.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;

import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.base.BaseActivity;
import com.zentevan.majiabao.common.base.BaseBean;

import java.util.HashMap;

public class VestComplainActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_complain_content;

    @Override
    public int initContentView() {
        return R.layout.activity_complain_vest;
    }

    @Override
    public void initView() {
        super.initView();
        edt_complain_content = findViewById(R.id.edt_complain_content);
        findViewById(R.id.tv_complain_back).setOnClickListener(this);
        findViewById(R.id.tv_complain_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The text is read and trimmed before the back check, so whitespace-only input counts as
        // empty and gets the prompt toast.
        String content = edt_complain_content.getText().toString().trim();
        if (view.getId() == R.id.tv_complain_back) {
            finish();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入举报内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            // A missing extra puts null here, which HttpUtil then sends as the text null.
            map.put("to_uid", getIntent().getStringExtra("toUid"));
            map.put("content", content);
            HttpUtil.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Parsed without a type argument, since only code and msg are read. result is
                    // the body String that HttpUtil delivers.
                    BaseBean bean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                    if ("0".equals(bean.getCode())) {
                        Toast.makeText(VestComplainActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(VestComplainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Object error) {
                }
            }, "post", map, "api/User.Complain/add");
        }
    }
}
