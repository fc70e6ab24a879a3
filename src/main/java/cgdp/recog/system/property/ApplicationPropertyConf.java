package cgdp.recog.system.property;

import cgdp.recog.util.DateUtil;

import java.util.Date;

/**
 * A named configuration of the view settings of one domclust result: name, comment, domclust id
 * and view id, a key and the creation date. The settings themselves lie in the domclust's
 * settings directory (ApplicationPropertyFacade.getApplicationPropertyDirpath).
 */
public class ApplicationPropertyConf {

    private String confName;

    private String domClustId;

    private String domClustViewId;

    private String key;

    private String comment;

    private String createDate;

    ApplicationPropertyConf(String confName, String domClustId, String domClustViewId, String key,
            String comment, String createDate) {
        this.confName = confName;
        this.domClustId = domClustId;
        this.domClustViewId = domClustViewId;
        this.key = key;
        this.comment = comment;
        this.createDate = createDate;
    }

    /**
     * @return the configuration of a result that has none yet, named by its domclust id
     */
    public static ApplicationPropertyConf createDefaultConf(String domClustId, String domClustViewId) {
        return new ApplicationPropertyConf(domClustId, domClustId, domClustViewId, createKey(), "",
                now());
    }

    /**
     * @return a configuration the user saved under a name
     */
    public static ApplicationPropertyConf createLocalConf(String name, String domClustId,
            String domClustViewId, String comment) {
        return new ApplicationPropertyConf(name, domClustId, domClustViewId, createKey(), comment, now());
    }

    /**
     * @return the configuration of a result downloaded from the server
     */
    public static ApplicationPropertyConf createServerConf(String name, String domClustId, String key,
            String comment) {
        return new ApplicationPropertyConf(name, domClustId, null, key, comment, now());
    }

    private static String createKey() {
        return "S" + System.currentTimeMillis();
    }

    private static String now() {
        return DateUtil.formatServerDate(new Date());
    }

    public boolean equalsName(String name) {
        return confName != null && confName.equals(name);
    }

    public String getConfName() {
        return confName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    String getDomClustId() {
        return domClustId;
    }

    String getDomClustViewId() {
        return domClustViewId;
    }

    public void setDomClustViewId(String domClustViewId) {
        this.domClustViewId = domClustViewId;
    }

    String getKey() {
        return key;
    }

    String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
