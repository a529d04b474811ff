package unnamed;

import java.io.Serializable;

/**
 * One photo of the project, by the path of its copy in app storage.
 */
public class ImageData implements Serializable {
    /**
     * Serializable, so it can be put in an Intent or Bundle extra.
     */
    public String imagePath;
}
