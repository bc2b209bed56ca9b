/*
 * Builds the manual screen and checks that its back button finishes it.
 */
package com.eltanix.nym.activity;

import com.eltanix.nym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertTrue;

/** The manual opens and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class OperationManualActivityTest {

    @Test
    public void opensAndBackCloses() {
        OperationManualActivity manual = Robolectric.buildActivity(OperationManualActivity.class).setup().get();
        // Uses the shared Ui click helper. isFinishing is checked because the controller does not
        // advance the lifecycle any further.
        click(manual.findViewById(R.id.back_iv));
        assertTrue(manual.isFinishing());
    }
}
