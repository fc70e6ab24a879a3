/*
 * Keeps the species groups in one shared instance, loaded from the file when the class is first
 * used. init reloads them, and write saves the groups currently returned by getSpGroups. A read
 * failure in the constructor is logged and leaves the empty SpGroups created by the field
 * initializer.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The species groups. File {@code conf/sp_group}: one line per group,
 * {@code groupName<TAB>code1,code2,...}.
 */
public class SpGroupTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(
			SpGroupTbl.class);

	private static final String FILEPATH = Const.CONF_DIR + "sp_group";

	private static SpGroupTbl instance = new SpGroupTbl();

	private SpGroups spGroups = new SpGroups();

	private SpGroupTbl() {
		try {
			init();
		} catch (IOException e) {
			logger.warn("Fail to read " + FILEPATH, e);
		}
	}

	public static SpGroupTbl getInstance() {
		return instance;
	}

	public SpGroups getSpGroups() {
		return spGroups;
	}

	/** Reads the saved groups again, dropping the current ones. */
	public void init() throws IOException {
		// The groups are built in a local object and assigned only at the end, so a read error
		// part way leaves the current groups untouched.
		SpGroups groups = new SpGroups();
		for (Iterator it = TblFile.readLines(FILEPATH).iterator(); it.hasNext();) {
			String[] fields = TblFile.split((String) it.next());
			Map spMap = new LinkedHashMap();
			// Codes are trimmed, blank ones dropped, and a repeated code kept once at its first
			// position: "g1\tabc, ,xyz,abc" gives abc, xyz. A line with no tab becomes a group
			// without species.
			if (fields.length > 1) {
				String[] codes = fields[1].split(",");
				for (int i = 0; i < codes.length; i++) {
					if (codes[i].trim().length() > 0) {
						spMap.put(codes[i].trim(), codes[i].trim());
					}
				}
			}
			// The group name is used as read, without trimming.
			groups.createNewSpGroup(fields[0], spMap);
		}
		spGroups = groups;
	}

	public void write() throws IOException {
		List lines = new ArrayList();
		for (Iterator it = spGroups.getSpGroupList().iterator(); it.hasNext();) {
			SpGroup spGroup = (SpGroup) it.next();
			// The tab is written even for a group without species; init reads "name\t" back as a
			// group with an empty map.
			StringBuffer sb = new StringBuffer(spGroup.getName()).append('\t');
			for (Iterator sp = spGroup.getSpList().iterator(); sp.hasNext();) {
				sb.append(sp.next());
				if (sp.hasNext()) {
					sb.append(',');
				}
			}
			lines.add(sb.toString());
		}
		TblFile.writeLines(FILEPATH, lines);
	}
}
