/*
 * Stand-in for the DialogV3 library's OnMenuItemClickListener (com.kongzue.dialog), which no
 * registry serves here: BottomMenu hands the clicked item's text and index on through it.
 */
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
