/*
 * Shows one kind of history, play records or browse records as chosen by the PLAYVIEWTYPE extra,
 * as a paged list read from the local greenDAO table of PlayViewLogBean rows. initData fetches the
 * next 20 rows of that type, newest first, and the recycler's load-more listener calls it again as
 * the user scrolls. Tapping a row opens its video or its url, and each row can be deleted on its
 * own. clean_all deletes every row of the type on a worker thread. The worker reports back through
 * EventBus, to which the activity is subscribed only between onStart and onStop.
 */
package com.valrivex.a6ysapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.dao.PlayViewLogBeanDao;
import com.valrivex.a6ysapp.event.CloseProgressDialogEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;
import com.kunfei.basemvplib.impl.IPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayViewLogActivity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tv_title;

    /**
     * Counts calls to initData. It only tells the first load, where an empty result shows a toast,
     * apart from later ones.
     */
    public int page = 1;
    /**
     * 1 selects play records; any other value, including the default 0, is shown as browse
     * records.
     */
    public int type = 0;
    public ProgressDialog progressDialog;
    public static final String PLAYVIEWTYPE = "PLAYVIEWTYPE";
    public List<PlayViewLogBean> playViewLogBeanList;
    public MyAdapter myAdapter;

    @BindView(R.id.recycler_view)
    GloriousRecyclerView recycler_view;

    @OnClick(R.id.tv_back)
    public void settvback() {
        finish();
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_playviewlog);
        ButterKnife.bind(this);

        MainApplication.APPSingleList.put(this, System.currentTimeMillis());

        Intent intent = getIntent();
        type = intent.getIntExtra(PlayViewLogActivity.PLAYVIEWTYPE, 0);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        //设置加载更多监听
        recycler_view.setLoadMoreListener(new GloriousRecyclerView.AutoLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData();
            }
        });

        myAdapter = new MyAdapter(this);
        recycler_view.setAdapter(myAdapter);

        if (type == 1) {
            tv_title.setText("播放记录");
        } else {
            tv_title.setText("浏览记录");
        }

    }

    //清空记录
    @OnClick(R.id.clean_all)
    public void set_clean_all(View v) {
        MainApplication.AlertDialog(getContext(), "重要", "您真的要清空所有记录么？", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                // The dialog is created here and passed inside the event, so the main-thread
                // handler dismisses this same instance.
                progressDialog = new ProgressDialog(true, PlayViewLogActivity.this);
                progressDialog.show("正在删除...");
                // Resets the page count; the hidden list loads no further page.
                page = 1;
                recycler_view.setVisibility(View.GONE);

                // The bulk delete runs off the main thread, and the close event is then posted
                // from that worker thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        PlayViewLogBeanDao playViewLogBeanDao = DbHelper.getDaoSession().getPlayViewLogBeanDao();
                        // One delete statement removes every row of the current type; entities
                        // already loaded, such as those in the adapter, stay attached to the
                        // session.
                        playViewLogBeanDao.queryBuilder().where(PlayViewLogBeanDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
                        EventBus.getDefault().post(new CloseProgressDialogEvent(progressDialog));
                    }
                };
                thread.start();
            }
        });

    }


    /**
     * MAIN delivery moves the dismiss onto the UI thread, because the event is posted from the
     * delete thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCloseProgressDialogEvent(CloseProgressDialogEvent event) {
        event.getProgressDialog().dismiss();
    }

    @Override
    protected void initData() {
        // Row offset: the rows already listed. For example, 40 listed rows give rows 41 to 60,
        // newest first; a deleted row has left the list, so no row is skipped.
        int offset_num = myAdapter.getItemCount();
        PlayViewLogBeanDao playViewLogBeanDao = DbHelper.getDaoSession().getPlayViewLogBeanDao();
        playViewLogBeanList = playViewLogBeanDao.queryBuilder().where(PlayViewLogBeanDao.Properties.Type.eq(type)).orderDesc(PlayViewLogBeanDao.Properties.Datatime).offset(offset_num).limit(20).list();
        // For example, with 45 rows the calls get 20, 20 and 5 rows: the first two report true so
        // loading may continue, and the third reports false. With exactly 40 rows the third call
        // gets none, and because page is then 3 no toast is shown.
        if (playViewLogBeanList.size() > 0) {
            myAdapter.addDatas(playViewLogBeanList);
            // A full page of 20 is taken to mean more rows may follow; fewer means the end has
            // been reached.
            if (playViewLogBeanList.size() >= 20) {
                recycler_view.notifyLoadMoreSuccessful(true);
            } else {
                recycler_view.notifyLoadMoreSuccessful(false);
            }
        } else if (page > 1) {
            recycler_view.notifyLoadMoreSuccessful(false);
        } else {
            recycler_view.notifyLoadMoreSuccessful(false);
            EventBus.getDefault().post(new ShowToastMessageEvent("没有内容！"));

        }
        page = page + 1;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery, including the
        // close-dialog event, to the time the activity is started.
        EventBus.getDefault().register(this);
        getDelegate().onStart();
        MainApplication.open_APPSingleList(this);

    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);//反注册EventBus
        super.onStop();


    }

    /**
     * Adapter over the rows handed to addDatas. Each holder binds one PlayViewLogBean and acts on
     * the database directly.
     */
    public class MyAdapter extends BaseRecycleAdapter {
        private Context mContext;

        public MyAdapter(Context context) {
            super(context);

            mContext = context;
        }

        @Override
        public BaseRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so the RecyclerView adds the row
            // itself with the parent's layout params.
            View view = LayoutInflater.from(PlayViewLogActivity.this.getContext()).inflate(R.layout.item_mycollection, parent, false);
            return new ViewHolder(view);
        }
        public class ViewHolder extends BaseRecViewHolder {
            private View itemView;
            private IconTextView close_one;
            private TextView title;
            public LinearLayout my_collenction_list;
            public LinearLayout title_line;
            public ViewHolder(View view) {
                super(view);
                itemView = view;
                ButterKnife.bind(this, itemView);
                close_one = itemView.findViewById(R.id.close_one);
                title = itemView.findViewById(R.id.title);
                my_collenction_list = itemView.findViewById(R.id.my_collenction_list);
                title_line = itemView.findViewById(R.id.title_line);
            }


            @Override
            public View getItemView() {
                return itemView;
            }

            @Override
            public <T> void setData(T mdata) {
                PlayViewLogBean playViewLogBean = (PlayViewLogBean) mdata;
                title.setText(playViewLogBean.getTitle());

                // Uses the row's own type rather than the activity's; the two match because
                // initData filters on type.
                title_line.setOnClickListener(view -> {
                    BaseData baseData;
                    // Play records open the player with the stored video JSON and memo "1"; other
                    // records open the stored url.
                    if (playViewLogBean.getType() == 1) {
                        baseData = new BaseData();
                        baseData.setClick_type("play_video");
                        baseData.setClick_value(playViewLogBean.getVjson());
                        baseData.setClick_memo("1");
                        OpenActHelper.getInstance(PlayViewLogActivity.this.getContext()).openAct(baseData);

                    } else {
                        baseData = new BaseData();
                        baseData.setClick_type("url");
                        baseData.setClick_value(playViewLogBean.getUrl());
                        OpenActHelper.getInstance(PlayViewLogActivity.this.getContext()).openAct(baseData);
                    }
                });


                close_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayViewLogBeanDao playViewLogBeanDao = DbHelper.getDaoSession().getPlayViewLogBeanDao();
                        // Deletes the database row and takes the item out of the adapter.
                        playViewLogBeanDao.delete(playViewLogBean);
                        // The position is read at click time, not bind time, so rows removed
                        // earlier above this one are already counted.
                        int position = getAdapterPosition();
                        mDatas.remove(position);
                        notifyItemRemoved(position);
                        EventBus.getDefault().post(new ShowToastMessageEvent("删除成功！"));
                    }
                });
            }
        }
    }

}
