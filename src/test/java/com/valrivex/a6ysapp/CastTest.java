/*
 * Builds DeviceListActivity from a VINFOJSON extra and drives its RenderDevice with clicks and
 * seek-bar drags, checking device state and time labels after each step. The device is already
 * PLAYING after setup, so the controls start from that state. Three episodes stored under one item
 * URL fill the episode list. A finished download stored for episode 2 makes that row play its
 * local copy, while a row without one reopens the browser.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.activity.DeviceListActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.DaoSession;
import com.yanbo.lib_screen.RenderDevice;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Casting a video to a device, its controls and the episode list. */
public class CastTest extends AppTest {
    /**
     * ITEM is the source URL shared by the three episode rows; VIDEO is what the activity is asked
     * to cast.
     */
    private static final String ITEM = "https://video.example/item/1", VIDEO = "https://video.example/v/1/index.m3u8";
    /**
     * LOCAL is the local URL of episode 2's finished download, which playing that episode must
     * use.
     */
    private static final String LOCAL = "http://127.0.0.1:8090/1-2/index.m3u8";

    /**
     * Replays a finger drag: start tracking, set the progress, report it as from the user, then
     * stop tracking. The activity sees the same callback order as from a real touch.
     */
    private static void drag(SeekBar bar, int to) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(to);
        l.onProgressChanged(bar, to, true);
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void castControlsAndEpisodes() {
        DaoSession s = DbHelper.getDaoSession();
        // Rows 第1集 to 第3集 point to play/1-1 through play/1-3, all with source ITEM and "0".
        for (int i = 1; i <= 3; i++) {
            s.getItemListBeanDao().insert(new ItemListBean(null, "第" + i + "集", "https://video.example/play/1-" + i, ITEM, "0"));
        }
        // Only episode 2 gets a finished record, with LOCAL as its local URL.
        s.getVideoInfoBeanDao().insert(new VideoInfoBean(null, "https://video.example/v/2/index.m3u8", "第2集", "m3u8", "m3u8",
                "finish", "/sdcard/1-2", LOCAL, 100, "https://video.example/play/1-2", "极地奇遇 第2集"));
        // The cast video's source page is episode 1, so row 0 is the current episode.
        String vinfo = "{\"url\":\"" + VIDEO + "\",\"sourcePageUrl\":\"https://video.example/play/1-1\",\"sourcePageTitle\":\"极地奇遇 第1集\"}";
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class, new Intent().putExtra("VINFOJSON", vinfo)).setup().get();

        RenderDevice tv = a.device;
        assertEquals(VIDEO, tv.getUrl());
        assertEquals(RenderDevice.PLAYING, tv.getState());
        // While casting, the playback group shows and the device list is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.playgroup_line).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.device_line).getVisibility());

        // playView toggles between states. After pausing, it shows 播放.
        click(a, R.id.playView);
        assertEquals(RenderDevice.PAUSED, tv.getState());
        assertEquals("播放", text(a, R.id.playView));
        // Dragging to 600 gives a position of 600 × 1000 = 600000 ms once a second of looper time
        // has passed. The elapsed label then reads 00:10:00 and the total reads 00:45:00.
        drag(a.findViewById(R.id.seek_bar_progress), 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(600_000, tv.getPosition());
        assertEquals("00:10:00", text(a, R.id.text_play_time));
        assertEquals("00:45:00", text(a, R.id.text_play_max_time));
        click(a, R.id.playView);
        assertEquals(RenderDevice.PLAYING, tv.getState());
        // The volume bar's progress of 30 becomes device volume 30 unchanged.
        drag(a.findViewById(R.id.seek_bar_volume), 30);
        assertEquals(30, tv.getVolume());
        click(a, R.id.stopView);
        assertEquals(RenderDevice.STOPPED, tv.getState());

        // changeView brings the device list back with one device. Picking it starts playback
        // again.
        click(a, R.id.changeView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.device_line).getVisibility());
        LinearLayout devices = a.findViewById(R.id.device_list);
        assertEquals(1, devices.getChildCount());
        click(devices.getChildAt(0));
        assertEquals(RenderDevice.PLAYING, tv.getState());

        RecyclerView episodes = a.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, episodes.getAdapter().getItemCount());
        TextView current = episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // The current episode, row 0, is drawn in #f60f60.
        assertEquals(Color.parseColor("#f60f60"), current.getCurrentTextColor());
        // A row's holder used again for another episode takes that row's colour and click.
        RecyclerView.Adapter ad = episodes.getAdapter();
        // One fresh holder is bound to row 2 and then row 0, and must keep row 0's behaviour:
        // clicking it starts nothing.
        RecyclerView.ViewHolder h = ad.createViewHolder(episodes, 0);
        ad.bindViewHolder(h, 2);
        ad.bindViewHolder(h, 0);
        click(h.itemView.findViewById(R.id.title));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Binding the same holder to row 1 resets the colour to #333333, so colour is set on every
        // bind, not only for the current row.
        ad.bindViewHolder(h, 1);
        assertEquals(Color.parseColor("#333333"), ((TextView) h.itemView.findViewById(R.id.title)).getCurrentTextColor());
        // Row 2 has no download, so it opens the browser at its page URL.
        click(episodes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title));
        assertEquals("https://video.example/play/1-3", nextStarted(a, MainActivity.class).getStringExtra("GOTOURL"));
        // Row 1 has a finished download. Clicking it plays LOCAL in PlayActivity, sets
        // auto_bigscreen, stops the device and finishes the activity.
        click(episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title));
        assertTrue(nextStarted(a, PlayActivity.class).getStringExtra("VINFOJSON").contains(LOCAL));
        assertTrue(PlayActivity.auto_bigscreen);
        // auto_bigscreen is a static, set back to false after the check.
        PlayActivity.auto_bigscreen = false;
        assertEquals(RenderDevice.STOPPED, tv.getState());
        assertTrue(a.isFinishing());
    }
}
