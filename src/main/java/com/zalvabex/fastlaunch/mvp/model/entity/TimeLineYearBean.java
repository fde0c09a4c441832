/*
 * Places one year on a vertical time line by its position among total years and draws its label.
 * As the scale grows, it builds and draws its twelve months, which in turn draw days, hours and
 * minutes.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLineYearBean extends TimeLineBaseBean {
    public String time;
    public Calendar calendar;
    public int year;
    public float mHeight;
    public float total;
    public List<TimeLineMonthBean> monthList = new ArrayList<>();
    public int position;
    public float startY;
    /**
     * Set on each draw from h / total / 12.
     */
    public float monthHeight;//每个月的高度

    /**
     * total is stored as a float so the height divisions in onDraw are done in floating point.
     */
    public TimeLineYearBean(String time, int year, int position, int total) {
        this.time = time;
        this.position = position;
        this.total = total;
        this.year = year;
    }

    @Override
    public void onCreateChild() {
        // Starts from the current date and time, then overrides the year.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Day 1, so that setting a shorter month does not roll over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Asks the calendar for each month's real length. For example, February gives 29 in a leap
        // year and 28 otherwise.
        for (int i = 0; i <= 11; i++) {
            calendar.set(Calendar.MONTH, i);
            monthList.add(new TimeLineMonthBean((time + (i + 1) + "月"), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    @Override
    public void onDraw(Canvas canvas, float scaleMultiple, float h, float h1, int k, int k1, Paint p) {
        // Offsets the year by its slot. For example, h = 1200, total = 10 and position = 3 give
        // mHeight = 240 and startY = 240 + h1.
        this.mHeight = h / total * (position - 1);
        this.startY = mHeight + h1;
        // With the same numbers, monthHeight = 1200 / 10 / 12 = 10, so month i is drawn at startY
        // - 10*i.
        monthHeight = h * 1.0f / total / 12;
        // Above a scale of 2, the months are built and labelled, with month 0 left unlabelled
        // because the year label shares its baseline. Above 40, each month also draws its days.
        if (scaleMultiple > 2) {
            if (monthList.size() == 0) onCreateChild();
            canvas.drawText(time, k / 2 + 30, startY, p);
            for (int i = 0; i < 12; i++) {
                if (i != 0) canvas.drawText(monthList.get(i).time, k / 2 + 30, startY - i * monthHeight, p);
                if (scaleMultiple > 40) {
                    monthList.get(i).onDraw(canvas, scaleMultiple, monthHeight, startY - i * monthHeight, k, k1 ,p);
                }
            }
        } else {
            // At low zoom only the year label is drawn, shifted 40 instead of 30 from k / 2.
            canvas.drawText(time, k / 2 + 40, startY, p);
        }

    }
}
