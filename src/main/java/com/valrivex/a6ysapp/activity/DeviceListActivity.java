/*
 * Screen that casts the video passed as VINFOJSON json to a render device from VApplication's
 * list. onStart registers on the event bus and, when no device is chosen, lists the devices; with
 * exactly one device it picks it once through an AutoSelectDevicePlayEvent. select_device starts
 * playback, shows the controls and starts poll, which refreshes position, duration and the play
 * button every second until the device is changed or the screen closes. initData fills a
 * four-column episode grid from ItemListBean rows that share Sourceurl and Sourcejiekou with the
 * newest row for this video's page.
 */
package com.valrivex.a6ysapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.adapter.BigScreenListAdapter;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.AutoSelectDevicePlayEvent;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.google.gson.Gson;
import com.kunfei.basemvplib.impl.IPresenter;
import com.yanbo.lib_screen.RenderDevice;
import com.yanbo.lib_screen.VApplication;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投屏: lists the casting devices, casts VINFOJSON's video to the chosen one and controls it.
 */
public class DeviceListActivity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tv_title;
    @BindView(R.id.noselectvoide)
    TextView noselectvoide;
    @BindView(R.id.device_line)
    RelativeLayout device_line;
    @BindView(R.id.playgroup_line)
    LinearLayout playgroup_line;
    @BindView(R.id.playView)
    TextView playView;
    @BindView(R.id.jd_rele)
    RelativeLayout jd_rele;
    @BindView(R.id.seek_bar_progress)
    SeekBar progressSeekbar;
    @BindView(R.id.text_play_time)
    TextView playTimeView;
    @BindView(R.id.text_play_max_time)
    TextView playMaxTimeView;
    @BindView(R.id.Volume_line)
    LinearLayout Volume_line;
    @BindView(R.id.seek_bar_volume)
    SeekBar volumeSeekbar;

    public VideoInfo videoInfo;
    public RenderDevice device;
    /**
     * Makes the automatic pick happen at most once per activity, even when the list is shown again
     * after changing device.
     */
    public boolean auto_selected = false;
    /**
     * True while the user drags the progress bar, so that poll does not move the bar under their
     * finger.
     */
    private boolean tracking = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    //每秒读取设备的播放进度
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            show_position();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_devicelist);
        ButterKnife.bind(this);
        tv_title.setText("投屏");
        videoInfo = new Gson().fromJson(getIntent().getStringExtra("VINFOJSON"), VideoInfo.class);
        progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar counts seconds and the label is in milliseconds. Example: progress 90
                // shows 00:01:30, and releasing the bar there seeks to 90000.
                if (fromUser) playTimeView.setText(time_str(progress * 1000L));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (device != null) device.seek(seekBar.getProgress() * 1000L);
            }
        });
        // Volume runs from 0 to 100, and each change the user makes is sent to the device at once.
        volumeSeekbar.setMax(100);
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && device != null) device.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void initData() {
        //选集: 与当前视频来源页同一来源、同一接口的列表
        if (videoInfo.getSourcePageUrl() == null) return;
        // Only the newest matching row by Auto_id is used to choose the source. When no row
        // matches, no grid is shown.
        List<ItemListBean> list = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                .where(ItemListBeanDao.Properties.Url.eq(videoInfo.getSourcePageUrl()))
                .orderDesc(ItemListBeanDao.Properties.Auto_id).list();
        if (list.size() == 0) return;
        List<ItemListBean> select = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                .where(ItemListBeanDao.Properties.Sourceurl.eq(list.get(0).getSourceurl()),
                        ItemListBeanDao.Properties.Sourcejiekou.eq(list.get(0).getSourcejiekou()))
                .orderAsc(ItemListBeanDao.Properties.Auto_id).list();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new BigScreenListAdapter(this, select, videoInfo.getSourcePageUrl()));
    }

    //显示设备列表，只有一台设备时自动选择
    public void show_devices() {
        List<RenderDevice> devices = VApplication.getDeviceList();
        playgroup_line.setVisibility(View.GONE);
        jd_rele.setVisibility(View.GONE);
        Volume_line.setVisibility(View.GONE);
        noselectvoide.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
        device_line.setVisibility(devices.size() == 0 ? View.GONE : View.VISIBLE);
        LinearLayout device_list = findViewById(R.id.device_list);
        device_list.removeAllViews();
        for (RenderDevice d : devices) {
            TextView row = new TextView(this);
            row.setText(d.getName());
            row.setTextSize(16);
            row.setPadding(30, 30, 30, 30);
            row.setOnClickListener(v -> select_device(d));
            device_list.addView(row);
        }
        // An event is posted instead of selecting directly; its handler checks again that no
        // device is chosen and that exactly one is listed.
        if (devices.size() == 1 && !auto_selected) {
            auto_selected = true;
            EventBus.getDefault().post(new AutoSelectDevicePlayEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAutoSelectDevicePlayEvent(AutoSelectDevicePlayEvent event) {
        List<RenderDevice> devices = VApplication.getDeviceList();
        // Runs on the main thread because the event is handled with ThreadMode.MAIN.
        if (device == null && devices.size() == 1) select_device(devices.get(0));
    }

    //投屏到选中的设备
    public void select_device(RenderDevice d) {
        device = d;
        device.play(videoInfo.getUrl());
        device_line.setVisibility(View.GONE);
        noselectvoide.setVisibility(View.GONE);
        playgroup_line.setVisibility(View.VISIBLE);
        jd_rele.setVisibility(View.VISIBLE);
        Volume_line.setVisibility(View.VISIBLE);
        volumeSeekbar.setProgress(device.getVolume());
        // Removing the callbacks first keeps a single poll loop running when a device is chosen
        // again.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void show_position() {
        if (device == null) return;
        long duration = device.getDuration();
        long position = device.getPosition();
        // The bar's maximum is the duration in whole seconds, updated on each poll because the
        // device may report it only after playback starts.
        progressSeekbar.setMax((int) (duration / 1000));
        if (!tracking) {
            progressSeekbar.setProgress((int) (position / 1000));
            playTimeView.setText(time_str(position));
        }
        playMaxTimeView.setText(time_str(duration));
        // The label names the action a tap will take: pause while playing, play otherwise.
        playView.setText(device.getState() == RenderDevice.PLAYING ? "暂停" : "播放");
    }

    public static String time_str(long ms) {
        // Example: 3725000 ms is 3725 s, which formats as 01:02:05.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    //播放/暂停
    @OnClick(R.id.playView)
    public void playView() {
        if (device == null) return;
        if (device.getState() == RenderDevice.PLAYING) {
            device.pause();
        } else {
            device.play();
        }
        // The controls refresh at once instead of waiting up to a second for the next poll.
        show_position();
    }

    @OnClick(R.id.stopView)
    public void stopView() {
        stop();
        show_position();
    }

    //停止投屏
    public void stop() {
        if (device != null) device.stop();
    }

    //切换设备
    @OnClick(R.id.changeView)
    public void change_device() {
        // The old device is stopped before it is dropped, and auto_selected stays set, so the list
        // is not picked from automatically again.
        stop();
        device = null;
        handler.removeCallbacks(poll);
        show_devices();
    }

    @OnClick({R.id.tv_back, R.id.tv_close})
    public void set_tv_close() {
        handler.removeCallbacks(poll);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // With a device already chosen, returning to the screen keeps the controls instead of the
        // device list.
        if (device == null) show_devices();
    }

    @Override
    protected void onStop() {
        // Events stop while the screen is not started, but poll keeps running until close or
        // destroy.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
