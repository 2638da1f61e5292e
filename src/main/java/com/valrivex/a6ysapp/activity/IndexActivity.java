/*
 * Runs the home screen: a search box with recent history, a grid of plugin tiles placed as the
 * list header, an update banner, a notice line and the hand-off of downloads. On create it starts
 * network requests for default plugins and plugin versions. Their replies come back on the main
 * thread through RxJava and redraw the grid by posting IndexInitPlugEvent to this same activity
 * over EventBus. The app config is loaded once every plugin check has ended, or at once when no
 * plugin is active; it supplies the ban list and search limit that searches are checked against.
 * Search history is read on a worker thread and handed to the main-thread handler as numbered
 * messages, and download requests become tasks on an EventBus background thread.
 */
package com.valrivex.a6ysapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.base.BaseRecycleAdapter;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.dao.SearchHistoryBeanDao;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.DownloadTask;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.AddNewDownloadTaskEvent;
import com.valrivex.a6ysapp.event.IndexInitPlugEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.ui.widget.AutoLinefeedLayout;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.util.SharedPreferencesHelper;
import com.valrivex.a6ysapp.util.UpdateAppHttpUtil;
import com.coorchice.library.SuperTextView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunfei.basemvplib.impl.IPresenter;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses the base activity's onCreateActivity and initData hooks in place of onCreate; ButterKnife
 * fills the bound fields below only after setContentView has run in onCreateActivity.
 */
public class IndexActivity extends com.kunfei.basemvplib.BaseActivity {

    /**
     * Static reference to the latest instance, set in onCreateActivity; the plugin tile handlers
     * pass it to OpenActHelper as the context.
     */
    public static IndexActivity mActivity;
    @BindView(R.id.recycler_view)
    GloriousRecyclerView recyclerView;

    @BindView(R.id.update_new)
    LinearLayout update_new;
    @BindView(R.id.update_new_btn)
    SuperTextView update_new_btn;

    @BindView(R.id.app_notice_line)
    LinearLayout app_notice_line;
    @BindView(R.id.app_notice)
    SuperTextView app_notice;

    @BindView(R.id.app_share)
    IconTextView app_share;

    @BindView(R.id.app_config)
    IconTextView app_config;

    @BindView(R.id.search_history_line)
    LinearLayout search_history_line;

    @BindView(R.id.history_records)
    AutoLinefeedLayout history_records;

    @BindView(R.id.search_btn)
    SuperTextView search_btn;

    @BindView(R.id.keyword)
    EditText keyword;

    @BindView(R.id.clear_search_history)
    IconTextView clear_search_history;

    /**
     * Created and attached in onCreateActivity; the visible content built in this file is the
     * plugin grid added as the recycler view's header.
     */
    public BaseRecycleAdapter mAdapter;

    /**
     * Five-column grid of plugin tiles used as the recycler view's header; init_plug clears and
     * refills it, so it must exist before init_plug is first called.
     */
    public GridLayout gridLayout_header;

    public String mApkFileUrl;

    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * messages are handled there and initSearchHistory's worker thread can change views through
     * it. Message 1 clears the chips before any message 3 adds one, because a single thread sends
     * them in order to one queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1://显示搜索历史
                    search_history_line.setVisibility(View.VISIBLE);
                    history_records.removeAllViews();
                    break;
                case 2://隐藏搜索历史
                    search_history_line.setVisibility(View.GONE);
                    break;
                case 3://添加一个搜索历史View
                    View view = (View) msg.obj;
                    history_records.addView(view);
                    break;
            }
        }
    };
    //内存实例:插件列表
    public List<PlugBean> plugBeanList ;
    //记录已更新完成的数量
    public int Complete_num = 0;

    @Override
    protected IPresenter initInjector() {
        // No presenter is used, so the base class receives null.
        return null;
    }

    @OnClick(R.id.bottom)
    public void set_bottom(){
        // Opens a fixed article page by handing a "url" BaseData to OpenActHelper, which picks the
        // screen from the click type.
        BaseData baseData = new BaseData();
        baseData.setClick_type("url");
        baseData.setClick_value("https://app.example/article.php?aid=5");
        OpenActHelper.getInstance(getContext()).openAct(baseData);
    }

    /**
     * Fetches the update info again through UpdateAppManager using the version name. A failure is
     * printed and shown as a toast.
     */
    @OnClick(R.id.update_new_btn)
    public void setupdate_new_btn(View view) {
        // The same version query that chech_new_version sends; here the update library performs
        // the request through UpdateAppHttpUtil and runs its own update flow.
        String url = "https://app.example/api/videoapp_install.php?local_version=" + getVersionName();
        UpdateAppManager build = new UpdateAppManager.Builder()
                .setActivity(this)
                .setUpdateUrl(url)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new ShowToastMessageEvent("更新失败，请检查网络！"));
                    }
                })
                 .setHttpManager(new UpdateAppHttpUtil())
                .build();
        build.update();

    }

    @OnClick(R.id.search_btn)
    public void search_btn_click(View view){
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the passed view's window token; history chips and the Enter key pass their own
        // views, which share this window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // An empty keyword stops here, before the ban list is checked and before the search
        // counter changes.
        if (keyword.getText().toString().length()<=0){
            EventBus.getDefault().post(new ShowToastMessageEvent("请输入关键字！"));
            return;
        }
        //在黑名单中的搜索
        if ( MainApplication.ban_searck_key!=null) {
            for (String i : MainApplication.ban_searck_key) {
                if (i.equals(keyword.getText().toString())) {
                    MainApplication.AlertMsg(getContext(), "提示", "抱歉《" + keyword.getText().toString() + "》被版权方投诉，无法为您展示相关搜索结果！", "好的");
                    return;
                }
            }
        }

        //搜索自增
        String lingquma_local = (String) SharedPreferencesHelper.getInstance(getContext(), "APP").getSharedPreference("local_lingquma", "");
        // Counting is skipped when the locally stored code equals MainApplication.get_lingquma();
        // otherwise each search that passes the limit adds one to search_num.
        if (!lingquma_local.equals(MainApplication.get_lingquma())) {
            // -1 means no limit: a missing map, a missing key or a non-numeric value throws, the
            // empty catch keeps -1, and the max_searck_num > 0 test below never passes.
            int max_searck_num = -1;
            try {
                max_searck_num = Integer.parseInt(MainApplication.APPConfigMap.get("max_search_num"));
            } catch (Exception e) {
            }
            int user_searck_num = (int) SharedPreferencesHelper.getInstance(getContext(), "APP").getSharedPreference("search_num", 0);
            // Example: with max_search_num "5", a stored count of 5 opens the open_lingquma screen
            // and returns without searching or counting; a count of 4 is raised to 5 and the
            // search goes on.
            if (max_searck_num > 0 && max_searck_num <= user_searck_num) {
                OpenActHelper.getInstance(getContext()).open_lingquma();
                return ;
            }
            user_searck_num++;
            SharedPreferencesHelper.getInstance(getContext(), "APP").put("search_num", user_searck_num);
        }

        // The buquan_http result decides the route: text starting with "http" at index 0 is opened
        // as an address, and anything else is opened as a search with memo "0".
        String http_url = FunCommon.getInstance().buquan_http(keyword.getText().toString());
        if (http_url.indexOf("http")==0){//如果是url打开对应的url
            BaseData baseData = new BaseData();
            baseData.setClick_type("url");
            baseData.setClick_value(http_url);
            OpenActHelper.getInstance(IndexActivity.this).openAct(baseData);
        }else {
            BaseData baseData = new BaseData();
            baseData.setClick_type("search");
            baseData.setClick_value(http_url);
            baseData.setClick_memo("0");
            OpenActHelper.getInstance(IndexActivity.this).openAct(baseData);
        }
        // Runs for both routes after the screen is opened, and sends the raw keyword rather than
        // the buquan_http result.
        upload_search_keyword(keyword.getText().toString());
    }

    /**
     * Posts the keyword with the device suid on an IO thread. Every callback is empty, so the
     * reply and any failure are ignored. The catch covers only errors thrown while the request is
     * built.
     */
    public void upload_search_keyword(String keyword){
        try {
            Map map = new HashMap();
            map.put("keyword", keyword);
            map.put("suid", MainApplication.get_suid(getContext()));
            RuleModel.getInstance().posthtml("https://app.example/api/api.php?a=video_search_keyword_upload", map,"utf-8")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(String body) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception ex) {

        }
    }

    @OnClick(R.id.app_share)
    public void setApp_share(View view){
        BaseData baseData = new BaseData();
        baseData.setClick_type("url");
        // The share page address carries the value of MainApplication.get_sign_jiami() as its sign
        // parameter.
        baseData.setClick_value("https://app.example/app/vapp/fx.php?sign="+MainApplication.get_sign_jiami());
        OpenActHelper.getInstance(getContext()).openAct(baseData);
    }

    @OnClick(R.id.app_config)
    public void setApp_config(){
        OpenActHelper.getInstance(getContext()).open_confing();
    }



    @Override
    protected void onCreateActivity() {

        // Both plugin requests start before the layout is set. Their callbacks are delivered on
        // the main thread after this method returns, so by then the bound views and the EventBus
        // registration are in place.
        add_default_plugs();
        this.update_plugs();
        isrRunning = true;
        // isrRunning being true makes exit() only finish the activity, without killing the
        // process.
        mActivity = this;

        setContentView(R.layout.activity_index);
        ButterKnife.bind(this);
        // Required for onIndexInitPlugEvent and onAddNewDownloadTaskEvent; undone in onDestroy.
        EventBus.getDefault().register(this);

        //初始化谷歌广告
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        /**
         * 监听回车，回车搜索
         */
        keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果（keycode==KeyEvent.KEYCODE_ENTER）判断为真，说明是回车键，直接放回true
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP){//如果按下的是回车键
                   // Only the key-up of Enter searches, so one press runs one search; returning
                   // true keeps the key from reaching the field.
                   search_btn_click(v);
                   return true;
                }
                // 否则，交给系统处理
                else{
                    return false;
                }
            }
        });

        gridLayout_header = new GridLayout(getContext());
        gridLayout_header.setColumnCount(5);

        // A one-column grid manager, so the header grid spans the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        mAdapter = new BaseRecycleAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addHeaderView(gridLayout_header);
        // Draws tiles from what the database already holds; later network results redraw them
        // through IndexInitPlugEvent.
        init_plug();

        chech_new_version();

        // Passes the field handler, so the worker thread's messages are handled on the main
        // thread.
        initSearchHistory(handler);

        get_app_notice();

        auto_goto_downtask();
    }

    public void auto_goto_downtask(){


        // Posted 500 ms later on the main thread's looper, after creation has finished.
        Handler hd=new Handler();
        hd.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every stored video whose status is not "finish" is a candidate; those the
                // download manager is not already running are restarted with the false flag.
                List<VideoInfoBean> videoInfoList = DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                        .where(VideoInfoBeanDao.Properties.Status.notEq("finish")).list();
                if (videoInfoList.size()>0){
                    for (VideoInfoBean item:videoInfoList){
                        try {
                            if (!MainApplication.downloadManager.InTask(item.getUrl())) {
                                MainApplication.downloadManager.RestartTask(item.getUrl(), false);
                            }
                        }catch (Exception ex){
                            // A row whose restart throws is removed from the database, so it is
                            // not tried again on the next start.
                            DbHelper.getDaoSession().getVideoInfoBeanDao().delete(item);
                        }
                    }
                    // The toast is posted whenever unfinished rows were found, even if each of
                    // them was then deleted.
                    EventBus.getDefault().post(new ShowToastMessageEvent("有下载任务未完成（已暂停）"));
                }
            }
        }, 500);


    }

    /**
     * 获取最新APP公告
     */
    public void get_app_notice(){
        RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_notice","utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(String body) {
                        Gson gson = new Gson();
                        Type cs_type= new TypeToken<BaseData>() {}.getType();
                        BaseData baseData = new BaseData();
                        baseData = gson.fromJson(body,cs_type);
                        // Only a sign of "ok" shows the notice line; any other reply, or a failed
                        // request (onError is empty), leaves the line as the layout set it.
                        if (baseData.getSign().equals("ok")) {
                            app_notice_line.setVisibility(View.VISIBLE);
                            // Gson first leaves the body as a generic object, so it is written
                            // back to JSON and parsed again as BaseData. The parsed notice is both
                            // the shown title and the target opened on click.
                            String json_str = gson.toJson(baseData.getBody());
                            Type type= new TypeToken<BaseData>() {}.getType();
                            BaseData notice_body = gson.fromJson(json_str,type);
                            app_notice.setText(notice_body.getTitle());
                            app_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenActHelper.getInstance(getContext()).openAct(notice_body);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void chech_new_version(){
        // A null version name skips the check entirely.
        if (getVersionName()!=null) {
            String url = "https://app.example/api/videoapp_install.php?local_version=" + getVersionName();
            RuleModel.getInstance().gethtml(url, "utf-8")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String message) {
                            ChackAppData chackAppData = new ChackAppData();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ChackAppData>() {
                            }.getType();
                            // Gson fills ChackAppData's fields from the reply keys apk_file_url
                            // and update.
                            chackAppData = gson.fromJson(message, type);
                            // Only the exact text "Yes" shows the banner and keeps the address in
                            // mApkFileUrl; any other value hides the banner.
                            if (chackAppData.getUpdate().equals("Yes")) {
                                mApkFileUrl = chackAppData.getApk_file_url();
                                update_new.setVisibility(View.VISIBLE);
                            } else {
                                update_new.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexInitPlugEvent(IndexInitPlugEvent event) {
        // Posted by add_default_plugs and update_a_plug after they store plugins. MAIN mode runs
        // it on the main thread because it rebuilds views.
        init_plug();
    }

    /**
     * 初始化 插件
     */
    public void init_plug(){

        // Clearing first keeps repeated calls from stacking duplicate tiles.
        gridLayout_header.removeAllViews();
        // Only plugins with Yingcang equal to 0 get a tile, ordered with the highest Auto_id
        // first.
        List<PlugBean> plugList = DbHelper.getDaoSession().getPlugBeanDao().queryBuilder()
                .where(PlugBeanDao.Properties.Yingcang.eq(0))
                .orderDesc(PlugBeanDao.Properties.Auto_id).list();
        for (final PlugBean item : plugList) {
            final View plug_view = LayoutInflater.from(getContext()).inflate(R.layout.item_plug, null, false);
            SuperTextView img = plug_view.findViewById(R.id.img);
            TextView txt = plug_view.findViewById(R.id.txt);
            TextView runstatus = plug_view.findViewById(R.id.runstatus);
            img.setBackground(null);
            img.setUrlImage(item.getImg(),true);
            // Youxiao 1 shows the green running label; any other value shows the red stopped
            // label.
            if (item.getYouxiao()==1) {
                runstatus.setText("运行中");
                runstatus.setTextColor(Color.parseColor("#4bc1a9"));
                runstatus.setVisibility(View.VISIBLE);
            }else{
                runstatus.setText("已停止");
                runstatus.setTextColor(Color.parseColor("#ff738c"));
                runstatus.setVisibility(View.VISIBLE);
            }
            txt.setText(item.getTitle());
            plug_view.setOnClickListener(view -> {
                // A tap opens the plugin's address only when it has one and Youxiao is 1.
                // Otherwise it opens the plugin's detail screen by pid, the same screen a long
                // press always opens.
                if (item.getUrl()!=null && item.getYouxiao()==1) {
                    BaseData baseData = new BaseData();
                    baseData.setClick_type("url");
                    baseData.setClick_value(item.getUrl());
                    OpenActHelper.getInstance(IndexActivity.this).openAct(baseData);
                }else{
                    BaseData baseData = new BaseData();
                    baseData.setClick_type("view_plug");
                    baseData.setClick_value(item.getPid());
                    OpenActHelper.getInstance(mActivity).openAct(baseData);
                }
            });
            // Returning true consumes the long press, so the normal click handler does not also
            // run when the finger lifts.
            plug_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BaseData baseData = new BaseData();
                    baseData.setClick_type("view_plug");
                    baseData.setClick_value(item.getPid());
                    OpenActHelper.getInstance(mActivity).openAct(baseData);
                    return true;
                }
            });
            gridLayout_header.addView(plug_view);
        }

        // Inflated from the same layout with no image or text set, and always added last, after
        // every plugin tile.
        final View add_view = LayoutInflater.from(getContext()).inflate(R.layout.item_plug, null, false);
        add_view.setOnClickListener(view -> {
            BaseData baseData = new BaseData();
            baseData.setClick_type("add_plug");
            OpenActHelper.getInstance(IndexActivity.this).openAct(baseData);
        });
        gridLayout_header.addView(add_view);

    }


    @OnClick(R.id.app_shoucan)
    public void app_shoucan_click(){
        OpenActHelper.getInstance(getContext()).open_collection();
    }

    @OnClick(R.id.clear_search_history)
    public void setClear_search_history(View view){
        //清空搜索记录
        MainApplication.AlertDialog(getContext(), "提示", "确定要清空么？", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                DbHelper.getDaoSession().getSearchHistoryBeanDao().deleteAll();
                // The reload after clearing finds no rows and sends message 2, which hides the
                // history line.
                initSearchHistory(handler);
            }
        });

    }

    /**
     * Reads up to six entries, newest Datetime first, on a new thread. A non-empty result sends
     * message 1 and then one message 3 per row in order; an empty result sends message 2. The try
     * covers only creating and starting the thread, since code inside run executes on that thread.
     */
    public void initSearchHistory(Handler handler) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SearchHistoryBean> searchHistoryList = DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                            .offset(0).limit(6).orderDesc(SearchHistoryBeanDao.Properties.Datetime)
                            .list();
                    if (searchHistoryList.size() > 0) {
                        Message message = handler.obtainMessage(1, null);
                        handler.sendMessage(message);
                        for (final SearchHistoryBean historyBean : searchHistoryList) {
                            // Each chip is inflated on the worker thread and joins the window only
                            // when the handler processes message 3.
                            final View history_view = LayoutInflater.from(getContext()).inflate(R.layout.item_searchhistory, null, false);
                            SuperTextView keywordTV = history_view.findViewById(R.id.item_keyword);
                            keywordTV.setText(historyBean.getKeyword());
                            // Tapping a chip copies its keyword into the field and runs the full
                            // search, so the ban list and the counter apply to it as well.
                            history_view.setOnClickListener(view -> {
                                keyword.setText(historyBean.getKeyword());
                                search_btn_click(history_view);
                            });
                            Message message_sub = handler.obtainMessage(3, history_view);
                            handler.sendMessage(message_sub);
                        }
                    } else {
                        Message message = handler.obtainMessage(2, null);
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }catch (Exception ex){
            Log.e("debug==", ex.getMessage());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false after exit(), so the key does not go on to the default back handling.
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean isrRunning;
    private long exitTime = 0;

    private void exit() {
        // Example: a first press at 0 ms shows the toast and stores the time. A second press at
        // 1500 ms finishes; at 2500 ms it shows the toast again and restarts the window. exitTime
        // starts at 0, so the first press always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            EventBus.getDefault().post(new ShowToastMessageEvent("再按一次退出APP"));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // The process is killed only when isrRunning is false; onCreateActivity sets it to
            // true, so after a normal start finish() alone closes the screen.
            if (isrRunning){

            }else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAddNewDownloadTaskEvent(AddNewDownloadTaskEvent event) {
        // When the event is posted from the main thread, BACKGROUND mode makes EventBus run this
        // on a background thread, which keeps building and adding the task off the UI thread.
        VideoInfo videoInfo = event.getVideoInfo();
        try {
            String type = "normal";
            try{
                // A null format makes getVideoFormat().getName() throw, and the catch falls back
                // to the address, where ".m3u8" found after index 0, as in "a.m3u8" at index 1,
                // selects m3u8. A non-null format other than m3u8 keeps "normal" whatever the
                // address holds.
                if ("m3u8".equals(videoInfo.getVideoFormat().getName())) {
                    type = "m3u8";

                }
            }catch (Exception ex){
                if (videoInfo.getUrl().toLowerCase().indexOf(".m3u8") > 0) {
                    type = "m3u8";
                }
            }

            // A video whose format is null takes its extension from its address.
            DownloadTask task = new DownloadTask(
                    videoInfo.getUrl(),
                    videoInfo.getFileName(),    // file name
                    type,
                    videoInfo.getVideoFormat() != null ? videoInfo.getVideoFormat().getName() : FunCommon.getInstance().get_url_houzhui(videoInfo.getUrl()),
                    videoInfo.getUrl(),
                    videoInfo.getSourcePageUrl(),
                    videoInfo.getSourcePageTitle(),
                    videoInfo.getSize());
            // Any exception while the task is built or added is swallowed, so a failed add leaves
            // no trace here.
            MainApplication.downloadManager.addTask(task);
        } catch (Exception e) {

        }
    }


    public void add_down_task(VideoInfo videoInfo){
        // Posts the event that this activity handles itself in onAddNewDownloadTaskEvent, moving
        // the work onto EventBus's background thread.
        EventBus.getDefault().post(new AddNewDownloadTaskEvent(videoInfo));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no later event reaches the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        getDelegate().onDestroy();
    }


    public void update_plugs() {

        //修改插件
        try {
            // Only active plugins (Youxiao equal to 1) are checked. The list is kept in the field
            // because the onComplete counter compares against its size.
            plugBeanList = DbHelper.getDaoSession().getPlugBeanDao().queryBuilder()
                    .where(PlugBeanDao.Properties.Youxiao.eq(1)).list();
            if (plugBeanList.size() == 0) {
                /**
                 * 本次无需更新插件, 直接更新应用
                 */
                this.set_app_config();
                return;
            }
            //逐个检查插件版本
            for (PlugBean item : plugBeanList) {

                // One version request per plugin, all in flight together. Replies may arrive in
                // any order, so completion is counted instead of being tied to the last plugin in
                // the list.
                RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_plug&a_sub=v&pid=" + item.getPid(), "utf-8")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String body) {
                                Gson gson = new Gson();
                                Type cs_type = new TypeToken<BaseData>() {
                                }.getType();
                                BaseData baseData = new BaseData();
                                baseData = gson.fromJson(body, cs_type);
                                // The reply's msg holds the server's update time; any difference
                                // from the stored update_time, not only a newer one, triggers a
                                // reinstall.
                                if (!baseData.getMsg().equals(item.getUpdate_time())) {
                                    IndexActivity.this.update_a_plug(item.getPid());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                EventBus.getDefault().post(new ShowToastMessageEvent("网络错误，插件更新失败！"));
                                // A failed check counts as ended too.
                                onComplete();
                            }

                            // RxJava delivers either onError or onComplete; onError passes on to
                            // here, so every check is counted. The config is loaded once the
                            // count reaches the list size; for example, three plugins load it
                            // after the third check has ended.
                            @Override
                            public void onComplete() {
                                Complete_num++;
                                if (Complete_num >= plugBeanList.size()) {
                                    /**
                                     * 本次插件更新中的最后一个了，即可无需继续更新插件, 直接更新应用
                                     */
                                    IndexActivity.this.set_app_config();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // A failure here, such as the database query throwing, posts the toast and skips
            // set_app_config.
            EventBus.getDefault().post(new ShowToastMessageEvent("网络错误，插件更新失败！"));
        }

    }

    public void update_a_plug(String pid) {
        try {
            // Fetches the plugin's full record; a reply signed "ok" is stored and the grid is
            // redrawn, and a failed request posts the toast. The outer catch swallows errors
            // thrown while the request is set up.
            RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_plug&a_sub=install&pid=" + pid, "utf-8")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String body) {
                            BaseData baseData = new BaseData();
                            Gson gson = new Gson();
                            Type cs_type = new TypeToken<BaseData>() {
                            }.getType();
                            baseData = gson.fromJson(body, cs_type);
                            // Any other sign leaves the stored plugin as it was.
                            if (baseData.getSign().equals("ok")) {
                                PlugBean plugBeanNew = new PlugBean();
                                Gson gson_sub = new Gson();
                                String json_str = gson.toJson(baseData.getBody());
                                Type type = new TypeToken<PlugBean>() {}.getType();
                                plugBeanNew = gson_sub.fromJson(json_str, type);
                                // insertOrReplace overwrites the stored plugin row with the same
                                // key; the grid is then built again from the stored plugins.
                                DbHelper.getDaoSession().getPlugBeanDao().insertOrReplace(plugBeanNew);
                                EventBus.getDefault().post(new IndexInitPlugEvent());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            EventBus.getDefault().post(new ShowToastMessageEvent("网络错误，插件更新失败！"));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception ex){}
    }


    /**
     * Called from update_plugs, either at once when no plugin is active or after the last version
     * check ends. The result feeds search_btn_click through MainApplication.
     */
    public void set_app_config() {

        RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_config", "utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        try {
                            BaseData baseData = new BaseData();
                            Gson gson = new Gson();
                            Type cs_type = new TypeToken<BaseData>() {
                            }.getType();
                            baseData = gson.fromJson(body, cs_type);
                            Gson gson_sub = new Gson();
                            String json_str = gson.toJson(baseData.getBody());
                            Type type = new TypeToken<Map<String, String>>() {
                            }.getType();
                            // Replaces the previous config map outright; search_btn_click reads
                            // max_search_num and the ban list from it.
                            MainApplication.APPConfigMap = gson_sub.fromJson(json_str, type);
                            // Splits on a literal "|", escaped for the regex; for example, "a|b"
                            // gives two keys. A config without ban_search_key bans no keyword.
                            String ban_search_key = MainApplication.APPConfigMap.get("ban_search_key");
                            MainApplication.ban_searck_key = ban_search_key == null ? null : ban_search_key.split("\\|");
                        }catch (Exception ex){
                            // A reply that cannot be parsed into this shape posts the same toast
                            // the plugin checks use.
                            EventBus.getDefault().post(new ShowToastMessageEvent("网络错误，插件更新失败！"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new ShowToastMessageEvent("网络错误，插件更新失败！"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    public void add_default_plugs(){
        // Defaults to 0 on first run, so the first request asks for all default plugins.
        int plug_lastid = (int) SharedPreferencesHelper.getInstance(getContext(),"APP").getSharedPreference("plug_lastid",0);
        RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_autoplug&lastid="+plug_lastid,"utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(String body) {
                        try {
                            Gson gson = new Gson();
                            Type cs_type = new TypeToken<BaseData>() {}.getType();
                            BaseData baseData = gson.fromJson(body, cs_type);
                            if (baseData.getSign().equals("ok")) {
                                String json_str = gson.toJson(baseData.getBody());
                                Type type = new TypeToken<List<PlugBean>>() {
                                }.getType();
                                List<PlugBean> plugBeanList = gson.fromJson(json_str, type);
                                // lastid is the highest id received so far. It is saved so the next start
                                // only asks for plugins after it.
                                int lastid = plug_lastid;
                                for (final PlugBean item : plugBeanList) {
                                    // A plugin already stored under the same key is overwritten,
                                    // so one delivered twice is stored once.
                                    DbHelper.getDaoSession().getPlugBeanDao().insertOrReplace(item);
                                    if (lastid < item.getId()) {
                                        lastid = item.getId();
                                    }
                                }
                                // Example: a saved lastid of 10 with received ids 12 and 11 saves
                                // 12; an empty list saves 10 again.
                                SharedPreferencesHelper.getInstance(getContext(), "APP").put("plug_lastid", lastid);
                                EventBus.getDefault().post(new IndexInitPlugEvent());
                            }
                            // Set for any reply that parses, whether or not its sign was "ok"; a
                            // parse failure skips it.
                            SharedPreferencesHelper.getInstance(getContext(), "APP").put("first_star_app", "1");
                        }catch (Exception ex){

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves both the saved lastid and the stored plugins
                        // unchanged.
                        EventBus.getDefault().post(new ShowToastMessageEvent("网络不太好！"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Reply shape for the version check. Gson matches its private fields to the reply keys by
     * name, so the field names must match those keys.
     */
    class ChackAppData{
        private String apk_file_url;
        private String update;

        public String getApk_file_url() {
            return apk_file_url;
        }

        public void setApk_file_url(String apk_file_url) {
            this.apk_file_url = apk_file_url;
        }

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }
    }


}
