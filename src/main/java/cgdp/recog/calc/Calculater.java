package cgdp.recog.calc;

import java.util.List;

/**
 * Reduces a list of numbers to one value (made by {@link CalculaterFactory}).
 */
public interface Calculater {

    /**
     * The list is raw, so callers and implementations must agree on the element type.
     */
    void setValueList(List valueList);

    double calculate();
}
