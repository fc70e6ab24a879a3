package cgdp.recog.color.geneinfo;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.Iterator;

/**
 * Writes the gene colour conditions of a group, UTF-8 text with tab-separated fields:
 * <pre>
 * #calcMethod  method
 * #show        true|false
 * condition    infoCls  infoKey  colorType  code1,code2,...
 * color        value    #rrggbb          (the colour values of the condition above)
 * </pre>
 * GeneColorImporter reads it back.
 */
public class GeneColorExporter {

    static final String CALC_METHOD = "#calcMethod";
    static final String SHOW = "#show";
    static final String CONDITION = "condition";
    static final String COLOR = "color";

    private String filepath;
    private GeneColorConditionGroup group;

    public GeneColorExporter(String filepath, GeneColorConditionGroup group) {
        this.filepath = filepath;
        this.group = group;
    }

    public void execute() throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(CALC_METHOD).append('\t').append(group.getCalcMethodType()).append('\n');
        sb.append(SHOW).append('\t').append(group.isShowGeneColor()).append('\n');
        for (Iterator i = group.getGeneColorConditionSet().iterator(); i.hasNext(); ) {
            GeneColorCondition condition = (GeneColorCondition) i.next();
            sb.append(CONDITION).append('\t').append(condition.getInfoTitle().getCls())
                .append('\t').append(condition.getInfoTitle().getKey())
                .append('\t').append(condition.getColorType())
                .append('\t').append(StringTool.conbineStrList(condition.getOrganismCodeSet(), ","))
                .append('\n');
            for (int j = 0; j < condition.getColorValueCount(); j++) {
                ColorValue colorValue = condition.getColorValue(j);
                sb.append(COLOR).append('\t').append(colorValue.getValue())
                    .append('\t').append(ColorUtil.color2Str(colorValue.getColor())).append('\n');
            }
        }
        FileUtil.outputFile(sb.toString(), filepath);
    }
}
