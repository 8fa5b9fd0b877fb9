/*
 * Robolectric tests of the discover screen's category tabs, each starting MainActivity against
 * BackendServer and polling with Waits until the tab RecyclerView shows the expected names. The
 * three cases cover categories fetched from the backend, categories read from the database when
 * the backend is stopped, and the error view whose retry loads the categories once the backend is
 * back. The backend is static and shared, so the @Before and @After methods keep it running
 * between tests.
 */
package org.bridalor.cityfun.ui.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.ui.activities.MainActivity;
import org.bridalor.cityfun.widgets.MultiStateView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * BackendServer.start() returns at once when the server is already up, so calling it before
     * every test costs nothing.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /**
     * The stored-categories test ends with the server stopped, so it is started again here and
     * later tests find it up.
     */
    @After
    public void restartBackend() {
        BackendServer.start();
    }

    /**
     * Only children that are laid out are read, so the size reflects the tabs actually on screen,
     * not the adapter's count.
     */
    private static List<String> tabs(MainActivity activity) {
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.recycler_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.addAll(Waits.texts(tabs.getChildAt(i)));
        }
        return names;
    }

    @Test
    public void showsSubscribedCategoriesFromTheBackendAfterTheRecommendedTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for three categories in the database and four pager pages, the recommended page
        // plus one per category, before the tabs are checked.
        Waits.until("the backend's categories", () -> DBHelper.getCategoryManager().selectOrderedCategorys().size() == 3
                && ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount() == 4);
        // The tabs are laid out after the pager is filled, so they get their own wait.
        Waits.until("the tabs", () -> tabs(activity).size() == 4);
        // The recommended tab comes first, and the categories follow in the order the backend
        // lists them, which BackendServer sorts by pos, largest first.
        assertEquals("[精选推荐, 本地, 美食, 出行]", tabs(activity).toString());
    }

    @Test
    public void showsStoredCategoriesWhenTheBackendCannotBeReached() {
        // One category is stored before the activity starts, so the screen has something to fall
        // back to once the request fails.
        Category food = new Category();
        food.setCid("2");
        food.setName("美食");
        food.setPos(4);
        List<Category> stored = new ArrayList<>();
        stored.add(food);
        DBHelper.getCategoryManager().orderCategorys(stored);
        // The server is stopped only after the database is seeded, so the activity's request fails
        // and only the stored list can fill the tabs.
        BackendServer.stop();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two tabs: the recommended one plus the single stored category.
        Waits.until("the stored tabs", () -> tabs(activity).size() == 2);
        assertEquals("[精选推荐, 美食]", tabs(activity).toString());
    }

    @Test
    public void showsTheErrorViewWithNothingStoredAndRetryLoadsTheCategories() {
        BackendServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiStateView root = (MultiStateView) activity.findViewById(R.id.discover_root);
        // The test treats view state 1 as the error view; getView(1) below is that same view.
        Waits.until("the error view", () -> root.getViewState() == 1);
        Waits.tapGuardLapses();

        // The server must be up before the retry click, or the retry would fail again.
        BackendServer.start();
        root.getView(1).findViewById(R.id.error_layout_msg).performClick();
        // State 0 is the content view; it must come back with all four tabs.
        Waits.until("the categories", () -> root.getViewState() == 0 && tabs(activity).size() == 4);
    }
}
