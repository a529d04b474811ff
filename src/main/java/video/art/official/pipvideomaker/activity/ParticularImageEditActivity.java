/*
 * Lets the user edit one image handed over in the launching intent under "imagedataobject": crop
 * and rotate it, apply one of 18 preset effects, change brightness, saturation or contrast through
 * color matrices, and place text stickers on it, then save the result as a JPEG. The image is
 * shown in mainImage, and editFrame is sized to the bitmap's pixel size; text stickers are added
 * to editFrame, so drawing that frame captures the image and stickers together. A row of tool
 * buttons opens one panel at a time through paired visibility flags. Crop edits happen in a
 * separate CropImageView, and they replace the main bitmap only when its Done button is tapped.
 * Saving first checks storage permission, then SaveImageTask captures the frame, trims its
 * transparent edges, writes the file, records its path in lastSavedPath and finishes with
 * RESULT_OK.
 */
package video.art.official.pipvideomaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;
import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AppStorage;
import unnamed.EffectAdapter;
import unnamed.ImageData;
import unnamed.ImageFilters;
import unnamed.InterstitialAd;
import unnamed.StickerCallback;
import unnamed.StickerView;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.view.HorizontalListView;

/**
 * Every clickable tool wired in initViews reports to the single onClick method of this class,
 * which dispatches on the view id.
 */
public class ParticularImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    public static String lastSavedPath;
    private ImageView ratio4x3Button;
    private ImageView ratio9x16Button;
    private ImageView ratio16x9Button;
    private ImageView freeCropButton;
    /**
     * The bitmap shown in mainImage, first the decoded source file and then each cropped result
     * from icDone1. Its pixel size decides the size of editFrame.
     */
    private Bitmap currentBitmap;
    private HorizontalListView effectList;
    private EffectAdapter effectAdapter;
    /**
     * The sticker in edit mode, or null before any text is added. Switching goes through
     * setActiveSticker or onSelected, which turn the old sticker's edit mode off before turning
     * the new one's on.
     */
    private StickerView activeSticker;
    /**
     * Stickers in the order they were added; onBringToFront moves an entry to the end and onDelete
     * removes it.
     */
    private ArrayList<View> stickerViews;
    private LinearLayout brightnessSeekLayout;
    private LinearLayout saturationSeekLayout;
    private LinearLayout contrastSeekLayout;
    private SeekBar brightnessSeekBar;
    private SeekBar saturationSeekBar;
    private SeekBar contrastSeekBar;
    /**
     * Set on the UI thread by SaveImageTask.onPreExecute to the raw frame capture, then replaced
     * in the background by its trimmed copy before it is written.
     */
    private Bitmap resultBitmap;
    private InterstitialAd interstitialAd;
    private ImageData imageData;
    private Toolbar toolbar;
    private TextView doneText;
    private FrameLayout editFrame;
    private FrameLayout stickerFrame;
    private ImageView mainImage;
    private CropImageView cropImageView;
    private LinearLayout toolsLayout;
    private LinearLayout cropLayout;
    private LinearLayout effectLayout;
    private LinearLayout textLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout saturationLayout;
    private LinearLayout contrastLayout;
    private LinearLayout cropHeaderLayout;
    private ImageView backButton;
    private ImageView doneButton;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    private LinearLayout cropToolsLayout;
    private ImageView fitImageButton;
    private ImageView ratio1x1Button;
    private ImageView ratio3x4Button;
    /**
     * Thumbnail resource ids for the effect row, filled in setupEffects with one entry per effect
     * position.
     */
    private ArrayList<Integer> effectThumbs = new ArrayList<Integer>();
    /**
     * A 4x5 color matrix in row order that starts as the identity. Entries 4, 9 and 14 are the
     * red, green and blue offsets, and they are the only entries applyBrightness writes. Each
     * brightness change therefore keeps every scale at 1 and only shifts the channels.
     */
    public float colorMatrix[] = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    /**
     * Each panel flag is true while its panel is closed, so the next tap on that tool opens it.
     * Opening any panel closes the others and sets their flags back to true. At most one of the
     * crop, effect, brightness, saturation and contrast panels is open at a time.
     */
    private boolean effectListVisible = true;
    private boolean cropVisible = true;
    private boolean brightnessVisible = true;
    private boolean saturationVisible = true;
    private boolean contrastVisible = true;

    /**
     * Used by the frame touch listener and by each tool tap. It takes the active sticker out of
     * edit mode and does nothing while no sticker exists.
     */
    StickerCallback stickerCallback = new StickerCallback() {

        @Override
        public void clearSelection() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }

    };


    /**
     * The interstitial is created before it is loaded, because loadInterstitialAd reads the field.
     * The views are built after both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular_image_edit);
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        initViews();
    }

    private void initViews() {

        // The intent data has to be read first, because showImage at the end of this method reads
        // imageData.
        loadIntentData();
        stickerViews = new ArrayList<View>();

        toolbar = findViewById(R.id.toolbar);
        // The layout's toolbar replaces the action bar so that its navigation icon and the tv_done
        // text can be wired below.
        setSupportActionBar(toolbar);
        TextView titleText = toolbar.findViewById(R.id.toolbar_title);
        doneText = toolbar.findViewById(R.id.tv_done);
        doneText.setOnClickListener(this);
        titleText.setText(getString(R.string.image_edit));
        // The title is shown through the custom toolbar_title text, so the action bar's own title
        // is turned off to avoid showing two titles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon leaves the screen without saving and without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // editFrame receives every text sticker and is the view drawn into the saved image.
        editFrame = findViewById(R.id.mainFrame);
        mainImage = findViewById(R.id.ivMainImage);
        cropImageView = findViewById(R.id.cropImageView);
        stickerFrame = findViewById(R.id.frmSticker);
        toolsLayout = findViewById(R.id.llTools);
        cropLayout = findViewById(R.id.llCrop);
        cropLayout.setOnClickListener(this);
        effectLayout = findViewById(R.id.llEffect);
        effectLayout.setOnClickListener(this);
        textLayout = findViewById(R.id.llText);
        textLayout.setOnClickListener(this);
        brightnessLayout = findViewById(R.id.llBrightness);
        brightnessLayout.setOnClickListener(this);
        saturationLayout = findViewById(R.id.llSaturation);
        saturationLayout.setOnClickListener(this);
        contrastLayout = findViewById(R.id.llContrast);
        contrastLayout.setOnClickListener(this);
        effectList = findViewById(R.id.hlv_effect);
        cropHeaderLayout = findViewById(R.id.llCropHeader);
        backButton = findViewById(R.id.icBack1);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.icDone1);
        doneButton.setOnClickListener(this);
        rotateLeftButton = findViewById(R.id.icRotateLeft);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = findViewById(R.id.icRotateRight);
        rotateRightButton.setOnClickListener(this);
        cropToolsLayout = findViewById(R.id.crop_layout);
        fitImageButton = findViewById(R.id.buttonFitImage);
        fitImageButton.setOnClickListener(this);
        ratio1x1Button = findViewById(R.id.button1_1);
        ratio1x1Button.setOnClickListener(this);
        ratio3x4Button = findViewById(R.id.button3_4);
        ratio3x4Button.setOnClickListener(this);
        ratio4x3Button = findViewById(R.id.button4_3);
        ratio4x3Button.setOnClickListener(this);
        ratio9x16Button = findViewById(R.id.button9_16);
        ratio9x16Button.setOnClickListener(this);
        ratio16x9Button = findViewById(R.id.button16_9);
        ratio16x9Button.setOnClickListener(this);
        freeCropButton = findViewById(R.id.buttonFree);
        freeCropButton.setOnClickListener(this);
        brightnessSeekLayout = findViewById(R.id.ll_seek_b);
        brightnessSeekBar = findViewById(R.id.sbBrightness);
        saturationSeekLayout = findViewById(R.id.ll_seek_sat);
        saturationSeekBar = findViewById(R.id.sbSaturation);
        contrastSeekLayout = findViewById(R.id.ll_seek_con);
        contrastSeekBar = findViewById(R.id.sbContrast);
        // Any touch that reaches the frame takes the active sticker out of edit mode. Returning
        // false leaves the event unconsumed, so the frame does not claim the gesture.
        editFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerCallback.clearSelection();
                return false;
            }
        });

        // These calls run after every view is found, because each one reads the fields set above.
        showImage();
        setupEffects();
        setupCrop();
        setupBrightness();
        setupSaturation();
        setupContrast();

    }

    /**
     * imageData stays null when the extra is missing. In that case showImage and the crop panel
     * skip loading a bitmap.
     */
    private void loadIntentData() {
        imageData = (ImageData) getIntent()
                .getSerializableExtra("imagedataobject");

    }

    private void showImage() {
        // The frame's layout params are set to the bitmap's pixel width and height, so editFrame
        // and its later capture match the image size. For example, a 1080x720 source gives a
        // 1080x720 frame.
        if (imageData != null) {
            currentBitmap = BitmapFactory.decodeFile(imageData.imagePath);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight());
            editFrame.setLayoutParams(params);
            mainImage.setImageBitmap(currentBitmap);
        }
    }

    private void setupEffects() {

        // Eighteen entries, all the same placeholder drawable, give positions 0 through 17, which
        // the click listener maps to effects.
        for (int i = 0; i < 18; i++) {
            effectThumbs.add(R.drawable.effect_thumb);
        }

        effectAdapter = new EffectAdapter(this, effectThumbs);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selected index is updated and the list is redrawn so the tapped
                // thumbnail shows as chosen.
                effectAdapter.setSelectedIndex(position);
                effectAdapter.notifyDataSetChanged();
                // Each effect is applied to both mainImage and cropImageView, so the crop panel
                // shows the same look as the main view.
                if (position == 0) {
                    ImageFilters.applyEffect0(mainImage);
                    ImageFilters.applyEffect0(cropImageView);
                } else if (position == 1) {
                    ImageFilters.applyEffect1(mainImage);
                    ImageFilters.applyEffect1(cropImageView);
                } else if (position == 2) {
                    ImageFilters.applyEffect2(mainImage);
                    ImageFilters.applyEffect2(cropImageView);
                } else if (position == 3) {
                    ImageFilters.applyEffect3(mainImage);
                    ImageFilters.applyEffect3(cropImageView);
                } else if (position == 4) {
                    ImageFilters.applyEffect4(mainImage);
                    ImageFilters.applyEffect4(cropImageView);
                } else if (position == 5) {
                    ImageFilters.applyEffect5(mainImage);
                    ImageFilters.applyEffect5(cropImageView);
                } else if (position == 6) {
                    ImageFilters.applyEffect6(mainImage);
                    ImageFilters.applyEffect6(cropImageView);
                } else if (position == 7) {
                    ImageFilters.applyEffect7(mainImage);
                    ImageFilters.applyEffect7(cropImageView);
                } else if (position == 8) {
                    ImageFilters.applyEffect8(mainImage);
                    ImageFilters.applyEffect8(cropImageView);
                } else if (position == 9) {
                    ImageFilters.applyEffect9(mainImage);
                    ImageFilters.applyEffect9(cropImageView);
                } else if (position == 10) {
                    ImageFilters.applyEffect10(mainImage);
                    ImageFilters.applyEffect10(cropImageView);
                } else if (position == 11) {
                    ImageFilters.applyEffect11(mainImage);
                    ImageFilters.applyEffect11(cropImageView);
                } else if (position == 12) {
                    ImageFilters.applyEffect12(mainImage);
                    ImageFilters.applyEffect12(cropImageView);
                } else if (position == 13) {
                    ImageFilters.applyEffect13(mainImage);
                    ImageFilters.applyEffect13(cropImageView);
                } else if (position == 14) {
                    ImageFilters.applyEffect14(mainImage);
                    ImageFilters.applyEffect14(cropImageView);
                } else if (position == 15) {
                    ImageFilters.applyEffect15(mainImage);
                    ImageFilters.applyEffect15(cropImageView);
                } else if (position == 16) {
                    ImageFilters.applyEffect16(mainImage);
                    ImageFilters.applyEffect16(cropImageView);
                } else if (position == 17) {
                    ImageFilters.applyEffect17(mainImage);
                    ImageFilters.applyEffect17(cropImageView);
                } else if (position == 18) {
                    ImageFilters.applyEffect18(mainImage);
                    ImageFilters.applyEffect18(cropImageView);
                }

            }
        });

    }

    private void setupCrop() {
        // FIT_IMAGE is the starting crop mode, the same mode the fit button selects.
        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

    }

    private void setupBrightness() {
        // The starting progress is set before the listener is attached, so it does not change the
        // image when the screen opens.
        brightnessSeekBar.setProgress(150);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is shifted up by 60 and applyBrightness then subtracts 255, so the
                // channel offset is progress minus 195. Progress 195 leaves colors unchanged and
                // progress 150 darkens each channel by 45. Only mainImage is filtered here, not
                // the crop view.
                applyBrightness(mainImage, progress + 60);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Replaces the view's current color filter, so a brightness change discards an earlier
     * saturation or contrast setting, and the reverse also holds. Each call writes the offset into
     * the shared colorMatrix field and builds a new filter from it.
     */
    private void applyBrightness(ImageView imageView, int progress) {

        int value = (progress - 255);
        colorMatrix[4] = value;
        colorMatrix[9] = value;
        colorMatrix[14] = value;
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

    }

    private void setupSaturation() {
        // As with brightness, the start value is set before the listener is attached, so no filter
        // is applied until the bar moves.
        saturationSeekBar.setProgress(150);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is divided by 300 to give the saturation factor s. Progress 150
                // gives 0.5, progress 0 gives a gray image, and progress 300 would give the
                // original colors.
                applySaturation(mainImage, (float) progress / 300);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Builds a saturation matrix from the luminance weights 0.3086, 0.6094 and 0.0820, which sum
     * to 1. Each output channel is a weighted gray term plus s times its own channel. So s = 1
     * gives the identity and s = 0 makes all three channels the same gray. For s = 0.5, rwt is
     * 0.1543 and mat[0] is 0.6543.
     */
    private void applySaturation(ImageView imageView, float progress) {
        float rwt = 0.3086f * (1 - progress);
        float rwg = 0.6094f * (1 - progress);
        float rwb = 0.0820f * (1 - progress);
        float[] mat = {1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0};
        mat[0] = rwt + progress;
        mat[1] = rwg;
        mat[2] = rwb;
        mat[5] = rwt;
        mat[6] = rwg + progress;
        mat[7] = rwb;
        mat[10] = rwt;
        mat[11] = rwg;
        mat[12] = rwb + progress;
        imageView.setColorFilter(new ColorMatrixColorFilter(mat));
    }

    private void setupContrast() {
        // Progress 5 becomes a contrast factor of 6 in applyContrast. The listener is attached
        // after this call, so nothing is applied until the bar moves.
        contrastSeekBar.setProgress(5);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyContrast(mainImage, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void applyContrast(ImageView imageView, int progress) {
        // The factor is progress + 1, so progress 0 gives 1, the identity. The offset (0.5 - 0.5c)
        // * 255 keeps mid-gray 127.5 fixed while it scales each value's distance from it. For
        // progress 5, c is 6 and the offset is -637.5, so 127.5 maps to 765 - 637.5 = 127.5, while
        // 150 maps to 262.5 and is clipped to 255.
        float contrast = progress + 1;
        float translate = (-.5f * contrast + .5f) * 255.f;
        float[] mat=new float[]{contrast, 0, 0, 0, translate, 0, contrast, 0, 0,
                 translate, 0, 0, contrast, 0, translate, 0, 0, 0, 1, 0};
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(mat)));
    }


    /**
     * Below API 23, storage permission is granted at install, so the save runs directly. From API
     * 23 on, a missing grant triggers a request with code 112, and the save continues in
     * onRequestPermissionsResult. Runs on the UI thread.
     */
    private void checkPermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new SaveImageTask().execute();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            }
        } else {
            new SaveImageTask().execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 112:

                // An empty result array happens when the request is interrupted, so it is treated
                // like a denial: nothing is saved, the screen stays, and Done asks again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new SaveImageTask().execute();

                }
                break;
        }
    }

    /**
     * Takes the capture of the whole edit frame in resultBitmap, so that stickers drawn over the
     * image are part of the result. The capture is trimmed to its non-transparent bounds before it
     * is written out. Returns whether the file was written.
     */
    private boolean saveEditedImage() {
        resultBitmap = cropToContent(resultBitmap);
        return saveImageToCache(resultBitmap);

    }

    /**
     * Draws the view and its children, including any stickers, into a new ARGB_8888 bitmap the
     * size of the view. The view must already be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Finds the bounding box of every pixel whose alpha is above zero by reading each pixel once,
     * so the cost grows with width times height. It returns null when no pixel has any alpha,
     * because right then stays below left. For example, in a 100x50 capture whose visible pixels
     * span x 10 to 89 and y 0 to 49, the result is the 80x50 region starting at (10, 0).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int top = height;
        int bottom = 0;
        int left = width;
        int right = 0;
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++)
                if ((bmp.getPixel(x, y) >> 24 & 0xff) > 0) {
                    left = (x < left) ? x : left; //X minimum
                    right = (x > right) ? x : right; //X maximum
                    top = (y < top) ? y : top; //Y minimum
                    bottom = (y > bottom) ? y : bottom; //Y maximum
                }
        if (right < left || bottom < top)
            return null;
        // The bounds are inclusive, which is why 1 is added to the width and the height.
        return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
    }


    /**
     * Creates the app folder and its .temp_image subfolder if they are missing, then writes the
     * bitmap as a JPEG at quality 100. The file name comes from the current time to the second, so
     * two saves within the same second share a name and the later one overwrites the earlier.
     * Returns false if opening, writing or closing the stream throws.
     */
    private boolean saveImageToCache(Bitmap bitmapResult) {
        Log.v("TAG", "saveImageInCache is called");

        if (!AppStorage.appDir.exists()) {
            AppStorage.appDir.mkdir();
        }

        File imageDir = new File(AppStorage.appDir + "/.temp_image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".jpg";

        File myImage = new File(imageDir, fileName);
        // imageUri is used only in the log line below.
        String imageUri = "file://" + imageDir.getAbsolutePath() + "/" + fileName;
        // The written path is kept in the static lastSavedPath, so other screens can read it after
        // this activity finishes.
        lastSavedPath = myImage.getAbsolutePath();
        Log.d("cache uri=", imageUri + " uri2" + lastSavedPath);
        try {
            // try-with-resources closes the stream even when compress or flush throws, and the
            // outer catch then turns any failure into false.
            try (OutputStream fOut = new FileOutputStream(myImage)) {
                bitmapResult.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
            // After a successful write, the media scanner is told about the file so that it can be
            // indexed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(myImage));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_done:
                stickerCallback.clearSelection();
                // Once storage permission is granted, saving runs through SaveImageTask, which shows
                // a blocking progress dialog and finishes the activity with RESULT_OK when the image
                // was written.
                checkPermissionAndSave();

                break;
            case R.id.llCrop:
                stickerCallback.clearSelection();
                // Opening the panel reloads the source file into the crop view each time. A new
                // crop therefore starts from the original image rather than from an earlier crop
                // result.
                if (cropVisible) {
                    if (imageData != null) {
                        Bitmap originalBitmap = BitmapFactory.decodeFile(imageData.imagePath);
                        cropImageView.setImageBitmap(originalBitmap);
                    }
                    toolbar.setVisibility(View.GONE);
                    cropHeaderLayout.setVisibility(View.VISIBLE);
                    cropToolsLayout.setVisibility(View.VISIBLE);
                    cropImageView.setVisibility(View.VISIBLE);
                    mainImage.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    cropVisible = false;
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    cropHeaderLayout.setVisibility(View.GONE);
                    cropToolsLayout.setVisibility(View.GONE);
                    cropImageView.setVisibility(View.GONE);
                    mainImage.setVisibility(View.VISIBLE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    cropVisible = true;
                }

                // Opening or closing the crop panel also closes the effect row and the three seek
                // bars and resets their flags.
                effectList.setVisibility(View.GONE);
                effectListVisible = true;
                brightnessSeekLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                saturationSeekLayout.setVisibility(View.GONE);
                saturationVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;

                break;
            case R.id.icBack1:
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;
                break;
            case R.id.icDone1:
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;
                // Only this Done button carries the crop view's result back. The cropped bitmap
                // becomes currentBitmap and the frame is resized to it, as in showImage. icBack1
                // above just hides the crop panel and keeps the old image.
                currentBitmap = cropImageView.getCroppedBitmap();
                // Clearing the drawable with resource 0 drops the old image before the new bitmap
                // is set.
                mainImage.setImageResource(0);
                mainImage.setImageBitmap(currentBitmap);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight());
                editFrame.setLayoutParams(params);
                break;
            case R.id.icRotateLeft:
                // Rotation acts on the crop view only, and it reaches the main image through the
                // cropped bitmap taken on icDone1.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.icRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            // Each ratio button first turns all seven crop buttons white and then tints itself, so
            // exactly one shows as selected. It then sets the matching crop mode.
            case R.id.buttonFitImage:
                resetCropButtons();
                fitImageButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.button1_1:
                resetCropButtons();
                ratio1x1Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                resetCropButtons();
                ratio3x4Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                resetCropButtons();
                ratio4x3Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                resetCropButtons();
                ratio9x16Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                resetCropButtons();
                ratio16x9Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonFree:
                resetCropButtons();
                freeCropButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.buttonbackground));
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;


            case R.id.llEffect:
                stickerCallback.clearSelection();

                if (effectListVisible) {
                    effectList.setVisibility(View.VISIBLE);
                    effectListVisible = false;
                } else {
                    effectList.setVisibility(View.GONE);
                    effectListVisible = true;
                }
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;

                brightnessSeekLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                saturationSeekLayout.setVisibility(View.GONE);
                saturationVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                break;
            case R.id.llText:
                effectList.setVisibility(View.GONE);
                effectListVisible = true;
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;

                brightnessSeekLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                saturationSeekLayout.setVisibility(View.GONE);
                saturationVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;

                stickerCallback.clearSelection();

                // Request code 114 must match the case in onActivityResult, which builds a sticker
                // from the bitmap that AddTextActivity leaves in its static textBitmap.
                startActivityForResult(new Intent(this, AddTextActivity.class), 114);



                // The interstitial is shown right after the text screen is launched, and only when
                // showInterstitialAd's checks pass.
                showInterstitialAd();

                break;
            case R.id.llBrightness:
                effectList.setVisibility(View.GONE);
                effectListVisible = true;
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;

                stickerCallback.clearSelection();
                // A second tap on the same tool closes its bar again.
                if (brightnessVisible) {
                    brightnessSeekLayout.setVisibility(View.VISIBLE);
                    brightnessVisible = false;
                } else {
                    brightnessSeekLayout.setVisibility(View.GONE);
                    brightnessVisible = true;
                }
                saturationSeekLayout.setVisibility(View.GONE);
                saturationVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                break;
            case R.id.llSaturation:
                effectList.setVisibility(View.GONE);
                effectListVisible = true;
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;
                stickerCallback.clearSelection();
                if (saturationVisible) {
                    saturationSeekLayout.setVisibility(View.VISIBLE);
                    saturationVisible = false;
                } else {
                    saturationSeekLayout.setVisibility(View.GONE);
                    saturationVisible = true;
                }
                brightnessSeekLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastVisible = true;
                break;
            case R.id.llContrast:
                effectList.setVisibility(View.GONE);
                effectListVisible = true;
                toolbar.setVisibility(View.VISIBLE);
                cropHeaderLayout.setVisibility(View.GONE);
                cropToolsLayout.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                cropVisible = true;
                stickerCallback.clearSelection();
                if (contrastVisible) {
                    contrastSeekLayout.setVisibility(View.VISIBLE);
                    contrastVisible = false;
                } else {
                    contrastSeekLayout.setVisibility(View.GONE);
                    contrastVisible = true;
                }
                brightnessSeekLayout.setVisibility(View.GONE);
                brightnessVisible = true;
                saturationSeekLayout.setVisibility(View.GONE);
                saturationVisible = true;
                break;


        }

    }

    /**
     * Sets all seven crop mode buttons to white. Callers tint the chosen button afterwards.
     */
    private void resetCropButtons() {
        fitImageButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio1x1Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio3x4Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio4x3Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio9x16Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ratio16x9Button.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        freeCropButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    /**
     * Turns the previous sticker's edit mode off before turning the new one's on, so the old
     * sticker stops showing as edited.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        stickerView.setInEdit(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a text screen that returns any other result code
        // adds nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 114:
                    // Each result adds a new sticker to the frame, records it in stickerViews and
                    // makes it the active sticker.
                    final StickerView stickerView = new StickerView(this);
                    stickerView.setBitmap(AddTextActivity.textBitmap);
                    editFrame.addView(stickerView);
                    stickerViews.add(stickerView);
                    stickerView.setInEdit(true);
                    setActiveSticker(stickerView);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(stickerView);
                            editFrame.removeView(stickerView);
                        }

                        @Override
                        public void onSelected(StickerView selectedSticker) {
                            // Moves edit mode from the current active sticker to the tapped one.
                            // activeSticker is already set at this point, because setActiveSticker
                            // ran before the listener was attached.
                            activeSticker.setInEdit(false);
                            activeSticker = selectedSticker;
                            activeSticker.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(StickerView stickerView) {
                            // Moves the sticker to the end of stickerViews unless it is already
                            // last. Only the list order changes here; the child order inside
                            // editFrame stays as it is.
                            int currentIndex = stickerViews.indexOf(stickerView);
                            if (currentIndex == stickerViews.size() - 1) {
                                return;
                            }
                            StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                            stickerViews.add(stickerViews.size(), lastSticker);
                        }
                    });


                    break;
            }
        }
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // The ad unit id is looked up through AdHelper with a key read from SecureEnvironment.
        interstitialAd.setAdUnitId(AdHelper.getPref(this, SecureEnvironment.getString("admob_inter")));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdClosed() {
                // Loading again when the ad closes keeps a fresh ad ready for the next text tap.
                // Load failures produce no message.
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Checks the approval flag, the ad object and whether an ad has loaded, so a tap that
        // comes before loading finishes shows nothing.
        if (AdHelper.approved && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * This task wraps the save behind a dialog that cannot be cancelled. The edit frame is drawn
     * on the UI thread before the background work trims and writes it. onPostExecute dismisses the
     * dialog and finishes the activity with RESULT_OK when the image was written; otherwise the
     * screen stays and says so.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute. setCancelable(false) stops the
         * user from closing it while the file is written.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ParticularImageEditActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The capture happens here on the UI thread, because drawing views belongs there. The
            // background step only trims the resulting bitmap and writes it.
            resultBitmap = captureView(editFrame);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result is whether the file was written, and it is passed to onPostExecute.
            return saveEditedImage();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(ParticularImageEditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // RESULT_OK is sent with no data intent; the caller reads the saved path from
            // lastSavedPath.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
