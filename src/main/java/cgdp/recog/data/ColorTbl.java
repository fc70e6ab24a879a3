/*
 * Singleton map from organism code to colour text, filled once from the conf file when the class
 * loads. getColor parses the stored text into a Color on each call. writeColor writes the map back
 * in the same tab format that the constructor reads.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Colours of organisms: organism code -> "#rrggbb". File {@code conf/color}: one line per
 * organism, {@code organismCode<TAB>#rrggbb}.
 */
public class ColorTbl extends TreeMap {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ColorTbl.class);

	/** Colour of an organism without an entry. */
	public static final Color DEFAULT_COLOR = new Color(230, 230, 230);

	private static final String FILEPATH = Const.CONF_DIR + "color";

	private static ColorTbl instance = new ColorTbl();

	private ColorTbl() {
		try {
			for (Iterator it = TblFile.readLines(FILEPATH).iterator(); it.hasNext();) {
				String[] fields = TblFile.split((String) it.next());
				// Lines with fewer than two fields are skipped. A repeated organism code keeps its
				// last value.
				if (fields.length >= 2) {
					put(fields[0], fields[1].trim());
				}
			}
		} catch (IOException e) {
			// If the read fails, the table stays empty or partly filled, and every missing
			// organism gets DEFAULT_COLOR.
			logger.warn("Fail to read " + FILEPATH, e);
		}
	}

	public static ColorTbl getInstance() {
		return instance;
	}

	public Color getColor(String organismCode) {
		String color = (String) get(organismCode);
		return color == null ? DEFAULT_COLOR : ColorUtil.str2Color(color);
	}

	public void writeColor() throws IOException {
		List lines = new ArrayList();
		// Being a TreeMap, the lines come out sorted by organism code.
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			lines.add(entry.getKey() + "\t" + entry.getValue());
		}
		TblFile.writeLines(FILEPATH, lines);
	}
}
