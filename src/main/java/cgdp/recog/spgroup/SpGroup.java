package cgdp.recog.spgroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named group of species (organism code -> name, in the order added).
 */
public class SpGroup {

    private String name;
    private Map spMap = new LinkedHashMap();

    SpGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the organism codes
     */
    public List getSpList() {
        return new ArrayList(spMap.keySet());
    }

    public int getSpCount() {
        return spMap.size();
    }

    /**
     * @return true when a species was added
     */
    public boolean addSpMap(Map map) {
        boolean changed = false;
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
            Object code = i.next();
            if (!spMap.containsKey(code)) {
                spMap.put(code, map.get(code));
                changed = true;
            }
        }
        return changed;
    }

    /**
     * @return true when a species was removed
     */
    boolean removeSp(Collection codes) {
        return spMap.keySet().removeAll(codes);
    }
}
