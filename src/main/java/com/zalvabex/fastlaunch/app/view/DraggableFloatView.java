/*
 * Provides a base view that is meant to live in a window managed by WindowManager and can be
 * dragged by touch. A subclass supplies its content through createView, which runs inside this
 * constructor. Subclasses send MotionEvents to handleTouch: a press records where the finger sits,
 * each move repositions the window, and a release that stayed within the touch slop counts as a
 * tap for the FloatViewListener. setParams must be called with the layout params used to add the
 * view before any drag happens.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class DraggableFloatView extends LinearLayout {
    private WindowManager windowManager;

    /**
     * Shared with the window: updatePosition writes x and y here and then pushes the change
     * through updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;

    private FloatViewListener listener;
    private float downRawX;
    private float downRawY;

    protected float posX = 0;
    protected float posY = 0;
    protected boolean draggable = true;

    public DraggableFloatView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Finger position inside the view at press time, subtracted on each move so the view does not
     * jump under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Last raw screen position seen, from the press or the latest move; the release uses this
     * value rather than the release event's own coordinates.
     */
    private float rawX;
    private float rawY;

    // 添加触摸事件处理
    public boolean handleTouch(MotionEvent event) {
        // Only the press, move and release actions are handled. Any other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                // 更新位置
                rawX = event.getRawX();
                rawY = event.getRawY();
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                float differX = Math.abs(downRawX - rawX);
                float differY = Math.abs(downRawY - rawY);
                // 如果移动距离小于点击事件最小距离，认为是点击事件
                if (differX <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && differY <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Returns true only when a tap was delivered to a listener. A drag, or a tap
                    // with no listener, falls through to false.
                    if (listener != null) {
                        listener.onFloatClick();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    // 更新位置
    private void updatePosition() {
        // For example, a press at raw (300, 500) with offset (20, 30) that moves to raw (340, 560)
        // sets x to 320 and y to 530.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Called from the base constructor, before any subclass constructor body runs.
     */
    abstract View createView(Context context);

    // 初始化视图
    private void initView(Context context) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        addView(createView(context));
    }


    public interface FloatViewListener {
        void onFloatClick();
    }

    public void setFloatViewListener(FloatViewListener listener) {
        this.listener = listener;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
