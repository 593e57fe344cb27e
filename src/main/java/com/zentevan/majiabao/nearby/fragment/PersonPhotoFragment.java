/*
 * Shows a user's photos as a three-column grid: after setUid supplies the user, initData requests
 * that user's moments through PersonMomentFragment.listMoments, flattens every moment's image list
 * into one list of URLs and hands it to the adapter. Tapping a cell opens VestPhotoSquareActivity
 * with the whole list and the tapped index, so the viewer can page through all photos. setUid has
 * to be called before initData runs, because the request reads the field as it is at that moment.
 */
package com.zentevan.majiabao.nearby.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zentevan.rsjhx.AppJsonUtil;
import cn.zentevan.rsjhx.HttpCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zentevan.majiabao.common.activity.VestPhotoSquareActivity;
import com.zentevan.majiabao.common.base.BaseBean;
import com.zentevan.majiabao.common.base.BaseFragment;
import com.zentevan.majiabao.common.bean.MomentsListBean;
import com.zentevan.majiabao.common.utils.DpPxConversion;
import com.zentevan.majiabao.common.utils.GridSpacingItemDecoration;
import com.zentevan.majiabao.moment.adapter.ImageAdapter;
import com.zentevan.majiabao.nearby.R;

import java.util.ArrayList;

public class PersonPhotoFragment extends BaseFragment {
    /**
     * Created with the fragment, so the click listener and the network callback work on the same
     * instance; the callback only replaces its data.
     */
    private ImageAdapter adapter = new ImageAdapter();
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_person_photo, null);
        RecyclerView rv_person_photo = view.findViewById(R.id.rv_person_photo);
        rv_person_photo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The 6 dp gap is converted to pixels for the current screen before the decoration gets
        // it.
        rv_person_photo.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(getActivity(), 6f), false));
        adapter.bindToRecyclerView(rv_person_photo);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                Intent intent = new Intent(getActivity(), VestPhotoSquareActivity.class);
                // The data is copied into a new ArrayList because the extra must be an
                // ArrayList<String>. The position is the adapter index in flattened order: moments
                // with 4 and 3 images give 7 cells, and a tap on cell 5 opens the viewer on the
                // second moment's second photo.
                intent.putStringArrayListExtra("photo_urls", new ArrayList<>(adapter.getData()));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        PersonMomentFragment.listMoments(uid, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean<MomentsListBean> bean = new AppJsonUtil().fromJson((String) result, new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType());
                // Only a "0" code fills the grid; any other code, and a failed request, leaves the
                // grid's current contents shown.
                if ("0".equals(bean.getCode())) {
                    ArrayList<String> photos = new ArrayList<>();
                    // Images are appended moment by moment, so the grid keeps the server's moment
                    // order and each moment's own image order.
                    for (MomentsListBean.ListBean item : bean.getData().getList()) {
                        photos.addAll(item.getImgs());
                    }
                    adapter.setNewData(photos);
                }
            }

            @Override
            public void onFail(Object error) {
            }
        });
    }
}
