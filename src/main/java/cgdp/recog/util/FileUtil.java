package cgdp.recog.util;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers. Text files are read and written as UTF-8.
 */
public class FileUtil {

    public static final String LINE_SEPARETOR = System.getProperty("line.separator");

    private static final String ENCODING = "UTF-8";

    private FileUtil() {
    }

    /**
     * Writes the text to the file, replacing it; missing parent directories are created.
     */
    public static void outputFile(String text, File file) throws IOException {
        // The absolute path gives a bare file name a parent directory that can be created.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        // Opening without append truncates an existing file.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), ENCODING);
        try {
            writer.write(text);
        } finally {
            // Closing flushes the encoder's output. It runs even when the write fails.
            writer.close();
        }
    }

    public static void outputFile(String text, String filepath) throws IOException {
        outputFile(text, new File(filepath));
    }

    /**
     * @return the whole content of the file
     */
    public static String readFile(File file) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), ENCODING);
        try {
            StringBuffer sb = new StringBuffer();
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    public static String readFile(String filepath) throws IOException {
        return readFile(new File(filepath));
    }

    /**
     * Copies a file. An existing destination is kept unless overwrite is true.
     */
    public static void copy(String srcPath, String destPath, boolean overwrite) throws IOException {
        File dest = new File(destPath);
        // An existing destination is left as it is, and the call returns without error.
        if (dest.exists() && !overwrite) return;
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        InputStream in = new FileInputStream(srcPath);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // Both streams close, output first, even when a read or write throws.
            in.close();
        }
    }

    /**
     * Creates the directory and its missing parents.
     */
    public static boolean createDirectory(String dirpath) {
        File dir = new File(dirpath);
        // This returns true for a directory that already exists. It returns false when mkdirs
        // fails, for example when a plain file has that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a directory with all its content.
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a non-empty directory cannot be deleted. Only the top deletion's result is
        // returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(children[i]);
            }
        }
        return file.delete();
    }

    /**
     * Adds the extension (e.g. ".dclst") unless the path already ends with it.
     */
    public static String addExtension(String path, String extension) {
        // The comparison ignores case, so "a.PNG" with ".png" is returned unchanged.
        if (path.toLowerCase().endsWith(extension.toLowerCase())) return path;
        return path + extension;
    }

    /**
     * @return the name without its last extension
     */
    public static String removeExtension(String name) {
        int index = name.lastIndexOf('.');
        // Requiring index > 0 keeps a name like ".profile" whole. "a.tar.gz" gives "a.tar".
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * @return the size as "number unit", e.g. "900 B", "12 K", "30 M"
     */
    public static String getDisplayFileSize(File file) {
        long size = file.length();
        String[] units = {"B", "K", "M", "G"};
        int i = 0;
        // Each step divides with rounding down, so 1,536 bytes gives "1 K". Sizes past G stay in
        // G.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("#,##0").format(size) + " " + units[i];
    }

    /**
     * @return the last modification time as "yyyy/MM/dd HH:mm:ss"
     */
    public static String getLastUpdateDate(File file) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified()));
    }

    /**
     * @return true when the file does not exist or the user agrees to overwrite it
     */
    public static boolean validateOverwrite(Component parent, String filepath) {
        File file = new File(filepath);
        // The dialog is shown only when the file exists.
        return !file.exists() || MessageManager.showConfirmOverwriteMessage(parent, file.getName());
    }
}
