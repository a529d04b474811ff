/*
 * Runs CreateVideoService end to end with the real ffmpeg on frames rendered from three
 * solid-colour images, then inspects the output mp4 with ffprobe. run executes a command and fails
 * the test on a non-zero exit, while probe and duration read the stream types and length.
 * createVideo calls onHandleIntent directly and collects the path the listener receives. Cases
 * cover a plain video started from the preview screen, music under the video and a GIF overlay
 * with and without music. A further case covers how progress is parsed from ffmpeg's time field.
 */
package video.art.official.pipvideomaker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppStorage;
import unnamed.AudioData;
import unnamed.ProgressListener;
import unnamed.VideoProject;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;
import video.art.official.pipvideomaker.activity.VideoPlayActivity;
import video.art.official.pipvideomaker.activity.VideoPreviewActivity;

/**
 * Making a video, part 2: the real ffmpeg renders the rendered frames into an mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {
    private Application app;
    /**
     * A new instance for each test; the recorder is attached through it before the service runs.
     */
    private final VideoProject project = new VideoProject();
    private final List<Float> progress = new ArrayList<>();
    private final List<String> created = new ArrayList<>();
    /**
     * Records every progress value and created path the service reports, in order.
     */
    private final ProgressListener recorder = new ProgressListener() {
        public void setProgress(float value) { progress.add(value); }
        public void onVideoCreated(String path) { created.add(path); }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        app = RuntimeEnvironment.getApplication();
        TestSupport.installFfmpeg();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            TestSupport.addImage(color);
        }
        TestSupport.runImageService();
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout so the tools' messages end up in the collected text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        // The collected output is the assertion message, so a failing command shows its own error.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** The stream types, one a line, then the duration in seconds. */
    private static String probe(String path) throws Exception {
        // -v error keeps ffprobe's log lines out of the merged output, so only the requested
        // values are parsed.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration", "-of", "csv=p=0", path);
    }

    private static double duration(String probe) {
        String[] lines = probe.trim().split("\n");
        // The last line is the duration; for example "6.000000" parses to 6.0.
        return Double.parseDouble(lines[lines.length - 1]);
    }

    private String createVideo() {
        project.setListener(recorder);
        // onHandleIntent runs on the test thread, so the work finishes before the idle, which then
        // delivers whatever was posted to the main looper.
        Robolectric.buildService(CreateVideoService.class).create().get().onHandleIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one created path is expected per call.
        assertEquals(1, created.size());
        return created.get(0);
    }

    private void useMusic() throws Exception {
        File track = new File(AppStorage.baseDir, "track.mp3");
        // Generates a 3-second sine tone with ffmpeg's lavfi source as the music file; -y
        // overwrites a file left from before.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=3", track.getPath());
        AudioData audio = new AudioData();
        audio.path = track.getPath();
        // durationMs matches the 3 seconds generated above.
        audio.durationMs = 3000;
        VideoProject.audio = audio;
    }

    @Test
    public void createFromThePreviewMakesAnMp4AndPlaysIt() throws Exception {
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        // Services started while the preview was set up are dropped, so the next one is the one
        // Create starts.
        shadowOf(app).clearStartedServices();
        preview.findViewById(R.id.tvCreate).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), service.getComponent().getClassName());
        // The started intent is passed to onHandleIntent directly, which runs the whole render
        // synchronously here.
        Robolectric.buildService(CreateVideoService.class, service).create().get().onHandleIntent(service);
        shadowOf(Looper.getMainLooper()).idle();

        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        // The video path arrives in EXTRA_TEXT and must sit directly in outputDir.
        assertEquals(AppStorage.outputDir, video.getParentFile());
        // The name is video_ then a four-digit year, a three-letter month and four two-digit
        // fields, ending in .mp4.
        assertTrue(video.getName().matches("video_\\d{4}_[A-Z][a-z]{2}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        String probe = probe(video.getPath());
        assertEquals("video", probe.trim().split("\n")[0]);
        assertFalse(probe.contains("audio"));
        // Without music the length is three images times imageDuration, allowing 0.3 seconds
        // either way.
        assertEquals(3 * VideoProject.imageDuration, duration(probe), 0.3);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Completion is reported with notification id 1001.
        Notification done = shadowOf(manager).getNotification(1001);
        assertEquals("Video Created", done.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(app.getSharedPreferences("project", Context.MODE_PRIVATE).getString("images", "").contains("img"));
        // The temporary directory must be empty once the video is made.
        assertEquals(0, AppStorage.tempDir.list().length);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // A second Create from the same preview makes a second video from the same frames.
        Thread.sleep(1000);
        // The one-second pause before this click lets the time fields of the second name differ
        // from the first, so the two files do not collide.
        preview.findViewById(R.id.tvCreate).performClick();
        service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CreateVideoService.class, service).create().get().onHandleIntent(service);
        shadowOf(Looper.getMainLooper()).idle();
        File second = new File(shadowOf(preview).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(second.equals(video));
        assertEquals(3 * VideoProject.imageDuration, duration(probe(second.getPath())), 0.3);
        // Both videos remain in outputDir.
        assertEquals(2, AppStorage.outputDir.list().length);
    }

    @Test
    public void musicIsLoopedUnderTheWholeVideo() throws Exception {
        useMusic();
        String probe = probe(createVideo());
        assertTrue(probe.contains("audio"));
        // The expected length is 3 × (imageDuration + 0.5) − 1; for an imageDuration of 2 that is
        // 3 × 2.5 − 1 = 6.5 seconds, within 0.3.
        assertEquals(3 * (VideoProject.imageDuration + 0.5) - 1, duration(probe), 0.3);
        // The last progress report must be exactly 100.
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void gifIsOverlaidInASecondPassWithMusic() throws Exception {
        useMusic();
        project.setGifStyle(2);
        String video = createVideo();
        assertTrue(probe(video).contains("audio"));
        // The GIF style is reset to -1 once it has been used.
        assertEquals(-1, project.getGifStyle());
        // The intermediate test1.mp4 and giffile.gif are deleted, leaving only the final video.
        assertFalse(new File(AppStorage.outputDir, "test1.mp4").exists());
        assertFalse(new File(AppStorage.outputDir, "giffile.gif").exists());
        assertEquals(1, AppStorage.outputDir.list().length);
    }

    @Test
    public void gifIsOverlaidWithoutMusic() throws Exception {
        project.setGifStyle(5);
        String probe = probe(createVideo());
        assertFalse(probe.contains("audio"));
        // The overlay pass keeps the plain video's length.
        assertEquals(3 * VideoProject.imageDuration, duration(probe), 0.3);
        assertEquals(1, AppStorage.outputDir.list().length);
    }

    @Test
    public void progressComesFromTheLastTimeFieldAndRepeatsWithoutOne() throws Exception {
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
        // The project and the private durationSeconds are set by hand because parseProgress is
        // called alone, without a full run.
        service.project = project;
        project.setListener(recorder);
        Field seconds = CreateVideoService.class.getDeclaredField("durationSeconds");
        seconds.setAccessible(true);
        seconds.setFloat(service, 131f);
        Method parse = CreateVideoService.class.getDeclaredMethod("parseProgress", String.class);
        parse.setAccessible(true);

        // Only the last time= field counts: 00:01:05.50 is 65.5 seconds, and 65.5 / 131 = 0.5,
        // giving 50.
        assertEquals(50, parse.invoke(service, "frame=1 time=00:00:10.00 bitrate=1 time=00:01:05.50 speed=1x"));
        // A line without a time field returns the previous value, 50, again.
        assertEquals(50, parse.invoke(service, "Stream mapping:"));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener gets the value only after the main looper runs, which is why the idle comes
        // first.
        assertEquals(50f, progress.get(progress.size() - 1), 0.01f);
    }
}
