/*
 * Exercises ProcessGroupRunTool, ScreenShotTool, PicGroupTool and TextGroupManager under
 * Robolectric, mostly by advancing the paused main looper's clock and checking what has happened
 * by then. All runners report to one shared listener that appends to events. A connected
 * AutoAccessibilityService's shadow records the home actions the runners perform.
 * ProcessGroupRunTool.isStopped is static, so a test that sets it must clear it again. The two
 * group stores keep static singletons, which the last test nulls to force a reload from storage.
 */
package com.zalvabex.fastlaunch.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;

import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.mvp.model.entity.GroupPicBean;
import com.zalvabex.fastlaunch.mvp.model.entity.GroupTextBean;
import com.zalvabex.fastlaunch.mvp.model.entity.PicBean;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessActionListener;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessBaseAction;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessGroupAction;
import com.zalvabex.fastlaunch.mvp.utils.PicGroupTool;
import com.zalvabex.fastlaunch.mvp.utils.ProcessGroupRunTool;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;
import com.zalvabex.fastlaunch.mvp.utils.ScreenShotTool;
import com.zalvabex.fastlaunch.mvp.utils.TextGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The process group runner, screen capture requests, and the stored picture and text groups. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * One string per listener callback, in call order, so a single toString comparison checks both
     * which callbacks came and how many; JUnit makes a new instance per test method, so it starts
     * empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private final ProcessActionListener listener = new ProcessActionListener() {
        public void matchFailed(int matchIndex) { events.add("failed " + matchIndex); }
        public void processFinish() { events.add("finish"); }
    };

    /**
     * endIndex is inclusive and times counts loops: group(0, 1, 2) over two steps runs four steps
     * in all.
     */
    private static ProcessGroupAction group(int start, int end, long times) {
        ProcessGroupAction group = new ProcessGroupAction();
        group.startIndex = start;
        group.endIndex = end;
        group.times = times;
        return group;
    }

    private static ProcessBaseAction action(int processIndex) {
        ProcessBaseAction action = new ProcessBaseAction();
        action.processIndex = processIndex;
        return action;
    }

    /**
     * Advances the main looper's clock by exactly millis and runs every task due by then, so a
     * delay can be pinned to the millisecond.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void groupRunsStepsWithDelaysAndLoopsUntilStopped() {
        ServiceController<AutoAccessibilityService> controller = Robolectric.buildService(AutoAccessibilityService.class).create();
        controller.get().onServiceConnected();
        // The same list reference is read after each idle, so the checks rely on the shadow
        // recording into it as actions happen.
        List<Integer> actions = shadowOf(controller.get()).getGlobalActionsPerformed();
        try {
            // Two empty steps, run twice: each goes home, the next follows 2 s later.
            ProcessGroupRunTool tool = new ProcessGroupRunTool(null, group(0, 1, 2), Arrays.asList(null, null), listener);
            tool.startNextLoop();
            assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME), actions);
            // Steps are 2000 ms apart: 1999 ms leaves the second step pending, and one more
            // millisecond runs it.
            idle(1999);
            assertEquals(1, actions.size());
            idle(1);
            assertEquals(2, actions.size());
            // Steps ran at 0 and 2000 ms; the second loop's steps fall at 4000 and 6000 ms, making
            // four, and only then does the group finish.
            idle(6000);
            assertEquals(4, actions.size());
            assertEquals("[finish]", events.toString());

            ProcessGroupRunTool stopped = new ProcessGroupRunTool(null, group(0, 1, 5), Arrays.asList(null, null), listener);
            stopped.startNextLoop();
            // Set after the first step has run: of the ten steps that five loops would give, that
            // one alone goes home, yet the listener still gets a finish.
            ProcessGroupRunTool.isStopped = true;
            idle(10000);
            assertEquals(5, actions.size());
            assertEquals("[finish, finish]", events.toString());

            // Steps that are actions wait out their delay, then the next runs, then the group ends.
            ProcessGroupRunTool.isStopped = false;
            // Non-null steps do not go home, which is why the action count stays at 5 below;
            // finish is due at 500 + 500 = 1000 ms.
            ProcessBaseAction first = action(0);
            first.delay = 500;
            ProcessBaseAction second = action(1);
            second.delay = 500;
            new ProcessGroupRunTool(null, group(0, 1, 1), Arrays.asList(first, second), listener).startNextLoop();
            idle(999);
            assertEquals("[finish, finish]", events.toString());
            idle(1);
            assertEquals("[finish, finish, finish]", events.toString());
            assertEquals(5, actions.size());
        } finally {
            // Cleared in finally so a failed assertion cannot leave later runners stopped.
            ProcessGroupRunTool.isStopped = false;
            controller.destroy();
        }
    }

    @Test
    public void captureRequestsCloseTheirFrames() {
        ScreenShotTool tool = new ScreenShotTool();
        tool.initImageRender();
        // initImageRender creates the reader, which the test reaches through the private field
        // mImageReader to feed frames into.
        ImageReader reader = ReflectionHelpers.getField(tool, "mImageReader");
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Surface surface = reader.getSurface();
            // Locking and posting an empty canvas queues one frame in the reader, so each request
            // has an image to take.
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            tool.requestCapture(new ScreenShotTool.CaptureCallback() {
                public void refreshFinish() { }
                public void refreshError() { errors.add("error"); }
            });
        }
        // All four rounds in a row must succeed; a single refreshError call fails the test.
        assertEquals("[]", errors.toString());
    }

    @Test
    public void subGroupRunsBeforeTheRestAndDeadServiceEndsTheRun() {
        ProcessGroupAction sub = group(1, 2, 3);
        List<ProcessBaseAction> actions = Arrays.asList(action(1), action(2), action(3));
        // The sub group is keyed by its own startIndex, 1. No accessibility service is connected
        // in this test, so the run ends early: it stops at currentIndex 2, finishes once and sets
        // the stored runningAccessDead flag.
        ProcessGroupRunTool tool = new ProcessGroupRunTool(Collections.singletonMap(1, sub), group(0, 3, 1), actions, listener);
        tool.startNextLoop();
        assertEquals(2, tool.currentIndex);
        assertEquals("[finish]", events.toString());
        assertTrue(RomUtils.getBoolean2("runningAccessDead", false));
    }

    @Test
    public void pictureAndTextGroupsSurviveAFreshInstance() {
        // Nulling the singleton before the second getInstance makes that one load from storage, so
        // the checks prove the group was persisted and not just held in memory.
        PicGroupTool.instance = null;
        PicBean pic = new PicBean();
        pic.path = "/pics/skip.png";
        PicGroupTool.getInstance().addGroupPic(new GroupPicBean("skip buttons", 7, Collections.singletonList(pic)));
        PicGroupTool.instance = null;
        PicGroupTool pics = PicGroupTool.getInstance();
        assertEquals("[skip buttons]", pics.getGroupNames().toString());
        // Looked up by 7, the value passed to the GroupPicBean constructor.
        assertEquals("/pics/skip.png", pics.getGroupPicById(7).data.get(0).path);

        TextGroupManager.sInstance = null;
        TextGroupManager.getInstance().addGroup(new GroupTextBean("mine", 2, Arrays.asList("a", "b")));
        // Built directly rather than through getInstance; its names list the two built-in groups
        // ahead of the added one, and getGroup(2) finds the added group by the 2 given to its
        // constructor.
        TextGroupManager texts = new TextGroupManager();
        assertEquals("[默认文本组, 测试文本组, mine]", texts.getGroupNames().toString());
        assertEquals("[a, b]", texts.getGroup(2).data.toString());
        PicGroupTool.instance = null;
        TextGroupManager.sInstance = null;
    }
}
