/*
 * Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which no registry
 * serves here: selects the tabs of a PageNavigationView, drives a ViewPager and follows its pages,
 * and reports each selection to the listeners.
 */
package me.majiajie.pagerbottomtabstrip;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final PageNavigationView bar;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    List<Integer> colors;
    int defaultColor;
    private int selected;
    private ViewPager viewPager;

    NavigationController(PageNavigationView bar) {
        this.bar = bar;
    }

    public int getItemCount() {
        return colors.size();
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    setSelect(position);
                }
            }
        });
    }

    public void setSelect(int index) {
        int old = selected;
        selected = index;
        paint();
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        for (OnTabItemSelectedListener listener : listeners) {
            if (index == old) {
                listener.onRepeat(index);
            } else {
                listener.onSelected(index, old);
            }
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    void paint() {
        // Whatever mode was set, the bar always takes the selected tab's colour and the selected
        // item is drawn white. In the library that look belongs to the background-colour mode
        // only.
        bar.setBackgroundColor(colors.get(selected));
        for (int i = 0; i < colors.size(); i++) {
            bar.paintItem(i, i == selected ? Color.WHITE : defaultColor);
        }
    }
}
