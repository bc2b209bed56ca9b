/*
 * Stand-in for the PagerBottomTabStrip library (me.majiajie.pagerbottomtabstrip), which no registry
 * serves here: a bottom bar of tabs (icon and title) built by material(); the bar takes the colour of
 * the selected tab, whose icon and title are drawn white, the others in the default colour.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<Integer> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private int defaultColor = Color.GRAY;

        public MaterialBuilder addItem(int drawable, String title, int checkedColor) {
            icons.add(drawable);
            titles.add(title);
            colors.add(checkedColor);
            return this;
        }

        public MaterialBuilder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        /** The mode is accepted; every mode shows icon and title. */
        public MaterialBuilder setMode(int mode) {
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            final NavigationController controller = new NavigationController(PageNavigationView.this);
            for (int i = 0; i < titles.size(); i++) {
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(VERTICAL);
                item.setGravity(Gravity.CENTER);
                int pad = (int) (6 * getResources().getDisplayMetrics().density);
                item.setPadding(0, pad, 0, pad);
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons.get(i));
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                item.addView(icon, new LayoutParams(size, size));
                TextView title = new TextView(getContext());
                title.setText(titles.get(i));
                title.setTextSize(12);
                title.setGravity(Gravity.CENTER);
                item.addView(title);
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.setSelect(index);
                    }
                });
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            controller.colors = new ArrayList<>(colors);
            controller.defaultColor = defaultColor;
            controller.paint();
            return controller;
        }
    }

    void paintItem(int index, int color) {
        LinearLayout item = (LinearLayout) getChildAt(index);
        ((ImageView) item.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ((TextView) item.getChildAt(1)).setTextColor(color);
    }
}
