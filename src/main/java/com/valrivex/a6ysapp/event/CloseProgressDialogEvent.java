/*
 * Message carrying a reference to one ProgressDialog, so the receiver knows which dialog instance
 * is meant; the field is public and also has accessors.
 */
package com.valrivex.a6ysapp.event;

import com.valrivex.a6ysapp.ui.widget.ProgressDialog;

public class CloseProgressDialogEvent {
    public ProgressDialog progressDialog;

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public CloseProgressDialogEvent(ProgressDialog progressDialog){
        this.progressDialog=progressDialog;
    }

}
