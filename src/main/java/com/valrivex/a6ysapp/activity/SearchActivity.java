/*
 * Searches the stored rules for a keyword page by page and shows each hit as a row in a header
 * layout above a recycler view. goto_search resets the counters and replaces the thread pool.
 * add_new_data queues a task that advances page, loads one page of rules ordered by weight and
 * asks AnalyzeRule to search each of them. The rule callbacks build row views and post messages to
 * handler on the main thread: 1 adds a row, 2 ends the search when no rules remain, and 4 signals
 * that every rule of the page has reported. On 4 the handler either loads another page or stops.
 * The page and counter fields are shared by the pool thread, the callbacks and the main thread.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrivex.a6ysapp.AppConstant;
import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.OpenActHelper;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.base.BaseRecycleAdapter;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.bean.SearchItemBean;
import com.valrivex.a6ysapp.dao.RuleBeanDao;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.model.analyzeRule.AnalyzeRule;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunfei.basemvplib.impl.IPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends com.kunfei.basemvplib.BaseActivity {
    //传进来页面的参数
    public static final String SEARCHKEYWORLD = "SEARCHKEYWORLD";
    /**
     * Intent int extra; 0 searches every rule, any other value restricts the query to the rule
     * with that ID.
     */
    public static final String EXTRA_RULEID = "EXTRA_RULEID";

    public List<SearchItemBean> searchItemBeanList;
    /**
     * Rules of the page being searched; its size is the count that the callbacks compare against
     * to decide the page is done.
     */
    public List<RuleBean> ruleBeanList;
    /**
     * Core and maximum pool size; with 1, page tasks run one after another and later ones wait in
     * the queue.
     */
    public int thread_num = 1;
    /**
     * Rules per page; the query skips page_web_nun * (page - 1) rules, so page 3 skips 20 and
     * takes the next 10.
     */
    public int page_web_nun = 10;
    /**
     * Rows a round must add across pages before loading stops; with 10, a page that yields 4 rows
     * triggers another page.
     */
    public int min_page_search = 10;
    public int ruleid = 0;
    /**
     * 0 before the first task; each queued task increments it on the pool thread before querying,
     * so the first query uses page 1.
     */
    public int page = 0;
    public String keyword;

    public ViewGroup.LayoutParams pp;

    public ThreadPoolExecutor poolExecutor;
    /**
     * Set by the stop button so that message 4 queues no further page; goto_search clears it.
     */
    public boolean forced_stop = false;
    /**
     * Holds every result row and the ad row; it is the recycler's header, so results never become
     * adapter items.
     */
    public LinearLayout linearLayout_header;

    @BindView(R.id.recycler_view)
    GloriousRecyclerView recyclerView;

    @BindView(R.id.pageTitleView)
    EditText pageTitleView;

    @BindView(R.id.webViewProgressVIew)
    RelativeLayout webViewProgressVIew;

    @BindView(R.id.headHintSearchIcon)
    ImageView headHintSearchIcon;

    @BindView(R.id.waitingicon)
    ProgressBar waitingicon;

    @BindView(R.id.stop_layout)
    RelativeLayout stoplayout;

    @BindView(R.id.stop_btn)
    SuperTextView stopbtn;

    @BindView(R.id.search_btn)
    TextView searchbtn;

    private BaseRecycleAdapter mAdapter;


    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @OnClick(R.id.stop_btn)
    public void stopbtn_click(View v){
        try{
            search_ing(false);
            recyclerView.notifyLoadMoreSuccessful(false);
            poolExecutor.shutdownNow();
            // Set after shutdown; rows already in flight may still arrive, but message 4 will no
            // longer queue a page.
            forced_stop = true;
        }catch (Exception e){
        }
    }

    @OnClick(R.id.search_btn)
    public void searchbtn_click(View v){
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        goto_search();
    }

    /**
     * Starts a new search unless a page task of the last one is still running: counters are reset
     * and a fresh pool replaces the old one, which is shut down.
     */
    public void goto_search(){
        // An active worker means a page query is still running, so the new search is refused with
        // a toast instead of mixing two result sets.
        if(poolExecutor!=null && poolExecutor.getActiveCount()>0){
            EventBus.getDefault().post(new ShowToastMessageEvent("正在执行搜索任务，请稍后再试！"));
            return;
        }
        // Counters restart at zero so the page-completion and minimum-row checks in handler apply
        // only to the new search.
        page = 0;
        search_result_num_all = 0;
        search_finish_num = 0;
        search_result_num = 0;
        if(poolExecutor!=null){
            // shutdown lets already queued tasks run but refuses new ones, so only the new pool
            // receives later pages.
            poolExecutor.shutdown();
        }
        // Keep-alive is one second; the queue holds 128 tasks, and any task beyond that is
        // rejected by execute.
        poolExecutor = new ThreadPoolExecutor(thread_num, thread_num, 1,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));
        forced_stop = false;
        keyword = pageTitleView.getText().toString();
        // An empty keyword only shows a toast, although the counters and pool have already been
        // reset above.
        if(keyword.length()>0){
            // Clears the rows of the previous search, including its ad row.
            linearLayout_header.removeAllViews();
            search_ing(true);
            // Re-enables load-more, as the handler does after a full round.
            recyclerView.notifyLoadMoreSuccessful(true);
            add_new_data();
        }else{
            EventBus.getDefault().post(new ShowToastMessageEvent("请输入要搜索的关键字"));
        }

    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        search_result_num_all = 0;
        // Enter is acted on at key-up only and then consumed, so one press starts one search.
        pageTitleView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        goto_search();
                    return true;
                }
                return false;
            }
        });
        // The header is built and attached before any search can post rows into it.
        linearLayout_header = new LinearLayout(getContext());
        linearLayout_header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); //设置该组件显示的大小;
        linearLayout_header.setOrientation(LinearLayout.VERTICAL);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        mAdapter = new BaseRecycleAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addHeaderView(linearLayout_header);
        //获取页面传递过来的数据
        String searchkeyword = getIntent().getStringExtra(SEARCHKEYWORLD);
        ruleid = getIntent().getIntExtra(EXTRA_RULEID,0);
        // A non-empty keyword from the caller starts the search right away.
        if(searchkeyword.length()>0){
            pageTitleView.setText(searchkeyword);
            goto_search();
        }

        // Reaching the end of the list queues the next page through the same path as the first
        // one.
        recyclerView.setLoadMoreListener(new GloriousRecyclerView.AutoLoadMoreListener() {
            @Override
            public void onLoadMore() {
                add_new_data();
            }
        });


    }

    @Override
    protected void initData() {

    }


    /**
     * The Thread object only wraps the Runnable; the pool runs it, and its own start is never
     * called. On the first page the task also requests the ad row.
     */
    public void add_new_data(){
        search_ing(true);
        Thread th= new Thread(new Runnable() {
            @Override
            public void run() {
                SearchActivity.this.page = SearchActivity.this.page + 1;
                if(SearchActivity.this.page == 1){
                    //首发，尝试获取广告
                    SearchActivity.this.init_ad_rela();
                }
                SearchActivity.this.initRecyclerView(SearchActivity.this.keyword,
                        SearchActivity.this.ruleid,SearchActivity.this.page,handler);
            }
        });
        // After the stop button the pool is shut down, so nothing is queued and a rejection is
        // avoided.
        if(!poolExecutor.isShutdown()){
            poolExecutor.execute(th);
        }

    }
    /**
     * Rules of the current page that have reported, reset per page in initRecyclerView.
     */
    public int search_finish_num = 0;
    /**
     * Rows added since the last full round; compared with min_page_search.
     */
    public int search_result_num=0;
    /**
     * Total rows shown for the current search.
     */
    public int search_result_num_all=0;
    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * views posted from background callbacks.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch(message.what){
                case 1:
                    //渲染一条数据了
                    LinearLayout ll = (LinearLayout)message.obj;
                    linearLayout_header.addView(ll);
                    search_result_num_all ++;
                    search_result_num ++;
                    break;
                case 2:
                    //错误事件，通常是没有数据了
                    search_ing(false);
                    recyclerView.notifyLoadMoreSuccessful(false);
                    break;
                case 3:
                    //解析异常，跳过

                    break;
                // Worked example with min_page_search 10: a page adds 4 rows, so another page is
                // loaded. The next page adds 7, making 11, so loading stops and the count resets.
                case 4:
                    //完成了，开始做剩余工作
                    if(!forced_stop){
                        if(SearchActivity.this.search_result_num < min_page_search){
                            //始终要展示一页的数据
                            SearchActivity.this.add_new_data();
                        }else{
                            SearchActivity.this.search_ing(false);
                            recyclerView.notifyLoadMoreSuccessful(true); //重置状态
                            SearchActivity.this.search_result_num = 0;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * true shows the progress bar and the stop button in place of the search icon; false does the
     * reverse.
     */
    public void search_ing(Boolean searching){
        if(searching){
            headHintSearchIcon.setVisibility(View.GONE);
            waitingicon.setVisibility(View.VISIBLE);
            stoplayout.setVisibility(View.VISIBLE);
        }else{
            headHintSearchIcon.setVisibility(View.VISIBLE);
            waitingicon.setVisibility(View.GONE);
            stoplayout.setVisibility(View.GONE);
        }
    }

    //广告推广机制
    public void init_ad_rela(){
        RuleModel.getInstance().gethtml(AppConstant.search_ad_url, "utf-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Gson gson=new Gson();
                        BaseData baseData = gson.fromJson(s, new TypeToken<BaseData>(){}.getType());
                        if(baseData.getSign().equals("ok")){
                            // body arrives as an untyped object; converting it to JSON and back
                            // yields a typed BaseData for the title and the click target.
                            BaseData bd_body = gson.fromJson(gson.toJson(baseData.getBody()), new TypeToken<BaseData>(){}.getType());
                            View itemView = LayoutInflater.from(SearchActivity.this.getContext()).inflate(R.layout.item_search, null, false);
                            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); //设置该组件显示的大小;
                            TextView textView = new TextView(SearchActivity.this.getContext());
                            textView.setText(bd_body.getTitle());
                            textView.setTextColor(Color.parseColor("#4373b1"));
                            textView.setTextSize(18);
                            LinearLayout title_line = itemView.findViewById(R.id.title_line);
                            title_line.addView(textView);
                            TextView textViewSource = itemView.findViewById(R.id.source);
                            textViewSource.setText("广告");
                            itemView.setOnClickListener((View v) -> {
                                OpenActHelper.getInstance(getContext()).openAct(bd_body);
                            });
                            linearLayout_header.addView(itemView);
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

    /**
     * Runs on the pool thread for one page and reports progress only through messages to handler.
     */
    private void initRecyclerView(String keyword,int ruleid,int page,Handler handler) {
        //需要一个起步值
        int begin_page = 1;

        int pre_page = this.page_web_nun * (page - begin_page);
        search_finish_num = 0;
        // With a single rule ID, page 1 returns at most that rule and page 2 (offset 10) returns
        // nothing, which ends the search through message 2.
        if(ruleid == 0){
            ruleBeanList = DbHelper.getDaoSession().getRuleBeanDao().queryBuilder().orderDesc(RuleBeanDao.Properties.Weight).offset(pre_page).limit(page_web_nun).list();
        }else{
            ruleBeanList = DbHelper.getDaoSession().getRuleBeanDao().queryBuilder().where(RuleBeanDao.Properties.Id.eq(ruleid)).orderDesc(RuleBeanDao.Properties.Weight).offset(pre_page).limit(page_web_nun).list();
        }
        // An empty page means every rule has been tried; message 2 stops the spinner and
        // load-more.
        if(ruleBeanList.size()<=0){
            handler.sendMessage(handler.obtainMessage(2, null));
            return;
        }
        for(RuleBean rb : ruleBeanList){
            try{
                AnalyzeRule.getInstance(rb).search_keyword(keyword,new AnalyzeRule.Search_Result() {
                @Override
                public void search_result_data(List<SearchItemBean> list) {
                // A null list counts as a rule that finished with no results, so the page can
                // still complete.
                if(list == null){
                    SearchActivity.this.search_finish_num = SearchActivity.this.search_finish_num + 1;
                    if(SearchActivity.this.search_finish_num >= SearchActivity.this.ruleBeanList.size()){
                        handler.sendMessage(handler.obtainMessage(4, null));
                    }
                    return;
                }
                for(SearchItemBean sdb : list){
                    try{
                        //渲染搜索结果
                        LinearLayout headerview = new LinearLayout(SearchActivity.this.getContext());
                        headerview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); //设置该组件显示的大小;
                        headerview.setOrientation(LinearLayout.VERTICAL);

                        View itemView = LayoutInflater.from(SearchActivity.this.getContext()).inflate(R.layout.item_search, null, false);
                        LinearLayout title_line = itemView.findViewById(R.id.title_line);
                        // Wraps each keyword occurrence in markers and splits on them. For title
                        // "abXcd" and keyword "X" this gives ["ab","X","cd"]. A title that starts
                        // with the keyword yields a leading empty piece.
                        String[] title_line_tmp = sdb.getTitle().replace(keyword,"#split#"+keyword+"#split#").split("#split#");
                        for(int i=0;i<title_line_tmp.length;i++){
                            TextView textView = new TextView(SearchActivity.this.getContext());
                            textView.setText(title_line_tmp[i]);
                            // Keyword pieces are drawn red and the rest blue, at the same size.
                            if(title_line_tmp[i].equals(keyword)){
                                textView.setTextColor(Color.parseColor("#e70009"));
                                textView.setTextSize(18);
                            }else{
                                textView.setTextColor(Color.parseColor("#4373b1"));
                                textView.setTextSize(18);
                            }
                            textView.setMaxLines(1);
                            title_line.addView(textView);
                        }
                        TextView textViewSource = itemView.findViewById(R.id.source);
                        //去掉来源名称中括号里的部分
                        String source_temp = rb.getTitle();
                        // Cuts the rule title at the first full-width or ASCII parenthesis, but
                        // only when it is not the first character: "源A（备用）" becomes "源A".
                        if(source_temp.indexOf("（")>0&&source_temp.indexOf("）")>0){
                            source_temp = source_temp.substring(0, source_temp.indexOf("（"));
                        }
                        if(source_temp.indexOf("(")>0&&source_temp.indexOf(")")>0){
                            source_temp = source_temp.substring(0, source_temp.indexOf("("));
                        }
                        textViewSource.setText(source_temp);

                        if(!sdb.getLast().isEmpty()){
                            TextView textVielast = itemView.findViewById(R.id.last);
                            textVielast.setText(sdb.getLast());
                        }

                        // The click packs the result URL, the rule as JSON and the title into a
                        // BaseData of type open_item for OpenActHelper.
                        itemView.setOnClickListener((View v) -> {
                            Gson gson=new Gson();
                            BaseData baseData = new BaseData();
                            baseData.setClick_type("open_item");
                            baseData.setClick_value(sdb.getUrl());
                            baseData.setClick_memo(gson.toJson(rb));
                            baseData.setClick_memo2(sdb.getTitle());
                            OpenActHelper.getInstance(getContext()).openAct(baseData);
                        });
                        headerview.addView(itemView);
                        // Each row goes to the main thread as message 1; a row that fails to build
                        // sends message 3 and is skipped.
                        handler.sendMessage(handler.obtainMessage(1,headerview));
                    }catch (Exception e){
                        handler.sendMessage(handler.obtainMessage(3,null));
                    }
                }
                // Counted after all rows of this rule are posted; the last rule to report sends
                // message 4.
                SearchActivity.this.search_finish_num = SearchActivity.this.search_finish_num +1;
                if(SearchActivity.this.search_finish_num >= SearchActivity.this.ruleBeanList.size()){
                    handler.sendMessage(handler.obtainMessage(4,null));
                }
                }
            });

            }catch (Exception e){
               Log.e("debug", "search_keyword", e);
               // A rule that cannot be searched still counts as finished, so message 4 is sent.
               SearchActivity.this.search_finish_num = SearchActivity.this.search_finish_num + 1;
               if(SearchActivity.this.search_finish_num >= SearchActivity.this.ruleBeanList.size()){
                   handler.sendMessage(handler.obtainMessage(4, null));
               }
            }
        }


    }


}
