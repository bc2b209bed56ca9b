/*
 * Stand-in for the pickers library's SinglePicker (cn.addapp.pickers), which no registry serves
 * here: one wheel over the given items; 确定 hands the chosen index and item on. Only the members
 * this app calls (item width and offset are look settings the Android wheel has no use for).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {

    private final T[] items;
    private OnItemPickListener<T> listener;
    private NumberPicker wheel;
    private boolean canLoop = true;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = items;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setItemWidth(int width) {
    }

    public void setOffset(int offset) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = String.valueOf(items[i]);
        }
        wheel = wheel(row, names);
        wheel.setWrapSelectorWheel(canLoop);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onItemPicked(wheel.getValue(), items[wheel.getValue()]);
        }
    }
}
