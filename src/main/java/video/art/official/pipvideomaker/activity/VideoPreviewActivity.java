/*
 * Drives the screen between photo selection and video creation, sharing static VideoProject state
 * with ImageService. A main-thread tick every 500 ms steps previewIndex through
 * VideoProject.frames and, once a reorder or edit has set imagesChanged and the service reports
 * ready, starts the service again. Reorders and edits lower VideoProject.processedIndex to the
 * first changed position, so only frames from there on are re-rendered. Music is copied into app
 * storage and timed with ffmpeg before it becomes VideoProject.audio; Create registers this
 * activity as progress listener and starts CreateVideoService, whose callbacks show the percentage
 * and open the result.
 */
package video.art.official.pipvideomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppStorage;
import unnamed.AudioData;
import unnamed.ImageData;
import unnamed.ProgressListener;
import unnamed.SelectedGridAdapter;
import unnamed.ThemeAdapter;
import unnamed.ThemeItem;
import unnamed.VideoProject;
import unnamed.VideoThemeAdapter;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.services.CreateVideoService;
import video.art.official.pipvideomaker.services.ImageService;

/**
 * Previews the rendered frames and lets the user pick a theme, a GIF overlay and music, arrange
 * and edit the photos, and create the video.
 */
public class VideoPreviewActivity extends AppCompatActivity implements ProgressListener, View.OnClickListener {
    /**
     * Request codes for the three startActivityForResult calls; onActivityResult tells the results
     * apart by them.
     */
    static final int REQUEST_EDIT_IMAGE = 301;
    static final int REQUEST_MUSIC = 302;
    static final int REQUEST_ADD_IMAGES = 303;
    /**
     * Delay between preview ticks, so each frame stays on screen for about half a second.
     */
    private static final long FRAME_INTERVAL_MS = 500;
    /**
     * A theme's position in this array is also the id given to its ThemeItem and the index used
     * when one is chosen.
     */
    private static final String[] THEME_NAMES = {"Original", "Grey", "Sepia", "Invert", "Vintage", "Cool"};

    /**
     * Most VideoProject state used here is static; this instance serves getSelectedImages and the
     * progress listener.
     */
    private final VideoProject project = new VideoProject();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView previewImage;
    private TextView progressText;
    private SelectedGridAdapter arrangeAdapter;
    /**
     * Index into VideoProject.frames of the frame on screen.
     */
    private int previewIndex;
    /**
     * Position of the photo sent to the editor, kept so the REQUEST_EDIT_IMAGE result can find
     * that photo again.
     */
    private int editPosition;
    /**
     * Runs on the main looper and reposts itself; onResume starts the loop and onPause removes it.
     */
    private final Runnable previewTick = new Runnable() {
        @Override
        public void run() {
            // Waits while ImageService reports not ready; clearing the flag before starting means
            // a change made during the new pass sets it again and causes one more pass.
            if (VideoProject.imagesChanged && ImageService.ready) {
                VideoProject.imagesChanged = false;
                startService(new Intent(VideoPreviewActivity.this, ImageService.class));
            }
            // Skipped with no frames, where the modulo below would divide by zero.
            if (!VideoProject.frames.isEmpty()) {
                // Wraps to 0 after the last frame: with 3 frames the index runs 1, 2, 0, 1.
                previewIndex = (previewIndex + 1) % VideoProject.frames.size();
            }
            refreshPreview();
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        previewImage = findViewById(R.id.ivPreview);
        progressText = findViewById(R.id.tvProgress);
        findViewById(R.id.tvAddMore).setOnClickListener(this);
        findViewById(R.id.tvMusic).setOnClickListener(this);
        findViewById(R.id.tvCreate).setOnClickListener(this);

        // Every theme shares one thumbnail and carries its array index as id.
        ArrayList<ThemeItem> themes = new ArrayList<>();
        for (int i = 0; i < THEME_NAMES.length; i++) {
            themes.add(new ThemeItem(THEME_NAMES[i], R.drawable.theme_thumb, i));
        }
        final RecyclerView themeList = findViewById(R.id.rvThemes);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(new VideoThemeAdapter(this, themes, new VideoThemeAdapter.OnThemeChosenListener() {
            @Override
            public void onThemeChosen(int position) {
                // Choosing a theme only shows its name in the progress text; nothing else changes
                // here.
                progressText.setText(THEME_NAMES[position]);
            }
        }));

        // The first entry is the gif_none drawable and the rest are raw resources; the selection
        // callback below only redraws the list.
        ArrayList<Integer> gifThumbs = new ArrayList<>(Arrays.asList(R.drawable.gif_none,
                R.raw.gif1_raw, R.raw.gif2_raw, R.raw.gif3_raw,
                R.raw.gif4_raw, R.raw.gif5_raw, R.raw.gif6_raw));
        final RecyclerView gifList = findViewById(R.id.rvGifs);
        gifList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gifList.setAdapter(new ThemeAdapter(this, gifThumbs, new ThemeAdapter.OnThemeSelectedListener() {
            @Override
            public void onThemeSelected(int position) {
                gifList.getAdapter().notifyDataSetChanged();
            }
        }));

        RecyclerView arrangeList = findViewById(R.id.rvArrange);
        arrangeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        arrangeAdapter = new SelectedGridAdapter(this, new SelectedGridAdapter.OnEditRequestedListener() {
            @Override
            public void onEditRequested(int position) {
                editPosition = position;
                Intent intent = new Intent(VideoPreviewActivity.this, ParticularImageEditActivity.class);
                // The ImageData goes out as an extra; the edited result is read back from
                // ParticularImageEditActivity.lastSavedPath, not from the result intent.
                intent.putExtra("imagedataobject", project.getSelectedImages().get(position));
                startActivityForResult(intent, REQUEST_EDIT_IMAGE);
            }
        });
        arrangeList.setAdapter(arrangeAdapter);
        // Drag flags LEFT and RIGHT allow horizontal reordering; swipe flags of 0 turn swiping
        // off, so onSwiped stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int oldPos = from.getAdapterPosition();
                int newPos = to.getAdapterPosition();
                arrangeAdapter.moveItem(oldPos, newPos);
                // Every item from the lower of the two positions on has moved, so processedIndex
                // drops to it: moving item 4 to 1 with processedIndex 6 sets it to 1.
                VideoProject.processedIndex = Math.min(VideoProject.processedIndex, Math.min(oldPos, newPos));
                VideoProject.imagesChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(arrangeList);

        // First render of the selected photos; the preview stays blank until frames exist.
        startService(new Intent(this, ImageService.class));
        resetPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection may have changed in another screen while this one was paused.
        arrangeAdapter.notifyDataSetChanged();
        // The first tick comes after one interval; from then on each tick reposts itself.
        handler.postDelayed(previewTick, FRAME_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop so it no longer decodes frames or starts the service while hidden.
        handler.removeCallbacks(previewTick);
    }

    /**
     * Starts the preview again from the first frame.
     */
    public void resetPreview() {
        previewIndex = 0;
        refreshPreview();
    }

    /**
     * Shows the current frame of VideoProject.frames, if it has been rendered.
     */
    public void refreshPreview() {
        // An index past the end, as before the first render or after frames shrank, clears the
        // image instead of failing.
        if (previewIndex < VideoProject.frames.size()) {
            // Each tick decodes the JPEG from disk afresh.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(VideoProject.frames.get(previewIndex)));
        } else {
            previewImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAddMore) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(ImageSelectionActivity.EXTRA_EDIT_MODE, true);
            startActivityForResult(intent, REQUEST_ADD_IMAGES);
        } else if (id == R.id.tvMusic) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(Intent.createChooser(intent, "Select Music"), REQUEST_MUSIC);
        } else if (id == R.id.tvCreate) {
            // Registered before the service starts, so its first progress report reaches this
            // screen.
            project.setListener(this);
            progressText.setText("0%");
            startService(new Intent(this, CreateVideoService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from Add Photos may have removed photos too, so it renders again as Done does.
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_ADD_IMAGES) {
            return;
        }
        if (requestCode == REQUEST_EDIT_IMAGE) {
            ImageData image = project.getSelectedImages().get(editPosition);
            image.imagePath = ParticularImageEditActivity.lastSavedPath;
            // Only frames from the edited photo on are re-rendered: editing photo 2 with
            // processedIndex 5 sets it to 2.
            VideoProject.processedIndex = Math.min(VideoProject.processedIndex, editPosition);
            VideoProject.imagesChanged = true;
            arrangeAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_ADD_IMAGES) {
            VideoProject.imagesChanged = true;
            arrangeAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_MUSIC && data != null && data.getData() != null) {
            setMusic(data.getData());
        }
    }

    /**
     * Copies the track into app storage and reads its length with the app's ffmpeg.
     */
    private void setMusic(Uri uri) {
        // nanoTime in the name gives each pick its own file.
        File copy = new File(AppStorage.baseDir, "music_" + System.nanoTime());
        try {
            AppStorage.baseDir.mkdirs();
            AppStorage.copy(getContentResolver().openInputStream(uri), copy);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        long durationMs = readDurationMs(copy.getAbsolutePath());
        // Zero covers both output with no Duration line and any failure to run ffmpeg.
        if (durationMs <= 0) {
            Toast.makeText(this, "This music can not be used", Toast.LENGTH_SHORT).show();
            return;
        }
        AudioData audio = new AudioData();
        audio.path = copy.getAbsolutePath();
        audio.durationMs = durationMs;
        VideoProject.audio = audio;
        Toast.makeText(this, "Music added", Toast.LENGTH_SHORT).show();
    }

    /**
     * The "Duration: HH:MM:SS.xx" that ffmpeg prints for the file, in ms; 0 when it prints none.
     */
    private long readDurationMs(String path) {
        // Hours, two-digit minutes, then seconds with an optional fraction.
        Pattern pattern = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
        try {
            // Given only -i and no output, ffmpeg prints the input's details and exits; merging
            // stderr puts its Duration line on the stream read below.
            Process process = new ProcessBuilder(AppStorage.getFfmpegPath(this), "-i", path)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            long durationMs = 0;
            // The whole output is drained before waitFor, so the process cannot stall on a full
            // pipe; a later match overwrites an earlier one.
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    // Example: 00:03:25.50 gives (0*3600 + 3*60 + 25.5) * 1000 = 205500 ms; the
                    // cast drops any fraction of a millisecond.
                    durationMs = (long) ((Long.parseLong(matcher.group(1)) * 3600
                            + Long.parseLong(matcher.group(2)) * 60
                            + Double.parseDouble(matcher.group(3))) * 1000);
                }
            }
            process.waitFor();
            return durationMs;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void setProgress(float progress) {
        // Shown as a rounded percentage: 42.6 reads 43%.
        progressText.setText(Math.round(progress) + "%");
    }

    @Override
    public void onVideoCreated(String path) {
        // Clears the listener set by Create before opening the finished video.
        project.setListener(null);
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, path);
        startActivity(intent);
    }
}
