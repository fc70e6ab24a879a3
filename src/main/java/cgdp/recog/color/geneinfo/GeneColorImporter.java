package cgdp.recog.color.geneinfo;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * Reads the file of GeneColorExporter into a group, replacing its conditions. A condition whose
 * property is no longer known is skipped.
 */
public class GeneColorImporter {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneColorImporter.class);

    private String filepath;
    private GeneColorConditionGroup group;

    public GeneColorImporter(String filepath, GeneColorConditionGroup group) {
        this.filepath = filepath;
        this.group = group;
    }

    public void execute() throws IOException {
        group.clear();
        GeneColorCondition condition = null;
        List lines = StringTool.splitString(FileUtil.readFile(filepath), "\n");
        for (int i = 0; i < lines.size(); i++) {
            List fields = StringTool.splitString(((String) lines.get(i)).trim(), "\t");
            if (fields.size() < 2) {
                continue;
            }
            String kind = (String) fields.get(0);
            if (kind.equals(GeneColorExporter.CALC_METHOD)) {
                group.setCalcMethodType(Integer.parseInt((String) fields.get(1)));
            } else if (kind.equals(GeneColorExporter.SHOW)) {
                group.setShowGeneColor(Boolean.valueOf((String) fields.get(1)).booleanValue());
            } else if (kind.equals(GeneColorExporter.CONDITION) && fields.size() >= 5) {
                AbstractInfoTitle title = getInfoTitle(Integer.parseInt((String) fields.get(1)),
                        (String) fields.get(2));
                condition = null;
                if (title == null) {
                    logger.warn("Unknown property of gene color: " + fields.get(2));
                    continue;
                }
                condition = new GeneColorCondition(
                        new HashSet(StringTool.splitString((String) fields.get(4), ",")),
                        title, Integer.parseInt((String) fields.get(3)));
                group.addGeneColorCondition(condition);
            } else if (kind.equals(GeneColorExporter.COLOR) && condition != null && fields.size() >= 3) {
                condition.addColorValue(new ColorValue((String) fields.get(1),
                        ColorUtil.str2Color((String) fields.get(2))));
            }
        }
    }

    private static AbstractInfoTitle getInfoTitle(int cls, String key) {
        if (InfoClass.isGene(cls)) {
            return GeneInfoFacade.getGeneInfoTitle(key);
        } else if (InfoClass.isCell(cls)) {
            return CellInfoFacade.getCellInfoTitle(key);
        }
        return ClusterInfoFacade.getInfoTitle(key);
    }
}
