/*
 * Lists the download manager's unfinished tasks with a status label and percent. refresh copies
 * the task map's values into the adapter's list; it runs in onStart and on every
 * RefreshDownloadingListEvent while the screen is started. Tapping a paused or failed task
 * restarts it through RestartTask with start true, and tv_close opens the finished-downloads list.
 */
package com.valrivex.a6ysapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.entity.DownloadTask;
import com.valrivex.a6ysapp.event.RefreshDownloadingListEvent;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.kunfei.basemvplib.impl.IPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中心: every download task with its state and progress; a paused or failed task restarts on tap.
 */
public class DownloadCenterActivity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tv_title;
    @BindView(R.id.tv_close)
    IconTextView tv_close;

    /**
     * The adapter was given this same list object, so refresh must change it in place rather than
     * replace it.
     */
    public List<DownloadTask> tasks = new ArrayList<>();
    public ArrayAdapter<DownloadTask> adapter;

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_downloadcenter);
        ButterKnife.bind(this);
        tv_title.setText("下载中心");
        adapter = new ArrayAdapter<DownloadTask>(this, R.layout.item_download, R.id.title, tasks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                DownloadTask task = getItem(position);
                int progress = task.getProgress();
                ((TextView) v.findViewById(R.id.title)).setText(TextUtils.isEmpty(task.getSourcePageTitle()) ? task.getFileName() : task.getSourcePageTitle());
                ((TextView) v.findViewById(R.id.status)).setText(state_name(task.getStatus()) + "  " + progress + "%");
                ProgressBar bar = v.findViewById(R.id.progress);
                bar.setVisibility(View.VISIBLE);
                bar.setProgress(progress);
                return v;
            }
        };
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DownloadTask task = tasks.get(position);
            // Taps on ready or loading tasks do nothing; only paused or failed tasks restart.
            if ("pause".equals(task.getStatus()) || "error".equals(task.getStatus())) {
                MainApplication.downloadManager.RestartTask(task.getUrl(), true);
                // The list is refreshed at once so that the new ready status shows without waiting
                // for an event.
                refresh();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void refresh() {
        tasks.clear();
        // The rows follow the concurrent map's iteration order, which need not match the order in
        // which tasks were added.
        tasks.addAll(MainApplication.downloadManager.getAllDownloadTaskMap().values());
        adapter.notifyDataSetChanged();
    }

    public static String state_name(String status) {
        // A null status is treated as empty and gets an empty label.
        switch (status == null ? "" : status) {
            case "ready": return "等待中";
            case "loading": return "下载中";
            case "pause": return "已暂停，点击继续";
            case "error": return "出错，点击重试";
            case "finish": return "已完成";
            default: return "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshDownloadingListEvent(RefreshDownloadingListEvent event) {
        refresh();
    }

    @OnClick(R.id.tv_close)
    public void set_open_filelist() {
        OpenActHelper.getInstance(this).open_downend();
    }

    @OnClick(R.id.tv_back)
    public void set_tv_close() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here catches every change made while the screen was stopped and unregistered.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
