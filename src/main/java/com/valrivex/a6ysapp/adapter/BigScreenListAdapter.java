package com.valrivex.a6ysapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.activity.DeviceListActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.help.FunCommon;
import com.google.gson.Gson;

import java.util.List;

public class BigScreenListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; changes to the list only show after the adapter is notified.
     */
    public List<ItemListBean> itemListBeanList;
    public Activity mActivity;

    /**
     * Compared with equals against every row URL, so a null value passed to the constructor would
     * throw while binding.
     */
    public String current_url="";
    public BigScreenListAdapter(Activity mActivity,List<ItemListBean> itemListBeanList,String current_url){
        this.itemListBeanList = itemListBeanList;
        this.mActivity = mActivity;
        this.current_url = current_url;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(mActivity).inflate(R.layout.item_itemactivity_sub,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int i) {
        ItemListBean itemListBean = itemListBeanList.get(i);
        MyViewHolder h = (MyViewHolder)myViewHolder;
        //本节主题
        h.title_txt.setText(itemListBean.getTitle());
        //当前高亮
        if(this.current_url.equals(itemListBean.getUrl())){
            //高亮
            h.title_txt.setTextColor(Color.parseColor("#f60f60"));
            // Holders are recycled, so the listener set for an earlier row must be removed here or
            // the highlighted row would stay clickable.
            h.title_txt.setOnClickListener(null);
        }else{
            // Resetting the colour is needed for the same reason: a recycled holder may still
            // carry the highlight colour.
            h.title_txt.setTextColor(Color.parseColor("#333333"));
            //判断是不是有已经下载好了的视频，如果有，则播放已经下载好的视频
            final List<VideoInfoBean> list = DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                    .where(VideoInfoBeanDao.Properties.SourcePageUrl.eq(itemListBean.getUrl()),VideoInfoBeanDao.Properties.Status.eq("finish")).list();
            // Built at bind time, so the downloaded-file lookup reflects the database when the row
            // is bound, not when it is clicked.
            VideoInfo info = new VideoInfo();

            // With at least one finished download for this page, the first match supplies the
            // local file URL, title and page URL; otherwise the web URL and title are used and the
            // source page URL stays unset.
            if (list.size() > 0) {
                info.setUrl(list.get(0).getLocalUrl());
                info.setSourcePageTitle(list.get(0).getSourcePageTitle());
                info.setSourcePageUrl(list.get(0).getSourcePageUrl());
            } else {
                info.setUrl(itemListBean.getUrl());
                info.setSourcePageTitle(itemListBean.getTitle());
            }
            // The listener captures info; both branches stop the host and call set_tv_close before
            // opening anything.
            h.title_txt.setOnClickListener(l->{
                Gson gson = new Gson();
                String t = FunCommon.getInstance().get_url_houzhui(info.getUrl());
                // Only the suffixes m3u8, mp4, avi and wma go to the player; any other suffix
                // opens the URL in the browser screen.
                if(!t.equals("m3u8")&&!t.equals("mp4")&&!t.equals("avi")&&!t.equals("wma")){
                    //打开页面
                    ((DeviceListActivity)mActivity).stop();
                    //关闭直接播放
                    ((DeviceListActivity)mActivity).set_tv_close();
                    // Set in both branches before the next screen is opened.
                    PlayActivity.auto_bigscreen = true;
                    OpenActHelper.getInstance(mActivity).openBrowserAct(info.getUrl(),"1");
                }else{
                    //打开页面
                    ((DeviceListActivity)mActivity).stop();
                    //关闭直接播放
                    ((DeviceListActivity)mActivity).set_tv_close();
                    PlayActivity.auto_bigscreen = true;
                    // The player receives the VideoInfo serialised as JSON together with the memo
                    // value "1".
                    OpenActHelper.getInstance(mActivity).play_video(gson.toJson(info),"1");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemListBeanList.size();
    }
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView title_txt;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title_txt = itemView.findViewById(R.id.title);
        }
    }
}
