/*
 * Builds an MP4 slideshow from prepared image frames by running the ffmpeg binary as a child
 * process on the IntentService worker thread. createVideo sizes the video, loops the chosen track
 * into one audio file, waits for ImageService.ready, writes a frame concat list and runs ffmpeg.
 * If a GIF style is set, a second pass overlays the GIF. Progress parsed from ffmpeg's stderr goes
 * to notification 1001 and, on the main thread, to the project's ProgressListener. The list and
 * audio files in AppStorage.tempDir must be written before the commands that read them.
 */
package video.art.official.pipvideomaker.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppStorage;
import unnamed.ProcessUtils;
import unnamed.ProgressListener;
import unnamed.VideoProject;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.activity.VideoPlayActivity;

public class CreateVideoService extends IntentService {
    private File audioListFile;
    private File audioFile;
    /**
     * Static, and set only by appendVideoEntry, so the video commands need at least one image path
     * to have been appended during this run.
     */
    private static File concatListFile;
    VideoProject project;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Target length in seconds. It is set at the start of createVideo and used as the denominator
     * of every progress percentage and as the -t limit.
     */
    private float durationSeconds;
    private float frameDuration;
    /**
     * Matches "time=" followed by hh:mm:ss and two more digits, the position ffmpeg prints in its
     * stderr status lines. The dot is unescaped, so any character may sit between the seconds and
     * the hundredths.
     */
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Percentage from the last stderr line that contained "time="; it is returned again for lines
     * that don't contain it.
     */
    int lastProgress = 0;
    private File gifFile;
    /**
     * Output of the first ffmpeg pass when a GIF style is set (test1.mp4); the overlay pass reads
     * it and runGifCommand deletes it afterwards.
     */
    private String videoPath;
    private String[] gifCommand;

    public CreateVideoService() {
        this(CreateVideoService.class.getName());
    }

    public CreateVideoService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Inputs come from VideoProject's static imagePaths, audio and imageDuration; this
        // instance supplies the selected-image count, GIF style and listener.
        project = new VideoProject();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This one builder is reused for every progress update and for the completion text, all
        // posted under id 1001 so each replaces the last.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("Creating Video").setContentText("Making in progress").setSmallIcon(R.mipmap.ic_launcher);
        createVideo();
    }

    private void createVideo() {
        long startTime = System.currentTimeMillis();
        // Example: imageDuration 2 and 10 selected images give frameDuration 2.5 and
        // durationSeconds 2.5 × 10 − 1 = 24.
        frameDuration = VideoProject.imageDuration + 0.5f;
        durationSeconds = (frameDuration * project.getSelectedImages().size()) - 1f;
        Log.i("jj", "createVideo: second " + durationSeconds);


        Log.i("jj", "createVideo: images " + project.getSelectedImages().size());
        // Must follow the duration calculation, because the number of track repeats depends on
        // durationSeconds.
        prepareAudio();
        Log.i("jj", "audiofilepath " + audioFile.getAbsolutePath());
        // Wait until the image frames have been prepared
        while (!ImageService.ready) {
        }
        Log.e("createVideo", "video create start");
        // appendVideoEntry appends rather than overwrites, so the old list is removed first to
        // keep only this run's frames.
        new File(AppStorage.tempDir, "video.txt").delete();
        for (int i = 0; i < VideoProject.imagePaths.size(); i++) {
            Log.i("jj", "createVideo: " + String.format("file '%s'", VideoProject.imagePaths.get(i)));
            // Each line is a concat-demuxer "file '<path>'" directive; "-safe 0" in the commands
            // lets ffmpeg accept these absolute paths.
            appendVideoEntry(String.format("file '%s'", VideoProject.imagePaths.get(i)));
        }
        final File videoFile = new File(AppStorage.outputDir, buildVideoFileName());
        String[] cmd;
        Log.i("jj", "frame " + VideoProject.frameCount);

        if (VideoProject.audio == null) {
            // With a GIF style this pass, too, writes the intermediate file that the overlay pass reads.
            videoPath = project.getGifStyle() != -1 ? AppStorage.outputDir.getAbsolutePath() + "/test1.mp4" : videoFile.getAbsolutePath();
            // Frames are read at 30/imageDuration per second (imageDuration 2 gives 15.0),
            // re-timed to 30 fps and encoded with libx264 in yuv420p. Without audio there is no -t
            // limit, so the length follows the frame list.
            cmd = new String[]{
                    AppStorage.getFfmpegPath(this),
                    "-r", "" + (30f / (VideoProject.imageDuration)),
                    "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(), "-r", "30",
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                    videoPath

            };
        } else {

            if (project.getGifStyle() != -1) {
                videoPath = AppStorage.outputDir.getAbsolutePath() + "/test1.mp4";
                if (new File(videoPath).exists())
                    new File(videoPath).delete();
                Log.i("jj", "createVideo: path: " + videoPath);
                // "-t durationSeconds" cuts the output at the computed length, dropping the extra
                // audio that prepareAudio's looping adds past the end; "-ac 2" gives two audio
                // channels.
                cmd = new String[]{
                        AppStorage.getFfmpegPath(this),
                        "-r", "" + (30f / (VideoProject.imageDuration)),
                        "-f", "concat", "-safe", "0",
                        "-i", concatListFile.getAbsolutePath(),
                        "-i", audioFile.getAbsolutePath(),
                        "-strict", "experimental", "-r", "30",
                        "-t", "" + durationSeconds,
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2",
                        videoPath
                };
            } else {
                // Same command as the GIF branch, but written straight to the final timestamped
                // file.
                cmd = new String[]{
                        AppStorage.getFfmpegPath(this),
                        "-r", "" + (30f / (VideoProject.imageDuration)),
                        "-f", "concat", "-safe", "0",
                        "-i", concatListFile.getAbsolutePath(),
                        "-i", audioFile.getAbsolutePath(),
                        "-strict", "experimental", "-r", "30",
                        "-t", "" + durationSeconds,
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2",
                        videoFile.getAbsolutePath()
                };
            }
        }
        System.gc();

        Process process = null;
        try {
            // ffmpeg reports its progress on stderr. Each line read is logged, turned into a
            // percentage and posted to notification 1001.
            process = Runtime.getRuntime().exec(cmd);
            // The inner loop reads stderr to its end. The outer loop opens a new reader for as
            // long as ProcessUtils.isDone reports the process unfinished.
            while (!ProcessUtils.isDone(process)) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    Log.e("process", line);
                    // Maps parseProgress's 0–100 onto 25–100: 0 gives 25, 50 gives (int) 37.5 + 25
                    // = 62, and 100 gives 100.
                    int progress = (int) (parseProgress(line) * 75f / 100f) + 25;
                    notificationBuilder.setProgress(100, progress, false);
                    notificationManager.notify(1001, notificationBuilder.build());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // An IOException from exec or reading is only printed; the run continues with whatever
            // file ffmpeg produced.
            ProcessUtils.destroy(process);
        }
        if (project.getGifStyle() != -1) {
            loadGifResource(project.getGifStyle());
            String gifOutputPath = AppStorage.outputDir.getAbsoluteFile() + "/giff.gif";
            // Centers the GIF over the first-pass video with overlay=(W-w)/2:(H-h)/2. shortest=1
            // ends at the shorter input, "-ignore_loop 0" lets the GIF repeat by its own loop
            // count, and "-c:a copy" passes any audio through unchanged.
            gifCommand = new String[]{

                    AppStorage.getFfmpegPath(this),
                    "-i", videoPath,
                    "-ignore_loop", "0",
                    "-i", gifFile.getAbsolutePath(),
                    "-filter_complex", "overlay=(W-w)/2:(H-h)/2:shortest=1,format=yuv420p",
                    "-c:a", "copy",
                    videoFile.getAbsolutePath()

            };
            Log.i("jj", "gifcmd: " + gifFile.getAbsolutePath());
            runGifCommand(gifCommand);
        }
        // Shows the completion text on the same id; setProgress(0, 0, false) removes the progress
        // bar.
        notificationBuilder.setContentText("Video created :" +
                AppStorage.formatDuration(System.currentTimeMillis() - startTime)).
                setProgress(0, 0, false);
        notificationManager.notify(1001, notificationBuilder.build());

        try {
            // Registers the file in MediaStore with its size, mime type, artist and duration in
            // milliseconds (24 seconds gives 24000). Any failure of the insert is ignored.
            long fileSizeInBytes = videoFile.length();

            String artist = getString(R.string.artist_name1);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
            values.put(MediaStore.Audio.Media.SIZE, fileSizeInBytes);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Audio.Media.ARTIST, artist);
            values.put(MediaStore.Audio.Media.DURATION, durationSeconds * 1000);
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        project.saveProject(getApplicationContext());
        // Replaces the completion notification, again under id 1001, with one that opens
        // VideoPlayActivity on tap.
        showVideoNotification(videoFile.getAbsolutePath());
        // The listener is read and called on the main looper. It receives 100 and then the final
        // path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ProgressListener progressListener = project.getListener();
                if (progressListener !=
                        null) {
                    progressListener.setProgress(100);
                    progressListener.onVideoCreated(videoFile.getAbsolutePath());
                }
            }
        });
        // cleanUp and the GIF reset can run before the posted Runnable does, which only needs
        // videoFile's path. Resetting to -1 makes the next run skip the overlay unless a style is
        // set again.
        AppStorage.cleanUp();
        project.setGifStyle(-1);
        stopSelf();
    }

    /**
     * Copies the raw GIF for styles 1 to 6 to giffile.gif in the output directory. gifFile is
     * assigned first, so the overlay command always has a path, but any other style writes
     * nothing. Exceptions are printed and swallowed.
     */
    private void loadGifResource(int style) {
        try {
            gifFile = new File(AppStorage.outputDir.getAbsolutePath(), "giffile.gif");

            Log.d("jj", "on do in background, url open connection");
            if (style == 1) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif1_raw));
            } else if (style == 2) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif2_raw));
            } else if (style == 3) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif3_raw));
            } else if (style == 4) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif4_raw));
            } else if (style == 5) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif5_raw));
            } else if (style == 6) {
                writeStreamToFile(getResources().openRawResource(R.raw.gif6_raw));
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream one byte at a time into memory, then writes the whole array to gifFile,
     * which must already be assigned. Any exception is printed and swallowed, and the overlay pass
     * still runs.
     */
    private void writeStreamToFile(InputStream rawStream) {
        try {
            Log.d("jj", "on do in background, url get input stream");
            BufferedInputStream input = new BufferedInputStream(rawStream);
            Log.d("jj", "on do in background, create buffered input stream");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Log.d("jj", "on do in background, create buffered array output stream");
            int current = 0;
            Log.d("jj", "on do in background, write byte to baos");
            while ((current = input.read()) != -1) {
                baos.write(current);
            }
            Log.d("jj", "on do in background, done write");
            Log.d("jj", "on do in background, create fos");
            FileOutputStream fos = new FileOutputStream(gifFile);
            fos.write(baos.toByteArray());
            Log.d("jj", "on do in background, write to fos");
            fos.flush();
            fos.close();
            rawStream.close();
            Log.d("jj", "on do in background, done write to fos");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same stderr-to-progress loop as the first pass, so the bar restarts at 25 and
     * climbs again; then it removes the intermediate video and the copied GIF.
     */
    private void runGifCommand(String[] cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            while (!ProcessUtils.isDone(process)) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    Log.e("processgif", line);
                    int progress = (int) (parseProgress(line) * 75f / 100f) + 25;
                    notificationBuilder.setProgress(100, progress, false);
                    notificationManager.notify(1001, notificationBuilder.build());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ProcessUtils.destroy(process);
        }
        deleteOutputs(videoPath, gifFile);

    }

    /**
     * Each file is deleted only if present, so a missing intermediate video or GIF is not an
     * error.
     */
    private void deleteOutputs(String intermediateVideoPath, File copiedGif) {
        File intermediateVideo = new File(intermediateVideoPath);
        if (intermediateVideo.exists())
            intermediateVideo.delete();
        if (copiedGif.exists())
            copiedGif.delete();
    }

    /**
     * Tapping opens VideoPlayActivity with the video's path in EXTRA_TEXT; NEW_TASK and CLEAR_TOP
     * control how that activity is launched.
     */
    private void showVideoNotification(String path) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, path);
        // From Android 12 on, a mutability flag is required.
        PendingIntent destinationIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Resources res = getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(destinationIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");
        Notification n = builder.build();
        // Turns on sound, vibration and lights.
        n.defaults |= Notification.DEFAULT_ALL;
        notificationManager.notify(1001, n);
    }


    /**
     * Returns a percentage of durationSeconds: "time=00:00:12.00" with durationSeconds 24 gives 12
     * seconds, which is 50. With several matches the last one wins, and each is also reported raw
     * through notifyProgress. A line with "time=" but no full match returns 0 and stores 0.
     */
    private int parseProgress(String content) {
        int progress;
        Pattern pattern = Pattern.compile(timePattern);
        Matcher matcher = pattern.matcher(content);
        if (!TextUtils.isEmpty(content) && content.contains("time=")) {
            progress = 0;
            while (matcher.find()) {
                String group = matcher.group();
                String substring = group.substring(group.lastIndexOf('=') + 1);
                String[] parts = substring.split(":");
                // For example, "time=00:01:05.50" gives 0×3600 + 1×60 + 5.50 = 65.5 seconds.
                float totalSecond = (Float.valueOf(parts[0]) * 3600) + (Float.valueOf(parts[1]) * 60) + Float.valueOf(parts[2]);
                Log.e("time", "totalSecond:" + totalSecond);
                progress = (int) (100f * totalSecond / durationSeconds);
                notifyProgress(totalSecond);
            }
            lastProgress = progress;
        } else {
            Log.e("time", "not contain time " + content);
            progress = lastProgress;
        }
        return progress;
    }

    /**
     * Posts the unscaled percentage (position / durationSeconds × 100) to the listener on the main
     * thread, unlike the notification, which uses the 25–100 mapping.
     */
    private void notifyProgress(final float position) {
        final double percent = position * 100.0 / durationSeconds;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ProgressListener progressListener = project.getListener();
                if (progressListener != null) {
                    Log.e("timeToatal", "progress __" + percent);
                    progressListener.setProgress((float) percent);
                }
            }
        });
    }


    /**
     * Deletes audio.txt and audio.mp3 first, so a run without audio leaves neither behind. It then
     * writes the track path into audio.txt repeatedly, and ffmpeg joins the copies into audio.mp3
     * with "-c copy".
     */
    private void prepareAudio() {
        int i = 0;
        audioListFile = new File(AppStorage.tempDir, "audio.txt");
        audioFile = new File(AppStorage.tempDir, "audio.mp3");
        audioFile.delete();
        audioListFile.delete();
        if (VideoProject.audio == null) {
            return;
        }
        // Repeat the track in the concat list until it covers the whole video
        while (true) {
            Log.e("audio file log", String.format("file '%s'", VideoProject.audio.path));
            appendAudioEntry(String.format("file '%s'", VideoProject.audio.path));
            Log.e("audio", i + " is D  " + (durationSeconds * 1000) + "___" + (VideoProject.audio.durationMs * i));
            // One entry is appended per pass before this check. With a 24000 ms video and a 10000
            // ms track, the loop breaks at i = 3 after four entries. A durationMs of zero never
            // meets the condition.
            if (durationSeconds * 1000 <= VideoProject.audio.durationMs * i) {
                break;
            }
            i++;
        }
        Process process = null;
        try {
            Log.e("audio process", audioListFile.getAbsolutePath() + " original file" + audioFile.getAbsolutePath());
            // Here stderr is only logged; no progress is reported for the audio step.
            process = Runtime.getRuntime().exec(new String[]{
                    AppStorage.getFfmpegPath(this),
                    "-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(),
                    "-c", "copy", "-preset", "ultrafast", "-ac", "2",
                    audioFile.getAbsolutePath()});
            while (!ProcessUtils.isDone(process)) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    Log.i("audio", line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("audio", "io", e);
        } finally {
            ProcessUtils.destroy(process);
        }
    }

    /**
     * Locale.ENGLISH keeps the month abbreviation in English on any device locale; two runs within
     * the same second get the same name.
     */
    private String buildVideoFileName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Appends one line per call, opening and closing the writer each time, and creates tempDir and
     * the file if missing. It also sets the static concatListFile that createVideo's commands
     * read.
     */
    public void appendVideoEntry(String entry) {
        if (!AppStorage.tempDir.exists()) {
            AppStorage.tempDir.mkdirs();
        }
        concatListFile = new File(AppStorage.tempDir, "video.txt");
        Log.d("FFMPEG", "File append " + entry);
        if (!concatListFile.exists()) {
            try {
                concatListFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(concatListFile, true));
            buf.append(entry);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{concatListFile.getPath()}, null, null);
    }

    /**
     * Writes to tempDir/audio.txt, the same path prepareAudio stores in audioListFile; the two are
     * tied only by that file name.
     */
    public static void appendAudioEntry(String entry) {
        File list;
        if (!AppStorage.tempDir.exists()) {
            AppStorage.tempDir.mkdirs();
        }
        list = new File(AppStorage.tempDir, "audio.txt");
        Log.d("FFMPEG", "File append audio " + entry);
        if (!list.exists()) {
            try {
                list.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(list, true));
            buf.append(entry);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
