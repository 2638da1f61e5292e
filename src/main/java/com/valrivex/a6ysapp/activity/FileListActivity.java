/*
 * Lists download records whose status is "finish", newest first, and keeps the list current while
 * the screen is visible. onStart registers with EventBus and reloads from the database. onStop
 * unregisters, so RefreshLocalVideoListEvent reaches refresh only between the two. A tapped row is
 * turned into a VideoInfo that carries the local URL and the source page; it is serialized with
 * Gson and passed to OpenActHelper for playback. The close action asks for confirmation, then
 * removes each finished record's file or folder and its row, and reloads.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.RefreshLocalVideoListEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.util.FileUtil;
import com.google.gson.Gson;
import com.kunfei.basemvplib.impl.IPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已下载: the finished downloads; a tap plays the local copy, tv_close deletes them all.
 */
public class FileListActivity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tv_title;
    @BindView(R.id.tv_close)
    IconTextView tv_close;

    /**
     * Backing list shared with the adapter. refresh clears and refills this same instance, so the
     * adapter sees new rows only after notifyDataSetChanged.
     */
    public List<VideoInfoBean> files = new ArrayList<>();
    public ArrayAdapter<VideoInfoBean> adapter;

    @Override
    protected IPresenter initInjector() {
        // Returns no presenter; this screen reads and writes the database itself through DbHelper.
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_filelist);
        ButterKnife.bind(this);
        tv_title.setText("已下载");
        // super.getView first fills R.id.title with the bean's toString text. The two setText
        // calls below then replace it with the file name and the source page title.
        adapter = new ArrayAdapter<VideoInfoBean>(this, R.layout.item_download, R.id.title, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                VideoInfoBean bean = getItem(position);
                ((TextView) v.findViewById(R.id.title)).setText(bean.getFileName());
                ((TextView) v.findViewById(R.id.status)).setText(bean.getSourcePageTitle());
                return v;
            }
        };
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // No header views are added to this ListView, so position indexes files directly.
            VideoInfoBean bean = files.get(position);
            VideoInfo info = new VideoInfo();
            // The local URL is what gets played, not the remote url, so the downloaded copy is
            // opened.
            info.setUrl(bean.getLocalUrl());
            info.setSourcePageTitle(bean.getSourcePageTitle());
            info.setSourcePageUrl(bean.getSourcePageUrl());
            OpenActHelper.getInstance(this).play_video(new Gson().toJson(info), "1");
        });
    }

    @Override
    protected void initData() {

    }

    public void refresh() {
        files.clear();
        // Rows with a higher auto_id were inserted later and come first. The query runs on the
        // calling thread, which for onStart and the event handler is the main thread.
        files.addAll(DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                .where(VideoInfoBeanDao.Properties.Status.eq("finish"))
                .orderDesc(VideoInfoBeanDao.Properties.Auto_id).list());
        adapter.notifyDataSetChanged();
    }

    /**
     * MAIN delivery lets refresh change the adapter, which must happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshLocalVideoListEvent(RefreshLocalVideoListEvent event) {
        refresh();
    }

    //删除所有已下载的视频文件和记录
    @OnClick(R.id.tv_close)
    public void set_del_all() {
        // Nothing is deleted unless the dialog's OK callback runs.
        MainApplication.AlertDialog(getContext(), "重要提示", "您真的要删除所有已下载的视频吗？删除之后不可恢复。", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                VideoInfoBeanDao dao = DbHelper.getDaoSession().getVideoInfoBeanDao();
                // Queries the database again instead of walking files, so finished rows that are
                // not yet shown are deleted too.
                for (VideoInfoBean bean : dao.queryBuilder().where(VideoInfoBeanDao.Properties.Status.eq("finish")).list()) {
                    // A record with no local path is still removed from the database, and no file
                    // is touched.
                    if (bean.getLocalPath() != null) {
                        File file = new File(bean.getLocalPath());
                        // File.delete removes only empty directories, so a folder's contents go
                        // first through FileUtil.deleteDirs. The delete result is not checked, and
                        // the row is removed either way.
                        if (file.isDirectory()) FileUtil.deleteDirs(bean.getLocalPath());
                        file.delete();
                    }
                    dao.delete(bean);
                }
                refresh();
                // The toast text travels as an EventBus event to whatever subscriber handles
                // ShowToastMessageEvent.
                EventBus.getDefault().post(new ShowToastMessageEvent("删除完成"));
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void set_tv_close() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering before refresh means an event posted during or after the reload still
        // triggers another reload.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
