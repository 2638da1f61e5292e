/*
 * Adapter for the entries of one fetched ItemBean, each a body2Bean with a title and URL. When
 * both a source URL and a source interface are given, the constructor replaces the stored
 * ItemListBean rows for that pair with the current entries in list order. Binding shows the title
 * and prepares a VideoInfo with a detected format. A click sends URLs without a known video suffix
 * to the browser; video URLs are written to the play log and opened through OpenActHelper.openAct
 * as a "play_video" action.
 */
package com.valrivex.a6ysapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.ItemBean;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.util.VideoFormatUtil;
import com.google.gson.Gson;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference; each entry both feeds a row and, in the constructor, becomes a stored
     * ItemListBean.
     */
    List<ItemBean.bodyBean.body2Bean> bodyBeanList;

    public ItemAdapter(Context context, List<ItemBean.bodyBean.body2Bean> body2Beans, String sourceurl, String sourceinterface){
        this.mContext = context;
        this.bodyBeanList = body2Beans;
        // An empty source URL or interface skips storing entirely; null values would throw here.
        if(!sourceurl.isEmpty()&&!sourceinterface.isEmpty()){
            //删除相同URL和项目名的记录
            try {
                // Deleting the rows for this URL and interface first keeps repeated openings from
                // duplicating the stored list; a failing delete is swallowed and the inserts still
                // run.
                DbHelper.getDaoSession().getItemListBeanDao().queryBuilder().where(
                            ItemListBeanDao.Properties.Sourceurl.eq(sourceurl),ItemListBeanDao.Properties.Sourcejiekou.eq(sourceinterface))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
            }catch (Exception e){
                //无响应
            }
            // Rows are inserted in the list's order, one insert per entry.
            for (ItemBean.bodyBean.body2Bean one:this.bodyBeanList){
                ItemListBean itemListBean = new ItemListBean();
                itemListBean.setTitle(one.getTitle());
                itemListBean.setUrl(one.getUrl());
                itemListBean.setSourcejiekou(sourceinterface);
                itemListBean.setSourceurl(sourceurl);
                DbHelper.getDaoSession().getItemListBeanDao().getKey(itemListBean);
                try {
                    // A failing insert is swallowed for that entry alone, so the remaining entries
                    // are still stored.
                    DbHelper.getDaoSession().getItemListBeanDao().insert(itemListBean);
                }catch (Exception e){
                    //无任何响应
                }

            }
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_itemactivity_sub,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int i) {//相当于getview
        ItemBean.bodyBean.body2Bean one =bodyBeanList.get(i);
        // A new VideoInfo per bind, captured by the click listener below.
        final VideoInfo info = new VideoInfo();
        //本节下载链接
        info.setUrl(one.getUrl());
        //本节主题
        info.setSourcePageTitle(one.getTitle());
        //本节格式，按地址后缀
        info.setVideoFormat(VideoFormatUtil.detectVideoFormat(one.getUrl(), null));
        MyViewHolder h = (MyViewHolder)myViewHolder;
        //本节主题
        h.title_txt.setText(one.getTitle());

        // The suffix test uses the entry's own URL; only m3u8, mp4, avi and wma count as video.
        h.title_txt.setOnClickListener(l->{
            Gson gson = new Gson();
            String t = FunCommon.getInstance().get_url_houzhui(one.getUrl());
            if(!t.equals("m3u8")&&!t.equals("mp4")&&!t.equals("avi")&&!t.equals("wma")){
                //非视频地址，在浏览器中打开
                OpenActHelper.getInstance(mContext).openBrowserAct(one.getUrl(),"1");
            }else{
                //记录观看记录
                info.setSourcePageUrl(one.getUrl());
                // Logged with type 2 and the current millis; insertOrReplace overwrites a row that
                // has the same primary key.
                PlayViewLogBean playViewLogBean = new PlayViewLogBean();
                playViewLogBean.setTitle(info.getSourcePageTitle());
                playViewLogBean.setUrl(info.getUrl());
                playViewLogBean.setType(2);
                playViewLogBean.setDatatime(System.currentTimeMillis());
                DbHelper.getDaoSession().getPlayViewLogBeanDao().insertOrReplace(playViewLogBean);
                //打开页面
                BaseData d = new BaseData();
                // The click is dispatched as a BaseData action: type "play_video", value the
                // VideoInfo JSON, memo "1".
                d.setClick_type("play_video");
                d.setClick_value(gson.toJson(info));
                d.setClick_memo("1");
                OpenActHelper.getInstance(mContext).openAct(d);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bodyBeanList.size();
    }
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView title_txt;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title_txt = itemView.findViewById(R.id.title);
        }
    }
}
