/*
 * Loads temp_img.png from the folder in "image_Uri", copies it into a mutable ARGB_8888 bitmap and
 * hands it to a ScaleImageView that fills eraser_container. The buttons change the static mode
 * flags through setMode, which the view reads, and pass undo and redo on to the view. The three
 * seek bars pass brush, offset and threshold values on to the view. Done saves the view's
 * getBitmap2 result through SuitActivity.saveTempBitmap and returns that folder with RESULT_OK,
 * while back returns RESULT_CANCELED. The flags are static, so they outlive this screen and the
 * last setMode call wins.
 */
package com.dalladex.boysphotoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;

// The eraser screen: SuitActivity opens it with "image_Uri" (the folder of temp_img.png) and reads
// "erase_image" (the folder of the erased temp_img.png) back in onActivityResult.
public class ImageEraser extends AppCompatActivity {
    // Touch mode, read by ScaleImageView
    public static boolean flag_zoom = false;
    /**
     * Starts true to match the setMode(false, true, false) call in onCreate; each setMode call
     * made in this class leaves exactly one of the three flags true.
     */
    public static boolean flag_erase = true;
    public static boolean Auto_Erase = false;

    public ScaleImageView scaleImageView;
    public RelativeLayout eraserContainer;
    public Button zoomButton, eraseButton, autoEraseButton, undoButton, redoButton, doneButton, backButton;
    public SeekBar brushSeekBar, offsetSeekBar, thresholdSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_eraser);
        // Resets the mode on every open, because the static flags still hold whatever the previous
        // session left.
        setMode(false, true, false);

        String imgPath = getIntent().getStringExtra("image_Uri");
        Bitmap decoded = null;
        // imgPath is joined with temp_img.png, so the extra has to name a folder, not the file
        // itself; try-with-resources closes the stream.
        try (FileInputStream in = new FileInputStream(new File(imgPath, "temp_img.png"))) {
            decoded = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BitmapFactory returns an immutable bitmap by default, so copy(..., true) makes one whose
        // pixels the eraser can change.
        Bitmap bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);

        eraserContainer = findViewById(R.id.eraser_container);
        // The view is built in code and added with MATCH_PARENT in both directions, so it covers
        // the whole container.
        scaleImageView = new ScaleImageView(this, bitmap);
        eraserContainer.addView(scaleImageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        zoomButton = findViewById(R.id.zoom_button);
        eraseButton = findViewById(R.id.erase_button);
        autoEraseButton = findViewById(R.id.auto_erase_button);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);
        doneButton = findViewById(R.id.done_button);
        backButton = findViewById(R.id.back_button);
        brushSeekBar = findViewById(R.id.brush_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);

        // A single listener serves all seven buttons and tells them apart by comparing identity
        // with the fields, so the fields must be assigned before any click arrives.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == zoomButton) {
                    setMode(true, false, false);
                    // Zoom and erase also tell the view through its own setters, while auto-erase
                    // changes only the static flags.
                    scaleImageView.setbooleanflag_zoom(true);
                } else if (v == eraseButton) {
                    setMode(false, true, false);
                    scaleImageView.setbooleanflag_erase(true);
                } else if (v == autoEraseButton) {
                    setMode(false, false, true);
                } else if (v == undoButton) {
                    scaleImageView.reDrawUndo();
                } else if (v == redoButton) {
                    scaleImageView.reDrawRedo();
                } else if (v == doneButton) {
                    // The view's current bitmap is written to disk, and its folder goes back to
                    // the opener before finish closes the screen.
                    String folder = SuitActivity.saveTempBitmap(ImageEraser.this, scaleImageView.getBitmap2());
                    Intent intent = new Intent();
                    intent.putExtra("erase_image", folder);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (v == backButton) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        };
        for (Button button : new Button[]{zoomButton, eraseButton, autoEraseButton, undoButton, redoButton, doneButton, backButton}) {
            button.setOnClickListener(clickListener);
        }

        // Same defaults as ScaleImageView (brush 30, offset 100, threshold 20), set before the listener
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(30);
        // Offset runs 0..300, while brush and threshold run 0..100.
        offsetSeekBar.setMax(300);
        offsetSeekBar.setProgress(100);
        thresholdSeekBar.setMax(100);
        thresholdSeekBar.setProgress(20);
        // fromUser is ignored, so progress set from code is passed on to the view just as a drag
        // is.
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == brushSeekBar) {
                    // Math.max keeps the brush at least 1, so progress 0 gives size 1 and progress
                    // 30 gives 30.
                    scaleImageView.setBrushSize(Math.max(1, progress));
                } else if (seekBar == offsetSeekBar) {
                    scaleImageView.setOffsetDistanceSize(progress);
                } else if (seekBar == thresholdSeekBar) {
                    scaleImageView.sethresoldSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        brushSeekBar.setOnSeekBarChangeListener(seekListener);
        offsetSeekBar.setOnSeekBarChangeListener(seekListener);
        thresholdSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Each call overwrites all three flags together, so a caller must pass the whole mode.
     */
    public static void setMode(boolean zoom, boolean erase, boolean autoErase) {
        flag_zoom = zoom;
        flag_erase = erase;
        Auto_Erase = autoErase;
    }
}
