package com.valrivex.a6ysapp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows; each row is bound through its holder's setData. Used as it is, each row is a
 * blank view: subclasses supply the row views.
 */
public class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecViewHolder> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public BaseRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public void addDatas(List<T> datas) {
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    @Override
    public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecViewHolder(new View(mContext)) {
            @Override
            public <D> void setData(D data) {
            }

            @Override
            public View getItemView() {
                return itemView;
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseRecViewHolder holder, int position) {
        holder.setData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
