/*
 * Draws one bitmap scaled to cover the screen as a live wallpaper, and pans it sideways as
 * launcher pages scroll. Static fields carry state between callers and engines: running marks the
 * service alive, and wallpaperPath names the cached PNG. useSystemWallpaper asks the next surface
 * to load from the cache or from the system wallpaper, and bitmapSaved records a completed cache
 * write. Each engine's receiver reloads the cache on the change broadcast, and BitmapSaveTask
 * writes the cache on a worker thread.
 */
package com.zalvabex.fastlaunch.app.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.util.DeviceUtils;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

import java.io.File;
import java.io.FileOutputStream;

public class LiveWallpaperService extends WallpaperService {

    /**
     * This field belongs to the service, not to an engine, so a reload in one engine replaces the
     * bitmap that every engine draws next.
     */
    public Bitmap currentBitmap;
    /**
     * 是否正在运行
     */
    public static boolean running = false;
    /**
     * 图片缓存地址
     */
    public static String wallpaperPath;
    /**
     * 是否使用系统壁纸
     */
    public static boolean useSystemWallpaper;
    /**
     * 是否保存过本地图片
     */
    public static boolean bitmapSaved;

    /**
     * 壁纸变更广播
     */
    public static String changeAction = "wallpaper_change";
    public static String clearAction = "wallpaper_clear";

    @Override
    public void onCreate() {
        super.onCreate();
        // wallpaperPath is set here, so it stays null until the service is created, and the engine
        // code that builds a File from it depends on that order.
        wallpaperPath = DefaultApplication.getInstance().getFilesDir().getAbsolutePath() + "/desktopDir/desktopBg.png";
        running = true;
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * True only when this service is alive and the system's current live wallpaper names this
     * class as its service. A static wallpaper, or another app's live wallpaper, gives false.
     */
    public static boolean isWallpaperActive() {
        if (running) {
            String name = LiveWallpaperService.class.getName();
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(DefaultApplication.getInstance()).getWallpaperInfo();
            if (wallpaperInfo != null && wallpaperInfo.getServiceName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求将本服务设为动态壁纸
     */
    public static void requestSetWallpaper() {
        try {
            Log.e("WallpaperSet", "setWallpaper: ");
            // The flag is set before the picker opens, so the first surface loads from the cache
            // or the system wallpaper instead of reusing currentBitmap, and draws the bottom
            // shadow.
            useSystemWallpaper = true;
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(DefaultApplication.getInstance(), LiveWallpaperService.class));
            DefaultApplication.getInstance().startActivityCompat(intent, 10011);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class WallpaperEngine extends WallpaperService.Engine {
        public int surfaceWidth;
        public int surfaceHeight;
        public float scale;
        public SurfaceHolder surfaceHolder;
        public float dragDistance;
        public boolean shouldScroll;
        public BroadcastReceiver changeReceiver;

        {
            changeReceiver = new WallpaperChangeReceiver();
        }

        /**
         * Stores how far the scaled bitmap overhangs the surface, and enables panning only for an
         * overhang of at least 100 pixels. A 1500-wide bitmap on a 1080 surface gives 420 and
         * scrolls, while 1150 gives 70 and stays fixed.
         */
        public final void updateDragDistance(float bitmapWidth, float surfaceWidth) {
            dragDistance = bitmapWidth - surfaceWidth;
            shouldScroll = !(dragDistance < 100);

        }

        /**
         * 绘制阴影
         */
        public final void drawShadow(Canvas canvas, float x, float y, float width, float height) {
            // RectF takes left, top, right and bottom, so width and height act here as the right
            // and bottom edges. The gradient fades from transparent at y to semi-transparent black
            // at height.
            RectF rectF = new RectF(x, y, width, height);
            Paint shadowPaint = new Paint();
            shadowPaint.setShader(new LinearGradient(0, y, 0, height, new int[]{Color.TRANSPARENT, Color.parseColor("#aa000000")}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRect(rectF, shadowPaint);
        }

        /**
         * 绘制壁纸
         */
        public final void drawWallpaper(SurfaceHolder holder, float xOffset, int yOffset) {
            // The bitmap is read once into a local, so every dimension below comes from the same
            // bitmap.
            Bitmap tempBitmap = currentBitmap;
            //性能优化
            Canvas canvas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas = holder.lockHardwareCanvas();
            } else {
                canvas = holder.lockCanvas();
            }

            // Scaled by scale and shifted by the scroll offset.
            canvas.drawBitmap(tempBitmap, null, new RectF(xOffset, yOffset, xOffset + tempBitmap.getWidth() * scale, yOffset + tempBitmap.getHeight() * scale), new Paint());
            // The shadow appears only while useSystemWallpaper is still true, and onSurfaceCreated
            // clears that flag right after its first draw.
            if (useSystemWallpaper) {
                float shadowHeight = RomUtils.dpToPx(130f);
                drawShadow(canvas, 0, surfaceHeight - shadowHeight, surfaceWidth, surfaceHeight);
            }
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("wallpaper_change");
                filter.addAction("wallpaper_clear");
                // The receiver is registered on the application context, so onDestroy must
                // unregister it on that same context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    DefaultApplication.getInstance().registerReceiver(changeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    DefaultApplication.getInstance().registerReceiver(changeReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                DefaultApplication.getInstance().unregisterReceiver(changeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // xOffset runs from 0 to 1 across launcher pages, so the left edge moves from 0 to
            // -dragDistance. With dragDistance 420 and xOffset 0.5, the bitmap is drawn at x =
            // -210.
            if (shouldScroll) {
                drawWallpaper(surfaceHolder, -xOffset * dragDistance, 0);
            }

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Log.e("WallpaperSet", "onSurfaceCreated: ");
            super.onSurfaceCreated(holder);
            try {
                this.surfaceHolder = holder;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(DefaultApplication.getInstance());
                File file = new File(wallpaperPath);
                // When useSystemWallpaper is set, a cached file is used if one exists, and the
                // system wallpaper drawable otherwise. Without the flag, an existing currentBitmap
                // is kept and saved once, and only when no bitmap is loaded are the same
                // file-then-system sources tried.
                if (useSystemWallpaper) {
                    if (!file.exists()) {
                        //本地缓存不存在时使用系统壁纸
                        currentBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
                    } else {
                        currentBitmap = BitmapFactory.decodeFile(wallpaperPath);
                    }
                } else {
                    if (currentBitmap != null) {
                        //已有位图，保存到本地缓存
                        if (!bitmapSaved) {
                            // bitmapSaved becomes true only after a write completes without an
                            // exception, so a failed save is tried again when the next surface is
                            // created.
                            new Thread(new BitmapSaveTask(this, wallpaperPath, currentBitmap)).start();
                        }
                    } else {
                        if (!file.exists()) {
                            //本地缓存不存在时使用系统壁纸
                            currentBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
                        } else {
                            currentBitmap = BitmapFactory.decodeFile(wallpaperPath);
                        }
                    }
                }
                // A null bitmap, for example when decodeFile cannot read the cache, stops before
                // any drawing. The request flag is also cleared, so the next surface starts from
                // the currentBitmap path.
                if (currentBitmap == null) {
                    ToastUtils2.showShort("您未给存储权限导致出现黑屏情况，请先去设置！");
                    useSystemWallpaper = false;
                    return;
                }
                surfaceWidth = DeviceUtils.getScreenWidth();
                //尝试加上虚拟键盘高度 来全屏绘制
                surfaceHeight = DeviceUtils.getScreenHeight() + DeviceUtils.getNavigationBarHeight();
                // Uses cover scaling: the larger ratio makes the bitmap fill both dimensions. A
                // 1000x2000 image on a 1080x2400 surface gives max(1.08, 1.2) = 1.2, so it is
                // drawn 1200x2400, and its overhang of 120 is enough to pan.
                scale = Math.max((float) surfaceWidth / currentBitmap.getWidth(), (float) surfaceHeight / currentBitmap.getHeight());
                updateDragDistance(currentBitmap.getWidth() * scale, surfaceWidth);
                drawWallpaper(holder, 0, 0);
                // The flag is cleared after the first successful draw, so later surfaces reuse
                // currentBitmap and skip the shadow.
                useSystemWallpaper = false;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                useSystemWallpaper = false;
                throw t;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }


        @Override
        public void onVisibilityChanged(boolean visible) {

        }

        public class WallpaperChangeReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any other action, including wallpaper_clear, is received but does nothing here.
                if ("wallpaper_change".equals(action)) {
                    //获取图片重绘
                    Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
                    // A missing or unreadable file keeps the picture already shown.
                    if (bitmap == null) {
                        return;
                    }
                    currentBitmap = bitmap;
                    // Reuses the surface size from onSurfaceCreated, so the reloaded picture is
                    // scaled and its pan range recomputed the same way. The redraw resets the
                    // horizontal offset to 0.
                    scale = Math.max((float) surfaceWidth / currentBitmap.getWidth(), (float) surfaceHeight / currentBitmap.getHeight());
                    updateDragDistance(currentBitmap.getWidth() * scale, surfaceWidth);
                    drawWallpaper(surfaceHolder, 0, 0);
                }
            }
        }
    }

    /**
     * 存储位图的任务
     */
    public class BitmapSaveTask implements Runnable {

        public final WallpaperEngine engine;
        public final String filePath;
        public final Bitmap bitmap;

        public BitmapSaveTask(WallpaperEngine engine, String filePath, Bitmap bitmap) {
            this.engine = engine;
            this.filePath = filePath;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                File dir = new File(filePath).getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File((filePath));
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // This line is reached only if nothing threw while writing, which stops later
                // surfaces from starting another save.
                bitmapSaved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
