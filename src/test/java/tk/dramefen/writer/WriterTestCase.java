/*
 * Base for the Robolectric tests. Before each test it clears ROOT and resets static flags; then it
 * offers helpers that start MainActivity and act on it as a user would. Each acting helper ends
 * with idle(), so work posted to the main looper is done before a test checks anything. Rows are
 * read from a measured and laid-out ListView, and tap and longPress use them to find a row by its
 * text.
 */
package tk.dramefen.writer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity over a cleared /sdcard/Writer and works it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class WriterTestCase {
    /**
     * The path comes from MainActivity, so the tests write into the same folder the app lists.
     */
    protected static final File ROOT = new File(MainActivity.ROOT);
    protected MainActivity activity;

    @Before
    public void clearState() {
        FileHelper.deleteAllFile(ROOT);
        // Static fields outlive a single activity, so they are reset here so that one test's state
        // cannot carry into the next.
        Res.file_list.state = 0;
        Res.lastState = 0;
        Res.editor.reading = false;
        Res.editor.exit = false;
        Res.menu_manager_project.delete = false;
        Res.menu_manager_class.delete = false;
        Res.menu_manager_chapter.delete = false;
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void click(int id) {
        click(findInWindows(id));
    }

    // Finds a view in the activity or in any floating window, shown or not.
    protected View findInWindows(int id) {
        // The first root holding the id wins, so ids must be unique across these views. An id
        // found in none of them fails the test.
        View[] roots = {Res.file_list.this_view, Res.editor.this_view, Res.setting.this_window,
                Res.menu.this_window.getView(), Res.menu_new_project.this_window.getView(),
                Res.menu_manager_project.this_window.getView(), Res.menu_new_class.this_window.getView(),
                Res.menu_manager_class.this_window.getView(), Res.menu_new_chapter.this_window.getView(),
                Res.menu_manager_chapter.this_window.getView()};
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no view " + id);
    }

    protected static boolean shown(FloatView window) {
        // A FloatView's view is attached only between show, which adds it to the WindowManager,
        // and hide.
        return window.getView().isAttachedToWindow();
    }

    // What the activity shows now: the file list or the editor.
    protected View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static String title() {
        return Res.file_list.text_title.getText().toString();
    }

    protected static List<String> rows() {
        ListView list = Res.file_list.list;
        // Without measure and layout the ListView creates no child rows. 480 by 2000 px gives room
        // for the short lists used here; only rows that fit get children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's root view is cast to TextView, so the row layout must be a TextView.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    protected void tap(String name) {
        // The child index equals the adapter position because the list is never scrolled; a name
        // that is not shown gives -1.
        int position = rows().indexOf(name);
        Res.file_list.list.performItemClick(Res.file_list.list.getChildAt(position), position, position);
        idle();
    }

    protected void longPress(String name) {
        Res.file_list.list.getChildAt(rows().indexOf(name)).performLongClick();
        idle();
    }

    protected static String toast() {
        // Only the latest toast is read, so tests reset ShadowToast when an earlier toast could
        // have the same text.
        return ShadowToast.getTextOfLatestToast();
    }
}
