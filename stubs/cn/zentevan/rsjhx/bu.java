// Stand-in for the view holder of an outside adapter library: sets the row's views and registers
// child views whose taps go to bs's child listener.
package cn.zentevan.rsjhx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class bu extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final bs<?, ?> adapter;

    bu(View view, bs<?, ?> adapter) {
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

    public <T extends View> T O00000Oo(int id) {
        return itemView.findViewById(id);
    }

    public void O000000o(int id, CharSequence text) {
        ((TextView) O00000Oo(id)).setText(text);
    }

    public void O000000o(int id) {
        O00000Oo(id).setOnClickListener(this);
    }

    public void O00000Oo(int id, int resId) {
        ((ImageView) O00000Oo(id)).setImageResource(resId);
    }

    public void O00000oO(int id, int color) {
        ((TextView) O00000Oo(id)).setTextColor(color);
    }
}
