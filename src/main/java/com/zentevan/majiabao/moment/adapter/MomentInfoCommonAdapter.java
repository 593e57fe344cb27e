/*
 * Binds one comment row of a moment's detail list: the avatar, nickname, text, creation time, and
 * a sex icon next to an age label whose colour follows the same sex value.
 */
package com.zentevan.majiabao.moment.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.view.CircleImageView;
import com.zentevan.majiabao.moment.R;

public class MomentInfoCommonAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {
    public MomentInfoCommonAdapter() {
        super(R.layout.item_momentinfo_common);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        CircleImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.getAvatar()).into(iv_image);
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        // TextUtils.equals accepts null, so a null sex or any value other than "1" falls to the
        // else branch and gets the woman icon and the FF217A colour.
        if(TextUtils.equals(item.getSex(),"1")){//男
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
            helper.setTextColor(R.id.tv_age,mContext.getResources().getColor(R.color.color_525AE9));
        }else{
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
            helper.setTextColor(R.id.tv_age,mContext.getResources().getColor(R.color.color_FF217A));
        }
        // The age is joined to a fixed suffix by string concatenation, and the text colour chosen
        // above applies to this same view.
        helper.setText(R.id.tv_age,item.getAge()+"岁");
    }
}
