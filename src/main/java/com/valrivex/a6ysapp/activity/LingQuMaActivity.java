/*
 * Checks a code the user types against MainApplication.get_lingquma() and, when they match, stores
 * it in the "APP" preferences under "local_lingquma", posts a toast event and closes. On a
 * mismatch it shows an alert and stays open. On creation it inflates the layout, binds views with
 * ButterKnife, then fetches a line of text on an io thread through RuleModel and shows it in
 * qqqun_txt on the main thread. A separate click opens the address held under "qun_url" in
 * MainApplication.APPConfigMap through OpenActHelper.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.util.SharedPreferencesHelper;
import com.kunfei.basemvplib.impl.IPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LingQuMaActivity extends com.kunfei.basemvplib.BaseActivity {


    @BindView(R.id.cancel_bg)
    RelativeLayout cancel_bg;
    @BindView(R.id.lingquma_edittext)
    EditText lingquma_edittext;
    @BindView(R.id.qqqun_txt)
    IconTextView qqqun_txt;

    @Override
    protected IPresenter initInjector() {
        return null;
    }


    @OnClick(R.id.back_btn)
    public void close_click(View v)
    {
        this.finish();
    }

    @OnClick(R.id.submit)
    public void set_submit()
    {
        String new_lingquma= MainApplication.get_lingquma();
        // Only the typed text is trimmed, so "  abc " matches "abc" but "ABC" does not. An empty
        // field compares as "", and a null expected code never matches because String.equals
        // returns false for null.
        if(!lingquma_edittext.getText().toString().trim().equals(new_lingquma))
        {
            MainApplication.AlertMsg(getContext(),"错误","领取码输入错误，请加入指定的QQ群，领取码在群公告里面！","重试");
        } else {
            // The stored value equals the trimmed input, since this branch runs only on an exact
            // match.
            SharedPreferencesHelper.getInstance(getContext(), "APP").put("local_lingquma",new_lingquma);
            EventBus.getDefault().post(new ShowToastMessageEvent("领取码验证成功，感谢您的支持！"));
            // Finishes only on success; on failure the screen stays open so the user can retry.
            this.finish();

        }
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_lingquma);
        // 绑定到butterknife
        ButterKnife.bind(this);
        // Called after binding because onNext writes into qqqun_txt, which is null until bind
        // runs.
        get_qqqun();
    }


    @OnClick(R.id.addqun_line)
    public void set_addqun_line(View v)
    {
        BaseData baseData=new BaseData();
        baseData.setClick_type("url");
        baseData.setClick_value(MainApplication.APPConfigMap.get("qun_url"));
        OpenActHelper.getInstance(getContext()).openAct(baseData);
    }

    public void get_qqqun()
    {
        String url_str="http://service.example/get_qqqun.php";
        // The request runs on Schedulers.io() and results are delivered on the Android main
        // thread, so setText in onNext touches the view from the UI thread.
        RuleModel.getInstance().gethtml(url_str,"utf-8").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String qqqun) {

                        // Every emitted string replaces the whole label. If the request fails,
                        // onError does nothing and the label keeps its layout text.
                        qqqun_txt.setText("加QQ群"+qqqun+"，查看公告获得领取码");
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    /**
                     * 执行完成
                     */
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
