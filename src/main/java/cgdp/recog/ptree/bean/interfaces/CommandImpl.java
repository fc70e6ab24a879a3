package cgdp.recog.ptree.bean.interfaces;

/**
 * A menu item, tool or button of the tree viewer; the main window calls execute() on the source
 * of each event.
 */
public interface CommandImpl
{
	/**
	 * Takes no arguments, so each command must hold whatever it needs itself.
	 */
	void execute();
}
