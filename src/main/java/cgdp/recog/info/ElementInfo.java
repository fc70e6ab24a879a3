package cgdp.recog.info;

/**
 * Property values of one element (gene) that can be identified by a key.
 */
public interface ElementInfo {

  /**
   * Key that identifies the element among the others.
   */
  String getKey();
}
