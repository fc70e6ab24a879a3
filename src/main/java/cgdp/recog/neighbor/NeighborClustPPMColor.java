package cgdp.recog.neighbor;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Colours of the neighbouring-cluster groups on the PPM: the option's colour pattern, repeated
 * over the group ids; a gene in no group keeps the blank colour of its organism.
 */
public class NeighborClustPPMColor {

	private static final String[] DEFAULT_COLORS = {"#ff3333", "#33aa33", "#3366ff", "#ff9900",
			"#aa33cc", "#00aaaa", "#cccc00", "#ff66cc", "#996633", "#9999ff"};

	private NeighborClustPPMColor() {
	}

	/**
	 * The default pattern cycles through ten colours. OptionValues builds the default of
	 * NeighborColorPatternList from this list.
	 */
	public static List getDefaultColorPatternList() {
		List list = new ArrayList();
		for (int i = 0; i < DEFAULT_COLORS.length; i++) {
			list.add(ColorUtil.str2Color(DEFAULT_COLORS[i]));
		}
		return list;
	}

	/**
	 * @param groupId neighbour group id, -1 for none
	 */
	public static Color getColor(int groupId, String organismCode) {
		// The option is read on every call, so a changed pattern takes effect at the next repaint.
		List colorList = ColorUtil.str2ColorList(OptionTbl.getInstance().getOptionValues()
				.getNeighborColorPatternList());
		// An empty pattern would make the modulo below divide by zero, so it falls back to the
		// blank colour as well.
		if (groupId < 0 || colorList.isEmpty()) {
			return ColorFacade.getInstance().getBlankColor(organismCode);
		}
		// Group ids wrap round the pattern: with 10 colours, group 12 gets colour 2, the same as
		// group 2.
		return (Color) colorList.get(groupId % colorList.size());
	}
}
