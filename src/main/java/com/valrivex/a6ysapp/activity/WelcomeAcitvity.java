/*
 * Startup screen that decides whether the stored rules are current before moving on to
 * IndexActivity. onCreateActivity binds the views, loads the stored RuleBean rows, creates a
 * persistent "suid" once, records the HTTP user agent and then calls init_update. init_update
 * fetches the remote rule version and compares it with "local_ruleversion" in the "APP"
 * preferences; on a mismatch it downloads rules through RuleModel.get_rule and saves the new
 * version only when that succeeds. Network failures either show the no-network panel, whose retry
 * button reruns init_update, or fall back to open_index when stored rules exist.
 */
package com.valrivex.a6ysapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;
import com.valrivex.a6ysapp.util.SharedPreferencesHelper;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunfei.basemvplib.impl.IPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//启动视图
public class WelcomeAcitvity extends com.kunfei.basemvplib.BaseActivity {
    /**
     * Read once in onCreateActivity and not reloaded on retry; the version-check onError uses its
     * size to decide whether the app can continue offline.
     */
    public List<RuleBean> ruleBeanList;
    /**
     * Set to this in onCreateActivity; the anonymous Observer callbacks use it as the Context
     * because this inside them is the Observer.
     */
    public Activity mActivity;
    /**
     * not_network and a6logo are always toggled together in opposite states, so only one of the
     * error panel and the logo is visible at a time.
     */
    @BindView(R.id.not_network)
    RelativeLayout not_network;
    @BindView(R.id.a6logo)
    RelativeLayout a6logo;
    @BindView(R.id.retry_btn)
    SuperTextView retry_btn;

    /**
     * Bound through WelcomeAcitvity_ViewBinding; hides the error panel, shows the logo again and
     * reruns the whole version check from the start.
     */
    @OnClick(R.id.retry_btn)
    public void retry_btn_click(View view) {
        not_network.setVisibility(View.GONE);
        a6logo.setVisibility(View.VISIBLE);
        init_update();
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_welcome);
        mActivity = this;
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout; before this the view fields are null.
        ButterKnife.bind(this);
        // Loaded before init_update runs so that a failed version check can tell whether stored
        // rules exist.
        ruleBeanList = DbHelper.getDaoSession().getRuleBeanDao().queryBuilder().list();
        //固定Unsid
        if (SharedPreferencesHelper.getInstance(getContext(), "APP").getSharedPreference("suid", "").equals("")) {
            // Math.random() is in [0,1), so (r*9+1)*10000000 is in [10000000, 100000000). After
            // truncation randomDigits always has 8 digits, for example 0.5 gives 55000000.
            int randomDigits = (int) ((Math.random() * 9 + 1) * 10000000);
            // Only written when "suid" is still empty, so later launches keep the same value; its
            // form is the current millis, an underscore and the 8-digit number.
            SharedPreferencesHelper.getInstance(getContext(), "APP").put("suid", System.currentTimeMillis() + "_" + randomDigits);
            // Creation time stored alongside the suid in the same "APP" preferences.
            SharedPreferencesHelper.getInstance(getContext(), "APP").put("suid_create_time", System.currentTimeMillis());
        }
        //获取UA并保存
        MainApplication.app_useragent = System.getProperty("http.agent");
        // Called last, after mActivity, the bound views and ruleBeanList are set, since its
        // callbacks use all of them.
        init_update();
    }

    @Override
    protected void initData() {

    }

    /**
     * Two chained requests: the version check, then the rule download only when versions differ;
     * both subscribe on the IO scheduler and observe on the main thread so the callbacks can touch
     * views and dialogs.
     */
    public void init_update() {
        // Calls DbHelper.getDaoSession() on a background thread and discards the result.
        AsyncTask.execute(() -> {
            DbHelper.getDaoSession();
        });
        // Read once before the request; the anonymous Observer captures this local, so it must
        // stay effectively final.
        String local_ruleversion = (String) SharedPreferencesHelper.getInstance(this, "APP").getSharedPreference("local_ruleversion", "");
        RuleModel.getInstance().gethtml("https://rules.example/api/api.php?a=versionrule_v2&a_sub=v", "utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        //接收完成后的数据 解析应该放在这里
                        BaseData body = new Gson().fromJson(s, new TypeToken<BaseData>() {
                        }.getType());
                        // The version string travels in the msg field of the BaseData response.
                        String web_ruleversion = body.getMsg();
                        // Any difference triggers a download, not only a newer version; with equal
                        // strings the stored rules are used.
                        if (!local_ruleversion.equals(web_ruleversion)) {
                            // Shown on the main thread before the download starts and dismissed in
                            // both the success and the error callback.
                            ProgressDialog.getInstance(true, mActivity).show("更新数据中...");
                            RuleModel.getInstance().get_rule()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            // The version is saved only after the download
                                            // succeeds, so a failed download leaves the old value
                                            // and the next launch tries again; the response string
                                            // s itself is not read here.
                                            SharedPreferencesHelper.getInstance(mActivity, "APP").put("local_ruleversion", web_ruleversion);
                                            ProgressDialog.getInstance(true, mActivity).dismiss();
                                            open_index();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed download shows the no-network panel even
                                            // when older rules are stored, and the local version
                                            // is left unchanged.
                                            ProgressDialog.getInstance(true, mActivity).dismiss();
                                            not_network.setVisibility(View.VISIBLE);
                                            a6logo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // Same version: the stored rules are used as they are.
                            open_index();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Always posts the toast first, then either blocks on the retry panel when
                        // no rules are stored or continues with the stored ones.
                        EventBus.getDefault().post(new ShowToastMessageEvent("当前可能没有网络！"));
                        if(ruleBeanList.size()==0){
                            not_network.setVisibility(View.VISIBLE);
                            a6logo.setVisibility(View.GONE);
                        }else{
                            //有存储
                            open_index();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * finish() removes this screen after starting IndexActivity, so going back from the index does
     * not return here.
     */
    public void open_index() {
        Intent intent = new Intent(mActivity, IndexActivity.class);
        mActivity.startActivity(intent);
        finish();
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }
}
