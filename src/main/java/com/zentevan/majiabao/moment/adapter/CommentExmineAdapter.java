/*
 * Binds each comment of a moment into one caise_comment_item row as the nickname with a trailing
 * colon, followed by the comment text; MomentsPersonAdapter creates one instance per moment row to
 * fill its nested comment list.
 */
package com.zentevan.majiabao.moment.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.moment.R;

public class CommentExmineAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {
    public CommentExmineAdapter() {
        super(R.layout.caise_comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        helper.setText(R.id.tv_name, item.getNickname() + ":");
        helper.setText(R.id.tv_content, item.getContent());
    }
}
