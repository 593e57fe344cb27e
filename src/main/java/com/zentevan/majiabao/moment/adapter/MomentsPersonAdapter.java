/*
 * Renders a feed of one person's moments, each row showing author info, like state, comment count,
 * a three-column image grid and a nested comment list. convert fills the row, then builds a fresh
 * MomentTAGAdapter for the images and a fresh CommentExmineAdapter for the comments, and caches
 * the comment adapter in a map keyed by layout position. setUpdateItemComment appends to that
 * cached adapter, while the like, comment-count and follow updaters edit the row's bean and call
 * notifyItemChanged so that convert rebinds it. setClearMap empties the map and then drops it, so
 * nothing may be bound after it.
 */
package com.zentevan.majiabao.moment.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zentevan.rsjhx.UserPreferences;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevan.majiabao.common.activity.VestPhotoSquareActivity;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.utils.DpPxConversion;
import com.zentevan.majiabao.common.utils.GridSpacingItemDecoration;
import com.zentevan.majiabao.moment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人的说说动态
 */
public class MomentsPersonAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    /**
     * Maps a row's layout position at bind time to the comment adapter created for it; binding the
     * same position again replaces the earlier entry.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap;

    public MomentsPersonAdapter() {
        super(R.layout.moments_person_list_item);
        hashMap = new LinkedHashMap<>();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        helper.setText(R.id.tv_content, item.getContent());//内容
        helper.setText(R.id.tv_time, item.getCreate_at());//时间
        helper.setText(R.id.tv_name, item.getNickname());//名字
        if (TextUtils.equals(item.getSex(), "1")) {//男
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_525AE9));
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_FF217A));
        }
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        // Clicks on tv_love and img_report are reported through BaseQuickAdapter's item-child
        // click listener rather than handled here.
        helper.addOnClickListener(R.id.tv_love);
        TextView textView = helper.getView(R.id.tv_love); //点赞
        helper.addOnClickListener(R.id.img_report); //投诉/删除
        // The comment count is shown as is after a fixed label, with no check for empty or zero,
        // unlike MommentsDuiBanAdapter.
        helper.setText(R.id.tv_comments, "评论" + item.getComment_num());//评论

        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        String user_uid = UserPreferences.getInstance().getString("user_uid", "");
        // Rows whose uid matches the stored user_uid preference get the delete icon and all others
        // get the report icon; both cases report their click through img_report.
        if (TextUtils.equals(user_uid, item.getUid())) {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_delete);
        } else {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_moment_report_vest);
        }
        //是否喜欢
        if (item.getIs_love().equals("0")) {
            //未点赞
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest);
            // is_love must be non-null because equals is called on it, and any value other than
            // "0" counts as liked; the two branches differ only in the drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textView.setCompoundDrawablePadding(2);
            textView.setText("喜欢" + item.getLove_count());
        } else {
            //点赞
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textView.setCompoundDrawablePadding(2);
            textView.setText("喜欢" + item.getLove_count());
        }
        // Images are bound before comments, and both nested lists get new adapters on every bind,
        // so nothing carries over from the row a recycled view showed before.
        setImageRecycerList(helper, item);
        setMommentRecyclerList(helper, item);
    }

    /**
     * 为item绑定评论列表，并按位置缓存评论适配器
     */
    @SuppressLint("LongLogTag")
    private void setMommentRecyclerList(BaseViewHolder helper, MomentsListBean.ListBean item) {
        // The layout position at bind time is the cache key that setUpdateItemComment later
        // matches against its position argument.
        int layoutPosition = helper.getLayoutPosition();
        RecyclerView rv_comments = helper.getView(R.id.comments_rv);
        rv_comments.setLayoutManager(new LinearLayoutManager(mContext));
        CommentExmineAdapter commentExmineAdapter = new CommentExmineAdapter();
        // put replaces any adapter already cached for this position, so after a rebind only the
        // newest adapter receives appended comments.
        hashMap.put(layoutPosition, commentExmineAdapter);
        rv_comments.setAdapter(commentExmineAdapter);
        commentExmineAdapter.setNewData(item.getComment());
        commentExmineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean.CommentBean comment = (MomentsListBean.ListBean.CommentBean) adapter.getData().get(position);
                comment.getId();
            }
        });
    }

    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int position, MomentsListBean.ListBean.CommentBean data) {
        // Scans the cache for the entry keyed by position and appends data to that row's comment
        // list; if no adapter is cached for the position, nothing is added. The Integer key is
        // unboxed for ==, so keys are compared by value.
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey() == position) {//遍历map 与position相等代表的是唯一的
                entry.getValue().addData(data);
            }
        }
    }

    private void setImageRecycerList(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView imageRecycerList = helper.getView(R.id.image_rv);
        MomentTAGAdapter imageAdapter = new MomentTAGAdapter();
        imageRecycerList.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageAdapter.bindToRecyclerView(imageRecycerList);
        // Recycled row views keep their decorations, so the old spacing decoration is removed
        // first; without this step each rebind would stack another 6 dp gap.
        if (imageRecycerList.getItemDecorationCount() > 0) {
            imageRecycerList.removeItemDecorationAt(0);
        }
        imageRecycerList.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(mContext, 6), false));
        imageRecycerList.setAdapter(imageAdapter);
        imageAdapter.setNewData(item.getImgs());
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click passes the whole image list plus the tapped index, so the preview can
                // open at that image.
                browserPhoto(position, item.getImgs());
            }
        });
    }

    /**
     * 进入预览页面
     */
    private void browserPhoto(int position, List<String> imgs) {
        // Copies imgs into a new ArrayList so it can be cast to the ArrayList the extra requires;
        // the list goes under photo_urls and the tapped index under position.
        Intent intentPreviewActivity = new Intent(mContext, VestPhotoSquareActivity.class);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            urls.add(imgs.get(i));
        }
        intentPreviewActivity.putParcelableArrayListExtra("photo_urls", (ArrayList) urls);
        intentPreviewActivity.putExtra("position", position);
        mContext.startActivity(intentPreviewActivity);
    }

    /**
     * 清空所有缓存的评论适配器
     */
    public void setClearMap() {
        // After this call the field is null, so no row may be bound and setUpdateItemComment may
        // not be called; it belongs at the end of the list's use.
        hashMap.clear();
        hashMap = null;
    }

    /**
     * 更新item里面是否点喜欢
     */
    public void setIsLoveChange(MomentsPersonAdapter baseQuickAdapter, int mposition, String isLove, String love_count) {
        // The bean is edited through the passed adapter's data but notifyItemChanged runs on this
        // adapter, so the row redraws only when both are the same adapter.
        baseQuickAdapter.getData().get(mposition).setIs_love(isLove);
        baseQuickAdapter.getData().get(mposition).setLove_count(love_count);
        notifyItemChanged(mposition);
    }

    /**
     * 更新评论
     */
    public void setUpdateItemCommentNum(MomentsPersonAdapter baseQuickAdapter, int mposition) {
        // comment_num must parse as an integer: for example, "4" becomes 5 and is stored back as
        // "5" before the row rebinds, while a non-numeric value throws NumberFormatException.
        int i = Integer.parseInt(baseQuickAdapter.getData().get(mposition).getComment_num()) + 1;
        baseQuickAdapter.getData().get(mposition).setComment_num("" + i);
        notifyItemChanged(mposition);
    }

    public void setUpdateItemFollow(MomentsPersonAdapter baseQuickAdapter, String followStatus, int mposition) {
        // Stores followStatus as is_attention on that row's bean, then rebinds the row in the same
        // way as the other updaters.
        baseQuickAdapter.getData().get(mposition).setIs_attention(followStatus);
        notifyItemChanged(mposition);
    }


}
