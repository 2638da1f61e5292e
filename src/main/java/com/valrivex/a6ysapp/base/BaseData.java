/*
 * Plain holder with one getter and setter per field and no checks or conversion; any field that is
 * not set stays null.
 */
package com.valrivex.a6ysapp.base;

/**
 * The server's JSON envelope (sign, msg, body) and the click data handed to OpenActHelper.
 */
public class BaseData {
    private String sign;
    private String msg;
    /**
     * body is typed Object, so readers must cast or convert it to the shape they expect.
     */
    private Object body;
    private String title;
    private String img;
    /**
     * The click_ values are kept as raw strings; nothing here parses or validates them.
     */
    private String click_type;
    private String click_value;
    private String click_memo;
    private String click_memo2;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public String getClick_value() {
        return click_value;
    }

    public void setClick_value(String click_value) {
        this.click_value = click_value;
    }

    public String getClick_memo() {
        return click_memo;
    }

    public void setClick_memo(String click_memo) {
        this.click_memo = click_memo;
    }

    public String getClick_memo2() {
        return click_memo2;
    }

    public void setClick_memo2(String click_memo2) {
        this.click_memo2 = click_memo2;
    }
}
