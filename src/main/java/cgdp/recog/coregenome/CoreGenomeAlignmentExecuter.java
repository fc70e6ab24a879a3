/*
 * Server connection that runs a core genome alignment with options taken from a
 * CoreGenomeAlignmentCondition and saves the returned lines to a local file. setCondition must be
 * called before the run, because it stores the condition and sets the request options. During the
 * run, beforeRunning starts the buffer with the condition string, parseOutputString appends each
 * output line, and setParameter takes the core genome id from parameter lines. After a run that
 * was neither canceled nor in error, after writes the buffer to a path built from that id, the
 * domclust name and the organisms, and getFilepath returns that path.
 */
package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.ServerStatus;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CoreGenomeAlignmentExecuter extends ProgressServerConnection {

    private static final ApplicationLogger logger = new ApplicationLogger(
            CoreGenomeAlignmentExecuter.class);
    private static final String SP_GROUP_DELIMITER = ":";
    private static final String SP_DELIMITER = ",";

    private String coreGenomeId;

    private String filepath;

    private StringBuffer sb;

    private String lineSeparator = FileUtil.LINE_SEPARETOR;

    private CoreGenomeAlignmentCondition condition;

    /**
     * The server address is read from the application's option table when the object is built.
     */
    public CoreGenomeAlignmentExecuter(ProgressImpl progressImpl) {
        super();

        // server
        setContextPath(OptionTbl.getInstance().getOptionValues()
                .getCoreGenomeUrl());

        // progress
        setProgressImpl(progressImpl);
        setIncreaseRate(1.1f);

        sb = new StringBuffer();
    }

    /*
     * (non-Javadoc)
     *
     * @see cgdp.recog.util.ProgressServerConnection#beforeRunning()
     */
    protected void beforeRunning() {
        // Recreating the buffer drops output from any earlier run, so the saved file holds one
        // condition header and one run's output.
        sb = new StringBuffer();
        sb.append(CoreGenomeServerAccessHelper.createConditionString(condition));
    }

    /*
     * (non-Javadoc)
     *
     * @see cgdp.recog.util.ProgressServerConnection#after()
     */
    protected void after() {
        if (!isCanceled() && !isError()) {
            try {
                // A write failure is only logged and not rethrown, so the run's error state is
                // unchanged.
                filepath = CoreGenomeFileUtil.getCoreGenomeFilepath(
                        coreGenomeId, condition.getDomClustName(), condition
                                .getOrganismList());
                FileUtil.outputFile(sb.toString(), filepath);
            } catch (IOException ioe) {
                logger.warn("Fail to write output file. " + filepath, ioe);
                return;
            }
        }
    }

    public void parseOutputString(int count, String coreGenomeString) {
        sb.append(coreGenomeString);
        sb.append(lineSeparator);
    }

    /**
     * Builds the query as key=value pairs joined by & in a fixed order. SP_GROUP is added only
     * when the condition has species groups and asks to use them.
     */
    public void setCondition(CoreGenomeAlignmentCondition condition) {
        this.condition = condition;

        StringBuffer sb = new StringBuffer();

        sb.append("CLUST_TAB_ID=");
        sb.append(condition.getDomClustId());

        sb.append("&CONS_RATIO=");
        sb.append(condition.getOrthologRate());

        sb.append("&NBR_CONS_RATIO=");
        sb.append(condition.getConnectionRate());

        sb.append("&NBR_WIN=");
        sb.append(condition.getWindowSize());

        sb.append("&MIN_SPCOV=");
        sb.append(condition.getMinSpCov());

        sb.append("&SPCOV_REG_CUT=");
        sb.append(condition.getSpCovRegCut());

        sb.append("&SPCOV_SPRATIO=");
        sb.append(condition.getSpCovSpRatio());

        sb.append("&MIN_CLUSTCNT=");
        sb.append(condition.getMinClustSiz());

        sb.append("&OTHER_OPTIONS=");
        sb.append(condition.getOtherOptions());

        if (condition.isExistSpGroup() && condition.isUseSpGroup()) {
            String spGroupString = parseSpGroupString(condition.getSpGroups());

            sb.append("&SP_GROUP=");
            sb.append(spGroupString);
        }

        System.err.println("SB=" + sb);

        setOptions(sb.toString());
    }

    /**
     * Joins species with commas and groups with colons, using the reported counts to leave out the
     * trailing delimiter; two groups holding a, b and c give a,b:c.
     */
    private static String parseSpGroupString(SpGroups spGroups) {
        int spGroupCount = 0;
        StringBuffer spGroupSB = new StringBuffer();
        Iterator spGroupsIt = spGroups.getSpGroupList().iterator();
        while (spGroupsIt.hasNext()) {
            SpGroup spGroup = (SpGroup) spGroupsIt.next();

            int spCount = 0;
            Iterator spIt = spGroup.getSpList().iterator();
            while (spIt.hasNext()) {
                String sp = (String) spIt.next();

                spGroupSB.append(sp);

                if (spCount != spGroup.getSpCount() - 1) {
                    spGroupSB.append(SP_DELIMITER);
                }

                spCount++;
            }

            if (spGroupCount != spGroups.getSpGroupSize() - 1) {
                spGroupSB.append(SP_GROUP_DELIMITER);
            }

            spGroupCount++;
        }

        return spGroupSB.toString();
    }

    /**
     * @return Returns the filepath.
     */
    public String getFilepath() {
        return filepath;
    }

    public String getCoreGenomeId() {
        return this.coreGenomeId;
    }

    public void setCoreGenomeId(String coreGenomeId) {
        this.coreGenomeId = coreGenomeId;
    }

    /*
     * (non-Javadoc)
     *
     * @see cgdp.recog.util.ProgressServerConnection#getProgress()
     */
    protected int getProgress() {
        // Reports one less than the base class value, for example 99 where the base gives 100.
        return super.getProgress() - 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see cgdp.recog.util.ServerConnection#setParameter(java.lang.String)
     */
    protected boolean setParameter(String string) {
        // Lines that are not parameters are rejected first, and the base class gets the next
        // chance. Only lines the base class does not take are checked for a core genome id, which
        // after needs for the file path.
        if (!ServerStatus.isParameter(string)) {
            return false;
        } else if (super.setParameter(string)) {
            return true;
        } else if (ServerStatus.isCoreGenomeId(string)) {
            setCoreGenomeId(ServerStatus.getCoreGenomeId(string));

            return true;
        }

        return false;
    }
}
