/*
 * Draws one day's hour labels up a vertical time line and, at high zoom, passes each hour on to
 * draw its minutes. The 24 hour children are created lazily on first draw.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDayBean extends TimeLineBaseBean {
    public List<TimeLineHoursBean> hoursList = new ArrayList<>();

    public String time;
    public int position;
    public float hoursHeight;

    /**
     * position records the day number, 1 to dayCount, as given by the month.
     */
    public TimeLineDayBean(String time, int position, int dayAll) {
        this.time = time;
        this.position = position;
    }

    public void onCreateChild() {
        // Creates 24 hour children labelled "0" through "23".
        for (int i = 0; i < 24; i++) {
            hoursList.add(new TimeLineHoursBean(i + ""));
        }
    }

    public void onDraw(Canvas canvas, float scaleMultiple, float h, float h2, int k, int k1, Paint p) {
        // Nothing is drawn when the baseline is above the view (negative y), or when it is beyond
        // both twice the day height and twice k1.
        if (h2 < 0) return;
        if (h2 > 2 * h && h2 > k1 * 2) return;
        // Builds the children on first draw, so the constructor stays cheap. Calling onCreateChild
        // again would append a second set of 24.
        if (hoursList.size() <= 0) onCreateChild();
        // Splits the day's height evenly. For example, h = 240 gives hoursHeight = 10, so hour 3
        // is drawn at h2 - 30.
        this.hoursHeight = h * 1.0f / 24;
        for (int i = 0; i < 24; i++) {
            // Hour 0 gets no label because it sits on the day's baseline, where the month draws
            // the day label.
            if (i != 0)
                canvas.drawText(hoursList.get(i).hours + "点", k / 2 + 30, h2 - hoursHeight * i, p);
            // Minute labels appear only above a scale of 19000, the deepest zoom step after the
            // year (2, 40), month (1000) and day levels.
            if (scaleMultiple > 19000) {
                hoursList.get(i).onDraw(canvas, scaleMultiple, hoursHeight, h2 - hoursHeight * i, k, k1, p);
            }

        }
    }


}
