package cgdp.recog.propvect;

import java.util.BitSet;

/**
 * A phylogenetic pattern: for each organism, in a fixed order, whether it has a gene of the
 * cluster.
 */
class PhyloPat {

    private BitSet bits = new BitSet();

    /**
     * @param present for each organism whether it is present
     */
    PhyloPat(boolean[] present) {
        for (int i = 0; i < present.length; i++) {
            // Bits past the array stay clear, so a shorter pattern reads as absent there.
            bits.set(i, present[i]);
        }
    }

    /** @return the number of organisms present */
    int count() {
        return bits.cardinality();
    }

    /** @return the number of organisms present in both patterns */
    int countMatch(PhyloPat pat) {
        // Cloned so that and() leaves this pattern unchanged; e.g. 1101 and 0111 match in 2
        // organisms.
        BitSet match = (BitSet) bits.clone();
        match.and(pat.bits);
        return match.cardinality();
    }
}
