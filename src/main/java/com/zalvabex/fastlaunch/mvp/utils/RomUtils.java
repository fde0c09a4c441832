/*
 * Static helpers used across the app. They start other installed apps by resolving each package's
 * launcher activity, and they read and write one private preferences file named "config". They
 * also measure the screen and navigation bar, compare the device brand, map JSON onto plain
 * objects by reflection, do modulo arithmetic and style the status bar. Most methods reach the
 * process through DefaultApplication.getInstance(), so that instance must exist before they are
 * called; startLauncherActivity and launchPackage take a Context instead. parseJsonObject and
 * parseJsonArray call each other to walk nested objects and lists, and postDelayed depends on
 * mainHandler having been assigned first, since this class never assigns it.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvabex.fastlaunch.app.DefaultApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ROM厂商的相关工具类
 */
public class RomUtils {
    public static java.util.logging.Handler mHandler;
    public static ExecutorService mExecutorService;
    public static ExecutorService threadPool;
    /**
     * Target of postDelayed; it stays null until assigned, so posting before that throws
     * NullPointerException.
     */
    public static Handler mainHandler;

    /**
     * Confirms the package is installed (getPackageInfo throws NameNotFoundException otherwise),
     * finds its MAIN/LAUNCHER activities and starts the first one in a new task. If the package
     * has no launcher activity, nothing starts and no error is raised. FLAG_ACTIVITY_NEW_TASK is
     * what allows a non-Activity context to start it.
     */
    public static void startLauncherActivity(Context context, String packageName) throws PackageManager.NameNotFoundException {
        String name = null;
        PackageManager pManager = context.getPackageManager();
        PackageInfo pinfo = pManager.getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pinfo.packageName);
        List<ResolveInfo> resolves = pManager.queryIntentActivities(resolveIntent, 0);
        // When a package declares several launcher activities, only the first entry returned by
        // queryIntentActivities is used.
        ResolveInfo re = resolves.isEmpty() ? null : resolves.get(0);
        if (re != null) {
            name = re.activityInfo.name;
            ComponentName cName = new ComponentName(packageName, name);  //启动主Activity
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(cName);
            context.startActivity(mIntent);
        }
    }

    /**
     * Runs the same steps as startLauncherActivity with the same result: it starts the first
     * launcher activity in a new task, or does nothing when none resolves.
     */
    public static void launchPackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        String name = null;
        PackageManager pManager = context.getPackageManager();
        PackageInfo pinfo = pManager.getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pinfo.packageName);
        List<ResolveInfo> resolves = pManager.queryIntentActivities(resolveIntent, 0);
        ResolveInfo re = resolves.isEmpty() ? null : resolves.get(0);
        if (re != null) {
            name = re.activityInfo.name;
            ComponentName cName = new ComponentName(packageName, name);  //启动主Activity
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(cName);
            context.startActivity(mIntent);
        }
    }

    /**
     * Runs the runnable after the given number of milliseconds on whatever thread owns
     * mainHandler.
     */
    public static void postDelayed(Runnable runnable, long time) {
        mainHandler.postDelayed(runnable, time);
    }

    /**
     * Has three effects. If an activity is given, its window flags let it appear over the lock
     * screen, dismiss it and switch the screen on. A wake lock is then acquired and released to
     * wake the device. From API 26, two keyguard dismissal requests are also sent. With a null
     * activity, only the wake-lock step runs.
     */
    public static void wakeUpAndDismissKeyguard(Activity activity) {
        if (activity != null) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        PowerManager pm = (PowerManager) DefaultApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes the acquire itself turn the screen on, which is why the lock
        // can be released immediately after.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "xx");
        wl.acquire();
        wl.release();
        KeyguardManager mKeyguardManager = (KeyguardManager) DefaultApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // requestDismissKeyguard exists only from API 26, which is also why both callback classes
        // carry @SuppressLint("NewApi").
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mKeyguardManager.requestDismissKeyguard(activity, new UnlockTools());
            mKeyguardManager.requestDismissKeyguard(activity, new KeyguardDismissCallbackTwo());
        }
    }

    /**
     * Dismissal callback that only logs each outcome with the prefix "1", so its log lines can be
     * told apart from those of KeyguardDismissCallbackTwo.
     */
    @SuppressLint("NewApi")
    public static final class UnlockTools extends KeyguardManager.KeyguardDismissCallback {


        @Override
        public void onDismissCancelled() {
            super.onDismissCancelled();
            Log.d("xxx-->", "1 onDismissCancelled");
        }

        @Override
        public void onDismissError() {
            super.onDismissError();
            Log.d("xxx-->", "1 onDismissError");
        }

        @Override
        public void onDismissSucceeded() {
            super.onDismissSucceeded();
            Log.d("xxx-->", "1 onDismissSucceeded");
        }
    }

    /**
     * 存储相关-SharedPreferences
     */
    public static void saveBoolean(String key, boolean value) {
        // Every save method writes one key to the same "config" file with apply(). apply() updates
        // the in-memory values at once and writes to disk in the background, so a read right after
        // the save already sees the new value.
        DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveFloat(String key, float value) {
        DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void saveString(String key, String value) {
        DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The getters read the same "config" file and return the given default when the key is absent.
     * SharedPreferences throws ClassCastException if the key was stored with a different type.
     */
    public static boolean getBoolean2(final String key, final boolean defaultValue) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static float getFloat2(final String key, final float defaultValue) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static int getInt2(final String key, final int defaultValue) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * The default is a boxed Long that gets unboxed for getLong, so passing null throws
     * NullPointerException.
     */
    public static long getLong2(final String key, final Long defaultValue) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * Returns null when the key is absent; use getStringOrDefault for any other fallback.
     */
    public static String getString2(final String key) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return DefaultApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * SharedPreferences结束
     */

    /**
     * 获取对应包名的启动Intent
     */
    public static android.content.Intent getLaunchIntent(String packageName) throws PackageManager.NameNotFoundException {
        // Resolves the launch intent the same way startLauncherActivity does, but returns it
        // instead of starting it. It returns null when the package has no launcher activity and
        // throws NameNotFoundException when the package is not installed.
        Application app = DefaultApplication.getInstance();
        String name = null;
        PackageInfo pinfo = app.getPackageManager().getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pinfo.packageName);
        List<ResolveInfo> resolves = app.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // A null result and an empty result from the query are treated alike: both return null.
        if (resolves != null) {
            if (resolves.size() <= 0) {
                return null;
            }
        } else {
            return null;
        }
        ResolveInfo re = resolves.get(0);
        if (re != null) {
            name = re.activityInfo.name;
            ComponentName cName = new ComponentName(packageName, name);  //启动主Activity
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Together with NEW_TASK, CLEAR_TASK removes any existing task of the target app
            // before its launcher activity starts, so the app opens fresh.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mIntent.setComponent(cName);
            return mIntent;
        }
        return null;
    }

    /**
     * 启动包名
     *
     * @param packageName
     */
    public static boolean launchApp(String packageName) {
        // Any exception from resolving or starting the intent is printed and turned into false.
        // True only means startActivity returned without throwing.
        try {
            DefaultApplication.getInstance().startActivity(getLaunchIntent(packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * DefaultApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 加密
     */
    public static String encryptDesede(String unencryptedString) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 密钥
        String key = "YOUR_DESEDE_KEY_HERE";

        // 如果 密钥小于24位使用0补齐24位
        byte[] keyb = Arrays.copyOf(key.getBytes("utf-8"), 24);
        // Arrays.copyOf also cuts a longer key down to exactly 24 bytes, the key length this
        // triple-DES spec is built with.
        SecretKey secretKey = new SecretKeySpec(keyb, "DESede");

        // 如果  向量小于8位以0补齐8位
        byte[] ivb = Arrays.copyOf("01234567".getBytes(), 8);
        IvParameterSpec iv = new IvParameterSpec(ivb);
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes, so 5 input bytes
        // give 8 and 8 input bytes give 16.
        Cipher encryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // The plaintext is encoded as UTF-8, so a decrypting side must decode the result as UTF-8
        // to get the same string back.
        byte[] plainTextBytes = unencryptedString.getBytes("utf-8");
        byte[] buf = encryptCipher.doFinal(plainTextBytes);
        // Base64.DEFAULT wraps lines and adds a trailing newline, so callers comparing or sending
        // the result receive those line breaks as part of the string.
        return Base64.encodeToString(buf, android.util.Base64.DEFAULT);
    }

    /**
     * 获取全部的Activity
     *
     * @param sys true 系统 false 非系统
     * @return
     */
    public static List<ResolveInfo> getLauncherActivities(Context context, boolean sys) {
        // Lists every MAIN/LAUNCHER activity on the device, then changes that list in place
        // according to sys and returns the same list.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                0);
        // With sys true, system apps are kept. The loop removes only the first entry whose package
        // is "com.android.settings" and then stops at the break.
        if (sys) {
            for (int i = 0; i < list.size(); ) {
                ResolveInfo resolve = list.get(i);
                try {
                    if ("com.android.settings".equals(resolve.activityInfo.packageName)) {
                        list.remove(resolve);
                        break;
                    } else {
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } else {
            // With sys false, every entry that belongs to a FLAG_SYSTEM app, or whose package can
            // no longer be found, is removed. The i-- after each removal makes the next pass
            // revisit the same index, which now holds the element that shifted down. For example,
            // removing index 3 moves the old index 4 to 3, and index 3 is checked next.
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo resolve = list.get(i);
                try {
                    PackageInfo packageInfo = context
                            .getPackageManager().getPackageInfo(
                                    resolve.activityInfo.packageName, 0);
                    boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystem) {
                        list.remove(resolve);
                        i--;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    list.remove(resolve);
                    i--;
                }
            }
            return list;
        }
    }

    /**
     * Recursively appends the values of an array to the given
     * StringBuilder.
     *
     * @param builder     StringBuilder on which to append the array values
     * @param value       to append
     * @param knownValues used to track recursion
     */
    public static void appendArrayValue(final StringBuilder builder, final Object value, final Map<Object[], Object> knownValues) {
        // Writes null as "null", non-arrays through toString() (printing and skipping any
        // throwable), primitive arrays element by element, and object arrays recursively.
        // knownValues holds the arrays on the current recursion path, so an array that contains
        // itself prints "..." at the inner occurrence. For example, Object[] a = {1, a} gives "[1,
        // [...]]". Arrays compare by identity, so any Map works for knownValues, but it must not
        // be null.
        if (value == null) {
            builder.append("null");
        } else if (!value.getClass().isArray()) {
            try {
                builder.append(value.toString());
            } catch (final Throwable t) {
                //noinspection CallToPrintStackTrace
                t.printStackTrace();
            }
        } else {
            // Each primitive element type needs its own branch because a primitive array cannot be
            // cast to Object[].
            if (value instanceof boolean[]) {
                final boolean[] castArray = (boolean[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    // The separator goes only between elements, so an empty array of any type
                    // prints "[]".
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof byte[]) {
                final byte[] castArray = (byte[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof char[]) {
                final char[] castArray = (char[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof short[]) {
                final short[] castArray = (short[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof int[]) {
                final int[] castArray = (int[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof long[]) {
                final long[] castArray = (long[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof float[]) {
                final float[] castArray = (float[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else if (value instanceof double[]) {
                final double[] castArray = (double[]) value;
                builder.append('[');

                for (int i = 0, length1 = castArray.length; i < length1; i++) {
                    builder.append(castArray[i]);
                    if (i != length1 - 1) {
                        builder.append(", ");
                    }
                }
            } else {
                // This fallback covers every array of reference elements, including nested arrays
                // such as String[][], because those are Object[] subtypes.
                final Object[] castArray = (Object[]) value;
                builder.append('[');

                if (!knownValues.containsKey(castArray)) {
                    knownValues.put(castArray, null);
                    for (int i = 0, length1 = castArray.length; i < length1; i++) {
                        appendArrayValue(builder, castArray[i], knownValues);
                        if (i != length1 - 1) {
                            builder.append(", ");
                        }
                    }
                    // The array is removed once its elements are written. As a result, the same
                    // array appearing twice side by side prints fully both times; only nesting
                    // inside itself prints "...".
                    knownValues.remove(castArray);
                } else {
                    builder.append("...");
                }
            }

            // The closing bracket is added for every array branch, including the "..." case.
            builder.append(']');
        }
    }

    /**
     * 宽度
     */
    public static int getScreenWidth() {
        // -1 is the result when anything throws, and the exception is swallowed. getRealMetrics
        // reports the full display; the resource DisplayMetrics are used only when no
        // WindowManager is returned.
        int screenWidth = -1;
        try {
            WindowManager windowManager = (WindowManager) DefaultApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (null == windowManager) {
                return DefaultApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);

            screenWidth = outMetrics.widthPixels;
        } catch (Exception e) {
        }

        return screenWidth;
    }

    /**
     * 高度
     */

    public static int getScreenHeight() {
        // Works like getScreenWidth, including -1 on failure, except that exceptions are printed
        // here.
        int screenHeight = -1;
        try {
            WindowManager windowManager = (WindowManager) DefaultApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (null == windowManager) {
                return DefaultApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);

            screenHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenHeight;
    }

    /**
     * 小米
     */
    public static boolean isXiaomi() {
        // Each brand check lowercases Build.BRAND and requires an exact match, so a brand string
        // that only contains the name returns false.
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("xiaomi");
    }

    /**
     * 华为
     */
    public static boolean isHuawei() {
        if (Build.BRAND == null) {
            return false;
        } else {
            // Accepts either of two brand strings; the null check above guards both toLowerCase
            // calls.
            return Build.BRAND.toLowerCase().equals("huawei") ||
                    Build.BRAND.toLowerCase().equals("honor");
        }
    }

    /**
     * OPPO
     */
    public static boolean isOPPO() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("oppo");
    }

    /**
     * vivo
     */
    public static boolean isVIVO() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("vivo");
    }

    /**
     * 魅族
     */
    public static boolean isMeizu() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("meizu");
    }

    /**
     * 三星
     */
    public static boolean isSamsung() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("samsung");
    }

    /**
     * MIUI 系统
     */

    public static boolean isMiui() {
        // True when the manufacturer contains the brand string or when the system property read
        // through getSystemProperty is non-empty. TextUtils.isEmpty treats both null (a failed
        // read) and "" as absent.
        return Build.MANUFACTURER
                .toLowerCase().contains("xiaomi")
                || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Calls the static get(String) of android.os.SystemProperties through reflection. Any
     * throwable, including the class or method being unavailable, leaves the result null.
     */
    public static String getSystemProperty(String propName) {
        String line = null;

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // Passing the Class object as the receiver works because the method is static and
            // invoke ignores the receiver for static methods.
            line = method.invoke(clazz, propName).toString();
        } catch (Throwable e) {
            // 读取失败时返回null
        }

        return line;
    }

    /**
     * 虚拟按键的高度
     */
    public static int getNavigationBarHeight() {
        // Looks up the framework dimension "navigation_bar_height". If the name does not resolve,
        // getIdentifier returns 0, getDimensionPixelSize then throws, and the catch returns 0.
        try {
            Resources resources = DefaultApplication.getInstance().getResources();
            //获取虚拟按键的高度
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 屏幕真实高度与可用高度之差
     */
    public static int getSoftKeyHeight() {
        // Subtracts the app-usable display height from the real display height; for example, a
        // real height of 2340 and a usable height of 2214 give 126. If the reflective
        // getRealMetrics call fails, the result stays 0.
        int softKeyHeight = 0;
        WindowManager windowManager = (WindowManager) DefaultApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
        try {
            Class display_class = Class.forName("android.view.Display");
            Method mGetRealMetrics = display_class.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(display, screenDisplayMetrics);

            int screenRealHeight = screenDisplayMetrics.heightPixels;
            int displayHeight = display.getHeight();
            softKeyHeight = screenRealHeight - displayHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softKeyHeight;
    }


    /**
     * 解析简单JSON数组，支持数据类型：String,Boolean,Integer,Double,Long,Float及对象
     *
     * @param clz
     * @param array
     * @return
     */
    public static <R> ArrayList<R> parseJsonArray(Class<R> clz, JSONArray array) {
        // Returns null for a null array; otherwise it converts each element according to clz. The
        // opt* calls turn missing or mismatched entries into defaults instead of throwing: "" for
        // String, 0, false, or NaN for double and float. Any other clz is parsed as an object per
        // element, and entries that are not JSON objects become null.
        if (array == null)
            return null;
        int len = array.length();
        // The raw list lets boxed values of any of the supported types be added; the caller must
        // pass a clz that matches R, or reads of the result will fail with a class cast.
        ArrayList rList = new ArrayList<>();
        if (String.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add(array.optString(i));
        } else if (int.class == clz || Integer.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add(array.optInt(i));
        } else if (boolean.class == clz || Boolean.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add(array.optBoolean(i));
        } else if (double.class == clz || Double.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add(array.optDouble(i));
        } else if (long.class == clz || Long.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add(array.optLong(i));
        } else if (float.class == clz || Float.class == clz) {
            for (int i = 0; i < len; i++)
                rList.add((float) array.optDouble(i));
        } else {
            for (int i = 0; i < len; i++)
                rList.add(parseJsonObject(clz, array.optJSONObject(i)));
        }
        return rList;
    }

    /**
     * 解析JSONObject
     *
     * @param clz
     * @param object
     * @return
     */
    public static <T> T parseJsonObject(Class<? extends T> clz, JSONObject object) {
        // Creates the instance through its no-argument constructor, then fills every non-static
        // field of the class and each superclass from the JSON key with the same name. Any
        // exception, such as a missing constructor, an abstract class or a failed set, is printed
        // and the whole result becomes null, with no partly filled object returned.
        if (object == null) {
            return null;
        }
        T t;
        try {
            t = clz.newInstance();
            Class<?> atClz = clz;
            // getDeclaredFields returns only one class's own fields, so the loop climbs the
            // superclasses to reach inherited private fields too.
            while (atClz != Object.class) {
                Field[] fields = atClz.getDeclaredFields();
                for (int i = 0, len = fields.length; i < len; i++) {
                    // Static fields (constants among them) belong to the class, not to the object.
                    if (Modifier.isStatic(fields[i].getModifiers())) {
                        continue;
                    }
                    String name = fields[i].getName();
                    // The original accessibility is saved here and restored once the field is set,
                    // so each field ends with the flag it started with.
                    boolean isAccessible = fields[i].isAccessible();
                    fields[i].setAccessible(true);
                    Class<?> fieldClz = fields[i].getType();
                    if (String.class == fieldClz) {
                        // Missing keys are not skipped. They still write the opt* default ("" for
                        // strings, 0, false, or NaN), which replaces any value the constructor
                        // set.
                        fields[i].set(t, object.optString(name));
                    } else if (int.class == fieldClz || Integer.class == fieldClz) {
                        fields[i].set(t, object.optInt(name));
                    } else if (boolean.class == fieldClz || Boolean.class == fieldClz) {
                        fields[i].set(t, object.optBoolean(name));
                    } else if (double.class == fieldClz || Double.class == fieldClz) {
                        fields[i].set(t, object.optDouble(name));
                    } else if (long.class == fieldClz || Long.class == fieldClz) {
                        fields[i].set(t, object.optLong(name));
                    } else if (float.class == fieldClz || Float.class == fieldClz) {
                        fields[i].set(t, (float) object.optDouble(name));
                    } else if (ArrayList.class == fieldClz || List.class == fieldClz || LinkedList.class == fieldClz) {
                        // The element type comes from the field's declared type argument, such as
                        // List<Item>. A raw list field or a wildcard argument fails one of these
                        // casts, which makes the whole call return null.
                        ParameterizedType pType = (ParameterizedType) fields[i].getGenericType();
                        if (pType.getActualTypeArguments().length > 0) {
                            Class<?> eleClazz = (Class<?>) (pType.getActualTypeArguments()[0]);
                            fields[i].set(t, parseJsonArray(eleClazz, object.optJSONArray(name)));
                        }
                    } else {
                        // Any other field type is parsed recursively as a nested object; a missing
                        // key, or a key whose value is not an object, sets the field to null.
                        fields[i].set(t, parseJsonObject(fieldClz, object.optJSONObject(name)));
                    }
                    fields[i].setAccessible(isAccessible);
                }
                atClz = atClz.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    /**
     * Java's % keeps the sign of the dividend, so for a positive v a negative remainder is shifted
     * into [0, v): -7 % 3 is -1, and -1 + 3 gives 2. A v of 0 throws ArithmeticException.
     */
    public static final int floorModInt(int x, int v) {
        int mod = x % v;
        return mod < 0 ? mod + v : mod;
    }

    /**
     * Long version of floorModInt, with the same shift of negative remainders into [0, v) for a
     * positive v.
     */
    public static final long floorModLong(long x, long v) {
        long mod = x % v;
        return mod < 0L ? mod + v : mod;
    }

    /**
     * With a positive step, returns the largest number no greater than range that leaves the same
     * remainder as value when divided by step. For value 3, range 10 and step 4: floorMod(10,4)=2
     * and floorMod(3,4)=3, 2-3=-1 gives 3, and 10-3=7. When value is already at or past range,
     * range itself is returned.
     */
    public static final int wrapInRange(int value, int range, int step) {
        if (0 < step) {
            return
                    value >= range ?
                            range :
                            range - floorModInt(floorModInt(range, step) - floorModInt(value, step),
                                    step);
        }
        // With a negative step, it mirrors the positive case and returns the smallest number no
        // less than range with the same remainder by -step. For value 10, range 3 and step -4:
        // floorMod(10,4)=2 and floorMod(3,4)=3, 2-3=-1 gives 3, and 3+3=6.
        if (0 > step) {
            return
                    value <= range ?
                            range :
                            range + floorModInt(floorModInt(value, -step) - floorModInt(range, -step),
                                    -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    public final static void noOp() {
    }

    public final static void openMarketNoFlags(String pkg) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkg));
            DefaultApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarket(String packageName) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is added because the application context that starts the activity is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            DefaultApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries two vendor-specific reflective ways to switch the status bar icons between dark and
     * light, and each is skipped when its hidden fields or methods are absent. It then makes the
     * status bar transparent, with content laid out beneath it. The dark argument selects dark
     * icons when true and light icons when false.
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置魅族状态栏
        Window window = activity.getWindow();
        if (window != null) {
            try {
                Class layoutParamsClass = WindowManager.LayoutParams.class;
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // These fields exist only on some vendors' builds; elsewhere getDeclaredField
                // throws and only an error line is logged.
                Field darkIconField = layoutParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = layoutParamsClass.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);

                int darkIconFlag = darkIconField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(layoutParams);
                if (dark) { //状态栏darkIcon模式
                    // Sets or clears only the dark-icon bit and keeps every other bit already
                    // present in the vendor flags.
                    meizuFlagsField.setInt(layoutParams, meizuFlags | darkIconFlag); //开启darkIcon
                } else {
                    meizuFlagsField.setInt(layoutParams, meizuFlags & (~darkIconFlag)); //关闭darkIcon功能
                }
                // The changed attributes take effect only after they are written back with
                // setAttributes.
                window.setAttributes(layoutParams);
            } catch (Exception e) {
                Log.e("MeiZu", "setStatusBarDarkIcon: failed");
            }
        }
        //MIUI
        Class windowClass = activity.getWindow().getClass();
        try {
            //兼容miui系统
            Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // A missing class or field makes this whole block a silent no-op, and the common steps
            // below still run.
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsClass);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
        }
        // The translucent flag added at the start is cleared here. The layout flags below then let
        // content draw under a status bar whose color is set to transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setStatusBarColor, or the color is
        // not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Second dismissal callback, registered alongside UnlockTools; it only logs each outcome with
     * the prefix "2", so the two requests' results can be told apart.
     */
    @SuppressLint("NewApi")
    public static final class KeyguardDismissCallbackTwo extends KeyguardManager.KeyguardDismissCallback {
        @Override
        public void onDismissCancelled() {
            super.onDismissCancelled();
            Log.d("xxx-->", "2 onDismissCancelled");
        }

        @Override
        public void onDismissError() {
            super.onDismissError();
            Log.d("xxx-->", "2 onDismissError");

        }

        @Override
        public void onDismissSucceeded() {
            super.onDismissSucceeded();
            Log.d("xxx-->", "2 onDismissSucceeded");
        }

    }

}
