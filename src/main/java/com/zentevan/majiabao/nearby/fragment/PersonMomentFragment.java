/*
 * Lists one user's moments and handles taps on them. initData loads the newest 20 for the uid
 * passed to setUid. A row tap opens the detail screen with the post as an extra. The like view
 * toggles the like on the server and patches that row with the new count. The report view opens a
 * bottom sheet that deletes your own post or opens the complaint screen for someone else's. Both
 * kinds of tap record the row in mPosition, which setUpdateItem later uses.
 */
package com.zentevan.majiabao.nearby.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;
import cn.zentevan.rsjhx.UserPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.activity.VestComplainActivity;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.base.BaseFragment;
import com.zentevan.majiabao.common.bean.CountBean;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.view.VestBaseDialog;
import com.zentevan.majiabao.moment.activity.VestMomentsInfoActivity;
import com.zentevan.majiabao.moment.adapter.MomentsPersonAdapter;
import com.zentevan.majiabao.nearby.R;

import java.util.HashMap;

public class PersonMomentFragment extends BaseFragment {
    /**
     * A single adapter serves the fragment's lifetime, and every callback below updates it by
     * position.
     */
    private MomentsPersonAdapter adapter = new MomentsPersonAdapter();
    private String uid;
    // The row tapped last: comment events go to it.
    private int mPosition;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_person_moment, null);
        RecyclerView rv_person_moment = view.findViewById(R.id.rv_person_moment);
        rv_person_moment.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rv_person_moment);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // The row is recorded before the detail screen opens, so setUpdateItem later
                // targets it.
                mPosition = position;
                Intent intent = new Intent(getActivity(), VestMomentsInfoActivity.class);
                intent.putExtra("momentData", adapter.getData().get(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                mPosition = position;
                MomentsListBean.ListBean item = adapter.getData().get(position);
                if (v.getId() == R.id.tv_love) {
                    // is_love "0" means not liked yet, so the tap sends a like; any other value
                    // sends an unlike.
                    setLoveChange(item.getId(), position, "0".equals(item.getIs_love()));
                } else if (v.getId() == R.id.img_report) {
                    showReportDialog(item);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        getOtherListMoments();
    }

    // The user's newest moments; the album tab asks the same.
    static void listMoments(String uid, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Request id "0" with 20 rows asks for one page of at most 20 posts, and to_uid picks
        // whose posts are returned.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("cate_id", "0");
        params.put("to_uid", uid);
        HttpUtil.getInstance().request(callback, "post", params, "api/Third.Moments/listMoments");
    }

    public void getOtherListMoments() {
        // setUid must run before this, otherwise the uid sent is the text null.
        listMoments(uid, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean<MomentsListBean> bean = new AppJsonUtil().fromJson((String) result, new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType());
                if ("0".equals(bean.getCode())) {
                    // setNewData replaces the whole list, so a reload after a delete drops the
                    // removed post.
                    adapter.setNewData(bean.getData().getList());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        });
    }

    /**
     * love is fixed at tap time and picks both the endpoint and the value written back. true calls
     * love and sets is_love to "1"; false calls cancellove and sets "0".
     */
    private void setLoveChange(String id, final int position, final boolean love) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean<CountBean> bean = new AppJsonUtil().fromJson((String) result, new TypeToken<BaseBean<CountBean>>() {
                }.getType());
                if ("0".equals(bean.getCode())) {
                    // Only the row at position is patched, and the like count comes from the
                    // server reply rather than being computed locally.
                    adapter.setIsLoveChange(adapter, position, love ? "1" : "0", bean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, love ? "api/Third.Moments/love" : "api/Third.Moments/cancellove");
    }

    // Own moment: delete (type 2); anyone else's: report the author (type 1).
    private void showReportDialog(final MomentsListBean.ListBean item) {
        // Compares the signed-in uid with the author's uid. TextUtils.equals treats an empty
        // stored uid and a null author uid as different, so that case counts as someone else's
        // post.
        final boolean own = TextUtils.equals(UserPreferences.getInstance().getString("user_uid", ""), item.getUid());
        final VestBaseDialog dialog = new VestBaseDialog(getActivity());
        dialog.showBottomDialog(own ? 2 : 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first, whichever action follows.
                dialog.dismissDialog();
                if (own) {
                    delMoments(item.getId());
                } else {
                    Intent intent = new Intent(getActivity(), VestComplainActivity.class);
                    intent.putExtra("toUid", item.getUid());
                    startActivity(intent);
                }
            }
        });
    }

    private void delMoments(String momentsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", momentsId);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new AppJsonUtil().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    // The list is reloaded from the server rather than the row being removed
                    // locally.
                    getOtherListMoments();
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/Third.Moments/delMoments");
    }

    /**
     * Adds the comment to the row saved in mPosition, then raises that row's comment count. Both
     * adapter calls use that same position, and a null comment changes nothing.
     */
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean item) {
        if (item != null) {
            adapter.setUpdateItemComment(mPosition, item);
            adapter.setUpdateItemCommentNum(adapter, mPosition);
        }
    }
}
