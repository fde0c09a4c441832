/*
 * Marks a single minute with its label. It has no children and draws nothing itself, because its
 * parent hour draws the label.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TimeLineMinuteBean extends TimeLineBaseBean {
    public String minute;
    public TimeLineMinuteBean(String minute) {
        this.minute = minute;
    }

    public void onCreateChild() {

    }

    public void onDraw(Canvas canvas, float h, float h1, float h2, int k, int k1, Paint p) {

    }
}
