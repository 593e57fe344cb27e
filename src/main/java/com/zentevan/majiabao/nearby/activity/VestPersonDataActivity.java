/*
 * Shows another user's profile screen: a header with avatar, nickname, age, sex and follower
 * counts, and a three-tab area below it for album, moments and profile data. initView binds the
 * views, and initData then reads the target uid from the launching intent, wires the click
 * handlers and adds the moments fragment as the starting tab. Each onResume posts the uid to the
 * user info endpoint and repaints the header from the reply. Follow taps post to the add or delete
 * endpoint based on the isFollow flag. Tab taps restyle the tab row and swap fragments in one
 * container via switchFragment.
 */
package com.zentevan.majiabao.nearby.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.activity.VestComplainActivity;
import com.zentevan.majiabao.common.base.BaseActivity;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.bean.UserInfoBean;
import com.zentevan.majiabao.common.view.NoAutoSlideScrollView;
import com.zentevan.majiabao.common.view.VestBaseDialog;
import com.zentevan.majiabao.nearby.R;
import com.zentevan.majiabao.nearby.fragment.PersonDataFragment;
import com.zentevan.majiabao.nearby.fragment.PersonMomentFragment;
import com.zentevan.majiabao.nearby.fragment.PersonPhotoFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：'用户个人资料以及动态	'
 */

public class VestPersonDataActivity extends BaseActivity implements View.OnClickListener {
    private PersonDataFragment personDataFragment;
    private PersonPhotoFragment personPhotoFragment;
    private PersonMomentFragment personMomentFragment;
    /**
     * The fragment now visible in the fl_anchor container. It is set to the moments fragment in
     * initData, and switchFragment hides it before showing a new target.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Reassigned for every fragment change, since each transaction here is committed once and not
     * reused.
     */
    private FragmentTransaction transaction;
    private NoAutoSlideScrollView scrollView;
    private RelativeLayout rlly_title;
    private ImageView img_back, img_report, img_head;
    private TextView tv_nickname, tv_person_chat, tv_person_follow, tv_fans_count, tv_follow_count;
    private ImageView img_person_sex;
    private TextView tv_person_age;
    private ImageView img_bg;
    private TextView tv_tab_album, tv_tab_moments, tv_tab_info;
    private View tab_bottom_album, tab_bottom_moments, tab_bottom_info;
    /**
     * Target user's id, read from the "user_uid" intent extra. It is sent as "to_uid" in the info
     * and follow requests, and passed to every tab fragment and to the report and chat screens.
     */
    String uid;
    private VestBaseDialog dialog;
    /**
     * Picks the follow endpoint when the follow button is tapped. It stays false until a user info
     * reply or a follow call sets it, so a tap before the first reply always posts to the add
     * endpoint.
     */
    private boolean isFollow;

    @Override
    public int initContentView() {
        return R.layout.activity_person_data_vest;
    }

    @Override
    public void initView() {
        super.initView();
        // The fragment manager is kept here because initData and switchFragment build their
        // transactions from it, so this method must run before either of them.
        fragmentManager = getSupportFragmentManager();
        scrollView = findViewById(R.id.scrollView);
        rlly_title = findViewById(R.id.rlly_title);
        img_back = findViewById(R.id.img_back);
        img_report = findViewById(R.id.img_report);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_person_chat = findViewById(R.id.tv_person_chat);
        tv_person_follow = findViewById(R.id.tv_person_follow);
        img_head = findViewById(R.id.img_head);
        tv_fans_count = findViewById(R.id.tv_fans_count);
        tv_follow_count = findViewById(R.id.tv_follow_count);
        tv_person_age = findViewById(R.id.tv_person_age);
        img_person_sex = findViewById(R.id.img_person_sex);
        img_bg = findViewById(R.id.img_bg);
        tv_tab_album = findViewById(R.id.tv_tab_album);
        tv_tab_moments = findViewById(R.id.tv_tab_moments);
        tv_tab_info = findViewById(R.id.tv_tab_info);
        tab_bottom_album = findViewById(R.id.tab_bottom_album);
        tab_bottom_moments = findViewById(R.id.tab_bottom_moments);
        tab_bottom_info = findViewById(R.id.tab_bottom_info);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, for example after returning from the chat
        // or report screen. This needs uid, so initData must already have run.
        getUserInfo();
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves uid null, and that null is then passed to every fragment and put
        // into every request map.
        uid = getIntent().getStringExtra("user_uid");
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);
        img_report.setOnClickListener(this);
        tv_person_chat.setOnClickListener(this);
        tv_person_follow.setOnClickListener(this);
        findViewById(R.id.lnly_tab_album).setOnClickListener(this);
        findViewById(R.id.lnly_tab_moments).setOnClickListener(this);
        findViewById(R.id.lnly_tab_info).setOnClickListener(this);
        // Moments is the starting tab and is created eagerly, unlike the other two tabs. Both
        // follow callbacks and setUpdateItem call it without a null check.
        personMomentFragment = new PersonMomentFragment();
        personMomentFragment.setUid(uid);
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_anchor, personMomentFragment).show(personMomentFragment);
        // Committing with state loss allowed means the add is not rejected if the activity state
        // has already been saved.
        transaction.commitAllowingStateLoss();
        currentFragment = personMomentFragment;

        scrollView.setOnObservableScrollViewListener(new NoAutoSlideScrollView.OnObservableScrollViewListener() {
            @Override
            public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
                // Past 70dp of vertical scroll, the title bar turns white and its icons turn
                // black. Above that point the bar is transparent with white icons. For example,
                // where one dp is three pixels the threshold is 210px, so t = 250 gives the white
                // bar and t = 150 gives the transparent one.
                if (t > SmartUtil.dp2px(70.0F)) {
                    rlly_title.setBackgroundColor(getResources().getColor(R.color.white));
                    img_back.setColorFilter(getResources().getColor(R.color.black));
                    img_report.setColorFilter(getResources().getColor(R.color.black));
                } else {
                    rlly_title.setBackgroundColor(Color.TRANSPARENT);
                    img_back.setColorFilter(getResources().getColor(R.color.white));
                    img_report.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
    }


    /**
     * Last profile returned by a successful info request. It stays null until then, and it is
     * replaced on each later success.
     */
    private UserInfoBean userInfo;

    private void getUserInfo() {
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The TypeToken keeps the generic UserInfoBean argument so the JSON "data" field
                // is parsed into that type rather than a raw map.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = new AppJsonUtil().fromJson((String) response, type);
                // A code of "0" counts as success. Any other code only shows the server's message
                // and leaves the header unchanged.
                if ("0".equals(bean.getCode())) {
                    userInfo = bean.getData();
                    // The avatar URL is loaded twice, as the round head image and as the header
                    // background.
                    Glide.with(VestPersonDataActivity.this).load(userInfo.getAvatar()).into(img_head);
                    Glide.with(VestPersonDataActivity.this).load(userInfo.getAvatar()).into(img_bg);
                    // A relation_attention of "1" means the viewer already follows this user. Any
                    // other value, including null, shows the follow state, and isFollow tracks
                    // which one is shown.
                    if (TextUtils.equals(userInfo.getRelation_attention(), "1")) {
                        tv_person_follow.setBackgroundResource(R.mipmap.icon_person_followed);
                        isFollow = true;
                    } else {
                        tv_person_follow.setBackgroundResource(R.mipmap.icon_person_follow);
                        isFollow = false;
                    }
                    tv_person_age.setText(userInfo.getAge() + "岁");
                    // A sex of "1" gives the man icon with the 525AE9 age color. Every other
                    // value, null included, falls to the woman icon and the FF217A color.
                    if (TextUtils.equals(userInfo.getSex(), "1")) {
                        img_person_sex.setImageResource(R.mipmap.icon_sex_man);
                        tv_person_age.setTextColor(getResources().getColor(R.color.color_525AE9));
                    } else {
                        img_person_sex.setImageResource(R.mipmap.icon_sex_woman);
                        tv_person_age.setTextColor(getResources().getColor(R.color.color_FF217A));
                    }
                    tv_nickname.setText(userInfo.getNickname());
                    // The fan count is shown as the raw string from the server. Later follow and
                    // unfollow callbacks parse this same text to adjust it.
                    tv_fans_count.setText(userInfo.getFans_count());
                    tv_follow_count.setText(userInfo.getAttention_count());
                } else {
                    Toast.makeText(VestPersonDataActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request is shown, and the views keep whatever they last showed.
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestPersonDataActivity.this, "获取资料失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }


    /**
     * Request body for the info call. Only the target uid is sent.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }

    /**
     * Delivered on the main thread by EventBus when a comment event is posted. It forwards the
     * comment to the moments fragment so that fragment can update the matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {
        personMomentFragment.setUpdateItem(bean);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_report) {
            // The dialog's click listener opens the complaint screen with the target uid and then
            // closes the dialog.
            dialog.showBottomDialog(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VestPersonDataActivity.this, VestComplainActivity.class);
                    intent.putExtra("toUid", uid);
                    startActivity(intent);
                    dialog.dismissDialog();
                }
            });
        } else if (v.getId() == R.id.tv_person_chat) {
            // The chat screen is named only by this class string, resolved in this app's own
            // package. If no activity with that name exists, startActivity fails.
            ComponentName componetName = new ComponentName(
                    this,
                    //要启动的Activity的包名+类名
                    "swb.rsk.ab.GX");

            Intent intent = new Intent();
            intent.setComponent(componetName);
            intent.putExtra("toUid", uid);
            // The nickname comes from the on-screen text, which is empty until the first info
            // reply fills it.
            intent.putExtra("to_nickname", tv_nickname.getText().toString());
            startActivity(intent);

        } else if (v.getId() == R.id.tv_person_follow) {
            // The flag, not the button image, decides which request is sent. The two can only
            // differ before the first reply.
            if (isFollow) {
                cancelAttention(uid);
            } else {
                addAttention(uid);
            }
        } else if (v.getId() == R.id.lnly_tab_album) {
            // Each tab branch follows the same pattern: the chosen tab gets 333333 text at size 18
            // with its underline visible. The other two get 999999 text at size 14 with their
            // underlines hidden.
            tv_tab_moments.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_info.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_album.setTextColor(getResources().getColor(R.color.color_333333));
            tv_tab_moments.setTextSize(14);
            tv_tab_album.setTextSize(18);
            tv_tab_info.setTextSize(14);
            tab_bottom_moments.setVisibility(View.INVISIBLE);
            tab_bottom_info.setVisibility(View.INVISIBLE);
            tab_bottom_album.setVisibility(View.VISIBLE);
            // The album and data fragments are built lazily on their first tap and then reused.
            // Their state lasts across tab switches because switchFragment only hides them.
            if (personPhotoFragment == null) {
                personPhotoFragment = new PersonPhotoFragment();
                personPhotoFragment.setUid(uid);
            }
            switchFragment(personPhotoFragment);
        } else if (v.getId() == R.id.lnly_tab_moments) {
            tv_tab_moments.setTextColor(getResources().getColor(R.color.color_333333));
            tv_tab_album.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_info.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_album.setTextSize(14);
            tv_tab_moments.setTextSize(18);
            tv_tab_info.setTextSize(14);
            tab_bottom_moments.setVisibility(View.VISIBLE);
            tab_bottom_album.setVisibility(View.INVISIBLE);
            tab_bottom_info.setVisibility(View.INVISIBLE);
            if (personMomentFragment == null) {
                personMomentFragment = new PersonMomentFragment();
                personMomentFragment.setUid(uid);
            }
            switchFragment(personMomentFragment);
        } else if (v.getId() == R.id.lnly_tab_info) {
            tv_tab_info.setTextColor(getResources().getColor(R.color.color_333333));
            tv_tab_album.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_moments.setTextColor(getResources().getColor(R.color.color_999999));
            tv_tab_album.setTextSize(14);
            tv_tab_info.setTextSize(18);
            tv_tab_moments.setTextSize(14);
            tab_bottom_info.setVisibility(View.VISIBLE);
            tab_bottom_album.setVisibility(View.INVISIBLE);
            tab_bottom_moments.setVisibility(View.INVISIBLE);
            if (personDataFragment == null) {
                personDataFragment = new PersonDataFragment();
                personDataFragment.setUid(uid);
            }
            switchFragment(personDataFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void addAttention(String to_uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", to_uid);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestPersonDataActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                // The response is parsed as a raw BaseBean, because only code and msg are read
                // here.
                BaseBean bean = new AppJsonUtil().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(VestPersonDataActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = true;
                    tv_person_follow.setBackgroundResource(R.mipmap.icon_person_followed);
                    // The shown fan count is raised by one locally instead of being fetched again.
                    // For example, "12" becomes "13". This relies on the text being a plain
                    // integer set by getUserInfo.
                    tv_fans_count.setText(String.valueOf(Integer.valueOf(tv_fans_count.getText().toString()) + 1));
                    // Moments are reloaded after following, as the moments shown may depend on the
                    // follow relation.
                    personMomentFragment.getOtherListMoments();
                } else {
                    Toast.makeText(VestPersonDataActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/User.Attention/add");
    }


    private void cancelAttention(String to_uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", to_uid);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestPersonDataActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new AppJsonUtil().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(VestPersonDataActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = false;
                    tv_person_follow.setBackgroundResource(R.mipmap.icon_person_follow);
                    // This mirrors addAttention: the count drops by one, so "13" becomes "12", and
                    // the moments list is reloaded.
                    tv_fans_count.setText(String.valueOf(Integer.valueOf(tv_fans_count.getText().toString()) - 1));
                    personMomentFragment.getOtherListMoments();
                } else {
                    Toast.makeText(VestPersonDataActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        }, "post", map, "api/User.Attention/del");
    }


    /**
     * This swaps the visible tab without destroying fragments. The call does nothing if either
     * side is null or the target is already current, so tapping the active tab again changes
     * nothing.
     */
    private void switchFragment(Fragment targetFragment) {
        if (currentFragment == null || targetFragment == null || currentFragment == targetFragment) {
            return;
        }
        transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            // The first switch to a fragment adds it to fl_anchor. Later switches only toggle hide
            // and show, so each fragment is added at most once. For example, going moments to
            // album to moments adds album once and then only hides and shows.
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.fl_anchor, targetFragment)
                        .show(targetFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            // currentFragment is updated right after the commit call, so the next switch hides the
            // fragment just shown.
            currentFragment = targetFragment;
        }
    }


}
