/*
 * Lets the user paste a plugin string and install it, or open a web listing of plugins. Tapping
 * the edit box pulls clipboard text, strips whitespace and keeps it only if it starts with PLUG.
 * Submit passes the box text to OpenActHelper.install_plug and closes when that call's callback
 * fires. The listing link carries the ids of the plugins already stored in the database.
 */
package com.valrivex.a6ysapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.coorchice.library.SuperTextView;
import com.kunfei.basemvplib.impl.IPresenter;

public class AddPlusActivity extends com.kunfei.basemvplib.BaseActivity {
    public Activity mActivity;
    //底层遮住白色，点击关闭
    @BindView(R.id.cancel_bg)
    RelativeLayout cancel_bg;
    //取消按钮
    @BindView(R.id.cancel)
    SuperTextView cancel;
    //确定按扭
    @BindView(R.id.submit)
    SuperTextView submit;
    //文本编辑框
    @BindView(R.id.plugtextedit)
    EditText plugtextedit;
    //跳转到插件市场
    @BindView(R.id.goto_shichang)
    TextView goto_shichang;
    @OnClick(R.id.plugtextedit)
    public void setPlugtextedit(View view){
        // Spaces, carriage returns and newlines are removed before the prefix check, so a
        // clipboard value such as " PLUG ab\n" becomes "PLUGab" and is accepted.
        String mPlus = GetClipboardStr();
        mPlus = mPlus.replace(" ", "");
        mPlus = mPlus.replace("\r", "");
        mPlus = mPlus.replace("\n", "");
        mPlus = mPlus.replace("   ", "");
        // An indexOf of zero means the cleaned text starts with PLUG; any other clipboard content
        // leaves the box unchanged.
        if (mPlus.indexOf("PLUG")==0){
            plugtextedit.setText(mPlus);
            hideSoftInput();
        }
    }

    @OnClick(R.id.goto_shichang)
    public void setGoto_shichang(View view){
        //首先读取数据库列表
        String mPlug = "";
        // Each stored id is followed by a comma, so ids 3 and 7 give "3,7," and an empty table
        // gives an empty list.
        for (PlugBean mPlugbean:DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().list()){
            mPlug +=mPlugbean.getId()+",";
        }
        //跳转到市场页面
        BaseData mBaseData = new BaseData();
        mBaseData.setClick_type("url");
        mBaseData.setClick_value("https://portal.example/app/vapp/shichang.php?idlist="+mPlug);
        OpenActHelper.getInstance(this).openAct(mBaseData);
        this.finish();
    }
    @OnClick({R.id.cancel_bg,R.id.cancel})
    public void cancel_click(View view){
        this.finish();
    }
    @OnClick(R.id.submit)
    public void submit_click(View view){
        String mPlus = plugtextedit.getText().toString();
        // The text is passed as typed, and the screen closes only from install_plug_end, so it
        // stays open until that callback runs.
        OpenActHelper.getInstance(this).install_plug(mPlus, new OpenActHelper.InstallPluginstallStatus() {
            @Override
            public void install_plug_end() {
                AddPlusActivity.this.finish();
            }
        });
    }
    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_addplus);
        ButterKnife.bind(this);
        mActivity = this;
    }

    @Override
    protected void initData() {

    }
}
