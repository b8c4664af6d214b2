package tk.dramefen.writer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Reads and writes whole files as UTF-8 text, and deletes folders with all under them.
public class FileHelper {
    // Writes the text in place of what the file held.
    public static void writeString(File file, String string) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(string.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    // Gives back the file's text exactly as it stands.
    public static String readString(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void deleteAllFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        file.delete();
    }
}
