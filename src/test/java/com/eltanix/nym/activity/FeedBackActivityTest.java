/*
 * Exercises the feedback form: the character counter, the toasts for a missing content or contact
 * field, the image grid filled from a picker result, the preview opened from a grid cell, and the
 * receipt toast before the activity finishes. The pick helper plays the picker's part by calling
 * the listener stored in PictureSelectionConfig directly. That listener is set when the selector
 * is launched, so pick can only be called after a grid click has started PictureSelectorActivity.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltanix.nym.R;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The counter, the two required fields, picked images in the grid, then the receipt. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** Picks images as the picker would: its result goes to the listener given to forResult. */
    static List<LocalMedia> pick(String... paths) {
        // Each path is set as both the path and the compress path, so the grid finds a file
        // whichever of the two fields it reads.
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setCompressPath(path);
            result.add(media);
        }
        PictureSelectionConfig.listener.onResult(result);
        // Runs whatever the result posted to the main thread before the caller inspects the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void checksFieldsShowsImagesAndConfirms() throws Exception {
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = feedBack.findViewById(R.id.content_et);
        content.setText("定位不准");
        // The counter shows the current length over a limit of 120: four characters give 4/120.
        assertEquals("4/120", ((TextView) feedBack.findViewById(R.id.text_count_tv)).getText().toString());

        // Empty content is checked before the contact field, so its toast comes first; once
        // content is filled in, the contact toast follows.
        content.setText("");
        click(feedBack.findViewById(R.id.submit_btn_ll));
        assertEquals("反馈内容必填哦", ShadowToast.getTextOfLatestToast());
        content.setText("定位不准");
        click(feedBack.findViewById(R.id.submit_btn_ll));
        assertEquals("联系方式必填哦", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = feedBack.findViewById(R.id.recycler);
        // A wall-clock pause placed before each cell click; the paused main looper does not
        // advance real time.
        Thread.sleep(810);
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());
        pick("/sdcard/a.jpg", "/sdcard/b.jpg");
        // The two picked images plus one further cell give three children.
        assertEquals(3, grid.getChildCount());

        Thread.sleep(810);
        grid.getChildAt(1).findViewById(R.id.fiv).performClick();
        Intent preview = shadowOf(feedBack).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must receive the index of the clicked cell as its position extra.
        assertEquals(1, preview.getIntExtra("position", -1));

        ((EditText) feedBack.findViewById(R.id.contact_et)).setText("13800000000");
        click(feedBack.findViewById(R.id.submit_btn_ll));
        // 1600 ms of looper time covers the delay before the receipt toast appears and the
        // activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("您的反馈我们已收到", ShadowToast.getTextOfLatestToast());
        assertTrue(feedBack.isFinishing());
    }
}
