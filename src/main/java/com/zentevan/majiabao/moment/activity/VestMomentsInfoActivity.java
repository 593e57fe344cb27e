/*
 * Shows one moment passed in the "momentData" intent extra: the author's avatar, name, sex and
 * age, the text, an image grid, the like count and the comment list. The user can like or unlike
 * it, post a comment, delete their own moment or report someone else's. Each action is a POST
 * through HttpUtil whose success callback changes the shared moment object and then redraws the
 * affected views, so the bean and the screen stay in step. initData uses the views that initView
 * finds, and the click handlers assume initData has already loaded moment. A global-layout
 * listener resizes a bottom spacer so the comment input stays above the soft keyboard.
 */
package com.zentevan.majiabao.moment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;
import cn.zentevan.rsjhx.UserPreferences;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.activity.VestComplainActivity;
import com.zentevan.majiabao.common.activity.VestPhotoSquareActivity;
import com.zentevan.majiabao.common.base.BaseActivity;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.bean.CountBean;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.utils.DpPxConversion;
import com.zentevan.majiabao.common.utils.GridSpacingItemDecoration;
import com.zentevan.majiabao.common.view.VestBaseDialog;
import com.zentevan.majiabao.moment.R;
import com.zentevan.majiabao.moment.adapter.ImageAdapter;
import com.zentevan.majiabao.moment.adapter.MomentInfoCommonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks; onClick dispatches on the clicked view's id.
 */
public class VestMomentsInfoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView image_rv;
    private ImageView img_back;
    private TextView tv_moment_count;
    private ImageView iv_head;
    private TextView tv_name;
    private LinearLayout ll_sex_age;
    private ImageView img_sex;
    private TextView tv_age;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_love;
    private ImageView img_report;
    private RecyclerView comments_rv;
    private TextView tv_comments;
    private EditText edt_common_content;
    private TextView tv_send_common;
    /**
     * Spacer below the input row; its height is set from the measured keyboard height, and it is 0
     * while the keyboard is hidden.
     */
    private View view_bottom;
    /**
     * Placeholder shown in place of comments_rv when the comment count is empty or zero.
     */
    private TextView img_no_data;
    private TextView tv_title;
    /**
     * Bottom sheet reused for both the delete and the report choice; onClick picks the variant.
     */
    private VestBaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_moment_info_vest;
    }


    private ImageAdapter mImageAdapter;
    private MomentInfoCommonAdapter infoCommonAdapter;
    /**
     * Moment being shown, shared by every callback; the like, comment and count updates write back
     * into it before the views are refreshed from it.
     */
    private MomentsListBean.ListBean moment;
    @Override
    public void initView() {
        super.initView();
        dialog = new VestBaseDialog(this);
        image_rv = findViewById(R.id.image_rv);
        img_back = findViewById(R.id.img_back);
        tv_moment_count = findViewById(R.id.tv_moment_count);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        ll_sex_age = findViewById(R.id.ll_sex_age);
        img_sex = findViewById(R.id.img_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        tv_love = findViewById(R.id.tv_love);
        img_report = findViewById(R.id.img_report);
        comments_rv = findViewById(R.id.comments_rv);
        tv_comments = findViewById(R.id.tv_comments);
        edt_common_content = findViewById(R.id.edt_common_content);
        tv_send_common = findViewById(R.id.tv_send_common);
        view_bottom = findViewById(R.id.view_bottom);
        img_no_data = findViewById(R.id.img_no_data);
        tv_title = findViewById(R.id.tv_title);
    }


    @Override
    public void initData() {
        super.initData();
        // When the extra is missing, moment stays null and none of the content views or adapters
        // below are filled.
        moment = (MomentsListBean.ListBean) getIntent().getSerializableExtra("momentData");
        img_back.setOnClickListener(this);
        tv_love.setOnClickListener(this);
        img_report.setOnClickListener(this);
        tv_send_common.setOnClickListener(this);
        if(moment!=null){
            Glide.with(this).load(moment.getAvatar()).into(iv_head);
            tv_name.setText(moment.getNickname());

            // Only a sex of "1" picks the first icon and text colour; any other value, null
            // included, takes the second branch.
            if(TextUtils.equals(moment.getSex(),"1")){
                img_sex.setImageResource(R.mipmap.icon_sex_man);
                tv_age.setTextColor(getResources().getColor(R.color.color_525AE9));
            }else{
                img_sex.setImageResource(R.mipmap.icon_sex_woman);
                tv_age.setTextColor(getResources().getColor(R.color.color_FF217A));
            }

            tv_age.setText(moment.getAge()+"岁");
            tv_time.setText(moment.getCreate_at());
            tv_content.setText(moment.getContent());
            // An is_love of "0" shows the not-liked icon; any other value shows the liked one. In
            // both cases the count text comes straight from the bean.
            if(TextUtils.equals(moment.getIs_love(),"0")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_moment_un_love_vest);
                /// 这一步必须要做,否则不会显示.
                tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_love.setText(moment.getLove_count());
            }else{
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_moment_love_vest);
                /// 这一步必须要做,否则不会显示.
                tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_love.setText(moment.getLove_count());
            }
            tv_moment_count.setText(moment.getComment_num());
            tv_comments.setText(moment.getComment_num());

            mImageAdapter = new ImageAdapter();
            // Three-column grid with a 6 dp gap, converted to pixels for the item decoration.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            image_rv.setLayoutManager(layoutManager);
            image_rv.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(this, 6f), false));
            // The adapter is bound to the RecyclerView before the image list is handed over with
            // setNewData.
            mImageAdapter.bindToRecyclerView(image_rv);
            image_rv.setAdapter(mImageAdapter);
            mImageAdapter.setNewData(moment.getImgs());

            mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter's own data is the image URL list, so the tapped position indexes
                    // straight into it for the viewer.
                    List<String> list = adapter.getData();
                    browserPhoto(position, list);
                }
            });

            infoCommonAdapter = new MomentInfoCommonAdapter();
            comments_rv.setLayoutManager(new LinearLayoutManager(this));
            infoCommonAdapter.bindToRecyclerView(comments_rv);
            comments_rv.setAdapter(infoCommonAdapter);
            infoCommonAdapter.setNewData(moment.getComment());

            // Visibility follows the comment_num string, not the size of the loaded list. Empty
            // text or "0" shows the placeholder, and a non-numeric value makes parseInt throw
            // NumberFormatException.
            if(!TextUtils.isEmpty(moment.getComment_num()) && Integer.parseInt(moment.getComment_num()) >0){
                img_no_data.setVisibility(View.GONE);
                comments_rv.setVisibility(View.VISIBLE);
            }else {
                img_no_data.setVisibility(View.VISIBLE);
                comments_rv.setVisibility(View.GONE);
            }
        }

        edt_common_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button is enabled only while the field holds text, so setAddComment is
                // never reached from an empty field after typing has started.
                if (!TextUtils.isEmpty(charSequence)) {
                    tv_send_common.setEnabled(true);
                    tv_send_common.setBackgroundResource(R.mipmap.bg_add_moment_send);
                } else {
                    tv_send_common.setEnabled(false);
                    tv_send_common.setBackgroundResource(R.mipmap.bg_add_moment_un_send);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tracks keyboard show and hide by comparing the visible window frame with the full decor
        // view height on every layout pass.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // These fields live on the listener instance, so they carry values from one layout
            // callback to the next. Both start at -1.
            int previousKeyboardHeight = -1;
            int hideHeight = -1;
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // The difference covers the keyboard plus any area that is hidden even with no
                // keyboard. hideHeight records that second part so it can be subtracted later.
                final int keyboardHeight = height - displayHeight;

                // Layout params are changed only when the measured gap differs from the last pass.
                // Without this check, setting them would trigger another layout and call back
                // again with the same value.
                if (previousKeyboardHeight != keyboardHeight) {
                    // More than 80% visible counts as keyboard hidden. Example: decor 2000 px with
                    // 1920 visible gives a gap of 80 and a ratio of 0.96, so the spacer is set to
                    // 0 and hideHeight becomes 80. Later, 1100 visible gives a gap of 900 and a
                    // ratio of 0.55, so the spacer becomes 900 - 80 = 820.
                    boolean hide = (double) displayHeight / height > 0.8;
                    if (!hide) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bottom.getLayoutParams();
                        // Until one hidden pass has run, hideHeight is still -1, so the spacer is
                        // the gap plus one pixel.
                        params.height = keyboardHeight - hideHeight;
                        view_bottom.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bottom.getLayoutParams();
                        params.height = 0;
                        view_bottom.setLayoutParams(params);
                        hideHeight = keyboardHeight;
                    }
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }
    /**
     * Copies the URLs into a new list and opens the photo viewer at the tapped index.
     */
    private void browserPhoto(int position, List<String> list) {
        Intent intent = new Intent(this, VestPhotoSquareActivity.class);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            lists.add(list.get(i));
        }
        // The raw ArrayList cast lets the String list match the signature of
        // putParcelableArrayListExtra.
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) lists);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the comment text for this moment. On success the new comment is built locally from the
     * stored user profile instead of reloading the list from the server.
     */
    private void setAddComment(final String text) {
        Map<String, String> map = new HashMap<>();
        map.put("moments_id", moment.getId());
        map.put("content", text);

        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                // The server signals success with code "0". Any other code shows its msg and
                // leaves the list and input untouched.
                if ("0".equals(baseBean.getCode())) {
                    MomentsListBean.ListBean.CommentBean comment = new MomentsListBean.ListBean.CommentBean();
                    comment.setContent(text);
                    String nickname = UserPreferences.getInstance().getString("nickName", "");
                    String avatar = UserPreferences.getInstance().getString("user_avator", "");
                    String userAge = UserPreferences.getInstance().getString("user_age", "");
                    String gender = UserPreferences.getInstance().getString("gender", "");
                    comment.setNickname(nickname);
                    comment.setAvatar(avatar);
                    comment.setCreate_at("刚刚");
                    comment.setAge(userAge);
                    comment.setSex(gender);
                    infoCommonAdapter.addData(comment);

                    // Clearing the field fires the TextWatcher, which disables the send button
                    // again.
                    edt_common_content.getText().clear();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_common_content.getWindowToken(), 0);
                    // The count becomes the number of comments held by the adapter, not the old
                    // count plus one. With three loaded comments it becomes "4", whatever
                    // comment_num held before.
                    moment.setComment_num(String.valueOf(infoCommonAdapter.getData().size()));
                    tv_moment_count.setText(moment.getComment_num());
                    tv_comments.setText(moment.getComment_num());
                    if(!TextUtils.isEmpty(moment.getComment_num()) && Integer.parseInt(moment.getComment_num()) >0){
                        img_no_data.setVisibility(View.GONE);
                        comments_rv.setVisibility(View.VISIBLE);
                    }else {
                        img_no_data.setVisibility(View.VISIBLE);
                        comments_rv.setVisibility(View.GONE);
                    }
                }else{
                    Toast.makeText(VestMomentsInfoActivity.this,baseBean.getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            // A failure is shown, and the screen and input stay unchanged.
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestMomentsInfoActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/Third.Moments/addComment");
    }

    /**
     * Asks the server to delete the given moment. On code "0" it shows a toast and closes this
     * screen; otherwise it shows the server's message.
     */
    private void delMomonts(String momentsId) {
        Map<String, String> map = new HashMap<>();
        map.put("moments_id", momentsId);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestMomentsInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestMomentsInfoActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(VestMomentsInfoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/Third.Moments/delMoments");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.tv_love) {
            // Only an is_love of "1" sends the cancel request; any other value sends a like. The
            // icon and count change only after the server answers.
            if(TextUtils.equals(moment.getIs_love(),"1")){
                setUnLoveChange(moment.getId());
            }else{
                setLoveChange(moment.getId());
            }
        } else if (view.getId() == R.id.img_report) {
            // The stored user_uid is compared with the moment's author. The owner gets the delete
            // sheet, and anyone else gets the report sheet, which opens the complaint screen with
            // the author's uid.
            if (TextUtils.equals(UserPreferences.getInstance().getString("user_uid", ""), moment.getUid())) {
                dialog.showBottomDialog(2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                        delMomonts(moment.getId());
                    }
                });
            } else {
                dialog.showBottomDialog(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                        Intent intent = new Intent(VestMomentsInfoActivity.this, VestComplainActivity.class);
                        intent.putExtra("toUid", moment.getUid());
                        startActivity(intent);
                    }
                });
            }
        } else if (view.getId() == R.id.tv_send_common) {
            // Sends the field's current text as the comment content.
            setAddComment(edt_common_content.getText().toString());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call for the same instance, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels the like. On code "0" it sets is_love to "0", lowers the count by one (for example
     * "12" becomes "11") and swaps in the not-liked icon.
     */
    private void setUnLoveChange(final String soId) {
        Map<String,String> map = new HashMap<>();
        map.put("moments_id", soId);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<CountBean>>() {}.getType();
                // The result is cast to String here, where the comment and delete callbacks call
                // toString on it instead.
                BaseBean<CountBean> baseBean = new AppJsonUtil().fromJson((String) result, type);
                if (baseBean.getCode().equals("0")) {
                    moment.setIs_love("0");
                    moment.setLove_count(String.valueOf(Integer.parseInt(moment.getLove_count())-1));
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_moment_un_love_vest);
                    /// 这一步必须要做,否则不会显示.
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_love.setText(moment.getLove_count());
                }

            }

            // A failed request does nothing, so the icon and count keep their previous state.
            @Override
            public void onFail(Object error) {
            }
        }, "post", map,"api/Third.Moments/cancellove");
    }

    /**
     * Adds a like. On code "0" it sets is_love to "1", raises the count by one (for example "12"
     * becomes "13") and swaps in the liked icon. A failure leaves everything unchanged.
     */
    private void setLoveChange(final String soId) {
        Map<String,String> map = new HashMap<>();
        map.put("moments_id", soId);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<CountBean>>() {}.getType();
                BaseBean<CountBean> baseBean = new AppJsonUtil().fromJson((String) result, type);
                if (baseBean.getCode().equals("0")) {
                    moment.setIs_love("1");
                    // The count is parsed from the bean's string, so a non-numeric love_count
                    // throws NumberFormatException here.
                    moment.setLove_count(String.valueOf(Integer.parseInt(moment.getLove_count())+1));
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_moment_love_vest);
                    /// 这一步必须要做,否则不会显示.
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_love.setText(moment.getLove_count());
                }

            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map,"api/Third.Moments/love");
    }
}
