package cgdp.recog.info;

/**
 * Representative value choice for non-numeric properties: maximum or minimum in the value order.
 */
public class MultiOptionPanel extends AbstractMultiOptionPanel {

  public MultiOptionPanel() {
    // Only max and min, since pickValue gives no true median or average for non-numbers.
    super(new int[] {MultiType.MAX, MultiType.MIN}, new String[] {"Max", "Min"});
  }
}
