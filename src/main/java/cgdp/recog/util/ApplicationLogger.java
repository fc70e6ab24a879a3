/*
 * Each message gets a timestamp, a level and the class name. INFO goes to standard output and
 * other levels to standard error, and every message is also appended to the log file. A failed
 * file write is reported on standard error and is not thrown.
 */
package cgdp.recog.util;

import cgdp.recog.bean.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger of the program. Writes to the console and to Const.LOG_DIR/recog.log; at the first write
 * of a run a log grown past 1 MB is rotated to recog.log.1, recog.log.2, ... (at most 5 kept).
 */
public class ApplicationLogger {

    private static final String LOG_FILE_NAME = "recog.log";

    private static final long MAX_LOG_SIZE = 1024 * 1024;

    private static final int MAX_ROTATE = 5;

    /**
     * Shared by all loggers, so rotation is tried once per run, at the first message of any
     * logger.
     */
    private static boolean rotated = false;

    private String name;

    public ApplicationLogger(Class clazz) {
        this.name = clazz.getName();
    }

    public void info(String message) {
        log("INFO", message, null);
    }

    public void warn(String message) {
        log("WARN", message, null);
    }

    public void warn(String message, Throwable t) {
        log("WARN", message, t);
    }

    private void log(String level, String message, Throwable t) {
        String line = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + " " + level
                + " " + name + " - " + message;
        // The class lock orders the output of concurrent messages and guards the rotated flag.
        synchronized (ApplicationLogger.class) {
            if ("INFO".equals(level)) {
                System.out.println(line);
            } else {
                System.err.println(line);
                if (t != null) t.printStackTrace();
            }
            Writer out = null;
            try {
                File file = new File(Const.LOG_DIR + LOG_FILE_NAME);
                file.getParentFile().mkdirs();
                if (!rotated) {
                    // Set before rotating, so a rotation whose renames fail is not tried again in
                    // this run.
                    rotated = true;
                    rotate(file);
                }
                // Opened in append mode and closed after each message, so no stream stays open
                // between messages.
                out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                PrintWriter writer = new PrintWriter(out);
                writer.println(line);
                if (t != null) t.printStackTrace(writer);
                writer.flush();
            } catch (IOException e) {
                System.err.println("Fail to write log file. " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private static void rotate(File file) {
        // For example, a 2 MB log becomes recog.log.1 and a new log is started, while a 500 KB log
        // is kept and appended to.
        if (file.length() < MAX_LOG_SIZE) return;
        String path = file.getPath();
        // The oldest file is deleted first and the rest are renamed from the highest number down,
        // so .4 becomes .5 before .3 takes .4.
        new File(path + "." + MAX_ROTATE).delete();
        for (int i = MAX_ROTATE - 1; i >= 1; i--) {
            new File(path + "." + i).renameTo(new File(path + "." + (i + 1)));
        }
        file.renameTo(new File(path + ".1"));
    }
}
