package com.valrivex.a6ysapp.event;

public class WebViewProgressUpdateEvent {
    private int progress;

    public WebViewProgressUpdateEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
