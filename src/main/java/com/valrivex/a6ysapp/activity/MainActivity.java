/*
 * Hosts an in-app browser that loads a start URL taken from the launching intent. Every resource
 * request and page start whose URL looks like media is queued in detectedTaskUrlQueue for a
 * VideoSniffer. That sniffer shares foundVideoInfoMap, and NewVideoItemDetectedEvent posts make
 * the bottom button and the NewItemAdapter list refresh. Plug rows read from the database on each
 * call decide which domains skip sniffing, which requests are blanked, which non-http schemes are
 * forwarded and which scripts are injected after a page finishes. WebView setup waits for the
 * storage permission: onStart calls requireAllPermissionForInit, which runs mainInit once. Cookies
 * for the current domain are saved to preferences in onStop and onDestroy, and setCookies replays
 * them before each load.
 */
package com.valrivex.a6ysapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.VideoSniffer;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.dao.CollectionBeanDao;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.entity.DetectedVideoInfo;
import com.valrivex.a6ysapp.entity.VideoFormat;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.AddNewDownloadTaskEvent;
import com.valrivex.a6ysapp.event.NewVideoItemDetectedEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.event.WebViewProgressUpdateEvent;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.util.JSInterface;
import com.valrivex.a6ysapp.util.VideoFormatUtil;
import com.valrivex.a6ysapp.util.ViewUtil;
import com.coorchice.library.SuperTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so a refused storage permission reaches
 * onPermissionsDenied. The library re-runs the method annotated with the same request code once
 * the permission is granted.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Set to this in onCreate so anonymous listeners and the adapter can pass the activity to
     * OpenActHelper.
     */
    public Activity mActivity;

    /**
     * Intent extra key for the start address. onCreate copies its value into HOME_URL and into
     * both currentUrl and currentTitle.
     */
    public static final String GOTOURL="GOTOURL";
    /**
     * Overwritten in onCreate by the GOTOURL extra before any load. mainInit checks its domain
     * against plug no-sniff lists, and initWebView loads it first.
     */
    public String  HOME_URL= "http://m.youku.com/";
    //关闭
    public static final String STOKCLOSE="STOKCLOSE";
    /**
     * Comes from the STOKCLOSE extra, and an empty extra becomes "0". Only "1" changes behaviour:
     * initWebView then allows media to play without a user gesture, and play_btn_click finishes
     * the activity after opening the player.
     */
    public String  stok_close= "0";

    public static final String DEFAULTTITLE="DEFAULTTITLE";//默认标题

    public FunCommon funCommon;

    @BindView(R.id.tv_back)
    IconTextView tvback;
    @BindView(R.id.tv_close)
    IconTextView tvclose;
    @BindView(R.id.icon_stop)
    IconTextView icon_stop;
    @BindView(R.id.icon_refresh)
    IconTextView icon_refresh;

    /**
     * Only stops the current load. icon_stop and icon_refresh are swapped back only in
     * onPageFinished.
     */
    @OnClick(R.id.icon_stop)
    public void set_icon_stop(){
        mainWebView.stopLoading();
    }

    /**
     * Finishes at once, ignoring WebView history, unlike tv_back, which steps back first.
     */
    @OnClick(R.id.tv_close)
     public void tvclose_onclick(View view){
        finish();
    }

    public static final int WRITE_EXTERNAL_STORAGE = 1001;

    /**
     * Found in initView but configured only in initWebView, after the permission is held. onStop
     * pauses it, requireAllPermissionForInit resumes it and onDestroy destroys it.
     */
    public WebView mainWebView;

    /**
     * These views are bound by findViewById in initView, but their listeners are attached only in
     * mainInit, so they do nothing until the storage permission is granted.
     */
    private View bottomNewItemButton;
    private ListView newItemListView;
    private View newItemPage, newItemPageMainView, newItemBottomCancelButton;

    private View searchInputPage, searchInputPageCancelButton;
    private TextView searchInput;

    /**
     * Stays null when a plug lists the start domain as no-sniff, which is why every call on it is
     * guarded by a null check.
     */
    private VideoSniffer videoSniffer;
    /**
     * shouldInterceptRequest, onPageStarted and shouldOverrideUrlLoading add DetectedVideoInfo
     * entries here. The same queue object is handed to the VideoSniffer built in mainInit.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();
    /**
     * Shared with VideoSniffer and NewItemAdapter. The synchronized wrapper locks single calls,
     * and prepareData holds the map's lock while copying it. Keys sort in String order, so
     * lastKey, used by the play and download buttons, returns the greatest key, not necessarily
     * the newest entry.
     */
    private SortedMap<String, VideoInfo> foundVideoInfoMap = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());
    /**
     * Both start as HOME_URL. onPageStarted resets both to the loading URL and onReceivedTitle
     * replaces the title, so the copy, favourite, history and DetectedVideoInfo records use the
     * page that started most recently.
     */
    private String currentTitle = "";
    private String currentUrl = "";


    /**
     * True while the new-item panel slide is running. hideNewItemPage returns at once while it is
     * set and clears it on every path that finishes.
     */
    private boolean pageAnimationLock = false;
    /**
     * Makes sure mainInit runs only once, although requireAllPermissionForInit runs on every
     * onStart.
     */
    private boolean initReady = false;
    private WebSettings webSettings;

    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView pageTitleView;


    //收藏操作
    @BindView(R.id.tv_shoucang)
    IconTextView tv_shoucang;

    /**
     * tv_shoucang and tv_shoucang_yes are kept so that exactly one is visible: the first when
     * currentUrl is not stored as a favourite, the second when it is.
     */
    @BindView(R.id.tv_shoucang_yes)
    IconTextView tv_shoucang_yes;

    // 播放提示
    @BindView(R.id.play_btn2)
    SuperTextView play_btn2;
    @BindView(R.id.clost_msg)
    IconTextView clost_msg;
    /**
     * Play hint panel. It is hidden by clost_msg and also when play_btn_click finds no sniffed
     * video.
     */
    @BindView(R.id.pagePlayHite)
    RelativeLayout pagePlayHite;
    @BindView(R.id.play_btn)
    SuperTextView play_btn;
    /**
     * Width is driven by layout weight in onWebViewProgressUpdateEvent, and the view is hidden at
     * 100 percent.
     */
    private View webViewProgressVIew;

    /**
     * Time in milliseconds of the last back press that was acted on. dispatchKeyEvent uses it to
     * drop presses that come within 1000 ms.
     */
    public Long last_click_time = 0L;

    @OnClick(R.id.clost_msg)
    public void clost_msg_click(View view){
        pagePlayHite.setVisibility(View.GONE);
    }

    /**
     * Stops sniffing before reloading, without clearing results. The next media-like URL seen in
     * shouldInterceptRequest or onPageStarted restarts the sniffer when stateSniffer returns
     * false.
     */
    @OnClick(R.id.bottomRefreshButton)
    public void set_bottomRefreshButton() {
        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
        }
        mainWebView.reload();
    }



    //跳转到离线版
    @OnClick(R.id.file_downing)
    public void setFileDowning(View view) {
        OpenActHelper.getInstance(mActivity).open_downing();
    }

    //跳转到离线版已完成
    @OnClick(R.id.file_downend)
    public void setfile_downend(View view) {
        OpenActHelper.getInstance(mActivity).open_downend();
    }

    /**
     * Opens the same in-progress download screen as file_downing.
     */
    @OnClick(R.id.DownBtn)
    public void set_DownBtn() {
        OpenActHelper.getInstance(mActivity).open_downing();
    }

    @OnClick(R.id.CopyBtn)
    public void set_CopyBtn(){
        // Copies currentUrl, which onPageStarted keeps up to date, and reports the outcome through
        // a ShowToastMessageEvent for whichever subscriber shows toasts.
        if(!currentUrl.isEmpty()){
            OpenActHelper.getInstance(mActivity).setClipboardManager(currentUrl);
            EventBus.getDefault().post(new ShowToastMessageEvent("链接复制成功！"));
        }else{
            EventBus.getDefault().post(new ShowToastMessageEvent("复制失败，当前链接为空！"));
        }
    }
    //收藏操作
    @OnClick({R.id.tv_shoucang,R.id.tv_shoucang_yes})
    public void tv_shoucang_click(){
        //是否收藏
        Long   count=DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().where(CollectionBeanDao.Properties.Url.eq(currentUrl)).count();
        // A count of one or more means the page is a favourite, so this click removes it. The
        // delete query removes every row whose Url equals currentUrl, not just one.
        if(count>=1){
            //取消收藏
            DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().where(CollectionBeanDao.Properties.Url.eq(currentUrl)).buildDelete().executeDeleteWithoutDetachingEntities();
            tv_shoucang.setVisibility(View.VISIBLE);
            tv_shoucang_yes.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowToastMessageEvent("取消收藏成功"));
        }else{
            // Adds a favourite. When no title has arrived yet, the URL is used as the title, and
            // this fallback is also written back into currentTitle.
            CollectionBean  collectionBean=new CollectionBean();
            collectionBean.setBaseUrl("");
            collectionBean.setUrl(currentUrl);
            if(currentTitle.isEmpty()){
                currentTitle=currentUrl;
            }
            collectionBean.setTitle(currentTitle);
            DbHelper.getDaoSession().insertOrReplace(collectionBean);
            tv_shoucang.setVisibility(View.GONE);
            tv_shoucang_yes.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new ShowToastMessageEvent("收藏成功"));
        }
    }
    //初始化收藏状态
    public  void init_sc_state(){
        //收藏
        Long   count=DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().where(CollectionBeanDao.Properties.Url.eq(currentUrl)).count();
        // Called from onPageStarted so the favourite icon pair matches whether the new currentUrl
        // is stored.
        if(count>=1){
            tv_shoucang.setVisibility(View.GONE);
            tv_shoucang_yes.setVisibility(View.VISIBLE);
        }else{
            tv_shoucang.setVisibility(View.VISIBLE);
            tv_shoucang_yes.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the sniffer so the map stops changing, then opens the player with the entry under the
     * greatest key of foundVideoInfoMap. The entry is serialised with Gson into a BaseData of
     * click type play_video with memo "1". With an empty map, the button and hint are hidden and a
     * toast is posted instead.
     */
    @OnClick({R.id.play_btn2,R.id.play_btn})
    public void play_btn_click(){
        if (foundVideoInfoMap.size() > 0) {
            if (videoSniffer != null) {
                videoSniffer.stopSniffer();
            }
            // 播放最后嗅探到的视频
            VideoInfo videoInfo = foundVideoInfoMap.get(foundVideoInfoMap.lastKey());
            Gson gson = new Gson();
            BaseData baseData = new BaseData();
            baseData.setClick_type("play_video");
            baseData.setClick_memo("1");
            baseData.setClick_value(gson.toJson(videoInfo));
            OpenActHelper.getInstance(mActivity).openAct(baseData);
            // With STOKCLOSE "1" the browser closes after handing off to the player, so leaving
            // the player does not return to this page.
            if (stok_close.equals("1")) {
                finish();
            }
        }else{
            play_btn2.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowToastMessageEvent("视频不存在，请刷新重试！"));
            pagePlayHite.setVisibility(View.GONE);
        }
    }

    //通知下载
    @OnClick(R.id.down_btn)
    public void set_down_btn(){
        // The early return is needed because lastKey throws NoSuchElementException on an empty
        // sorted map.
        if (foundVideoInfoMap.isEmpty()) {
            EventBus.getDefault().post(new ShowToastMessageEvent("视频不存在，请刷新重试！"));
            return;
        }
        VideoInfo videoInfo = foundVideoInfoMap.get(foundVideoInfoMap.lastKey());
        // This class only posts the download event; whichever subscriber handles
        // AddNewDownloadTaskEvent does the work, and then the in-progress download screen opens.
        EventBus.getDefault().post(new AddNewDownloadTaskEvent(videoInfo));
        EventBus.getDefault().post(new ShowToastMessageEvent("下载任务添加成功"));
        OpenActHelper.getInstance(mActivity).open_downing();
    }

    @OnClick(R.id.tv_back)
    public void tvback_click(){
        // Shared by the title-bar back icon and the hardware back key through dispatchKeyEvent.
        // Results from the page being left are cleared only when a sniffer exists; with sniffing
        // turned off, the map is left as it is.
        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
            foundVideoInfoMap.clear();
        }
        // With no history left, back closes the activity instead of navigating.
        if (!mainWebView.canGoBack()) {
            finish();
            return;
        }
        mainWebView.goBack();
    }


    /**
     * 返回上一页
     */
    @OnClick(R.id.BackBtn)
    public void set_BackBtn(){
        // Same steps as tvback_click, for the bottom-bar back button.
        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
            foundVideoInfoMap.clear();
        }
        if (!mainWebView.canGoBack()) {
            //没有上一页，退出
            finish();
            return;
        }
        mainWebView.goBack();
    }

    /**
     * 返回下一页
     */
    @OnClick(R.id.ForwarBtn)
    public void set_ForwarBtn(){
        // Clears sniffed results the way back does. With no forward history, it only posts a toast
        // and the page stays.
        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
            foundVideoInfoMap.clear();
        }
        if (!mainWebView.canGoForward()) {
            //没有下一页
            EventBus.getDefault().post(new ShowToastMessageEvent("前面没有了内容"));
            return;
        }

        mainWebView.goForward();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and up events of the back key, so onKeyDown and onBackPressed
        // never act on it. A down event is acted on only when more than 1000 ms have passed since
        // the last accepted one. For example, presses at 0, 600 and 1200 ms give two back steps,
        // because the ignored press does not update last_click_time.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(System.currentTimeMillis()-last_click_time>1000) {
                last_click_time=System.currentTimeMillis();
                tvback_click();
            }
            return true;
        }else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Also reports the back key as handled here, matching dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife binds the annotated fields and @OnClick methods; the other views are found
        // in initView.
        ButterKnife.bind(this);

        mActivity=this;
        funCommon=new FunCommon();

        // Records this instance and its creation time in MainApplication.APPSingleList. onStart
        // later passes the activity to open_APPSingleList.
        MainApplication.APPSingleList.put(this,System.currentTimeMillis());

        //声明URL
        HOME_URL=getIntent().getStringExtra(GOTOURL);
        // Both start as the launch URL so copy and favourite work before the first page event
        // arrives.
        currentUrl = currentTitle = HOME_URL;
        stok_close=getIntent().getStringExtra(STOKCLOSE);
        if(stok_close.isEmpty()){
            stok_close="0";
        }

        // Only views are looked up here; WebView setup waits for the permission check that onStart
        // triggers.
        initView();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied and, after a grant, re-runs the method annotated with this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void requireAllPermissionForInit() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (!initReady) {
                mainInit();
                initReady = true;
            }
            if(mainWebView!=null) {
                mainWebView.resumeTimers();
                mainWebView.onResume();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "下载需要读写外部存储权限", WRITE_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission the user refused permanently can no longer be requested, so this branch
        // offers the app settings screen. The other branch retries the request through
        // requireAllPermissionForInit. Both dialogs can finish the activity.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ViewUtil.openConfirmDialog(this,
                    "必需权限",
                    "没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限",
                    "去设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's system details page through a package URI built
                            // from getPackageName.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null)));
                        }
                    },
                    "退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            ViewUtil.openConfirmDialog(this,
                    "必需权限",
                    "没有该权限，此应用程序可能无法正常工作。",
                    "再试一次",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requireAllPermissionForInit();
                        }
                    },
                    "退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Binds the plain view fields that ButterKnife does not handle. It must run before mainInit,
     * which attaches listeners to these fields.
     */
    private void initView() {
        mainWebView = findViewById(R.id.mainWebView);
        bottomNewItemButton = findViewById(R.id.bottomNewItemButton);
        newItemListView = findViewById(R.id.newItemListView);
        newItemPage = findViewById(R.id.newItemPage);
        newItemPageMainView = findViewById(R.id.newItemPageMainView);
        newItemBottomCancelButton = findViewById(R.id.newItemBottomCancelButton);
        searchInputPage = findViewById(R.id.searchInputPage);
        searchInputPageCancelButton = findViewById(R.id.searchInputPageCancelButton);
        searchInput = findViewById(R.id.searchInput);
        webViewProgressVIew = findViewById(R.id.webViewProgressVIew);
    }

    /**
     * Order: configure and load the WebView, wire the new-item button, create the sniffer unless a
     * plug excludes the start domain, attach the adapter, then wire the search overlay.
     */
    private void mainInit() {
        initWebView();

        bottomNewItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the result panel only when there is something to show, after refreshing
                // the adapter's snapshot so the list matches the map.
                if (foundVideoInfoMap.isEmpty()) return;
                ((NewItemAdapter) newItemListView.getAdapter()).notifyDataSetChanged();
                hideNewItemPage(false);
            }
        });

        bottomNewItemButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press discards all sniffed results and switches the button back to its
                // empty look.
                foundVideoInfoMap.clear();
                refreshNewItemButtonStatus();
                return true;
            }
        });

        // 插件配置了不嗅探的域名时，不启动采集器
        Boolean  start_sniffer=true;
        // Active plugs (Youxiao equal to 1) that have a no-sniff list, newest Auto_id first. Each
        // list is split on newlines, and a line matches when it appears as a substring of
        // HOME_URL's domain. For example, the line example.com matches the domain m.example.com.
        // break leaves only the inner loop, but once start_sniffer is false it stays false.
        List<PlugBean> list_plugbean=  DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.No_xiutan.isNotNull()  ,PlugBeanDao.Properties.Youxiao.eq(1)).orderDesc(PlugBeanDao.Properties.Auto_id).list();
        for(PlugBean plugBean:list_plugbean){
            if(!plugBean.getNo_xiutan().isEmpty()){
                String  no_xiutans[]=plugBean.getNo_xiutan().split("\n");
                for(String str_no_xiutan:no_xiutans){
                    // Strips the carriage returns left by CRLF line endings so they do not stop
                    // the substring match.
                    String no_xiutan_domain=str_no_xiutan.replace("\r","").replace("\n","");
                    if(!no_xiutan_domain.isEmpty() && FunCommon.getInstance().GetDomain(HOME_URL).indexOf(no_xiutan_domain)>=0){
                        start_sniffer=false;
                        break;
                    }
                }
            }
        }
        // When sniffing is skipped, videoSniffer stays null and every later sniffer call is
        // bypassed by its null check.
        if(start_sniffer){
            //初始化采集器
            videoSniffer = new VideoSniffer(detectedTaskUrlQueue, foundVideoInfoMap, MainApplication.appConfig.videoSnifferThreadNum, MainApplication.appConfig.videoSnifferRetryCountOnFail);
        }

        // The adapter holds the same map instance that the sniffer is given, and copies it on each
        // notify.
        newItemListView.setAdapter(new NewItemAdapter(this, foundVideoInfoMap));

        newItemBottomCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNewItemPage(true);
            }
        });
        searchInputPageCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchPage(true);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME Go action or an Enter key. The event is null for plain IME
                // actions, which is why it is null-checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Short aliases typed as the whole input are replaced with fixed start URLs.
                    // Any other text goes to loadOrSearch as typed, and the overlay closes either
                    // way.
                    Map<String, String> partLogo_url = new HashMap<>();
                    partLogo_url.put("tbl", "https://tumblr.com/");
                    partLogo_url.put("avp", "http://www.avpapa.co/");
                    partLogo_url.put("ytb", "https://www.youtube.com/");
                    partLogo_url.put("5s", "http://dy.lol5s.com/");
                    partLogo_url.put("sm", "http://wap.smdyy.cc/");
                    if(partLogo_url.containsKey(v.getText().toString())){
                        loadOrSearch(partLogo_url.get(v.getText().toString()));
                    }else{
                        loadOrSearch(v.getText().toString());
                    }
                    hideSearchPage(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void initWebView(){
        // Settings are applied both through the webSettings field and through repeated getSettings
        // calls on the same WebView. Both reach the same settings object, so the duplicated calls
        // set the same values twice.
        webSettings = mainWebView.getSettings();

        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//设置是否支持缩放功能
        webSettings.setAppCacheEnabled(true);//启用或禁用应用程序缓存api(HTML5称为AppCache)
        webSettings.setDomStorageEnabled(true);//启用或禁用DOM存储api默认为false
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局算法

        mainWebView.getSettings().setDomStorageEnabled(true);//开启DOM存储
        // Pages are always fetched from the network, not from the HTTP cache.
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.getSettings().setDatabaseEnabled(true);
        mainWebView.getSettings().setAppCacheEnabled(true);//启用或禁用应用程序缓存api(HTML5称为AppCache)
        mainWebView.getSettings().setAllowFileAccess(true);//启用WebView内的文件访问
        // Pages loaded from file URLs may not read other files or other origins, while plain file
        // access stays on.
        mainWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mainWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // setAcceptThirdPartyCookies exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mainWebView, true);
        }
        mainWebView.requestFocus();//请求获得焦点
        mainWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mainWebView.setHorizontalScrollBarEnabled(false);//水平滚动条是否显示
        mainWebView.setVerticalScrollBarEnabled(false);//垂直

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");

        // setMediaPlaybackRequiresUserGesture exists from API 17. Autoplay is allowed only in the
        // STOKCLOSE "1" mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (stok_close.equals("1")) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);//自动播放
            } else {
                webSettings.setMediaPlaybackRequiresUserGesture(true);//手动播放
            }
        }
        mainWebView.setWebViewClient(new JLongWebViewClient());
        mainWebView.setWebChromeClient(new JLongWebChromeClient());

        // Page scripts, including plug scripts injected in onPageFinished, reach JSInterface
        // through the global object named android.
        mainWebView.addJavascriptInterface(new JSInterface(this, mainWebView), "android");

        mainWebView.requestFocus();
        // The first load goes through loadOrSearch, so saved cookies for HOME_URL's domain are set
        // before the request.
        loadOrSearch(HOME_URL);

    }

    private void loadOrSearch(String urlOrKeywords) {
        // Empty or null input is ignored. Otherwise saved cookies are replayed, and the title bar
        // and search box show the raw input until onReceivedTitle replaces the title.
        if (TextUtils.isEmpty(urlOrKeywords)) return;
        setCookies(urlOrKeywords);
        pageTitleView.setText(urlOrKeywords);
        searchInput.setText(urlOrKeywords);
        if (urlOrKeywords.startsWith("http")) {
            mainWebView.loadUrl(urlOrKeywords);
            return;
        }
        pageTitleView.setText(urlOrKeywords);
        // Other text is searched. For example, "cat videos" is encoded as UTF-8 to cat+videos and
        // appended to a fixed search query URL. If encoding threw, the query would be sent with an
        // empty word.
        String encodedKeywords = "";
        try {
            encodedKeywords = URLEncoder.encode(urlOrKeywords, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mainWebView.loadUrl("https://m.baidu.com/s?word=" + encodedKeywords);
    }

    @Override
    protected void onStart() {
        super.onStart();

        getDelegate().onStart();

        // Registers for EventBus before the permission check, so events posted during mainInit and
        // the first load reach this activity. Events posted after onStop unregisters are not
        // delivered here.
        EventBus.getDefault().register(this);
        requireAllPermissionForInit();

        MainApplication.open_APPSingleList(this);
    }

    @Override
    protected void onStop() {
        // Saves the cookie string for the current page's domain under "cookies_" plus that domain,
        // the key setCookies reads back. commit writes synchronously before the WebView is paused.
        String cookieStr = CookieManager.getInstance().getCookie(FunCommon.getInstance().GetDomain(mainWebView.getUrl()));
        SharedPreferences.Editor editor = getSharedPreferences("cookie",MODE_PRIVATE).edit();
        editor.putString("cookies_"+FunCommon.getInstance().GetDomain(mainWebView.getUrl()), cookieStr);
        editor.commit();//提交修改

        if (mainWebView != null) {
            mainWebView.pauseTimers();
            mainWebView.onPause();
        }

        // Stopping the sniffer here means it restarts only when a later media-like URL finds
        // stateSniffer false.
        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
        }

        EventBus.getDefault().unregister(this);
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        //Cookie存储
        String cookieStr = CookieManager.getInstance().getCookie(FunCommon.getInstance().GetDomain(mainWebView.getUrl()));
        SharedPreferences.Editor editor = getSharedPreferences("cookie",MODE_PRIVATE).edit();
        editor.putString("cookies_"+FunCommon.getInstance().GetDomain(mainWebView.getUrl()), cookieStr);
        editor.commit();//提交修改

        if (videoSniffer != null) {
            videoSniffer.stopSniffer();
        }

        if (mainWebView != null) {
            mainWebView.destroy();
        }

        super.onDestroy();

        getDelegate().onDestroy();
    }

    /**
     * Posted from code not in this class. MAIN thread mode runs this handler on the UI thread, so
     * it can switch the bottom button state and make the adapter copy the map again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVideoItemDetectedEvent(NewVideoItemDetectedEvent event) {
        refreshNewItemButtonStatus();
        ((NewItemAdapter) newItemListView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewProgressUpdateEvent(WebViewProgressUpdateEvent event) {
        // The bar is hidden at 100 and shown for any other value.
        int progress = event.getProgress();
        if (progress == 100) {
            webViewProgressVIew.setVisibility(View.INVISIBLE);
        } else {
            webViewProgressVIew.setVisibility(View.VISIBLE);
        }
        // The weight is progress/(100 − progress). For example, 25 gives 25/75 ≈ 0.33, which
        // beside a weight of 1 fills a quarter of the row. At 100 the divisor would be zero, so a
        // large constant is used instead.
        int t = 100 - progress;
        float utWeight = t > 0 ? (float) progress / t : 999999;
        webViewProgressVIew.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, utWeight));
    }

    private void refreshNewItemButtonStatus() {
        // The button counts as enabled exactly when the result map is not empty.
        updateBottomButtonStatus(bottomNewItemButton, !foundVideoInfoMap.isEmpty());
    }

    private void updateBottomButtonStatus(View bottomButton, boolean enable) {
        // Expects a ViewGroup with at least two children: child 0 is the idle look, child 1 the
        // active look, and exactly one is made visible. Any other view is left unchanged.
        if (!(bottomButton instanceof ViewGroup)) return;
        ViewGroup viewGroup = (ViewGroup) bottomButton;
        if (viewGroup.getChildCount() < 2) return;
        if (enable) {
            viewGroup.getChildAt(0).setVisibility(View.INVISIBLE);
            viewGroup.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
            viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    private void hideNewItemPage(boolean hide) {
        // hide true slides the panel out over 500 ms and sets it GONE at the end. hide false makes
        // it visible at the start of the slide in. A call that matches the current visibility
        // returns at once, releasing the lock so later calls are not blocked.
        if (pageAnimationLock) return;
        pageAnimationLock = true;
        if (hide) {
            if (newItemPage.getVisibility() != View.VISIBLE) {
                pageAnimationLock = false;
                return;
            }
            // Visibility changes in onEnd so the panel stays visible while it slides out.
            YoYo.with(Techniques.SlideOutDown).duration(500).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    newItemPage.setVisibility(View.GONE);
                    pageAnimationLock = false;
                }
            }).playOn(newItemPageMainView);
        } else {
            if (newItemPage.getVisibility() == View.VISIBLE) {
                pageAnimationLock = false;
                return;
            }
            YoYo.with(Techniques.SlideInUp).onStart(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    newItemPage.setVisibility(View.VISIBLE);
                }
            }).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    pageAnimationLock = false;
                }
            }).duration(500).playOn(newItemPageMainView);
        }

    }

    /**
     * Toggles the search overlay and keeps the soft keyboard in step with it. Hiding closes the
     * keyboard for the input's window; showing focuses the input and forces the keyboard open. A
     * call that matches the current state does nothing.
     */
    private void hideSearchPage(boolean hide) {
        if (hide) {
            if (searchInputPage.getVisibility() != View.VISIBLE) return;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            searchInputPage.setVisibility(View.GONE);
        } else {
            if (searchInputPage.getVisibility() == View.VISIBLE) return;
            searchInputPage.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * Passes page title and progress into the activity. Titles update currentTitle and write a
     * history row; progress is posted as a WebViewProgressUpdateEvent so
     * onWebViewProgressUpdateEvent can size the bar.
     */
    private class JLongWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            //网页的图标

            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user for each origin. The retain flag is false, so the answer applies to
            // this request only.
            ViewUtil.openConfirmDialog(MainActivity.this, "位置权限", origin + " 想要获取您的位置", "允许",
                    (dialog, which) -> callback.invoke(origin, true, false),
                    "拒绝", (dialog, which) -> callback.invoke(origin, false, false));
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //获取到页面标题
            super.onReceivedTitle(view, title);
            Log.d("MainActivity", "onReceivedTitle title=" + title);
            // Replaces the URL placeholder that onPageStarted set as the title.
            currentTitle = title;
            pageTitleView.setText(currentTitle);
            //新增浏览记录
            PlayViewLogBean playViewLogBean = new PlayViewLogBean();
            // History row of type 2, using the WebView's title and the URL from the last
            // onPageStarted, stored with insertOrReplace on every title callback.
            playViewLogBean.setTitle(view.getTitle());
            playViewLogBean.setUrl(currentUrl);
            playViewLogBean.setType(2);
            playViewLogBean.setDatatime(System.currentTimeMillis());
            DbHelper.getDaoSession().getPlayViewLogBeanDao().insertOrReplace(playViewLogBean);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //当前加载进度
            super.onProgressChanged(view, newProgress);
            Log.d("MainActivity", "onProgressChanged progressInPercent=" + newProgress);

            // Progress goes through EventBus instead of touching views here; the subscriber's MAIN
            // thread mode puts the update on the UI thread.
            EventBus.getDefault().post(new WebViewProgressUpdateEvent(newProgress));
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so it closes only through OK, which calls
            // result.confirm and lets the page script continue. Returning true tells the WebView
            // the alert was handled.
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("JsAlert")
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .show();
            return true;
        }

    }



    /**
     * Handles requests and navigations. It queues media-like URLs for sniffing, blanks requests to
     * plug-banned domains and forwards plug-allowed custom schemes. It also tracks page start and
     * finish for the toolbar icons and for plug script injection.
     */
    private class JLongWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url != null && ((url.toLowerCase().indexOf(".m3u8")>0)||(url.toLowerCase().indexOf(".mp4")>0)||(url.toLowerCase().indexOf(".flv")>0)||(url.toLowerCase().indexOf(".mpeg")>0)||(url.toLowerCase().indexOf(".f4v")>0)||(url.toLowerCase().indexOf(".php")>0)||(url.toLowerCase().indexOf(".asp")>0)||(url.toLowerCase().indexOf(".jsp")>0)) ) {
                if (detectedTaskUrlQueue != null) {
                    if (videoSniffer != null) {
                        // When stateSniffer returns false, the old results are cleared and the
                        // sniffer is stopped and started again before the URL is queued.
                        if (!videoSniffer.stateSniffer()) {
                            foundVideoInfoMap.clear();
                            videoSniffer.stopSniffer();
                            videoSniffer.startSniffer();
                        }
                    }
                    WeakReference<LinkedBlockingQueue<DetectedVideoInfo>> detectTaskUrlListReference = new WeakReference<>(detectedTaskUrlQueue);
                    Log.d("MainActivity", "shouldInterceptLoadRequest hint url:" + url);
                    // Each entry records the request URL together with the page URL and title
                    // current at this moment.
                    detectTaskUrlListReference.get().add(new DetectedVideoInfo(url, currentUrl, currentTitle));
                    Log.d("MainActivity", "shouldInterceptLoadRequest detectTaskUrlList.add(url):" + url);
                }
            }

            //插件屏蔽的域名
            List<PlugBean> plugBeans_ban_domain = DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Ban_domain.isNotNull(), PlugBeanDao.Properties.Youxiao.eq(1)).orderDesc(PlugBeanDao.Properties.Auto_id).list();
            for (PlugBean tempPlugBean : plugBeans_ban_domain) {
                if (!tempPlugBean.getBan_domain().isEmpty()) {
                    String[] ban_domains = tempPlugBean.getBan_domain().split("\n");
                    for (String temp_ban_domains : ban_domains) {
                        String ban_domain = temp_ban_domains.replace("\r", "").replace("\n", "");
                        if (!ban_domain.isEmpty() && ban_domain.indexOf("#") != 0) {
                            if (url.indexOf(ban_domain) >= 0) {
                                return new WebResourceResponse(null, "UTF-8", null);
                            }
                        }
                    }
                }
            }
            // Requests that match no ban load normally.
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * 自定义协议过滤
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The http prefix also covers https. A navigation whose extension, from
            // MimeTypeMap.getFileExtensionFromUrl, is a video extension is queued for the sniffer
            // and blocked, so the page does not leave to open the file.
            if ((url.startsWith("http") || url.startsWith("https"))) {
                String url_file_houzhui = MimeTypeMap.getFileExtensionFromUrl(url);
                if (VideoFormatUtil.containsVideoExtension(url_file_houzhui)) {
                    detectedTaskUrlQueue.add(new DetectedVideoInfo(url, currentUrl, currentTitle));
                    Log.d("MainActivity", "shouldOverrideUrlLoading detectTaskUrlList.add(url):" + url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }else{
                //检测是允许的对接字符串
                List<PlugBean> plugBeans = DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Webview_allow_scheme.isNotNull(), PlugBeanDao.Properties.Youxiao.eq(1)).orderDesc(PlugBeanDao.Properties.Auto_id).list();
                for (PlugBean tempPlugBean : plugBeans) {
                    if (!tempPlugBean.getWebview_allow_scheme().isEmpty()) {
                        String[] webview_allow_schemes = tempPlugBean.getWebview_allow_scheme().split("\n");
                        for (String temp_webview_allow_scheme : webview_allow_schemes) {
                            String allow_scheme = temp_webview_allow_scheme.replace("\r", "").replace("\n", "");
                            if (!allow_scheme.isEmpty() && url.indexOf(allow_scheme)==0) {
                                //执行跳转
                                BaseData baseData = new BaseData();
                                baseData.setClick_type("open_scheme");
                                baseData.setClick_value(url);
                                OpenActHelper.getInstance(mActivity).openAct(baseData);
                                break;
                            }
                        }
                    }
                }
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels any load that hits a certificate error, so such pages do not display.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // URLs whose suffix from get_url_houzhui is apk are stopped before any state changes,
            // so currentUrl and the favourite icons keep the previous page.
            if(FunCommon.getInstance().get_url_houzhui(url).equals("apk")){
                mainWebView.stopLoading();
                return;
            }


            // The new page becomes current. The title placeholder is its URL until
            // onReceivedTitle, and the stop icon replaces refresh until onPageFinished.
            currentUrl = url;
            currentTitle = url;
            init_sc_state();
            icon_refresh.setVisibility(View.GONE);
            icon_stop.setVisibility(View.VISIBLE);
            Log.e("MainActivity", "onLoadStarted url:" + url);
            // Same media test and queueing as in shouldInterceptRequest, applied to the top-level
            // page URL.
            if (url != null && ((url.toLowerCase().indexOf(".m3u8")>0)||(url.toLowerCase().indexOf(".mp4")>0)||(url.toLowerCase().indexOf(".flv")>0)||(url.toLowerCase().indexOf(".mpeg")>0)||(url.toLowerCase().indexOf(".f4v")>0)||(url.toLowerCase().indexOf(".php")>0)||(url.toLowerCase().indexOf(".asp")>0)||(url.toLowerCase().indexOf(".jsp")>0)) ) {
                if (detectedTaskUrlQueue != null) {
                    if (videoSniffer != null) {
                        if (!videoSniffer.stateSniffer()) {
                            foundVideoInfoMap.clear();
                            videoSniffer.stopSniffer();
                            videoSniffer.startSniffer();
                        }
                    }
                    WeakReference<LinkedBlockingQueue<DetectedVideoInfo>> detectTaskUrlListReference = new WeakReference<>(detectedTaskUrlQueue);
                    Log.d("MainActivity", "shouldInterceptLoadRequest hint url:" + url);
                    detectTaskUrlListReference.get().add(new DetectedVideoInfo(url, currentUrl, currentTitle));
                    Log.d("MainActivity", "shouldInterceptLoadRequest detectTaskUrlList.add(url):" + url);
                }
            }

            //修改下载列表指向
            if (view.getOriginalUrl() != null && !view.getOriginalUrl().isEmpty()) {
                // When FunCommon.isGuanlianUrl holds for the new and original URLs, an
                // ItemListBean stored under the original URL is repointed to the new URL and
                // updated in place.
                if (FunCommon.isGuanlianUrl(url, view.getOriginalUrl())) {
                    ItemListBean itemListBean = DbHelper.getDaoSession().getItemListBeanDao().queryBuilder().where(ItemListBeanDao.Properties.Url.eq(view.getOriginalUrl())).build().unique();
                    if (itemListBean != null && FunCommon.isGuanlianUrl(url, view.getOriginalUrl())) {
                        itemListBean.setUrl(url);
                        DbHelper.getDaoSession().getItemListBeanDao().update(itemListBean);
                    }
                }
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            //网页加载完毕

            icon_refresh.setVisibility(View.VISIBLE);
            icon_stop.setVisibility(View.GONE);

            // Restores the refresh icon, then injects scripts from active plugs into every
            // finished page with a non-empty URL.
            if (!url.isEmpty()) {
                //注入插件脚本
                List<PlugBean> plugBeans_js = DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Js.isNotNull(), PlugBeanDao.Properties.Youxiao.eq(1)).orderDesc(PlugBeanDao.Properties.Auto_id).list();
                for (PlugBean tempPlugBean : plugBeans_js) {
                    if (!tempPlugBean.getJs().isEmpty()) {
                        if (tempPlugBean.getJs_domain() != null) {
                            String[] js_domains = tempPlugBean.getJs_domain().split("\n");
                            for (String temp_js_domains : js_domains) {
                                String js_domain = temp_js_domains.replace("\r", "").replace(" ", "").replace("    ", "");
                                if (FunCommon.getInstance().GetDomain(url).indexOf(js_domain) > 0) {
                                    // The script's return value is only logged.
                                    mainWebView.evaluateJavascript(tempPlugBean.getJs(), new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.e("evaluateJavascript", value);
                                        }
                                    });
                                }
                            }
                        } else {
                            mainWebView.evaluateJavascript(tempPlugBean.getJs(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Log.e("evaluateJavascript", value);
                                }
                            });
                        }
                    }
                }
            }
            super.onPageFinished(view, url);
        }


    }

    /**
     * Caches a row's child views in the row tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        RelativeLayout play_video;
        TextView itemNewItemTitle, itemNewItemFileInfo,itemNewItemVideoType;
        View itemNewItemDownloadImageView, itemNewItemDoneImageView, itemNewItemDownloadButton;
    }

    /**
     * Shows sniffed videos from a copy of the map made in prepareData. The list follows map
     * changes only after notifyDataSetChanged or notifyDataSetInvalidated, which copy again before
     * notifying. A position indexes the parallel key and value arrays.
     */
    public class NewItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private SortedMap<String, VideoInfo> foundVideoInfoMap;
        private String[] foundVideoInfoMapKeyArray;
        private VideoInfo[] foundVideoInfoArray;

        public NewItemAdapter(Context context, SortedMap<String, VideoInfo> foundVideoInfoMap) {
            this.mInflater = LayoutInflater.from(context);
            this.foundVideoInfoMap = foundVideoInfoMap;
            prepareData();
        }

        @Override
        public void notifyDataSetChanged() {
            prepareData();
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            prepareData();
            super.notifyDataSetInvalidated();
        }

        private void prepareData() {
            // The synchronized wrapper locks on the map itself, so holding it here blocks other
            // synchronized calls between the two copies and keeps keys and values aligned by
            // index.
            synchronized (foundVideoInfoMap) {
                Set<String> set = foundVideoInfoMap.keySet();
                foundVideoInfoMapKeyArray = set.toArray(new String[set.size()]);
                foundVideoInfoArray = foundVideoInfoMap.values().toArray(new VideoInfo[set.size()]);
            }
        }

        public int getCount() {
            // Counts the copy made by prepareData, not the live map, so the count stays in line
            // with getView.
            return foundVideoInfoMapKeyArray.length ;
        }

        public Object getItem(int position) {
            return foundVideoInfoMapKeyArray[position];
        }

        public long getItemId(int position) {
            return foundVideoInfoMapKeyArray[position].hashCode();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with no parent, so the row layout's own size parameters are not
                // applied.
                convertView = mInflater.inflate(R.layout.item_new_item, null);

                holder.itemNewItemTitle = convertView.findViewById(R.id.itemNewItemTitle);
                holder.itemNewItemFileInfo = convertView.findViewById(R.id.itemNewItemFileInfo);
                holder.itemNewItemDownloadImageView = convertView.findViewById(R.id.itemNewItemDownloadImageView);
                holder.itemNewItemDoneImageView = convertView.findViewById(R.id.itemNewItemDoneImageView);
                holder.itemNewItemDownloadButton = convertView.findViewById(R.id.downloadingItemDeleteButton);
                holder.itemNewItemVideoType = convertView.findViewById(R.id.itemNewItemVideoType);
                //播放页
                holder.play_video=convertView.findViewById(R.id.play_video);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoInfo videoInfo = foundVideoInfoArray[position];
            VideoFormat videoFormat = videoInfo.getVideoFormat();
            // Uses the source page title, or the file name when that is empty, followed by the
            // format name. For example, a page titled News with format name mp4 shows News.mp4 and
            // the type label MP4.
            holder.itemNewItemTitle.setText((TextUtils.isEmpty(videoInfo.getSourcePageTitle()) ? videoInfo.getFileName() : videoInfo.getSourcePageTitle()) + "." + videoFormat.getName());
            holder.itemNewItemVideoType.setText(videoFormat.getName().toUpperCase());
            holder.itemNewItemDownloadButton.setTag(videoInfo);
            // Each bind installs a new listener that captures this position's VideoInfo, so a
            // recycled row acts on its current item.
            holder.itemNewItemDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AddNewDownloadTaskEvent(videoInfo));
                    EventBus.getDefault().post(new ShowToastMessageEvent("下载任务添加成功"));

                    OpenActHelper.getInstance(mActivity).open_downing();
                }
            });
            holder.itemNewItemFileInfo.setText("播放");
            holder.play_video.setTag(videoInfo);
            // Reads the VideoInfo from the tag set on every bind and opens the player like
            // play_btn_click, but without stopping the sniffer or finishing the activity.
            holder.play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoInfo videoInfo = (VideoInfo) v.getTag();
                    Gson gson = new Gson();
                    BaseData baseData=new BaseData();
                    baseData.setClick_type("play_video");
                    baseData.setClick_memo("1");
                    baseData.setClick_value(gson.toJson(videoInfo));
                    OpenActHelper.getInstance(mActivity).openAct(baseData);
                }
            });

            return convertView;
        }

    }

    /**
     * Left empty so the default finish never runs; back handling lives in dispatchKeyEvent.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 设置cookies
     *
     * @param url
     */
    public void setCookies(String url) {
        // Reads the string saved by onStop or onDestroy for the URL's domain; an empty result sets
        // nothing. Each piece split on ; is cut at its first =, so a=b=c keeps the name a and the
        // value b=c, and is set on that domain.
        String cookie= getSharedPreferences("cookie",MODE_PRIVATE).getString("cookies_"+FunCommon.getInstance().GetDomain(url), "");//读取存储的信息, 类型String
        if(!TextUtils.isEmpty(cookie)){
            String[] cookies=cookie.split(";");
            for(int i = 0;i < cookies.length; i++){
                int split_w = cookies[i].indexOf("=");//取第一个=号位置
                String cookie_pair = cookies[i].substring(0,split_w) + "=" + cookies[i].substring(split_w + 1);//重写组装cookie
                CookieManager.getInstance().setCookie(FunCommon.getInstance().GetDomain(url), cookie_pair);
            }
        }


    }
}
