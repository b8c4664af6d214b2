/*
 * Checks the first screen for three states of ROOT. Folders are listed before files, each sorted
 * by name. A missing folder is created. When ROOT is a plain file, the list is empty and the title
 * is still Writer.
 */
package tk.dramefen.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StartTest extends WriterTestCase {
    @Test
    public void startShowsWriterFolderWithFoldersFirst() throws Exception {
        ROOT.mkdirs();
        new File(ROOT, "b.txt").createNewFile();
        new File(ROOT, "c").mkdir();
        new File(ROOT, "a").mkdir();
        start();
        assertEquals("Writer", title());
        // a and c are folders, so they come before b.txt, even though b sorts before c by name.
        assertEquals(Arrays.asList("a", "c", "b.txt"), rows());
        assertSame(Res.file_list.this_view, content());
    }

    @Test
    public void startMakesMissingWriterFolder() {
        start();
        assertTrue(ROOT.isDirectory());
        assertEquals(Arrays.asList(), rows());
    }

    @Test
    public void startWithUnlistableWriterFolderShowsEmptyList() throws Exception {
        // A plain file cannot be listed, so the test expects an empty list rather than a crash.
        ROOT.createNewFile();
        start();
        assertEquals("Writer", title());
        assertEquals(Arrays.asList(), rows());
        ROOT.delete();
    }
}
