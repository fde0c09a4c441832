/*
 * Builds each dialog and floating view on its own over a bare Activity and checks what its buttons
 * and links do. The events list logs listener calls so that their order and count can be asserted
 * as one string. JUnit creates a new instance for every test, so host and events start fresh each
 * time. Started activities are read from the host's or the application's shadow. Floating views
 * are added to the WindowManager with real layout params and moved with synthetic touch events,
 * whose coordinates give the expected window positions.
 */
package com.zalvabex.fastlaunch.parts;

import static com.zalvabex.fastlaunch.TestSupport.click;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.lib.storage.AppStorage;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.view.AgreementDialog;
import com.zalvabex.fastlaunch.app.view.ConfirmDialog;
import com.zalvabex.fastlaunch.app.view.CountdownDialog;
import com.zalvabex.fastlaunch.app.view.DraggableFloatView;
import com.zalvabex.fastlaunch.app.view.FloatImageView;
import com.zalvabex.fastlaunch.app.view.FloatMenuView;
import com.zalvabex.fastlaunch.app.view.GuideDialog;
import com.zalvabex.fastlaunch.app.view.ImageDialog;
import com.zalvabex.fastlaunch.app.view.LoginLimitView;
import com.zalvabex.fastlaunch.app.view.MessageDialog;
import com.zalvabex.fastlaunch.app.view.VipUpgradeView;
import com.zalvabex.fastlaunch.mvp.ui.activity.SplashActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dialogs and floating views: layouts, buttons, listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Plain activity that serves as the context of every dialog; the floating views use the
     * application instead.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each listener appends a tag, so asserting toString checks order and count at once, for
     * example "[primary, secondary]".
     */
    private final List<String> events = new ArrayList<>();

    private String startedClass() {
        // Pops the next activity the host started, or returns null when it started none.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreementLinksOpenPages() {
        AgreementDialog dialog = new AgreementDialog(host, new AgreementDialog.AgreementListener() {
            public void onCancel() { }
            public void onConfirm() { }
        });
        dialog.show();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.b7)).getText();
        // The text holds exactly two links, one for each agreement.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            // The link text includes its brackets, for example 《用户协议》.
            String link = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(dialog.findViewById(R.id.b7));
            Intent web = shadowOf(host).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The title extra is the link text without the 《 》 brackets. The URL is the string
            // resource for that agreement: hq for the user agreement, fy for the other.
            assertEquals(link, "《" + web.getStringExtra("TITLE") + "》");
            assertEquals(host.getString(link.equals("《用户协议》") ? R.string.hq : R.string.fy), web.getStringExtra("URL"));
        }
    }

    /** Cancel only closes the dialog (PurchaseTest confirms a retry through it). */
    @Test
    public void confirmCancelClosesWithoutConfirming() {
        ConfirmDialog confirm = new ConfirmDialog(host, () -> events.add("confirm"));
        confirm.show();
        // events stays empty because cancel never calls the confirm callback.
        click(confirm.findViewById(R.id.ob));
        assertFalse(confirm.isShowing());
        assertEquals("[]", events.toString());
    }

    @Test
    public void countdownShowsTimeLeftAndKeepsExpiry() {
        ConfigBean config = new ConfigBean();
        // Saved before the dialog is built so that it reads a show time of 24 and a visible free
        // button.
        config.setVipDisShowTime(24);
        config.setVipDisFreeVisible(true);
        ConfigUtils.saveConfig(config);
        long start = System.currentTimeMillis();
        CountdownDialog first = new CountdownDialog(host);
        first.show();
        // Showing the dialog stores an expiry, which the assertion accepts anywhere from about 14
        // hours after start to 24 hours ahead.
        long expire = AppStorage.getLong(host, "sp_event_expire_time");
        assertTrue(expire > start + 14 * 3600000L - 1000 && expire <= System.currentTimeMillis() + 24 * 3600000L);
        assertEquals(View.VISIBLE, first.findViewById(R.id.em).getVisibility());
        first.dismiss();

        // 3,723,900 ms is 1 h 2 min 3.9 s, and the label below shows it as 01:02:03.
        AppStorage.putLong(host, "sp_event_expire_time", System.currentTimeMillis() + 3723900);
        CountdownDialog dialog = new CountdownDialog(host);
        dialog.setListener(new CountdownDialog.EventListener() {
            public void onPrimaryClick() { events.add("primary"); }
            public void onSecondaryClick() { events.add("secondary"); }
        });
        dialog.show();
        // Runs the countdown tick that was posted when the dialog showed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("限时优惠仅剩 01:02:03", text(dialog.findViewById(R.id.po)));
        click(dialog.findViewById(R.id.ei));
        click(dialog.findViewById(R.id.em));
        assertEquals("[primary, secondary]", events.toString());
        assertTrue(CountdownDialog.isEventActive(host));
        // Advancing 3,724,000 ms passes the 3,723,900 ms expiry, so the countdown ends and closes
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3724000));
        assertFalse(dialog.isShowing());
        // An expiry 1 ms in the past makes the event inactive.
        AppStorage.putLong(host, "sp_event_expire_time", System.currentTimeMillis() - 1);
        assertFalse(CountdownDialog.isEventActive(host));
    }

    @Test
    public void guideTurnsPagesWithArrowsAndFinishesOnDismiss() {
        GuideDialog dialog = new GuideDialog(host, () -> events.add("finish"));
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.q8);
        assertEquals(2, pager.getAdapter().getCount());
        // fx turns to page 1 and becomes invisible there while fq shows; fq turns back, and fx
        // shows again.
        click(dialog.findViewById(R.id.fx));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fq).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.fx).getVisibility());
        click(dialog.findViewById(R.id.fq));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fx).getVisibility());
        // Closing with om calls the finish callback exactly once.
        click(dialog.findViewById(R.id.om));
        assertFalse(dialog.isShowing());
        assertEquals("[finish]", events.toString());
    }

    @Test
    public void imageAndMessageDialogsInBothLayouts() {
        ImageDialog image = new ImageDialog(host);
        // A default image dialog hides fh even before it shows, and od closes it.
        assertEquals(View.GONE, image.findViewById(R.id.fh).getVisibility());
        image.show();
        click(image.findViewById(R.id.od));
        assertFalse(image.isShowing());
        // With a listener, d6 calls it and closes the dialog.
        ImageDialog custom = new ImageDialog(host, v -> events.add("action"));
        custom.show();
        click(custom.findViewById(R.id.d6));
        assertFalse(custom.isShowing());

        MessageDialog message = new MessageDialog(host);
        assertEquals(View.GONE, message.findViewById(R.id.o7).getVisibility());
        message.setMessageText("message");
        message.setConfirmButton("go", v -> events.add("go"));
        message.show();
        // od leaves this dialog open, while o3 calls the confirm listener and closes it.
        click(message.findViewById(R.id.od));
        assertTrue(message.isShowing());
        click(message.findViewById(R.id.o3));
        assertFalse(message.isShowing());
        // A dialog built with a drawable closes from f5 without calling any listener.
        MessageDialog gif = new MessageDialog(host, R.drawable.bo);
        gif.show();
        click(gif.findViewById(R.id.f5));
        assertFalse(gif.isShowing());
        assertEquals("[action, go]", events.toString());
    }

    @Test
    public void upgradeAndLoginLimitViewsActOnButtons() {
        VipUpgradeView upgrade = new VipUpgradeView(host);
        upgrade.setListener(() -> events.add("upgrade"));
        assertEquals("请升级VIP会员后使用", text(upgrade.findViewById(R.id.pk)));
        // el calls the listener without starting an activity; eo calls it and starts VipActivity,
        // so the listener fires twice.
        upgrade.findViewById(R.id.el).performClick();
        assertEquals(null, startedClass());
        upgrade.findViewById(R.id.eo).performClick();
        assertEquals(VipActivity.class.getName(), startedClass());

        LoginLimitView limit = new LoginLimitView(host);
        limit.setListener(() -> events.add("limit"));
        // Both buttons call the listener, and afterwards a SplashActivity start is found on the
        // application rather than on the host.
        limit.findViewById(R.id.o3).performClick();
        limit.findViewById(R.id.od).performClick();
        Intent relaunch = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("[upgrade, upgrade, limit, limit]", events.toString());
    }

    private static WindowManager.LayoutParams addToWindow(DraggableFloatView view) {
        // Creates a 200 x 200 overlay window. setParams hands the view the same params object the
        // window manager holds, so drags show up in it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(200, 200,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
        view.setParams(params);
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        return params;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatViewsTapToListenerAndDragMovesWindow() {
        Context app = RuntimeEnvironment.getApplication();
        FloatImageView ball = new FloatImageView(app);
        ball.setListener(() -> events.add("addRules"));
        addToWindow(ball);
        View icon = ball.findViewById(R.id.ez);
        // A down and an up at the same point count as a tap and call the listener.
        touch(icon, MotionEvent.ACTION_DOWN, 30, 40);
        touch(icon, MotionEvent.ACTION_UP, 30, 40);
        assertEquals("[addRules]", events.toString());
        // Dragging from (30, 40) to (500, 800) moves the window instead, setting y to 800 - 40 =
        // 760, and reports no tap.
        touch(icon, MotionEvent.ACTION_DOWN, 30, 40);
        touch(icon, MotionEvent.ACTION_MOVE, 500, 800);
        touch(icon, MotionEvent.ACTION_UP, 500, 800);
        assertEquals(1, events.size());
        assertEquals(760, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);

        FloatMenuView menu = new FloatMenuView(app);
        menu.setListener(new FloatMenuView.FloatMenuListener() {
            public void onPrimaryClick() { events.add("primary"); }
            public void onSecondaryClick() { events.add("secondary"); }
        });
        WindowManager.LayoutParams menuParams = addToWindow(menu);
        // o1 calls the primary callback and od the secondary one.
        menu.findViewById(R.id.o1).performClick();
        menu.findViewById(R.id.od).performClick();
        View handle = menu.findViewById(R.id.fu);
        // The handle moves the window by the drag distance: going from (10, 10) to (310, 410) sets
        // y to 410 - 10 = 400.
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_MOVE, 310, 410);
        assertEquals(400, menuParams.y);
        assertEquals("[addRules, primary, secondary]", events.toString());
    }
}
