/*
 * Shows the details of one installed plugin, looked up in the local PlugBean table by the PLUSPID
 * extra. The user can start or stop it, delete it, copy its id to share it, or update it. Each
 * change writes to the table and then calls init_view, which reloads the row, redraws the screen
 * and runs init_plug on IndexActivity's static instance. IndexActivity.mActivity must therefore be
 * set before this screen opens.
 */
package com.valrivex.a6ysapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.coorchice.library.SuperTextView;
import com.kunfei.basemvplib.impl.IPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlusMemoActivity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.img)
    SuperTextView img;
    @BindView(R.id.txt)
    TextView txt;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.contect)
    TextView contect;
    @BindView(R.id.memo)
    TextView memo;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.cancel_bg)
    RelativeLayout cancel_bg;
    @BindView(R.id.del_btn)
    SuperTextView del_btn;
    @BindView(R.id.share_btn)
    SuperTextView share_btn;
    @BindView(R.id.stop_btn)
    SuperTextView stop_btn;
    @BindView(R.id.update_btn)
    SuperTextView update_btn;


    /**
     * Id used for every lookup in init_view; it is read once from the intent.
     */
    public String pid;
    public static final String PLUSPID = "PLUSPID";
    public PlugBean plugBean;

    @OnClick(R.id.back_btn)
    public void close_click(View view) {
        finish();
    }

    /**
     * Youxiao 1 means running. This flips 1 to 0 and any other value to 1, saves the row and
     * redraws.
     */
    @OnClick(R.id.stop_btn)
    public void setStop_btn(View view) {

        if (plugBean.getYouxiao() == 1) {
            plugBean.setYouxiao(0);
            DbHelper.getDaoSession().getPlugBeanDao().update(plugBean);
            init_view();
        } else {
            plugBean.setYouxiao(1);
            DbHelper.getDaoSession().getPlugBeanDao().update(plugBean);
            init_view();

        }


    }

    @OnClick(R.id.del_btn)
    public void setDel_btn(View view) {
        MainApplication.AlertDialog(this, "提示", "确定要删除么？", new MainApplication.AlertDialog_callback() {
            @Override
            public void click_ok() {
                // init_plug runs before finish because init_view, which otherwise calls it, does
                // not run again once the row is gone.
                DbHelper.getDaoSession().getPlugBeanDao().delete(plugBean);
                IndexActivity.mActivity.init_plug();
                finish();
            }
        });
    }

    @OnClick(R.id.share_btn)
    public void setShare_btn(View view) {
        BaseData baseData = new BaseData();
        // The "setClipboardManager" click type passes the pid to OpenActHelper, and the dialog
        // that follows tells the user the plugin code was copied to the clipboard.
        baseData.setClick_type("setClipboardManager");
        baseData.setClick_value(plugBean.getPid());
        OpenActHelper.getInstance(PlusMemoActivity.this).openAct(baseData);
        MainApplication.AlertMsg(PlusMemoActivity.this, "提示", "插件代码已经复制到了剪切版中，分享给好友安装即可！", "明白了");

    }

    @OnClick(R.id.update_btn)
    public void update_btn_click(View view) {
        // The callback redraws from the database after installation, so a new title, image or
        // status shows.
        OpenActHelper.getInstance(this).install_plug(plugBean.getPid(), new OpenActHelper.InstallPluginstallStatus() {
            @Override
            public void install_plug_end() {
                init_view();
            }
        });
    }


    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_plusmemo);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        pid = intent.getStringExtra(PLUSPID);
        init_view();

    }

    public void init_view() {
        IndexActivity.mActivity.init_plug();
        PlugBeanDao plugBeanDao = DbHelper.getDaoSession().getPlugBeanDao();
        // Pid is matched exactly; if several rows share it, the first one returned is shown.
        List<PlugBean> plugBeans = plugBeanDao.queryBuilder().where(PlugBeanDao.Properties.Pid.eq(pid)).list();
        plugBean = new PlugBean();
        // With no match a toast is posted and finish is requested. finish does not return early,
        // so the lines below still fill the views from the empty PlugBean created above.
        if (plugBeans.size() > 0) {
            plugBean = plugBeans.get(0);
        } else {
            EventBus.getDefault().post(new ShowToastMessageEvent("抱歉：插件错误！"));
            finish();
        }


        img.setBackground(null);
        img.setUrlImage(plugBean.getImg());
        txt.setText(plugBean.getTitle());
        author.setText("作者：" + plugBean.getAuthor());
        contect.setText("联系：" + plugBean.getContact());
        memo.setText("简介：" + plugBean.getMemo());
        // Only youxiao 1 counts as running; the status text and the button's label and colour swap
        // between the two states.
        if (plugBean.getYouxiao() == 1) {
            status.setText("运行中");
            status.setTextColor(Color.parseColor("#4bc1a9"));
            stop_btn.setText("停止插件");
            stop_btn.setSolid(Color.parseColor("#ff5e7e"));

        } else {
            status.setText("已停止");
            status.setTextColor(Color.parseColor("#ff5e7e"));
            stop_btn.setText("启动插件");
            stop_btn.setSolid(Color.parseColor("#4bc1a9"));
        }
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {


    }
}
