package unnamed;

import android.content.Context;

/**
 * The app's one data manager, made on first use.
 */
public class DataManager {
    private static DataManager instance;

    private DataManager() {
    }

    /**
     * Synchronized so first use on two threads cannot make two instances. The context is not read.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }
}
