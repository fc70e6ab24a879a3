/*
 * Orders CoreGenomeGeneInfo objects by position, and for equal positions by direction multiplied
 * by domain number.
 */
package cgdp.recog.coregenome;

import java.util.Comparator;

/**
 * CoreGenomeGeneInfoクラス用のコンパレータークラス。
 * 遺伝子の位置(Position、Direction、DomainNo)でソートする。
 */
public class GeneInfoComparator implements Comparator {

	/**
	 * 比較 
	 *
	 * @param arg0 arg0
	 * @param arg1 arg1
	 * @return 実行結果
	 */		
	public int compare(Object arg0, Object arg1) {
		CoreGenomeGeneInfo info1 = (CoreGenomeGeneInfo)arg0;
		CoreGenomeGeneInfo info2 = (CoreGenomeGeneInfo)arg1;
		
		if (info1.getPosition() > info2.getPosition()) {
			return 1;
		}
		else
		if (info1.getPosition() < info2.getPosition()) {
			return -1;
		}
		// Tie-break example: direction 1 with domain 2 against direction -1 with domain 1 gives 2
		// - (-1) = 3, so the first sorts after the second.
		return info1.getDirection() * info1.getDomainNo() - info2.getDirection() * info2.getDomainNo();
	}
}
