/*
 * On Done the trimmed text is drawn into a bitmap, stored in the static textBitmap, and the
 * activity finishes with RESULT_OK. The caller reads textBitmap after that result, since the
 * result carries no intent data.
 */
package video.art.official.pipvideomaker.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import video.art.official.pipvideomaker.R;

/**
 * Takes a text and renders it into textBitmap for the edit screen's sticker.
 */
public class AddTextActivity extends AppCompatActivity {
    /**
     * Holds only the latest text; each Done replaces it.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = findViewById(R.id.etText);
        findViewById(R.id.tvTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString().trim();
                // Text made only of spaces is refused too, because it is trimmed first.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(AddTextActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = renderText(text);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * White text with a dark outline, so it reads on any photo.
     */
    static Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64f);
        Rect bounds = new Rect();
        // Bounds are relative to the baseline, so top is negative for glyphs that rise above it.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pad = 8;
        // The 8-pixel pad on each side leaves room for the 2 pixels that the 4-pixel stroke
        // reaches past the glyphs.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * pad, bounds.height() + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by -bounds.left and -bounds.top puts the glyph box at (pad, pad); with top -48,
        // the baseline is at y = 56.
        float x = pad - bounds.left;
        float y = pad - bounds.top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, x, y, paint);
        // The fill is drawn second so it covers the stroke's inner half, leaving only the outer
        // outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }
}
