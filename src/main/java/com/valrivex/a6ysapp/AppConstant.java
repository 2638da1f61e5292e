/*
 * Holds app-wide constants: the default charset name, one script engine shared by the whole
 * process, and server endpoints. Each endpoint is built by appending a path to api_domian, so
 * changing that base moves every derived URL except the group and download addresses. URLs ending
 * in "=" are incomplete until a value such as a plugin id or a version is appended to them.
 */
package com.valrivex.a6ysapp;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class AppConstant {

    public static final String default_code="utf-8";
    /**
     * Created once when the class loads. getEngineByName returns null if no engine is registered
     * under the name "rhino", so this field can be null.
     */
    public static final ScriptEngine SCRIPT_ENGINE = new ScriptEngineManager().getEngineByName("rhino");
    public static final String api_domian="https://api.example/";
    public static final String rulejson=api_domian+"api/videojson_v2.json";//默认规则
    public static final String rule_json_all=api_domian+"video_rule_run.php?a=rule_json_all";//全部规则列表URL
    public static final String jc_rule_callback_url=api_domian+"video_rule_run.php?a=json";//解析规则回调URL
    public static final String share_url=api_domian+"app/vapp/fx.php";//分享URL
    public static final String default_plugs_url=api_domian+"api/api.php?a=video_autoplug";//默认插件URL
    public static final String get_qqqun_url="http://group.example/get_qqqun.php";//QQ群获取
    public static final String ruleversion=api_domian+"api/api.php?a=versionrule_v2&a_sub=v";
    public static final String item_ad_url=api_domian+"api/api.php?a=video_item_ad";//投放广告
    public static final String item_play_url=api_domian+"api/api.php?a=video_play_ad";//投放广告

    public static final String yjfk_url=api_domian+"app/vapp/plugs/yjfk/";//意见反馈
    public static final String addplugurl=api_domian+"api/api.php?a=video_plug&a_sub=install&pid=";
    public static final String plugv=api_domian+"api/api.php?a=video_plug&a_sub=v&pid=";
    public static final String qqts_url=api_domian+"article.php?aid=5";
    public static final String search_ad_url=api_domian+"api/api.php?a=video_search_ad";
    public static final String app_notice_url=api_domian+"api/api.php?a=video_notice";
    public static final String upload_error_url=api_domian+"api/api.php?a=video_error_upload";
    public static final String config_url=api_domian+"api/api.php?a=video_config";
    public static final String plug_shichang_url=api_domian+"app/vapp/shichang.php";
    /**
     * The caller must append the installed version after "local_version=".
     */
    public static final String update_new_version_url=api_domian+"api/videoapp_install.php?local_version=";//自更新
    public static final String upload_search_keyword_url=api_domian+"api/api.php?a=video_search_keyword_upload";//上传搜索关键词
    /**
     * The $TITLE and $JSON tokens are meant to be replaced before the text is shared. The
     * "#A6YS#Collection#" markers surround the JSON part.
     */
    public static final String share_item_str="给你分享《$TITLE》#A6YS#Collection#$JSON#，复制这条消息，打开云搜APP即可，APP下载地址：http://download.example/app";

}
