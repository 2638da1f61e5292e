/*
 * Plain in-memory holder, not a database entity, for an item's img, its jianjie text, a list of
 * source strings and a two-level bodylist. Each bodyBean holds a list of body2Bean entries, each
 * with a title and a url. All lists start empty rather than null, so callers can add without
 * checks, though the setters accept null.
 */
package com.valrivex.a6ysapp.bean;

import java.util.ArrayList;
import java.util.List;

public class ItemBean {
    private String img;
    private String jianjie;
    private List<String> source = new ArrayList<>();
    private List<bodyBean> bodylist = new ArrayList<>();

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public List<bodyBean> getBodylist() {
        return bodylist;
    }

    public void setBodylist(List<bodyBean> bodylist) {
        this.bodylist = bodylist;
    }

    /**
     * Static nested types need no enclosing ItemBean instance and can be built on their own.
     */
    public static class bodyBean {
        private List<body2Bean> body2BeanList = new ArrayList<>();

        public List<body2Bean> getBody2BeanList() {
            return body2BeanList;
        }

        public void setBody2BeanList(List<body2Bean> body2BeanList) {
            this.body2BeanList = body2BeanList;
        }

        /**
         * One leaf entry: a title paired with a url, both null until set.
         */
        public static class body2Bean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
