/*
 * Turns tab-delimited lines into TaxMapInfo records with cluster id, optional subcluster id,
 * organism code, locus tag, and optional lower and upper rank entries, each made of a name, score
 * and distance. parseDataLine parses each data line it is given and appends the result, header
 * lines are ignored, and the static createTaxMapInfo can parse a single line on its own. When an
 * organism code collection is set and holds entries, lines for other organisms return null, and
 * parseDataLine appends that null too.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class TaxMapImporter extends FileImporter {

    private static final String DELIMITER = "\t";

    private String filepath;
    private List taxMapInfoList = new ArrayList();
    private Collection organismCodeC = new HashSet();

    public TaxMapImporter(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Must be set before lines are parsed to restrict which organisms are kept.
     */
    public void setOrganismCodeC(Collection organismCodeC) {
        this.organismCodeC = organismCodeC;
    }

    protected String getFilepath() {
        return filepath;
    }

    protected void parseDataLine(int lineNo, String line) {
        TaxMapInfo info = createTaxMapInfo(line, organismCodeC);
        taxMapInfoList.add(info);
    }

    public static TaxMapInfo createTaxMapInfo(String line) {
        return createTaxMapInfo(line, null);
    }

    /**
     * Column 0 is the cluster id, with an optional ".sub" part; column 1 is "organism:locustag";
     * columns 2 and 3 are "name(score,dist)". For "12.3" the cluster id is 12 and the subcluster
     * id 3.
     */
    public static TaxMapInfo createTaxMapInfo(String line, Collection organismCodeC) {
        TaxMapInfo info = new TaxMapInfo();

        //0:cluster id
        //1:gene id
        //2:lower rank
        //3:upper rank,

        Vector vec = StringTool.splitString(line, "\t");

        String tmp = (String)vec.get(0);

        if(tmp.indexOf(".") != -1) {
            Vector tmpVec = StringTool.splitString(tmp, ".");
            int clusterId    = Integer.parseInt((String)tmpVec.get(0));
            int subClusterId = Integer.parseInt((String)tmpVec.get(1));
            info.setClusterId(clusterId);
            info.setSubClusterId(subClusterId);
        } else {
            info.setClusterId(Integer.parseInt(tmp));
        }

        tmp = (String)vec.get(1);
        Vector geneVec = StringTool.splitString(tmp, ":");
        // Column 1 must contain a colon, since the locus tag is read from the second part.
        String organismCode = (String)geneVec.get(0);

        //既にナル出ない場合、organismの中には含まれていない場合かならず捨てる。
        if(!CollectionUtil.isNull(organismCodeC)) {
            if(!organismCodeC.contains(organismCode)) {
                return null;
            }
        }

        String locusTag = (String)geneVec.get(1);
        info.setOrganismCode(organismCode);
        info.setLocusTag(locusTag);

        tmp = (String)vec.get(2);
        tmp = tmp.trim();

        if(!StringTool.isNull(tmp)) {

            // lastIndexOf keeps any earlier parentheses in the name; for "Foo(x)(0.8,0.2)" the
            // name is "Foo(x)", the score 0.8 and the distance 0.2.
            int ind = tmp.lastIndexOf("(");
            if(ind < 0) {
                System.err.println("taxmap info illegal format:" + tmp + ": " + line);
            }
            String lowerName = tmp.substring(0, ind);
            // length() - 1 drops the closing parenthesis before the score and distance are split
            // on the comma.
            String tmpStr = tmp.substring(ind + 1, tmp.length() - 1);
            Vector tmpVec = StringTool.splitString(tmpStr, ",");
            double lowerScore = Double.parseDouble((String)tmpVec.get(0));
            double lowerDist  = Double.parseDouble((String)tmpVec.get(1));

            info.setLowerName(lowerName);
            info.setLowerScore(lowerScore);
            info.setLowerDist(lowerDist);
        }

        tmp = (String)vec.get(3);
        tmp = tmp.trim();

        if(!StringTool.isNull(tmp)) {

            int ind = tmp.lastIndexOf("(");
            // An upper entry without "(" leaves the upper fields unset and returns the record as
            // it is.
            if(ind < 0) {
                return info;
            }
            String upperName = tmp.substring(0, ind);
            String tmpStr = tmp.substring(ind + 1, tmp.length() - 1);
            Vector tmpVec = StringTool.splitString(tmpStr, ",");
            double upperScore = Double.parseDouble((String)tmpVec.get(0));
            double upperDist  = Double.parseDouble((String)tmpVec.get(1));

            info.setUpperName(upperName);
            info.setUpperScore(upperScore);
            info.setUpperDist(upperDist);
        }

        return info;
    }



    protected void parseHeaderLine(String line) {
        //なんもしない
    }

    public List getTaxMapInfoList() {
        return taxMapInfoList;
    }
}
