/*
 * Drives the chapter editor through the same screens a user sees, over real files under ROOT. Each
 * test builds its folders, starts MainActivity through WriterTestCase, then acts by taps, clicks
 * and an input connection, idling the main looper so posted work is done before the assertions.
 * Covered are opening a chapter, saving and renaming it, the line space added on typed newlines,
 * the settings window's preview, storing settings in the "setting" SharedPreferences, and the
 * two-press exit.
 */
package tk.dramefen.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import org.junit.Test;

import java.io.File;

public class EditorTest extends WriterTestCase {
    /**
     * Holds non-ASCII text and ends in a newline, so the equality checks show that reading keeps
     * both the characters and the line ends unchanged.
     */
    private static final String TEXT = "第一章 开始\nThe second line.\n";
    /**
     * Three levels under ROOT: project P, class folder Part and chapter One.txt, reached by
     * tapping each level in turn.
     */
    private final File chapter = new File(ROOT, "P/Part/One.txt");

    // Starts the app and opens One.txt from the list, as a user does.
    private void openChapter() throws Exception {
        chapter.getParentFile().mkdirs();
        FileHelper.writeString(chapter, TEXT);
        start();
        tap("P");
        tap("Part");
        tap("One.txt");
        // The read's result arrives later, so this polls up to 200 times at 10 ms (about two
        // seconds), idling each time, until state reaches 3. It returns quietly if that never
        // happens and leaves the assertions to catch it.
        for (int i = 0; i < 200 && Res.file_list.state != 3; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    // Taps a row and waits until the chapter read has queued its result, without handling it.
    private static void tapAndAwaitRead(String name) throws InterruptedException {
        // Unlike tap, no idle follows the click, so the result message stays queued and the next
        // tap lands while the read is still pending.
        int position = rows().indexOf(name);
        Res.file_list.list.performItemClick(Res.file_list.list.getChildAt(position), position, position);
        // Waits up to about two seconds for the handler to hold a message whose what is 2 or -3,
        // without handling it.
        for (int i = 0; i < 200 && !MainActivity.handler.hasMessages(2) && !MainActivity.handler.hasMessages(-3); i++) {
            Thread.sleep(10);
        }
    }

    private static void type(String text) {
        // Moves the cursor to the end so that the commit appends. One commit of several characters
        // is how typedNewline tells a paste from typing.
        Res.editor.text.setSelection(Res.editor.text.length());
        Res.editor.text.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    // Touches a slider at three quarters of its width and lets go.
    private static void press(SeekBar bar) {
        long now = SystemClock.uptimeMillis();
        // Three quarters across and halfway down: for a bar laid out at 400 by 40 px, the touch
        // lands at (300, 20).
        float x = bar.getWidth() * 0.75f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int background(View view) {
        // The cast means the checked views must have a plain colour background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void tappedChapterOpensInEditor() throws Exception {
        openChapter();
        // content() is the activity's root child, so assertSame shows that the editor has replaced
        // the file list; the title is the file name without .txt.
        assertSame(Res.editor.this_view, content());
        assertEquals("One", Res.editor.name.getText().toString());
        assertEquals(TEXT, Res.editor.text.getText().toString());
    }

    @Test
    public void tapDuringOrAfterFailedReadOpensTheChapterRead() throws Exception {
        // Gone.txt exists while the list is built, so it gets a row. It is then deleted before the
        // tap, so its read fails.
        new File(ROOT, "P/Part").mkdirs();
        FileHelper.writeString(new File(ROOT, "P/Part/A.txt"), "text of A");
        FileHelper.writeString(new File(ROOT, "P/Part/B.txt"), "text of B");
        new File(ROOT, "P/Part/Gone.txt").createNewFile();
        start();
        tap("P");
        tap("Part");
        new File(ROOT, "P/Part/Gone.txt").delete();
        tapAndAwaitRead("Gone.txt");
        idle();
        // idle() handles the failure message, which raises the read-failed toast.
        assertEquals(activity.getString(R.string.err_file_read_failed), toast());

        // A's read is left queued while B is tapped. The test expects A to open, so a tap made
        // while a read is pending must not start B.
        tapAndAwaitRead("A.txt");
        tap("B.txt");
        assertSame(Res.editor.this_view, content());
        assertEquals("A", Res.editor.name.getText().toString());
        assertEquals("text of A", Res.editor.text.getText().toString());
    }

    @Test
    public void saveUnderAnotherChaptersTitleGivesToastAndKeepsBoth() throws Exception {
        File other = new File(ROOT, "P/Part/Two.txt");
        other.getParentFile().mkdirs();
        FileHelper.writeString(other, "other");
        openChapter();
        // Two.txt already exists, so this save must give the file-exists toast and write neither
        // file.
        Res.editor.name.setText("Two");
        Res.editor.text.setText("changed");
        click(R.id.editor_save);
        assertEquals(activity.getString(R.string.err_file_existed), toast());
        assertEquals("other", FileHelper.readString(other));
        assertEquals(TEXT, FileHelper.readString(chapter));
    }

    @Test
    public void saveWritesTextAndRenamesOnNewTitle() throws Exception {
        openChapter();
        Res.editor.text.setText("new text\nline");
        click(R.id.editor_save);
        assertEquals("new text\nline", FileHelper.readString(chapter));
        assertEquals(activity.getString(R.string.save_success), toast());

        // A changed title makes the save write the text to Two.txt and remove One.txt.
        Res.editor.name.setText("Two");
        Res.editor.text.setText("renamed");
        click(R.id.editor_save);
        assertFalse(chapter.exists());
        assertEquals("renamed", FileHelper.readString(new File(ROOT, "P/Part/Two.txt")));
    }

    @Test
    public void typedNewlineGetsLineSpaceButPasteDoesNot() throws Exception {
        openChapter();
        Res.editor.text.setText("ab");
        // A typed newline gets the line space (eight spaces by default) added after it; committing
        // "x\ny" at once adds nothing after its newline.
        type("\n");
        assertEquals("ab\n        ", Res.editor.text.getText().toString());
        type("x\ny");
        assertEquals("ab\n        x\ny", Res.editor.text.getText().toString());
    }

    @Test
    public void exitEditorShowsOnlyFromEditor() throws Exception {
        openChapter();
        click(R.id.editor_menu);
        // Opened from the editor, the settings window shows its exit button. Reached from the file
        // list's side menu, the button is GONE.
        assertTrue(shown(Res.menu.setting_window));
        assertEquals(View.VISIBLE, Res.setting.exit_editor.getVisibility());
        click(R.id.menusetting_cancel);
        assertFalse(shown(Res.menu.setting_window));

        click(R.id.filelist_button_menu);
        click(R.id.menu_setting);
        assertTrue(shown(Res.menu.setting_window));
        assertEquals(View.GONE, Res.setting.exit_editor.getVisibility());
    }

    @Test
    public void slidersAndLineSpaceUpdatePreview() {
        start();
        click(R.id.filelist_button_menu);
        click(R.id.menu_setting);
        // Each slider sets one colour channel and the untouched channels keep their start values,
        // so 200 on text red gives rgb(200, 0, 80) and 10 on background green gives rgb(255, 10,
        // 255).
        Res.setting.text_r.setProgress(200);
        assertEquals(Color.rgb(200, 0, 80), Res.setting.preview_text.getCurrentTextColor());
        Res.setting.bg_g.setProgress(10);
        assertEquals(Color.rgb(255, 10, 255), background(Res.setting.bg));

        float size = Res.setting.preview_text.getTextSize();
        // press moves both sliders above their start, so the preview text grows, the left padding
        // equals the offset, and both number labels show the slider values.
        press(Res.setting.text_size);
        press(Res.setting.text_offset);
        assertEquals(String.valueOf(Res.setting.text_size.getProgress()), Res.setting.text_size_num.getText().toString());
        assertTrue(Res.setting.preview_text.getTextSize() > size);
        assertEquals(Res.setting.text_offset.getProgress(), Res.setting.preview_text.getPaddingLeft());
        assertEquals(Res.setting.text_offset.getProgress() + "", Res.setting.text_offset_num.getText().toString());

        // The line space follows each newline of raw_text in the preview: "a\nb" with "--"
        // previews as "a\n--b".
        Res.setting.line_space.setText("--");
        assertEquals(Res.setting.raw_text.replace("\n", "\n--"), Res.setting.preview_text.getText().toString());
    }

    @Test
    public void confirmStoresAndAppliesCancelRestores() throws Exception {
        openChapter();
        click(R.id.editor_menu);
        Res.setting.text_g.setProgress(120);
        Res.setting.bg_b.setProgress(30);
        Res.setting.text_size.setProgress(20);
        Res.setting.line_space.setText("  ");
        // Confirm stores each value under its own key and applies it to the editor. The test reads
        // back two of the keys, checks the editor's colours, and types a newline to see the new
        // two-space line space.
        click(R.id.menusetting_confire);
        SharedPreferences stored = activity.getSharedPreferences("setting", 0);
        assertEquals(120, stored.getInt("text_g", -1));
        assertEquals("  ", stored.getString("line_space", null));
        assertEquals(Color.rgb(0, 120, 80), Res.editor.text.getCurrentTextColor());
        assertEquals(Color.rgb(255, 255, 30), background(Res.editor.bg));
        type("\n");
        assertTrue(Res.editor.text.getText().toString().endsWith("\n  "));

        click(R.id.editor_menu);
        Res.setting.text_g.setProgress(7);
        click(R.id.menusetting_cancel);
        // Cancel drops the 7 and restores the stored 120, with the preview colour following it.
        assertEquals(120, Res.setting.text_g.getProgress());
        assertEquals(Color.rgb(0, 120, 80), Res.setting.preview_text.getCurrentTextColor());

        // A fresh activity must load colour, text size 20 and the line space from
        // SharedPreferences.
        start();
        assertEquals(Color.rgb(0, 120, 80), Res.editor.text.getCurrentTextColor());
        assertEquals(20, Res.setting.text_size.getProgress());
        assertEquals("  ", Res.editor.line_space);
    }

    @Test
    public void exitEditorNeedsTwoPressesAndReturnsToFolder() throws Exception {
        openChapter();
        click(R.id.editor_menu);
        // The first press only toasts exit_confire and keeps the editor. The second returns to the
        // file list at the chapter's folder Part, with state 2.
        click(R.id.menusetting_exit_editor);
        assertEquals(activity.getString(R.string.exit_confire), toast());
        assertSame(Res.editor.this_view, content());
        click(R.id.menusetting_exit_editor);
        assertSame(Res.file_list.this_view, content());
        assertEquals("Part", title());
        assertEquals(2, Res.file_list.state);
    }
}
