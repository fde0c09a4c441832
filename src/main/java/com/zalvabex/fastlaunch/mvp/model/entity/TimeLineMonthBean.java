/*
 * Draws one month's day labels up the time line and, past a zoom threshold, lets each day draw its
 * hours. Day children are built on first draw from dayCount.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TimeLineMonthBean extends TimeLineBaseBean {
    public int dayCount;
    public String time;
    public float dayHeight;
    public List<TimeLineDayBean> dayList = new ArrayList<>();

    public TimeLineMonthBean(String time, int dayCount) {
        this.time = time;
        this.dayCount = dayCount;
    }

    @Override
    public void onCreateChild() {
        // Creates days 1 through dayCount, each labelled with the month text followed by "-", the
        // day number and a fixed suffix.
        for (int i = 1; i <= dayCount; i++) {
            dayList.add(new TimeLineDayBean(time + "-" + i + "日", i, dayCount));
        }
    }

    @Override
    public void onDraw(Canvas canvas, float scaleMultiple, float h, float h2, int k, int k1, Paint p) {
        if(h2<0)return;
        // Skips drawing when the baseline is negative, or when it is beyond both twice the month
        // height and twice k1.
        if (h2 > 2 * h && h2 > k1*2) return;
        if (dayList.size() <= 0) onCreateChild();
        // For example, h = 310 and dayCount = 31 give dayHeight = 10, so day i+1 is drawn at h2 -
        // 10*i. With dayCount 0, float division yields Infinity or NaN instead of throwing.
        dayHeight = h *1.0f/  dayCount;
        for (int i = 0; i < dayList.size(); i++) {
            canvas.drawText(dayList.get(i).time, k / 2 + 30, h2 - dayHeight * i, p);
            // Hours are drawn only above a scale of 1000, and each day then applies its own 19000
            // threshold for minutes.
            if (scaleMultiple > 1000) {
                dayList.get(i).onDraw(canvas,scaleMultiple, dayHeight, h2 - dayHeight * i, k, k1, p);
            }

        }
    }
}
