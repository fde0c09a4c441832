/*
 * Defines the two steps each time-line level follows: build child entries, then draw itself onto a
 * Canvas. Year, month, day, hour and minute beans nest through these calls.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class TimeLineBaseBean {
    public abstract void onCreateChild();
    /**
     * Subclasses read these parameters as they see fit. The day and month versions treat the
     * second float as the drawing scale, the third as their height and the fourth as their
     * baseline y.
     */
    public abstract void onDraw(Canvas canvas, float h, float h1, float h2, int k, int k1, Paint p);
}
