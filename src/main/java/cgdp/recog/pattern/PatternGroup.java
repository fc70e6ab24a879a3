/*
 * Holds an ordered list of patterns and writes it to and reads it from project properties. The
 * count is stored under PatternCount and each pattern's property string under Pattern0, Pattern1
 * and so on. getPropertyList and updateProperty must use the same keys, since reading walks the
 * indices up to the stored count.
 */
package cgdp.recog.pattern;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's patterns of one clustering, saved with its view settings (keys PatternCount and
 * Pattern0, Pattern1, ...).
 */
public class PatternGroup implements ApplicationPropertyAccessable {

    private List patternList = new ArrayList();

    public List getPatternList() {
        return patternList;
    }

    public void addPattern(Pattern pattern) {
        patternList.add(pattern);
    }

    /**
     * @param patternSet the patterns (or pattern names) to remove
     */
    public void removePattern(Set patternSet) {
        // A pattern is removed if the set holds either the pattern itself or its name, so callers
        // may pass either kind. Removing through the iterator avoids a concurrent modification
        // error.
        for (Iterator i = patternList.iterator(); i.hasNext(); ) {
            Pattern pattern = (Pattern) i.next();
            if (patternSet.contains(pattern) || patternSet.contains(pattern.getName())) {
                i.remove();
            }
        }
    }

    public void replacePattern(Pattern oldPattern, Pattern newPattern) {
        int index = patternList.indexOf(oldPattern);
        // An old pattern that is not in the list (index -1) turns this into an append, so the new
        // pattern is kept either way.
        if (index < 0) {
            patternList.add(newPattern);
        } else {
            patternList.set(index, newPattern);
        }
    }

    public String getCategory() {
        return "Pattern";
    }

    public List getPropertyList(Project project, String dirname) {
        List list = new ArrayList();
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "PatternCount",
                String.valueOf(patternList.size())));
        for (int i = 0; i < patternList.size(); i++) {
            list.add(ApplicationProperty.createProjectProperty(getCategory(), "Pattern" + i,
                    ((Pattern) patternList.get(i)).toPropertyString()));
        }
        return list;
    }

    public int getPropertyType() {
        return 2;
    }

    public void updateProperty(Map propertyMap, Project project, String dirname) {
        String count = (String) propertyMap.get("PatternCount");
        // Without a PatternCount key the current list is left untouched.
        if (count == null) {
            return;
        }
        patternList.clear();
        for (int i = 0; i < Integer.parseInt(count); i++) {
            String value = (String) propertyMap.get("Pattern" + i);
            // A missing PatternN entry is skipped, so a count of 3 with only Pattern0 and Pattern2
            // present loads two patterns.
            if (value != null) {
                patternList.add(Pattern.createPattern(value));
            }
        }
    }
}
