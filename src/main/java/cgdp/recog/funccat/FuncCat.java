/*
 * Plain bean for one function category; the three strings are kept exactly as set, with no
 * parsing, defaults or checks, and are only read and written through the accessors.
 */
package cgdp.recog.funccat;

/**
 * A function category: its dotted number ("1.2.3"), name and colour ("#rrggbb").
 */
public class FuncCat {

    /**
     * Dotted number used as the category's key, so a later category with the same number replaces
     * an earlier one in the table.
     */
    private String functionCategoryNo;
    private String name;
    private String color;

    public String getFunctionCategoryNo() {
        return functionCategoryNo;
    }

    public void setFunctionCategoryNo(String functionCategoryNo) {
        this.functionCategoryNo = functionCategoryNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
