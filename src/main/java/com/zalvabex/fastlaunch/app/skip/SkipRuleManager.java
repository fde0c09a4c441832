/*
 * Keeps rules that describe on-screen buttons, grouped by app package, and lets the user create
 * new rules by picking a clickable node shown over a screenshot. Rules live in a JSON file that
 * loadRulesFromFile reads into one cached list. saveRule, updateRule and deleteRule change that
 * list in place, then saveRulesAsync drops packages with no rules and writes the list on a
 * single-thread scheduler. The enabled-package set lives in preferences and is pushed to
 * AccessibilityUtil on every enable or disable. A tap on the ball captures the screen and
 * showNodeOverlay draws one box per clickable node; choosing a box fills draftButton and shows the
 * control panel, whose primary action hands the draft to RuleSettingActivity. showOverlays needs
 * the views and window manager that initOverlays creates, and saves need the scheduler that init's
 * loadRules call creates.
 */
package com.zalvabex.fastlaunch.app.skip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.app.lib.prefs.SpUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.ToolsMember;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.view.FloatImageView;
import com.zalvabex.fastlaunch.app.view.FloatMenuView;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;
import com.zalvabex.fastlaunch.mvp.model.entity.SkipPositionDescribe;
import com.zalvabex.fastlaunch.mvp.ui.activity.RuleSettingActivity;
import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;
import com.zalvabex.fastlaunch.mvp.utils.ScreenShotTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 功能： 跳过规则管理器 用于跳过规则的视图显示 规则的保存
 */
public class SkipRuleManager {
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static SkipRuleManager instance = null;

    public static SkipRuleManager getInstance() {
        if (instance == null) {
            instance = new SkipRuleManager();
        }
        return instance;
    }

    /**
     * Single-thread scheduler on which loadRules reads and saveRulesAsync writes the rule file. It
     * is created only inside loadRules, so init, which calls loadRules, must run before
     * saveRulesAsync schedules on it.
     */
    private ScheduledExecutorService scheduler;//用于延时定时器
    /**
     * Package names that huaweiSkipButtons turns into three fixed-position entries each.
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove names.
     */
    public static List<String> huaweiPackages() {
        return Arrays.asList("com.huawei.hwireader", "com.huawei.android.thememanager", "com.android.mediacenter"
                , "com.huawei.himovie", "com.vmall.client", "com.huawei.appmarket");
    }


    //当前包内所有按钮规则
    private Map<String, Set<WidgetButtonDescribe>> buttonsByActivity;
    private Map<String, SkipPositionDescribe> skipPositions;
    //草稿按钮的数据
    private WidgetButtonDescribe draftButton;
    /**
     * Set true once the control panel's primary action hands the draft to RuleSettingActivity.
     * While it is true, a ball tap relaunches this app instead of starting a capture, until
     * setEditing clears it.
     */
    private boolean editing = false;//标记是否正在编辑


    /**
     * Full-screen overlay window inflated from R.layout.c3. It shows the screenshot as its
     * background and holds one box per clickable node in its R.id.e4 FrameLayout. showOverlays
     * adds it once, and after that it is toggled between GONE and VISIBLE.
     */
    private View overlayView;//视图层： 上帝之眼 下帝之瞳
    /**
     * Box last chosen on the Meizu path; null means nothing is selected. It is cleared whenever
     * the overlay is rebuilt or either panel action runs.
     */
    private View selectedView;//被挑选的按钮视图
    /**
     * Ball window whose tap runs onFloatingBallClick; it is hidden during the capture delay.
     */
    private FloatImageView floatingBall;//中间的小球
    /**
     * Panel window that showControlPanel adds on demand and that either of its actions removes.
     */
    private FloatMenuView controlPanel;//下帝之瞳的偏移悬浮窗

    private WindowManager windowManager;
    /**
     * Package names stored in preferences under the key pwl. The set is null until init runs, and
     * each public accessor triggers init lazily.
     */
    private Set<String> enabledPackages;
    /**
     * In-memory cache of the rule file. loadRulesFromFile returns this same list, so callers that
     * change the returned list change what saveRulesAsync later writes.
     */
    private List<AppRulesBean> rules;
    /**
     * Flag that is only set by setRunning and read by isRunning.
     */
    private boolean running = false;//此规则是否是运行状态
    /**
     * True from the start of a capture until its delayed runnable runs, so repeated ball taps
     * during the 100 ms wait return early.
     */
    private boolean capturing = false;


    /**
     * Adds controlPanel as its own window, full width and SizeUtils.dp2px(130) tall, centred
     * vertically. The y value is half of ScreenUtils.getScreenHeight() minus half the panel height.
     * The early return skips the add only when the panel is shown and overlayView is visible.
     */
    private void showControlPanel() {
        //检查控制面板是否已经显示
        if (controlPanel != null && controlPanel.isShown() && overlayView.getVisibility() == View.VISIBLE) {
            // Avoids adding a second copy of a panel that is already attached while the overlay is
            // up. In any other state the panel is added below, so it must not already be attached
            // then, because WindowManager.addView rejects a view that already has a window.
            return;
        }
        //配置控制面板的窗口参数
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_ACCESSIBILITY_OVERLAY is the window type an accessibility service may add without
        // the separate draw-over-apps permission. Every window in this class uses it together with
        // the service's window manager.
        layoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches outside the panel's rectangle reach the
        // windows beneath it. WATCH_OUTSIDE_TOUCH still reports those touches to the panel as
        // outside events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //设置控制面板的宽度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置控制面板的高度
        layoutParams.height = SizeUtils.dp2px(130);
        //设置控制面板显示的初始y坐标
        layoutParams.y = ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(130) / 2;
        // For a 2340 px tall screen at density 3, dp2px(130) is 390, so y is 1170 - 195 = 975 and
        // the panel spans 975 to 1365.
        layoutParams.x = 0;

        //将新的布局参数设置到控制面板上
        controlPanel.setParams(layoutParams);
        //将控制面板添加到窗口管理器中
        windowManager.addView(controlPanel, layoutParams);
    }


    //展示节点浮层
    private void showNodeOverlay() {

        //当前选择按钮置空
        selectedView = null;
        //获取根界面布局
        FrameLayout parent = overlayView.findViewById(R.id.e4);

        //通过无障碍服务获取当前应用的节点信息
        AccessibilityNodeInfo root = AutoAccessibilityService.instance2.getRootInActiveWindow();
        // With no active-window root, the method stops before it clears the old boxes or touches
        // the draft.
        if (root == null) {
            return;
        }
        //设置上帝模式当前包名
        draftButton.packageName = AutoAccessibilityService
                .instance2.getRootInActiveWindow().getPackageName().toString();
        //设置类名
        draftButton.activityName = AutoAccessibilityService.instance2.lastClassName;
        // Boxes from an earlier capture are removed before the new set is added, so boxes never
        // pile up across captures.
        parent.removeAllViews();

        //添加当前节点下的所有子节点信息
        ArrayList<AccessibilityNodeInfo> parents = new ArrayList<>();
        parents.add(root);
        ArrayList<AccessibilityNodeInfo> children = new ArrayList<>();
        //把当前节点下所有子节点都取出来 包括子节点的子节点（递归）
        AccessibilityUtil.getInstance().findAllNode(parents, children);


        // Sorting by area, largest first, adds larger boxes to the FrameLayout before smaller
        // ones. Later children are drawn above earlier ones and get touches first, so a small
        // button inside a large clickable container stays tappable.
        Collections.sort(children, new Comparator<AccessibilityNodeInfo>() {
            public int compareByArea(AccessibilityNodeInfo node1, AccessibilityNodeInfo node2) {
                //初始化左上右下点（Rect类型）
                Rect r1 = new Rect();
                Rect r2 = new Rect();
                //通过 getBoundsInScreen 方法获取对应节点在屏幕中的位置 数据通过参数形式保存在 r1/r2中
                node1.getBoundsInScreen(r1);
                node2.getBoundsInScreen(r2);
                // Area comes from the screen bounds. For example, a 600 by 200 node has area
                // 120000 and a 120 by 120 node has area 14400.
                int area1 = r1.width() * r1.height();
                int area2 = r2.width() * r2.height();
                // Comparing those two nodes, large first, gives 14400 - 120000 = -105600. The
                // result is negative, so the large node sorts ahead.
                return area2 - area1; // 面积从大到小排序
            }

            @Override
            public int compare(AccessibilityNodeInfo o1, AccessibilityNodeInfo o2) {
                //按面积从大到小进行排列
                return compareByArea(o1, o2);
            }
        });

        // Only clickable nodes get a box; findAllNode still collects the others, and they are
        // skipped here.
        for (AccessibilityNodeInfo info : children) {
            //过滤掉非可点击按钮
            if (!info.isClickable()) {
                continue;
            }
            //初始化左上右下点（Rect类型）
            final Rect bounds = new Rect();
            //通过 getBoundsInScreen 方法获取对应节点在屏幕中的位置 数据通过参数形式保存在bounds中
            info.getBoundsInScreen(bounds);
            //初始化 当前位置的 LayoutParams 参数
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(bounds.width(), bounds.height());
            // The node's screen coordinates become the box's margins directly. Boxes line up with
            // their nodes because the overlay window is anchored at the top-left and laid out in
            // screen coordinates.
            params.leftMargin = bounds.left;
            params.topMargin = bounds.top;

            // Boxes use the accessibility service as their context, the same context the overlay
            // was inflated with.
            ImageView imageView = new ImageView(AutoAccessibilityService.instance2);
            // R.drawable.ar is the unselected look and R.drawable.as the selected one; every
            // branch below switches between just these two.
            imageView.setBackgroundResource(R.drawable.ar);
            //如果是魅族手机 不设置setFocusableInTouchMode
            if (!RomUtils.isMeizu()) {
                // A box that is focusable in touch mode takes focus on its first tap, so on these
                // devices the focus listener drives selection. Meizu devices skip this and use the
                // click branch instead.
                imageView.setFocusableInTouchMode(true);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //非魅族手机通过焦点变化处理 魅族手机在点击时切换选中状态
                    if (!RomUtils.isMeizu()) {
                        // Only taps on a box that already has focus reach here, and they just ask
                        // for focus again.
                        v.requestFocus();
                    } else {
                        //再次点击已选中的按钮时取消选中
                        if (selectedView != null) {
                            //控制选择的按钮为空并设置不同的背景
                            if (selectedView == v) {
                                // Tapping the selected box again clears the selection and restores
                                // its plain look without reopening the panel.
                                selectedView = null;
                                v.setBackgroundResource(R.drawable.ar);
                                return;
                            }
                        }
                        //记录当前选中的按钮
                        selectedView = v;
                        //赋值在屏幕中的边界 （草稿 draft）
                        draftButton.setBonus(bounds);
                        //赋值当前按钮是否 可点击
                        draftButton.clickable = info.isClickable();
                        //赋值当前按钮的class名
                        draftButton.className = info.getClassName().toString();

                        //赋值按钮id名字
                        if (info.getViewIdResourceName() == null) {
                            // A missing id, description or text is stored as an empty string
                            // rather than null, so the draft keeps all three fields as strings.
                            draftButton.idName = "";
                        } else {
                            draftButton.idName = info.getViewIdResourceName().toString();
                        }

                        //赋值按钮的说明内容
                        if (info.getContentDescription() == null) {
                            draftButton.describe = "";
                        } else {
                            draftButton.describe = info.getContentDescription().toString();
                        }

                        //赋值按钮的文本 text
                        if (info.getText() == null) {
                            draftButton.text = "";
                        } else {
                            draftButton.text = info.getText().toString();
                        }

                        //改完按钮状态 控制面板需要更新
                        v.setBackgroundResource(R.drawable.as);
                        //显示控制面板
                        showControlPanel();
                    }
                }
            });
            //对同样的按钮 设置焦点变化事件
            imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //获得焦点时记录按钮信息并显示控制面板 失去焦点时恢复默认样式
                    if (hasFocus) {
                        // Gaining focus copies the same node data into the draft as the Meizu
                        // click branch does, so the box that last gained focus defines the draft.
                        draftButton.setBonus(bounds);
                        draftButton.clickable = info.isClickable();
                        draftButton.className = info.getClassName().toString();
                        if (info.getViewIdResourceName() == null) {
                            draftButton.idName = "";
                        } else {
                            draftButton.idName = info.getViewIdResourceName().toString();
                        }
                        if (info.getContentDescription() == null) {
                            draftButton.describe = "";
                        } else {
                            draftButton.describe = info.getContentDescription().toString();
                        }
                        if (info.getText() == null) {
                            draftButton.text = "";
                        } else {
                            draftButton.text = info.getText().toString();
                        }
                        // Every focus gain calls showControlPanel, whose own check stops the panel
                        // from being added twice while it is visible over the overlay.
                        v.setBackgroundResource(R.drawable.as);
                        showControlPanel();
                    } else {
                        // Losing focus only restores the look; the draft keeps its values until
                        // another box gains focus.
                        v.setBackgroundResource(R.drawable.ar);
                    }
                }
            });
            // Each box's listeners capture their own bounds and info, so each box always acts on
            // its own node.
            parent.addView(imageView, params);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Full-screen parameters are rebuilt here without the 0.5 alpha that showOverlays set, so
        // a new LayoutParams leaves the overlay fully opaque. updateViewLayout requires that
        // showOverlays has already attached the overlay.
        layoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        //不获取焦点 可超出屏幕边界
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    //持久化
    private void persistPackages() {
        // Nothing is written before init has created the set. Otherwise the stored pwl set is
        // removed and written again from the current contents.
        if (enabledPackages != null) {
            SpUtils.remove(DefaultApplication.getAppContext(), "pwl");
            SpUtils.putStringSet(DefaultApplication.getAppContext(), "pwl", enabledPackages);
        }

    }

    //读出所有rule
    private List<AppRulesBean> loadRulesFromFile() {
        // The file is read only while the cache is null or empty. An empty cache therefore causes
        // a fresh read on every call, and a filled cache is returned as it is even if the file has
        // changed.
        if (rules == null || rules.size() == 0) {
            // The rule file is rule/Rules.txt under the app's external files directory, the same
            // path saveRulesAsync writes to.
            String rootFile = PathUtils.getExternalAppFilesPath() + "/rule/";
            //读取json数据
            if (FileUtils.isFileExists(rootFile + "Rules.txt")) {
                String json = FileIOUtils.readFile2String(rootFile + "Rules.txt");
                // An empty file is treated like a missing one and leaves rules unset.
                if(!TextUtils.isEmpty(json)){
                    rules = JSON.parseArray(json, AppRulesBean.class);
                }
            }

            // Falling back to an empty list means this method never returns null.
            if (rules == null) {
                rules = new ArrayList<>();
            }
        }
        return rules;
    }



    //手机型适配
    private static List<WidgetButtonDescribe> huaweiSkipButtons() {
        // Each listed package gets three entries, so the six packages give eighteen. Each id is
        // built in the package:id/name form of resource ids, and activityName is just the package
        // name.
        List<String> packages = huaweiPackages();
        List<WidgetButtonDescribe> buttons = new ArrayList<>();

        for (String pkg : packages) {

            WidgetButtonDescribe button0 = new WidgetButtonDescribe();
            button0.idName = pkg + ":id/hiad_btn_skip";
            button0.packageName = pkg;
            button0.activityName = pkg;
            button0.right = 1035;
            button0.left = 825;
            button0.top = 123;
            button0.bottom = 200;
            buttons.add(button0);
            WidgetButtonDescribe button1 = new WidgetButtonDescribe();
            button1.idName = pkg + ":id/startupad_countdown";
            button1.packageName = pkg;
            button1.activityName = pkg;
            button1.right = 1026;
            button1.left = 882;
            button1.top = 33;
            button1.bottom = 105;
            buttons.add(button1);
            WidgetButtonDescribe button2 = new WidgetButtonDescribe();
            button2.idName = pkg + ":id/clock_layout";
            button2.packageName = pkg;
            button2.activityName = pkg;
            button2.right = 1032;
            button2.left = 870;
            button2.top = 81;
            button2.bottom = 153;
            buttons.add(button2);
        }
        return buttons;
    }

    private List<WidgetButtonDescribe> xiaomiSkipButtons() {
        // One entry per package, so the seven packages give seven entries, each with a
        // package-prefixed id and the same fixed bounds.
        List<String> packages = xiaomiPackages();
        List<WidgetButtonDescribe> buttons = new ArrayList<>();

        for (String pkg : packages) {
            WidgetButtonDescribe button = new WidgetButtonDescribe();
            button.idName = pkg + ":id/skip";
            button.packageName = pkg;
            button.activityName = pkg;
            button.right = 1030;
            button.left = 894;
            button.top = 168;
            button.bottom = 273;
            buttons.add(button);
        }
        return buttons;
    }

    private List<String> xiaomiPackages() {
        return Arrays.asList("com.xiaomi.shop", "com.android.thememanager", "com.xiaomi.market",
                "com.xiaomi.vipaccount", "com.xiaomi.gamecenter", "com.duokan.reader", "com.miui.player");
    }

    /**
     * Two fixed entries for two packages. Their idName is the four-character string null, not a
     * null reference.
     */
    private List<WidgetButtonDescribe> oppoSkipButtons() {
        List<WidgetButtonDescribe> buttons = new ArrayList<>();

        WidgetButtonDescribe button0 = new WidgetButtonDescribe();
        button0.idName = "null";
        button0.packageName = "com.heytap.market";
        button0.activityName = "com.heytap.market";
        button0.right = 1008;
        button0.left = 843;
        button0.top = 105;
        button0.bottom = 177;
        buttons.add(button0);

        WidgetButtonDescribe button1 = new WidgetButtonDescribe();
        button1.idName = "null";
        button1.packageName = "com.nearme.gamecenter";
        button1.activityName = "com.nearme.gamecenter";
        button1.right = 1034;
        button1.left = 852;
        button1.top = 66;
        button1.bottom = 146;
        buttons.add(button1);

        return buttons;
    }

    //init View
    public void initOverlays() {
        // Without a running service instance there is no context or window manager, so the method
        // shows a toast and creates nothing.
        if (AutoAccessibilityService.instance2 == null) {
            ToastUtils.showShort("启动无障碍服务遇到问题。。。。。");
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(AutoAccessibilityService.instance2);

        // All three views are built from the service's context. windowManager is assigned last,
        // which works because the listeners below only use it when a button is pressed later.
        floatingBall = new FloatImageView(layoutInflater.getContext());
        overlayView = layoutInflater.inflate(R.layout.c3, null);
        controlPanel = new FloatMenuView(layoutInflater.getContext());
        // The ball's listener only forwards to onFloatingBallClick, where all the guard checks
        // run.
        floatingBall.setListener(() -> {
            onFloatingBallClick();
        });
        controlPanel.setListener(new FloatMenuView.FloatMenuListener() {
            @Override
            public void onPrimaryClick() {
                // The primary action clears the selection, enters editing mode, removes the panel
                // and hides the overlay before the rule editor opens.
                selectedView = null;
                editing = true;
                windowManager.removeViewImmediate(controlPanel);
                overlayView.setVisibility(View.GONE);

                // The draft is logged with WriteClassName, so the JSON carries type information
                // the same way the rule file does.
                LogUtils.i(JSON.toJSONString(draftButton, SerializerFeature.WriteClassName));
                RuleBean ruleBean = new RuleBean();
                // The draft is sent with action type 1 and a fresh id from TimeUtils.getNowMills().
                // editing is already true at this point, so ball clicks go to AppUtils.launchApp.
                draftButton.setActionType(1);
                ruleBean.setId(TimeUtils.getNowMills());
                ruleBean.setWidgetButtonDescribe(draftButton);
                // The editor is started from the application context rather than from the service.
                RuleSettingActivity.start(DefaultApplication.getAppContext(), ruleBean, 1);
            }

            @Override
            public void onSecondaryClick() {
                // The secondary action cancels: it clears the selection, brings the ball back, and
                // hides the panel and overlay. It leaves editing false and the draft unchanged.
                selectedView = null;
                floatingBall.setVisibility(View.VISIBLE);
                windowManager.removeViewImmediate(controlPanel);
                overlayView.setVisibility(View.GONE);
            }
        });
        windowManager = (WindowManager) AutoAccessibilityService.instance2.getSystemService(Context.WINDOW_SERVICE);
    }



    //删除规则
    public void deleteRule(final RuleBean rule) {
        if (rule == null) {
            return;
        }
        AppRulesBean appRulesBean;
        // Both lookups use the rule's package. When the package has no entry, findRule also
        // returns null, so nothing is removed, saveRule receives null and returns at once.
        appRulesBean = findRuleByPackage(rule.getWidgetButtonDescribe().packageName);
        RuleBean storedRule = findRule(rule);
        if (storedRule != null) {
            // Removal uses the stored instance found by id, so the caller's copy does not need to
            // be the same object.
            appRulesBean.getRuleList().remove(storedRule);
        }
        // Passing the entry to saveRule drops the whole package when this was its last rule, and
        // reapplies the package's on or off state.
        saveRule(appRulesBean);
    }

    //保存规则
    public void saveRule(AppRulesBean rule) {
        if (rule == null) {
            return;
        }
        // listRules is the cache itself, so the add, remove and set below act directly on what
        // saveRulesAsync will write.
        List<AppRulesBean> listRules = loadRulesFromFile();
        int index = indexOfPackage(rule.getAppPackageName());
        // A package not yet present is appended even if its rule list is empty; saveRulesAsync
        // then drops it.
        if (index == -1) {
            listRules.add(rule);
        } else {
            // An existing package with no rules left is removed by name. For example, after
            // deleting the only rule of the package at index 2, that entry is dropped and later
            // entries shift down by one.
            if (rule.getRuleList() == null || rule.getRuleList().size() == 0) {
                for (int i = 0; i < listRules.size(); i++) {
                    AppRulesBean entry = listRules.get(i);
                    if (rule.getAppPackageName().equals(entry.getAppPackageName())) {
                        listRules.remove(i);
                        break;
                    }
                }
            } else {
                // Otherwise the given object replaces the stored entry at that index.
                listRules.set(index, rule);
            }
        }

        //设置规则 激活和终止
        if (rule.isOn()) {
            enablePackage(rule.getAppPackageName());
        } else {
            disablePackage(rule.getAppPackageName());
        }


        //储存规则
        saveRulesAsync();
    }

    /**
     * Guards run in a fixed order. First, AppUtils.isAppForeground() refuses with a toast. Next,
     * editing hands off to AppUtils.launchApp. Next, a capture in progress is ignored. Next, a
     * visible overlay is hidden along with the control panel. Only after all of these does a new
     * capture begin.
     */
    private void onFloatingBallClick() {
        if (AppUtils.isAppForeground()) {
            ToastUtils.showShort("当前应用不支持自定义规则");
            return;
        }
        if (editing) {
            AppUtils.launchApp(AppUtils.getAppPackageName());

            return;
        }

        if (capturing) {
            return;
        }

        //浮层已显示时 隐藏浮层和控制面板
        if (overlayView == null || overlayView.getVisibility() != View.GONE) {
            // Any visibility other than GONE counts as open, so a tap while the overlay shows
            // closes it and the panel instead of starting a capture.
            overlayView.setVisibility(View.GONE);
            if (controlPanel != null && controlPanel.isShown()) {
                windowManager.removeViewImmediate(controlPanel);
            }
            return;
        } else {
            // capturing is set before the delayed work, so taps during the wait stop at the
            // earlier check.
            capturing = true;
        }
        //控制上帝之眼显示
        overlayView.setBackground(null);
        // The previous screenshot background is dropped and the ball hidden before rendering
        // starts. The ball reappears only after the runnable releases the virtual display.
        floatingBall.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
        // ScreenShotTool is prepared here, then read and released in the runnable; the three calls
        // make up one capture.
        ScreenShotTool.getInstance().initImageRender();

        // new Handler() binds to the calling thread's looper, so the runnable runs on the same
        // thread as this click, 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The flag is cleared first. From then on the overlay is visible, so the next tap
                // closes it rather than starting another capture.
                capturing = false;
                //截图当前页面作为控制面板背景
                overlayView.setBackground(ImageUtils.bitmap2Drawable(ScreenShotTool.getInstance().getScreenshotBitmap()));
                //为所有可点击节点添加选择框
                showNodeOverlay();
                // Release comes after showNodeOverlay, so the screenshot is already set as the
                // background by the time the display is released.
                ScreenShotTool.getInstance().releaseVirtualDisplay();
                floatingBall.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    //通过包名查找规则
    public AppRulesBean findRuleByPackage(String packageName) {
        // Returns the cached entry at indexOfPackage's index, or null when the package is absent.
        // Edits to the returned object reach the file on the next save.
        List<AppRulesBean> rules = loadRulesFromFile();
        int index = indexOfPackage(packageName);
        if (index == -1) {
            return null;
        }
        return rules.get(index);
    }

    //查找规则
    public RuleBean findRule(RuleBean rule) {
        // Looks only inside the entry for the rule's package and returns the first stored rule
        // with the same id, or null if there is none.
        if (rule == null) {
            return null;
        }
        AppRulesBean appRules = findRuleByPackage(rule.getWidgetButtonDescribe().packageName);
        if (appRules != null && appRules.getRuleList() != null) {
            for (RuleBean ruleBean : appRules.getRuleList()) {
                if (ruleBean != null && ruleBean.getId() == rule.getId()) {
                    return ruleBean;
                }
            }
        }
        return null;
    }

    //获取规则回调接口
    public interface RulesCallback<T> {
        /**
         * Receives the list that loadRules loaded, delivered on the UI thread.
         */
        void onGetRulesCallBack(T t);
    }

    //初始化映射表和已开启跳过的包名
    public void init() {
        // Each call creates fresh maps and a fresh draft, so calling init again, as the lazy
        // getters do when the set is null, discards the previous draft.
        buttonsByActivity = new TreeMap<>();
        skipPositions = new TreeMap<>();
        draftButton = new WidgetButtonDescribe();

        // The empty callback still matters, because loadRules creates the scheduler and fills the
        // rule cache on its thread.
        loadRules(list -> {
           //这里没有处理任何内容
        });
        //读出所有已开启跳过的包名
        enabledPackages = SpUtils.getStringSet(DefaultApplication.getInstance(), "pwl");
        if (enabledPackages == null) {
            enabledPackages = new HashSet<>();
        }
        // The package name that ToolsMember.getPackageName returns is added to the in-memory set
        // on every init.
        enabledPackages.add(ToolsMember.getPackageName());

    }
    
    //添加rule规则内容
    public void updateRule(final RuleBean rule) {
        if (rule == null) {
            return;
        }
        LogUtils.i(JSON.toJSONString(rule.getWidgetButtonDescribe(), SerializerFeature.WriteClassName));
        final String packageName = rule.getWidgetButtonDescribe().packageName;
        // When the package has an entry with a list, that entry is edited in place.
        AppRulesBean appRules = findRuleByPackage(packageName);
        if (appRules != null && appRules.getRuleList() != null) {
            boolean replaced = false;
            ArrayList<RuleBean> ruleBeans = appRules.getRuleList();
            //rule相当于是app对象的子对象列表
            for (int i = 0; i < ruleBeans.size(); i++) {
                final RuleBean bean = ruleBeans.get(i);
                if (bean != null && bean.getId() == rule.getId()) {
                    ruleBeans.set(i, rule);
                    replaced = true;
                }
            }
            // A rule whose id is not found is appended to that package's list.
            if (!replaced) {
                appRules.getRuleList().add(rule);
            }
            // The save comes after the in-place change; saveRulesAsync filters and writes this
            // same cache object.
            saveRulesAsync();
        } else {
            // Runs when the package has no entry yet. The new AppRulesBean is appended on the
            // thread ThreadUtils.runOnUiThread posts to. rules is non-null by then, because
            // loadRulesFromFile never returns null.
            loadRules(new RulesCallback<List<AppRulesBean>>() {
                public void onGetRulesCallBack(List<AppRulesBean> appRulesBeans) {
                    rules.add(new AppRulesBean(packageName, rule));
                    saveRulesAsync();
                }
            });
        }
    }

    //包是否在使用
    public boolean isPackageEnabled(String packageName) {
        // Lazy init makes this usable before init has run. The check is an exact match on the
        // package name.
        if (enabledPackages == null) {
            init();
        }
        return enabledPackages.contains(packageName);
    }

    //显示窗口
    public void showOverlays() {

        // Needs the service and the views from initOverlays. A ball already on screen means the
        // windows exist, so nothing is added twice.
        if (AutoAccessibilityService.instance2 == null) {
            return;
        }
        if (floatingBall != null && floatingBall.isShown()) {
            return;
        }
        //初始化分辨率信息
        DisplayMetrics displayMetrics = new DisplayMetrics();

        //默认显示为真实分辨率
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        //设置窗口管理器（设置应用窗口显示模式）
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //设置上帝之眼的类型为无障碍悬浮窗类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        //设置显示格式
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //设置显示原点（作为显示锁点）
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        //设置显示宽高
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        //设置透明度
        layoutParams.alpha = 0f;
        // The overlay window starts half transparent; showNodeOverlay later swaps in parameters at
        // full opacity.
        layoutParams.alpha = 0.5f;
        //不获取焦点 可超出屏幕边界
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //使用窗口管理器中设置的view参数 将上帝之眼的窗口管理器内容进行显示
        windowManager.addView(overlayView, layoutParams);
        //设置上帝之眼初始状态为隐藏
        overlayView.setVisibility(View.GONE);
        //设置上帝之瞳的的窗口管理器具体内容
        WindowManager.LayoutParams ballParams = new WindowManager.LayoutParams();
        // The ball gets its own window, 200 by 200 pixels, placed at x 100 and y 300 from the
        // top-left.
        ballParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        ballParams.format = PixelFormat.TRANSLUCENT;
        ballParams.gravity = Gravity.START | Gravity.TOP;
        ballParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ballParams.width = 200;
        ballParams.height = 200;
        ballParams.x = 100;
        ballParams.y = 300;
        // The same parameters object is passed to setParams and then used to add the window.
        floatingBall.setParams(ballParams);
        //使用窗口管理器中设置的view参数 将上帝之瞳的窗口管理器内容进行显示
        windowManager.addView(floatingBall, ballParams);

    }

    //使用包名
    public void enablePackage(String packageName) {
        // Adds the name, hands the whole set to AccessibilityUtil and writes it to preferences, in
        // that order. Adding a name that is already present still repeats both steps.
        if (enabledPackages == null) {
            init();
        }
        enabledPackages.add(packageName);
        AccessibilityUtil.getInstance().updatePackageInfo(enabledPackages);
        persistPackages();
    }

    //移除控制窗口
    public void removeOverlays() {
        // isShown is false for a view set to GONE, so each window here is removed only while it is
        // currently visible.
        if (floatingBall != null && floatingBall.isShown()) {
            windowManager.removeViewImmediate(floatingBall);
        }
        if (overlayView != null && overlayView.isShown()) {
            windowManager.removeViewImmediate(overlayView);
        }
        if (controlPanel != null && controlPanel.isShown()) {
            windowManager.removeViewImmediate(controlPanel);
        }
    }

    //不使用包名
    public void disablePackage(String packageName) {
        // Mirrors enablePackage: removing a name that is not in the set still pushes and persists
        // the set.
        if (enabledPackages == null) {
            init();
        }
        enabledPackages.remove(packageName);
        AccessibilityUtil.getInstance().updatePackageInfo(enabledPackages);
        persistPackages();
    }

    //生成通用的跳过按钮规则
    public List<WidgetButtonDescribe> buildSkipButtons(String packageName) {
        // Five generic entries built for the given package; their bounds are the same whatever the
        // package.
        List<WidgetButtonDescribe> buttons = new ArrayList<>();
        WidgetButtonDescribe button;

        button = new WidgetButtonDescribe();
        button.idName = packageName + ":id/tt_splash_skip_btn";
        button.packageName = packageName;
        button.activityName = packageName;
        // Rect takes left, top, right and bottom, so this is a 120 by 120 box from x 912 to 1032
        // and y 48 to 168. The four fields below repeat the same values.
        button.setBonus(new Rect(912, 48, 1032, 168));
        button.right = 1032;
        button.left = 912;
        button.top = 48;
        button.bottom = 168;
        buttons.add(button);

        button = new WidgetButtonDescribe();
        button.idName = packageName + ":id/daf";
        button.packageName = packageName;
        button.activityName = packageName;
        button.setBonus(new Rect(856, 26, 1054, 128));
        button.right = 1054;
        button.left = 856;
        button.top = 26;
        button.bottom = 128;
        buttons.add(button);

        button = new WidgetButtonDescribe();
        button.idName = packageName + ":id/mm_splash_skip";
        button.packageName = packageName;
        button.activityName = packageName;
        button.setBonus(new Rect(848, 102, 1044, 192));
        button.right = 1044;
        button.left = 848;
        button.top = 102;
        button.bottom = 192;
        buttons.add(button);

        button = new WidgetButtonDescribe();
        // This entry uses the string null as its id and bounds near the bottom of the screen, y
        // 1730 to 1843.
        button.idName = "null";
        button.packageName = packageName;
        button.activityName = packageName;
        button.setBonus(new Rect(890, 1730, 1054, 1843));
        button.right = 1054;
        button.left = 890;
        button.top = 1730;
        button.bottom = 1843;
        buttons.add(button);

        // The last entry sets only the four fields and never calls setBonus.
        button = new WidgetButtonDescribe();
        button.idName = packageName + ":id/dba";
        button.packageName = packageName;
        button.activityName = packageName;
        button.right = 1038;
        button.left = 858;
        button.top = 126;
        button.bottom = 213;
        buttons.add(button);

        return buttons;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    //通过包名获取包设置索引
    public int indexOfPackage(String packageName) {
        // The scan has no break, so if package names repeat, the last match wins and rules.indexOf
        // returns its position. The result is -1 for an empty cache or no match.
        List<AppRulesBean> rules = loadRulesFromFile();
        int index = -1;
        if (rules != null && rules.size() > 0) {
            for (AppRulesBean entry : rules) {
                if (entry != null && entry.getAppPackageName().equals(packageName)) {
                    index = rules.indexOf(entry);
                }
            }
        }
        return index;
    }

    //按Activity名分组
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Map<String, Set<WidgetButtonDescribe>> groupByActivity() {
        // Also refreshes the rules field from loadRulesFromFile, which rereads the file only when
        // the cache is empty.
        rules = loadRulesFromFile();
        // This local map shadows the field of the same name, so each call builds a new map and
        // leaves the field as init set it.
        Map<String, Set<WidgetButtonDescribe>> buttonsByActivity = new TreeMap<>();
        Set<WidgetButtonDescribe> btns;
        for (AppRulesBean appRulesBean : rules) {
            if (appRulesBean != null && appRulesBean.getRuleList() != null) {
                for (RuleBean rule : appRulesBean.getRuleList()) {
                    WidgetButtonDescribe button = rule.getWidgetButtonDescribe();
                    //添加按钮规则到对应的set中 并通过Activity名对其整体初始化
                    btns = new HashSet<>();
                    btns.add(button);
                    if (buttonsByActivity.putIfAbsent(button.activityName, btns) != null) {
                        Set<WidgetButtonDescribe> existing = buttonsByActivity.get(button.activityName);
                        existing.add(button);
                        buttonsByActivity.put(button.activityName, existing);
                    }
                }
            }
        }
        // 合并按钮数据到相同Activity名下 并返回buttonsByActivity中
        mergeActivityRegistry(buttonsByActivity);

        // Logs the number of activity keys, built-in buttons included.
        LogUtils.d(buttonsByActivity.size());

        return buttonsByActivity;
    }

    //持久化
    public void saveRulesAsync() {
        // Packages whose rule list is null or empty are pruned from the in-memory cache
        // synchronously, before the write is queued. The file is read here if init's load has
        // not filled the cache yet.
        List<AppRulesBean> nonEmptyRules = new ArrayList<>();
        for (AppRulesBean rule : rules != null ? rules : loadRulesFromFile()) {

            //筛选出有规则的包
            if (rule.getRuleList() != null && rule.getRuleList().size() > 0) {

                nonEmptyRules.add(rule);
            }
        }
        // The filtered list replaces the cache object, so lists that loadRulesFromFile returned
        // earlier are no longer the cache after this line.
        rules = nonEmptyRules;

        // The task reads the rules field when it runs, not at queue time, so changes made in
        // between are written too. Inside the task, preferences are written first, then the file.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                persistPackages();

                String rootFile = PathUtils.getExternalAppFilesPath() + "/rule/";
                FileIOUtils.writeFileFromString(rootFile + "Rules.txt",
                        JSON.toJSONString(rules, SerializerFeature.WriteClassName));
                // AccessibilityUtil is refreshed only after the file is written, so a refresh that
                // reads the file sees the new contents.
                AccessibilityUtil.getInstance().initPackageInfo();
            }
        }, 1, TimeUnit.MILLISECONDS);
    }

    //异步获取规则
    public void loadRules(final RulesCallback<List<AppRulesBean>> callback) {
        // The file is read on the scheduler thread. The callback is delivered through
        // ThreadUtils.runOnUiThread, and only when both callback and list are non-null.
        if (scheduler == null) {
            // Created once and reused. Because it is single-threaded, reads queued here and writes
            // queued by saveRulesAsync run one at a time, in the order they fall due.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and may fill the shared cache from there.
                final List<AppRulesBean> loadedRules = loadRulesFromFile();
                if (callback != null && loadedRules != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetRulesCallBack(loadedRules);
                        }
                    });
                }
            }
        }, 1, TimeUnit.MILLISECONDS);
    }

    //设置修改状况
    public void setEditing(boolean editing) {
        // Clearing editing here lets ball taps start captures again.
        this.editing = editing;
    }

    /**
     * Returns the live set, not a copy, so a caller's changes affect what the next save writes.
     */
    public Set<String> getEnabledPackages() {
        if (enabledPackages == null) {
            init();
        }
        return enabledPackages;
    }

    //合并内置按钮规则
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void mergeActivityRegistry(Map<String, Set<WidgetButtonDescribe>> buttonsByActivity) {

        // Adds the AdConfigManager buttons to the given map using the same putIfAbsent grouping as
        // groupByActivity, so built-in and user buttons for one activity share a set. A null
        // source leaves the map unchanged.
        Set<WidgetButtonDescribe> buttons = AdConfigManager.getInstance().getWidgetButtons();
        if (buttons == null) {
            return;
        }

        for (WidgetButtonDescribe button : buttons) {
            Set<WidgetButtonDescribe> btns = new HashSet<>();
            btns.add(button);
            // btns keeps the new one-element set only when the key was absent. Otherwise it
            // becomes the existing set, which is fetched again and extended.
            btns = buttonsByActivity.putIfAbsent(button.activityName, btns);
            if (btns != null) {
                btns = buttonsByActivity.get(button.activityName);
                btns.add(button);
                buttonsByActivity.put(button.activityName, btns);
            }
        }
    }

    public void restorePackages(Set<String> appsSkip) {
        // A null or empty argument keeps the current packages. Otherwise the old set is emptied
        // and replaced by the given object, which is then written under pwl.
        if (appsSkip != null && appsSkip.size() > 0) {
            // Clearing before reassigning also empties the old instance, so anyone holding it from
            // getEnabledPackages sees it empty.
            enabledPackages.clear();
            enabledPackages = appsSkip;
            SpUtils.putStringSet(DefaultApplication.getAppContext(), "pwl", enabledPackages);
        }
        // Dropping the cache makes loadRulesFromFile reread the file right here, on the calling
        // thread.
        rules = null;
        loadRulesFromFile();
        ToastUtils.showShort("恢复完成");
    }

    public boolean isRunning() {
        return running;
    }

    public void clearPackages() {
        // Empties the set and queues a save, whose task writes the empty set to preferences
        // together with the rule file.
        if (enabledPackages == null) {
            init();
        }
        enabledPackages.clear();
        saveRulesAsync();
    }

    //返回一些内置规则
    public List<WidgetButtonDescribe> builtInSkipButtons() {
        // Coordinates mix three forms: raw pixels, values passed through SizeUtils.dp2px, and values
        // multiplied by a screen scale.
        List<WidgetButtonDescribe> buttons = new ArrayList<>();
        WidgetButtonDescribe button;


        // Many entries here store the string null as idName and give only bounds and an activity
        // name.
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.qiyi.video";
        button.activityName = "org.qiyi.android.video.MainActivity";
        button.left = 780;
        button.right = 1020;
        button.top = 60;
        button.bottom = 168;
        buttons.add(button);


        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.qiyi.video";
        button.activityName = "org.qiyi.android.video.MainActivity";
        // dp2px converts density-independent values to pixels, so these bounds depend on screen
        // density. The sums fold to -6 and 683 before conversion.
        button.left = SizeUtils.dp2px(260);
        button.right = SizeUtils.dp2px(20);
        button.top = SizeUtils.dp2px(-11 + 5);
        button.bottom = SizeUtils.dp2px(-11 + 694);
        buttons.add(button);
        //爱奇艺极速版
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.qiyi.video.lite";
        button.activityName = "com.qiyi.video.lite.homepage.HomeActivity";
        button.left = SizeUtils.dp2px(260);
        button.right = SizeUtils.dp2px(20);
        button.top = SizeUtils.dp2px(-11 + 5);
        button.bottom = SizeUtils.dp2px(-11 + 694);
        buttons.add(button);
        //爱奇艺缩放
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.qiyi.video";
        button.activityName = "org.qiyi.android.video.MainActivity";
        // The (int) cast truncates after scaling. With a scale of 1.5, for example, 805 becomes
        // 1207.5 and is stored as 1207.
        button.left = (int) (805 * AppConstants.SCREEN_WIDTH_SCALE);
        button.right = (int) (1025 * AppConstants.SCREEN_WIDTH_SCALE);
        button.top = (int) (55 * AppConstants.SCREEN_HEIGHT_SCALE);
        button.bottom = (int) (154 * AppConstants.SCREEN_HEIGHT_SCALE);
        buttons.add(button);
        //kugou开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.kugou.android";
        button.activityName = "com.kugou.android.app.splash.SplashActivity";
        button.left = (int) (859 * AppConstants.SCREEN_WIDTH_SCALE);
        button.right = (int) (1049 * AppConstants.SCREEN_WIDTH_SCALE);
        button.top = (int) (98 * AppConstants.SCREEN_HEIGHT_SCALE);
        button.bottom = (int) (128 * AppConstants.SCREEN_HEIGHT_SCALE);
        buttons.add(button);
        //kugou开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.kugou.android";
        button.activityName = "com.kugou.android.app.splash.SplashActivity";
        button.left = (int) (841 * AppConstants.SCREEN_WIDTH_SCALE);
        button.right = (int) (1067 * AppConstants.SCREEN_WIDTH_SCALE);
        button.top = (int) (96 * AppConstants.SCREEN_HEIGHT_SCALE);
        button.bottom = (int) (231 * AppConstants.SCREEN_HEIGHT_SCALE);
        buttons.add(button);
        //kugou开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.kugou.android";
        button.activityName = "com.kugou.android.app.splash.SplashActivity";
        // The parenthesised literals are plain pixel values, the same as the unparenthesised ones.
        button.left = (876);
        button.right = (1052);
        button.top = (125);
        button.bottom = (206);
        buttons.add(button);
        //kugou开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.kugou.android";
        button.activityName = "com.kugou.android.app.splash.SplashActivity";
        // The sums fold before conversion to 286, 10, 13 and 670 dp.
        button.left = SizeUtils.dp2px(130 + 156);
        button.right = SizeUtils.dp2px(10);
        button.top = SizeUtils.dp2px(0 + 13);
        button.bottom = SizeUtils.dp2px(800 - 130);
        buttons.add(button);

        //weibo开屏广告（主页）
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.sina.weibo";
        button.activityName = "com.sina.weibo.SplashActivity";
        button.left = 0;
        button.right = 1080;
        button.top = 1855;
        button.bottom = 2214;
        buttons.add(button);
        //weibo开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.sina.weibo";
        button.activityName = "com.weibo.mobileads.view.b";
        button.left = 700;
        button.right = 1440;
        button.top = 2474;
        button.bottom = 3144;
        buttons.add(button);
        //weibo开屏广告（主页）
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.sina.weibo";
        button.activityName = "com.sina.weibo.SplashActivity";
        button.left = SizeUtils.dp2px(260 + 28);
        button.right = SizeUtils.dp2px(18 - 4);
        button.top = SizeUtils.dp2px(788 - 142);
        button.bottom = SizeUtils.dp2px(88 - 54);
        // This entry and the next one also set a text value alongside their bounds.
        button.text = "跳过";
        buttons.add(button);
        button = new WidgetButtonDescribe();
        //weibo开屏广告
        button.idName = "null";
        button.packageName = "com.sina.weibo";
        button.activityName = "com.weibo.mobileads.view.b";
        button.left = SizeUtils.dp2px(260);
        button.right = SizeUtils.dp2px(0);
        button.top = SizeUtils.dp2px(632);
        button.bottom = SizeUtils.dp2px(20);
        button.text = "跳过";
        buttons.add(button);

        //头条开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "com.ss.android.article.news:id/efb";
        button.packageName = "com.ss.android.article.news";
        button.activityName = "com.ss.android.article.news.activity.MainActivity";
        button.left = 846;
        button.right = 1050;
        button.top = 131;
        button.bottom = 239;
        buttons.add(button);
        //头条开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "com.ss.android.article.news:id/efw";
        button.packageName = "com.ss.android.article.news";
        button.activityName = "com.ss.android.article.news.activity.MainActivity";
        button.left = 846;
        button.right = 1050;
        button.top = 99;
        button.bottom = 207;
        buttons.add(button);

        //wifi热点-----------------------------
        //热点广告
        button = new WidgetButtonDescribe();
        button.idName = "null";
        button.packageName = "com.snda.wifilocating";
        button.activityName = "com.lantern.launcher.ui.MainActivity";
        button.left = 819;
        button.right = 1026;
        button.top = 110;
        button.bottom = 189;
        buttons.add(button);

        //wifi热点开屏广告跳过按钮
        button = new WidgetButtonDescribe();
        button.idName = "com.snda.wifilocating:id/tt_splash_skip_btn";
        button.packageName = "com.snda.wifilocating";
        button.activityName = "com.lantern.launcher.ui.MainActivity";
        // Same bounds as the third generic entry in buildSkipButtons, set both through setBonus
        // and through the four fields.
        button.setBonus(new Rect(848, 102, 1044, 192));
        button.right = 1044;
        button.left = 848;
        button.top = 102;
        button.bottom = 192;
        buttons.add(button);
        //kuwo开屏广告
        button = new WidgetButtonDescribe();
        button.idName = "cn.kuwo.player:id/fl_skip_button";
        button.packageName = "cn.kuwo.player";
        button.activityName = "cn.kuwo.player.activities.EntryActivity";
        button.left = 837;
        button.right = 1038;
        button.top = 84;
        button.bottom = 216;
        buttons.add(button);
        //----------------------------------------------------------------------

        //挖好友广告跳过
        button = new WidgetButtonDescribe();
        button.idName = "com.yuedan:id/tv_cancel";
        button.packageName = "com.yuedan";
        button.activityName = "com.yuedan.ui.Activity_Splash";
        button.left = 855;
        button.right = 1035;
        button.top = 171;
        button.bottom = 261;
        buttons.add(button);

        //巢乐广告跳过
        button = new WidgetButtonDescribe();
        button.idName = "com.chaolu.app:id/v_skip";
        button.packageName = "com.chaolu.app";
        button.activityName = "com.chaolu.app.ui.SplashActivity";
        button.left = 918;
        button.right = 1036;
        button.top = 118;
        button.bottom = 236;
        buttons.add(button);
        //----------------------------------------------------------------------
        List<WidgetButtonDescribe> supButtons = null;

        // Only the first maker check (Huawei, Xiaomi, Oppo) that returns true adds its list. When
        // none is true, only the common entries are returned.
        if (com.blankj.utilcode.util.RomUtils.isHuawei()) {
            supButtons = huaweiSkipButtons();
        } else if (com.blankj.utilcode.util.RomUtils.isXiaomi()) {
            supButtons = xiaomiSkipButtons();
        } else if (com.blankj.utilcode.util.RomUtils.isOppo()) {
            supButtons = oppoSkipButtons();
        }

        // Both branches return the same list; the only difference is whether the maker-specific
        // entries were appended.
        if (supButtons != null) {
            buttons.addAll(supButtons);
        } else {
            return buttons;
        }
        return buttons;
    }
}
