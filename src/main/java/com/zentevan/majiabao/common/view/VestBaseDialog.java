/*
 * Builds two kinds of dialog from layouts: a centred profile card and a bottom action sheet. Both
 * go through show, which creates a fresh untitled Dialog with a transparent, padding-free window
 * of the given gravity and width, shows it, and wires the layout's close view to dismiss it. The
 * latest dialog is kept in a field so that dismissDialog and getDialog can reach it.
 */
package com.zentevan.majiabao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.bean.UserInfoBean;
import com.zentevan.majiabao.common.utils.SystemUtils;

public class VestBaseDialog {

    public interface UpdateListener {
        void getMessage(String msg);
    }

    private final Context context;
    private Dialog dialog;

    public VestBaseDialog(Context context) {
        this.context = context;
    }

    public void showInfoDialog(UserInfoBean info, UpdateListener listener) {
        View view = View.inflate(context, R.layout.dialog_vest_info, null);
        Glide.with(context).load(info.getAvatar()).placeholder(R.mipmap.personal_center_head)
                .into((ImageView) view.findViewById(R.id.iv_dialog_avatar));
        ((TextView) view.findViewById(R.id.tv_dialog_nickname)).setText(info.getNickname());
        // Sex "1" picks the man icon and its age colour. Any other value, null included, picks the
        // woman icon and the other colour.
        boolean man = TextUtils.equals(info.getSex(), "1");
        ((ImageView) view.findViewById(R.id.img_dialog_sex)).setImageResource(man ? R.mipmap.icon_sex_man : R.mipmap.icon_sex_woman);
        TextView tv_age = view.findViewById(R.id.tv_dialog_age);
        tv_age.setTextColor(context.getResources().getColor(man ? R.color.color_525AE9 : R.color.color_FF217A));
        tv_age.setText(info.getAge() + "岁");
        // The card is 4/5 of the screen width: a screen 1080px wide gives 864px.
        show(view, Gravity.CENTER, SystemUtils.getDeviceWh(context)[0] * 4 / 5, R.id.tv_dialog_close);
    }

    public void showBottomDialog(int type, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.dialog_vest_bottom, null);
        TextView tv_action = view.findViewById(R.id.tv_dialog_action);
        // Type 2 labels the action as delete and any other type labels it as report. The caller's
        // listener decides what the tap does.
        tv_action.setText(type == 2 ? "删除" : "举报");
        tv_action.setOnClickListener(listener);
        show(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.id.tv_dialog_cancel);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void show(View content, int gravity, int width, int closeId) {
        // Each call replaces the field, so dismissDialog reaches only the newest dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor padding lets a MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(gravity);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The close view captures this dialog rather than the field, so it still closes its own
        // dialog after a later show.
        final Dialog shown = dialog;
        content.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
    }
}
