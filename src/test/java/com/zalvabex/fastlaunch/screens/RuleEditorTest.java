/*
 * Drives the custom-rule flow under Robolectric against a fake accessibility tree. The service is
 * connected by hand, a root window with two clickable nodes and one non-clickable node is
 * installed, and MainActivity's editor button plus a granted capture result start editing. The
 * static helpers find overlay windows by a view id among those added through the service's
 * WindowManager. They tap the view with id ez so the delayed capture result shows the box layer,
 * then click a box and the panel action to build RuleSettingActivity from a parcelled copy of the
 * started intent. The test discards, then saves, then closes editing, and the finally block resets
 * the process-wide state.
 */
package com.zalvabex.fastlaunch.screens;

import static com.zalvabex.fastlaunch.TestSupport.nextStarted;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.RuleSettingActivity;
import com.zalvabex.fastlaunch.skip.SkipSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The custom-rule job: SetFragment starts the floating editor, the ball captures the window, a
 * clickable node is picked, the control panel opens RuleSettingActivity, which discards or saves.
 * MediaProjection has no shadow, so under Robolectric the capture yields no frame (initImageRender
 * finds no projection); the path runs on from the delayed capture result.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleEditorTest {

    /**
     * Package given to every fake node and event, so the boxes, the saved rule and the store
     * lookups all key on it.
     */
    private static final String PKG = "com.example.ads";

    /**
     * Builds a fake node with the given screen bounds. Only a node with a parent is clickable, so
     * the root never counts. A non-null parent also gets the node added as a shadow child, which
     * makes it reachable from the root.
     */
    private static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, int l, int t, int r, int b) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(PKG);
        node.setClassName("android.widget.TextView");
        node.setClickable(parent != null);
        node.setBoundsInScreen(new Rect(l, t, r, b));
        if (parent != null) {
            shadowOf(parent).addChild(node);
        }
        return node;
    }

    /** The window (added through the service's WindowManager) that holds the view with this id. */
    private static View window(int id) {
        // instance2 is only read here, so this helper works only after onServiceConnected has run.
        // Overlays are looked up through the service's WindowManager, not an activity's.
        WindowManager wm = (WindowManager) AutoAccessibilityService.instance2.getSystemService(Context.WINDOW_SERVICE);
        // Returns the top-level window view holding the id, or null when none does; the final
        // assertion of the test relies on that null once editing is closed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    /** Taps the floating ball, lets the delayed capture result arrive and returns the node boxes. */
    private static ViewGroup tapBall() {
        // window() yields the top-level view and findViewById then reaches the view inside it; if
        // that window is gone this throws a NullPointerException instead of failing an assertion.
        View icon = window(R.id.ez).findViewById(R.id.ez);
        // A DOWN and an UP at the same point (40,40), 50 ms apart with no MOVE between them, so
        // the touch never leaves its starting point.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 40, 0));
        // Advances the main looper by 150 ms so the delayed capture result is delivered; without
        // it the e4 window would still not be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        View overlay = window(R.id.e4);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        return overlay.findViewById(R.id.e4);
    }

    /** Picks the box at the given left edge and takes the control panel's first action. */
    private static ActivityController<RuleSettingActivity> pickAndEdit(ViewGroup boxes, int left) {
        // Clicks every box whose leftMargin equals left; a left of 900 picks the box of the skip
        // button, whose bounds start at x=900, and not the bar's box at x=0.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            View box = boxes.getChildAt(i);
            if (((FrameLayout.LayoutParams) box.getLayoutParams()).leftMargin == left) {
                box.performClick();
            }
        }
        // The click on o1 must start RuleSettingActivity, or the class-name assertion below fails.
        window(R.id.o1).findViewById(R.id.o1).performClick();
        Intent intent = nextStarted();
        assertEquals(RuleSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The system hands the activity a parcelled copy of the intent, rule included.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup() runs the activity through create, start and resume, so its views can be clicked
        // right away.
        return Robolectric.buildActivity(RuleSettingActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
    }

    /**
     * Reads the whole file as UTF-8 and turns an IOException into an AssertionError, so the method
     * can be called inside the waitFor lambda, which cannot throw checked exceptions.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void floatingEditorPicksANodeAndSavesItsRule() {
        // Resets shared state through SkipSupport so no rule, store or editing state is carried
        // over from another test.
        SkipSupport.freshProcess();
        // The user taps the screen, as on a device (otherwise focus is handed to the first box).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AutoAccessibilityService service = Robolectric.setupService(AutoAccessibilityService.class);
        // Called explicitly so instance2 is set before any window() lookup and events can be fed
        // in by hand.
        service.onServiceConnected();
        // The tree is a full-screen root, a clickable bar across the top holding the skip button
        // at [900,60][1040,140], and a lower node set non-clickable. That leaves exactly two
        // clickable nodes: the bar and the button.
        AccessibilityNodeInfo root = node(null, 0, 0, 1080, 1920);
        AccessibilityNodeInfo bar = node(root, 0, 0, 1080, 300);
        AccessibilityNodeInfo skipButton = node(bar, 900, 60, 1040, 140);
        skipButton.setText("跳过");
        skipButton.setViewIdResourceName(PKG + ":id/skip");
        node(root, 100, 1500, 300, 1600).setClickable(false);
        shadowOf(service).setRootInActiveWindow(root);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.set_editor).performClick();
        // The editor asks for screen capture with startActivityForResult. Answering RESULT_OK with
        // an empty intent lets the flow go on, though no frame is ever captured.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // The user switched to the other app: this one is no longer in the foreground.
        controller.pause().stop();
        SkipRuleManager skip = SkipRuleManager.getInstance();
        try {
            // Editing counts as running once the capture request has been answered.
            assertTrue(skip.isRunning());
            // The window-state change records PKG's SplashAdActivity, and that name has to show up
            // later in the rule detail.
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName(PKG + ".SplashAdActivity");
            service.onAccessibilityEvent(event);

            // Only the two clickable nodes get a box.
            ViewGroup boxes = tapBall();
            // The bar and the skip button get one box each; the non-clickable node does not get
            // one.
            assertEquals(2, boxes.getChildCount());

            // Discarding stores nothing and ends editing: the ball captures again.
            ActivityController<RuleSettingActivity> discard = pickAndEdit(boxes, 900);
            discard.get().findViewById(R.id.rule_discard).performClick();
            assertTrue(discard.get().isFinishing());
            // The finished editor closes, and the other app is in front again.
            discard.pause().stop().destroy();
            assertNull(skip.findRuleByPackage(PKG));

            // tapBall() is called again, so the boxes belong to this new capture and not to the
            // first one.
            ActivityController<RuleSettingActivity> editor = pickAndEdit(tapBall(), 900);
            RuleSettingActivity saving = editor.get();
            String detail = text(saving.findViewById(R.id.rule_detail));
            // The detail must carry the activity, the view id, the text and the bounds written in
            // [left,top][right,bottom] form.
            assertTrue(detail, detail.contains(PKG + ".SplashAdActivity") && detail.contains(PKG + ":id/skip")
                    && detail.contains("跳过") && detail.contains("[900,60][1040,140]"));
            saving.findViewById(R.id.rule_save).performClick();
            assertTrue(saving.isFinishing());
            editor.pause().stop().destroy();
            // The test polls rather than reading once, and waits until the file under
            // rule/Rules.txt exists and names the saved view id.
            File store = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "rule/Rules.txt");
            TestSupport.waitFor(() -> store.exists() && read(store).contains(PKG + ":id/skip"));
            AppRulesBean saved = skip.findRuleByPackage(PKG);
            // The stored rule's first button keeps the text of the picked node.
            assertEquals("跳过", saved.getRuleList().get(0).getWidgetButtonDescribe().text);
            assertTrue(skip.isPackageEnabled(PKG));
            // Saving leaves editing running: another tap still yields both boxes.
            assertEquals(2, tapBall().getChildCount());

            // The editor button closes the editor again: the ball goes, events reach the skip engine.
            main.findViewById(R.id.set_editor).performClick();
            assertFalse(skip.isRunning());
            assertNull(window(R.id.ez));
        } finally {
            // Runs even when an assertion fails, because SkipRuleManager is a process-wide
            // singleton. Otherwise overlays and the running flag would leak into later tests.
            skip.removeOverlays();
            skip.setRunning(false);
            service.onDestroy();
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        }
    }
}
