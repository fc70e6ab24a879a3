/*
 * Holds whether the default gene coloring is active, which is true initially. Saves and restores
 * that flag as an application property under category "ColorGeneDefault" and key
 * "ColorGeneDefaultCondition", stored as the text "true" or "false".
 */
package cgdp.recog.color;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseColorCondition
implements ApplicationPropertyAccessable
{
	private boolean activeDefaultColor;
	
	public BaseColorCondition()
	{
		activeDefaultColor = true;
	}
	
	public boolean isActiveDefaultColor()
	{
		return activeDefaultColor;
	}
	
	public void setActiveDefaultColor(boolean activeDefaultColor)
	{
		this.activeDefaultColor = activeDefaultColor;
	}
	
	//------- Implements ApplicationPropertyAccessable --------
	public String getCategory()
	{
		return "ColorGeneDefault";
	}

	public List getPropertyList(Project project, String keyStr)
	{
		List list = new ArrayList();
		list.add(ApplicationProperty.createProjectProperty(getCategory(),
														   "ColorGeneDefaultCondition",
														   String.valueOf(isActiveDefaultColor())));
		
		return list;
	}

	public int getPropertyType()
	{
		return 2;
	}

	public void updateProperty(Map properties, Project project,
			String key)
	{
		if(properties.containsKey("ColorGeneDefaultCondition"))
		{
			String keyStr = (String)properties.get("ColorGeneDefaultCondition");
			// Boolean(String) gives true only for "true" in any letter case; any other text,
			// including null, sets false. If the key is missing, the flag stays unchanged.
			setActiveDefaultColor(new Boolean(keyStr).booleanValue());
		}
	}
}
