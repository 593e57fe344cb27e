package com.zentevan.majiabao.moment.adapter;

import cn.zentevan.rsjhx.bs;
import cn.zentevan.rsjhx.bu;

import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.moment.R;

public class CommentExmineAdapter extends bs<MomentsListBean.ListBean.CommentBean, bu> {
    public CommentExmineAdapter() {
        super(R.layout.caise_comment_item);
    }

    @Override
    protected void convert(bu helper, MomentsListBean.ListBean.CommentBean item) {
        // The nickname gets a trailing colon; the comment text goes to tv_content separately.
        helper.O000000o(R.id.tv_name, item.getNickname() + ":");
        helper.O000000o(R.id.tv_content, item.getContent());
    }
}
