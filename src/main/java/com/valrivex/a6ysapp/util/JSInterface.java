/*
 * Exposes methods that JavaScript in a WebView can call, and passes them to the hosting
 * MainActivity. The two working entry points move onto the UI thread, parse the JSON string into
 * BaseData with Gson, hand it to OpenActHelper.openAct, and can then finish the activity. Parse
 * and open failures are logged and not reported back to JavaScript.
 */
package com.valrivex.a6ysapp.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.base.BaseData;
import com.google.gson.Gson;

public class JSInterface {

    /**
     * Used to reach the UI thread, as the context for OpenActHelper, and to finish the screen.
     */
    private MainActivity activity;
    private WebView webView;

    public JSInterface(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    public static final String fun_open_details = "fun_open_details";

    /**
     * 分享
     *
     * @param s        JSON 格式的页面数据
     * @param isFinish 打开后是否关闭当前页面
     */
    @JavascriptInterface
    public void share_app(final String s, final boolean isFinish) {
        // WebView calls JavascriptInterface methods on a background thread, so the work is posted
        // to the UI thread and the JavaScript call returns before the page opens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null s skips opening but isFinish still applies, so
                    // share_app("", true) only closes the activity.
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        BaseData data = gson.fromJson(s, BaseData.class);
                        OpenActHelper.getInstance(activity).openAct(data, true);
                    }
                    // Runs after openAct, so the new screen is requested first; if parsing throws,
                    // the catch also skips finishing.
                    if (isFinish) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e("JSInterface", "share_app: " + s, e);
                }
            }
        });
    }

    @JavascriptInterface
    public void app_jiaoyan(String s) {

    }

    @JavascriptInterface
    public void url_xcx_menu(String s) {

    }

    @JavascriptInterface
    public void update_userinfo() {


    }

    @JavascriptInterface
    public void exec_Fun(final String fun_name, final String s, final boolean islight) {

    }

    /**
     * 显示大图
     */
    @JavascriptInterface
    public void showBigImg(final String imgurl) {

    }


    /**
     * 启动新的界面
     *
     * @param s        JSON 格式的页面数据
     * @param isFinish 打开后是否关闭当前页面
     */
    @JavascriptInterface
    public void startFunction(final String s, final boolean isFinish) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in share_app, an empty s only finishes the activity when isFinish is
                    // true.
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        BaseData data = gson.fromJson(s, BaseData.class);
                        OpenActHelper.getInstance(activity).openAct(data, true);
                    }
                    if (isFinish) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e("JSInterface", "startFunction: " + s, e);
                }
            }
        });
    }


}
