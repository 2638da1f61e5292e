// Stand-in for the video player library, which no registry serves: reports a click on the lock button with the new lock state.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
