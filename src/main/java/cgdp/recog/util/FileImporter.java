package cgdp.recog.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a UTF-8 text file line by line: lines starting with "#" go to parseHeaderLine, empty lines
 * are skipped, the others go to parseDataLine with a running data-line number from 0.
 */
public abstract class FileImporter {

    private static final String HEADER_PREFIX = "#";

    protected abstract String getFilepath();

    protected abstract void parseHeaderLine(String line);

    protected abstract void parseDataLine(int lineNo, String line);

    /**
     * Reads the whole file.
     *
     * @throws IOException when the file is missing or can't be read
     */
    public void execute() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                getFilepath()), "UTF-8"));
        try {
            // Only data lines are counted. Header and empty lines do not advance the number.
            int lineNo = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                // A header line is passed whole, with its "#". A line of only spaces is not empty,
                // so it goes to parseDataLine.
                if (line.startsWith(HEADER_PREFIX)) {
                    parseHeaderLine(line);
                } else if (line.length() != 0) {
                    parseDataLine(lineNo++, line);
                }
            }
        } finally {
            // The reader is closed even when a parse method throws.
            reader.close();
        }
    }
}
