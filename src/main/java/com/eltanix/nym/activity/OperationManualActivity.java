/*
 * Static help page: it sets a white window and a light status bar, logs the PAGE_MANUAL event when
 * created, and closes when the back icon is tapped.
 */
package com.eltanix.nym.activity;

import android.os.Bundle;
import android.view.View;

import com.eltanix.nym.R;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_operation_manual)
public class OperationManualActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(OperationManualActivity.this);

        EventUtils.event(this, EventType.PAGE_MANUAL);

    }


    /**
     * Bound only to the back icon, so the switch either finishes the page or does nothing.
     */
    @Event(R.id.back_iv)
    private void pageClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            default:
                break;
        }
    }
}
