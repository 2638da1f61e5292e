package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.prefs;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.WelcomeAcitvity;
import com.valrivex.a6ysapp.bean.RuleBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Socket;

import stubserver.StubServerProcess;

/** The app's start, from the launcher screen to the home screen. */
public class WelcomeTest extends AppTest {

    private static long rules() {
        return DbHelper.getDaoSession().getRuleBeanDao().count();
    }

    /**
     * The array lets the lambda keep the intent it took, because getNextStartedActivity removes it
     * from the queue and a second call would return null.
     */
    private static Intent homeStarted(WelcomeAcitvity welcome) {
        Intent[] next = new Intent[1];
        waitFor("the home screen", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void firstStartMakesSuidDownloadsRulesAndOpensHome() throws Exception {
        // Before any screen starts, the application must already have its download manager and a
        // local web server listening on the configured port; a failed connect within 2 s throws
        // and fails the test.
        assertTrue(MainApplication.downloadManager != null);
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", MainApplication.appConfig.webServerPort), 2000);
        }
        WelcomeAcitvity welcome = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
        String suid = MainApplication.get_suid(welcome);
        // The suid is digits, an underscore, then exactly eight digits; on failure the message
        // shows the bad value.
        assertTrue(suid, suid.matches("\\d+_\\d{8}"));
        homeStarted(welcome);
        assertEquals(2, rules());
        assertTrue(welcome.isFinishing());
        // The version is stored apart from the rows, so the test waits until it is non-empty as
        // well.
        waitFor("the rules and their version", () -> rules() == 2
                && !"".equals(prefs().getSharedPreference("local_ruleversion", "")));

        // Same version on the next launch: no download, and the suid stays.
        DbHelper.getDaoSession().getRuleBeanDao().deleteAll();
        WelcomeAcitvity again = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
        homeStarted(again);
        assertEquals(suid, MainApplication.get_suid(again));
        // A count of 0 proves nothing was downloaded: a matching version alone skips the download,
        // even when the table is empty.
        assertEquals(0, rules());
    }

    @Test
    public void offlineWithoutRulesShowsRetryThatGoesOn() {
        // With no server and no stored rules the launcher cannot go on: it shows the offline panel
        // instead of the logo, shows a toast and starts nothing.
        StubServerProcess.stop();
        // The finally block restarts the server even if an assertion fails, so later tests find it
        // running.
        try {
            WelcomeAcitvity welcome = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
            View panel = welcome.findViewById(R.id.not_network);
            waitFor("the offline panel", () -> panel.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, welcome.findViewById(R.id.a6logo).getVisibility());
            assertEquals("当前可能没有网络！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(welcome).getNextStartedActivity());

            StubServerProcess.start();
            // Retry hides the panel at once, before the new download has finished.
            TestSupport.click(welcome.findViewById(R.id.retry_btn));
            assertEquals(View.GONE, panel.getVisibility());
            homeStarted(welcome);
            waitFor("the rules", () -> rules() == 2);
        } finally {
            StubServerProcess.start();
        }
    }

    @Test
    public void failedRuleDownloadKeepsStoredRulesAndShowsRetry() {
        // A stored rule with id 9 that a failed download must neither overwrite nor delete.
        DbHelper.getDaoSession().getRuleBeanDao().insert(new RuleBean(9L, "stored", "", "", "", "", 1));
        WelcomeAcitvity[] welcome = new WelcomeAcitvity[1];
        // The rules file is served as HTML, which cannot be read as rules, so the launcher shows
        // the offline panel. withServerData restores the usual server after the lambda returns;
        // the array carries the activity out of the lambda for the checks that follow.
        TestSupport.withServerData("rules.json", "<html>维护中</html>", () -> {
            welcome[0] = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
            View panel = welcome[0].findViewById(R.id.not_network);
            waitFor("the offline panel", () -> panel.getVisibility() == View.VISIBLE);
        });
        assertNull(shadowOf(welcome[0]).getNextStartedActivity());
        assertFalse(welcome[0].isFinishing());
        assertEquals("stored", DbHelper.getDaoSession().getRuleBeanDao().load(9L).getTitle());
        // An empty version shows the failed download was not recorded as done.
        assertEquals("", prefs().getSharedPreference("local_ruleversion", ""));

        // Retry against the restored server goes home and leaves exactly two rules in the table.
        TestSupport.click(welcome[0].findViewById(R.id.retry_btn));
        homeStarted(welcome[0]);
        assertEquals(2, rules());
    }

    @Test
    public void offlineWithStoredRulesGoesOn() {
        // A single stored rule is enough for the launcher to go home without a server.
        RuleBean rule = new RuleBean();
        rule.setId(1L);
        rule.setTitle("stored");
        DbHelper.getDaoSession().getRuleBeanDao().insert(rule);
        StubServerProcess.stop();
        try {
            WelcomeAcitvity welcome = Robolectric.buildActivity(WelcomeAcitvity.class).setup().get();
            homeStarted(welcome);
            // The offline panel never shows while stored rules exist, and the stored rule is kept
            // as it was.
            assertEquals(View.GONE, welcome.findViewById(R.id.not_network).getVisibility());
            assertEquals("stored", DbHelper.getDaoSession().getRuleBeanDao().load(1L).getTitle());
        } finally {
            StubServerProcess.start();
        }
    }
}
