/*
 * The mode, read in onCreate, decides whether the shared VideoProject state is reset. tvAddPhotos
 * opens a multi-select picker, and onActivityResult copies each picked Uri into baseDir/images and
 * appends an ImageData for it. Once three or more images exist, tvDone either reports back in edit
 * mode or opens the preview.
 */
package video.art.official.pipvideomaker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppStorage;
import unnamed.ImageData;
import unnamed.ImageSelectionAdapter;
import unnamed.VideoProject;

import video.art.official.pipvideomaker.R;

/**
 * Picks the project's photos with the system picker and copies them into app storage. Opened from
 * home it starts a new project; opened from the preview (edit mode) it adds to the current one.
 */
public class ImageSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absent or false means a new project.
     */
    public static final String EXTRA_EDIT_MODE = "isFromPreview";
    static final int REQUEST_PICK_IMAGES = 201;

    public boolean isEditMode;
    private ImageSelectionAdapter adapter;
    private final VideoProject project = new VideoProject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        if (!isEditMode) {
            // Only a new project clears images, frames, concat entries, progress index and audio;
            // theme, effect and duration keep their earlier values.
            project.getSelectedImages().clear();
            VideoProject.frames.clear();
            VideoProject.imagePaths.clear();
            VideoProject.processedIndex = 0;
            VideoProject.audio = null;
        }
        RecyclerView recyclerView = findViewById(R.id.rvSelectedImages);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageSelectionAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvAddPhotos).setOnClickListener(this);
        findViewById(R.id.tvDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddPhotos) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // With multiple selection the picker may return several images in ClipData; a single
            // pick may come only through getData, so onActivityResult reads both.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Pictures"), REQUEST_PICK_IMAGES);
        } else if (v.getId() == R.id.tvDone) {
            // The minimum is counted over the whole list, with earlier and newly added images
            // together.
            if (project.getSelectedImages().size() < 3) {
                Toast.makeText(this, "Select at least 3 images", Toast.LENGTH_SHORT).show();
            } else if (isEditMode) {
                // The images are already in the shared list, so only RESULT_OK goes back to the
                // starting screen.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // This screen is not finished, so back returns here with the list kept.
                startActivity(new Intent(this, VideoPreviewActivity.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the list unchanged.
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File folder = new File(AppStorage.baseDir, "images");
        folder.mkdirs();
        for (Uri uri : uris) {
            // Each copy gets a new nanoTime name, so earlier copies are not overwritten; the name
            // ends in .jpg whatever the source format.
            File copy = new File(folder, "img_" + System.nanoTime() + ".jpg");
            try {
                AppStorage.copy(getContentResolver().openInputStream(uri), copy);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            ImageData image = new ImageData();
            image.imagePath = copy.getAbsolutePath();
            project.getSelectedImages().add(image);
        }
        // Set after any returned pick, even when no copy succeeded.
        VideoProject.imagesChanged = true;
        adapter.notifyDataSetChanged();
    }
}
