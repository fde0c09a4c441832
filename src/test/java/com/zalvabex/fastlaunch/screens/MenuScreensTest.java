/*
 * Opens MainActivity with a phone number and user id stored in preferences, then clicks the mine
 * tab's rows and VIP entry and AboutActivity's four rows. It checks each started intent's target
 * and one extra through assertOpens. After the preferences change to a VIP account, resuming must
 * refresh the shown number, id and badge. A local BackendServer runs per test so the VIP click's
 * logged event can be awaited.
 */
package com.zalvabex.fastlaunch.screens;

import static com.zalvabex.fastlaunch.TestSupport.nextStarted;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.row;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.AboutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.UserLogoutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MineFragment and AboutActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Started before and stopped after each test; it collects the events the app logs.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Takes the next started intent; its extras must exist, and the given extra must equal value.
     */
    private static void assertOpens(Class<?> screen, String extra, Object value) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getExtras().get(extra));
    }

    @Test
    public void mineAndAboutItemsOpenWhatTheirTitlesName() {
        // Written before setup so the mine tab shows this account when first drawn.
        prefs().edit()
                .putString("sp_key_user_phone", "13800000000").putString("sp_key_user_id", "10001").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("13800000000", text(main.findViewById(R.id.pn)));
        // The id is shown after an ID prefix with a full-width colon.
        assertEquals("ID：10001", text(main.findViewById(R.id.pm)));
        RecyclerView mine = main.findViewById(R.id.l7);
        row(mine, 0).findViewById(R.id.kk).performClick();
        assertOpens(WebActivity.class, "TITLE", "在线客服");
        row(mine, 1).findViewById(R.id.kk).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // g5 opens VipActivity and logs event 2003009, which reaches the backend later, hence
        // waitFor.
        main.findViewById(R.id.g5).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestSupport.waitFor(() -> backend.events().contains("/event/log 2003009 用户点击个人中心的会员板块"));
        // back from the VIP screen with another account, now a VIP one: the tab shows it
        prefs().edit().putString("sp_key_user_phone", "13800000009").putString("sp_key_user_id", "10009")
                .putBoolean("sp_key_user_is_vip", true).commit();
        // Resume reads the preferences again, showing the new number and id and the VIP badge
        // drawable h_.
        controller.pause().resume();
        assertEquals("13800000009", text(main.findViewById(R.id.pn)));
        assertEquals("ID：10009", text(main.findViewById(R.id.pm)));
        ImageView badge = main.findViewById(R.id.g4);
        assertEquals(R.drawable.h_, shadowOf(badge.getDrawable()).getCreatedFromResId());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.about_list);
        row(list, 0).findViewById(R.id.kk).performClick();
        // Rows 0 and 1 open WebActivity with the URLs from strings fy and hq; rows 2 and 3 open
        // UserLogoutActivity with flag_type 0 and 2.
        assertOpens(WebActivity.class, "URL", about.getString(R.string.fy));
        row(list, 1).findViewById(R.id.kk).performClick();
        assertOpens(WebActivity.class, "URL", about.getString(R.string.hq));
        row(list, 2).findViewById(R.id.kk).performClick();
        assertOpens(UserLogoutActivity.class, "flag_type", 0);
        row(list, 3).findViewById(R.id.kk).performClick();
        assertOpens(UserLogoutActivity.class, "flag_type", 2);
    }
}
