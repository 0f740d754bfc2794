/*
 * Draws the current month as a calendar: a row of weekday titles, then one cell per day in seven
 * columns. Checked-in days get a filled orange circle, and today is drawn in orange text. The
 * month is read only once, in the constructor through initMonth. setCheckedIn and setNewDate keep
 * checkedDays limited to unique days of that month, then redraw. onMeasure sizes the height from
 * the same row count that onDraw lays the days into.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到日历:显示当月的日历,已签到的日期画上圆点标记
 */
public class SignIn extends View {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> checkedDays = new ArrayList<>();
    private int today;
    private int firstWeekDay;// 当月1号是星期几(0 为星期日)
    private int daysOfMonth;
    private final float rowHeight;

    public SignIn(Context context) {
        this(context, null);
    }

    public SignIn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rowHeight = dp(40);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        signPaint.setColor(Color.parseColor("#FF8A00"));
        signPaint.setStyle(Paint.Style.FILL);
        initMonth();
    }

    // 当前月份
    private void initMonth() {
        Calendar ca = Calendar.getInstance();
        // Calendar.DATE is the same field as DAY_OF_MONTH.
        today = ca.get(Calendar.DATE);
        daysOfMonth = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Subtracting SUNDAY gives 0 for Sunday,
        // which matches the order of WEEKS.
        firstWeekDay = ca.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * 设置已签到的日期(当月的几号)
     */
    public void setCheckedIn(List<Integer> days) {
        checkedDays.clear();
        if (days != null) {
            for (Integer day : days) {
                // Nulls, values outside the month and repeats are dropped. For example, in a
                // 30-day month, [3, 3, 31, null] keeps only [3].
                if (day != null && day >= 1 && day <= daysOfMonth && !checkedDays.contains(day)) {
                    checkedDays.add(day);
                }
            }
        }
        invalidate();
    }

    /**
     * 已签到的日期(当月的几号)
     */
    public List<Integer> getCheckedIn() {
        // Returns a copy, so callers cannot change the set of days being drawn.
        return new ArrayList<>(checkedDays);
    }

    /**
     * 新签到一天
     */
    public void setNewDate(int day) {
        // The same range and duplicate checks as setCheckedIn. The view only redraws when a day is
        // actually added.
        if (day >= 1 && day <= daysOfMonth && !checkedDays.contains(day)) {
            checkedDays.add(day);
            invalidate();
        }
    }

    // 日期行数(不含星期标题)
    private int dayRows() {
        // This is the ceiling of (leading blanks + days) / 7. For example, a 31-day month that
        // starts on Saturday (firstWeekDay 6) needs (6 + 31 + 6) / 7 = 6 rows.
        return (firstWeekDay + daysOfMonth + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // When there is no width limit, the view uses a width of 320dp.
            width = (int) dp(320);
        }
        // One extra row holds the weekday titles. For example, 5 date rows at 40dp give 6 × 40 =
        // 240dp, plus the top and bottom padding.
        int height = (int) (rowHeight * (dayRows() + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float top = getPaddingTop();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so half of (descent + ascent) is the distance from the baseline to
        // the middle of the text. Subtracting it from a row's center centers the text vertically.
        float textOffset = (fm.descent + fm.ascent) / 2;
        // 星期标题
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2;
            canvas.drawText(WEEKS[i], cx, top + rowHeight / 2 - textOffset, textPaint);
        }
        // 日期
        float radius = Math.min(cellWidth, rowHeight) / 2 - dp(4);
        for (int day = 1; day <= daysOfMonth; day++) {
            // index counts cells from the first cell of the grid. For example, if the 1st is a
            // Wednesday (3), day 10 has index 12: column 12 % 7 = 5, and date row 12 / 7 = 1.
            // Adding 1 for the title row makes it the third row drawn.
            int index = firstWeekDay + day - 1;
            float cx = getPaddingLeft() + cellWidth * (index % 7) + cellWidth / 2;
            float cy = top + rowHeight * (index / 7 + 1) + rowHeight / 2;
            // A checked-in day gets white text on its circle, even when it is today. Today without
            // a check-in uses the circle's color for its text.
            if (checkedDays.contains(day)) {
                canvas.drawCircle(cx, cy, radius, signPaint);
                textPaint.setColor(Color.WHITE);
            } else if (day == today) {
                textPaint.setColor(signPaint.getColor());
            } else {
                textPaint.setColor(Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
