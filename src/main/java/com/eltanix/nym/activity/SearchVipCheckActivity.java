/*
 * Opens a SearchNoVipDialog as soon as the activity is created, passing it values from the
 * launching intent.
 */
package com.eltanix.nym.activity;

import android.os.Bundle;
import android.view.View;

import com.eltanix.nym.R;
import com.eltanix.nym.dialog.SearchNoVipDialog;

import org.xutils.view.annotation.ContentView;

/**
 * Hosts a SearchNoVipDialog for the code passed in the intent. Agreeing or rejecting the dialog
 * closes this activity.
 */
@ContentView(R.layout.activity_search_no_vip)
public class SearchVipCheckActivity extends BaseActivity {

    private int authType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();

        // authType has to be read before initUi, because it is passed into the dialog. It falls
        // back to 0 when the extra is absent.
        authType = getIntent().getIntExtra("authType", 0);
        initUi();
    }

    private void initUi() {
        // The code is passed to the dialog as-is, and it is null when the intent has no locateCode
        // extra.
        String guardId = getIntent().getStringExtra("locateCode");
        new SearchNoVipDialog(this, guardId, new SearchNoVipDialog.AgreeListener() {
            @Override
            public void onClick(View view) {
                SearchVipCheckActivity.this.finish();
            }
        }, new SearchNoVipDialog.RejectListener() {
            @Override
            public void onClick(View view) {
                SearchVipCheckActivity.this.finish();
            }
        }, authType).showDialog();
    }
}
