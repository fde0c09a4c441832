/*
 * Checks the splash consent flow against a local BackendServer, and the main screen's pages and
 * one-time guide. The splash test declines, then agrees, then opens once more, each time on a new
 * SplashActivity that shares the same prefs and backend, so every later step relies on what the
 * earlier ones stored. The main-screen test builds MainActivity twice for the same reason.
 * tearDown stops the backend only when a test started one.
 */
package com.zalvabex.fastlaunch.screens;

import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.view.AgreementDialog;
import com.zalvabex.fastlaunch.app.view.GuideDialog;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.SplashActivity;
import com.zalvabex.fastlaunch.mvp.ui.adapter.MainViewPagerAdapter;
import com.zalvabex.fastlaunch.mvp.ui.fragment.HomeFragment;
import com.zalvabex.fastlaunch.mvp.ui.fragment.MineFragment;
import com.zalvabex.fastlaunch.mvp.ui.fragment.SetFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SplashActivity (consent, open reports, config, user check) and MainActivity (pages, guide). */
@RunWith(RobolectricTestRunner.class)
public class SplashMainTest {

    /**
     * Only the splash test starts a backend, hence the null check in tearDown.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void splashAsksConsentThenReportsFetchesChecksAndOpensMain() throws Exception {
        backend = TestSupport.startBackend();
        // Config value the splash has to fetch; it is read back through ConfigUtils once
        // MainActivity has been started.
        backend.putConfig("skipCount", 7);

        // Declining closes the app and stores nothing.
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        // After the click on qg the dialog must be gone, the activity finishing and the consent
        // key absent.
        dialog.findViewById(R.id.qg).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(declined.isFinishing());
        assertFalse(prefs().getBoolean("sp_key_agree_privacy", false));
        // No DAO session exists, so nothing that needs consent was started.
        assertNull(DefaultApplication.getInstance().getDaoSession());

        // Agreeing stores consent, starts the SDKs, then reports, config, user check and MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.i5).performClick();
        assertFalse(consent.isShowing());
        assertTrue(prefs().getBoolean("sp_key_agree_privacy", false));
        // The session already exists right after the click, before the splash finishes.
        assertNotNull(DefaultApplication.getInstance().getDaoSession());
        // The reports, config fetch and user check are not done when the click returns, so the
        // test waits for the splash to finish before checking their effects.
        TestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ConfigUtils.getSkipCount());
        // A user id has been stored by the user check.
        assertNotNull(prefs().getString("sp_key_user_id", null));
        // Requests go out one at a time in order: the reports sent before the config have arrived.
        // None went out before consent.
        assertEquals("/event/log 1001001 新用户激活", backend.events().get(0));
        assertTrue(backend.events().containsAll(Arrays.asList(
                "/event/log 1001001 新用户激活", "/advert/install 1001001 新用户激活",
                "/event/log 1001002 用户每日打开", "/advert/install 1001002 用户每日打开")));

        // With consent stored the dialog is not shown again, and a later open is no new activation.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.waitFor(again::isFinishing);
        // Two activation entries in total (log and install from the agreeing run) mean the third
        // open reported no new activation.
        assertEquals(2, backend.events().stream().filter(e -> e.contains("1001001")).count());
    }

    @Test
    public void mainHostsSetHomeMineAndShowsGuideOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        MainViewPagerAdapter adapter = (MainViewPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof SetFragment);
        assertTrue(adapter.getItem(1) instanceof HomeFragment);
        assertTrue(adapter.getItem(2) instanceof MineFragment);
        // The pager starts on index 1, the HomeFragment page, and the mine tab moves it to 2.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(2, pager.getCurrentItem());

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        // The guide flag is still false while the guide is showing.
        assertFalse(prefs().getBoolean("sp_key_first_guide_dialog", false));
        guide.dismiss();
        // The flag is written only after the dismissal has been processed on the main looper,
        // hence the idle before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("sp_key_first_guide_dialog", false));

        // With the flag stored, a second MainActivity must show no dialog at all.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
