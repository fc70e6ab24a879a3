/*
 * Base for calculators; holds the value list that calculate reads, which starts empty until
 * setValueList replaces it.
 */
package cgdp.recog.calc;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: AbstractCalculater.java </p>
 */
public abstract class AbstractCalculater implements Calculater {
    private List valueList = new ArrayList();
    public void setValueList(List valueList) {
        this.valueList = valueList;
    }
    protected List getValueList() {
        return valueList;
    }

}
