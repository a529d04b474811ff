/*
 * Rebuilds the shared static VideoRepository.videoPaths from the .mp4 files in
 * AppStorage.outputDir, newest first, and hands that same list to a CreationAdapter. onItemClick
 * looks a row's path up by position in that list and opens VideoPlayActivity with it, so the
 * adapter and the list must stay in the same order. An empty list shows the no-video label and a
 * toast.
 */
package video.art.official.pipvideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.AppStorage;
import unnamed.CreationAdapter;
import unnamed.VideoRepository;

import video.art.official.pipvideomaker.R;

/**
 * Lists the saved videos in AppStorage.outputDir, newest first; a tap plays one.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Cleared first because the list is static and would otherwise keep the paths from an
        // earlier visit, doubling the rows.
        VideoRepository.videoPaths.clear();
        File[] files = AppStorage.outputDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b before a makes the order descending: a file modified at 2000000000 ms
                    // sorts ahead of one at 1000000000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Folders and other files, such as a .txt, are skipped; endsWith is
                // case-sensitive, so a name ending in .MP4 is not listed.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    VideoRepository.videoPaths.add(file.getAbsolutePath());
                }
            }
        }
        if (VideoRepository.videoPaths.isEmpty()) {
            findViewById(R.id.tvNoVideo).setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Video Found..", Toast.LENGTH_LONG).show();
        }
        RecyclerView recyclerView = findViewById(R.id.rvVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CreationAdapter(this, VideoRepository.videoPaths, this));
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, VideoRepository.videoPaths.get(position));
        startActivity(intent);
    }
}
