package cgdp.recog.option;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the program's settings ({@link OptionValues}). They are read from
 * <code>Const.CONF_DIR/option</code> at the first use and written back by {@link #writeOption()}.
 * The file is UTF-8 text: a header line <code>key\tvalue</code>, then one key and value a line.
 */
public class OptionTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(OptionTbl.class);

	private static final String HEADER = "key\tvalue";

	private static OptionTbl instance;

	private OptionValues optionValues = new OptionValues();

	private OptionTbl() {
	}

	/**
	 * Synchronized so that only one instance is built and the file is read once.
	 */
	public static synchronized OptionTbl getInstance() {
		if (instance == null) {
			instance = new OptionTbl();
			try {
				// When the read fails, the values read before the failure stay, and every other
				// key keeps its default.
				instance.readOption();
			} catch (IOException e) {
				// The defaults stay in force.
				logger.warn("Fail to read options. " + getFilepath(), e);
			}
		}
		return instance;
	}

	static String getFilepath() {
		return Const.CONF_DIR + "option";
	}

	public OptionValues getOptionValues() {
		return optionValues;
	}

	/**
	 * A missing file leaves every value at its default.
	 */
	private void readOption() throws IOException {
		File file = new File(getFilepath());
		if (!file.isFile()) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			// The first line is the header and is skipped without being checked.
			String line = reader.readLine();
			while ((line = reader.readLine()) != null) {
				int tab = line.indexOf('\t');
				// Lines without a tab, or with an empty key, are ignored. The value is everything
				// after the first tab, so it may contain further tabs.
				if (tab > 0) {
					optionValues.set(line.substring(0, tab), line.substring(tab + 1));
				}
			}
		} finally {
			reader.close();
		}
	}

	public synchronized void writeOption() throws IOException {
		File file = new File(getFilepath());
		// Creates the configuration folder on the first save.
		file.getParentFile().mkdirs();
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			writer.print(HEADER + "\n");
			// The values are held in a TreeMap, so the file lists keys in sorted order.
			for (Iterator it = optionValues.getValues().entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() != null) {
					writer.print(entry.getKey() + "\t" + entry.getValue() + "\n");
				}
			}
		} finally {
			writer.close();
		}
		// PrintWriter does not throw on write errors, so a failed write is caught only through
		// checkError.
		if (writer.checkError()) {
			throw new IOException("Fail to write " + file);
		}
	}
}
