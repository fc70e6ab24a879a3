/*
 * Gives a distance between two binary phylogenetic patterns: calc returns one minus their mutual
 * information in bits, built from how often each of the four 0/1 combinations occurs across the
 * inherited length.
 */
package cgdp.recog.propvect;

class CalcMutInformationPhyloPat extends CalcDistancePhyloPat {
    
    // compare with equal length

    CalcMutInformationPhyloPat(int n, double ope) {
        super(n);
    }

     double calc(PhyloPat pat0, PhyloPat pat1) throws RuntimeException {
        return 1.0 - calc_mutinfo(pat0, pat1);
    }

    double calc_mutinfo(PhyloPat pat0, PhyloPat pat1)
            throws RuntimeException {
        int n0=pat0.count();
        int n1=pat1.count();
        
        int m=pat0.countMatch(pat1);
        
        // Example with length 10, n0 4, n1 3 and m 2: dm 0.5, dx 0.2, dy 0.1 and dxy 0.2, which
        // sum to 1 as the four cells of such a table always do.
        double dm=(double)(length+m-n0-n1)/length; // both 0
        double dx=(double)(n0-m)/length;           // 1 in pat0 only
        double dy=(double)(n1-m)/length;           // 1 in pat1 only
        double dxy=(double)m/length;               // both 1
        
        double d0=(double)n0/length;
        double d1=(double)n1/length;
        
        double mutinfo = 0.0;
        // mutual information = sum[i=1,N] (sum[j=1,N]
        //                    P(i,j)*log(P(i,j)/P(i)/P(j)))
        mutinfo += sub_mutinfo(dm,1.0-d0,1.0-d1);
        mutinfo += sub_mutinfo(dx,d0,1.0-d1);
        mutinfo += sub_mutinfo(dy,d1,1.0-d0);
        mutinfo += sub_mutinfo(dxy,d0,d1);
        return mutinfo;
    }
    double sub_mutinfo(double dij,double dij0,double dij1) {
        // An empty cell adds nothing, which matches the limit of p log p at zero and keeps log(0)
        // out of the sum.
        if (dij==0.0) {
            return 0.0;
        } else {
            return dij * Math.log(dij / dij0 / dij1) / Math.log(2.0);
        }
    }
}
