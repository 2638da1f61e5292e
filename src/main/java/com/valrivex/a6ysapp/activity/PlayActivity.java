/*
 * Plays one video in a GSYVideoPlayer detail screen, described by a VideoInfo JSON string that
 * arrives in the intent extra VINFOJSON. onStart passes that JSON to init_play. init_play parses
 * it, swaps in a finished local download when the database has one, picks the player and cache
 * factories, looks up the episode list and the next episode, builds the player, and wires the
 * controls through init_bingevent. goto_play then writes the history row and starts or pauses
 * playback after a short delay. The progress listener keeps last_play_position current, and
 * save_jd stores it per URL when the screen stops. EventBus handlers, registered only between
 * onStart and onStop, let a background download-and-play thread switch the source to the local
 * copy.
 */
package com.valrivex.a6ysapp.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.AppConstant;
import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.adapter.ItemListAdapter;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.dao.PlayViewLogBeanDao;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.ChangeTipLoadDialogEvent;
import com.valrivex.a6ysapp.event.ChangeVideoInfoBxbbEvent;
import com.valrivex.a6ysapp.event.ChangeVideoInfoEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.util.MD5;
import com.coorchice.library.SuperTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * The base class drives the player through getGSYVideoPlayer and getGSYVideoOptionBuilder. Those
 * are overridden below so that the fullscreen copy of the player and the current vurl/vname are
 * what it works with.
 */
public class PlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private AdView mAdView;
    public Activity mActivity;
    /**
     * One-shot flag shared across instances. When init_play finds it true, it opens the big-screen
     * view instead of calling goto_play, then resets it to false.
     */
    public static boolean auto_bigscreen;//是否自动切换大屏播放
    /**
     * These views are bound from the activity layout in onCreate. The methods below reach views
     * with the same ids through getGSYVideoPlayer().findViewById, so the fullscreen player's
     * copies are the ones changed while fullscreen is active.
     */
    @BindView(R.id.my_ad_rala)
    RelativeLayout my_ad_rala;
    @BindView(R.id.ad_img)
    SuperTextView ad_img;
    @BindView(R.id.ad_img_title)
    SuperTextView ad_img_title;
    @BindView(R.id.ggad_line)
    RelativeLayout ggad_line;
    @BindView(R.id.loading)
    ENDownloadView loading;
    @BindView(R.id.txt_loading)
    SuperTextView txt_loading;
    @BindView(R.id.video_rala_bg)
    RelativeLayout video_rala_bg;
    @BindView(R.id.start)
    ENPlayView start;
    @BindView(R.id.beisu_this)
    IconTextView beisu_this;

    //详细播放器
    StandardGSYVideoPlayer detailPlayer;

    /**
     * Keys for intent extras. Of these, only VINFOJSON is read in this class, in onStart.
     */
    public static final String VINFOTYPE = "VINFOTYPE";//view1,view2,view3 模式
    public static final String VINFOJSON = "VINFOJSON";//播放视频信息
    public static final String VURL = "VURL";
    public static final String VNAME = "VNAME";
    public boolean is_local;
    /**
     * The last non-empty JSON given to init_play. onAutoComplete reuses it to restart, and
     * goto_play stores it in new history rows. onCreate sets it to "", so onStart can tell that
     * nothing has been loaded yet.
     */
    public String Old_VinfoJson;

    /**
     * Overwritten on every progress tick. onStop saves it through save_jd, and onChangeLocalPlay
     * uses it to resume at the same point after switching source.
     */
    public long last_play_position = 0;//最后播放的位置
    public long mduration = 0;//总时长
    /**
     * Reset to "" whenever new JSON is parsed. It is filled only when a following episode is found
     * in the ItemListBean table, and an empty value hides the next-episode button.
     */
    public String next_video_url = "";//下一集url
    /**
     * All episodes that share the current item's sourceurl and sourcejiekou, ordered by auto_id.
     * It stays null when the current source page has no ItemListBean row.
     */
    public List<ItemListBean> itemListBeanList_select = null;
    /**
     * Set to false by a "pause" start in goto_play. onPrepared then pauses once and sets it back
     * to true, so the video loads and shows its first frame without playing.
     */
    public Boolean begin_play = true;//开始播放
    public boolean is_small_window = false;

    /**
     * Current playback rate. The speed button cycles it through 1.0, 1.5 and 2.0, and set_bs_set
     * records whatever rate it last applied.
     */
    public double beisu_speed=1.0;
    /**
     * Cleared by init_play and onStartPrepared, and set again only in onPrepared, so it is true
     * only while a prepared stream is loaded.
     */
    public boolean can_rotate=false;

    //视频播放地址
    public String vurl;
    public String vname;

    //视频详细检测到相关信息
    public VideoInfo videoInfo;

    /**
     * Replaced by the stored history row each time save_jd finds one for vurl.
     */
    public PlayViewLogBean playViewLogBean;

    //当前播放视频进度
    public GSYVideoProgressListener gsyVideoProgressListener;

    //视频切换及错误的处理
    public VideoAllCallBack videoAllCallBack;

    /**
     * Created only in down_and_play_video. The polling thread there treats the dialog closing as a
     * cancel, and the dialog-event subscriber updates this same instance.
     */
    public TipLoadDialog tipLoadDialog;


    //当前显示的播放器对象
    public GSYVideoPlayer gsyVideoPlayerFull=null;//全屏画面
    public AdView mAdViewFull=null;//全屏画面广告view

    /**
     * The callbacks must exist before any call to init_bingevent, which hands
     * gsyVideoProgressListener and videoAllCallBack to the player. For that reason player_callback
     * runs before any playback starts in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player);
        ButterKnife.bind(this);
        mActivity = this;

        // Must be "" rather than null, because onStart calls isEmpty on it when the intent carries
        // no JSON.
        Old_VinfoJson = "";

        //回调
        player_callback();

        /***********************
         * 创建视频播放对象
         ***********************/
        detailPlayer = findViewById(R.id.detail_player);
        //增加旋转逻辑
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        //设置旋转
        orientationUtils.setEnable(false);
        //设置自动旋转
        orientationUtils.setRotateWithSystem(false);

    }

    /**
     * 初始化广告事件
     */
    public void init_ggad_info() {
        // Config key ggad_play_ad_type picks the ad shown in the player. "1" loads a banner into
        // the adView, "2" fetches a server image ad through get_img_ad, and any other value hides
        // the ad bar. If the key is missing, get returns null, equals throws, and the catch hides
        // the bar.
        try {
            if (MainApplication.APPConfigMap.get("ggad_play_ad_type").equals("1")) {
                // The banner is made visible before loading. The listener below then shows the bar
                // and the close button on success, or hides both on failure.
                getGSYVideoPlayer().findViewById(R.id.adView).setVisibility(View.VISIBLE);
                //初始化谷歌广告
                AdRequest adRequest = new AdRequest.Builder().build();
                ((AdView) getGSYVideoPlayer().findViewById(R.id.adView)).loadAd(adRequest);
                ((AdView) getGSYVideoPlayer().findViewById(R.id.adView)).setAdListener(
                        new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.
                                getGSYVideoPlayer().findViewById(R.id.adView).setVisibility(View.VISIBLE);
                                // The close button appears only after an ad has loaded; its click
                                // handler is attached in init_bingevent.
                                getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.VISIBLE);
                                getGSYVideoPlayer().findViewById(R.id.txt_close_ad).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
                                getGSYVideoPlayer().findViewById(R.id.adView).setVisibility(View.GONE);
                                // On a failed load, the whole ad bar disappears, not just the
                                // banner.
                                getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdOpened() {// Code to be executed when an ad opens an overlay that covers the screen.
                            }

                            @Override
                            public void onAdClicked() {// Code to be executed when the user clicks on an ad.
                            }

                            @Override
                            public void onAdLeftApplication() {// Code to be executed when the user has left the app.
                            }

                            @Override
                            public void onAdClosed() {// Code to be executed when the user is about to return
                                // to the app after tapping on an ad.
                            }

                        });
            } else if (MainApplication.APPConfigMap.get("ggad_play_ad_type").equals("2")) {
                // Image-ad mode hides the banner view and leaves the bar's visibility to
                // get_img_ad's response handling.
                getGSYVideoPlayer().findViewById(R.id.txt_close_ad).setVisibility(View.VISIBLE);
                getGSYVideoPlayer().findViewById(R.id.adView).setVisibility(View.GONE);
                get_img_ad();
            } else {
                getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, including a view id missing from the current player layout, ends with
            // the ad bar hidden.
            getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
        }

    }

    /**
     * Storing the new intent means later getIntent() calls, including the one in onStart, read the
     * newly delivered VINFOJSON instead of the original extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Handles a local copy becoming available for the URL being streamed. It acts only when the
     * current source is remote and the event URL equals vurl. The event is serialized with Gson
     * and parsed back as VideoInfo by init_play, so its fields must map onto VideoInfo's JSON
     * names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLocalPlay(ChangeVideoInfoEvent event) {
           if(!is_local && event.getUrl().equals(vurl)) {
               // The position is saved under the old vurl before init_play replaces vurl, then
               // passed on so the local copy resumes at the same point.
               save_jd(last_play_position);
               init_play("play", new Gson().toJson(event),last_play_position);
               EventBus.getDefault().post(new ShowToastMessageEvent("切换到本地资源播放"));
           }
    }

    /**
     * Posted by the polling thread in down_and_play_video once enough segments are on disk. It
     * restarts from position 0 on the local URL, closes the buffering dialog, and calls
     * startPlayLogic on the player directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLocalPlay_bxbb(ChangeVideoInfoBxbbEvent event) {
          init_play("play", new Gson().toJson(event),0L);
          EventBus.getDefault().post(new ShowToastMessageEvent("开始边下边播"));
          tipLoadDialog.dismiss();
          getGSYVideoPlayer().startPlayLogic();
    }

    /**
     * Lets the background polling thread change the dialog from the main thread. An empty title
     * only dismisses it; a non-empty title re-shows it with that text, for example "缓冲中...（50%）".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTipLoadDialogEvent(ChangeTipLoadDialogEvent event) {
        tipLoadDialog.dismiss();
        if(!event.getTitle().isEmpty()) {
            tipLoadDialog.setMsgAndType(event.getTitle(), 1).show();
        }
    }

    /**
     * Unregistering first stops events from arriving while the screen is hidden. The finally block
     * guarantees super.onStop and the delegate still run even if saving throws.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        try {
            save_jd(last_play_position);
        }finally {
            super.onStop();
            getDelegate().onStop();
        }
    }

    /**
     * Runs on every return to the foreground. It registers for events, and stamps APPSingleList
     * with the current time so the progress listener's pause check (value <= 0) does not fire for
     * this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getDelegate().onStart();
        EventBus.getDefault().register(this);

        MainApplication.APPSingleList.put(this, System.currentTimeMillis());

        // With no JSON extra, the screen resumes the last loaded video if there is one, otherwise
        // it closes.
        if( getIntent().getStringExtra(VINFOJSON)==null)
        {
            // Passing position 0 to goto_play makes it restore the position stored in the history
            // row for vurl, if one exists.
            if(!Old_VinfoJson.isEmpty())
            {
                //无需重新初始化
                goto_play("play", 0L);
            }
            else
            {
                //未设置播放的数据，直接销毁并退出
                finish();
            }
            // Stops here so the intent-based init_play below never runs with a null string.
            return;
        }

        // When the keyguard is up, the video is loaded in "pause" mode, so it prepares but does
        // not keep playing behind the lock screen.
        if(isScreenOff(mActivity))
            //锁屏状态进入页面，直接暂停播放
            init_play("pause", getIntent().getStringExtra(VINFOJSON),0L);
        else
            init_play("play", getIntent().getStringExtra(VINFOJSON),0L);

    }

    /**
     * KeyguardManager.inKeyguardRestrictedInputMode reports whether the keyguard is currently
     * restricting input, which is used here as the screen-locked test.
     */
    public static boolean isScreenOff(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Attaches every control handler to whichever player getGSYVideoPlayer returns at that moment.
     * The fullscreen player is a separate view tree, so init_play, onEnterFullscreen and
     * onQuitFullscreen all call this again to rebind the handlers and reapply visibility.
     */
    public void init_bingevent() {
        //默认不显示广告条
        init_ggad_info();
        // Sets the ad bar for the current player state right after the ad type has been
        // configured.
        from_state_show_ad();

        //边下边播
        getGSYVideoPlayer().findViewById(R.id.down_and_play).setOnClickListener(view -> {

            down_and_play_video();

        });

        //关闭广告
        getGSYVideoPlayer().findViewById(R.id.txt_close_ad).setOnClickListener(view -> {
            getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
        });

        //调整控件
        getGSYVideoPlayer().getBackButton().setOnClickListener(view -> onBackPressed());
        getGSYVideoPlayer().setGSYVideoProgressListener(gsyVideoProgressListener);
        getGSYVideoPlayer().setVideoAllCallBack(videoAllCallBack);

        //加速
        getGSYVideoPlayer().findViewById(R.id.beisu_this).setOnClickListener((view) -> {
            // Steps the speed by 0.5 and wraps past 2.0. For example, 1.0 → 1.5 → 2.0 → 2.5, which
            // resets to 1.0. set_bs_set then applies the rate and updates the label.
            beisu_speed+=0.5;
            if(beisu_speed>2.0)
                beisu_speed=1.0;
            set_bs_set(beisu_speed);
        });

        //全屏播放
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            // Replaces the library's default fullscreen handling.
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a full-window player was open and the library closed it, the click counts
                    // as leaving fullscreen.
                    boolean backFromWindowFull = GSYVideoManager.backFromWindowFull(mActivity);
                    if (backFromWindowFull) {
                        return;
                    }

                    //直接横屏
                    showFull();
                    // This override is empty, so showFull alone performs the switch.
                    clickForFullScreen();
                }
            });
        }

        //下载此视频
        getGSYVideoPlayer().findViewById(R.id.download_this).setOnClickListener(v -> {
            down_this_video();
        });

        //针对直播
        if(videoInfo.getZhibo()!=null && videoInfo.getZhibo())
        {
            // Live streams cannot be downloaded, sped up or seeked, so those controls and the
            // touch gestures are turned off.
            getGSYVideoPlayer().findViewById(R.id.download_this).setVisibility(View.GONE);
            getGSYVideoPlayer().findViewById(R.id.beisu_this).setVisibility(View.GONE);
            getGSYVideoPlayer().findViewById(R.id.progress).setEnabled(false);
            getGSYVideoPlayer().setIsTouchWiget(false);//禁用触摸手势
            getGSYVideoPlayer().setIsTouchWigetFull(false);//禁用触摸手势
        }
        else
        {
            // Re-enables everything for on-demand video, because a reused player view may still
            // carry a previous live stream's settings.
            getGSYVideoPlayer().findViewById(R.id.download_this).setVisibility(View.VISIBLE);
            getGSYVideoPlayer().findViewById(R.id.beisu_this).setVisibility(View.VISIBLE);
            getGSYVideoPlayer().findViewById(R.id.progress).setEnabled(true);
            getGSYVideoPlayer().setIsTouchWiget(true);//启用触摸手势
            getGSYVideoPlayer().setIsTouchWigetFull(true);//启用触摸手势
        }

        //起始的时候已经初始化取消下载按钮的显示
        if(is_local)
        {

        }

        //针对直播
        if(videoInfo.getZhibo()!=null && videoInfo.getZhibo())
        {
            // This second live check also hides the download-and-play button, which the earlier
            // block leaves untouched.
            getGSYVideoPlayer().findViewById(R.id.download_this).setVisibility(View.GONE);
            getGSYVideoPlayer().findViewById(R.id.down_and_play).setVisibility(View.GONE);
        }

        // Every rebinding reapplies the current speed, so the label and rate on a newly shown
        // player match beisu_speed.
        getGSYVideoPlayer().setNeedShowWifiTip(true);
        set_bs_set(beisu_speed);

        //复制链接
        getGSYVideoPlayer().findViewById(R.id.copyurl_this).setOnClickListener(view -> {
            // The source page URL is copied, not the stream URL. init_play fills it from vurl when
            // the JSON has none.
            String linkurl = videoInfo.getSourcePageUrl();
            OpenActHelper.getInstance(mActivity).setClipboardManager(linkurl);
            EventBus.getDefault().post(new ShowToastMessageEvent("链接复制成功！"));
        });

        //锁屏
        getGSYVideoPlayer().setLockClickListener(new LockClickListener() {
            // The lock button always hides the navigation keys and turns off auto-rotation, in
            // both lock and unlock states.
            @Override
            public void onClick(View view, boolean lock) {
                //隐藏虚拟按键
                CommonUtil.hideNavKey(mActivity);
                getGSYVideoPlayer().setRotateViewAuto(false);

                // Unlocking restores the controls with a 30 second auto-hide. Locking shortens the
                // auto-hide to 10 seconds. The start button reappears only while playing or paused.
                if(!lock)
                {

                    //显示标记
                    if (getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PLAYING || getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PAUSE) {
                        // The start button is restored only in the playing and paused states, so
                        // it does not appear over a loading or error screen.
                        getGSYVideoPlayer().findViewById(R.id.start).setVisibility(View.VISIBLE);
                    }

                    //正常状态
                    getGSYVideoPlayer().findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                    getGSYVideoPlayer().findViewById(R.id.layout_top).setVisibility(View.VISIBLE);

                    //恢复自动锁定
                    getGSYVideoPlayer().setDismissControlTime(30000);
                    // restartTimerTask is needed for the new dismiss time to take effect on the
                    // running timer.
                    getGSYVideoPlayer().restartTimerTask();
                }
                else{
                    //设置自动锁定
                    getGSYVideoPlayer().setDismissControlTime(10000);
                    getGSYVideoPlayer().restartTimerTask();
                }
            }
        });

        //支持下一集控制显示
        if (getGSYVideoPlayer() == gsyVideoPlayerFull) {
            //横屏才显示
            if (!next_video_url.isEmpty()) {
                // Next-episode and episode-list buttons appear only in fullscreen. The next button
                // needs a non-empty next_video_url, and the list button needs at least two
                // episodes.
                getGSYVideoPlayer().findViewById(R.id.next_video).setVisibility(View.VISIBLE);
            } else {
                getGSYVideoPlayer().findViewById(R.id.next_video).setVisibility(View.GONE);
            }

            //列表>=2，横屏才显示
            if (itemListBeanList_select != null && itemListBeanList_select.size() > 1) {
                getGSYVideoPlayer().findViewById(R.id.select_video).setVisibility(View.VISIBLE);
            } else {
                getGSYVideoPlayer().findViewById(R.id.select_video).setVisibility(View.GONE);
            }

        } else {
            //竖屏隐藏
            getGSYVideoPlayer().findViewById(R.id.next_video).setVisibility(View.GONE);
            // In portrait both episode controls stay hidden whatever data exists.
            getGSYVideoPlayer().findViewById(R.id.select_video).setVisibility(View.GONE);
        }

        //支持下一集播放
        getGSYVideoPlayer().findViewById(R.id.next_video).setOnClickListener(v -> {
            //切换到目标url
            OpenActHelper.getInstance(mActivity).openBrowserAct(next_video_url, "1");
            // The next episode is opened through openBrowserAct with the episode page URL, and
            // this player closes itself.
            set_tv_close();
        });

        //支持列表播放
        getGSYVideoPlayer().findViewById(R.id.select_video_rala).setVisibility(View.GONE);
        // Each tap builds a new seven-column grid and adapter over itemListBeanList_select. The
        // adapter receives the current source page URL.
        getGSYVideoPlayer().findViewById(R.id.select_video).setOnClickListener(view -> {
            RecyclerView recyclerView = getGSYVideoPlayer().findViewById(R.id.recycler_view_sub);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter takes this activity, the episode list and the current source page URL.
            ItemListAdapter itemListAdapter = new ItemListAdapter((PlayActivity) (mActivity), itemListBeanList_select, videoInfo.getSourcePageUrl());
            recyclerView.setAdapter(itemListAdapter);
            getGSYVideoPlayer().findViewById(R.id.select_video_rala).setVisibility(View.VISIBLE);
        });

        //隐藏选择框
        getGSYVideoPlayer().findViewById(R.id.select_video_rala).setOnClickListener(view -> {

            // Tapping the overlay closes the episode grid and brings back the controls it covered,
            // using the same state rule as unlocking.
            getGSYVideoPlayer().findViewById(R.id.select_video_rala).setVisibility(View.GONE);

            //显示标记
            if (getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PLAYING || getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PAUSE) {
                getGSYVideoPlayer().findViewById(R.id.start).setVisibility(View.VISIBLE);
            }

            //正常状态
            getGSYVideoPlayer().findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            getGSYVideoPlayer().findViewById(R.id.layout_top).setVisibility(View.VISIBLE);

        });

        //大屏
        getGSYVideoPlayer().findViewById(R.id.big_screen).setOnClickListener(view -> {
            // Opens the big-screen view with the current videoInfo after the 500 ms delay in
            // set_big_screen.
            set_big_screen();
        });

    }

    /**
     * 初始化播放信息
     *
     * @param vinfoJson
     */
    public void init_play(String play_state, String vinfoJson, Long last_play_position) {

        // Rotation stays off until onPrepared sets can_rotate back to true for the new stream.
        can_rotate=false;//默认不可以旋转，只有属性改变时才可以旋转

        //解析播放信息
        Gson gson = new Gson();
        // An empty JSON keeps the current videoInfo and vurl, as used by restarts. Non-empty JSON
        // replaces them and clears the episode data, which is looked up again further down.
        if(!vinfoJson.isEmpty()) {
            Old_VinfoJson=vinfoJson;
            videoInfo = gson.fromJson(vinfoJson, new TypeToken<VideoInfo>() {
            }.getType());
            vurl = videoInfo.getUrl();
            // Later lookups key on the source page URL, so the stream URL stands in when the JSON
            // has none.
            if(videoInfo.getSourcePageUrl()==null)
            {
                videoInfo.setSourcePageUrl(vurl);
            }
            vname = videoInfo.getSourcePageTitle();

            // Each newly parsed video starts at normal speed; restarts with empty JSON keep the
            // current speed.
            set_bs_set(1.0);

            //重新获取下一集信息数据
            next_video_url = "";
            itemListBeanList_select = null;
        }

        // An empty URL closes the screen after a toast. No player setup or history write happens
        // in that case.
        if(vurl.isEmpty()) {
            EventBus.getDefault().post(new ShowToastMessageEvent("播放地址错误！"));
            set_tv_close();
            return;
        }

        //是否是本地播放
        is_local=false;

        //处理是否是本地播放
        //显示下载本视频
        getGSYVideoPlayer().findViewById(R.id.download_this).setVisibility(View.VISIBLE);

        //显示复制链接
        getGSYVideoPlayer().findViewById(R.id.copyurl_this).setVisibility(View.VISIBLE);

        //起始的时候已经初始化取消下载按钮的显示
        if( vurl.indexOf("http://127.0.0.1") == 0 || vurl.indexOf("file://") == 0 || (vurl.indexOf("/") == 0 && vurl.indexOf("//") != 0) ) {
            is_local=true;
        }

        //查询缓存目录
        if(!is_local) {
            // First looks for a finished download with exactly this stream URL. If there is one,
            // playback switches to its local file.
            List<VideoInfoBean> videoInfoBeanList=DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                    .where(VideoInfoBeanDao.Properties.Url.eq(vurl),VideoInfoBeanDao.Properties.Status.eq("finish"))
                    .list();
            // Failing that, it takes the newest finished download from the same source page
            // (highest Auto_id). Any exception in this lookup leaves playback on the remote URL.
            if (videoInfoBeanList.size()<=0) {

                try {
                    videoInfoBeanList = DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                            .where(VideoInfoBeanDao.Properties.SourcePageUrl.eq(videoInfo.getSourcePageUrl()), VideoInfoBeanDao.Properties.Status.eq("finish"))
                            .orderDesc(VideoInfoBeanDao.Properties.Auto_id)
                            .list();
                    if (videoInfoBeanList.size() > 0) {
                        vurl = videoInfoBeanList.get(0).getLocalUrl();
                        vname = videoInfoBeanList.get(0).getSourcePageTitle();
                        is_local = true;
                    }
                }catch (Exception e){

                }

            } else if(videoInfoBeanList.size()>0) {
                // The source page URL is taken from the download row, so the live-list and episode
                // lookups below use the stored page.
                vurl = videoInfoBeanList.get(0).getLocalUrl();
                vname = videoInfoBeanList.get(0).getSourcePageTitle();
                videoInfo.setSourcePageUrl(videoInfoBeanList.get(0).getSourcePageUrl());
                is_local = true;
            }
        }

        //查询是否在直播名单中
        if(videoInfo.getZhibo()==null || !videoInfo.getZhibo()) {
            // Marks the video as live when its source page URL starts with any prefix in
            // ZhiBoUrlList. The first match ends the search.
            if (MainApplication.ZhiBoUrlList != null) {
                for (int i = 0; i < MainApplication.ZhiBoUrlList.size(); i++) {
                    if (videoInfo.getSourcePageUrl().indexOf(MainApplication.ZhiBoUrlList.get(i)) == 0) {
                        videoInfo.setZhibo(true);
                        break;
                    }
                }
            }
        }

        //针对直播
        if(videoInfo.getZhibo()!=null && videoInfo.getZhibo()) {
            //视频信息更新
            List<PlayViewLogBean> playViewLogBeanList = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder()
                    .where(PlayViewLogBeanDao.Properties.Url.eq(vurl))
                    .limit(1)
                    .list();
            // For live streams, an existing history row gets the updated JSON, so reopening from
            // history keeps the live flag.
            if (playViewLogBeanList.size() > 0) {
                playViewLogBeanList.get(0).setVjson(gson.toJson(videoInfo));
                DbHelper.getDaoSession().getPlayViewLogBeanDao().update(playViewLogBeanList.get(0));
            }

            //针对直播使用ijk播放器
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
            // The player and cache factories are global settings read when the player is built in
            // initVideoBuilderMode, so this choice must come first. Live uses Ijk with no cache,
            // m3u8 uses Exo with the Exo cache only when remote, and everything else uses Ijk with
            // the proxy cache.
            CacheFactory.setCacheManager(null);

        } else if (FunCommon.getInstance().get_url_houzhui(vurl).equals("m3u8")) {

            //m3u8视频使用exo播放器
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            //本地资源不需要设置缓存管理器
            if(!is_local) {
                // For local m3u8, no cache manager is set here, so the factory keeps whatever an
                // earlier call left.
                CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
            }

        } else {
            // The proxy cache pairs with setCacheWithPlay(true) in getGSYVideoOptionBuilder.
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
            CacheFactory.setCacheManager(ProxyCacheManager.class);
        }

        //重新获取下一集信息数据
        List<ItemListBean> itemListBeanList = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                .where(ItemListBeanDao.Properties.Url.eq(this.videoInfo.getSourcePageUrl()))
                .orderDesc(ItemListBeanDao.Properties.Auto_id)
                .list();
        // The newest ItemListBean whose page URL matches the current source page identifies the
        // series by its sourceurl and sourcejiekou, and its auto_id marks the current episode.
        if (itemListBeanList.size() > 0) {
            //取得选集
            String sourceurl = itemListBeanList.get(0).getSourceurl();
            String sourcejiekou = itemListBeanList.get(0).getSourcejiekou();
            Long cur_auto_id = itemListBeanList.get(0).getAuto_id();
            // The full episode list is kept in insertion order (ascending auto_id) for the
            // selection grid.
            itemListBeanList_select = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                    .where(ItemListBeanDao.Properties.Sourceurl.eq(sourceurl),
                            ItemListBeanDao.Properties.Sourcejiekou.eq(sourcejiekou))
                    .orderAsc(ItemListBeanDao.Properties.Auto_id)
                    .list();

            //标题是否按正序排列
            Boolean is_def_paixu = true;
            // The list counts as ascending unless bijiaoStringNumBig returns 1 for some adjacent
            // pair (title i against title i+1). Lists with 0 or 1 items stay ascending.
            if (itemListBeanList_select.size() >= 2) {
                for (int i = 0; i < itemListBeanList_select.size() - 1; i++) {
                    if (FunCommon.bijiaoStringNumBig(itemListBeanList_select.get(i).getTitle(), itemListBeanList_select.get(i + 1).getTitle()) == 1) {
                        is_def_paixu = false;
                        break;
                    }
                }
            }
            // Ascending lists take the smallest auto_id above the current one; otherwise the
            // largest below it. With ids 10, 11, 12 and current 11, that gives 12 in ascending
            // order and 10 in the other case.
            if (is_def_paixu) {
                //取得下一集
                itemListBeanList = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                        .where(ItemListBeanDao.Properties.Sourceurl.eq(sourceurl),
                                ItemListBeanDao.Properties.Sourcejiekou.eq(sourcejiekou),
                                ItemListBeanDao.Properties.Auto_id.gt(cur_auto_id))
                        .orderAsc(ItemListBeanDao.Properties.Auto_id)
                        .list();
                if (itemListBeanList.size() > 0) {
                    next_video_url = itemListBeanList.get(0).getUrl();
                }
            } else {
                //取得下一集
                itemListBeanList = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder()
                        .where(ItemListBeanDao.Properties.Sourceurl.eq(sourceurl),
                                ItemListBeanDao.Properties.Sourcejiekou.eq(sourcejiekou),
                                ItemListBeanDao.Properties.Auto_id.lt(cur_auto_id))
                        .orderDesc(ItemListBeanDao.Properties.Auto_id)
                        .list();
                if (itemListBeanList.size() > 0) {
                    next_video_url = itemListBeanList.get(0).getUrl();
                }
            }
        }

        // The icons are set before initVideoBuilderMode, which applies getGSYVideoOptionBuilder()
        // with the final vurl and vname to the player.
        getGSYVideoPlayer().setEnlargeImageRes(R.mipmap.video_fullscreen_img);
        getGSYVideoPlayer().setShrinkImageRes(R.mipmap.video_fullscreen_exit_img);
        // init_bingevent runs after this, so the progress listener and callback it attaches are
        // set after the builder options.
        initVideoBuilderMode();

        //记录视频播放日志
        playViewLogBean = new PlayViewLogBean();

        //当前网站用流量观看提示
        if(!is_local && !MainApplication.isWifi(mActivity))
            EventBus.getDefault().post(new ShowToastMessageEvent("当前手机流量上网，注意流量消耗"));

        //显示虚拟按键
        if (getGSYVideoPlayer()==detailPlayer) {
            // The navigation keys are shown for the portrait player and hidden while the
            // fullscreen player is current.
            CommonUtil.showNavKey(mActivity, 1);
        } else {
            CommonUtil.hideNavKey(mActivity);
        }

        //初始化事件联动
        init_bingevent();

        //自动添加大屏
        if(auto_bigscreen)
        {
            // The big-screen path skips goto_play, so no history row is written and nothing starts
            // playing here.
            set_big_screen();
            auto_bigscreen=false;
        }
        else
        {
            //继续播放
            goto_play(play_state,last_play_position);
        }

    }

    /**
     * 继续播放
     * @param play_state
     * @param last_play_position
     */
    public void goto_play(String play_state,Long last_play_position) {

        //添加播放记录
        List<PlayViewLogBean> playViewLogBeanList = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder()
                .where(PlayViewLogBeanDao.Properties.Url.eq(vurl))
                .limit(1)
                .list();
        // History is keyed by vurl, which may now be a local file URL. An existing row only gets a
        // fresh timestamp; a new row stores the title, URL, type 1 and the last JSON.
        if (playViewLogBeanList.size() > 0) {
            //有记录，更新就好了
            playViewLogBeanList.get(0).setDatatime(System.currentTimeMillis());
            DbHelper.getDaoSession().getPlayViewLogBeanDao().update(playViewLogBeanList.get(0));
        } else {
            //记录播放记录
            PlayViewLogBean playViewLogBean = new PlayViewLogBean();
            playViewLogBean.setTitle(vname);
            playViewLogBean.setUrl(vurl);
            playViewLogBean.setType(1);
            playViewLogBean.setVjson(Old_VinfoJson);
            playViewLogBean.setDatatime(System.currentTimeMillis());
            DbHelper.getDaoSession().getPlayViewLogBeanDao().insert(playViewLogBean);
        }

        // Live streams always start at the live point, whatever was stored.
        if(videoInfo.getZhibo()!=null && videoInfo.getZhibo())
        {
            //直播了，进度就不需要了
            getGSYVideoPlayer().setSeekOnStart(0);
        }
        else if (last_play_position <= 0) {
            //读取播放记录
            try {
                // A caller position of 0 or less means "restore the saved position". If the
                // history list was empty before this call, get(0) throws and the catch starts from
                // the beginning.
                if (playViewLogBeanList.get(0).getCurrentPosition() > 0) {
                    getGSYVideoPlayer().setSeekOnStart(playViewLogBeanList.get(0).getCurrentPosition());
                }
            } catch (Exception e) {
                //不需要进度恢复了
            }
        } else {
            //使用指定数据
            getGSYVideoPlayer().setSeekOnStart(last_play_position);//从指定进度开始播放
        }

        // The 500 ms delay lets the player rebuilt in init_play settle before starting. Both
        // branches start loading; "pause" sets begin_play to false so onPrepared pauses once the
        // stream is ready.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始播放
                if (play_state.equals("play")) {
                    getGSYVideoPlayer().initUIState();
                    // The tag combines the current time, the URL's MD5 and the URL, so each start
                    // gets a distinct tag.
                    getGSYVideoPlayer().setPlayTag(System.currentTimeMillis() + MD5.md5(vurl) + vurl);
                    getGSYVideoPlayer().startPlayLogic();
                    set_bs_set(beisu_speed);
                }
                //暂停播放
                else if (play_state.equals("pause")) {
                    getGSYVideoPlayer().initUIState();
                    getGSYVideoPlayer().setPlayTag(System.currentTimeMillis() + MD5.md5(vurl) + vurl);
                    getGSYVideoPlayer().startPlayLogic();
                    // Any play_state other than "play" or "pause" leaves the player idle.
                    begin_play = false;
                }
            }
        }, 500);


    }

    //记录播放位置并保存
    public void save_jd(Long last_play_position) {
        // Writes the position into the history row for the current vurl only. With no row nothing
        // is stored, and any database exception is ignored.
        try {
            List<PlayViewLogBean> playViewLogBeanList = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder()
                    .where(PlayViewLogBeanDao.Properties.Url.eq(vurl))
                    .limit(1)
                    .list();
            if (playViewLogBeanList.size() > 0) {
                // The row is read again and kept in playViewLogBean, then its CurrentPosition is
                // updated in place.
                playViewLogBean = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder()
                        .where(PlayViewLogBeanDao.Properties.Url.eq(vurl))
                        .limit(1)
                        .list().get(0);
                playViewLogBean.setCurrentPosition(last_play_position);
                DbHelper.getDaoSession().getPlayViewLogBeanDao().update(playViewLogBean);
            }
        } catch (Exception e) {
        }
    }


    //关闭自身
    public void set_tv_close() {
        // Zeroing this entry is what makes the progress listener pause playback if a tick arrives
        // before the activity is gone.
        MainApplication.APPSingleList.put(this, 0L);
        finish();
    }

    @Override
    //返回键关闭播放窗口
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed, so it too leaves fullscreen first and only
        // closes the screen from portrait.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Restores portrait orientation first. If a full-window player was open, closing it
        // consumes the back press; otherwise the screen closes.
        if (this.orientationUtils != null) {
            this.orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        //返回关闭自己
        set_tv_close();
    }

    //获取图片广告
    public void get_img_ad() {
        // Fetches the image-ad descriptor on an IO thread and handles it on the main thread. A
        // sign of "ok" shows the image, title and click target; any other sign, or an error, hides
        // the ad bar.
        RuleModel.getInstance().gethtml(AppConstant.item_play_url, "utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Gson gson = new Gson();
                        BaseData sourceinfo = gson.fromJson(s, new TypeToken<BaseData>() {
                        }.getType());
                        //输出体信息
                        if (sourceinfo.getSign().equals("ok")) {
                            getGSYVideoPlayer().findViewById(R.id.ad_img).setVisibility(View.VISIBLE);
                            // The body is untyped after the first parse, so it is serialized and
                            // parsed again as BaseData to read img and title.
                            String body_json = gson.toJson(sourceinfo.getBody());
                            BaseData body = gson.fromJson(body_json, new TypeToken<BaseData>() {
                            }.getType());
                            ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.ad_img)).setUrlImage(body.getImg(), true);
                            ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.ad_img_title)).setText(body.getTitle());
                            getGSYVideoPlayer().findViewById(R.id.ad_img).setOnClickListener(view -> {
                                OpenActHelper.getInstance(mActivity).openAct(body);
                            });
                            // The ad container is shown only after the image, title and click
                            // handler are set.
                            getGSYVideoPlayer().findViewById(R.id.my_ad_rala).setVisibility(View.VISIBLE);
                        } else {
                            getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only hide the ad bar. Playback is not
                        // affected.
                        getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //暂停所有视频
    public void VideoPause_all() {
        //暂停视频播放
        detailPlayer.onVideoPause();
        // The fullscreen player exists only after fullscreen has been entered once.
        if (gsyVideoPlayerFull != null) {
            gsyVideoPlayerFull.onVideoPause();
        }
    }

    //下载此视频
    public void down_this_video(){
        // Local playback just opens the download center. Otherwise the stream URL is checked
        // against download records. A record whose file still exists blocks a new download; a
        // record whose file is gone is deleted, and the download is queued again.
        try {
            if (is_local) {
                //已经是本地播放，进入下载管理
                Intent intent = new Intent(mActivity, DownloadCenterActivity.class);
                // REORDER_TO_FRONT brings an existing download-center instance forward instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
                mActivity.startActivity(intent);
                return;
            }

            Boolean can_download = true;
            List<VideoInfoBean> videoInfoBeanList = DbHelper.getDaoSession().getVideoInfoBeanDao()
                    .queryBuilder()
                    .where(VideoInfoBeanDao.Properties.Url.eq(videoInfo.getUrl()))
                    .list();

            // No record means the video has never been queued, so it can be downloaded.
            if (videoInfoBeanList.size() == 0) {
                //没有记录，可以下载
                can_download = true;
            } else {
                //判断是否存在过
                String filePath = videoInfoBeanList.get(0).getLocalPath();
                // The file named in the first matching record decides whether a download already
                // exists on disk.
                if (new File(filePath).exists()) {
                    can_download = false;
                } else {
                    //不存在则删除记录
                    can_download = true;
                    // Every record for this URL is removed, so add_down_task below starts from a
                    // clean state.
                    DbHelper.getDaoSession().getVideoInfoBeanDao()
                            .queryBuilder()
                            .where(VideoInfoBeanDao.Properties.Url.eq(videoInfo.getUrl()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }


            if (can_download) {

                // The task is queued through the main screen's static activity reference, then the
                // download center is opened.
                IndexActivity.mActivity.add_down_task(videoInfo);

                EventBus.getDefault().post(new ShowToastMessageEvent("添加下载成功！"));

                //进入下载管理
                Intent intent = new Intent(mActivity, DownloadCenterActivity.class);
                // Both the queued and the already-existing outcomes end in the download center.
                mActivity.startActivity(intent);

            } else {
                EventBus.getDefault().post(new ShowToastMessageEvent("文件已经存在！"));
                //进入下载管理
                Intent intent = new Intent(mActivity, DownloadCenterActivity.class);
                mActivity.startActivity(intent);
                return;
            }

        } catch (Exception e) {
            EventBus.getDefault().post(new ShowToastMessageEvent("添加下载失败，系统异常！"));
        }
    }

    //边下边播
    public void down_and_play_video(){
        // Starts an m3u8 download and switches playback to the local copy once enough segments
        // exist. A background thread polls the download folder every 2 s and reports through
        // EventBus, because the dialog and player must be touched on the main thread.
        try {
            if (is_local) {
                EventBus.getDefault().post(new ShowToastMessageEvent("已经是本地播放啦！"));
                return;
            }

            //仅支持m3u8格式
            if (videoInfo.getVideoFormat().getName().equals("m3u8")) {
                // Playback pauses while buffering, and the rest of the record check matches
                // down_this_video.
                getGSYVideoPlayer().onVideoPause();

                Boolean can_download = true;
                List<VideoInfoBean> videoInfoBeanList = DbHelper.getDaoSession().getVideoInfoBeanDao()
                        .queryBuilder()
                        .where(VideoInfoBeanDao.Properties.Url.eq(videoInfo.getUrl()))
                        .list();

                if (videoInfoBeanList.size() == 0) {
                    //没有记录，可以下载
                    can_download = true;
                } else {
                    //判断是否存在过
                    String filePath = videoInfoBeanList.get(0).getLocalPath();
                    if (new File(filePath).exists()) {
                        can_download = false;
                    } else {
                        //不存在则删除记录
                        can_download = true;
                        DbHelper.getDaoSession().getVideoInfoBeanDao()
                                .queryBuilder()
                                .where(VideoInfoBeanDao.Properties.Url.eq(videoInfo.getUrl()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                }

                // An existing downloaded file is reused without queuing a new task.
                if (can_download) {
                    IndexActivity.mActivity.add_down_task(videoInfo);
                }

                //缓冲提示框
                tipLoadDialog = new TipLoadDialog(this);
                // The dialog doubles as the cancel control: closing it ends the polling loop on
                // its next pass.
                tipLoadDialog.setMsgAndType("缓冲中...（0%）", 1).show();

                // The records are read after add_down_task so the new row is included. If the list
                // is empty, get(0) in the thread throws and the "start failed" toast is posted.
                List<VideoInfoBean> downVideoInfoBeanList = DbHelper.getDaoSession().getVideoInfoBeanDao()
                        .queryBuilder()
                        .where(VideoInfoBeanDao.Properties.Url.eq(videoInfo.getUrl()))
                        .list();

                //等待缓冲足够的分片后再播放
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String localPath = downVideoInfoBeanList.get(0).getLocalPath();
                            String last_tip = "0";
                            int file_num = 0;
                            int check_count = 0;
                            boolean can_play = false;
                            // Each pass checks three things in order: the ready threshold,
                            // cancellation and failure. Then it sleeps 2 s and counts the files
                            // again. The first pass always sleeps, because file_num starts at 0.
                            while (true) {
                                // Ready needs more than twice the download thread count. With 3
                                // threads, the threshold is 6, so 7 files are needed.
                                if (file_num > MainApplication.appConfig.m3U8DownloadThreadNum * 2) {
                                    can_play = true;
                                    break;
                                }
                                // A dismissed dialog is treated as the user cancelling.
                                if (!tipLoadDialog.isShowing()) {
                                    //提示框已关闭，取消边下边播
                                    Log.e("debuglxl", "没有显示");
                                    EventBus.getDefault().post(new ShowToastMessageEvent("已取消边下边播！"));
                                    break;
                                }
                                Log.e("debuglxl", "在显示");
                                // A negative count from getFiles is treated as failure.
                                if (file_num <= -1) {
                                    EventBus.getDefault().post(new ChangeTipLoadDialogEvent(""));
                                    EventBus.getDefault().post(new ShowToastMessageEvent("边下边播失败，请重试！"));
                                    break;
                                }
                                try {
                                    sleep(2000);
                                } catch (Exception e) {
                                }
                                // The file count is the only progress measure this loop uses.
                                file_num = FunCommon.getInstance().getFiles(localPath);
                                check_count++;
                                // 15 checks at 2 s each give up after about 30 s. The download
                                // keeps running, and the user is sent to the download center.
                                if (check_count >= 15) {
                                    //等待超时，进入下载管理
                                    Intent intent = new Intent(mActivity, DownloadCenterActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
                                    mActivity.startActivity(intent);
                                    EventBus.getDefault().post(new ChangeTipLoadDialogEvent(""));
                                    EventBus.getDefault().post(new ShowToastMessageEvent("网络不太好，建议缓存久点再来播放！"));
                                    break;
                                }
                                // Example with 3 threads: 4 files give 4*100/6 = 66 percent. The
                                // value is capped at 100.
                                int percent = file_num * 100 / (MainApplication.appConfig.m3U8DownloadThreadNum * 2);
                                if (percent > 100) {
                                    percent = 100;
                                }
                                String tip = "缓冲中...（" + percent + "%）";
                                // Only a changed label is posted, to avoid sending one event per
                                // pass.
                                if (!last_tip.equals(tip)) {
                                    EventBus.getDefault().post(new ChangeTipLoadDialogEvent(tip));
                                    last_tip = tip;
                                }
                            }
                            // Playback switches only on success. onChangeLocalPlay_bxbb receives
                            // the local URL, title and source page URL on the main thread.
                            if (can_play) {
                                //切换到本地文件播放
                                EventBus.getDefault().post(new ChangeVideoInfoBxbbEvent(
                                        downVideoInfoBeanList.get(0).getLocalUrl(),
                                        downVideoInfoBeanList.get(0).getSourcePageTitle(),
                                        downVideoInfoBeanList.get(0).getSourcePageUrl()));
                            }
                        } catch (Exception e) {
                            // Any exception in the thread closes the dialog and reports that the
                            // start failed.
                            EventBus.getDefault().post(new ChangeTipLoadDialogEvent(""));
                            EventBus.getDefault().post(new ShowToastMessageEvent("边下边播启动失败!"));
                        }
                    }
                }.start();
            } else {
                EventBus.getDefault().post(new ShowToastMessageEvent("暂时不支持当前格式！"));
            }
        } catch (Exception e) {
            // Any exception before the thread starts, such as a null video format, reaches this
            // toast.
            EventBus.getDefault().post(new ShowToastMessageEvent("添加下载失败，系统异常！"));
        }
    }


    //回调
    public void player_callback() {
        /*****************
         * 播放进度反馈
         ****************/
        gsyVideoProgressListener = new GSYVideoProgressListener() {
            // Stores the latest position and duration, then refreshes the ad bar on every tick.
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                last_play_position = currentPosition;
                mduration = duration;

                //广告界面
                from_state_show_ad();

                //看是否需要暂停
                if (getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PLAYING && MainApplication.APPSingleList.get(mActivity) <= 0) {
                    // Once set_tv_close has zeroed this screen's APPSingleList entry, a playing
                    // video is paused on the next tick.
                    getGSYVideoPlayer().onVideoPause();
                }

            }
        };

        /*****************
         * 视频播放错误、切换全屏回调
         ****************/
        videoAllCallBack = new VideoAllCallBack() {
            // While loading, controls stay up for 300000 ms (five minutes). onPrepared brings this
            // back to 30 seconds.
            @Override
            public void onStartPrepared(String s, Object... objects) {
                can_rotate=false;
                ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.txt_loading)).setText("加载中");
                from_state_show_ad();
                getGSYVideoPlayer().setDismissControlTime(300000);
                getGSYVideoPlayer().restartTimerTask();
            }

            @Override
            public void onPrepared(String s, Object... objects) {

                // isPlay is the base class's flag that playback has begun.
                isPlay=true;//已经播放了

                //可以旋转了
                can_rotate=true;

                //进入不播放，点击进入界面就暂停播放
                if(! begin_play) {
                    // Completes a "pause" start: the stream is ready, so it pauses once and the
                    // flag is re-armed for normal starts.
                    begin_play = true;
                    //暂停播放
                    getGSYVideoPlayer().onVideoPause();
                }

                ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.txt_loading)).setText("加载成功，开始缓冲...");
                from_state_show_ad();
                // restartTimerTask applies the new dismiss time right away.
                getGSYVideoPlayer().setDismissControlTime(30000);//自动隐藏工具条时间毫秒
                getGSYVideoPlayer().restartTimerTask();
            }

            @Override
            public void onClickStartError(String s, Object... objects) {

                // A failed start clears the saved position, so the next attempt starts from 0.
                last_play_position = 0;
                save_jd(last_play_position);
                EventBus.getDefault().post(new ShowToastMessageEvent("播放错误"));
            }

            @Override
            public void onClickStop(String s, Object... objects) {
                ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.txt_loading)).setText("暂停播放");
                // Pausing shows the ad bar again through from_state_show_ad.
                from_state_show_ad();
            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {
                ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.txt_loading)).setText("暂停播放");
                from_state_show_ad();
            }

            @Override
            public void onClickResume(String s, Object... objects) {
                // Resuming hides the ad bar through from_state_show_ad.
                from_state_show_ad();
            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {
                from_state_show_ad();
            }

            // Live streams reload right away. On-demand video has its saved position cleared, then
            // after 1 s reloads in "pause" mode at position 0 and shows "播放完成".
            @Override
            public void onAutoComplete(String s, Object... objects) {
                //完成则重头播放
                if(videoInfo.getZhibo()!=null && videoInfo.getZhibo())
                {
                    //如果是直播了，则继续播放
                    init_play("play", Old_VinfoJson,0L);
                }
                else {
                    //进度为0
                    save_jd(0L);
                    //设置进度从头开始
                    getGSYVideoPlayer().setSeekOnStart(0);
                    // The second init_play runs with the stored JSON, so the local-copy and
                    // episode lookups are repeated.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //暂停播放
                            init_play("pause", Old_VinfoJson,0L);
                            ((SuperTextView) getGSYVideoPlayer().findViewById(R.id.txt_loading)).setText("播放完成");
                            from_state_show_ad();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {
                // Keeping the full-window player, and flagging detailPlayer as fullscreen, makes
                // getGSYVideoPlayer return the new player before init_bingevent rebinds the
                // controls on it.
                gsyVideoPlayerFull = detailPlayer.getFullWindowPlayer();
                getGSYVideoPlayer().setRotateViewAuto(false);
                detailPlayer.setIfCurrentIsFullscreen(true);
                detailPlayer.setRotateViewAuto(false);
                gsyVideoPlayerFull.setRotateViewAuto(false);

                //绑定事件
                init_bingevent();

                // Fullscreen hides the navigation keys and shows the lock button.
                CommonUtil.hideNavKey(mActivity);

                //显示锁屏
                gsyVideoPlayerFull.setNeedLockFull(true);
                gsyVideoPlayerFull.findViewById(R.id.lock_screen).setVisibility(View.VISIBLE);
                // Global flag that other code can read to know a fullscreen player is showing.
                MainApplication.player_quanping=true;
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {

                // Clearing the flag first makes getGSYVideoPlayer return detailPlayer again, so
                // init_bingevent rebinds the portrait controls.
                detailPlayer.setIfCurrentIsFullscreen(false);
                init_bingevent();
                if (orientationUtils != null) {
                    // Returns the orientation helper to portrait before the nav keys and lock
                    // button are reset.
                    orientationUtils.backToProtVideo();
                }

                //显示虚拟按键
                CommonUtil.showNavKey(mActivity, 1);

                //隐藏锁屏
                gsyVideoPlayerFull.setNeedLockFull(false);
                // gsyVideoPlayerFull still points at the closed full-window player here, so its
                // lock controls are switched off.
                gsyVideoPlayerFull.findViewById(R.id.lock_screen).setVisibility(View.GONE);
                //切换为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Orientation is forced to portrait, and auto and system rotation stay off.
                orientationUtils.setEnable(false);
                orientationUtils.setRotateWithSystem(false);
                getGSYVideoPlayer().setRotateViewAuto(false);

                // Cleared together with the portrait reset.
                MainApplication.player_quanping=false;
            }

            // Every playback error clears the saved position and closes the screen. For local
            // files, a running download from the same source page changes the message and also
            // opens the download center.
            @Override
            public void onPlayError(String s, Object... objects) {
                //是否在下载列表中
                Boolean is_find = false;

                //本地视频，才判断是否在下载列表中
                if (is_local) {
                    // Matches download tasks by source page URL, because the local file URL
                    // differs from the page the task came from.
                    for (String key : MainApplication.downloadManager.getAllDownloadTaskMap().keySet()) {
                        if (videoInfo.getSourcePageUrl().equals(MainApplication.downloadManager.getAllDownloadTaskMap().get(key).getSourcePageUrl())) {
                            is_find = true;
                            break;
                        }
                    }
                }

                //不在下载列表中
                if (!is_find) {
                    // The plain error toast is used for remote streams and for local files with no
                    // matching download task.
                    EventBus.getDefault().post(new ShowToastMessageEvent("播放错误"));
                } else {
                    EventBus.getDefault().post(new ShowToastMessageEvent("播放错误，建议多下载一会儿再播放！"));
                    //进入下载管理
                    Intent intent = new Intent(mActivity, DownloadCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
                    mActivity.startActivity(intent);
                }
                //重置播放时间
                last_play_position = 0;
                // The position is saved as 0 before closing, so reopening starts from the
                // beginning.
                save_jd(last_play_position);
                //关闭自身
                set_tv_close();
            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {

            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }


            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }


            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }
        };
    }

    /**
     * Returns the fullscreen player only while detailPlayer is flagged fullscreen.
     * gsyVideoPlayerFull stays set after leaving fullscreen, so the flag is what decides.
     */
    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        if (gsyVideoPlayerFull != null && detailPlayer.isIfCurrentIsFullscreen()) {
            return (StandardGSYVideoPlayer) gsyVideoPlayerFull;
        }
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // vurl and vname are read when the builder is created, so it must be requested after
        // init_play has settled them. setSeekRatio(10) sets how strongly swipe gestures move the
        // position.
        return new GSYVideoOptionBuilder()
                .setUrl(vurl)
                .setCacheWithPlay(true)
                .setVideoTitle(vname)
                .setIsTouchWiget(true)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(true)
                .setRotateViewAuto(false)
                .setRotateWithSystem(false)
                .setSeekRatio(10);
    }

    /**
     * The fullscreen button's handler calls showFull itself, so nothing is needed here.
     */
    @Override
    public void clickForFullScreen() {

    }

    /**
     * Returning false keeps the detail screen from rotating on its own; rotation stays under the
     * explicit calls above.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }


    /**
     * Pauses the current player, marks the orientation helper and isPause, then releases all
     * players. After onStop, onStart rebuilds playback through init_play or goto_play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
        if (orientationUtils != null)
            orientationUtils.setIsPause(true);
        isPause = true;

        // 释放所有
        GSYVideoManager.releaseAllVideos();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whichever player getGSYVideoPlayer returns and clears the pause markers.
        getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
        if (orientationUtils != null)
            orientationUtils.setIsPause(false);
        isPause = false;

    }

    //切换为小屏播放
    @OnClick(R.id.small_window_this)
    public void set_small_window_this() {
        // The floating window is offset to half the width and a quarter of the height. On a
        // 1080x1920 display, that is the point (540, 480).
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //获取屏幕的宽和高
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Point loaction = new Point();
        //这里设置显示的位置（显示界面的左上角为原点）
        loaction.set(0, 0);
        int x = width / 2;
        int y = height / 4;
        //移动窗口显示位置
        loaction.offset(x, y);
        // The first boolean passed to showSmallVideo is false, and so is the second.
        detailPlayer.showSmallVideo(loaction, false, false);
    }

    //设置倍速效果
    public void set_bs_set(double beisu) {
        // The label reads "x1.5" or "x2.0" away from normal speed, and "倍速" at 1.0. beisu_speed is
        // set only after the player accepts the rate, so an exception keeps the old value.
        try {
            if (beisu != 1.0) {
                ((IconTextView) getGSYVideoPlayer().findViewById(R.id.beisu_this)).setText("x" + beisu);
            } else {
                ((IconTextView) getGSYVideoPlayer().findViewById(R.id.beisu_this)).setText("倍速");
            }
            getGSYVideoPlayer().setSpeedPlaying(Float.parseFloat("" + beisu), true);
            // Stored last, so a failed call leaves beisu_speed unchanged.
            beisu_speed=beisu;//记录下加速
        }catch ( Exception e){

        }
    }

    //根据状态显示广告
    //广告界面
    public void from_state_show_ad() {
        // Called from every progress tick and most playback callbacks, so the ad bar follows each
        // state change without its own listener.
        try {
            // Only ad types "1" and "2" are managed. The bar is hidden while playing and shown in
            // every other state. Missing config or views are ignored.
            if(MainApplication.APPConfigMap.get("ggad_play_ad_type").equals("1") || MainApplication.APPConfigMap.get("ggad_play_ad_type").equals("2"))
            {
                if (getGSYVideoPlayer().getCurrentState() == GSYVideoPlayer.STATE_PLAYING) {
                    //播放中，默认不显示
                    getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.GONE);
                } else {
                    //其他	默认显示广告条
                    getGSYVideoPlayer().findViewById(R.id.ggad_line).setVisibility(View.VISIBLE);
                }
            }
        }catch ( Exception e){

        }
    }

    //设置大屏播放
    public void set_big_screen(){
         // After 500 ms, serializes the current videoInfo, including the live flag and source page
         // URL set by init_play, and hands it to open_big_screen.
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 Gson gson = new Gson();
                 OpenActHelper.getInstance(mActivity).open_big_screen(gson.toJson(videoInfo));
             }
         },500);
    }

    /**
     * No handling is needed for pointer capture changes.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    }
