package cgdp.recog.system.property;

/**
 * One stored view setting: a value under a key, grouped by the category of the part that owns it.
 * A null value removes the key from the stored settings.
 */
public class ApplicationProperty {

    private String category;

    private String key;

    private String value;

    private ApplicationProperty(String category, String key, String value) {
        this.category = category;
        this.key = key;
        this.value = value;
    }

    /**
     * @return a setting stored with the project's settings
     */
    public static ApplicationProperty createProjectProperty(String category, String key, String value) {
        return new ApplicationProperty(category, key, value);
    }

    public String getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
