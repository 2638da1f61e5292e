/*
 * Connects AddPlusActivity's view fields and click methods to its layout. The constructor finds
 * each view by id, casts it into the activity's field and keeps its own reference to it. It then
 * sets a debouncing click listener that forwards to the matching activity method. unbind reverses
 * all of this, and may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.coorchice.library.SuperTextView;

public class AddPlusActivity_ViewBinding implements Unbinder {
  private AddPlusActivity target;

  private View plugtexteditView;

  private View gotoShichangView;

  private View cancelView;

  private View cancelBgView;

  private View submitView;

  public AddPlusActivity_ViewBinding(AddPlusActivity target) {
    // With only an activity, the window's decor view is the root searched for every id, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddPlusActivity_ViewBinding(final AddPlusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method from this
    // description, so a layout lacking any of the five views fails at bind time rather than on
    // first use.
    view = Utils.findRequiredView(source, R.id.plugtextedit, "field 'plugtextedit' and method 'setPlugtextedit'");
    target.plugtextedit = Utils.castView(view, R.id.plugtextedit, "field 'plugtextedit'", EditText.class);
    plugtexteditView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still pending, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPlugtextedit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_shichang, "field 'goto_shichang' and method 'setGoto_shichang'");
    target.goto_shichang = Utils.castView(view, R.id.goto_shichang, "field 'goto_shichang'", TextView.class);
    gotoShichangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGoto_shichang(p0);
      }
    });
    // Both cancel and cancel_bg route to cancel_click, so tapping the button or the background has
    // the same effect.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel_click'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", SuperTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bg, "field 'cancel_bg' and method 'cancel_click'");
    target.cancel_bg = Utils.castView(view, R.id.cancel_bg, "field 'cancel_bg'", RelativeLayout.class);
    cancelBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit_click'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", SuperTextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddPlusActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugtextedit = null;
    target.goto_shichang = null;
    target.cancel = null;
    target.cancel_bg = null;
    target.submit = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks into the activity.
    plugtexteditView.setOnClickListener(null);
    plugtexteditView = null;
    gotoShichangView.setOnClickListener(null);
    gotoShichangView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    cancelBgView.setOnClickListener(null);
    cancelBgView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
