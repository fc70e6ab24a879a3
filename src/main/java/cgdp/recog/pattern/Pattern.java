/*
 * Keeps a pattern's value per organism code in insertion order, with a null value marking an
 * ignored organism, and converts the pattern to and from a one-line text form. The order in which
 * setValue and setIgnore first meet each code fixes the order of the code lists and of
 * toPropertyString.
 */
package cgdp.recog.pattern;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named phylogenetic pattern: a value per organism (1 present, 0 absent, or a property value)
 * or no value where the organism is ignored.
 */
public class Pattern {

    private String name;
    /** organism code -> Double, null when ignored */
    private Map valueMap = new LinkedHashMap();

    public Pattern(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getOrganismCodeList() {
        return new ArrayList(valueMap.keySet());
    }

    public List getOrganismCodeListWithoutIgnore() {
        List list = new ArrayList();
        for (Iterator i = valueMap.keySet().iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            if (!isIgnore(organismCode)) {
                list.add(organismCode);
            }
        }
        return list;
    }

    /**
     * @return the value of the organism, NaN when it is ignored or not in the pattern
     */
    public double getValue(String organismCode) {
        Double value = (Double) valueMap.get(organismCode);
        // Ignored codes and unknown codes both give NaN, so a caller that must tell them apart
        // checks getOrganismCodeList.
        return value == null ? Double.NaN : value.doubleValue();
    }

    public void setValue(String organismCode, double value) {
        valueMap.put(organismCode, new Double(value));
    }

    public boolean isIgnore(String organismCode) {
        // Also true for a code never added, since get returns null for it too.
        return valueMap.get(organismCode) == null;
    }

    public void setIgnore(String organismCode) {
        // Stores a null value rather than removing the key, so the code keeps its place and still
        // appears in getOrganismCodeList.
        valueMap.put(organismCode, null);
    }

    /**
     * @return "name TAB code=value,code=,..." (an empty value marks an ignored organism)
     */
    String toPropertyString() {
        List entries = new ArrayList();
        for (Iterator i = valueMap.keySet().iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            // The value is written by String.valueOf, so 1 becomes "1.0"; an ignored code gets
            // nothing after "=".
            entries.add(organismCode + "=" + (isIgnore(organismCode) ? "" : String.valueOf(getValue(organismCode))));
        }
        return name.replace('\t', ' ') + "\t" + StringTool.conbineStrList(entries, ",");
    }

    static Pattern createPattern(String propertyString) {
        List fields = StringTool.splitString(propertyString, "\t");
        Pattern pattern = new Pattern((String) fields.get(0));
        if (fields.size() > 1) {
            for (Iterator i = StringTool.splitString((String) fields.get(1), ",").iterator(); i.hasNext(); ) {
                String entry = (String) i.next();
                int index = entry.indexOf('=');
                // Skips entries with no "=" or with an empty code, such as "=1.0".
                if (index <= 0) {
                    continue;
                }
                String value = entry.substring(index + 1);
                if (value.length() == 0) {
                    pattern.setIgnore(entry.substring(0, index));
                } else {
                    // Example: the name P, a tab, then a=1.0,b=,c=0 gives a as 1.0, b as ignored
                    // and c as 0.0; a value that isn't a number throws NumberFormatException.
                    pattern.setValue(entry.substring(0, index), Double.parseDouble(value));
                }
            }
        }
        return pattern;
    }
}
