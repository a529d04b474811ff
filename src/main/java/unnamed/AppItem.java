package unnamed;

/**
 * One entry of the config's app list, named as in the payload.
 */
public class AppItem {
    /**
     * The field names match the JSON keys parseAppList reads.
     */
    public String app_name;
    public String icon;
    public String play_link;
}
