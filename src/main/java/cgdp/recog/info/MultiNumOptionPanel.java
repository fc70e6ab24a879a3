package cgdp.recog.info;

/**
 * Representative value choice for numeric properties: maximum, minimum, median or average.
 */
public class MultiNumOptionPanel extends AbstractMultiOptionPanel {

  public MultiNumOptionPanel() {
    // Codes and labels are paired by position, so keep both arrays aligned.
    super(new int[] {MultiType.MAX, MultiType.MIN, MultiType.MEDIAN, MultiType.AVE},
        new String[] {"Max", "Min", "Median", "Average"});
  }
}
