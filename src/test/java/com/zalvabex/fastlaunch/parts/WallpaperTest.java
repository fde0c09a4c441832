/*
 * Drives LiveWallpaperService's engine against a SurfaceHolder whose canvas records each draw.
 * Blank PNGs of known sizes are written to the service's wallpaperPath, so the recorded size shows
 * which picture was drawn. Each changeAction broadcast, delivered by idling the main looper, must
 * redraw; offset changes must redraw shifted; after onDestroy nothing more is drawn. It also
 * checks the intent requestSetWallpaper starts and what a fresh service draws from the file
 * already saved.
 */
package com.zalvabex.fastlaunch.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalvabex.fastlaunch.app.service.LiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The cached picture drawn and redrawn (the system one: getDrawable answers null here). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** A surface whose canvas records what is drawn on it. */
    static class Holder implements SurfaceHolder {
        /**
         * Draw calls in order; posted marks unlockCanvasAndPost, so each frame reads as its draws
         * followed by posted.
         */
        final List<String> drawn = new ArrayList<>();
        /**
         * Destination of the latest bitmap draw, used to check scaling and scroll offset.
         */
        RectF where;
        /**
         * Only these two overloads are recorded; other draw calls go to a plain Canvas unseen.
         */
        final Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
                where = dst;
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                drawn.add("shadow");
            }
        };

        /**
         * Every lock method returns the one recording canvas, whichever the engine uses.
         */
        public Canvas lockHardwareCanvas() { return canvas; }
        public Canvas lockCanvas() { return canvas; }
        public Canvas lockCanvas(Rect dirty) { return canvas; }
        public void unlockCanvasAndPost(Canvas c) { drawn.add("posted"); }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Rect getSurfaceFrame() { return new Rect(); }
        public Surface getSurface() { return null; }
    }

    /**
     * Overwrites the picture at the service's path, creating its folder first.
     */
    private static void savePng(int width, int height) throws Exception {
        File file = new File(LiveWallpaperService.wallpaperPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawsCachedOrSystemWallpaperAndRedrawsOnChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        savePng(720, 1280);
        WallpaperService.Engine engine = service.onCreateEngine();
        Holder holder = new Holder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Creating the surface draws the saved 720x1280 picture once.
        assertEquals("[bitmap 720x1280, posted]", holder.drawn.toString());

        savePng(540, 960);
        app.sendBroadcast(new Intent(LiveWallpaperService.changeAction).setPackage(app.getPackageName()));
        // Runs the broadcast receiver, which redraws with the new 540x960 file.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[bitmap 720x1280, posted, bitmap 540x960, posted]", holder.drawn.toString());

        // A picture wider than the screen covers it scaled and follows the home screen's scroll.
        LiveWallpaperService.WallpaperEngine wide = (LiveWallpaperService.WallpaperEngine) engine;
        savePng(2000, 1000);
        app.sendBroadcast(new Intent(LiveWallpaperService.changeAction).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Scaled to the surface height, within one pixel.
        assertEquals(wide.surfaceHeight, holder.where.height(), 1);
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        // An xOffset of 0.5 moves the picture left by half of dragDistance, and its width spans
        // the surface plus dragDistance.
        assertEquals(-0.5f * wide.dragDistance, holder.where.left, 1);
        assertEquals(wide.surfaceWidth + wide.dragDistance, holder.where.width(), 1);
        savePng(540, 960);
        engine.onDestroy();
        app.sendBroadcast(new Intent(LiveWallpaperService.changeAction).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Eight entries: two each for the first draw, the two broadcasts and the offset change;
        // the broadcast after onDestroy added none.
        assertEquals(8, holder.drawn.size());
        LiveWallpaperService.requestSetWallpaper();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.getAction());
        // The chooser intent names this service as the live wallpaper component.
        assertEquals(new ComponentName(app, LiveWallpaperService.class),
                request.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        LiveWallpaperService second = Robolectric.buildService(LiveWallpaperService.class).create().get();
        Holder systemHolder = new Holder();
        second.onCreateEngine().onSurfaceCreated(systemHolder);
        // A new service's engine draws the 540x960 picture saved last, plus the drawRect the
        // holder logs as shadow, and useSystemWallpaper stays false.
        assertEquals("[bitmap 540x960, shadow, posted]", systemHolder.drawn.toString());
        assertFalse(LiveWallpaperService.useSystemWallpaper);
    }
}
