package cgdp.recog.info;

/**
 * What a property is attached to: 1 gene, 2 cluster, 3 cell (one organism in one cluster).
 */
public class InfoClass {

  /**
   * InfoListDialog picks its title by cls - 1, so these must stay 1, 2 and 3.
   */
  public static final int GENE = 1;
  public static final int CLUSTER = 2;
  public static final int CELL = 3;

  public static boolean isGene(int cls) {
    return cls == GENE;
  }

  public static boolean isCluster(int cls) {
    return cls == CLUSTER;
  }

  public static boolean isCell(int cls) {
    return cls == CELL;
  }
}
