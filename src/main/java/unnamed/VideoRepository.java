package unnamed;

import java.util.ArrayList;

/**
 * The saved videos' paths, shared by MyCreationActivity and its CreationAdapter.
 */
public class VideoRepository {
    /**
     * One plain ArrayList shared by every user of this class.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
}
