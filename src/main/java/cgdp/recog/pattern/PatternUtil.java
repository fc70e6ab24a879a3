package cgdp.recog.pattern;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers for patterns.
 */
public class PatternUtil {

    private PatternUtil() {
    }

    /**
     * @return the pattern over the table's shown organisms: 1 for the given organisms, 0 for the
     *         others
     */
    public static Pattern createPattern(Set organismCodeSet, ClusterTbl clusterTbl) {
        // Always named "Pattern". Codes in the set that are not in the table's view list are left
        // out.
        Pattern pattern = new Pattern("Pattern");
        for (Iterator i = clusterTbl.getViewOrganismCodeList().iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            pattern.setValue(organismCode, organismCodeSet.contains(organismCode) ? 1 : 0);
        }
        return pattern;
    }

    /**
     * @param patterns patterns or pattern names
     * @return the names joined by ", "
     */
    public static String getPatternNames(Collection patterns) {
        List names = new ArrayList();
        for (Iterator i = patterns.iterator(); i.hasNext(); ) {
            Object pattern = i.next();
            // Non-Pattern elements are treated as names and added as they are.
            names.add(pattern instanceof Pattern ? ((Pattern) pattern).getName() : pattern);
        }
        return StringTool.conbineStrList(names, ", ");
    }
}
