/*
 * Fetches text over HTTP through Retrofit and hands it on as RxJava observables. get_rule
 * downloads the rule list from RULEURL, replaces the stored RuleBean rows with it and then emits
 * the raw JSON, while gethtml and posthtml emit a page body for any URL. Each request splits the
 * full URL into a home part from FunCommon.GetUrlHome, which becomes the Retrofit base URL, and
 * the rest, which becomes the relative path. Every request sends the User-Agent header from
 * getMap. No state is kept between calls, and each call asks getRetrofitString for a client with
 * its own base URL and charset.
 */
package com.valrivex.a6ysapp.model;

import com.valrivex.a6ysapp.DbHelper;
import com.valrivex.a6ysapp.base.BaseModelImpl;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.model.impl.IHttpGetApi;
import com.valrivex.a6ysapp.model.impl.IHttpPostApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

//规则 model
public class RuleModel extends BaseModelImpl {
    public static final String RULEURL = "https://rules.example/api/videojson_v2.json";

    /**
     * Returns a new instance on each call instead of a shared one; the class has no fields, so any
     * instance behaves the same.
     */
    public static RuleModel getInstance(){
        RuleModel ruleModel =  new RuleModel();
        return ruleModel;
    }

    //获取规则数据
    public Observable<String> get_rule(){

        Map<String, String> maps = getMap();
        String new_baseurl = FunCommon.getInstance().GetUrlHome(RULEURL);
        IHttpGetApi iHttpGetApi = getRetrofitString(new_baseurl,"UTF-8").create(IHttpGetApi.class);
        // The path is RULEURL with its home part removed, so the base URL plus this path rebuild
        // the full address.
        return  iHttpGetApi.get(RULEURL.replaceAll(FunCommon.getInstance().GetUrlHome(RULEURL),""), maps)
                .flatMap(new Function<Response<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final Response<String> response) throws Exception {
                        // The database write runs when the inner observable is subscribed, on
                        // whatever scheduler the caller chose, and any failure in it reaches the
                        // subscriber as onError.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> e) {
                                try {
                                    // One transaction: a body that fails to parse or insert leaves the old rules
                                    DbHelper.getDaoSession().runInTx(() -> {
                                        //删除旧数据
                                        DbHelper.getDaoSession().getRuleBeanDao().deleteAll();

                                        //把新数据插入数据库中
                                        Gson gson = new Gson();
                                        // Gson turns a null or empty body into null, so the loop
                                        // below throws; the catch then sends that as onError.
                                        List<RuleBean> ruleBeans =  gson.fromJson(response.body(),new TypeToken<List<RuleBean>>(){}.getType());
                                        for (RuleBean ruleBean: ruleBeans) {
                                            // insertOrReplace means two entries with the same key
                                            // leave only the later one in the table.
                                            DbHelper.getDaoSession().getRuleBeanDao().insertOrReplace(ruleBean);
                                        }
                                    });
                                    // Subscribers get the JSON only after the rules are stored, so
                                    // they can read the table as soon as onNext arrives.
                                    e.onNext(response.body());
                                    e.onComplete();
                                }catch (Exception ex){

                                    e.onError(ex);
                                    e.onComplete();
                                }
                            }
                        });
                    }
                });


    }

    public Observable<String> geturl(String url){
        return gethtml(url,"UTF-8");
    }

    /**
     * Returns null if building the request throws; otherwise emits the response body once.
     * charEncoding goes to getRetrofitString together with the base URL.
     */
    public Observable<String> gethtml(String url,String charEncoding){
        try {
            String new_baseurl = FunCommon.getInstance().GetUrlHome(url);
            Map<String, String> maps = getMap();
            IHttpGetApi iHttpGetApi = getRetrofitString(new_baseurl, charEncoding).create(IHttpGetApi.class);
            return iHttpGetApi.get(url.replaceAll(FunCommon.getInstance().GetUrlHome(url), ""), maps)
                    .flatMap(new Function<Response<String>, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(final Response<String> response) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(final ObservableEmitter<String> e) {
                                    try {

                                            // Retrofit gives a null body for non-success statuses,
                                            // and a null item is not allowed in RxJava, so that
                                            // case ends the stream with an error.
                                            e.onNext(response.body());
                                            e.onComplete();
                                        } catch (Exception ex) {

                                            e.onError(ex);
                                            e.onComplete();
                                        }
                                    }
                            });
                        }
                    });
        }catch (Exception er){
            return null;
        }
    }

    public Observable<String> posthtml(String url,Map params){
        return posthtml(url,params,"UTF-8");
    }

    /**
     * Sends params as a form map to the relative path, using the same host split and User-Agent
     * header as gethtml; unlike gethtml, an exception while building the request is not caught
     * here.
     */
    public Observable<String> posthtml(String url,Map params,String charEncoding){
        String new_baseurl = FunCommon.getInstance().GetUrlHome(url);
        Map<String, String> maps = getMap();
        IHttpPostApi iHttpPostApi = getRetrofitString(new_baseurl,charEncoding).create(IHttpPostApi.class);
        return iHttpPostApi.postMap(url.replaceAll(FunCommon.getInstance().GetUrlHome(url),""),params, maps)
                .flatMap(new Function<Response<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final Response<String> response) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> e) {
                                try {
                                    e.onNext(response.body());
                                    e.onComplete();
                                } catch (Exception ex) {

                                    e.onError(ex);
                                    e.onComplete();
                                }
                            }
                        });
                    }
                });
    }



    /**
     * Builds a new map on each call, so a caller can add headers without affecting other requests.
     */
    public static Map<String, String> getMap() {
        Map<String, String> headerParamsMap = new HashMap<String, String>();
        headerParamsMap.put("User-Agent","Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.94 Safari/537.36");
        return headerParamsMap;
    }

}
