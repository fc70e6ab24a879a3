/*
 * createConditionString and setParameter mirror each other. The writer pairs KEYS with a values
 * array by position and skips nulls; the reader dispatches on the key name. createCondition reads
 * the leading parameter lines of a file. It sends condition lines to setParameter and keeps the
 * species line aside, then uses the species list as the organisms when the header named none.
 */
package cgdp.recog.coregenome;

import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The condition header of a core genome file (.coaln): one "#KEY=value" line per item of the
 * condition, written before the lines of the server's result and read back from them.
 */
public class CoreGenomeServerAccessHelper {

    /**
     * The order must match the values array in createConditionString, position by position. A new
     * item needs a value at the same index and a branch in setParameter. isConditionLine also uses
     * this list to recognise header lines.
     */
    private static final String[] KEYS = { "DOMCLUST_ID", "CLUSTER_VIEW_ID", "DOMCLUST_NAME",
            "CONS_RATIO", "NBR_CONS_RATIO", "NBR_WIN", "MIN_SPCOV", "SPCOV_REG_CUT", "SPCOV_SPRATIO",
            "MIN_CLUSTCNT", "OTHER_OPTIONS", "SP_GROUP", "ORGANISMS", "REFERENCE", "VIEW_ORGANISMS",
            "START_INDEX", "LABEL_TYPE", "NAME_TYPE", "ADD_STRAIN" };

    private CoreGenomeServerAccessHelper() {
    }

    /**
     * @return the header lines of the condition, each ended by a line separator
     */
    public static String createConditionString(CoreGenomeAlignmentCondition c) {
        // Numbers and the flag are boxed so one loop can write every item with toString, and
        // parseDouble, parseInt and Boolean.valueOf read those forms back. An item is null, and so
        // left out, when the species group is not in use, when a list is missing or when there is
        // no reference organism.
        Object[] values = { c.getDomClustId(), c.getClusterViewId(), c.getDomClustName(),
                new Double(c.getOrthologRate()), new Double(c.getConnectionRate()),
                new Integer(c.getWindowSize()), new Double(c.getMinSpCov()),
                new Double(c.getSpCovRegCut()), new Double(c.getSpCovSpRatio()),
                new Integer(c.getMinClustSiz()), c.getOtherOptions(),
                c.isExistSpGroup() && c.isUseSpGroup() ? createSpGroupString(c.getSpGroups()) : null,
                codes(c.getOrganismList()),
                c.getReferenceOrganism() == null ? null : c.getReferenceOrganism().getOrganismCode(),
                codes(c.getViewOrganismList()), new Integer(c.getViewOrthologGroupStartIndexOnMain()),
                new Integer(c.getOrthologGroupLabelType()), new Integer(c.getOrganismNameType()),
                Boolean.valueOf(c.isAddStrainToName()) };
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < KEYS.length; i++) {
            // An item that is left out keeps whatever value a new condition starts with when the
            // file is read back.
            if (values[i] != null) {
                sb.append(ServerStatus.createParameter(KEYS[i], values[i].toString()));
                sb.append(FileUtil.LINE_SEPARETOR);
            }
        }
        return sb.toString();
    }

    /**
     * A null list yields null, so its key is omitted; otherwise the organism codes are joined with
     * commas, for example "a,b".
     */
    private static String codes(List organismList) {
        return organismList == null ? null : StringTool.conbineStrList(
                OrganismUtil.getOrganismCodeList(organismList), ",");
    }

    /**
     * Species are joined with "," and groups with ":", e.g. "a,b:c".
     */
    private static String createSpGroupString(SpGroups spGroups) {
        // The colon is added only between groups, so there is never a trailing one. An empty group
        // list gives "", which is not null and so is still written.
        StringBuffer sb = new StringBuffer();
        for (Iterator it = spGroups.getSpGroupList().iterator(); it.hasNext();) {
            sb.append(StringTool.conbineStrList(((SpGroup) it.next()).getSpList(), ","));
            if (it.hasNext()) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * @return true for a line of the condition header
     */
    static boolean isConditionLine(String line) {
        // SPECIES is not among the keys, so the species line is not a condition line, and
        // createCondition handles it on its own.
        for (int i = 0; i < KEYS.length; i++) {
            if (ServerStatus.isKey(line, KEYS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a header line into the condition. The organism list is kept when the condition has
     * one; the reference and shown organisms are looked up in it.
     */
    static void setParameter(CoreGenomeAlignmentCondition c, String line) {
        // The key runs from the second character up to the first '=', or to the end of a line
        // without one. Example: "#NBR_WIN=5" gives "NBR_WIN".
        String key = line.substring(1, line.indexOf('=') == -1 ? line.length() : line.indexOf('='));
        String value = ServerStatus.getValue(line);
        if (key.equals("DOMCLUST_ID")) {
            c.setDomClustId(value);
        } else if (key.equals("CLUSTER_VIEW_ID")) {
            c.setClusterViewId(value);
        } else if (key.equals("DOMCLUST_NAME")) {
            c.setDomClustName(value);
        } else if (key.equals("CONS_RATIO")) {
            // A malformed number throws NumberFormatException, which createCondition turns into an
            // IOException.
            c.setOrthologRate(Double.parseDouble(value));
        } else if (key.equals("NBR_CONS_RATIO")) {
            c.setConnectionRate(Double.parseDouble(value));
        } else if (key.equals("NBR_WIN")) {
            c.setWindowSize(Integer.parseInt(value));
        } else if (key.equals("MIN_SPCOV")) {
            c.setMinSpCov(Double.parseDouble(value));
        } else if (key.equals("SPCOV_REG_CUT")) {
            c.setSpCovRegCut(Double.parseDouble(value));
        } else if (key.equals("SPCOV_SPRATIO")) {
            c.setSpCovSpRatio(Double.parseDouble(value));
        } else if (key.equals("MIN_CLUSTCNT")) {
            c.setMinClustSiz(Integer.parseInt(value));
        } else if (key.equals("OTHER_OPTIONS")) {
            c.setOtherOptions(value);
        } else if (key.equals("SP_GROUP")) {
            // SP_GROUP is written only while species groups are in use, so reading it switches
            // their use back on.
            c.setSpGroups(parseSpGroupString(value));
            c.setUseSpGroup(true);
        } else if (key.equals("ORGANISMS")) {
            // Within one file only the first ORGANISMS line counts, because a later one finds the
            // list already set.
            if (c.getOrganismList() == null) {
                c.setOrganismList(OrganismUtil.getOrganismList(CoreGenomeParameterUtil.splitCodes(value)));
            }
        } else if (key.equals("REFERENCE")) {
            // Only the code is stored here, whereas the writer takes the code from the reference
            // organism object.
            c.setReferenceOrganismCode(value);
        } else if (key.equals("VIEW_ORGANISMS")) {
            c.setViewOrganismCodeList(CoreGenomeParameterUtil.splitCodes(value));
        } else if (key.equals("START_INDEX")) {
            c.setViewOrthologGroupStartIndexOnMain(Integer.parseInt(value));
        } else if (key.equals("LABEL_TYPE")) {
            c.setOrthologGroupLabelType(Integer.parseInt(value));
        } else if (key.equals("NAME_TYPE")) {
            c.setOrganismNameType(Integer.parseInt(value));
        } else if (key.equals("ADD_STRAIN")) {
            // Boolean.valueOf gives true only for "true", in any letter case; any other value
            // gives false. Keys with no branch are ignored.
            c.setAddStrainToName(Boolean.valueOf(value).booleanValue());
        }
    }

    private static SpGroups parseSpGroupString(String value) {
        SpGroups spGroups = new SpGroups();
        // String.split drops trailing empty strings, and splitCodes drops blank codes within each
        // group. Groups are named group1, group2 and so on in order, and each code maps to itself.
        // Example: "a,b:c" gives group1 {a, b} and group2 {c}.
        String[] groups = value.split(":");
        for (int i = 0; i < groups.length; i++) {
            Map spMap = new HashMap();
            for (Iterator it = CoreGenomeParameterUtil.splitCodes(groups[i]).iterator(); it.hasNext();) {
                String code = (String) it.next();
                spMap.put(code, code);
            }
            spGroups.createNewSpGroup("group" + (i + 1), spMap);
        }
        return spGroups;
    }

    /**
     * Reads the condition header of a core genome file; when the header lists no organisms, they
     * are those of its species line.
     */
    public static CoreGenomeAlignmentCondition createCondition(String coreGenomeFilepath) throws IOException {
        CoreGenomeAlignmentCondition condition = new CoreGenomeAlignmentCondition();
        List speciesList = null;
        String[] lines = CoreGenomeFileUtil.readLines(coreGenomeFilepath);
        try {
            // Reading stops at the first line that is not a parameter, so the header must come
            // before the result body, and nothing after that line is examined.
            for (int i = 0; i < lines.length && ServerStatus.isParameter(lines[i]); i++) {
                if (isConditionLine(lines[i])) {
                    setParameter(condition, lines[i]);
                } else if (CoreGenomeParameterUtil.isSpecies(lines[i])) {
                    speciesList = CoreGenomeParameterUtil.getSpeciesList(lines[i]);
                }
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is converted; the message names the file, and other
            // exceptions pass through unchanged.
            throw new IOException("Illegal core genome file: " + coreGenomeFilepath);
        }
        // The species list is used only when no ORGANISMS line was found.
        if (condition.getOrganismList() == null && speciesList != null) {
            condition.setOrganismList(OrganismUtil.getOrganismList(speciesList));
        }
        return condition;
    }
}
