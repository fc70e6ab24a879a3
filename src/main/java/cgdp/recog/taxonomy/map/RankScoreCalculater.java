package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;

/**
 * Assigns the mapped genes to taxa and scores the taxa; the results are keyed by
 * {@link TaxMapModel#getKeyName}.
 */
interface RankScoreCalculater {

    /**
     * Returns nothing; the results are stored by the calculator.
     */
    void execute(ProgressImpl progressImpl) throws Exception;
}
