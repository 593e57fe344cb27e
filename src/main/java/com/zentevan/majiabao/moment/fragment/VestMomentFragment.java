/*
 * Shows a two-column staggered grid of moments for one category, loaded page by page from the
 * listMoments endpoint with pull-to-refresh and load-more. The views are found in initView, then
 * initData wires the refresh listeners, the adapter and the item click handlers, and onResume runs
 * the first fetch. Every fetch goes through getListMoments. There, the isRefresh flag decides
 * whether the request starts from cursor "0" and replaces the data, or continues from the stored
 * _request_id and appends. Likes, comments and EventBus events then change single items in place
 * or reload the list.
 */
package com.zentevan.majiabao.moment.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;
import cn.zentevan.rsjhx.HttpUtil;
import cn.zentevan.rsjhx.UserPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.base.BaseFragment;
import com.zentevan.majiabao.common.bean.CountBean;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.utils.StaggeredDividerItemDecoration;
import com.zentevan.majiabao.common.view.CustomEditTextBottomPopup;
import com.zentevan.majiabao.common.view.VestBaseDialog;
import com.zentevan.majiabao.moment.R;
import com.zentevan.majiabao.moment.activity.VestEditActivity;
import com.zentevan.majiabao.moment.activity.VestMomentsInfoActivity;
import com.zentevan.majiabao.moment.adapter.MommentsDuiBanAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VestMomentFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Paging cursor sent as _request_id on load-more. It is overwritten after each successful
     * fetch with the _request_id of the last item returned, and reset to "0" by refresh.
     */
    private String _request_id="0";
    /**
     * Page size sent with every list request, kept as a string because the params map is posted
     * as-is.
     */
    private String _rows="20";
    private List<MomentsListBean.ListBean> list;
    private MommentsDuiBanAdapter momentsAdapter;
    /**
     * Which gesture started the current request: 0 for none (the onResume or event fetches), 1 for
     * pull-to-refresh, 2 for load-more. finishRefresh reads it to stop the matching indicator. It
     * is never reset, so later fetches reuse the last value.
     */
    int refreshType = 0;
    RecyclerView momentsRv;
    SmartRefreshLayout refreshLayout;
    /**
     * True when the next response should replace the list and be requested from cursor "0". False
     * only for load-more, where results are appended.
     */
    private boolean isRefresh;
    private ImageView img_add;
    private VestBaseDialog dialog;
    /**
     * Adapter position of the item whose comment popup was opened last. setUpdateItem uses it
     * because the posted comment event carries no position.
     */
    private int mCommentPosition;
    /**
     * Category id, sent as cate_id and handed to the adapter. setType must run before initData for
     * the adapter to get it.
     */
    private int mType=0;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_moment_vest,null);
        img_add=view.findViewById(R.id.img_add);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        momentsRv=view.findViewById(R.id.moments_rv);
        return view;
    }

    @Override
    protected void initData() {
        dialog=new VestBaseDialog(getActivity());
        img_add.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        momentsAdapter = new MommentsDuiBanAdapter();
        momentsAdapter.setType(mType);
        // Starts the adapter with no items, so the grid is empty until the first response arrives
        // from the onResume fetch.
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        momentsRv.setLayoutManager(staggeredGridLayoutManager);
        momentsRv.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 10));
        momentsRv.setAdapter(momentsAdapter);

        momentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data at the clicked position, so
                // appended pages are covered too.
                MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), VestMomentsInfoActivity.class);
                intent.putExtra("momentData", item);
                startActivity(intent);
            }
        });

        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                // Child clicks are told apart by view id. Comment opens an input popup, love
                // toggles the like state, and the avatar opens that user's profile.
                if (viewId == R.id.tv_comments) {
                    new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true)
                            .moveUpToKeyboard(false)
                            .asCustom(new CustomEditTextBottomPopup(getActivity(), item))
                            .show();
                    // Remembered so that the comment later posted through EventBus lands on this
                    // item.
                    mCommentPosition = position;
                } else if (viewId == R.id.tv_love) {
                    // is_love "0" means not yet liked, so the click likes it; any other value
                    // cancels the like.
                    if (item.getIs_love().equals("0")) {
                        setLoveChange(item.getId(), position);
                    }else {
                        setUnLoveChange(item.getId(), position);
                    }
                } else if (viewId == R.id.iv_head) {
                    // Tapping one's own avatar does nothing, because the stored user_uid is
                    // compared with the item's uid.
                    if (!TextUtils.equals(UserPreferences.getInstance().getString("user_uid", ""), item.getUid())) {
                        // The profile screen is named by a class-name string, so this module holds
                        // no compile-time reference to it.
                        ComponentName componentName =
                                new ComponentName(getActivity(), "com.zentevan.majiabao.nearby.activity.VestPersonDataActivity");
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.putExtra("user_uid", item.getUid());
                        startActivity(intent);
                    }
                }
            }
        });

        isRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads the first page and replaces the shown items, so
        // posts added in VestEditActivity appear.
        isRefresh = true;
        getListMoments();
    }

    private void loadMore() {
        // The request sends the stored cursor instead of "0", and the response is appended.
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        refreshType = 1;
        // Clearing the cursor here as well as sending "0" means a refresh that returns an empty
        // list still leaves the next load-more starting from the beginning.
        _request_id="0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        // Example: after a pull, refreshType is 1 and the header closes after a 1000 ms delay;
        // after load-more it is 2 and the footer closes at once. With 0 nothing is stopped.
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void delMomonts(String mounmentsId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id", mounmentsId);
        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean bean = new AppJsonUtil().fromJson(obj.toString(), BaseBean.class);
                // A server code of "0" means success. The list is then fetched again with the
                // current isRefresh value; otherwise the server's message is shown.
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    getListMoments();
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object code) {
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_add) {
            startActivity(new Intent(getActivity(), VestEditActivity.class));
        }
    }

    public void setType(int type){
        this.mType=type;
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String event) {
        if (!TextUtils.isEmpty(event)) {
            // Only the "event_list_comments" string reloads the list, from cursor "0" with the
            // data replaced; other strings posted on the bus are ignored.
            if (event.equals("event_list_comments")) {
                isRefresh = true;
                getListMoments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean item) {
        // Adds the posted comment to the item at mCommentPosition and then bumps that item's
        // comment count through the adapter.
        if (item != null) {
            momentsAdapter.setUpdateItemComment(mCommentPosition, item);
            momentsAdapter.setUpdateItemCommentNum(momentsAdapter, mCommentPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is created in initData, so it can still be null if the fragment is destroyed
        // before its data was set up.
        if (momentsAdapter != null) {
            momentsAdapter.setClearMap();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取种草列表
     */
    private void getListMoments(){
        HashMap<String, Object> params = new HashMap<>();
        // A refresh always asks from "0", whatever the stored cursor holds.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", _request_id);
        }
        params.put("_rows", _rows);
        // The int category is turned into a string by concatenating it with "".
        params.put("cate_id", "" + mType);

        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Stops the refresh or load-more indicator before parsing, so it closes whether or
                // not the response code is "0".
                finishRefresh();
                Log.e("fwj", "success222:"+obj);
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {

                }.getType();
                BaseBean<MomentsListBean> momentDataBean = new AppJsonUtil().fromJson((String) obj, type);
                // Any code other than "0" leaves the shown list and the cursor unchanged.
                if (momentDataBean.getCode().equals("0")) {
                    list = momentDataBean.getData().getList();
                    if (isRefresh) {
                        momentsAdapter.setNewData(list);
                    } else {
                        momentsAdapter.addData(list);
                    }
                    // Only the last element sets the cursor. For example, a full page of 20 items
                    // takes the cursor from index 19, while an empty page keeps the previous
                    // cursor, so the next load-more asks for the same place again.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size()-1) {
                                _request_id=list.get(i).get_request_id();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                // On failure only the indicator is stopped; data and cursor are kept.
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }

    private void setUnLoveChange(String id, int position) {
        HashMap<String, Object> loveMap = new HashMap<>();
        loveMap.put("moments_id", id);

        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                finishRefresh();
                Type type = new TypeToken<BaseBean<CountBean>>() {

                }.getType();
                BaseBean<CountBean> loveData = new AppJsonUtil().fromJson((String) obj, type);
                if (loveData.getCode().equals("0")) {
                    // The adapter marks the item as not liked ("0") and shows the like count the
                    // server returned, not a locally decremented one.
                    momentsAdapter.setIsLoveChange(momentsAdapter, position, "0", loveData.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object obj) {
                finishRefresh();
            }
        }, "post", loveMap, "api/Third.Moments/cancellove");
    }

    private void setLoveChange(String id, int position) {
        HashMap<String, Object> loveMap = new HashMap<>();
        loveMap.put("moments_id", id);

        HttpUtil.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                finishRefresh();
                Type type = new TypeToken<BaseBean<CountBean>>() {

                }.getType();
                BaseBean<CountBean> loveData = new AppJsonUtil().fromJson((String) obj, type);
                if (loveData.getCode().equals("0")) {
                    // Marks the item as liked ("1") with the server's new count. It mirrors
                    // setUnLoveChange, differing only in the endpoint and flag.
                    momentsAdapter.setIsLoveChange(momentsAdapter, position, "1", loveData.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object obj) {
                finishRefresh();
            }
        }, "post", loveMap, "api/Third.Moments/love");
    }
}
