/*
 * Starts the explore screen under Robolectric with native graphics and checks the pager, the
 * action bar title and the drawer list. It then lays out and draws the whole window into a PNG
 * under target. The assertions run before drawing, so a failed check leaves no image behind.
 */
package best.of.youtube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.ui.activities.page.ExploreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.idle;

/** The app starts on the explore screen; also the README's start command (writes target/explore.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreStartTest {

    @Test
    public void startsWithFourPagesAndTheDrawer() throws Exception {
        TestSupport.reset();
        // setup() drives create, start and resume. idle() then runs the posted work, so the pager
        // and drawer adapters are filled before they are counted.
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        idle();

        assertTrue(activity.getApplication() instanceof BoYTApplication);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());

        View root = activity.getWindow().getDecorView();
        DrawerLayout drawerLayout = find(root, DrawerLayout.class);
        assertNotNull(drawerLayout);
        // The drawer's panel is the layout's second child; the first child holds the main content.
        RecyclerView drawerList = find(drawerLayout.getChildAt(1), RecyclerView.class);
        // header, seven entries and two dividers
        assertEquals(10, drawerList.getAdapter().getItemCount());

        // Without an exact measure and layout the decor view would have zero size and draw
        // nothing; 480 by 800 matches the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream throws and the test fails after
        // all the checks have passed.
        try (FileOutputStream out = new FileOutputStream(new File("target", "explore.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
