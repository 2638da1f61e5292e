/*
 * Binds the views of a DeviceListActivity layout to the activity's fields and routes taps on five
 * controls to its methods. The constructor looks up each view by resource id under a root view,
 * assigns it to the target's field, and attaches click listeners that call the matching target
 * method. The five clickable views are also kept here so that unbind can later detach their
 * listeners. Unbind clears every field it set and may run only once per binding.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks the binding as already
   * released.
   */
  private DeviceListActivity target;

  /**
   * These views are held so unbind can remove their listeners without looking them up again.
   */
  private View playViewWidget;
  private View tvBackWidget;
  private View tvCloseWidget;
  private View changeViewWidget;
  private View stopViewWidget;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // The window's decor view is used as the root, so every id below is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, naming the field in its message, when the id is absent or the view
    // has another type, so the layout must contain every id bound here.
    target.jd_rele = Utils.findRequiredViewAsType(source, R.id.jd_rele, "field 'jd_rele'", RelativeLayout.class);
    target.progressSeekbar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'progressSeekbar'", SeekBar.class);
    target.playMaxTimeView = Utils.findRequiredViewAsType(source, R.id.text_play_max_time, "field 'playMaxTimeView'", TextView.class);
    target.playTimeView = Utils.findRequiredViewAsType(source, R.id.text_play_time, "field 'playTimeView'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AlwaysMarqueeTextView.class);
    target.noselectvoide = Utils.findRequiredViewAsType(source, R.id.noselectvoide, "field 'noselectvoide'", TextView.class);
    target.device_line = Utils.findRequiredViewAsType(source, R.id.device_line, "field 'device_line'", RelativeLayout.class);
    target.playgroup_line = Utils.findRequiredViewAsType(source, R.id.playgroup_line, "field 'playgroup_line'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.playView, "field 'playView' and method 'playView'");
    target.playView = Utils.castView(view, R.id.playView, "field 'playView'", TextView.class);
    playViewWidget = view;
    // The debouncing listener collapses rapid repeated taps so that playView is not started twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playView();
      }
    });
    target.Volume_line = Utils.findRequiredViewAsType(source, R.id.Volume_line, "field 'Volume_line'", LinearLayout.class);
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'volumeSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'set_tv_close'");
    tvBackWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.set_tv_close();
      }
    });
    // Back and close are distinct views but both run set_tv_close.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'set_tv_close'");
    tvCloseWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.set_tv_close();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeView, "method 'change_device'");
    changeViewWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.change_device();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopView, "method 'stopView'");
    stopViewWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stopView();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jd_rele = null;
    target.progressSeekbar = null;
    target.playMaxTimeView = null;
    target.playTimeView = null;
    target.tv_title = null;
    target.noselectvoide = null;
    target.device_line = null;
    target.playgroup_line = null;
    target.playView = null;
    target.Volume_line = null;
    target.volumeSeekbar = null;

    // Clearing listeners drops the anonymous classes that reference the activity, so the views no
    // longer keep it reachable.
    playViewWidget.setOnClickListener(null);
    playViewWidget = null;
    tvBackWidget.setOnClickListener(null);
    tvBackWidget = null;
    tvCloseWidget.setOnClickListener(null);
    tvCloseWidget = null;
    changeViewWidget.setOnClickListener(null);
    changeViewWidget = null;
    stopViewWidget.setOnClickListener(null);
    stopViewWidget = null;
  }
}
