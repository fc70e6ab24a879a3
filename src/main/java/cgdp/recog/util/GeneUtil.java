package cgdp.recog.util;

import cgdp.recog.data.Gene;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gene helpers. A domain of a gene is written as the locus tag followed by its domain number in
 * parentheses, e.g. "b0001(2)"; the key of a gene is "organism:locus tag" without domain number.
 */
public class GeneUtil {

    /**
     * The tag must end in "(digits)". "b0001(2)" gives "b0001" and "2", while "abc(x)" is no
     * domain.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("^(.*)\\((\\d+)\\)$");

    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

    private GeneUtil() {
    }

    public static boolean isDomain(String locusTag) {
        return locusTag != null && DOMAIN_PATTERN.matcher(locusTag).matches();
    }

    /**
     * @return the domain number, 0 when the locus tag has none
     */
    public static int getDomainNo(String locusTag) {
        Matcher m = DOMAIN_PATTERN.matcher(locusTag);
        // A null tag throws here, whereas isDomain and removeDomainNo accept null. A digit run too
        // long for int throws NumberFormatException.
        return m.matches() ? Integer.parseInt(m.group(2)) : 0;
    }

    public static String removeDomainNo(String locusTag) {
        if (locusTag == null) return null;
        Matcher m = DOMAIN_PATTERN.matcher(locusTag);
        return m.matches() ? m.group(1) : locusTag;
    }

    /**
     * @return the locus tag with the domain number, unchanged for a domain number of 0 or less
     */
    public static String addDomainNo(String locusTag, int domainNo) {
        return domainNo <= 0 ? locusTag : locusTag + "(" + domainNo + ")";
    }

    /**
     * @return "organism:locus tag", the locus tag without domain number
     */
    public static String createOrganismLocusTagKey(String organismCode, String locusTag) {
        // The domain number is dropped, so all domains of a gene share one key.
        return organismCode + ":" + removeDomainNo(locusTag);
    }

    public static String createOrganismLocusTagKey(GeneInfo geneInfo) {
        return createOrganismLocusTagKey((String) geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
                geneInfo.getLocusTag());
    }

    /**
     * @return the genes by their key "organism:locus tag"
     */
    public static Map createGeneMap(List geneList) {
        Map map = new HashMap();
        for (Iterator it = geneList.iterator(); it.hasNext();) {
            Gene gene = (Gene) it.next();
            // Genes with the same key replace each other, and the last one in the list stays.
            map.put(createOrganismLocusTagKey(gene.getOrganism(), gene.getLocusTag()), gene);
        }
        return map;
    }

    /**
     * Shifts every position of a location string such as "complement(100..200)" by the offset.
     */
    public static String convertLocation(String location, int offset) {
        if (location == null) return null;
        Matcher m = NUMBER_PATTERN.matcher(location);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Each digit run is a position. "complement(100..200)" with offset 5 gives
            // "complement(105..205)".
            m.appendReplacement(sb, String.valueOf(Long.parseLong(m.group()) + offset));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Turns a location over on a contig that is read backwards: each position p becomes
     * end - p, the positions run the other way and the strand changes, e.g. "100..200" with end
     * 1001 becomes "complement(801..901)".
     */
    public static String reverseLocation(String location, int end) {
        if (location == null) return null;
        Matcher m = NUMBER_PATTERN.matcher(location);
        List positions = new ArrayList();
        while (m.find()) {
            // Inserting at index 0 reverses the order. For "100..200" with end 1001, the values
            // 901 and 801 become 801, 901.
            positions.add(0, String.valueOf(end - Long.parseLong(m.group())));
        }
        // The same matches are walked again so each is replaced in place by the reversed values.
        m.reset();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; m.find(); i++) {
            m.appendReplacement(sb, (String) positions.get(i));
        }
        m.appendTail(sb);
        String turned = sb.toString();
        // 11 is the length of "complement(". An outer complement is stripped on the assumption
        // that the text ends with its closing parenthesis; anything else is wrapped.
        return turned.startsWith("complement(") ? turned.substring(11, turned.length() - 1)
                : "complement(" + turned + ")";
    }
}
