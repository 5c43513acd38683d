// Stand-in for the NavigationTabBar library (devlight.io:navigationtabbar), which is not served
// here: a row of icon tabs, one per Model, kept in step with a ViewPager.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one equally weighted ImageView per model and marks the selected tab with full alpha and
 * its model color as background, with no animation, titles or badges, unlike the library's bar,
 * which draws its tabs itself and slides a colored pointer between them.
 */
public class NavigationTabBar extends LinearLayout {
    private List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private int selectedIndex;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one clickable icon per model, in list order. */
    public void setModels(List<Model> models) {
        this.models = new ArrayList<>(models);
        removeAllViews();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(this.models.get(i).icon);
            tab.setScaleType(ImageView.ScaleType.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    /** A tap on a tab shows its page; a page change selects its tab. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateTabs();
            }
        });
        selectedIndex = viewPager.getCurrentItem();
        updateTabs();
    }

    private void onTabClicked(int position) {
        selectedIndex = position;
        updateTabs();
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == selectedIndex;
            View tab = getChildAt(i);
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : 0.5f);
            tab.setBackgroundColor(selected ? models.get(i).color : Color.TRANSPARENT);
        }
    }

    public static class Model {
        private final Drawable icon;
        private final int color;

        private Model(Drawable icon, int color) {
            this.icon = icon;
            this.color = color;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;

            /** color fills the tab while it is selected. */
            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Model build() {
                return new Model(icon, color);
            }
        }
    }
}
