/*
 * Builds and parses the option string of a DomClust request. getQueryOption and
 * getTaxMapQueryOption write "key=value" pairs through append, and codes turns each organism set
 * into a sorted list. createDomClustCondition reads such a string back into a condition, and
 * createDisplayOptions formats the parsed cutoffs and base for display. Sorting makes the text for
 * a given set of codes independent of HashSet iteration order, so equal conditions give equal
 * strings.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The request options of a DomClust run, also kept as the command of a result:
 * "ingroup=a,b&amp;outgroup=c&amp;cutoff=60&amp;evalue=0.001&amp;besthit=bidirectional"
 * [&amp;taxmap=codes][&amp;base=base domclust id]; organism codes sorted and joined by ",".
 */
public class DomClustQuery {

    private static final String INGROUP = "ingroup";
    private static final String OUTGROUP = "outgroup";
    private static final String CUTOFF = "cutoff";
    private static final String EVALUE = "evalue";
    private static final String BEST_HIT = "besthit";
    private static final String TAXMAP = "taxmap";
    private static final String BASE = "base";
    private static final String CLUSTER_ID = "clusterID";

    private DomClustQuery() {
    }

    /**
     * Pairs always come in the order ingroup, outgroup, cutoff, evalue, besthit, so a condition
     * with no tax map and no base gives exactly five pairs; a null best-hit criterion is written
     * as "besthit=".
     */
    public static String getQueryOption(DomClustCondition condition) {
        StringBuffer sb = new StringBuffer();
        append(sb, INGROUP, codes(condition.getIngroupOrganismCodeSet()));
        append(sb, OUTGROUP, codes(condition.getOutgroupOrganismCodeSet()));
        append(sb, CUTOFF, String.valueOf(condition.getCutoff()));
        append(sb, EVALUE, String.valueOf(condition.getEvalue()));
        append(sb, BEST_HIT, condition.getBestHitCriterion());
        if (condition.isExistTaxMapOrganismCode()) {
            append(sb, TAXMAP, codes(condition.getTaxMapOrganismCodeSet()));
        }
        if (!StringTool.isNull(condition.getBaseDomClustId())) {
            append(sb, BASE, condition.getBaseDomClustId());
        }
        return sb.toString();
    }

    /**
     * @return the options that map the organisms of an existing result taxonomically:
     *         "clusterID=id&amp;taxmap=codes"
     */
    public static String getTaxMapQueryOption(DomClustCondition condition) {
        StringBuffer sb = new StringBuffer();
        // A null domclust id is written as "clusterID=", with an empty value.
        append(sb, CLUSTER_ID, condition.getDomClustId());
        append(sb, TAXMAP, codes(condition.getTaxMapOrganismCodeSet()));
        return sb.toString();
    }

    /**
     * @return the condition of the options (defaults for those not given)
     */
    public static DomClustCondition createDomClustCondition(String command) {
        DomClustCondition condition = new DomClustCondition();
        // A null command yields no options, so every field of the new condition keeps its default.
        String[] options = command == null ? new String[0] : command.split("&");
        for (int i = 0; i < options.length; i++) {
            int index = options[i].indexOf('=');
            // Pieces without "=", such as an empty piece left by "&&", are skipped.
            if (index == -1) continue;
            String key = options[i].substring(0, index).trim();
            String value = options[i].substring(index + 1).trim();
            // Only cutoff and evalue can throw here: with "cutoff=abc" the default cutoff stays
            // and parsing goes on. Unknown keys, including clusterID, are ignored.
            try {
                if (key.equals(INGROUP)) {
                    condition.setIngroupOrganismCodeSet(set(value));
                } else if (key.equals(OUTGROUP)) {
                    condition.setOutgroupOrganismCodeSet(set(value));
                } else if (key.equals(CUTOFF)) {
                    condition.setCutoff(Integer.parseInt(value));
                } else if (key.equals(EVALUE)) {
                    condition.setEvalue(Double.parseDouble(value));
                } else if (key.equals(BEST_HIT)) {
                    condition.setBestHitCriterion(value);
                } else if (key.equals(TAXMAP)) {
                    condition.setTaxMapOrganismCodeSet(set(value));
                } else if (key.equals(BASE)) {
                    condition.setBaseDomClustId(value);
                }
            } catch (NumberFormatException e) {
                // the default stays
            }
        }
        return condition;
    }

    /**
     * @return the clustering options of the command to show, one per line
     */
    public static String createDisplayOptions(String command) {
        // Missing keys show the condition's defaults; organism sets and the tax map are not
        // displayed.
        DomClustCondition condition = createDomClustCondition(command);
        StringBuffer sb = new StringBuffer();
        sb.append(" Score cutoff: ").append(condition.getCutoff()).append(FileUtil.LINE_SEPARETOR);
        sb.append(" E-value cutoff: ").append(condition.getEvalue()).append(FileUtil.LINE_SEPARETOR);
        sb.append(" Best hit criterion: ").append(condition.getBestHitCriterion()).append(FileUtil.LINE_SEPARETOR);
        if (!StringTool.isNull(condition.getBaseDomClustId())) {
            sb.append(" Base clustering: ").append(condition.getBaseDomClustId()).append(FileUtil.LINE_SEPARETOR);
        }
        return sb.toString();
    }

    private static void append(StringBuffer sb, String key, String value) {
        // Only the first pair has no leading "&", because the buffer is empty until then.
        if (sb.length() != 0) sb.append('&');
        sb.append(key).append('=').append(value == null ? "" : value);
    }

    private static String codes(Collection codes) {
        // Sorting a copy leaves the caller's set untouched; the elements must be mutually
        // comparable. For example, {"b","a"} becomes the list "a","b".
        List list = new ArrayList(codes);
        Collections.sort(list);
        return StringTool.conbineStrList(list, ",");
    }

    private static Set set(String value) {
        Set set = new HashSet();
        // The empty check is needed because "".split(",") returns one empty string, which would
        // put "" in the set. Codes are not trimmed, so "a, b" gives "a" and " b".
        if (value.length() != 0) set.addAll(Arrays.asList(value.split(",")));
        return set;
    }
}
