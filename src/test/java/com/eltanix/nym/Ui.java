package com.eltanix.nym;

import android.view.View;

/** Test helper: clicks as a person would. */
public final class Ui {

    private Ui() {
    }

    /**
     * xUtils' @Event handlers drop a click that comes within 300 ms (wall clock) of the previous one,
     * so each click waits that long first.
     */
    public static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }
}
