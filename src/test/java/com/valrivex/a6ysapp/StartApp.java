package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.WelcomeAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerProcess;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the server stand-in, launches the
 * manifest's launcher screen in Robolectric and follows the app to its home screen, printing what
 * each screen shows. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServerProcess.start();
        WelcomeAcitvity welcome = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
        System.out.println("screen: " + welcome.getClass().getSimpleName());
        Intent[] next = new Intent[1];
        waitFor("the home screen", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, next[0]).setup().get();
        System.out.println("screen: " + home.getClass().getSimpleName());
        ViewGroup tiles = home.gridLayout_header;
        waitFor("the plugin tiles and the notice", () -> tiles.getChildCount() > 1
                && home.findViewById(R.id.app_notice_line).getVisibility() == View.VISIBLE);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("tile: " + ((TextView) tiles.getChildAt(i).findViewById(R.id.txt)).getText());
        }
        System.out.println("notice: " + ((TextView) home.findViewById(R.id.app_notice)).getText());
        print(home.findViewById(R.id.update_new), "update bar");
        print(home.findViewById(R.id.search_history_line), "search history");
    }

    private static void print(View view, String name) {
        System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }
}
