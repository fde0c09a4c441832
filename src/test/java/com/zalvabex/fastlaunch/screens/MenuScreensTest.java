package com.zalvabex.fastlaunch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.AboutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.AccessibilityTutorialActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.ToastActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.UserLogoutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;
import com.zalvabex.fastlaunch.mvp.ui.adapter.RechargeListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MineFragment, AboutActivity, ToastActivity, AccessibilityTutorialActivity and RechargeListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private BackendServer backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String extra, Object value) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getExtras().get(extra));
    }

    @Test
    public void mineAndAboutItemsOpenWhatTheirTitlesName() throws Exception {
        backend = TestSupport.startBackend();
        RuntimeEnvironment.getApplication().getSharedPreferences("fastlaunch", Context.MODE_PRIVATE).edit()
                .putString("sp_key_user_phone", "13800000000").putString("sp_key_user_id", "10001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.pn)).getText().toString());
        assertEquals("ID：10001", ((TextView) main.findViewById(R.id.pm)).getText().toString());
        RecyclerView mine = main.findViewById(R.id.l7);
        HomeSetFragmentTest.row(mine, 0).findViewById(R.id.kk).performClick();
        assertOpens(WebActivity.class, "TITLE", "在线客服");
        HomeSetFragmentTest.row(mine, 1).findViewById(R.id.kk).performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.g5).performClick();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        TestSupport.waitFor(() -> backend.events().contains("/event/log 2003009 用户点击个人中心的会员板块"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.about_list);
        HomeSetFragmentTest.row(list, 0).findViewById(R.id.kk).performClick();
        assertOpens(WebActivity.class, "URL", about.getString(R.string.fy));
        HomeSetFragmentTest.row(list, 1).findViewById(R.id.kk).performClick();
        assertOpens(WebActivity.class, "URL", about.getString(R.string.hq));
        HomeSetFragmentTest.row(list, 2).findViewById(R.id.kk).performClick();
        assertOpens(UserLogoutActivity.class, "flag_type", 0);
        HomeSetFragmentTest.row(list, 3).findViewById(R.id.kk).performClick();
        assertOpens(UserLogoutActivity.class, "flag_type", 2);
    }

    @Test
    public void toastShowsItsImageAndTutorialExplains() {
        Context app = RuntimeEnvironment.getApplication();
        ToastActivity toast = Robolectric.buildActivity(ToastActivity.class,
                new Intent(app, ToastActivity.class).putExtra("imgRes", R.drawable.hj)).setup().get();
        ImageView image = toast.findViewById(R.id.toast_image);
        assertEquals(R.drawable.hj, shadowOf(image.getDrawable()).getCreatedFromResId());
        toast.findViewById(R.id.toast_root).performClick();
        assertTrue(toast.isFinishing());

        AccessibilityTutorialActivity.launch(toast);
        AccessibilityTutorialActivity tutorial = Robolectric.buildActivity(AccessibilityTutorialActivity.class, next())
                .setup().get();
        assertEquals(app.getString(R.string.fn), ((TextView) tutorial.findViewById(R.id.tutorial_text)).getText().toString());
    }

    private static int check(RecyclerView list, int position) {
        ImageView check = HomeSetFragmentTest.row(list, position).findViewById(R.id.recharge_check);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rechargePlansSelectOneAtATime() throws Exception {
        backend = TestSupport.startBackend();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.la);
        TestSupport.waitFor(() -> plans.getAdapter() != null);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals(R.drawable.gs, check(plans, 0));
        assertEquals(R.drawable.gt, check(plans, 1));

        String[] chosen = new String[1];
        ((RechargeListAdapter) plans.getAdapter()).setOnCostSelectListener((position, title) -> chosen[0] = position + " " + title);
        HomeSetFragmentTest.row(plans, 1).performClick();
        assertEquals("1 年度会员", chosen[0]);
        assertEquals(R.drawable.gt, check(plans, 0));
        assertEquals(R.drawable.gs, check(plans, 1));
        assertEquals(R.drawable.gt, check(plans, 2));
    }
}
