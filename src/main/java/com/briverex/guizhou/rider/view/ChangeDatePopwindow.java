/*
 * Builds a date picker entirely in code: a button bar sits above three WheelViews for year, month
 * and day, and each wheel is backed by a TextAdapter of suffixed strings. When the year or month
 * wheel changes, a shared listener works out the month's length with Calendar and swaps the day
 * list. The day wheel's data observer then pulls its position back into range. The constructor
 * preselects today, so setDate is only needed to show another date. Both buttons route to onClick,
 * which reports the selected texts for the confirm button only and dismisses the window in either
 * case.
 */
package com.briverex.guizhou.rider.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择弹窗：年、月、日三个滚轮，“确定”把选中的值（带“年”“月”“日”后缀，如 "2017年"、"1月"、"1日"）
 * 交给 OnBirthListener，“取消”直接关闭。日的个数随所选年月变化。
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {

    /**
     * 可选的最早年份，最晚为当前年份
     */
    private static final int START_YEAR = 1970;

    private final Context mContext;
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    private final TextAdapter mYearAdapter;
    private final TextAdapter mMonthAdapter;
    private final TextAdapter mDayAdapter;
    private final TextView mBtnSure;
    private final TextView mBtnCancel;
    /**
     * Stays null until setBirthdayListener is called. Until then, confirm just closes the window.
     */
    private OnBirthListener mOnBirthListener;

    /**
     * Today's date is read once here. The year list runs from START_YEAR to the current year, so
     * it holds currentYear - 1969 entries.
     */
    public ChangeDatePopwindow(Context context) {
        super(context);
        mContext = context;
        Calendar today = Calendar.getInstance();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消 / 确定
        LinearLayout bar = new LinearLayout(context);
        mBtnCancel = createButton("取消", Gravity.START | Gravity.CENTER_VERTICAL, Color.GRAY);
        mBtnSure = createButton("确定", Gravity.END | Gravity.CENTER_VERTICAL, Color.rgb(0xfb, 0x74, 0x11));
        // A width of zero with weight 1 gives each button half of the bar.
        bar.addView(mBtnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mBtnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        // 年、月、日滚轮
        LinearLayout wheels = new LinearLayout(context);
        // Index i of the year wheel stands for year START_YEAR + i, and setDate and updateDays
        // rely on this mapping. The texts carry the suffix, so they cannot be passed straight back
        // to parseInt.
        mYearAdapter = new TextAdapter(context, numbers(START_YEAR, today.get(Calendar.YEAR), "年"));
        mMonthAdapter = new TextAdapter(context, numbers(1, 12, "月"));
        // Starts with 31 days. updateDays replaces this list once a year and month are chosen.
        mDayAdapter = new TextAdapter(context, numbers(1, 31, "日"));
        mYearWheel = createWheel(wheels, mYearAdapter);
        mMonthWheel = createWheel(wheels, mMonthAdapter);
        mDayWheel = createWheel(wheels, mDayAdapter);
        root.addView(wheels);

        // 年或月变了，日的个数跟着变
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // The day wheel has no change listener of its own, because only year and month changes
        // alter the number of days.
        mYearWheel.addChangingListener(dayUpdater);
        mMonthWheel.addChangingListener(dayUpdater);

        // Calendar months are 0-based, hence the + 1 to match the 1-based month number that
        // setDate expects.
        setDate(String.valueOf(today.get(Calendar.YEAR)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.DAY_OF_MONTH)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable set, focusable together with outside-touchable makes
        // PopupWindow close on a touch outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 预选日期，如 setDate("2017", "1", "1")；超出范围的值取最近的可选值
     */
    public void setDate(String year, String month, String day) {
        // Arguments are plain digits without suffix, and parseInt throws NumberFormatException on
        // text that ends in 年. A year before START_YEAR gives a negative index, which the wheel
        // clamps to 0.
        mYearWheel.setCurrentItem(Integer.parseInt(year) - START_YEAR);
        mMonthWheel.setCurrentItem(Integer.parseInt(month) - 1);
        // This explicit call covers the case where the year and month equal the current selection.
        // In that case setCurrentItem fires no change listener, so the days would otherwise not be
        // refreshed.
        updateDays();
        // Clamped by the day wheel against the refreshed list: day 30 in a 28-day month gives
        // index 29, which is clamped to 27, the 28th.
        mDayWheel.setCurrentItem(Integer.parseInt(day) - 1);
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        mOnBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        // The texts come from the adapters, so they keep their suffixes. Cancel skips the
        // callback, but the window is dismissed in both cases.
        if (v == mBtnSure && mOnBirthListener != null) {
            mOnBirthListener.onClick(mYearAdapter.getItemText(mYearWheel.getCurrentItem()),
                    mMonthAdapter.getItemText(mMonthWheel.getCurrentItem()),
                    mDayAdapter.getItemText(mDayWheel.getCurrentItem()));
        }
        dismiss();
    }

    /**
     * Refills the day wheel with the days of the chosen month; the day wheel keeps its position
     * or moves to the month's last day.
     */
    private void updateDays() {
        // clear() resets the time fields, and set takes a 0-based month, so the month wheel index
        // can be passed directly. For example, month index 1 in a leap year gives 29 days.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Skipping an equal count avoids rebuilding the day wheel when moving between months of
        // the same length. When the list shrinks, the wheel's observer clamps the index directly,
        // so no change listener fires for that move.
        if (days != mDayAdapter.getItemsCount()) {
            mDayAdapter.setItems(numbers(1, days, "日"));
        }
    }

    /**
     * Both buttons use this popup as their click listener, and onClick tells them apart by
     * identity.
     */
    private TextView createButton(String text, int gravity, int color) {
        int padding = dp(15);
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(gravity);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Five visible rows of 40 dp ask for a wheel 200 dp tall. The wheels share the row's width
     * equally through their weights.
     */
    private WheelView createWheel(LinearLayout parent, TextAdapter adapter) {
        WheelView wheel = new WheelView(mContext);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23 px after
     * truncation.
     */
    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * from..to 带后缀，如 numbers(1, 12, "月") = "1月" .. "12月"
     */
    private static List<String> numbers(int from, int to, String suffix) {
        // Returns an empty list when from is greater than to. Each call builds a new list, so no
        // two adapters share one.
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + suffix);
        }
        return list;
    }

    /**
     * 选中日期回调，参数带单位后缀：year "2017年"，month "1月"，day "1日"
     */
    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    /**
     * 文字列表滚轮适配器，每项为居中的 TextView
     */
    private static class TextAdapter implements WheelViewAdapter {
        /**
         * setItems replaces mItems rather than changing it in place. The observable then tells the
         * wheel to clamp its index and rebuild its rows.
         */
        private final Context mContext;
        private final DataSetObservable mObservable = new DataSetObservable();
        private List<String> mItems;

        TextAdapter(Context context, List<String> items) {
            mContext = context;
            mItems = items;
        }

        void setItems(List<String> items) {
            mItems = items;
            mObservable.notifyChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside the list. The wheel keeps its
         * current item in range after each setItems.
         */
        String getItemText(int index) {
            return mItems.get(index);
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        public View getItem(int i, View convertView, ViewGroup parent) {
            TextView textView = getTextView(convertView);
            textView.setText(mItems.get(i));
            return textView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Rows above the first item and below the last are blank rows with the same style, so
            // the wheel keeps its full height at either end.
            TextView textView = getTextView(convertView);
            textView.setText("");
            return textView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        /**
         * A TextView handed back by the wheel is reused as it is. Only newly created views get the
         * centering, size and colour applied here.
         */
        private TextView getTextView(View convertView) {
            if (convertView instanceof TextView) {
                return (TextView) convertView;
            }
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.DKGRAY);
            return textView;
        }
    }
}
