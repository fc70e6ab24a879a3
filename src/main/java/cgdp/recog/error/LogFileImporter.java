package cgdp.recog.error;

import cgdp.recog.util.FileImporter;

import java.util.Stack;

/**
 * Reads a log file into a stack of its lines, the last line on top.
 */
public class LogFileImporter extends FileImporter {

    private String filepath;

    private Stack logStack = new Stack();

    public LogFileImporter(String filepath) {
        this.filepath = filepath;
    }

    protected String getFilepath() {
        return filepath;
    }

    /**
     * Header lines are pushed like data lines, so they also end up in the report.
     */
    protected void parseHeaderLine(String line) {
        logStack.push(line);
    }

    protected void parseDataLine(int lineNo, String line) {
        logStack.push(line);
    }

    public Stack getLogStack() {
        return logStack;
    }
}
