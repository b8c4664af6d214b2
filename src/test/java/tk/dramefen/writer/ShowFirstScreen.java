package tk.dramefen.writer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity under Robolectric over the real /sdcard/Writer, printing what its
 * first screen shows. Not in the default test run; chosen with -Dtest=ShowFirstScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFirstScreen {
    @Test
    public void show() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + Res.file_list.text_title.getText() + " ==");
        ListAdapter entries = Res.file_list.list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  " + ((java.io.File) entries.getItem(i)).getName());
        }
    }
}
