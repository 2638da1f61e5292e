/*
 * Application entry point that builds process-wide state in onCreate: the download manager, the
 * local web server, the app config and the EventBus toast subscriber. Most of that state lives in
 * public static fields that other classes read and write directly. The static helpers cover
 * several jobs: showing toasts and dialogs, building a time-based signature string, and reading
 * the Wi-Fi IPv4 address. They also keep a registry of Activity instances with timestamps, which
 * put_APPSingleList maintains and open_APPSingleList uses to relaunch, in time order, the
 * activities registered after a given one.
 */
package com.valrivex.a6ysapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.valrivex.a6ysapp.entity.AppConfig;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.service.DownloadForegroundService;
import com.valrivex.a6ysapp.util.MD5;
import com.valrivex.a6ysapp.util.SharedPreferencesHelper;
import com.tuzhenlei.crashhandler.CrashHandler;
import com.xiaokun.dialogtiplib.util.AppUtils;
import com.yanbo.lib_screen.VApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainApplication extends Application {

    public interface AlertDialog_callback  {

        void click_ok();

    }
    /**
     * Set first thing in onCreate; getInstance returns null before that.
     */
    private static MainApplication instance;
    public static AppConfig appConfig;
    public static DownloadManager downloadManager;
    public static WebServerManager webServerManager;
    public static String app_useragent;
    public static  String[] ban_searck_key;

    /**
     * Stays null until assigned elsewhere; get_lingquma falls back to a fixed value while it is
     * null.
     */
    public static Map<String,String> APPConfigMap;
    public static MainApplication mainApplication;
    /**
     * Maps each registered Activity to its registration time. It holds strong references until
     * put_APPSingleList removes an entry.
     */
    public static Map<Activity,Long> APPSingleList=new HashMap<Activity, Long>();
    /**
     * While this array is empty, open_APPSingleList does nothing.
     */
    public static String[] app_open_activity={};
    /**
     * Guard flag that stops open_APPSingleList from running again while it is already launching
     * activities.
     */
    public static boolean can_open_APPSingleList=true;
    public static List<String> ZhiBoUrlList= new ArrayList<String>();
    public static MainApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because later steps and singletons such as DbHelper reach
        // the context through getInstance.
        instance = this;
        // Registers this object so onShowToastMessageEvent receives posted ShowToastMessageEvent
        // objects.
        EventBus.getDefault().register(this);
        CrashHandler.getInstance().init(this,false);
        onAppInit();
        VApplication.init(this);
    }

    private void onAppInit() {
        mainApplication = this;
        appConfig = new AppConfig();
        downloadManager = new DownloadManager();
        webServerManager = new WebServerManager();
        // The server starts with the port and root path from AppConfig. The three thread and task
        // counts below are set to 5 only after it has started.
        webServerManager.startServer(appConfig.webServerPort, appConfig.rootDataPath);
        appConfig.maxConcurrentTask = 5;
        appConfig.m3U8DownloadThreadNum = 5;
        appConfig.normalFileDownloadThreadNum = 5;
        AppUtils.init(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so any thread can post a toast request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowToastMessageEvent(ShowToastMessageEvent showToastMessageEvent) {
        Toast.makeText(mainApplication,showToastMessageEvent.getMessage(),Toast.LENGTH_SHORT).show();
    }


    public void startDownloadForegroundService(){
        Intent intent = new Intent(mainApplication, DownloadForegroundService.class);
        startService(intent);
    }

    public void stopDownloadForegroundService(){
        Intent downloadService = new Intent(mainApplication, DownloadForegroundService.class);
        stopService(downloadService);
    }


    public static void showmsg(String message){
        Toast.makeText(getInstance(),message,Toast.LENGTH_LONG).show();

    }
    /**
     * The OK button calls click_ok and Cancel only dismisses. A null callback throws when OK is
     * pressed.
     */
    public  static  void AlertDialog(Context context, String title, String msg, final AlertDialog_callback  alertDialog_callback){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog_callback.click_ok();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.show();
    }
    /**
     * A null listener means the single button just closes the dialog.
     */
    public  static  void AlertMsg(Context context, String title, String msg, String confirm){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirm, null)
                .show();
    }


    public static String getCachePath(){
        return getInstance().getCacheDir().getPath();
    }



    /**
     * Reads "suid" from the "APP" preferences and returns "" when it was never stored.
     */
    public static String get_suid(Context context){
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context, "APP");
        return (String) sharedPreferencesHelper.getSharedPreference("suid", "");
    }
    /**
     * Falls back only when the map itself is null. A map without the "lingquma" key returns null.
     */
    public static String get_lingquma(){
        if (MainApplication.APPConfigMap!=null){
            return MainApplication.APPConfigMap.get("lingquma");
        }
        return "223366";
    }
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected, which gives false.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean player_quanping = false;


    /**
     * Uses seconds since the epoch. At 1000 s, the result is "1000_" + h1 + "_" + md5("1000" + h1
     * + salt), where h1 = md5("1000" + salt).
     */
    public static String get_sign_jiami(){
        Long time =System.currentTimeMillis() / 1000;
        String timestr=time.toString();
        String md5_1= MD5.md5(timestr +"YOUR_SIGN_SALT");
        String jiami_str=timestr+"_"+md5_1+"_"+MD5.md5(timestr+md5_1 +"YOUR_SIGN_SALT");
        return jiami_str;
    }

    /**
     * The loop iterates over a copy of the entries, so removing from the map does not throw
     * ConcurrentModificationException. Another instance of the same simple class name is dropped,
     * so each class keeps at most one entry. A time of "0" unregisters ac. Any other non-numeric
     * time throws NumberFormatException.
     */
    public static void put_APPSingleList(Activity ac,String time){
        // keep only the newest instance of each activity class
        List<Map.Entry<Activity, Long>> mapList = new ArrayList<>(APPSingleList.entrySet());
        for (Map.Entry<Activity, Long> mapping : mapList) {
            Log.e("debug===",mapping.getKey().getClass().getSimpleName()+"==="+ac.getClass().getSimpleName());
            if(mapping.getKey().getClass().getSimpleName().equals(ac.getClass().getSimpleName()) && mapping.getKey()!=ac){
                APPSingleList.remove(mapping.getKey());
            }
        }
        if (!"0".equals(time)) {
            APPSingleList.put(ac, Long.parseLong(time));
        }else {
            APPSingleList.remove(ac);
        }
    }
    /**
     * ctx must be an Activity, or the cast below throws. nowtime stays 0 when ctx is not
     * registered, and then every listed entry qualifies.
     */
    public static void open_APPSingleList(Context ctx){
        if (app_open_activity.length==0){
            return;
        }
        if (MainApplication.can_open_APPSingleList){
            MainApplication.can_open_APPSingleList=false;
            if (MainApplication.APPSingleList.size() <=0){
                MainApplication.can_open_APPSingleList=true;
                return;
            }
            Long nowtime=0L;
            List<Map.Entry<Activity, Long>> mapList = new ArrayList<>(MainApplication.APPSingleList.entrySet());
            for (Map.Entry<Activity, Long> mapping : mapList) {
                if(mapping.getKey() == ctx ){
                    nowtime=mapping.getValue();
                    break;
                }
            }
            // Sorts entries by registration time, earliest first, so activities relaunch in the
            // order they were registered.
            Collections.sort(mapList, new Comparator<Map.Entry<Activity, Long>>() {
                @Override
                public int compare(Map.Entry<Activity, Long> o1, Map.Entry<Activity, Long> o2) {
                    return (int) (o1.getValue()-o2.getValue());
                }
            });
            // reopen the listed activities that were registered after the current one, oldest first
            Activity fromActivity=(Activity)ctx;
            // Each launch starts from the previously reopened instance, so the activities chain.
            // Example: ctx registered at 100, B at 200 and C at 300, both listed: ctx starts B's
            // class, then B starts C's class. overridePendingTransition(0,0) suppresses the
            // transition animation.
            for (Map.Entry<Activity, Long> mapping : mapList) {
                if(mapping.getValue() > nowtime && Arrays.asList(MainApplication.app_open_activity).contains(mapping.getKey().getClass().getSimpleName())){
                    Intent playIntent = new Intent(fromActivity, mapping.getKey().getClass());
                    fromActivity.startActivity(playIntent);
                    fromActivity.overridePendingTransition(0,0);
                    fromActivity = mapping.getKey();
                }
            }
            MainApplication.can_open_APPSingleList=true;
        }

    }

    public static String getIpAddress() {
        try {
            WifiManager wifiManager = (WifiManager) getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
            return defaultIp(ip);
        } catch (Exception e) {

        }
        return defaultIp("");
    }
    public static String defaultIp(String ip) {
        return "".equals(ip) || ip == null ? "0.0.0.0" : ip;
    }
}
