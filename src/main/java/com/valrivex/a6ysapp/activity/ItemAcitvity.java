/*
 * Shows the detail page for one item. A site rule arrives as JSON in the launching intent along
 * with an item URL and a title, and the parsed rule drives AnalyzeRule to fetch the item. A
 * loading dialog stays up until AnalyzeRule reports back. Its callback builds one header with the
 * summary, cover, site name and a grid of entries per line, then adds that header to the recycler
 * view. Favourite state is kept in the database by URL: initCollection reads it into is_collection
 * and the two icons, and setCollection inserts or deletes a row, then reads it again.
 */
package com.valrivex.a6ysapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.AppConstant;
import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.MainApplication;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.adapter.ItemAdapter;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.base.BaseRecycleAdapter;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.ItemBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.dao.CollectionBeanDao;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.model.analyzeRule.AnalyzeRule;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunfei.basemvplib.impl.IPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/*
  内容简介页面
 */
public class ItemAcitvity extends com.kunfei.basemvplib.BaseActivity {
    @BindView(R.id.recycler_view)
    GloriousRecyclerView recyclerView;
    @BindView(R.id.back)
    IconTextView back;
    @BindView(R.id.collection_yes)
    IconTextView collection_yes;
    @BindView(R.id.collection_no)
    IconTextView collection_no;
    /**
     * Keys for the intent extras that onCreateActivity reads into url, title_str and rulejson.
     */
    public static final String RULEJSON = "RULEJSON";
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    /**
     * No items are given to mAdapter in this class; the visible content is the header view
     * attached to the recycler view.
     */
    public BaseRecycleAdapter mAdapter;
    public RuleBean ruleBean;
    public RelativeLayout ad_rela;
    public boolean is_collection = false;//标记选中是否为收藏
    public String url;//链接
    public String title_str;//标题
    /**
     * source_str is filled only when the item callback runs. setCollection and setShare put it
     * into the title they save.
     */
    public String source_str;//来源站点
    public LinearLayout linearLayout;//列表头部布局
    public String rulejson;//站点规则

    //添加或取消收藏
    @OnClick({R.id.collection_no, R.id.collection_yes})
    public void setCollection(View v) {
        // The bean is built on every click, even for removal, because the add branch needs it;
        // removal matches on url alone.
        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setBaseUrl(ruleBean.getBaseUrl());
        // The saved title joins item title and site name, for example 'Film' and 'SiteA' become
        // 'Film（SiteA)'.
        collectionBean.setTitle(title_str + "（" + source_str + ")");
        collectionBean.setUrl(url);
        //未收藏则保存，已收藏则删除
        if (!is_collection) {
            DbHelper.getDaoSession().getCollectionBeanDao().insertOrReplace(collectionBean);
        } else {
            // Deletes every row whose Url matches, directly in the database;
            // executeDeleteWithoutDetachingEntities leaves any cached entity objects in the
            // session.
            DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().where(CollectionBeanDao.Properties.Url.eq(url)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Reads the database again instead of just flipping is_collection, so the icons follow
        // what was actually stored.
        initCollection();
    }

    //打开下载中心
    @OnClick({R.id.file_downing})
    public void setfile_downing() {
        Intent intent = new Intent(getContext(),DownloadCenterActivity.class);
        // REORDER_TO_FRONT brings an existing download-center activity forward instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    //分享
    @OnClick({R.id.share})
    public void setShare(View v) {
        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setBaseUrl(ruleBean.getBaseUrl());
        collectionBean.setTitle(title_str + "（" + source_str + ")");
        collectionBean.setUrl(url);
        Gson gson = new Gson();
        // The $TITLE and $JSON placeholders in the share template are replaced, so the copied text
        // carries the same URL, base URL and title that a favourite stores.
        String shareText = AppConstant.share_item_str;
        shareText = shareText.replace("$TITLE", title_str);
        shareText = shareText.replace("$JSON", gson.toJson(collectionBean));
        OpenActHelper.getInstance(getContext()).setClipboardManager(shareText);
        MainApplication.AlertMsg(getContext(), "提示", "分享的内容已经复制到了剪切版，去粘贴分享即可！", "明白了");
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_item);
        // bind must follow setContentView because it looks the annotated views up in that layout.
        ButterKnife.bind(this);
        //显示加载中动画
        ProgressDialog pd = new ProgressDialog(true, ItemAcitvity.this);
        pd.show("加载中");
        back.setOnClickListener(v -> finish());

        Gson gson = new Gson();

        //获取基本信息
        url = getIntent().getStringExtra(URL);
        title_str = getIntent().getStringExtra(TITLE);
        rulejson = getIntent().getStringExtra(RULEJSON);
        // The TypeToken gives Gson the RuleBean type. The parsed rule drives AnalyzeRule and also
        // supplies the base URL saved with favourites.
        ruleBean = gson.fromJson(rulejson, new TypeToken<RuleBean>() {
        }.getType());

        //判断并显示是否已经收藏
        initCollection();

        //初始化页面
        AnalyzeRule.getInstance(ruleBean).get_item(url, new AnalyzeRule.CallBackItemBean() {
            @Override
            public void get_itemBean(ItemBean item) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A null item means nothing usable came back. A toast event is posted and the
                // screen closes without building the header.
                if (item == null) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("抱歉：资源暂时失效了，请尝试使用其它的资源！"));
                    finish();
                    return;
                }

                //头部布局
                linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                //简介
                View header = LayoutInflater.from(getContext()).inflate(R.layout.item_itemactivity_header, null, false);
                TextView jianjie = header.findViewById(R.id.jianjie);
                TextView quanwen_jj = header.findViewById(R.id.quanwen_jj);
                SuperTextView img = header.findViewById(R.id.img);
                TextView title = header.findViewById(R.id.title);
                TextView sourceTextView = header.findViewById(R.id.source_textview);//来源
                jianjie.setText(item.getJianjie());
                // Both views show the same summary; the full copy sits in quanwen_line, which the
                // quanwen_txt toggle shows or hides.
                quanwen_jj.setText("简介：\n" + item.getJianjie());
                img.setUrlImage(item.getImg());
                title.setText(title_str);

                source_str = ruleBean.getTitle();

                // Cuts a bracketed note off the site name, full-width brackets first, then ASCII
                // ones. For example, 'SiteA（HD）' becomes 'SiteA'. The opening bracket must be past
                // index 0, so a name that begins with a bracket is left whole.
                if (source_str.indexOf("（") > 0 && source_str.indexOf("）") > 0) {
                    source_str = source_str.substring(0, source_str.indexOf("（"));
                }

                if (source_str.indexOf("(") > 0 && source_str.indexOf(")") > 0) {
                    source_str = source_str.substring(0, source_str.indexOf("("));
                }

                sourceTextView.setText("来源：" + source_str);
                LinearLayout quanwen_line = header.findViewById(R.id.quanwen_line);//全文布局

                TextView quanwen_txt = header.findViewById(R.id.quanwen_txt);
                quanwen_txt.setOnClickListener(v1 -> {
                    // Flips quanwen_line between GONE and VISIBLE and relabels the button to match
                    // the new state.
                    if (quanwen_line.getVisibility() == View.GONE) {
                        quanwen_line.setVisibility(View.VISIBLE);
                        quanwen_txt.setText("收起");
                    } else {
                        quanwen_line.setVisibility(View.GONE);
                        quanwen_txt.setText("全文");
                    }

                });

                linearLayout.addView(header);

                // ad_rela must be assigned before init_ad_rela runs, because its callback adds the
                // ad view into it.
                ad_rela = header.findViewById(R.id.ad_rela);
                init_ad_rela();//广告条

                //简介接口列表
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                mAdapter = new BaseRecycleAdapter<ItemBean>(getContext());
                recyclerView.setAdapter(mAdapter);

                // i walks item.getSource() in step with getBodylist(), so each line's label and
                // entries come from the same index. The source list needs at least as many entries
                // as the body list.
                int i = 0;
                for (ItemBean.bodyBean bodyitem : item.getBodylist()) {
                    View recy_view = LayoutInflater.from(getContext()).inflate(R.layout.item_itemactivity, null, false);
                    IconTextView jiekou = recy_view.findViewById(R.id.jiekou);//线路
                    jiekou.setText(item.getSource().get(i));
                    RecyclerView recyclerView_sub = recy_view.findViewById(R.id.recycler_view_sub);
                    // Each line's entries are laid out three per row; ItemAdapter also receives
                    // the page url and the line's label.
                    recyclerView_sub.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    ItemAdapter itemAdapter = new ItemAdapter(getContext(), bodyitem.getBody2BeanList(), url, item.getSource().get(i));
                    recyclerView_sub.setAdapter(itemAdapter);
                    i++;
                    linearLayout.addView(recy_view);//线路
                }
                // The header is added once, after every line has been appended to it.
                recyclerView.addHeaderView(linearLayout);

            }
        });
    }

    @Override
    protected IPresenter initInjector() {
        return null;
    }
    //广告

    public void init_ad_rela() {
        // Fetches the ad text on the io scheduler and handles it on the main thread, because the
        // handler adds views. Errors are ignored and leave the ad slot empty.
        RuleModel.getInstance().gethtml("https://app.example/api/api.php?a=video_item_ad", "utf-8").
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Gson gson = new Gson();
                        BaseData body = gson.fromJson(s, new TypeToken<BaseData>() {
                        }.getType());
                        // Only a sign of "ok" produces an ad. The body is serialized and parsed
                        // again so that whatever getBody returns becomes a BaseData.
                        if (body.getSign().equals("ok")) {
                            BaseData body_list = gson.fromJson(gson.toJson(body.getBody()), new TypeToken<BaseData>() {
                            }.getType());

                            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_search, null, false);
                            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            TextView textView_title = new TextView(getContext());
                            textView_title.setText(body_list.getTitle());
                            textView_title.setTextColor(Color.parseColor("#4373b1"));
                            textView_title.setTextSize(18);

                            LinearLayout title_line = header.findViewById(R.id.title_line);//标题
                            title_line.addView(textView_title);
                            TextView source = header.findViewById(R.id.source);//来源
                            source.setText("广告");

                            // Tapping the ad passes the parsed BaseData to OpenActHelper.openAct.
                            header.setOnClickListener(v -> {
                                OpenActHelper.getInstance(getContext()).openAct(body_list);
                            });
                            ad_rela.addView(header);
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
    //初始化判断是否收藏

    public void initCollection() {
        // limit(1) is enough because only existence matters; any matching row marks the URL as a
        // favourite.
        List<CollectionBean> collections = DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().where(CollectionBeanDao.Properties.Url.eq(url)).limit(1).list();
        // Exactly one of the two icons is visible. Both call setCollection, which goes by
        // is_collection, not by which icon was tapped.
        if (collections.size() > 0) {
            is_collection = true;
            collection_yes.setVisibility(View.VISIBLE);
            collection_no.setVisibility(View.GONE);
        } else {
            is_collection = false;
            collection_no.setVisibility(View.VISIBLE);
            collection_yes.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        // open_APPSingleList is given this activity each time it starts, not only when it is first
        // created.
        super.onStart();
        MainApplication.open_APPSingleList(ItemAcitvity.this);
    }
}
