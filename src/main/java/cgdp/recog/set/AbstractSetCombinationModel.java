package cgdp.recog.set;

import cgdp.recog.data.ClusterTbl;

import java.util.List;
import java.util.Map;

/**
 * The sets being combined and the elements of their combination.
 */
public abstract class AbstractSetCombinationModel {

    private int setType;

    private List elementSetList;

    /**
     * The list order fixes the bits of getElementListMap. With sets A and B, an element only in B
     * is under key 2 and one in both under 3.
     */
    protected AbstractSetCombinationModel(int setType, List elementSetList) {
        this.setType = setType;
        this.elementSetList = elementSetList;
    }

    public int getSetType() {
        return setType;
    }

    public boolean isGeneSet() {
        return SetType.isGeneSet(setType);
    }

    public List getElementSetList() {
        return elementSetList;
    }

    /**
     * @return the elements of the chosen combination
     */
    public abstract List getElementList(ClusterTbl clusterTbl);

    /**
     * @return the elements of the sets by bit pattern of membership (bit i for set i)
     */
    public abstract Map<Integer, List<Object>> getElementListMap(ClusterTbl clusterTbl);
}
