package unnamed;

/**
 * Small helpers for the ffmpeg child processes.
 */
public class ProcessUtils {

    /**
     * True once the process has exited.
     */
    public static boolean isDone(Process process) {
        try {
            // exitValue throws while the process runs, so this checks without blocking the way
            // waitFor does.
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroy(Process process) {
        // A null process is ignored.
        if (process != null) {
            process.destroy();
        }
    }
}
