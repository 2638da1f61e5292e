/*
 * Lists saved CollectionBean rows from the DAO session in a GloriousRecyclerView, newest Auto_id
 * first, twenty at a time. onCreateActivity binds views, sets a vertical LinearLayoutManager,
 * registers load-more and creates the adapter, then loads the first batch. Both the initial load
 * and each load-more run initMycollection, which appends rows and tells the view whether more may
 * follow. Tapping a row opens it either through a matching RuleBean or in the browser. Rows can be
 * deleted one at a time or all together, each after a confirmation dialog.
 */
package com.valrivex.a6ysapp.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.base.BaseRecViewHolder;
import com.valrivex.a6ysapp.base.BaseRecycleAdapter;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.dao.CollectionBeanDao;
import com.valrivex.a6ysapp.dao.RuleBeanDao;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.google.gson.Gson;
import com.kunfei.basemvplib.impl.IPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionActivity extends com.kunfei.basemvplib.BaseActivity {

    @BindView(R.id.recycler_view)
    GloriousRecyclerView recycler_view;

    /**
     * Starts at 1 and goes up after every load attempt, even an empty one. It only separates the
     * first load from later ones; the query offset comes from the adapter count instead.
     */
    public int page=1;

    /**
     * Holds just the most recent batch and is replaced on each load.
     */
    public List<CollectionBean> collectionBeanList;
    public Activity mActivity;
    public MyCollectionAdapter myAdapter;
    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {

    }
    @OnClick(R.id.tv_back)
    public void settvback() {
        this.finish();
    }


    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_mycollection);
        // 绑定到butterknife
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        // Load-more calls the same method as the first load; because the offset is the adapter's
        // count, repeated calls keep moving forward.
        recycler_view.setLoadMoreListener(new GloriousRecyclerView.AutoLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initMycollection();

            }
        });
        // The adapter has to exist before initMycollection runs, because that method reads its
        // item count.
        myAdapter = new MyCollectionActivity.MyCollectionAdapter(this);
        recycler_view.setAdapter(myAdapter);
        initMycollection();
    }



    public void initMycollection()
    {
        // Starts after the rows already listed, e.g. 40 rows give rows 41 to 60 in descending
        // Auto_id order; a deleted row has left the list, so no row is skipped.
        int offset_num=myAdapter.getItemCount();
        collectionBeanList = DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().orderDesc(CollectionBeanDao.Properties.Auto_id).offset(offset_num).limit(20).list();
        if(collectionBeanList.size()>0)
        {
            myAdapter.addDatas(collectionBeanList);
            // A full batch of 20 reports that more may exist. For example, 45 rows load as 20
            // (true), 20 (true), 5 (false). With exactly 40 rows, the third call returns none and
            // ends load-more through the empty branch.
            if(collectionBeanList.size()>=20)
            {
                recycler_view.notifyLoadMoreSuccessful(true);
            } else {
                recycler_view.notifyLoadMoreSuccessful(false);
            }
        } else  {
            // An empty result always ends load-more. On the first attempt (page still 1) it also
            // posts a toast saying there are no saved items.
            if(page>1)
            {
                recycler_view.notifyLoadMoreSuccessful(false);
            } else {
                recycler_view.notifyLoadMoreSuccessful(false);
                EventBus.getDefault().post(new ShowToastMessageEvent("你还没有收藏内容！"));
            }

        }
        page++;
    }


    @OnClick(R.id.clean_all)
    public void set_clean_all(View v)
    {
        // The delete runs only inside click_ok, so nothing is removed unless the dialog confirms.
        MainApplication.AlertDialog(getContext(), "重要", "您真的要清空所有收藏记录么？", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                // All rows are deleted and the list is hidden; page goes back to 1.
                DbHelper.getDaoSession().getCollectionBeanDao().deleteAll();
                EventBus.getDefault().post(new ShowToastMessageEvent("收藏清空成功！"));
                page=1;
                recycler_view.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Uses mDatas and addDatas from BaseRecycleAdapter; rows arrive only through initMycollection
     * and leave only through a single delete.
     */
    public class MyCollectionAdapter extends BaseRecycleAdapter {

        private Context mContext;

        public MyCollectionAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        @Override
        public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, so the item takes the parent's
            // layout params while RecyclerView does the attaching.
            View mView = LayoutInflater.from(MyCollectionActivity.this.getContext()).inflate(R.layout.item_mycollection, parent, false);
            return new ViewHolder(mView);
        }

        public class ViewHolder extends BaseRecViewHolder {
            private View itemView;
            private IconTextView close_one;
            private TextView title;
            public LinearLayout my_collenction_list;
            public LinearLayout title_line;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The fields below are set by findViewById rather than by annotations.
                ButterKnife.bind(this, itemView);
                close_one = itemView.findViewById(R.id.close_one);
                title = itemView.findViewById(R.id.title);
                my_collenction_list = itemView.findViewById(R.id.my_collenction_list);
                title_line = itemView.findViewById(R.id.title_line);
            }

            @Override
            public <T> void setData(T mData) {
                CollectionBean listBean = (CollectionBean) mData;
                title.setText(listBean.getTitle());
                title_line.setOnClickListener(v -> {
                   // A non-empty baseUrl sends the tap through a rule lookup; an empty one opens
                   // the stored url in the browser activity.
                   if(!listBean.getBaseUrl().isEmpty()) {
                       // Looks up the first RuleBean whose BaseUrl equals the row's; limit(1)
                       // keeps a single match even when several share the value.
                       List<RuleBean> list = DbHelper.getDaoSession().getRuleBeanDao().queryBuilder().where(RuleBeanDao.Properties.BaseUrl.eq(listBean.getBaseUrl())).limit(1).list();
                       if(list.size()>0)
                       {
                           RuleBean item=list.get(0);
                           if(item!=null)
                           {
                               Gson gson=new Gson();
                               BaseData baseData=new BaseData();
                               // The "open_item" payload carries the row url as click_value, the
                               // RuleBean serialised to JSON by Gson as click_memo, and the title
                               // as click_memo2.
                               baseData.setClick_type("open_item");
                               baseData.setClick_value(listBean.getUrl());
                               baseData.setClick_memo(gson.toJson(item));
                               baseData.setClick_memo2(listBean.getTitle());
                               OpenActHelper.getInstance(MyCollectionActivity.this.getContext()).openAct(baseData);
                           } else {
                               EventBus.getDefault().post(new ShowToastMessageEvent("抱歉，由于资源失效，当前收藏也失效了。"));
                           }
                       } else {
                           // No rule with that BaseUrl exists, so a toast is posted and nothing is
                           // opened.
                           EventBus.getDefault().post(new ShowToastMessageEvent("抱歉，当前收藏失效了。"));
                       }
                   } else  {
                       OpenActHelper.getInstance(MyCollectionActivity.this.getContext()).openBrowserAct(listBean.getUrl());
                   }

                });
                close_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainApplication.AlertDialog(MyCollectionActivity.this.getContext(), "提醒", "确定要删除当前的收藏么?", new MainApplication.AlertDialog_callback() {
                            @Override
                            public void click_ok() {
                                // Deletes this row by its bean and takes it out of the adapter.
                                DbHelper.getDaoSession().getCollectionBeanDao().delete(listBean);
                                // The position is read when the user confirms, not when the row
                                // was bound, so earlier deletions that shifted this row give the
                                // right index.
                                int position = getAdapterPosition();
                                mDatas.remove(position);
                                // notifyItemRemoved updates only this row and leaves the others in
                                // place.
                                notifyItemRemoved(position);
                                EventBus.getDefault().post(new ShowToastMessageEvent("删除成功"));
                            }
                        });
                    }
                });
            }

            @Override
            public View getItemView() {
                return itemView;
            }

        }

    }
}
