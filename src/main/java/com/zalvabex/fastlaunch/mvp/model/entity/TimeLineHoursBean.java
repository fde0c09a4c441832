/*
 * Draws the minute labels of one hour up the time line. Its twelve minute children are created on
 * first draw.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TimeLineHoursBean extends TimeLineBaseBean {
    public String hours;
    public float minuteHeight;
    public List<TimeLineMinuteBean>  minuteList = new ArrayList<>();

    public TimeLineHoursBean(String hours) {
        this.hours = hours;
    }
    public void onCreateChild() {
        // Creates twelve entries labelled "0", "5" … "55", one for each five-minute step.
        for (int i = 0; i <12; i++) {
            minuteList.add(new TimeLineMinuteBean(i*5+""));
        }
    }

    public void onDraw(Canvas canvas, float h, float h1, float h2, int k, int k1, Paint p) {
        // Uses the same visibility cutoff as the day level: nothing is drawn when the baseline is
        // negative, or when it exceeds both twice the hour height and twice k1.
        if (h2 < 0) return;
        if (h2 > 2 * h1 && h2 > k1 * 2) return;
        if (minuteList.size() == 0) onCreateChild();
        // For example, h1 = 120 gives minuteHeight = 10, so "5" is drawn at h2 - 10 and "55" at h2
        // - 110.
        minuteHeight = h1 * 1.0f / 12;
        // Starts at 1, so the "0" label is never drawn, since it would overlap the hour label on
        // the same baseline.
        for (int i = 1; i < 12; i++) {
            canvas.drawText(minuteList.get(i).minute, k / 2 + 30, h2 - minuteHeight * i, p);
        }
    }
}
