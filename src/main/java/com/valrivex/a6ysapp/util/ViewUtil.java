package com.valrivex.a6ysapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ViewUtil {
    public static void openConfirmDialog(Activity activity, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String negativeText, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
