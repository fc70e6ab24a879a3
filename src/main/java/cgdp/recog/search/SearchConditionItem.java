package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.MultiType;

/**
 * One term of a gene search: a value looked for in a gene property, joined to the terms before it
 * with "and" or "or".
 */
public class SearchConditionItem {

    /**
     * Defaults to "and". A join is kept even on the first term, and the server request sends it
     * for every term.
     */
    private String joinKey = "and";

    /**
     * May stay null. The server request then sends an empty key.
     */
    private AbstractInfoTitle infoTitle;

    private String value;

    /** whether any (MultiType.ANY) or all (MultiType.ALL) values of a gene must match */
    private int multiInfoType = MultiType.ANY;

    public String getJoinKey() {
        return joinKey;
    }

    public void setJoinKey(String joinKey) {
        this.joinKey = joinKey;
    }

    /**
     * Case-insensitive, so "OR" also counts. Any value other than "or" is treated as "and".
     */
    public boolean isOr() {
        return "or".equalsIgnoreCase(joinKey);
    }

    public AbstractInfoTitle getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(AbstractInfoTitle infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMultiInfoType() {
        return multiInfoType;
    }

    public void setMultiInfoType(int multiInfoType) {
        this.multiInfoType = multiInfoType;
    }
}
