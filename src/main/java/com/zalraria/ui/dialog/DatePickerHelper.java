/*
 * Builds a full-width dialog with two scroll wheels, one for years from the current calendar year
 * up to 2100 and one for months 1 to 12. The wheels are created while the dialog is built, and
 * both the positive button handler and setSelectedDate convert between wheel positions and real
 * year and month values. The positive button sends the chosen year and 1-based month to the
 * optional listener and then dismisses the dialog. The dialog can only be closed with its two
 * buttons.
 */
package com.zalraria.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalraria.oem.vshua.R;
import com.zalraria.wheelview.WheelView;
import com.zalraria.wheelview.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class DatePickerHelper {
    WheelView yearWheel;
    WheelView monthWheel;
    FullWidthDialog dialog;
    FullWidthDialog.NormalDialogBuilder dialogBuilder;
    DateSelectListener listener;
    private int baseYear = 1996;  // 基准年份
    private int baseMonth = 0;  // 基准月份

    public interface DateSelectListener
    {
        void onDateSelected(int year,int month);
    }
    /**
     * The content view is built before create(), so both wheel fields are set by the time the
     * constructor returns; setSelectedDate and the positive button rely on that.
     */
    public DatePickerHelper(Context context, String title){
        dialogBuilder = new FullWidthDialog.NormalDialogBuilder(context);
        dialogBuilder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
        });
        // Wheel positions are turned back into values: year is the current year plus the year
        // index, and month is the month index plus one. For example, year index 3 and month index
        // 0 give the current year plus 3 and month 1. Without a listener the dialog just closes.
        dialogBuilder.setPositiveButton("确定", (dialog, which) -> {
            if (listener != null){
                Calendar calendar = Calendar.getInstance();
                int y = yearWheel.getCurrentItem();
                int year =  calendar.get(Calendar.YEAR) + y;
                int month = monthWheel.getCurrentItem()+1;
                listener.onDateSelected(year, month);
            }
            dialog.dismiss();
        });

        dialogBuilder.setContentView(createContentView(context));
        dialogBuilder.setTitle(title);
        dialogBuilder.setContentHeight(500);
        dialog = dialogBuilder.create();
        // Outside touches and the back key are both ignored, so only the two buttons close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private View createContentView(Context context){
        Calendar ca = Calendar.getInstance();//日历对象
        int minYear = ca.get(Calendar.YEAR);
        int maxYear = 2100;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_date_picker, null);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, minYear, maxYear);
        numericWheelAdapter1.setLabel("年");
        yearWheel.setViewAdapter(numericWheelAdapter1);
        // The year wheel stops at both ends, but the month wheel wraps around, so scrolling past
        // 12 comes back to 1.
        yearWheel.setCyclic(false);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        monthWheel.setViewAdapter(numericWheelAdapter2);
        monthWheel.setCyclic(true);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        // Index 0 is the first adapter value, which is the current year.
        yearWheel.setCurrentItem(0);
        return view;
    }

    public void show(){
        if (dialog != null){
            dialog.show();
        }
    }

    /**
     * This is the inverse of the positive button mapping. The year index is the year minus the
     * current year, and the month index is month minus one, so month 1 maps to index 0.
     */
    public void setSelectedDate(int year,int month)
    {
        Calendar ca = Calendar.getInstance();//日历对象
        int minYear = ca.get(Calendar.YEAR);
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month-1);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public DateSelectListener getListener() {
        return listener;
    }
}
