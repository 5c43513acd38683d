/*
 * Hosts a swipeable set of pages with an icon tab bar, and lets subclasses supply the page list
 * and the fragment for each page. A subclass calls setupViewPager after its layout is set. That
 * call fills the shared pages list through loadPages and gives the pager an adapter that reads the
 * list on demand through getPage and getPages. It then builds one tab icon per page and links the
 * tab bar to the pager. The page change callbacks are registered on the pager but left empty, so
 * subclasses can override them.
 */
package best.of.youtube.ui.activities.page.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import best.of.youtube.R;
import best.of.youtube.ui.activities.base.BoYTActivity;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.List;

import libs.common.util.AppUtils;

public abstract class PageActivity extends BoYTActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Filled once by loadPages inside setupViewPager. It is null before that call, so getPage,
     * getPages and the adapter must not be used earlier.
     */
    private List<PageItem> pages;

    private ViewPager viewPager;
    private NavigationTabBar tabBar;

    //=============================================================================================
    // Init
    //=============================================================================================

    protected abstract void loadPages(List<PageItem> pages);

    protected abstract Fragment createFragment(PageItem item);

    /**
     * Must run after the content view is set, because both views are looked up by id. The list is
     * loaded before the adapter is attached because setting the adapter makes the pager read the
     * page count straight away.
     */
    protected void setupViewPager() {
        pages = new ArrayList<>();
        loadPages(pages);

        viewPager = findViewById(getPagerId());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        viewPager.addOnPageChangeListener(this);

        tabBar = findViewById(getTabsId());
        // The models come from the same pages list in the same order, so tab i matches pager page
        // i.
        tabBar.setModels(buildTabModels());
        tabBar.setViewPager(viewPager);
    }

    /**
     * Builds one model per page, in list order, from the page icon alone; page titles are not put
     * into the tab models.
     */
    private List<NavigationTabBar.Model> buildTabModels() {
        List<NavigationTabBar.Model> models = new ArrayList<>();

        for (PageItem item : pages) {
            models.add(
                    new NavigationTabBar.Model.Builder(item.getIcon(), 0).build()
            );
        }

        return models;
    }


    protected int getPagerId() {
        return R.id.pager;
    }

    protected int getTabsId() {
        return R.id.tabs;
    }

    /**
     * With a limit of 1, the pager keeps one page on each side of the current one alive. Override
     * this to keep more.
     */
    protected int getOffscreenPageLimit() {
        return 1;
    }

    //=============================================================================================
    // Getters
    //=============================================================================================

    protected PageItem getPage(int i) {
        // Passes straight through to the list, so an index outside 0 to size minus 1 throws.
        return pages.get(i);
    }

    protected List<PageItem> getPages() {
        return pages;
    }

    //=============================================================================================
    // Pages
    //=============================================================================================

    public class PageItem {
        /**
         * Stored as given and returned by getPosition. This class orders pages by their place in
         * the list, not by this value.
         */
        private int position;
        private String title;
        private GoogleMaterial.Icon icon;

        /**
         * Resolves the string resource once, at construction, and delegates to the String
         * constructor.
         */
        public PageItem(int position, @StringRes int title, GoogleMaterial.Icon icon) {
            this(position, AppUtils.ResourceUtils.getString(title), icon);
        }

        public PageItem(int position, String title, GoogleMaterial.Icon icon) {
            this.position = position;
            this.title = title;
            this.icon = icon;
        }

        public int getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Builds a new drawable on each call from the stored icon. It uses the enclosing activity
         * as context, which is why PageItem is an inner class tied to an activity instance.
         */
        public Drawable getIcon() {
            return new IconicsDrawable(PageActivity.this, icon).actionBar();
        }
    }


    /**
     * As a state pager adapter, it destroys the fragments of pages beyond the offscreen limit and
     * saves their state. createFragment is called again when those pages come back.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        private PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPages().size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(getPage(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPage(position).getTitle();
        }
    }

    //=============================================================================================
    // Callbacks
    //=============================================================================================


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
