package com.valrivex.a6ysapp.event;

public class ShowToastMessageEvent {
    private String message;

    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
