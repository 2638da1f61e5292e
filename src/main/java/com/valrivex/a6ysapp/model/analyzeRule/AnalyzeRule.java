/*
 * Applies a RuleBean's text rules to HTML fetched through RuleModel, building search results in
 * search_keyword and a detail ItemBean with play lists in get_item. Each parses the reply with
 * Jsoup and delivers its result on the Android main thread through a callback, with null for
 * failure or no results. The rule helpers share one syntax: '&&' chains steps that each narrow to
 * a single element, ',n:m' picks indexes, '||' lists alternatives, '@' separates a selector from
 * an item or value part, and a value is Text or an attribute, with optional '!' regex removals or
 * a '.js:' script.
 */
package com.valrivex.a6ysapp.model.analyzeRule;

import com.valrivex.a6ysapp.AppConstant;
import com.valrivex.a6ysapp.bean.ItemBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.bean.SearchItemBean;
import com.valrivex.a6ysapp.event.ShowToastMessageEvent;
import com.valrivex.a6ysapp.help.FunCommon;
import com.valrivex.a6ysapp.model.RuleModel;
import com.valrivex.a6ysapp.util.UrlParse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.script.SimpleBindings;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnalyzeRule {

    /**
     * The request method and charset come from the second and third ';' parts of searchUrl. They
     * are compared exactly against "get" and "utf-8", so any other method text takes the POST path
     * and "UTF-8" triggers keyword conversion.
     */
    public String mthod = "get";
    public String encode = "utf-8";
    public RuleBean ruleBean;
    public List<SearchItemBean> searchItemBeanList = new ArrayList<>();
    /**
     * The title, url and extra-text rules from searchFind. search_keyword sets them, but only
     * overwrites a field when the new rule has that many parts.
     */
    public String searchFind_title = "";
    public String searchFind_url = "";
    public String searchFind_last = "";
    /**
     * The full search URL of the latest search_keyword call. The response callbacks read it to
     * resolve relative result links.
     */
    public String url = "";
    /**
     * searchUrl has the form template;method;charset. For example, "search?wd=**;post;gbk" gives
     * mthod "post" and encode "gbk". Missing parts keep the defaults.
     */
    public AnalyzeRule(RuleBean ruleBean){
        this.ruleBean=ruleBean;
        String[] searchurlarr =  this.ruleBean.getSearchUrl().split(";");
        if(searchurlarr.length>=2)
            mthod = searchurlarr[1];
        if(searchurlarr.length>=3)
            encode = searchurlarr[2];
    }
    public static AnalyzeRule getInstance(RuleBean ruleBean){
        AnalyzeRule analyzeRule =  new AnalyzeRule(ruleBean);
        return analyzeRule;
    }
    /**
     * The callbacks read url and searchItemBeanList when the response arrives. A second search
     * started on the same instance before the first replies therefore changes what the first one
     * uses.
     */
    public void search_keyword(String keyword,final Search_Result search_result){
        try {
            searchItemBeanList = new ArrayList<>();
            // searchFind is body;title;url;extra. The body part selects one element per result,
            // and the other parts are value rules applied to each of those elements.
            String[] searchFind_arr = ruleBean.getSearchFind().split(";");
            String searchFind_body = searchFind_arr[0];
            if(searchFind_arr.length>1)
                searchFind_title = searchFind_arr[1];
            if(searchFind_arr.length>2)
                searchFind_url = searchFind_arr[2];
            if(searchFind_arr.length>3)
                searchFind_last = searchFind_arr[3];


            if(!encode.equals("utf-8"))
            {
                // When the site charset is not exactly "utf-8", the keyword goes through icov from
                // utf-8 to that charset before it is inserted.
                keyword = FunCommon.getInstance().icov(keyword, "utf-8", encode);
            }

            if(mthod.equals("get")) {
                // Only the text before the first ';' is the URL. Each '**' in it is replaced by
                // the URL-encoded keyword.
                url = ruleBean.getSearchUrl().split(";")[0].replace("**", FunCommon.URLEncoded(keyword));
                RuleModel.getInstance().gethtml(url,encode).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            Document document = Jsoup.parse(s);
                            Elements searchFind_els = get_rule_elements(document, searchFind_body);
                            if (searchFind_els != null) {
                                for (Element element : searchFind_els) {
                                    SearchItemBean searchItemBean = new SearchItemBean();
                                    searchItemBean.setTitle(get_rule_string(element, searchFind_title));
                                    searchItemBean.setUrl(FunCommon.getInstance().BuQuanUrl(url, get_rule_string(element, searchFind_url)));
                                    searchItemBean.setLast(get_rule_string(element, searchFind_last));
                                    searchItemBeanList.add(searchItemBean);
                                }
                            }
                        }finally {
                            // This runs in a finally block, so the callback is made even if
                            // parsing throws. An empty list is reported as null, not as an empty
                            // list.
                            if (searchItemBeanList.size() > 0) {
                                search_result.search_result_data(searchItemBeanList);
                            } else {
                                search_result.search_result_data(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        search_result.search_result_data(null);
                        upload_error(ruleBean,"搜索结果错误！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            else {
                // For POST the keyword is inserted without URL encoding. The query string is then
                // split into form fields, and the form is posted to the part before '?'. For
                // example, "s.php?wd=**" posts wd=keyword to s.php.
                url = ruleBean.getSearchUrl().split(";")[0].replace("**", keyword);
                Map<String, String> params = UrlParse.getUrlParams(url);
                String baseurl = url.split("\\?")[0];
                RuleModel.getInstance().posthtml(baseurl,params,encode).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            Document document = Jsoup.parse(s);
                            Elements searchFind_els = get_rule_elements(document, searchFind_body);
                            if (searchFind_els != null) {
                                for (Element element : searchFind_els) {
                                    SearchItemBean searchItemBean = new SearchItemBean();
                                    searchItemBean.setTitle(get_rule_string(element, searchFind_title));
                                    searchItemBean.setUrl(FunCommon.getInstance().BuQuanUrl(url, get_rule_string(element, searchFind_url)));
                                    searchItemBean.setLast(get_rule_string(element, searchFind_last));
                                    searchItemBeanList.add(searchItemBean);
                                }
                            }
                        }finally {
                            if (searchItemBeanList.size() > 0) {
                                search_result.search_result_data(searchItemBeanList);
                            } else {
                                search_result.search_result_data(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        search_result.search_result_data(null);
                        upload_error(ruleBean,"搜索结果错误！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }


        }catch (Exception ex){
            // This catches failures while preparing the request, such as a null rule string or
            // gethtml returning null. In those cases no request is made.
            search_result.search_result_data(null);
            upload_error(ruleBean,"搜索结果错误！");
        }
    }
    public void upload_error(RuleBean vb,String msg){
    }
    /**
     * url is the detail page. Relative image and episode links are resolved against it.
     */
    public void get_item(final String url, final CallBackItemBean callBackItemBean){
        try{
            RuleModel.getInstance().gethtml(url,encode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    try {
                        Document document = Jsoup.parse(s);
                        ItemBean itemBean = new ItemBean();
                        // chapterFind is img;intro;group;title;url;sources. Parts 2 to 4 are used
                        // only when all are present, and part 5 is used only when present.
                        String[] chapterfind_arr = ruleBean.getChapterFind().split(";");
                        if(chapterfind_arr.length>0)
                            itemBean.setImg(FunCommon.getInstance().BuQuanUrl(url,get_rule_string(document,chapterfind_arr[0])));
                        if(chapterfind_arr.length>1)
                            itemBean.setJianjie(get_rule_string(document,chapterfind_arr[1]));
                        if(chapterfind_arr.length>4){
                            // Each group is one play list. With 'div.list@li', every div.list
                            // match becomes a group of its li elements.
                            List<Elements> list_body = get_rule_elements_list(document,chapterfind_arr[2]);
                            List<ItemBean.bodyBean> bodyBeanList =new ArrayList<>();
                            for (Elements elements:list_body) {
                                ItemBean.bodyBean bodybean = new ItemBean.bodyBean();
                                List<ItemBean.bodyBean.body2Bean> body2BeanList = new ArrayList<>();
                                for (Element element:elements) {
                                    ItemBean.bodyBean.body2Bean body2Bean = new ItemBean.bodyBean.body2Bean();
                                    String titlestr = get_rule_string(element,chapterfind_arr[3]);
                                    // Episode values may have the form 'title$url', as in
                                    // 'EP1$/play/1.m3u8'. get_zy_str keeps the side that is asked
                                    // for.
                                    if(titlestr.indexOf("$")>=0)
                                    {
                                        body2Bean.setTitle(get_zy_str(titlestr,"title"));
                                    }
                                    else {
                                        body2Bean.setTitle(titlestr);
                                    }
                                    String urlbd = get_rule_string(element,chapterfind_arr[4]);
                                    if(urlbd.indexOf("$")>=0) {
                                        urlbd= get_zy_str(urlbd, "url");
                                    }
                                    urlbd = FunCommon.getInstance().BuQuanUrl(url,urlbd);
                                    // Episodes whose resolved link fails is_url are dropped, and a
                                    // group left with none is not added. As a result, the group
                                    // count can be lower than the number of matched lists.
                                    if(FunCommon.getInstance().is_url(urlbd))
                                    {
                                        body2Bean.setUrl(urlbd);
                                        body2BeanList.add(body2Bean);
                                    }
                                }
                                if(body2BeanList.size()>0) {
                                    bodybean.setBody2BeanList(body2BeanList);
                                    bodyBeanList.add(bodybean);
                                }
                            }
                            itemBean.setBodylist(bodyBeanList);
                        }

                        if(chapterfind_arr.length>5){
                            //多播放源
                            List<String> lbname = new ArrayList<>();
                            lbname =get_rule_string_list(document,chapterfind_arr[5]);
                            if(lbname ==null)
                                lbname = new ArrayList<>();
                            // Names are padded up to the group count but never trimmed. For
                            // example, 1 name for 3 groups adds 列表2 and 列表3.
                            if(lbname.size()<itemBean.getBodylist().size())
                            {
                                int namecount = lbname.size();
                                while (namecount<itemBean.getBodylist().size())
                                {
                                    namecount = namecount+1;
                                    lbname.add("列表"+namecount);
                                }
                            }
                            itemBean.setSource(lbname);
                        }
                        else{
                            // Without a sources rule there is a single default name, even when
                            // there are several groups.
                            List<String> lbname = new ArrayList<>();
                            for (int is =0;is<1;is++)
                            {
                                lbname.add("列表");
                            }
                            itemBean.setSource(lbname);
                        }
                        callBackItemBean.get_itemBean(itemBean);
                    }
                    catch (Exception ex) {
                        callBackItemBean.get_itemBean(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("获取详情页数据失败，请更新资源试试！"));
                    callBackItemBean.get_itemBean(null);
                }

                @Override
                public void onComplete() {

                }
            });

        }catch (Exception e){
            EventBus.getDefault().post(new ShowToastMessageEvent("获取详情页数据失败，请更新资源试试！"));
            callBackItemBean.get_itemBean(null);
        }
    }

    /**
     * Returns one Elements per group. When the last '&&' step holds '@' after its first character,
     * the part before '@' selects the groups and each group is searched with the part after it.
     * Otherwise the whole match forms a single group. Any exception gives null.
     */
    public List<Elements> get_rule_elements_list(Element element, String rule){
        try {
            List<Elements> list = new ArrayList<>();
            String[] rule_arr = rule.split("&&");
            String rule_last = rule_arr[rule_arr.length-1];
            if(rule_last.indexOf("@")>0){
                String rule_head = rule_last.split("@")[0];
                String rule_after = rule_last.split("@")[1];
                Elements elements = get_rule_elements(element,rule);
                if(elements!=null){
                    for (Element el:elements) {
                        list.add(get_last_rule_elements(el,rule_after));
                    }
                }
            }
            else {
                list.add(get_rule_elements(element,rule));
            }
            return  list;
        }catch (Exception E){
        }
        return  null;
    }
    /**
     * Each '&&' step except the last narrows to one element through get_rule_element; the last
     * step, cut at '@', may match many. A step that finds nothing leaves null, so the next select
     * throws and null is returned.
     */
    public Elements get_rule_elements(Element element, String rule){
        try {
            String rule_last = rule;
            Element el = element;
            if (rule.indexOf("&&") > 0) {
                String[] rule_arr = rule.split("&&");
                rule_last = rule_arr[rule_arr.length - 1];
                for (int i = 0; i < rule_arr.length - 1; i++) {
                    el = get_rule_element(el, rule_arr[i]);
                }
            }
            // indexOf > 0 means a separator at position 0 is not treated as one. The same test is
            // used for '&&', '||' and ',' in the other helpers.
            if(rule_last.indexOf("@")>0)
                rule_last = rule_last.split("@")[0];

            return get_last_rule_elements(el, rule_last);
        }catch (Exception e){
        }
        return null;
    }
    public Elements get_last_rule_elements(Element element,String rule){
        Elements elements = new Elements();
        // The first alternative that get_rule_element can resolve is used. If none resolves, the
        // whole text, '||' included, is passed on as the selector.
        if(rule.indexOf("||")>0)
        {

            String[] rule_arr = rule.split("\\|\\|");
            for (String ru : rule_arr) {
                if(get_rule_element(element, ru)!=null)
                {
                    rule = ru;
                    break;
                }
            }
        }
        RuleDingWei ruleDingWei = new RuleDingWei();
        ruleDingWei = get_rulw_dw(rule);
        int dingwei = ruleDingWei.getDingwei();
        int dingwei2 = ruleDingWei.getDingwei2();
        Elements element2arr = element.select(ruleDingWei.getRulestr());
        // The range runs from dingwei up to size plus dingwei2, exclusive. For 5 matches,
        // 'li,1:-1' keeps indexes 1, 2 and 3, while plain 'li' keeps all five.
        for (int m = dingwei; m < dingwei2 + element2arr.size(); m++) {
            elements.add(element2arr.get(m));
        }
        return elements;
    }
    /**
     * Picks one element. 'li,2' gives index 2, 'li,:-1' gives the last match, and anything else,
     * including 'li,0', gives the first. An index out of range returns null.
     */
    public Element get_rule_element(Element element,String rule){
        try {
            RuleDingWei ruleDingWei = new RuleDingWei();
            Element e = null;
            ruleDingWei = get_rulw_dw(rule);
            int dingwei = ruleDingWei.getDingwei();
            int dingwei2 = ruleDingWei.getDingwei2();
            String fl = ruleDingWei.getRulestr();
            if (dingwei > 0)
                e = element.select(fl).get(dingwei);
            else if (dingwei2 < 0) {
                Elements els = element.select(fl);
                e = element.select(fl).get(els.size() + dingwei2);
            } else {
                e = element.select(fl).get(0);
            }
            return e;
        }catch (Exception ex){
        }
        return  null;
    }

    /**
     * Returns one string per element matched by the last step, over the same index range as
     * get_last_rule_elements. The last step must contain '@' with the value rule after it;
     * otherwise the split fails and null is returned. '||' alternatives are not handled here.
     */
    public List<String> get_rule_string_list(Element element, String rule){
        try {
            List<String> list = new ArrayList<>();
            String rule_last;
            Element el = element;
            String[] rule_arr = rule.split("&&");
            rule_last = rule_arr[rule_arr.length - 1];
            for (int i = 0; i < rule_arr.length - 1; i++) {
                el = get_rule_element(el, rule_arr[i]);
            }

            String rule_end = rule_last.split("@")[1];
            rule_last = rule_last.split("@")[0];

            RuleDingWei ruleDingWei = new RuleDingWei();
            ruleDingWei = get_rulw_dw(rule_last);
            int dingwei = ruleDingWei.getDingwei();
            int dingwei2 = ruleDingWei.getDingwei2();
            Elements elements = el.select(ruleDingWei.getRulestr());//获取
            for (int m = dingwei; m < elements.size(); m++) {
                // For example, with 5 matches and dingwei2 -1, the test m - 5 >= -1 stops at m =
                // 4, so the last match is skipped.
                if (dingwei2 < 0 && m - elements.size() >= dingwei2)
                    break;

                list.add(get_rule_last_string(elements.get(m),rule_end));
            }

            return  list;
        }catch (Exception ex){

        }
        return  null;
    }

    /**
     * An empty rule gives an empty string, and any failure along the '&&' chain gives null.
     */
    public String get_rule_string(Element element, String rule){
        try {
            if (rule.length() <= 0)
                return "";
            String rule_last;
            if (rule.indexOf("&&") > 0) {
                Element el = element;
                String[] rule_arr = rule.split("&&");
                rule_last = rule_arr[rule_arr.length - 1];
                for (int i = 0; i < rule_arr.length - 1; i++) {
                    el = get_rule_element(el, rule_arr[i]);
                }
                element = el;
            } else {
                rule_last = rule;
            }
            return get_rule_last_string(element, rule_last);
        }catch (Exception ex){
        }
        return  null;
    }
    /**
     * A value rule is 'Text' for the element text, or otherwise an attribute name with an optional
     * prefix Attr, AttrNo or AttrYes. '!' is checked before '.js:', so a rule containing both
     * never runs its script.
     */
    public String get_rule_last_string(Element element, String rule){
        try {

            String val = "";
            String[] attr_arr = null;
            String script = "";
            if (rule.indexOf("!") > 0) {
                attr_arr = rule.split("!");
                rule = attr_arr[0];
            } else if (rule.indexOf(".js:") > 0) {
                script = rule.substring(rule.indexOf(".js:") + 4, rule.length());
                rule = rule.substring(0, rule.indexOf(".js:"));
            }
            if (rule.equals("Text")) {
                val = element.text();
            } else {

                // The prefixes are only stripped, so AttrNo and AttrYes read the attribute exactly
                // as Attr does.
                if (rule.indexOf("AttrNo") == 0) {
                    rule = rule.replace("AttrNo", "");
                }
                if (rule.indexOf("AttrYes") == 0) {
                    rule = rule.replace("AttrYes", "");
                } else if (rule.indexOf("Attr") == 0) {
                    rule = rule.replace("Attr", "");
                }
                val = element.attr(rule);
            }
            // attr_arr is only set when the rule had "!" removal patterns
            if (attr_arr != null) {

                // Each part after the first '!' is a regular expression removed from the value, in
                // order. For example, 'Attrhref!#.*' reads href and drops everything from '#'
                // onward.
                for (int i = 1; i < attr_arr.length; i++) {
                    val = val.replaceAll(attr_arr[i], "");
                }
            }
            if(script.length()>0){
                try {
                    Object result = evalJS(script, val);
                    // A script that fails gives null and keeps the value; any other result is
                    // taken as text.
                    if (result != null)
                        val = String.valueOf(result);
                }catch (Exception ex){
                }
            }
            return val;
        }catch (Exception ex){
        }
        return  null;
    }

    /**
     * The script sees the extracted value as the variable input and runs on the shared
     * AppConstant.SCRIPT_ENGINE. Its errors are swallowed and returned as null.
     */
    public Object evalJS( String jsStr, String input) throws Exception {
        try {
            SimpleBindings bindings = new SimpleBindings();
            bindings.put("input", input);
            return AppConstant.SCRIPT_ENGINE.eval(jsStr, bindings);
        }catch (Exception ex){
        }
        return null;
    }
    /**
     * Splits on a literal '$'. A title takes the text before the first '$', and a url takes the
     * text between the first and any second '$'.
     */
    public String get_zy_str(String titlestr,String type){
        if(titlestr.indexOf("$")<0)
            return titlestr;
        String[] arrstr = titlestr.split("\\$");
        if(type.equals("title"))
        {
            return arrstr[0];
        }
        else if(type.equals("url"))
        {
            return arrstr[1];
        }
        return titlestr;
    }
    /**
     * Parses the ',n:m' suffix. 'div.item,1:-2' gives dingwei 1, dingwei2 -2 and selector
     * 'div.item', and 'a,3' gives 3 and 0. With no comma, or a colon before the comma, the rule is
     * returned whole with both set to 0. A non-numeric index throws NumberFormatException to the
     * caller.
     */
    public RuleDingWei get_rulw_dw(String rule){

        RuleDingWei ruleDingWei = new RuleDingWei();
        int dingwei = 0;
        int dingwei2 = 0;
        if(rule.indexOf(",")>0&&rule.indexOf(":")>rule.indexOf(","))
        {
            String cs = "";
            cs = rule.substring(rule.indexOf(",")+1,rule.indexOf(":"));
            if(!cs.isEmpty())
                dingwei = Integer.parseInt(cs);
            cs = rule.substring(rule.indexOf(":")+1,rule.length());
            if(!cs.isEmpty())
                dingwei2 = Integer.parseInt(cs);
            rule = rule.substring(0,rule.indexOf(","));
        }
        else if(rule.indexOf(",")>0&&rule.indexOf(":")<0)
        {
            String cs = "";
            cs = rule.substring(rule.indexOf(",")+1,rule.length());
            if(!cs.isEmpty())
                dingwei = Integer.parseInt(cs);
            rule = rule.substring(0,rule.indexOf(","));
        }

        ruleDingWei.setDingwei2(dingwei2);
        ruleDingWei.setDingwei(dingwei);
        ruleDingWei.setRulestr(rule);
        return ruleDingWei;
    }

    /**
     * Holds the selector left after get_rulw_dw strips the suffix, a start index (dingwei), and an
     * offset counted from the end of the match list (dingwei2).
     */
    class RuleDingWei{
        private int dingwei = 0;
        private  int dingwei2 = 0;
        private String rulestr="";
        public int getDingwei() {
            return dingwei;
        }
        public void setDingwei(int dingwei) {
            this.dingwei = dingwei;
        }

        public String getRulestr() {
            return rulestr;
        }

        public void setRulestr(String rulestr) {
            this.rulestr = rulestr;
        }

        public int getDingwei2() {
            return dingwei2;
        }

        public void setDingwei2(int dingwei2) {
            this.dingwei2 = dingwei2;
        }
    }

    /**
     * Receives the built item on the main thread, or null when fetching or parsing fails.
     */
    public interface CallBackItemBean{
        void get_itemBean(ItemBean itemBean);
    }

    /**
     * Receives the search results, or null when nothing matched or the request failed.
     */
    public interface Search_Result{
        void search_result_data(List<SearchItemBean> searchItemBeans);
    }

}
