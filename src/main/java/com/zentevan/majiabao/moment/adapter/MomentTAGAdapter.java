/*
 * Shows a moment's image URLs as square cells sized for a three-column grid, loading each with
 * Glide and a placeholder; MomentsPersonAdapter builds one per row for its image grid.
 */
package com.zentevan.majiabao.moment.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevan.majiabao.common.utils.DpPxConversion;
import com.zentevan.majiabao.common.utils.SystemUtils;
import com.zentevan.majiabao.common.view.CircleImageView;
import com.zentevan.majiabao.moment.R;

public class MomentTAGAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MomentTAGAdapter() {
        super(R.layout.item_moment_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView iv_image = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        // This uses the same sizing as ImageAdapter but with a 103 dp margin: on a 1080 px screen
        // at 3x density, 103 dp is 309 px, so each cell is (1080 - 309) / 3 = 257 px square.
        int dp = DpPxConversion.getInstance().dp2px(mContext, 103);
        layoutParams.width = (SystemUtils.getDeviceWh(mContext)[0] - dp) / 3;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item).placeholder(R.mipmap.personal_center_head).into(iv_image);
    }
}
