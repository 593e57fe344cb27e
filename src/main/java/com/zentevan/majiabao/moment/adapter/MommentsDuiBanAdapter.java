/*
 * Renders moments as cards whose width is half the screen less a margin and whose height is 1.5
 * times that width, showing avatar, nickname, text, like state, comment count and the first image.
 * Clicks on the like, comment and (when mType is 0) avatar views are reported through the
 * item-child click listener. The updater methods edit a row's bean and call notifyItemChanged so
 * convert redraws it, and setClearMap empties and drops the comment-adapter cache, after which
 * nothing may be bound.
 */
package com.zentevan.majiabao.moment.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.utils.DpPxConversion;
import com.zentevan.majiabao.common.utils.SystemUtils;
import com.zentevan.majiabao.moment.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人的说说动态
 */
public class MommentsDuiBanAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    private HashMap<Integer, CommentExmineAdapter> hashMap;

    private boolean isUser = false;

    public MommentsDuiBanAdapter() {
        super(R.layout.item_moments_duiban);
        hashMap = new LinkedHashMap<>();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
        // For example, if the first value from getDeviceWh is 1080 and 30 dp is 90 px, the width
        // is (1080 - 90) / 2 = 495 and the height is 495 * 3 / 2 = 742 after integer division.
        rlLayoutParams.width = (SystemUtils.getDeviceWh(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 30)) / 2;
        rlLayoutParams.height = rlLayoutParams.width * 3 / 2;
        rlContent.setLayoutParams(rlLayoutParams);

        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent()); //说说内容
        helper.addOnClickListener(R.id.tv_love);//点赞
        TextView textView = helper.getView(R.id.tv_love);
        // iv_head is passed to helper.addOnClickListener only when mType is 0, the default.
        if (mType == 0)
            helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_comments);
        // isEmpty is checked first, so parseInt never sees a null or empty string; "0" or a
        // negative count shows the plain label, "5" shows just 5, and a non-numeric count throws
        // NumberFormatException.
        if (TextUtils.isEmpty(item.getComment_num()) || Integer.parseInt(item.getComment_num()) <= 0) {
            helper.setText(R.id.tv_comments, "评论"); //评论
        } else {
            helper.setText(R.id.tv_comments, item.getComment_num()); //评论
        }

        ImageView imageView = helper.getView(R.id.imgV_love);
        //是否喜欢
        if (item.getIs_love().equals("0")) {
            //未点赞
            imageView.setImageResource(R.mipmap.icon_moment_un_love_vest);
            textView.setText(item.getLove_count());
        } else {
            //点赞
            imageView.setImageResource(R.mipmap.icon_moment_love_vest);
            textView.setText(item.getLove_count());
        }
        // Only the first image is loaded into img_head, and getImgs must be non-null for the size
        // check.
        if (item.getImgs().size() > 0) {
            Glide.with(mContext).load(item.getImgs().get(0)).into((ImageView) helper.getView(R.id.img_head));
        }
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    private int mType = 0;

    /**
     * convert reads mType at bind time, so a change affects rows bound afterwards, and rows
     * already on screen change only once they are rebound.
     */
    public void setType(int type) {
        mType = type;
    }

    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int position, MomentsListBean.ListBean.CommentBean data) {
        // Appends data to the comment adapter cached under position, if there is one; otherwise
        // nothing happens.
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey() == position) {//遍历map 与position相等代表的是唯一的
                entry.getValue().addData(data);
            }
        }
    }


    /**
     * 清空所有缓存的评论适配器
     */
    public void setClearMap() {
        // After this call the field is null, so no row may be bound and setUpdateItemComment may
        // not be called.
        hashMap.clear();
        hashMap = null;
    }

    /**
     * 更新item里面是否点喜欢
     */
    public void setIsLoveChange(MommentsDuiBanAdapter baseQuickAdapter, int mposition, String isLove, String love_count) {
        // The bean is edited through the passed adapter's data but notifyItemChanged runs on this
        // adapter, so the row redraws only when both are the same adapter.
        baseQuickAdapter.getData().get(mposition).setIs_love(isLove);
        baseQuickAdapter.getData().get(mposition).setLove_count(love_count);
        notifyItemChanged(mposition);
    }

    /**
     * 更新评论
     */
    public void setUpdateItemCommentNum(MommentsDuiBanAdapter baseQuickAdapter, int mposition) {
        // comment_num must parse as an integer: for example, "4" becomes 5 and is stored back as
        // "5" before the row rebinds.
        int i = Integer.parseInt(baseQuickAdapter.getData().get(mposition).getComment_num()) + 1;
        baseQuickAdapter.getData().get(mposition).setComment_num("" + i);
        notifyItemChanged(mposition);
    }


}
