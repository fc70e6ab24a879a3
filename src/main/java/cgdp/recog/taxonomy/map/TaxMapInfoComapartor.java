/*
 * Orders TaxMapInfo records by organism code, then locus tag, then puts records that have an upper
 * rank name ahead of those without. Two records without one are ordered by ascending lower score,
 * and two records with one by upper name. The upper score and distance are never compared.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

public class TaxMapInfoComapartor implements Comparator {

    public int compare(Object o1, Object o2) {
        TaxMapInfo info1 = (TaxMapInfo)o1;
        TaxMapInfo info2 = (TaxMapInfo)o2;

        int orgCompare = info1.getOrganismCode().compareTo(info2.getOrganismCode());
        if(orgCompare != 0) return orgCompare;

        int locusTagCompare = info1.getLocusTag().compareTo(info2.getLocusTag());
        if(locusTagCompare != 0) return locusTagCompare;

        //ここからは上のランクがあるかどうかで違う。
        if(StringTool.isNull(info1.getUpperName()) &&
          !StringTool.isNull(info2.getUpperName())) {
            // A record without an upper name sorts after one that has it.
            return 1;
        } else if(!StringTool.isNull(info1.getUpperName()) &&
                   StringTool.isNull(info2.getUpperName())) {
            return -1;
        } else if(StringTool.isNull(info1.getUpperName()) &&
                  StringTool.isNull(info2.getUpperName())) {
            //わからないのでスコアでくらべるよ。
            if(info1.getLowerScore() - info2.getLowerScore() > 0)  return 1;
            if(info1.getLowerScore() - info2.getLowerScore() < 0)  return -1;
            return 0;
        }
        //ここからは両方あることになる。スコアなんてとっくに無視するぜ。
        return info1.getUpperName().compareTo(info2.getUpperName());
    }
}
