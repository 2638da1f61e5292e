/*
 * Binds LingQuMaActivity's views and clicks in the style ButterKnife generates. The constructor
 * fills three view fields and sends clicks on back_btn, submit and addqun_line to close_click,
 * set_submit and set_addqun_line through DebouncingOnClickListener. The clicked views are kept
 * only so unbind can detach their listeners. unbind nulls everything and may run once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.IconTextView;

public class LingQuMaActivity_ViewBinding implements Unbinder {
  private LingQuMaActivity target;

  private View backBtnView;

  private View submitView;

  private View addqunLineView;

  public LingQuMaActivity_ViewBinding(LingQuMaActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView or the
    // lookups below will not find the ids.
    this(target, target.getWindow().getDecorView());
  }

  public LingQuMaActivity_ViewBinding(final LingQuMaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.cancel_bg = Utils.findRequiredViewAsType(source, R.id.cancel_bg, "field 'cancel_bg'", RelativeLayout.class);
    target.lingquma_edittext = Utils.findRequiredViewAsType(source, R.id.lingquma_edittext, "field 'lingquma_edittext'", EditText.class);
    target.qqqun_txt = Utils.findRequiredViewAsType(source, R.id.qqqun_txt, "field 'qqqun_txt'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'close_click'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'set_submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.addqun_line, "method 'set_addqun_line'");
    addqunLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_addqun_line(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LingQuMaActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of failing later on a null
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_bg = null;
    target.lingquma_edittext = null;
    target.qqqun_txt = null;

    // Removing each listener drops the anonymous class that captures target, so the views stop
    // referencing the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    addqunLineView.setOnClickListener(null);
    addqunLineView = null;
  }
}
