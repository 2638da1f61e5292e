/*
 * Display-only RecyclerView adapter that inflates an item_search row for each SearchItemBean and
 * sets its title; no click handling is attached here.
 */
package com.valrivex.a6ysapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.bean.SearchItemBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference; its size is the item count, so changes need a notify call to appear.
     */
    private List<SearchItemBean> searchItemBeanList;

    public SearchAdapter(Context mContext, List<SearchItemBean> searchItemBeanList) {
        this.mContext = mContext;
        this.searchItemBeanList = searchItemBeanList;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_search,viewGroup,false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int i) {//相当于getview
        // Only the title is bound; other fields of the bean are not shown.
        SearchItemBean one =searchItemBeanList.get(i);
        SearchViewHolder searchViewHolder = (SearchViewHolder)myViewHolder;
        //本节主题
        searchViewHolder.mtitle.setText(one.getTitle());
    }

    @Override
    public int getItemCount() {
        return searchItemBeanList.size();
    }
    /**
     * Caches the title view found once per inflated row.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder{
        private TextView mtitle;
        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mtitle = itemView.findViewById(R.id.title);
        }
    }
}
