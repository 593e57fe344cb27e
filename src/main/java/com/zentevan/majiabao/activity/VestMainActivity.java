/*
 * Main screen with two tabs that switch between a home fragment and a moment fragment inside one
 * container. Both fragments are added once in initData, with the moment one hidden. Each tab tap
 * hides one fragment and shows the other instead of replacing it, so each keeps its views and
 * state. The tapped tab's label turns dark and the other turns grey.
 */
package com.zentevan.majiabao.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.base.BaseActivity;
import com.zentevan.majiabao.fragment.VestHomeFragment;
import com.zentevan.majiabao.moment.fragment.VestMomentFragment;

public class VestMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_main_game, tv_main_moment;
    private Fragment homeFragment = new VestHomeFragment();
    private Fragment momentFragment = new VestMomentFragment();

    @Override
    public int initContentView() {
        return R.layout.activity_vest_main;
    }

    @Override
    public void initData() {
        super.initData();
        tv_main_game = findViewById(R.id.tv_main_game);
        tv_main_moment = findViewById(R.id.tv_main_moment);
        tv_main_game.setOnClickListener(this);
        tv_main_moment.setOnClickListener(this);
        // The moment fragment is added and hidden first, then home is added, so home is the one
        // visible at start.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_container, momentFragment)
                .hide(momentFragment).add(R.id.fl_main_container, homeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the game tab counts as the moment tab, since only these two
        // views use this listener.
        boolean game = v.getId() == R.id.tv_main_game;
        getSupportFragmentManager().beginTransaction().hide(game ? momentFragment : homeFragment)
                .show(game ? homeFragment : momentFragment).commitAllowingStateLoss();
        tv_main_game.setTextColor(getResources().getColor(game ? R.color.color_333333 : R.color.color_999999));
        tv_main_moment.setTextColor(getResources().getColor(game ? R.color.color_999999 : R.color.color_333333));
    }
}
