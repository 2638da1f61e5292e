/*
 * Settings screen showing a title, a version label and rows that each open a page through
 * OpenActHelper, either a named screen or a web page described by a BaseData with click type
 * "url". The clear-cache row asks for confirmation and shows a progress dialog. It then deletes
 * three database tables and the cache directory on a background thread and posts a
 * CloseProgressDialogEvent. This activity is subscribed to EventBus only between onStart and
 * onStop. Its main-thread handler finishes the job: it clears the player cache, refreshes the
 * index page's search history, dismisses the dialog and posts a toast event.
 */
package com.valrivex.a6ysapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.event.CloseProgressDialogEvent;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;
import com.valrivex.a6ysapp.util.FileUtil;
import com.kunfei.basemvplib.impl.IPresenter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigActivity extends com.kunfei.basemvplib.BaseActivity {
    /**
     * Set in onCreateActivity and used as the dialog's owner inside the confirmation callback,
     * where this would refer to the callback object.
     */
    public Activity mActivion;
    //设置界面的标题
    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tv_title;
    /**
     * Both buttons close the settings screen.
     */
    @OnClick({R.id.tv_back, R.id.tv_close})
    public void set_tv_close(View view){
        this.finish();
    }
    //版本号
    @BindView(R.id.banben_txt)
    TextView banben_txt;
    //添加推荐给app好友
    @OnClick(R.id.fxapp)
    public void set_fxapp(){
        BaseData mBaseData = new BaseData();
        mBaseData.setClick_type("url");
        // The value from MainApplication.get_sign_jiami() is appended as the sign query parameter.
        mBaseData.setClick_value("https://portal.example/app/vapp/fx.php?sign="+MainApplication.get_sign_jiami());
        OpenActHelper.getInstance(getContext()).openAct(mBaseData);
    }
    @OnClick(R.id.mzsm_qqts)
    public void set_mzsm_qqts(View view){
        BaseData mBaseData = new BaseData();
        mBaseData.setClick_type("url");
        mBaseData.setClick_value("https://portal.example/article.php?aid=5");
        OpenActHelper.getInstance(getContext()).openAct(mBaseData);
    }
    @OnClick(R.id.my_collection)
    public void set_my_collection(View view){
        OpenActHelper.getInstance(getContext()).open_collection();
    }
    @OnClick(R.id.my_downloading)
    public void set_my_downloadimg(View view){
        OpenActHelper.getInstance(getContext()).open_downing();
    }
    @OnClick(R.id.my_downloadend)
    public void set_my_downloadend(View view){
        OpenActHelper.getInstance(getContext()).open_downend();
    }
    @OnClick(R.id.my_playlog)
    public void setMy_playlog(View view) {
        // open_playviewlog takes 1 here and 2 for the my_viewlog row, selecting which kind of
        // record the list shows.
        OpenActHelper.getInstance(getContext()).open_playviewlog(1);
    }
    /**
     * @param view 跳转到记录列表（类型2）
     */
    @OnClick(R.id.my_viewlog)
    public void setMy_viewlog(View view) {
        OpenActHelper.getInstance(getContext()).open_playviewlog(2);
    }
    /**
     * A new dialog is created on each confirmed clear and carried to the subscriber inside the
     * event.
     */
    public ProgressDialog progressDialog;
    /**
     * @param view 点击清空所有缓存 核心接口
     */
    @OnClick(R.id.clean_cache_all)
    public void set_clean_cache_all(View view) {
        MainApplication.AlertDialog(getContext(), "重要提示", "当前功能会删除所有记录和缓存文件，但是不会删除已下载的视频，删除之后不可恢复，请问要继续吗？", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                //显示正在删除当中
                progressDialog = new ProgressDialog(true, mActivion);
                progressDialog.show("正在删除...");
                //开启线程，在后台删除
                new Thread() {
                    @Override
                    public void run() {
                        //清空数据库缓存
                        DbHelper.getDaoSession().getPlayViewLogBeanDao().deleteAll();
                        // Only the play/view log, search history and item list tables are cleared;
                        // other tables are left as they are.
                        DbHelper.getDaoSession().getSearchHistoryBeanDao().deleteAll();
                        DbHelper.getDaoSession().getItemListBeanDao().deleteAll();
                        //删除目录下的所有文件
                        FileUtil.deleteDirs(MainApplication.getCachePath());
                        // Passes this exact dialog instance along, so the subscriber dismisses the
                        // one shown above.
                        EventBus.getDefault().post(new CloseProgressDialogEvent(progressDialog));
                    }
                }.start();
            }
        });
    }
    /**
     * 关闭ProgressDialog,并刷新搜索关键词
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCloseProgressDialogEvent(CloseProgressDialogEvent event) {
        //动态清空播放器缓存
        GSYVideoADManager.instance().clearAllDefaultCache(getContext());
        //先刷新首页的搜索历史
        IndexActivity.mActivity.initSearchHistory(IndexActivity.mActivity.handler);
        //再关闭当前ProgressDialog
        event.getProgressDialog().dismiss();
        // The toast is requested through a further event rather than shown directly here.
        EventBus.getDefault().post(new ShowToastMessageEvent("删除完成"));
    }
    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_config);
        ButterKnife.bind(this);
        tv_title.setText("设置");
        mActivion = this;
        banben_txt.setText("当前版本"+getVersionName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启读取 单页页面
        MainApplication.open_APPSingleList(this);
        // Because registration lasts only from onStart to onStop, a close event posted while this
        // screen is stopped is not delivered to its handler.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @OnClick(R.id.yjfk)
    public void setyjfk(){
        // Opens a web page in the same way as the other url rows.
        BaseData mBaseData = new BaseData();
        mBaseData.setClick_type("url");
        mBaseData.setClick_value("https://portal.example/app/vapp/plugs/yjfk/");
        OpenActHelper.getInstance(getContext()).openAct(mBaseData);
    }
}
