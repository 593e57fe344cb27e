// Stand-in for the adapter base of an outside library: a RecyclerView adapter over one row layout
// that reports row taps and taps on child views registered through bu.O000000o(int).
package cn.zentevan.rsjhx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class bs<T, K extends bu> extends RecyclerView.Adapter<K> {

    public interface O000000o {
        void onItemChildClick(bs adapter, View view, int position);
    }

    public interface O00000o0 {
        void onItemClick(bs adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    protected Context mContext;
    private O00000o0 onItemClickListener;
    private O000000o onItemChildClickListener;

    public bs(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
            notifyItemRangeInserted(data.size() - items.size(), items.size());
        }
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(O00000o0 listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(O000000o listener) {
        onItemChildClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return (K) new bu(LayoutInflater.from(mContext).inflate(layoutResId, parent, false), this);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void onClick(View view, int position, boolean row) {
        if (row && onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position);
        } else if (!row && onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }
}
