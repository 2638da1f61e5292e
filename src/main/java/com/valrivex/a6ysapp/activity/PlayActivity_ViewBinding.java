/*
 * Connects PlayActivity to its layout by looking up nine required views of set types and assigning
 * them to the activity's fields. It then sends debounced clicks on small_window_this to
 * set_small_window_this. The root view is either a given view or the window's decor view. unbind
 * nulls every field and the listener, and a second call throws.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.coorchice.library.SuperTextView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * Kept only so that unbind can detach its click listener; the view itself is not handed to the
   * activity.
   */
  private View smallWindowThisView;

  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, so a layout
    // missing any of these views fails at bind time.
    target.txt_loading = Utils.findRequiredViewAsType(source, R.id.txt_loading, "field 'txt_loading'", SuperTextView.class);
    target.ad_img = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'ad_img'", SuperTextView.class);
    target.ad_img_title = Utils.findRequiredViewAsType(source, R.id.ad_img_title, "field 'ad_img_title'", SuperTextView.class);
    target.my_ad_rala = Utils.findRequiredViewAsType(source, R.id.my_ad_rala, "field 'my_ad_rala'", RelativeLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", ENPlayView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ENDownloadView.class);
    target.ggad_line = Utils.findRequiredViewAsType(source, R.id.ggad_line, "field 'ggad_line'", RelativeLayout.class);
    target.video_rala_bg = Utils.findRequiredViewAsType(source, R.id.video_rala_bg, "field 'video_rala_bg'", RelativeLayout.class);
    target.beisu_this = Utils.findRequiredViewAsType(source, R.id.beisu_this, "field 'beisu_this'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.small_window_this, "method 'set_small_window_this'");
    smallWindowThisView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a fast double tap calls set_small_window_this once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_small_window_this();
      }
    });
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_loading = null;
    target.ad_img = null;
    target.ad_img_title = null;
    target.my_ad_rala = null;
    target.start = null;
    target.loading = null;
    target.ggad_line = null;
    target.video_rala_bg = null;
    target.beisu_this = null;

    smallWindowThisView.setOnClickListener(null);
    smallWindowThisView = null;
  }
}
