/*
 * Provides a fragment base that lets xUtils inflate the layout and bind annotated views, plus
 * toast helpers and a slot for a banner container. onCreateView records that injection is done, so
 * onViewCreated injects again only when a subclass replaced onCreateView without calling super.
 */
package com.eltanix.nym.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eltanix.nym.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BaseFragment extends Fragment {

    private boolean injected = false;
    private boolean mHasShowDownloadActive = false;
    private long startTime = 0;
    private List<View> ttViews = new ArrayList<>();
    /**
     * banner广告的容器
     */
    protected FrameLayout expressContainer;
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    protected void showToast(String msg) {
        // Shows a short toast with the app's toast drawable as its icon, tinted with
        // colorPrimaryDark and with white text; getContext() and getResources() need the fragment
        // attached, so call this only while attached.
        Toasty.custom(getContext(), msg, getResources().getDrawable(R.drawable.locate_toast),
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(android.R.color.white),
                Toast.LENGTH_SHORT,
                true, true).show();
    }
    protected void showToastError(String msg){
        Toasty.error(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * 加入个banner广告
     * @param expressContainer
     */
    protected void showBanner(FrameLayout expressContainer) {
        // Stores the container even when it is null, then stops; nothing is added to it here.
        this.expressContainer = expressContainer;
        if (this.expressContainer == null) return;


    }
}
