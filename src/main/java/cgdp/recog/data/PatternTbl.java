/*
 * Loads the pattern colour pairs into one shared list when the class is first used, and
 * writePattern saves them back. A missing file gives an empty list. A read failure is logged
 * instead of thrown, which also leaves the list empty, because readLines fails before any line is
 * added.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of {@link PatternColor}. File {@code conf/pattern}: one line per pattern,
 * {@code #foreground<TAB>#background}.
 */
public class PatternTbl extends ArrayList {

	private static final ApplicationLogger logger = new ApplicationLogger(
			PatternTbl.class);

	private static final String FILEPATH = Const.CONF_DIR + "pattern";

	private static PatternTbl instance = new PatternTbl();

	private PatternTbl() {
		try {
			for (Iterator it = TblFile.readLines(FILEPATH).iterator(); it.hasNext();) {
				String[] fields = TblFile.split((String) it.next());
				// A line without a tab splits into one field and is skipped; any fields after the
				// second are ignored.
				if (fields.length < 2) {
					continue;
				}
				PatternColor patternColor = new PatternColor();
				patternColor.setForeground(ColorUtil.str2Color(fields[0].trim()));
				patternColor.setBackground(ColorUtil.str2Color(fields[1].trim()));
				add(patternColor);
			}
		} catch (IOException e) {
			logger.warn("Fail to read " + FILEPATH, e);
		}
	}

	public static PatternTbl getInstance() {
		return instance;
	}

	/**
	 * Overwrites the file with one line per entry in list order, so each pair keeps its position
	 * in the file.
	 */
	public void writePattern() throws IOException {
		List lines = new ArrayList();
		for (Iterator it = iterator(); it.hasNext();) {
			PatternColor patternColor = (PatternColor) it.next();
			lines.add(ColorUtil.color2Str(patternColor.getForeground()) + "\t"
					+ ColorUtil.color2Str(patternColor.getBackground()));
		}
		TblFile.writeLines(FILEPATH, lines);
	}
}
