package com.valrivex.a6ysapp.event;

public class ChangeTipLoadDialogEvent {
    private String title;

    public ChangeTipLoadDialogEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
