package com.zentevan.majiabao.moment.adapter;

import android.text.TextUtils;

import cn.zentevan.rsjhx.bs;
import cn.zentevan.rsjhx.bu;

import com.bumptech.glide.Glide;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.view.CircleImageView;
import com.zentevan.majiabao.moment.R;

public class MomentInfoCommonAdapter extends bs<MomentsListBean.ListBean.CommentBean, bu> {
    public MomentInfoCommonAdapter() {
        super(R.layout.item_momentinfo_common);
    }

    @Override
    protected void convert(bu helper, MomentsListBean.ListBean.CommentBean item) {
        CircleImageView iv_image = helper.O00000Oo(R.id.iv_image);
        Glide.with(mContext).load(item.getAvatar()).into(iv_image);
        helper.O000000o(R.id.tv_nickname, item.getNickname());
        helper.O000000o(R.id.tv_content, item.getContent());
        helper.O000000o(R.id.tv_time, item.getCreate_at());
        // Only "1" picks the male icon and colour. Any other value, null included, falls to the
        // female branch, because TextUtils.equals accepts null.
        if(TextUtils.equals(item.getSex(),"1")){//男
            helper.O00000Oo(R.id.img_sex, R.mipmap.icon_sex_man);
            helper.O00000oO(R.id.tv_age,mContext.getResources().getColor(R.color.color_525AE9));
        }else{
            helper.O00000Oo(R.id.img_sex, R.mipmap.icon_sex_woman);
            helper.O00000oO(R.id.tv_age,mContext.getResources().getColor(R.color.color_FF217A));
        }
        // The age is always suffixed with "岁", whichever branch ran.
        helper.O000000o(R.id.tv_age,item.getAge()+"岁");
    }
}
