/*
 * Turns click actions described by a BaseData record into app behaviour: switchAct reads the click
 * type string and routes the record's value and memo fields to a handler. Most handlers build an
 * Intent for an in-app screen and start it from the held Context. A few handlers work over the
 * network through RuleModel and RxJava, fetching on the io scheduler and handling results on the
 * main thread: installing a plugin into the local database, replacing every stored rule, and
 * rule_run, which test-runs a fetched rule through search and detail parsing and posts a report to
 * a callback URL. Results reach the user as ShowToastMessageEvent posts on the EventBus, and some
 * handlers call into IndexActivity.mActivity to refresh its lists. Handlers that cast the context
 * to Activity (install_plug, down_app) need a helper built from an Activity.
 */
package com.valrivex.a6ysapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valrivex.a6ysapp.activity.AddPlusActivity;
import com.valrivex.a6ysapp.activity.ConfigActivity;
import com.valrivex.a6ysapp.activity.DeviceListActivity;
import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.FileListActivity;
import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.LingQuMaActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.MyCollectionActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.activity.PlayViewLogActivity;
import com.valrivex.a6ysapp.activity.PlusMemoActivity;
import com.valrivex.a6ysapp.activity.SearchActivity;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.ItemBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;
import com.valrivex.a6ysapp.bean.SearchItemBean;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.model.analyzeRule.AnalyzeRule;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;
import com.valrivex.a6ysapp.util.HProgressDialogUtils;
import com.valrivex.a6ysapp.util.UpdateAppHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenActHelper {

    /**
     * Context that every Intent here is started from; it is also cast to Activity for the install
     * dialog and the download flow, so those two paths fail with a ClassCastException for a
     * non-Activity context.
     */
    private Context context;
    private boolean newTask;//是否新开启一个Activity，默认false

    /**
     * Single cached helper shared by getInstance callers; it is tied to the one Context it was
     * built with.
     */
    private static OpenActHelper instance;
    private Handler handler;

    public static OpenActHelper getInstance(Context context){

        // The check compares Context references, not equality. The cached helper is reused only
        // when the caller passes the very same object. A call from another activity builds a fresh
        // helper and drops the old one, along with any newTask value stored on it.
        if (instance == null || instance.context != context){
            instance = new OpenActHelper(context);
        }
        return instance;
    }

    /**
     * Public, so callers may also build private helpers that bypass the cached instance.
     */
    public OpenActHelper(Context context){
        this.context = context;
    }

    /**
     * Stores the flag on this helper before dispatching, so the value stays set for later openAct
     * calls on the same instance.
     */
    public void openAct(BaseData baseData, boolean newTask){

        this.newTask = newTask;
        openAct(baseData);
    }

    public void openAct(BaseData baseData){

        switchAct(baseData);
    }

    /**
     * No case matches an unknown click type, so it does nothing. A null click type makes the
     * String switch throw a NullPointerException. That exception, and anything a handler throws
     * (for example ActivityNotFoundException from browser_open_url), is caught and logged here, so
     * a bad action never reaches the caller.
     */
    private void switchAct(BaseData baseData){
        try {

            switch (baseData.getClick_type()){
                case "url":

                    // Only a memo of exactly "1" is passed on as the close flag. For example, memo
                    // "1" opens MainActivity with STOKCLOSE "1", while a null memo, "0" or "yes"
                    // all fall back to the one-argument overload and its "0".
                    if (baseData.getClick_memo() == null){
                        openBrowserAct(baseData.getClick_value());
                    }else {
                        if (baseData.getClick_memo().equals("1")){
                            openBrowserAct(baseData.getClick_value(),"1");
                        }else {
                            openBrowserAct(baseData.getClick_value());
                        }
                    }

                    break;
                // For item actions the value is the item URL, the memo carries the rule JSON and
                // memo2 the title shown on the item screen.
                case "open_item":
                    open_item(baseData.getClick_value(),
                            baseData.getClick_memo(),
                            baseData.getClick_memo2());
                    break;
                // The memo holds the rule id as text; search_keyword maps null or empty to "0" and
                // parses the rest as an int.
                case "search":
                    search_keyword(baseData.getClick_value(),baseData.getClick_memo());
                    break;
                case "add_plug":
                    add_plug();
                    break;
                case "view_plug":
                    view_plug(baseData.getClick_value());
                    break;
                case "install_plug":
                    // The completion callback is empty because a plain click has no follow-up
                    // step; other callers of install_plug can pass a callback that reacts to a
                    // finished install.
                    install_plug(baseData.getClick_value(), new InstallPluginstallStatus() {
                        @Override
                        public void install_plug_end() {

                        }
                    });
                    break;
                case "setClipboardManager":
                    setClipboardManager(baseData.getClick_value());
                    break;
                case "browser_open_url":
                    browser_open_url(baseData.getClick_value());
                    break;
                case "play_video":
                    play_video(baseData.getClick_value(),baseData.getClick_memo());
                    break;
                case "open_downing":
                    open_downing();
                    break;
                case "open_other_app":
                    open_other_app(baseData.getClick_value(),baseData.getClick_memo());
                    break;
                case "open_scheme":
                    open_scheme(baseData.getClick_value());
                    break;
                case "down_app":
                    down_app(baseData.getClick_value());
                    break;
                case "showmsg":
                    // The click value itself is the toast text; the toast is shown by whichever
                    // subscriber handles ShowToastMessageEvent.
                    EventBus.getDefault().post(new ShowToastMessageEvent(baseData.getClick_value()));
                    break;
                case "setZhiBoUrl":
                    setZhiBoUrl(baseData.getClick_value());
                    break;
                case "rule_run":
                    rule_run(baseData.getClick_value());
                    break;
                case "update_new_rule":
                    update_new_rule();
                    break;
            }
        }catch (Exception e){
            Log.e("debug===", "switchAct", e);
        }

    }

    /**
     * The three extras are read back by ItemAcitvity under the keys URL, TITLE and RULEJSON. Any
     * failure to start the screen is silently swallowed here.
     */
    public void open_item(String click_value,String ruleJson,String item_name){
        try {
            Intent intent = new Intent(context, ItemAcitvity.class);
            intent.putExtra("URL",click_value);
            intent.putExtra("TITLE",item_name);
            intent.putExtra("RULEJSON",ruleJson);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
    /**
     * Default close flag "0". switchAct uses this overload for every url action whose memo is not
     * "1".
     */
    public void openBrowserAct(String url){
        openBrowserAct(url,"0");
    }
    /**
     * Both values travel as String extras under the key constants that MainActivity defines, so
     * renaming a key there needs no change here.
     */
    public void openBrowserAct(String url,String stokclose){

        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(MainActivity.GOTOURL,url);
            intent.putExtra(MainActivity.STOKCLOSE,stokclose);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
    public void search_keyword(String keyword,String ruleid){

        try {
            // A null or empty id becomes rule 0. A non-numeric id such as "abc" makes parseInt
            // below throw a NumberFormatException. The catch then swallows it, so neither the
            // search screen nor the history entry is created.
            if (ruleid == null || ruleid.isEmpty()){
                ruleid = "0";
            }
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("SEARCHKEYWORLD",keyword);
            intent.putExtra("EXTRA_RULEID",Integer.parseInt(ruleid));
            // The screen is started before the history is written, so a database failure below
            // does not stop the search itself. The catch still hides the failure.
            context.startActivity(intent);

            // One history row per search, stamped with the current time in milliseconds;
            // insertOrReplace lets a row with an existing key overwrite the old one rather than
            // fail.
            SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
            searchHistoryBean.setKeyword(keyword);
            searchHistoryBean.setDatetime(System.currentTimeMillis());
            // After the insert, IndexActivity's static mActivity reloads its search history
            // through its own handler. That call needs IndexActivity to have been created;
            // otherwise the exception is swallowed by the surrounding catch.
            DbHelper.getDaoSession().getSearchHistoryBeanDao().insertOrReplace(searchHistoryBean);
            //把搜索历史更新一下
            IndexActivity.mActivity.initSearchHistory(IndexActivity.mActivity.handler);
        }catch (Exception e){

        }
    }
    /**
     * Opens the plugin-adding screen with no extras; failures are swallowed.
     */
    public void add_plug(){

        try {
            Intent intent = new Intent(context, AddPlusActivity.class);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
    /**
     * The plugin id is passed as the PLUSPID String extra to the plugin detail screen.
     */
    public void view_plug(String pid){
        try {
            Intent intent = new Intent(context, PlusMemoActivity.class);
            intent.putExtra("PLUSPID",pid);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * 复制到粘贴板
     */
    public void setClipboardManager(String copyStr){
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", copyStr);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);

    }
    /**
     * 调用第三方浏览器打开
     */
    public void browser_open_url(String url) {
        // No local catch: a malformed URL or no app able to view it throws from startActivity.
        // When reached through switchAct, that exception is logged there.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Shows a blocking progress dialog, then fetches the plugin record for the given id. On a
     * successful reply it stores the plugin, refreshes the index page and calls the callback. The
     * dialog is dismissed from onError or onComplete. A server-side refusal only shows the
     * returned message and does not call the callback.
     */
    public void install_plug(String pid,InstallPluginstallStatus installPluginstallStatus){

        //安装弹窗
        ProgressDialog progressDialog = ProgressDialog.getInstance(true, (Activity) context);
        // The dialog instance is obtained before the request and captured by the observer below,
        // which is the only place it is dismissed.
        progressDialog.show("正在安装...");
        try {
            // The id is URL-encoded as UTF-8 before the whitespace strip, so it is safe to append
            // as a query value. If encoding throws, the catch leaves pid as it was and the request
            // still goes out.
            pid = URLEncoder.encode(pid,"utf-8");
            pid = pid.replace(" ","")
                    .replace("\r","")
                    .replace("\n","")
                    .replace("   ","");
        }catch (Exception e){ }

        // The request URL is simply the install base URL followed by the prepared id.
        RuleModel.getInstance().gethtml(AppConstant.addplugurl + pid,"utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String plugstr) {
                        BaseData baseData = new BaseData();
                        Gson gson = new Gson();
                        // The reply is read as a generic BaseData envelope: sign "ok" means
                        // success, and any other sign is treated as a refusal whose msg is shown
                        // to the user.
                        baseData = gson.fromJson(plugstr,new TypeToken<BaseData>(){}.getType());
                        if (baseData.getSign().equals("ok")){
                            PlugBean plugBean = new PlugBean();
                            // The envelope body is serialised back to JSON and parsed again as
                            // PlugBean, which converts whatever structure Gson produced for the
                            // body into the plugin type.
                            plugBean = gson.fromJson(gson.toJson(baseData.getBody()),new TypeToken<PlugBean>(){}.getType());
                            // insertOrReplace means installing a plugin whose key is already
                            // stored overwrites the stored copy instead of failing.
                            DbHelper.getDaoSession().getPlugBeanDao().insertOrReplace(plugBean);
                            EventBus.getDefault().post(new ShowToastMessageEvent("安装成功！"));
                            //重载首页的订阅列表
                            IndexActivity.mActivity.init_plug();
                            //安装结束后的回调进行其他动作
                            installPluginstallStatus.install_plug_end();
                        }else {
                            // A refusal still ends with onComplete, so the dialog is dismissed
                            // there even though nothing was installed.
                            EventBus.getDefault().post(new ShowToastMessageEvent(baseData.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures land here instead of onComplete, so the dialog
                        // must be dismissed here too or it would stay on screen.
                        progressDialog.dismiss();
                        EventBus.getDefault().post(new ShowToastMessageEvent("安装失败，请检查网络！"));
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Callback run only after a successful install, once the plugin row is saved and the index
     * list reloaded.
     */
    public interface InstallPluginstallStatus{
        void install_plug_end();
    }

    /**
     * 打开视频播放
     */
    public void play_video(String vinfojson,String vinfotype){
        // The video description JSON and its type string are passed unchanged to the player screen
        // under VINFOJSON and VINFOTYPE.
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("VINFOJSON",vinfojson);
        intent.putExtra("VINFOTYPE",vinfotype);
        context.startActivity(intent);
    }
    public void open_downing(){
        Intent intent = new Intent(context, DownloadCenterActivity.class);
        context.startActivity(intent);
    }
    public void open_downend(){
        Intent intent = new Intent(context, FileListActivity.class);
        context.startActivity(intent);
    }

    public void open_confing(){
        Intent intent = new Intent(context, ConfigActivity.class);
        context.startActivity(intent);
    }

    public void open_collection(){
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }
    /**
     * The int type is passed as PLAYVIEWTYPE so one history screen can show different record
     * kinds.
     */
    public void open_playviewlog(int type){
        Intent intent = new Intent(context, PlayViewLogActivity.class);
        intent.putExtra("PLAYVIEWTYPE",type);
        context.startActivity(intent);
    }
    public void open_big_screen(String vinfo_str){

        //打开大屏控制设备列表
        Intent intent = new Intent(context, DeviceListActivity.class);
        // Uses the same VINFOJSON key as play_video, so the device list receives the video
        // description in the same form as the player.
        intent.putExtra("VINFOJSON",vinfo_str);
        context.startActivity(intent);
    }

    /**
     * 打开指定APP
     */
    public void open_other_app(String app_value,String url){

        String[] vs = app_value.split("#");
        if (isAppInstalled(context,vs[0])){
            Intent intent = new Intent();
            intent.setAction(vs[1]);
            intent.setData(Uri.parse(vs[2]));
            context.startActivity(intent);
        }else {
            // Fallback when the app is missing: the url argument is opened in MainActivity as a
            // url action with no memo, so its close flag is "0".
            BaseData baseData = new BaseData();
            baseData.setClick_type("url");
            baseData.setClick_value(url);
            openAct(baseData);
        }
    }

    /**
     * 查询是否已经安装该APP
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // the only signal used here; the returned info is ignored.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    /**
     * 调用第三方APP打开
     */
    public void open_scheme(String url){
        // The Intent carries only data and no action or component, so the system resolves a
        // handler from the URI. A failure to start is silently swallowed.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        }catch (Exception e){

        }
    }
    /**
     * 打开领取码
     */
    public void open_lingquma(){
        // Opens the code-redemption screen with no extras.
        Intent intent = new Intent(context, LingQuMaActivity.class);
        context.startActivity(intent);
    }

    /**
     * 应用内下载APP
     */
    public void down_app(String downurl){

        // Builds a download request for the given APK URL, picks a directory for the file and
        // hands both to UpdateAppManager. A horizontal progress dialog tracks the download through
        // the callback.
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(downurl);

        String targetPath = "";
        // External storage is used when it is mounted or is built in and not removable; otherwise
        // the file goes to the app's internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                // getExternalCacheDir can return null, and the resulting NullPointerException is
                // caught here, leaving targetPath empty for the next check.
                targetPath = ((Activity) context).getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty path from the step above falls back to the public Downloads directory.
            if (TextUtils.isEmpty(targetPath)) {
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            targetPath = ((Activity) context).getCacheDir().getAbsolutePath();
        }

        // Target directory and the HTTP client both have to be set on the bean before download is
        // called.
        updateAppBean.setTargetPath(targetPath);
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());

        UpdateAppManager.download(((Activity) context), updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(((Activity) context), "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long total) {
                // The reported progress is treated as a fraction and turned into a whole percent;
                // for example 0.456 becomes 45.6 and rounds to 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public void setMax(long total) {

            }

            @Override
            public boolean onFinish(File file) {
                // The dialog is closed on both finish and error, so a failed download does not
                // leave it on screen.
                HProgressDialogUtils.cancel();
                return true;
            }

            @Override
            public void onError(String msg) {
                HProgressDialogUtils.cancel();
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }

    /**
     * Appends the value to the application-wide ZhiBoUrlList, so repeated calls with the same
     * value add duplicates. The log prints the list size after the add.
     */
    public static void setZhiBoUrl(String params){
        MainApplication.ZhiBoUrlList.add(params);
        Log.e("debug===",MainApplication.getInstance().ZhiBoUrlList.size() + "");
    }

    /**
     * Static request body for every rule_run report. rulestr holds the fetched rule text,
     * jc_status is "1" for success and "0" for failure, and jc_result holds the message or the
     * report text. The map is shared across runs and its entries are overwritten, not cleared.
     */
    public static HashMap<String,String> post_re = new HashMap<>();
    /**
     * These static fields collect, across nested callbacks, the first search result's title,
     * last-update text and URL, the detail page's intro and image, and the first play entry's
     * title and URL.
     */
    public static String title_str = "";
    public static String last_gx = "";
    public static String item_url = "";
    public static String jianjie = "";
    public static String img = "";
    public static String play_title = "";
    public static String play_url = "";
    /**
     * Test-runs a rule end to end. It fetches the rule JSON, searches with a fixed keyword, opens
     * the first result, reads its first playlist entry, and posts one report to the callback URL.
     * Every failure stage posts a status "0" report with its own message instead.
     */
    public static void rule_run(String rule_url){

        // Reset first so a report from this run never shows fields left over from an earlier run
        // that got further.
        title_str = "";
        last_gx = "";
        item_url = "";
        jianjie = "";
        img = "";
        play_title = "";
        play_url = "";

        RuleModel.getInstance().gethtml(rule_url,"utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The raw rule text is stored before parsing, so every report from this
                        // run, success or failure, carries the rule it tested.
                        post_re.put("rulestr",s);
                        Gson gson = new Gson();
                        // The rule is parsed once, and the same RuleBean is given to AnalyzeRule
                        // for both the search and the detail step.
                        RuleBean ruleBean = gson.fromJson(s,new TypeToken<RuleBean>(){}.getType());

                        //走搜索解析
                        AnalyzeRule.getInstance(ruleBean).search_keyword("极", new AnalyzeRule.Search_Result() {
                            @Override
                            public void search_result_data(List<SearchItemBean> searchItemBeanList) {
                                // A null result list means the search failed. The failure report
                                // is posted and the method returns, so the loop below never runs.
                                if (searchItemBeanList == null){
                                    post_re.put("jc_status","0");
                                    post_re.put("jc_result","没有找到搜索结果");
                                    // The callback server's reply is only logged, and a failed
                                    // post is ignored; nothing is retried.
                                    RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<String>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    Log.e("debug",s);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                    return;
                                }
                                // Only the first search result is tested: the break at the end of
                                // the body leaves the loop after one pass, whether or not the
                                // detail parse succeeded.
                                for (SearchItemBean searchItemBean: searchItemBeanList) {
                                    try {
                                        // Captured before the detail request, so the success
                                        // report below can include the search-stage fields.
                                        title_str = searchItemBean.getTitle();
                                        last_gx = searchItemBean.getLast();
                                        item_url = searchItemBean.getUrl();
                                        //走详情解析 带入url
                                        AnalyzeRule.getInstance(ruleBean).get_item(item_url, new AnalyzeRule.CallBackItemBean() {
                                            @Override
                                            public void get_itemBean(ItemBean itemBean) {

                                                // A null ItemBean means the detail page could not be
                                                // parsed; that stage reports failure and stops.
                                                if (itemBean == null){
                                                    post_re.put("jc_status","0");
                                                    post_re.put("jc_result","打开链接解析失败");
                                                    RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<String>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(String s) {
                                                                    Log.e("debug",s);
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {

                                                                }

                                                                @Override
                                                                public void onComplete() {

                                                                }
                                                            });
                                                    return;
                                                }

                                                // Intro and image are saved before the playlist
                                                // check, but they only appear in a report on the
                                                // success path.
                                                jianjie = itemBean.getJianjie();
                                                img = itemBean.getImg();

                                                // A detail page with no playlist groups counts as a
                                                // failure, because there is no play entry to report.
                                                if (itemBean.getBodylist().size() <= 0){
                                                    post_re.put("jc_status","0");
                                                    post_re.put("jc_result","找不到内容页的播放列表");

                                                    RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<String>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(String s) {
                                                                    Log.e("debug",s);
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {

                                                                }

                                                                @Override
                                                                public void onComplete() {

                                                                }
                                                            });
                                                    return;
                                                }
                                                // Only the first playlist group is used: its first
                                                // entry supplies the play title and URL, and the
                                                // return at the end of the body leaves after one
                                                // pass.
                                                for (ItemBean.bodyBean bodyBean: itemBean.getBodylist()) {


                                                    play_title = bodyBean.getBody2BeanList().get(0).getTitle();
                                                    play_url = bodyBean.getBody2BeanList().get(0).getUrl();

                                                    // The report is seven labelled lines, each ending in
                                                    // a newline plus an HTML break so it reads both as
                                                    // text and as HTML. Fields that were never filled
                                                    // keep the empty value set at the start of the run.
                                                    String jss = "";
                                                    jss += "【标题：" + title_str + "】\n<br>";
                                                    jss += "【最后更新：" + last_gx + "】\n<br>";
                                                    jss += "【详情链接：" + item_url + "】\n<br>";
                                                    jss += "【简介：" + jianjie + "】\n<br>";
                                                    jss += "【图片：" + img + "】\n<br>";
                                                    jss += "【播放标题：" + play_title + "】\n<br>";
                                                    jss += "【播放链接：" + play_url + "】\n<br>";
                                                    // Status "1" is written only here, after search,
                                                    // detail and playlist have all produced data.
                                                    post_re.put("jc_status","1");
                                                    post_re.put("jc_result",jss);
                                                    RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<String>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(String s) {
                                                                    Log.e("debug",s);
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {

                                                                }

                                                                @Override
                                                                public void onComplete() {

                                                                }
                                                            });


                                                    // Returning after the first group means at most one
                                                    // success report is posted per run.
                                                    return;//只取第一个
                                                }

                                            }
                                        });

                                    }catch (Exception e){
                                        // Catches exceptions thrown while starting the detail
                                        // parse for the current result. It reports a generic
                                        // failure for the run but does not stop the break below
                                        // from ending the loop.
                                        post_re.put("jc_status","0");
                                        post_re.put("jc_result","请求意处错误被抛出！");
                                        RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<String>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(String s) {
                                                        Log.e("debug",s);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });
                                    }


                                    // Ends the loop after the first result, so a run never tests a
                                    // second result when the first one fails.
                                    break;//只取第一个
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failing to download the rule itself is reported with status "0" and a
                        // fetch-failed message, using whatever rulestr is already in the shared
                        // map.
                        post_re.put("jc_status","0");
                        post_re.put("jc_result","获取网页信息失败！");
                        RuleModel.getInstance().posthtml(AppConstant.jc_rule_callback_url,post_re)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        Log.e("debug",s);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads the full rule list and swaps it into the database. Start, success and failure are
     * all announced as toasts.
     */
    public void update_new_rule(){

        // Posted before the request, so the user sees a start message even if the request then
        // fails.
        EventBus.getDefault().post(new ShowToastMessageEvent("开始更新规则..."));

        RuleModel.getInstance().gethtml(AppConstant.rule_json_all,"utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // One transaction: a list that fails to parse or insert leaves the old rules
                            DbHelper.getDaoSession().runInTx(() -> {
                                //先清空当前所有规则
                                DbHelper.getDaoSession().getRuleBeanDao().deleteAll();
                                //插入新的规则
                                Gson gson = new Gson();
                                // The reply must be a JSON array of rule objects. A parse error
                                // here is thrown inside the transaction and reaches the catch
                                // below.
                                List<RuleBean> ruleBeanList = gson.fromJson(s,new TypeToken<List<RuleBean>>(){}.getType());
                                for (RuleBean ruleBean: ruleBeanList) {
                                    // insertOrReplace keeps one row per rule key even if the
                                    // downloaded list holds the same key twice.
                                    DbHelper.getDaoSession().getRuleBeanDao().insertOrReplace(ruleBean);
                                }
                            });
                        }catch (Exception e){
                            // Returning here keeps the success toast below from showing after a
                            // failed update.
                            EventBus.getDefault().post(new ShowToastMessageEvent("更新失败！"));
                            return;
                        }

                        EventBus.getDefault().post(new ShowToastMessageEvent("规则更新成功！"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure never reaches the transaction, so the stored rules are
                        // not touched.
                        EventBus.getDefault().post(new ShowToastMessageEvent("更新失败！"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
