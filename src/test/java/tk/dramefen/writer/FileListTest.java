/*
 * Exercises the file list's add, manage, delete and browse flows on real folders under ROOT. What
 * add makes depends on the level shown: at the top a project folder with a .info file, inside a
 * project a class folder, inside a class a chapter .txt file, each through its own floating
 * window. Long-pressing a row opens the matching manage window, which renames, deletes after a
 * double press, or reports errors as toasts. The last tests check the back key, the side menu, and
 * the floating window's placement, drag and outside touch.
 */
package tk.dramefen.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class FileListTest extends WriterTestCase {

    /**
     * Only valid at the top level, where the add button opens the new-project window.
     */
    private void newProject(String name, String author) {
        click(R.id.filelist_button_add);
        Res.menu_new_project.name.setText(name);
        Res.menu_new_project.author.setText(author);
        click(R.id.menuaddproject_confire);
    }

    private void back() {
        // Sends only a key-down for BACK. The tests expect it to go up one folder, or to finish
        // the activity at the top.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void addMakesProjectClassAndChapterAndListsThem() throws Exception {
        start();
        newProject("My Novel", "Ann Lee");
        File project = new File(ROOT, "My Novel");
        // Spaces are dropped from each value and one space is appended, so "My Novel" by "Ann Lee"
        // is stored as "$title=MyNovel \n$author=AnnLee ". The folder keeps the typed name with
        // its space.
        assertEquals("$title=MyNovel \n$author=AnnLee ", FileHelper.readString(new File(project, ".info")));
        assertEquals(Arrays.asList("My Novel"), rows());
        assertFalse(shown(Res.menu_new_project.this_window));
        // Confirming closes the window and clears its fields for the next use.
        assertEquals("", Res.menu_new_project.name.getText().toString());

        tap("My Novel");
        click(R.id.filelist_button_add);
        assertTrue(shown(Res.menu_new_class.this_window));
        Res.menu_new_class.name.setText("Part 1");
        click(R.id.menuaddclass_confire);
        assertTrue(new File(project, "Part 1").isDirectory());
        // Folders sort before files, so Part 1 is listed ahead of .info.
        assertEquals(Arrays.asList("Part 1", ".info"), rows());

        tap("Part 1");
        click(R.id.filelist_button_add);
        Res.menu_new_chapter.name.setText("a.b");
        click(R.id.menuaddchapter_confire);
        // The dot in the chapter name is expected to come out as ?, so "a.b" is stored as a?b.txt.
        assertTrue(new File(project, "Part 1/a?b.txt").isFile());
        assertEquals(Arrays.asList("a?b.txt"), rows());
    }

    @Test
    public void addWithExistingNameGivesFileExistsToastAndMakesNothing() throws Exception {
        // The existing Old/Part/One.txt makes each of the three adds below collide with a taken
        // name.
        new File(ROOT, "Old/Part/One.txt").getParentFile().mkdirs();
        FileHelper.writeString(new File(ROOT, "Old/Part/One.txt"), "kept");
        start();
        String existed = activity.getString(R.string.err_file_existed);
        newProject("Old", "Ann");
        assertEquals(existed, toast());
        // The collision must stop the add before anything is written, so no .info appears in the
        // existing folder.
        assertFalse(new File(ROOT, "Old/.info").exists());

        tap("Old");
        // Clears earlier toasts so the next assertion sees the toast raised by this add.
        ShadowToast.reset();
        click(R.id.filelist_button_add);
        Res.menu_new_class.name.setText("Part");
        click(R.id.menuaddclass_confire);
        assertEquals(existed, toast());

        tap("Part");
        ShadowToast.reset();
        click(R.id.filelist_button_add);
        Res.menu_new_chapter.name.setText("One");
        click(R.id.menuaddchapter_confire);
        assertEquals(existed, toast());
        assertEquals("kept", FileHelper.readString(new File(ROOT, "Old/Part/One.txt")));
    }

    @Test
    public void cancelClearsAndClosesNewProjectDialog() {
        start();
        click(R.id.filelist_button_add);
        Res.menu_new_project.name.setText("Draft");
        click(R.id.menuaddproject_cancel);
        assertFalse(shown(Res.menu_new_project.this_window));
        assertEquals("", Res.menu_new_project.name.getText().toString());
        assertFalse(new File(ROOT, "Draft").exists());
    }

    @Test
    public void manageProjectFillsFromInfoAndRenames() throws Exception {
        start();
        newProject("Old", "Ann");
        longPress("Old");
        assertTrue(shown(Res.menu_manager_project.this_window));
        // The fields are filled from the .info values, which keep their trailing space.
        assertEquals("Old ", Res.menu_manager_project.name.getText().toString());
        assertEquals("Ann ", Res.menu_manager_project.author.getText().toString());
        Res.menu_manager_project.name.setText("New Name");
        click(R.id.menumanagerproject_confire);
        assertFalse(new File(ROOT, "Old").exists());
        // The new name goes through the same space dropping, so "New Name" becomes folder NewName.
        // Old is removed, and the author is written back as "Ann ".
        assertEquals("$title=NewName \n$author=Ann ", FileHelper.readString(new File(ROOT, "NewName/.info")));
        assertEquals(Arrays.asList("NewName"), rows());
        assertFalse(shown(Res.menu_manager_project.this_window));
    }

    @Test
    public void manageProjectErrorsGiveToastsAndChangeNothing() {
        new File(ROOT, "Bare").mkdirs();
        start();
        longPress("Bare");
        // Bare has no .info, so a long press gives the read-failed toast and opens no window.
        assertEquals(activity.getString(R.string.err_file_read_failed), toast());
        assertFalse(shown(Res.menu_manager_project.this_window));

        newProject("Old", "Ann");
        longPress("Old");
        Res.menu_manager_project.name.setText("");
        click(R.id.menumanagerproject_confire);
        // An empty name gives the data-error toast and leaves both the project and the list as
        // they were.
        assertEquals(activity.getString(R.string.err_data_error), toast());
        assertTrue(new File(ROOT, "Old/.info").exists());
        assertEquals(Arrays.asList("Bare", "Old"), rows());
    }

    @Test
    public void renameOntoTakenNameGivesToastAndKeepsBoth() throws Exception {
        start();
        newProject("A", "Ann");
        newProject("B", "Bob");
        longPress("A");
        Res.menu_manager_project.name.setText("B");
        click(R.id.menumanagerproject_confire);
        assertEquals(activity.getString(R.string.err_file_existed), toast());
        // Both .info files stay as they were after the refused rename. The next edit then shows
        // that changing only B's author still saves.
        assertEquals("$title=B \n$author=Bob ", FileHelper.readString(new File(ROOT, "B/.info")));
        assertEquals("$title=A \n$author=Ann ", FileHelper.readString(new File(ROOT, "A/.info")));
        longPress("B");
        Res.menu_manager_project.author.setText("Cy");
        click(R.id.menumanagerproject_confire);
        assertEquals("$title=B \n$author=Cy ", FileHelper.readString(new File(ROOT, "B/.info")));

        new File(ROOT, "A/Part").mkdirs();
        FileHelper.writeString(new File(ROOT, "A/Part/One.txt"), "one");
        FileHelper.writeString(new File(ROOT, "A/Part/Two.txt"), "two");
        tap("A");
        tap("Part");
        // Chapter renames are checked the same way, against the new name with .txt added.
        longPress("One.txt");
        Res.menu_manager_chapter.name.setText("Two");
        click(R.id.menumanagerchapter_confire);
        assertEquals(activity.getString(R.string.err_file_existed), toast());
        assertEquals("two", FileHelper.readString(new File(ROOT, "A/Part/Two.txt")));
        assertEquals("one", FileHelper.readString(new File(ROOT, "A/Part/One.txt")));
    }

    @Test
    public void manageClassAndChapterRenamesAndDeletes() throws Exception {
        new File(ROOT, "P/Part").mkdirs();
        new File(ROOT, "P/Part/One.txt").createNewFile();
        start();
        tap("P");
        longPress("Part");
        // The class window shows the folder name, while the chapter window shows the file name
        // without .txt.
        assertEquals("Part", Res.menu_manager_class.name.getText().toString());
        Res.menu_manager_class.name.setText("Act");
        click(R.id.menumanagerclass_confire);
        assertEquals(Arrays.asList("Act"), rows());

        tap("Act");
        longPress("One.txt");
        assertEquals("One", Res.menu_manager_chapter.name.getText().toString());
        Res.menu_manager_chapter.name.setText("Two");
        click(R.id.menumanagerchapter_confire);
        assertEquals(Arrays.asList("Two.txt"), rows());

        longPress("Two.txt");
        // An empty chapter name gives the data-error toast and renames nothing.
        Res.menu_manager_chapter.name.setText("");
        click(R.id.menumanagerchapter_confire);
        assertEquals(activity.getString(R.string.err_data_error), toast());
        assertEquals(Arrays.asList("Two.txt"), rows());

        longPress("Two.txt");
        // Two presses in a row fall within the confirmation time, so the chapter is deleted. The
        // class is then deleted the same way from its parent folder.
        click(R.id.menumanagerchapter_delete);
        click(R.id.menumanagerchapter_delete);
        assertEquals(Arrays.asList(), rows());
        // Back goes up from Act to P, so Act's row can be long-pressed.
        back();
        longPress("Act");
        click(R.id.menumanagerclass_delete);
        click(R.id.menumanagerclass_delete);
        assertEquals(Arrays.asList(), rows());
    }

    @Test
    public void deleteNeedsTwoPressesWithin500Ms() {
        start();
        newProject("P", "Ann");
        newProject("Q", "Ann");
        new File(ROOT, "P/Part").mkdirs();
        // Part inside P shows that delete removes a folder together with its contents.
        longPress("P");
        click(R.id.menumanagerproject_delete);
        assertEquals(activity.getString(R.string.delete_confire), toast());
        assertTrue(new File(ROOT, "P").exists());
        // 600 ms is past the 500 ms limit, so the next press starts over: it toasts again and
        // deletes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowToast.reset();
        click(R.id.menumanagerproject_delete);
        assertEquals(activity.getString(R.string.delete_confire), toast());
        assertTrue(new File(ROOT, "P").exists());
        // 400 ms is within the limit, so this press deletes P, leaves only Q in the list and
        // closes the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(R.id.menumanagerproject_delete);
        assertFalse(new File(ROOT, "P").exists());
        assertEquals(Arrays.asList("Q"), rows());
        assertFalse(shown(Res.menu_manager_project.this_window));
    }

    @Test
    public void outputAndCancelCloseManageProject() {
        start();
        newProject("P", "Ann");
        // Both output and cancel must close the window without touching the project.
        for (int button : new int[] {R.id.menumanagerproject_output, R.id.menumanagerproject_cancel}) {
            longPress("P");
            click(button);
            assertFalse(shown(Res.menu_manager_project.this_window));
        }
        assertTrue(new File(ROOT, "P/.info").exists());
    }

    @Test
    public void browseGoesDownByTapsAndUpByBack() throws Exception {
        new File(ROOT, "P/Part").mkdirs();
        new File(ROOT, "P/Part/One.txt").createNewFile();
        new File(ROOT, "loose.txt").createNewFile();
        start();
        // Tapping a file at the top level opens nothing, so the title stays Writer.
        tap("loose.txt");
        assertEquals("Writer", title());
        tap("P");
        assertEquals("P", title());
        assertEquals(Arrays.asList("Part"), rows());
        tap("Part");
        assertEquals(Arrays.asList("One.txt"), rows());
        back();
        assertEquals("P", title());
        back();
        assertEquals("Writer", title());
        assertFalse(activity.isFinishing());
        // Back at the top folder finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sideMenuOpensAboutAndExits() {
        start();
        click(R.id.filelist_button_menu);
        assertTrue(shown(Res.menu.this_window));
        click(R.id.menu_about);
        assertFalse(shown(Res.menu.this_window));
        assertTrue(shown(Res.menu.about_window));
        // Exactly one view in the about window shows about_text.
        ArrayList<View> about = new ArrayList<>();
        Res.menu.about_window.getView().findViewsWithText(about, activity.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, about.size());
        click(R.id.menu_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingWindowHidesOnOutsideTouchAndMovesByItsTitle() {
        start();
        click(R.id.filelist_button_add);
        View window = Res.menu_new_project.this_window.getView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The new-project window sits 32 px from the left and a sixth of the screen height down.
        // It is 64 px narrower than the screen and a third of its height tall.
        assertEquals(Arrays.asList(32, FloatView.scrHeight / 6, FloatView.scrWidth - 64, FloatView.scrHeight / 3),
                Arrays.asList(params.x, params.y, params.width, params.height));
        View title = window.findViewById(R.id.menuaddproject_title);
        long now = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Dragging the title from (10, 10) to (40, 70) moves the window by (30, 60): x goes from
        // 32 to 62, and y from scrHeight / 6 to scrHeight / 6 + 60.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 70, 0));
        params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Arrays.asList(62, FloatView.scrHeight / 6 + 60), Arrays.asList(params.x, params.y));

        // An ACTION_OUTSIDE touch delivered to the window hides it.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertFalse(shown(Res.menu_new_project.this_window));
    }
}
