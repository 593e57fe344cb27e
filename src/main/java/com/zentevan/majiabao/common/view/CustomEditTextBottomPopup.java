/*
 * Bottom sheet for writing a comment on one moment. The send button starts disabled and follows
 * whether the field has text. Tapping it posts the text with the moment id. On a "0" code it
 * builds a comment from the user's stored profile, posts it on the default EventBus for
 * subscribers to insert, and closes. Other codes show the server msg, and transport failures show
 * a failure toast.
 */
package com.zentevan.majiabao.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;
import cn.zentevan.rsjhx.UserPreferences;

import com.lxj.xpopup.core.BottomPopupView;
import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.bean.MomentsListBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CustomEditTextBottomPopup extends BottomPopupView {
    private final MomentsListBean.ListBean moment;
    private TextView tv_popup_send;

    /**
     * moment must not be null, since addComment reads its id.
     */
    public CustomEditTextBottomPopup(Context context, MomentsListBean.ListBean moment) {
        super(context);
        this.moment = moment;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_comment_edit;
    }

    @Override
    protected void onCreate() {
        final EditText edt_popup_comment = findViewById(R.id.edt_popup_comment);
        tv_popup_send = findViewById(R.id.tv_popup_send);
        // Called only after tv_popup_send is found, because setSendEnabled dereferences it.
        setSendEnabled(false);
        edt_popup_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked, so spaces alone enable send, and the text is sent
                // untrimmed.
                setSendEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_popup_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addComment(edt_popup_comment.getText().toString());
            }
        });
    }

    private void setSendEnabled(boolean enabled) {
        tv_popup_send.setEnabled(enabled);
        // The background swaps between two images to show whether sending is possible.
        tv_popup_send.setBackgroundResource(enabled ? R.mipmap.bg_add_moment_send : R.mipmap.bg_add_moment_un_send);
    }

    private void addComment(final String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moment.getId());
        map.put("content", text);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // Built as VestMomentsInfoActivity builds its own.
                    UserPreferences user = UserPreferences.getInstance();
                    MomentsListBean.ListBean.CommentBean comment = new MomentsListBean.ListBean.CommentBean();
                    comment.setContent(text);
                    comment.setNickname(user.getString("nickName", ""));
                    comment.setAvatar(user.getString("user_avator", ""));
                    // create_at gets a fixed "just now" label instead of a server time, so the
                    // comment can be shown at once.
                    comment.setCreate_at("刚刚");
                    comment.setAge(user.getString("user_age", ""));
                    comment.setSex(user.getString("gender", ""));
                    // The bean itself is the event, so subscribers match on the CommentBean type,
                    // the type PersonMomentFragment.setUpdateItem takes.
                    EventBus.getDefault().post(comment);
                    // The sheet is dismissed only after success, so a rejected comment leaves the
                    // text in place for another try.
                    dismiss();
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/Third.Moments/addComment");
    }
}
