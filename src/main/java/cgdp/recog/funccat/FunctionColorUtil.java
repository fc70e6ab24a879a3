package cgdp.recog.funccat;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;

/**
 * Colours of function category numbers. A number without a colour of its own takes that of its
 * nearest parent ("1.2.3", then "1.2", then "1").
 */
public class FunctionColorUtil {

    /** Colour of clusters without a category. */
    static final Color NO_CATEGORY_COLOR = Color.white;
    /** Colour of categories not in the table. */
    static final Color UNKNOWN_COLOR = Color.lightGray;

    private FunctionColorUtil() {
    }

    public static Color getFuncCatColor(String functionCategoryNo) {
        // A missing or empty number means no category and is shown white.
        if (StringTool.isNull(functionCategoryNo)) {
            return NO_CATEGORY_COLOR;
        }
        FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
        // Surrounding spaces are dropped before the lookup.
        String no = functionCategoryNo.trim();
        while (true) {
            FuncCat funcCat = funcCatTbl.getFuncCat(no);
            // A category that is listed but has no colour also falls back to its parent.
            if (funcCat != null && !StringTool.isNull(funcCat.getColor())) {
                return ColorUtil.str2Color(funcCat.getColor());
            }
            int index = no.lastIndexOf('.');
            // "1.2.3" tries "1.2.3", "1.2", then "1"; if none has a colour, it is light grey.
            if (index < 0) {
                return UNKNOWN_COLOR;
            }
            no = no.substring(0, index);
        }
    }

    /**
     * @return the colour as "#rrggbb"
     */
    public static String getFuncCatColorString(String functionCategoryNo) {
        return ColorUtil.color2Str(getFuncCatColor(functionCategoryNo));
    }
}
