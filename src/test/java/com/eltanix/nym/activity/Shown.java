/*
 * Static helpers for activity tests: read a TextView's text from an activity, collect the views in
 * the latest dialog whose text contains a string, and click the last of those views.
 */
package com.eltanix.nym.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Test helpers: a view's text; the latest dialog's views showing a text (buttons last). */
final class Shown {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ArrayList<View> inDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, so a dialog's
        // message can match along with its button.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    static void clickInDialog(String button) {
        ArrayList<View> found = inDialog(button);
        // The last match is clicked because the search goes in view-tree order and puts the button
        // after the message; this throws if nothing matches.
        found.get(found.size() - 1).performClick();
    }
}
