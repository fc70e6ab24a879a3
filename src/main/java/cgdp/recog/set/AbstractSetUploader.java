package cgdp.recog.set;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.system.Codec;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

/**
 * Uploads a set to the server: "set_name=...[&amp;tabid=DomClust ID]&amp;mode=(empty|replace)
 * &amp;elements=..." where elements is the URL-encoded text of the set's list lines (one
 * "organism:locus" or "clusterId&lt;TAB&gt;subClusterId" line per element). A set of that name
 * that exists is answered with "#STATUS=error" and "#STATUS2=already exists" unless the mode is
 * "replace".
 */
public abstract class AbstractSetUploader extends AbstractServerResourceAccesser {

    private static final String GENE_SET_CONTEXT_PATH = "/htbin/RECOG/uploadGeneSet";

    private static final String CLUSTER_SET_CONTEXT_PATH = "/htbin/RECOG/uploadClusterSet";

    /**
     * Private, so createInstance is the only way in. The server side is chosen from the set's kind
     * before any option is written.
     */
    private AbstractSetUploader(AbstractElementSet elementSet, String mode, Project project)
            throws UnsupportedEncodingException {
        setProject(project);
        StringBuffer options = new StringBuffer();
        options.append("set_name=").append(Codec.encode(elementSet.getName()));
        if (elementSet.isClusterSet()) {
            setContextPath(CLUSTER_SET_CONTEXT_PATH);
            options.append("&tabid=").append(((ClusterSet) elementSet).getDomClustId());
        } else {
            setContextPath(GENE_SET_CONTEXT_PATH);
        }
        // Mode is appended as given: "empty" to add, "replace" to overwrite a set of the same
        // name.
        options.append("&mode=").append(mode);
        StringBuffer elements = new StringBuffer();
        List elementList = AbstractElementSetFacade.getElementList(elementSet);
        AbstractElementSetFacade facade = elementSet.getFacade();
        for (Iterator i = elementList.iterator(); i.hasNext();) {
            // Every line, the last too, ends in a newline. The whole text is encoded once, so
            // newlines and '&' inside it cannot split the options.
            elements.append(facade.formatElement(i.next())).append("\n");
        }
        options.append("&elements=").append(Codec.encode(elements.toString()));
        setOptions(options.toString());
    }

    public static AbstractSetUploader createInstance(AbstractElementSet elementSet, String mode,
            Project project) throws UnsupportedEncodingException {
        // An empty anonymous subclass is needed because the class is abstract.
        return new AbstractSetUploader(elementSet, mode, project) {
        };
    }

    /**
     * The answer lines are not read here.
     */
    protected void parseOutputStringData(int kind, String line) {
    }
}
