/*
 * Fetches mapping records for one cluster from the server path given in the option table,
 * requesting only the given organism codes. The constructor stores its inputs before building the
 * query, because setOptions reads them. parseOutputString turns response lines into TaxMapInfo
 * objects, which getTaxMapInfoList returns.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TaxMapDownloader extends SimpleServerConnection {

    private String domClustId;

    private Set mappingOrganismCodeSet = new HashSet();

    private StringBuffer sb = new StringBuffer();

    private List taxMapInfoList = new ArrayList();

    public TaxMapDownloader(String domClustId, Set mappingOrganismCodeSet) {
        this.domClustId = domClustId;
        this.mappingOrganismCodeSet = mappingOrganismCodeSet;
        setContextPath(OptionTbl.getInstance().getOptionValues()
                .getTaxMapDownloadURL());
        setOptions();
    }


    public void parseOutputString(int index, String output) {
        // The header line is skipped. Other lines need exactly four tab-separated fields, and a
        // line whose third and fourth fields are both empty after trimming is dropped. The whole
        // line, not the trimmed fields, is passed to TaxMapImporter.
        if (output.startsWith("#Cluster")) {
            // 1st line
            // skip
        } else {
            Vector result = StringTool.splitString(output, "\t");
            if (result.size() != 4) {
                return;
            }
            
            String lowerName = ((String) result.get(2)).trim();
            String upperName = ((String) result.get(3)).trim();
            
            // eliminate lines lacking both lower and upper info
            if (StringTool.isNull(lowerName) 
                    && StringTool.isNull(upperName)) {
                return;
            }
        
            TaxMapInfo info = TaxMapImporter.createTaxMapInfo(output);
            taxMapInfoList.add(info);
        }
    }

    private void setOptions() {
        StringBuffer sb = new StringBuffer();
        // Example: cluster X with codes a and b yields tabid=X&mapspec=a,b&mode=text; the code
        // order follows the set's iteration order.
        sb.append("tabid=");
        sb.append(domClustId);
        sb.append("&mapspec=");
        sb.append(StringTool.conbineStrList(mappingOrganismCodeSet, ","));
        sb.append("&mode=text");
        setOptions(sb.toString());
    }

    public List getTaxMapInfoList() {
        return taxMapInfoList;
    }

}
