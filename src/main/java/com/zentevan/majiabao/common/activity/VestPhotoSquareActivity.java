/*
 * Full-screen photo pager. The photo_urls list and the starting position come from the intent, and
 * each page is an ImageView that Glide loads with a placeholder. A text label shows the current
 * page as number/total. The adapter builds pages on demand and removes them when the pager
 * destroys them, so only pages near the current one hold views.
 */
package com.zentevan.majiabao.common.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentevan.majiabao.R;
import com.zentevan.majiabao.common.base.BaseActivity;

import java.util.List;

public class VestPhotoSquareActivity extends BaseActivity {
    @Override
    public int initContentView() {
        return R.layout.activity_photo_square_vest;
    }

    @Override
    public void initData() {
        super.initData();
        ViewPager vp_photo_square = findViewById(R.id.vp_photo_square);
        final TextView tv_photo_indicator = findViewById(R.id.tv_photo_indicator);
        final List<String> urls = getIntent().getStringArrayListExtra("photo_urls");
        vp_photo_square.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView itself, so identity is enough to match a view
                // to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(VestPhotoSquareActivity.this);
                Glide.with(VestPhotoSquareActivity.this).load(urls.get(position))
                        .placeholder(R.mipmap.personal_center_head).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_photo_square.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is 0-based, so 1 is added: page 0 of 5 shows 1/5.
                tv_photo_indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // The label is also set directly here, since the listener only reacts to page changes and
        // starting on page 0 is not one.
        int position = getIntent().getIntExtra("position", 0);
        // false jumps to the page without a scroll animation.
        vp_photo_square.setCurrentItem(position, false);
        tv_photo_indicator.setText((position + 1) + "/" + urls.size());
    }
}
