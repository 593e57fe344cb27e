// Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper: sets the row's views and registers
// child views whose taps go to BaseQuickAdapter's child listener.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final BaseQuickAdapter<?, ?> adapter;

    BaseViewHolder(View view, BaseQuickAdapter<?, ?> adapter) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.onClick(v, getAdapterPosition(), v == itemView);
        }
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Returns void in this stub; the library's setText returns the holder for chaining.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void addOnClickListener(int id) {
        getView(id).setOnClickListener(this);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }
}
