package unnamed;

/**
 * A preview theme: its name, its thumbnail drawable and the ImageFilters effect it applies.
 */
public class ThemeItem {
    private final String name;
    private final int thumbId;
    private final int effectId;

    /**
     * effectId is an ImageFilters id; ids outside 0 to 18 show as no effect.
     */
    public ThemeItem(String name, int thumbId, int effectId) {
        this.name = name;
        this.thumbId = thumbId;
        this.effectId = effectId;
    }

    public String getName() {
        return name;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getEffectId() {
        return effectId;
    }
}
