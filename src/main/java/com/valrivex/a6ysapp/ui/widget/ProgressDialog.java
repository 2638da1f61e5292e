package com.valrivex.a6ysapp.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A small dialog with a spinner and a line of text.
 */
public class ProgressDialog extends Dialog {
    private static final Map<Activity, WeakReference<ProgressDialog>> instances = new WeakHashMap<>();
    private final TextView textView;

    public ProgressDialog(boolean cancelable, Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        textView = new TextView(activity);
        textView.setPadding(pad, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    /**
     * One dialog per activity.
     */
    public static ProgressDialog getInstance(boolean cancelable, Activity activity) {
        WeakReference<ProgressDialog> ref = instances.get(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new ProgressDialog(cancelable, activity);
            instances.put(activity, new WeakReference<>(dialog));
        }
        return dialog;
    }

    public void show(String text) {
        textView.setText(text);
        if (!isShowing()) show();
    }
}
