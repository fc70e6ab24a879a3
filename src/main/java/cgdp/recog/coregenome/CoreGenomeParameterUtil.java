package cgdp.recog.coregenome;

import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The species line of a core genome result, "#SPECIES=code1,code2,...": the organisms of the
 * alignment, the reference organism first.
 */
public class CoreGenomeParameterUtil {

    private static final String SPECIES = "SPECIES";

    private CoreGenomeParameterUtil() {
    }

    public static boolean isSpecies(String line) {
        return ServerStatus.isKey(line, SPECIES);
    }

    /**
     * @return the organism codes of the species line
     */
    public static List getSpeciesList(String line) {
        return splitCodes(ServerStatus.getValue(line));
    }

    /**
     * @return the non-empty items of a comma-separated list
     */
    static List splitCodes(String value) {
        List list = new ArrayList();
        for (Iterator it = StringTool.splitString(value, ",").iterator(); it.hasNext();) {
            // Items are trimmed and empty ones dropped, so "a, b,,c," gives [a, b, c].
            String code = ((String) it.next()).trim();
            if (code.length() > 0) {
                list.add(code);
            }
        }
        return list;
    }
}
