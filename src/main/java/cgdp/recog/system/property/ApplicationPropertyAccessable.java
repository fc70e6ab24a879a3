package cgdp.recog.system.property;

import cgdp.recog.project.Project;

import java.util.List;
import java.util.Map;

/**
 * A part whose view settings are stored and restored by ApplicationPropertyFacade. The String
 * argument names the settings directory (a domclust id) under the project; parts that keep their
 * settings in their own files write them to ApplicationPropertyFacade.getPropertyDirectory.
 */
public interface ApplicationPropertyAccessable {

    String getCategory();

    /**
     * @return the ApplicationProperty list to store (null when the part wrote its own file)
     */
    List getPropertyList(Project project, String dirname);

    int getPropertyType();

    /**
     * Restores the settings.
     *
     * @param propertyMap the stored values by key
     */
    void updateProperty(Map propertyMap, Project project, String dirname);
}
