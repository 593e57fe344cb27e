/*
 * Shows a list of image URLs as square thumbnails sized so three fit across the screen, and loads
 * each one with Glide, showing a placeholder until the image arrives.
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

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter() {
        super(R.layout.image_item_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView iv_image = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        int dp = DpPxConversion.getInstance().dp2px(mContext, 104);
        // The width is the first value from SystemUtils.getDeviceWh minus a fixed 104 dp margin,
        // split into thirds; for example, 1080 minus 312 (104 dp at 3x density) leaves 768, so
        // each cell is 256 px wide and, by the next line, 256 px tall.
        layoutParams.width = (SystemUtils.getDeviceWh(mContext)[0] - dp) / 3;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item).placeholder(R.mipmap.personal_center_head).into(iv_image);
    }
}
