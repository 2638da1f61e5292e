// Stand-in for the dialogtiplib loading tip: a small dialog showing a text (main thread only).
package com.xiaokun.dialogtiplib.dialog_tip;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class TipLoadDialog extends Dialog {
    private final TextView msg;

    public TipLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        msg = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        msg.setPadding(pad, pad, pad, pad);
        setContentView(msg);
    }

    /** The type (icon style) is not drawn here. */
    public TipLoadDialog setMsgAndType(String text, int type) {
        msg.setText(text);
        return this;
    }
}
