/*
 * Stand-in for the DialogV3 library's BottomMenu (com.kongzue.dialog), which no registry serves
 * here: a dialog at the bottom of the screen listing the items and 取消; a click on an item closes
 * it and hands the item on. Only the members this app calls.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

public class BottomMenu {

    private final Dialog dialog;

    private BottomMenu(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        dialog = new Dialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i <= items.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(i < items.length ? items[i] : "取消");
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (index < items.length && listener != null) {
                    listener.onClick(items[index], index);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(activity, items, listener);
        menu.dialog.show();
        return menu;
    }
}
