/*
 * Loads the app config through PluginTest.home, then opens LingQuMaActivity and waits for its
 * group text. A wrong code must raise an alert, keep the screen open and store nothing. The other
 * two buttons open the article page and close the screen.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valrivex.a6ysapp.activity.LingQuMaActivity;
import com.valrivex.a6ysapp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The claim-code screen. Only refusals are tested: no test passes the check. */
public class ClaimCodeTest extends AppTest {

    @Test
    public void groupTextAndWrongCodeRefused() {
        PluginTest.home();
        // The screen is built only after APPConfigMap is set.
        waitFor("the app config", () -> MainApplication.APPConfigMap != null);
        LingQuMaActivity a = Robolectric.buildActivity(LingQuMaActivity.class).setup().get();
        waitFor("the group text", () -> text(a, R.id.qqqun_txt).equals("加QQ群612345678，查看公告获得领取码"));
        ((EditText) a.findViewById(R.id.lingquma_edittext)).setText(" 123456 ");
        // The code is entered with spaces around it and is still refused; local_lingquma stays
        // empty.
        click(a, R.id.submit);
        assertEquals("领取码输入错误，请加入指定的QQ群，领取码在群公告里面！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.isFinishing());
        assertEquals("", TestSupport.prefs().getSharedPreference("local_lingquma", ""));
        // addqun_line opens the browser at article aid=9.
        click(a, R.id.addqun_line);
        assertEquals("https://portal.example/article.php?aid=9", nextStarted(a, MainActivity.class).getStringExtra("GOTOURL"));
        click(a, R.id.back_btn);
        assertTrue(a.isFinishing());
    }
}
