package tk.dramefen.writer;

import java.io.File;
import java.util.Comparator;

// The file list's order: folders first, then files, each by name.
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareTo(b.getName());
    }
}
