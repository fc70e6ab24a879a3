package cgdp.recog.controltree;

/**
 * A title of a control tree, identified by its ControlTitleType value.
 */
public interface ControlTitle {

	int getControlTitleType();
}
