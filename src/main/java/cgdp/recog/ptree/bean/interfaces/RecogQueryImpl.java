package cgdp.recog.ptree.bean.interfaces;

/**
 * What the tree viewer asks of the main program that opened it: the in-group and out-group
 * colours ("#rrggbb"), whether an organism is in the in-group, and the colour given to an
 * organism ("#000000" when it has none).
 */
public interface RecogQueryImpl
{
	String getInGroupColor();

	String getOutGroupColor();

	/**
	 * The organism is given by its number, as text.
	 */
	boolean isInGroup(String speciesNo);

	/**
	 * Never needs a null test by callers: an organism with no colour gives "#000000".
	 */
	String getSpeciesColor(String sp);
}
