/*
 * Captures the screen through MediaProjection into an ImageReader, turns frames into Bitmaps, and
 * crops a button area out of a frame to save it as a PNG. initScreenCapture sets up the reader,
 * screen size and save folder, then launches the consent intent. The consent result goes to
 * startMediaProjection, or to setMediaProjection and then initImageRender, which mirrors the
 * display onto the reader's surface. requestCapture stores a callback that ImageAvailableListener
 * fires on new frames. getScreenshotBitmap then reads the latest frame into mBitmap and sets
 * fileName, and cropAndSaveScreenshot crops that bitmap and saves it under that name.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.blankj.utilcode.util.ScreenUtils;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.mvp.model.entity.PicBean;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessPicAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenShotTool {
    private static ScreenShotTool mInstance;

    private MediaProjectionManager mMediaProjectionManager;

    /**
     * Receives the mirrored frames. It stays null until initScreenCapture or initImageRender runs,
     * and the capture methods log and return early while it is null.
     */
    private ImageReader mImageReader;
    /**
     * Set by requestCapture and read by ImageAvailableListener each time a frame arrives.
     */
    public CaptureCallback callback;
    /**
     * Holds the frame decoded by getScreenshotBitmap, which cropAndSaveScreenshot later replaces
     * with its crop.
     */
    public Bitmap mBitmap;
    /**
     * Set from the real display metrics in initScreenCapture, so the reader and the virtual
     * display match the panel pixel for pixel.
     */
    public int screenWidth;
    public int screenHeight;
    public int screenDensity;
    //截图的名称
    public String fileName;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Ends in a slash, because the path returned by cropAndSaveScreenshot joins it to fileName by
     * plain concatenation.
     */
    private String saveDir;

    public Intent captureIntent;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ScreenShotTool getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenShotTool();
        }
        return mInstance;
    }

    //请求截图
    public void requestCapture(CaptureCallback callback) {
        if (mImageReader == null) {
            Log.d("lololo", "startCapture() returned: " + "请先初始化。。。");
            return;
        }
        // Kept in a field because ImageAvailableListener calls refreshFinish later, when the
        // reader gets a frame. refreshError is only reported when acquireLatestImage throws here.
        // The frame taken here is closed, so the reader never runs out of images.
        this.callback = callback;
        try {
            Image image = mImageReader.acquireLatestImage();
            if (image != null) {
                image.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.refreshError();
        }
    }

    /**
     * 初始化
     */
    public void initScreenCapture(Activity activity) {
        mMediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        // 外部存储不可用时退回到内部存储
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? activity.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        saveDir = dir.getAbsolutePath() + "/jietu/";

        //得到屏幕的宽高密度
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size is the whole panel rather than the
        // app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
        /*
         *  width：屏幕宽度
         *  height：屏幕高度
         *  format：像素类型 RGBA
         *  maxImages:能同时处理的最大数量
         */
        //准备接收媒体
        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 5);
        // With no Handler passed, the listener runs on the looper of the calling thread.
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);

        // The activity gets the user's answer in onActivityResult under request code 2222. The
        // resultCode and data from there are what startMediaProjection or setMediaProjection
        // expect.
        activity.startActivityForResult(captureIntent, 2222);
    }

    public void startMediaProjection(int resultCode, Intent data) {
        // getMediaProjection gives null when the user refused, and then no virtual display is
        // created.
        mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        // Any earlier display is released first, so two displays never feed the same reader.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            // AUTO_MIRROR copies the default display's content, so frames reach mImageReader's
            // surface from here on.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",//虚拟显示器名称
                    screenWidth, screenHeight, screenDensity,//宽高密度
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,//flag：自动镜像
                    mImageReader.getSurface(), null, null);
        }
    }

    /**
     * Takes a fresh frame, crops the area of clickButtonBounds and writes it as a PNG under
     * saveDir, using the fileName set by getScreenshotBitmap. Returns that path, or null when no
     * frame is available, the crop is empty or writing fails. The click Rect passed in is
     * rewritten in place to bitmap coordinates, and in landscape the match Rect too.
     */
    public String cropAndSaveScreenshot(Rect clickButtonBounds, Rect matchBounds, ProcessPicAction processPicAction, PicBean picBean) {
        // This call also sets mBitmap and fileName, which the rest of this method reads.
        if (getScreenshotBitmap() == null) {
            return null;
        }
        // Accessibility bounds are in screen pixels, and each edge is scaled by bitmap size over
        // screen size. For example, with a 1080-wide screen and a 540-wide bitmap, left 200
        // becomes 100.
        int realHeight = RomUtils.getScreenHeight();
        int realWidth = RomUtils.getScreenWidth();
        int dstWidth;
        int dstHeight;
        // Only portrait is tested here, so every other orientation takes the landscape branch.
        if (AutoAccessibilityService.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            //截图的大小可能和设备的分辨率不一致
            //计算点击拍照的实际大小
            dstWidth = Math.round((clickButtonBounds.right - clickButtonBounds.left) * 1.0f / realWidth * mBitmap.getWidth());
            dstHeight = Math.round((clickButtonBounds.bottom - clickButtonBounds.top) * 1.0f / realHeight * mBitmap.getHeight());
            // The crop origin is scaled like its size.
            clickButtonBounds.left = Math.round(clickButtonBounds.left * 1.0f / realWidth * mBitmap.getWidth());
            clickButtonBounds.top = Math.round(clickButtonBounds.top * 1.0f / realHeight * mBitmap.getHeight());

            if (processPicAction != null) {
                // In portrait the match area is handed on in screen coordinates, clamped only at
                // 0. The landscape branch converts it to bitmap coordinates.
                if (processPicAction.matchType == 1) {  // 局部匹配
                    processPicAction.left = Math.max(matchBounds.left, 0);
                    processPicAction.top = Math.max(matchBounds.top, 0);
                    processPicAction.limitWidth = matchBounds.right - matchBounds.left;
                    processPicAction.limitHeight = matchBounds.bottom - matchBounds.top;
                }
            }
            if (picBean != null && picBean.matchType == 1) {
                picBean.left = Math.max(matchBounds.left, 0);
                picBean.top = Math.max(matchBounds.top, 0);
                picBean.limitWidth = matchBounds.right - matchBounds.left;
                picBean.limitHeight = matchBounds.bottom - matchBounds.top;
            }
        } else {
            //横屏
            //计算点击拍照的实际大小
            clickButtonBounds.left = (int) ((clickButtonBounds.left * 1.0f / realWidth) * mBitmap.getWidth());
            clickButtonBounds.right = (int) ((clickButtonBounds.right * 1.0f / realWidth) * mBitmap.getWidth());
            clickButtonBounds.top = (int) ((clickButtonBounds.top * 1.0f / realHeight) * mBitmap.getHeight());
            clickButtonBounds.bottom = (int) ((clickButtonBounds.bottom * 1.0f / realHeight) * mBitmap.getHeight());
            dstWidth = clickButtonBounds.right - clickButtonBounds.left;
            dstHeight = clickButtonBounds.bottom - clickButtonBounds.top;

            if (processPicAction != null) {
                if (processPicAction.matchType == 1) {  // 局部匹配
                    matchBounds.left = Math.max(matchBounds.left, 0);
                    matchBounds.left = (int) ((matchBounds.left * 1.0f / realWidth) * mBitmap.getWidth());
                    matchBounds.right = (int) ((matchBounds.right * 1.0f / realWidth) * mBitmap.getWidth());
                    matchBounds.top = (int) ((matchBounds.top * 1.0f / realHeight) * mBitmap.getHeight());
                    matchBounds.bottom = (int) ((matchBounds.bottom * 1.0f / realHeight) * mBitmap.getHeight());
                    processPicAction.left = matchBounds.left;
                    processPicAction.top = matchBounds.top;
                    // The width is taken from the converted right edge minus the clamped,
                    // converted left edge.
                    processPicAction.limitWidth = matchBounds.right - processPicAction.left;
                    processPicAction.limitHeight = matchBounds.bottom - processPicAction.top;
                }
            }
            if (picBean != null && picBean.matchType == 1) {
                // matchBounds is converted only once, even when the action above converted it.
                if (processPicAction == null || processPicAction.matchType != 1) {
                    matchBounds.left = Math.max(matchBounds.left, 0);
                    matchBounds.left = (int) ((matchBounds.left * 1.0f / realWidth) * mBitmap.getWidth());
                    matchBounds.right = (int) ((matchBounds.right * 1.0f / realWidth) * mBitmap.getWidth());
                    matchBounds.top = (int) ((matchBounds.top * 1.0f / realHeight) * mBitmap.getHeight());
                    matchBounds.bottom = (int) ((matchBounds.bottom * 1.0f / realHeight) * mBitmap.getHeight());
                }
                picBean.left = matchBounds.left;
                picBean.top = matchBounds.top;
                picBean.limitWidth = matchBounds.right - picBean.left;
                picBean.limitHeight = matchBounds.bottom - picBean.top;
            }
        }

        // An empty or inverted crop returns null here, before createBitmap would reject a zero or
        // negative size.
        if (dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        // The crop is clipped to the bitmap's right and bottom edges. For example, left 1000 with
        // width 200 on a 1080-wide bitmap leaves width 80.
        if (clickButtonBounds.left + dstWidth > mBitmap.getWidth()) {
            dstWidth = mBitmap.getWidth() - clickButtonBounds.left;
        }
        if (clickButtonBounds.top + dstHeight > mBitmap.getHeight()) {
            dstHeight = mBitmap.getHeight() - clickButtonBounds.top;
        }
        // From here mBitmap holds only the cropped area.
        mBitmap = Bitmap.createBitmap(mBitmap, clickButtonBounds.left, clickButtonBounds.top, dstWidth, dstHeight);
        boolean saved = true;
        try {
            File fileFolder = new File(saveDir);
            if (!fileFolder.exists()) { //如果不存在，那就建立这个文件夹
                fileFolder.mkdirs();
            }
            // The name comes from the getScreenshotBitmap call at the start of this method.
            File file = new File(saveDir, fileName);
            if (!file.exists()) {//如果不存在
                Log.d("lololo", "file create success ");
                file.createNewFile();//创建文件
            }
            //文件输出流，出错时也会关闭
            try (FileOutputStream out = new FileOutputStream(file)) {
                //压缩文件
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            Log.d("lololo", "file save success " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("lololo", e.toString());
            ToastUtils2.showShort("截图失败");
            e.printStackTrace();
            saved = false;
        }
        if (saved) {
            // 保存成功
            return saveDir + fileName;
        } else {
            return null;
        }
    }

    /**
     * 获取截图 Bitmap
     */
    public Bitmap getScreenshotBitmap() {
        if (mImageReader == null) {
            Log.d("lololo", "startCapture() returned: " + "请先初始化。。。");
            return null;
        }
        //获取名称
        fileName = "截图" + System.currentTimeMillis() + ".png";
        Image image = null;
        try {
            // acquireLatestImage skips any older queued frames. Any exception is printed and then
            // handled the same way as having no frame.
            image = mImageReader.acquireLatestImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image == null) {
            Log.e("lololo", "image is null.");
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // 每行填充的像素数
        int rowPadding = (rowStride - pixelStride * width) / pixelStride;
        // create bitmap
        mBitmap = Bitmap.createBitmap(width + rowPadding, height, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(buffer);
        if (AutoAccessibilityService.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
        } else {
            //横屏
            float ratio = 1.0f * width / height;
            int dstWidth = width;
            int dstHeight = (int) (ratio * width);

            int cropTop = (height - dstHeight) / 2;
            // A frame wider than it is tall makes the band taller than the frame, so cropTop is
            // negative. The image is then released and no bitmap is returned.
            if (cropTop < 0) {
                image.close();
                return null;
            }
            if (cropTop + dstHeight > mBitmap.getHeight()) {
                dstHeight = mBitmap.getHeight() - cropTop;
            }
            mBitmap = Bitmap.createBitmap(mBitmap, 0, (height - dstHeight) / 2, dstWidth, dstHeight);
        }

        // Closing gives the image back to the reader, which can only hold a fixed number of them
        // at once.
        image.close();
        return mBitmap;
    }

    /**
     * A second setup path that uses ScreenUtils sizes and builds a two-image reader only if none
     * exists yet. It attaches no listener, so requestCapture callbacks fire only when the reader
     * came from initScreenCapture.
     */
    public void initImageRender() {
        if (mImageReader == null)
            mImageReader = ImageReader.newInstance(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                    PixelFormat.RGBA_8888, 2);
        // An existing display is kept as it is. Without a projection from setMediaProjection, this
        // shows a toast and returns.
        if (mVirtualDisplay == null) {
            if (mMediaProjection == null) {
                ToastUtils2.showShort("初始化配置遇到问题，请稍后重试");
                return;
            }
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                    ScreenUtils.getScreenDensityDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        }
    }

    /**
     * 释放
     */
    public void releaseVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    public void setMediaProjection(int resultCode, Intent resultData) {
        // Needs a manager from initScreenCapture or setMediaProjectionManager, and is ignored
        // otherwise.
        if (mMediaProjectionManager == null)
            return;
        mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, resultData);
    }

    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        mMediaProjectionManager = mediaProjectionManager;
    }

    public void stopMediaProjection() {
        if (mMediaProjectionManager == null)
            return;
        // Stopping ends the mirroring, but mMediaProjection and mVirtualDisplay keep their
        // references.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }

    /**
     * 截屏回调结果
     */
    public interface CaptureCallback {
        /**
         * Called from ImageAvailableListener on each new frame while a callback is set.
         */
        void refreshFinish();

        /**
         * Called by requestCapture when reading from the reader throws.
         */
        void refreshError();
    }

    /**
     * ImageReader回调
     */
    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if (callback == null) {
                return;
            }
            // Only signals; the frame stays in the reader for getScreenshotBitmap to take.
            callback.refreshFinish();
        }
    }
}
