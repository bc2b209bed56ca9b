package com.eltanix.nym.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Test helper: the texts of the showing dialog, and a click on its button with a given word. */
final class Dialogs {

    private Dialogs() {
    }

    static String texts() {
        StringBuilder all = new StringBuilder();
        for (TextView view : textViews()) {
            all.append(view.getText()).append('\n');
        }
        return all.toString();
    }

    static void click(String word) {
        for (TextView view : textViews()) {
            if (view.getText().toString().equals(word)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + word + " in " + texts());
    }

    private static List<TextView> textViews() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
