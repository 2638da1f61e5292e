// Stand-in for the SuperTextView library: a TextView with a solid background colour and an image from a URL.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrivex.a6ysapp.base.BaseModelImpl;

import okhttp3.Request;
import okhttp3.Response;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolid(int color) {
        // Sets a plain background colour, whereas SuperTextView fills its own drawn background
        // shape, which keeps its corners and stroke.
        setBackgroundColor(color);
    }

    public void setUrlImage(String url) {
        setUrlImage(url, false);
    }

    public void setUrlImage(String url, boolean asBackground) {
        if (url == null || url.isEmpty()) return;
        new Thread(() -> {
            try (Response response = BaseModelImpl.client.newCall(new Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(() -> {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    if (asBackground) setBackground(drawable);
                    else setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                });
            } catch (Exception ignored) {
            }
        }).start();
    }
}
