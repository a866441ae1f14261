/*
 * Lets the user dress a loaded photo with a clothing overlay and a background picture, then passes
 * the result to an eraser screen or an effects screen. onCreate reads a PNG from the directory
 * named in the "image_Uri" extra, scales it to fit the screen minus 60 dp, and wires the tool
 * buttons and a thumbnail grid. A tap on the grid turns the current name prefix and the tap
 * position into a drawable name, and sends the picture to the overlay view or the background view.
 * Touch gestures on the edited image update shared scale, rotation, focus and alpha fields, and
 * onTouch rebuilds the image matrix from those fields on every event. Images travel between
 * screens through saveTempBitmap, which writes temp_img.png into a private directory and passes
 * that directory's path in the intent.
 */
package com.dalladex.boysphotoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.common.helpers.AdNetwork;
import app.editor.common.helpers.MoveGestureDetector;
import app.editor.common.helpers.NativeAdHolder;
import app.editor.common.helpers.OpacityGestureDetector;
import app.editor.common.helpers.RotateGestureDetector;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The activity is itself the touch listener for editedImageView, so onTouch below receives every
 * event on the photo and feeds the gesture detectors.
 */
public class SuitActivity extends AppCompatActivity implements View.OnTouchListener {
    public static final int DEFAULT_CODE = 0;
    public    int screenWidth;
    public int screenHeight;
    /**
     * scaleFactor starts at 0.4 for the first matrix in onCreate; after that ScaleListener
     * multiplies it and keeps it between 0.1 and 3.0.
     */
    public  float density,scaleFactor=0.4f;
    public TextView selectedCategoryText, suitText, eraserText, saveText, bgText, flipText;
    public Button yesButton, noButton;
    public ImageButton suitIconButton, eraserButton, flipButton, bgButton;
    /**
     * originalBitmap is the user's photo after scaleBitmapToFit. The flip button builds a mirrored
     * copy and leaves this bitmap unchanged, and the eraser and onActivityResult replace it.
     */
    public Bitmap originalBitmap, suitBitmap, bgBitmap;
    public ImageButton saveButton;
    public RelativeLayout gridContainer, exitLayout;
    public LinearLayout topLayout;
    public RelativeLayout rootLayout;
    public ImageView suitImageView,editedImageView,backgroundImageView;
    /**
     * Together with the grid position, imagePrefix forms the drawable name looked up on a tap, so
     * it must always match the array in the current grid adapter. For example, "jacket" with
     * position 4 gives "jacket5".
     */
    public String imagePrefix;
    public GridView gridView;
    /**
     * The grid shows resIds[position], but a tap resolves the drawable by name as prefix +
     * (position + 1). Element i of each array must therefore be the drawable named prefix + (i +
     * 1), or the thumbnail and the picked image will differ.
     */
    public int[] suitResIds = {R.drawable.suit1,R.drawable.suit2,R.drawable.suit3,R.drawable.suit4,R.drawable.suit5,R.drawable.suit6,
            R.drawable.suit7,R.drawable.suit8,R.drawable.suit9,R.drawable.suit10,R.drawable.suit11,R.drawable.suit12,R.drawable.suit13,
            R.drawable.suit14,R.drawable.suit15,R.drawable.suit16,R.drawable.suit17,R.drawable.suit18,R.drawable.suit19,
            R.drawable.suit20,R.drawable.suit21,R.drawable.suit22,R.drawable.suit23,R.drawable.suit24,R.drawable.suit25,
            R.drawable.suit26,R.drawable.suit27};
    public int[] blazerResIds = {R.drawable.blazer1,R.drawable.blazer2,R.drawable.blazer3,R.drawable.blazer4,R.drawable.blazer5,
    R.drawable.blazer6,R.drawable.blazer7,R.drawable.blazer8,R.drawable.blazer9,R.drawable.blazer10,
    R.drawable.blazer11,R.drawable.blazer12,R.drawable.blazer13,R.drawable.blazer14,R.drawable.blazer15,
    R.drawable.blazer16,R.drawable.blazer17,R.drawable.blazer18,R.drawable.blazer19,R.drawable.blazer20,
    R.drawable.blazer21,R.drawable.blazer22,R.drawable.blazer23,R.drawable.blazer24,R.drawable.blazer25,R.drawable.blazer26};
    public int[] jacketResIds = {R.drawable.jacket1,R.drawable.jacket2,R.drawable.jacket3,R.drawable.jacket4,R.drawable.jacket5,
    R.drawable.jacket6,R.drawable.jacket7,R.drawable.jacket8,R.drawable.jacket9,R.drawable.jacket10,
            R.drawable.jacket11,R.drawable.jacket12,R.drawable.jacket13,R.drawable.jacket14,R.drawable.jacket15,
            R.drawable.jacket16,R.drawable.jacket17,R.drawable.jacket18,R.drawable.jacket19,R.drawable.jacket20,
            R.drawable.jacket21,R.drawable.jacket22,R.drawable.jacket23,R.drawable.jacket24,R.drawable.jacket25,
            R.drawable.jacket26,R.drawable.jacket27,R.drawable.jacket28,R.drawable.jacket29,
            R.drawable.jacket30,R.drawable.jacket31,R.drawable.jacket32};
    public int[] traditionalResIds = {R.drawable.traditional1,R.drawable.traditional2,
    R.drawable.traditional3,R.drawable.traditional4,R.drawable.traditional5,R.drawable.traditional6,
            R.drawable.traditional7,R.drawable.traditional8,R.drawable.traditional9,R.drawable.traditional10,
            R.drawable.traditional11,R.drawable.traditional12,R.drawable.traditional13,R.drawable.traditional14,
            R.drawable.traditional15,R.drawable.traditional16,R.drawable.traditional17,R.drawable.traditional18,
            R.drawable.traditional19,R.drawable.traditional20,R.drawable.traditional21,R.drawable.traditional22
    };
    public int[] bgResIds = {R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,
            R.drawable.bg7,R.drawable.bg8,R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,
            R.drawable.bg13,R.drawable.bg14,R.drawable.bg15,R.drawable.bg16,R.drawable.bg17};
    /**
     * Set to true while the photo is shown unmirrored; the flip button toggles it and swaps the
     * button icon to match.
     */
    public boolean normalOrientation = true;
    /**
     * Chooses where a grid pick goes: false sends it to suitImageView, true sends it to
     * backgroundImageView.
     */
    public boolean isBackgroundMode = false;
    public int bitmapWidth, bitmapHeight;
    /**
     * onTouch applies this value to editedImageView as image alpha, on the 0–255 scale.
     */
    public int alpha = 255;
    /**
     * onTouch resets and rebuilds this matrix on every event from scaleFactor, rotation and focus,
     * so no transform carries over from earlier events.
     */
    public Matrix drawMatrix = new Matrix();
    public RotateGestureDetector rotateDetector;
    public OpacityGestureDetector opacityDetector;
    public MoveGestureDetector moveDetector;
    /**
     * Total rotation in degrees, applied around the center of the scaled bitmap.
     */
    public float rotation = 0;
    /**
     * focusX and focusY give the point in view pixels where the bitmap's center is placed;
     * MoveListener keeps it inside rootLayout.
     */
    public float focusX = 0;
    public float focusY = 0;
    public float minScale = 0.1f;
    public ScaleGestureDetector scaleDetector;
    public ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed, so posted runnables run on that thread and may
     * touch views; it is used for the 200 ms and 500 ms button delays.
     */
    public Handler handler = new Handler();
    /**
     * Writes the bitmap as PNG and returns the directory path, not the file path. Each call
     * overwrites the same temp_img.png, so only the newest image is kept.
     */
    public static String saveTempBitmap(Context context,Bitmap bitmap) {

        // getDir creates the private directory if it is missing, so the first save needs no extra
        // setup.
        File folder = new ContextWrapper(context.getApplicationContext()).getDir("Man Photo Editor", MODE_PRIVATE);
        File tempFile = new File(folder, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);

            // PNG is lossless and keeps the alpha channel, so transparent areas made by the eraser
            // survive the round trip; the quality value 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The directory is returned; readers append "temp_img.png" themselves
        return folder.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        // The back key only shows the exit confirmation; the activity actually leaves through the
        // yes button.
        exitLayout.setVisibility(View.VISIBLE);
        System.out.println("!!!!!!!!!!! ------------------------ ");
        // A native ad already held in NativeAdHolder is rendered into the exit dialog's
        // placeholder; otherwise AdNetwork is asked to show its own ad.
        if (  NativeAdHolder.adLoader != null && NativeAdHolder.nativeAd != null){

    try{

        FrameLayout adFrame = findViewById(R.id.fl_adplaceholder2);

        UnifiedNativeAdView adView = null;
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; it gets attached only when it is added to adFrame after
        // binding.
        adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified_layout, null);

        UnifiedNativeAd ad = NativeAdHolder.nativeAd;
        if (ad != null){

            // Each asset view is registered on the UnifiedNativeAdView before setNativeAd, so the
            // ad library can tie those views to the ad.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));

            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            // A missing asset hides its view. The icon uses GONE so it takes no space, while the
            // other views use INVISIBLE and keep their place in the layout.
            if (ad.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(ad.getBody());
            }
            if (ad.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
            }
            if (ad.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (ad.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(ad.getPrice());
            }
            if (ad.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(ad.getStore());
            }
            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (ad.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Called only after all asset views are registered and filled.
            adView.setNativeAd(ad);

            // Clearing the frame first means repeated back presses replace the ad view instead of
            // stacking copies.
            adFrame.removeAllViews();
            adFrame.addView(adView);
        }
    }
    catch (Exception e){

    }


        } else {
            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");

            new AdNetwork(SuitActivity.this).showAd(SuitActivity.this);

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit);

        // Width, height and density are in pixels. Multiplying 60 by density turns 60 dp into
        // pixels; the editing area is the screen height minus that amount.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;

        suitImageView = findViewById(R.id.suit_imageView);

        editedImageView = findViewById(R.id.edited_imageView);

        backgroundImageView = findViewById(R.id.background);

        gridView = findViewById(R.id.gridView_suit);

        gridContainer = findViewById(R.id.suit_layout);

        rootLayout= findViewById(R.id.root_layout_suit);

        suitIconButton = findViewById(R.id.Suit_icon);

        eraserButton = findViewById(R.id.eraser);

        flipButton = findViewById(R.id.flip);

        saveButton = findViewById(R.id.save);

        bgButton = findViewById(R.id.bg);

        suitText = findViewById(R.id.suit_text);

        eraserText = findViewById(R.id.eraser_text);

        flipText = findViewById(R.id.flip_text);

        saveText = findViewById(R.id.save_text);

        bgText = findViewById(R.id.bg_text);

        topLayout = findViewById(R.id.top_layout);

        // Despite its key, this extra holds a directory path; the image is read from temp_img.png
        // inside it, as saveTempBitmap writes it.
        String imgPath=getIntent().getStringExtra("image_Uri");
        try {
            File pathFile = new File(imgPath, "temp_img.png");
            InputStream inputStream = new FileInputStream(pathFile);
            originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fits the photo into the screen width by (height − 60 dp) with one uniform scale, so the
        // aspect ratio is kept.
        originalBitmap = scaleBitmapToFit(originalBitmap,screenWidth,(int) (screenHeight-(60 * density)));

        // onTouch uses these sizes to find the center of the scaled bitmap for rotation and
        // placement.
        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();

        editedImageView.setImageBitmap(originalBitmap);

        gridContainer.setVisibility(View.INVISIBLE);
        // rootLayout gets the same box the bitmaps are scaled into, so the photo, the overlay and
        // the background share one coordinate space, and the save step captures exactly this area.
        rootLayout.getLayoutParams().width=screenWidth;
        rootLayout.getLayoutParams().height=(int) (screenHeight-(60 * density));

        // Blazer is the default category: its array is loaded and its label is highlighted before
        // any tap.
        imagePrefix = "blazer";
        gridView.setAdapter(new ImageAdapter(getApplication(), blazerResIds,screenWidth));
        selectedCategoryText = findViewById(R.id.blazer);
        selectedCategoryText.setTextColor(getResources().getColor(R.color.selection_color));

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        // The no button only hides the confirmation, so the user stays in the editor.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);

                new AdNetwork(SuitActivity.this);

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                new AdNetwork(SuitActivity.this);

                // Calls the default back handling directly; calling onBackPressed here would reach
                // the override and show the dialog again.
                SuitActivity.super.onBackPressed();
            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The grid is hidden before the visibility check, so each press ends with the
                // background grid shown, the category row hidden and the suit tab uncoloured.
                isBackgroundMode = true;
                gridContainer.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.GONE);
                suitIconButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                suitText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                if(gridContainer.getVisibility()==View.INVISIBLE){
                gridContainer.setVisibility(View.VISIBLE);
                imagePrefix = "bg";
                gridView.setAdapter(new ImageAdapter(SuitActivity.this, bgResIds,screenWidth));
                }
                else {
                    gridContainer.setVisibility(View.INVISIBLE);
                }
                bgButton.setColorFilter(getResources().getColor(R.color.selection_color));
                bgText.setTextColor(getResources().getColor(R.color.selection_color));
            }
        });

        suitIconButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with the background button, the grid is hidden before the check, so each
                // press shows the blazer grid with its label, category row and suit tab
                // highlighted. Any earlier category choice is reset.
                isBackgroundMode = false;
                gridContainer.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                bgButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                bgText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                if (selectedCategoryText != null)
                {
                    // Clears the highlight on the old category label before blazer becomes
                    // selected.
                    selectedCategoryText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                }
                if(gridContainer.getVisibility()==View.INVISIBLE){
                selectedCategoryText = findViewById(R.id.blazer);
                selectedCategoryText.setTextColor(getResources().getColor(R.color.selection_color));
                imagePrefix = "blazer";
                gridView.setAdapter(new ImageAdapter(SuitActivity.this, blazerResIds,screenWidth));
                gridContainer.setVisibility(View.VISIBLE);
                suitIconButton.setColorFilter(getResources().getColor(R.color.selection_color));
                suitText.setTextColor(getResources().getColor(R.color.selection_color));
                }
                else {
                    gridContainer.setVisibility(View.INVISIBLE);
                    suitIconButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    suitText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                }

            }
        });



        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the flip and shows a toast when the image view's drawable has no bitmap.
                if (((BitmapDrawable) editedImageView.getDrawable()).getBitmap() == null) {
                    Toast.makeText(getApplicationContext(), "Please select sticker category image to flip", Toast.LENGTH_SHORT).show();
                    return;
                }

                flipButton.setColorFilter(getResources().getColor(R.color.selection_color));
                flipText.setTextColor(getResources().getColor(R.color.selection_color));

                // The highlight lasts 200 ms as tap feedback; the flip itself below runs at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                        flipText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    }
                }, 200);

                // preScale(-1, 1) mirrors horizontally into a new bitmap, and originalBitmap stays
                // as it was, so a second press restores it by showing originalBitmap again. The
                // eraser and onActivityResult work on originalBitmap, so they never see the
                // mirrored copy.
                if (normalOrientation) {
                    normalOrientation = false;
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    editedImageView.setImageBitmap(Bitmap.createBitmap(originalBitmap, 0, 0,
                            originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true));
                    flipButton.setImageResource(R.drawable.flip_2);
                } else {
                    normalOrientation = true;
                    editedImageView.setImageBitmap(originalBitmap);
                    flipButton.setImageResource(R.drawable.flip);

                }
            }
        });

        // Shows a progress dialog, then after 500 ms writes originalBitmap to the temp file and
        // starts ImageEraser with request code 121. The result arrives in onActivityResult.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SuitActivity.this, "Please Wait",
                        "Image is Processing");
                eraserButton.setColorFilter(getResources().getColor(R.color.selection_color));
                eraserText.setTextColor(getResources().getColor(R.color.selection_color));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    // When another app's activity is on top, the launch is skipped, but the button
                    // colours are still reset and the dialog is still dismissed.
                    if(!isOtherAppOnTop(getApplicationContext())) {

                        String tempFolder = saveTempBitmap(SuitActivity.this, originalBitmap);
                        Intent intent = new Intent(getApplicationContext(), ImageEraser.class);
                        intent.putExtra("image_Uri", tempFolder);
                        startActivityForResult(intent, 121);
                    }
                    eraserButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    eraserText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    progressDialog.dismiss();
                    }
                }, 500);
            }
        });

        // After 500 ms this captures the whole editing area (background, photo and overlay as they
        // appear on screen), writes it to the temp file and opens EffectsActivity with that
        // directory.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SuitActivity.this, "Please Wait",
                        "Image is saving");
                saveButton.setColorFilter(getResources().getColor(R.color.selection_color));
                saveText.setTextColor(getResources().getColor(R.color.selection_color));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isOtherAppOnTop(getApplicationContext())) {
                    final View parentLayout = findViewById(R.id.root_layout_suit);
                    parentLayout.setDrawingCacheEnabled(true);
                    // The drawing cache is copied and only its size is used below; the saved
                    // picture comes from drawing the layout again onto a fresh ARGB_8888 canvas.
                    Bitmap cacheBitmap = Bitmap.createBitmap(parentLayout.getDrawingCache());
                    // Turning the cache off right after the copy frees the cached bitmap.
                    parentLayout.setDrawingCacheEnabled(false);
                    Bitmap bmOverlay = Bitmap.createBitmap(cacheBitmap.getWidth(), cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmOverlay);
                    // draw renders the current view tree, including the image matrix and alpha
                    // last set by onTouch, so the saved result matches the screen.
                    parentLayout.draw(canvas);
                    String tempFolder = saveTempBitmap(SuitActivity.this,bmOverlay);
                    Intent intent = new Intent(getApplicationContext(), EffectsActivity.class);
                    intent.putExtra("image_Uri", tempFolder);
                    startActivity(intent);
                        }
                    saveButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    saveText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    progressDialog.dismiss();
                    }
                }, 500);



            }
        });

        // Hides the grid, then turns imagePrefix and the position into a drawable name such as
        // "bg3" for position 2. The name must exist as a drawable, and the cast below requires a
        // bitmap drawable.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                gridContainer.setVisibility(View.INVISIBLE);
                String imageName = imagePrefix + (position + 1);
                System.out.println("#######   imageName= " + imageName);

                int imageId = getApplication().getResources().
                        getIdentifier(imageName,
                                "drawable",
                                getApplication().getPackageName());

                Drawable resImage = getApplication().getResources().getDrawable(imageId);
                System.out.println("####### image id= "+resImage);

                if (!isBackgroundMode) {
                    suitBitmap = ((BitmapDrawable) resImage).getBitmap();
                    System.out.println("#######  top_bitmap " + suitBitmap.getWidth() + " height " + suitBitmap.getHeight());

                    // The overlay is fitted into the same box as the photo, and rootLayout is set
                    // to that box again, so both use the same coordinates.
                    suitBitmap = scaleBitmapToFit(suitBitmap,screenWidth,(int) (screenHeight-(60 * density)));
                    rootLayout.getLayoutParams().width=screenWidth;
                    rootLayout.getLayoutParams().height=(int) (screenHeight-(60 * density));
                    suitImageView.setImageBitmap(suitBitmap);
                    suitIconButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    suitText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                } else {
                    bgBitmap = ((BitmapDrawable) resImage).getBitmap();
                    System.out.println("#######  top_bitmap " + bgBitmap.getWidth() + " height " + bgBitmap.getHeight());
                    // The background is fitted into the same box; it goes to its own view, so the
                    // photo and its transform are untouched.
                    bgBitmap = scaleBitmapToFit(bgBitmap,screenWidth,(int) (screenHeight-(60 * density)));
                    backgroundImageView.setImageBitmap(bgBitmap);
                    bgButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    bgText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                }
            }
        });
        // The photo's center starts at the middle of the editing area: half the screen width and
        // half of (screen height − 60 dp).
        focusX = screenWidth / 2.0f;
        focusY = ((int) (screenHeight-(60 * density)))/ 2.0f;
        System.out.println(" mFocusX : ++++ " +focusX+" mFocusY : ++++ "+focusY);
        editedImageView.setOnTouchListener(this);
        // Translating by focus minus half the scaled size puts the bitmap's center at the focus
        // point. Example: a 1080 px wide bitmap at 0.4 is 432 px wide, so centerX is 216; with
        // focusX at 540 the shift is 324 and the image spans 324 to 756.
        float centerX = (bitmapWidth*scaleFactor) / 2;
        float centerY = (bitmapHeight*scaleFactor) / 2;
        drawMatrix.postScale(scaleFactor,scaleFactor);
        if(scaleFactor <= minScale)
        {
            scaleFactor=0.2f;
            drawMatrix.postScale(scaleFactor,scaleFactor);

        }
        drawMatrix.postTranslate(focusX - centerX, focusY - centerY);
        editedImageView.setImageMatrix(drawMatrix);
        System.out.println("MFocus x:" + focusX + "MFocus y:" + focusY +"Nex x"+(focusX - centerX)+"New Y:"+(focusY - centerY));
        // All four detectors are fed from onTouch, and their listeners only change fields; onTouch
        // then turns those fields into the matrix.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        opacityDetector = new OpacityGestureDetector(getApplicationContext(), new OpacityListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycling frees pixel memory for the bitmaps this activity created; the fields are
        // cleared so nothing later uses a recycled bitmap.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (suitBitmap != null) {
            suitBitmap.recycle();
            suitBitmap = null;
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        try {
            // Deletes the app cache directory and everything in it. The temp image is kept in the
            // getDir directory, which this call does not touch.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes depth-first and stops at the first failure, returning false; a null or missing path
     * also returns false. A directory is deleted only after all its children are gone.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return false;
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Switches the grid to the tapped category and moves the highlight to that label. The view
     * must be a TextView because of the cast; an id not in the switch still moves the highlight
     * but keeps the old adapter and prefix.
     */
    public void OnClickSuits(View view) {
        isBackgroundMode = false;
        if (selectedCategoryText != null)
        {
            selectedCategoryText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        }
        selectedCategoryText = (TextView) view;
        selectedCategoryText.setTextColor(getResources().getColor(R.color.selection_color));
        switch (view.getId()) {

            case R.id.suit:
                imagePrefix = "suit";
                gridView.setAdapter(new ImageAdapter(this, suitResIds,screenWidth));
                break;
            case R.id.blazer:
                imagePrefix = "blazer";
                gridView.setAdapter(new ImageAdapter(this, blazerResIds,screenWidth));
                break;
            case R.id.jacket:
                imagePrefix = "jacket";
                gridView.setAdapter(new ImageAdapter(this, jacketResIds,screenWidth));
                break;
            case  R.id.traditional:
                imagePrefix = "traditional";
                gridView.setAdapter(new ImageAdapter(this, traditionalResIds,screenWidth));
                break;


        }
    }

    /**
     * Fills the grid from an array of drawable ids. Each cell is a square one third of size in
     * each direction; for example, with size 1080 each thumbnail is 360 by 360 px.
     */
    public static class ImageAdapter extends BaseAdapter {

        public Context context;

        public LayoutInflater inflater = null;
        public int[] resIds;
        public int size;

        public ImageAdapter(Context c, int[] resIds, int size) {
            context = c;
            this.resIds = resIds;
            this.size = size;

        }

        public int getCount() {
            return resIds.length;
        }

        public Object getItem(int position) {
            // Both the item and the id are just the position; the click handler uses the position
            // alone.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled cell view is reused and only the image and its size are set again, so
            // scrolling does not inflate a new layout for every cell.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.gridimagetextlist, null);
            }

            ImageView mImageView = vi.findViewById(R.id.imageView1);
            mImageView.getLayoutParams().width = size / 3;
            mImageView.getLayoutParams().height = size / 3;
            mImageView.setImageResource(resIds[position]);

            return vi;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 121 matches the eraser launch; other results are ignored.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                // The "erase_image" extra is a directory holding temp_img.png, following the same
                // rule as saveTempBitmap.
                String tempFolder = data.getStringExtra("erase_image");
                try {
                    File pathf = new File(tempFolder, "temp_img.png");
                    InputStream inputStream = new FileInputStream(pathf);
                    originalBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The erased image is fitted to the same box and replaces originalBitmap, so later
                // flips and saves start from the erased version.
                originalBitmap = scaleBitmapToFit(originalBitmap,screenWidth,(int) (screenHeight-(60 * density)));
                editedImageView.setImageBitmap(originalBitmap);
            }
        }
    }

    /**
     * Every event goes to all four detectors, whose listeners update the shared fields. The matrix
     * is then rebuilt in a fixed order: scale, rotate about the scaled center, then translate that
     * center to the focus. Returning true consumes the event, so the rest of the gesture keeps
     * arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        opacityDetector.onTouchEvent(event);

        // Example: a 1000×800 bitmap at scaleFactor 0.5 has its center at (250, 200); with focus
        // at (540, 900) the translation is (290, 700).
        float centerX = (bitmapWidth * scaleFactor) / 2;
        float centerY = (bitmapHeight * scaleFactor) / 2;

        drawMatrix.reset();
        drawMatrix.postScale(scaleFactor, scaleFactor);
        drawMatrix.postRotate(rotation,centerX,centerY);
        drawMatrix.postTranslate(focusX - centerX, focusY - centerY);

        ImageView view = (ImageView) v;
        view.setImageMatrix(drawMatrix);
        // The int overload sets the image alpha on the 0–255 scale.
        view.setAlpha(alpha);
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The gesture's ratio is multiplied in and then clamped. For example, 2.5 × 1.5 = 3.75
            // is stored as 3.0, and 0.12 × 0.5 = 0.06 is stored as 0.1.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 3.0f));
            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The change is added to the running total that onTouch uses as the rotation angle.
            rotation -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The movement since the last event shifts the focus, which is then clamped to the
            // rootLayout bounds, edges included. For example, with a width of 1080, 1070 + 30
            // gives 1080.
            PointF d = detector.focusDelta;
            focusX += d.x;
            focusY += d.y;

            if (focusX <= 0) {
                focusX = 0;
            } else if (focusX > rootLayout.getWidth()) {
                focusX = rootLayout.getWidth();
            }
            if (focusY <= 0) {
                focusY = 0;
            } else if (focusY > rootLayout.getHeight()) {
                focusY = rootLayout.getHeight();
            }

            return true;
        }
    }

    public class OpacityListener extends OpacityGestureDetector.SimpleOnOpacityGestureListener {
        @Override
        public boolean onOpacityChange(OpacityGestureDetector detector) {
            // The change is added to alpha, which is then clamped to the 0–255 range.
            alpha += detector.getDelta();

            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            alpha = 255;
            return true;
        }
    }

    /**
     * Scales by the smaller of the two ratios so the bitmap fits the box with its aspect ratio
     * kept. It also enlarges small images. Example: 2000×1000 into 1080×1800 gives ratios 0.54 and
     * 1.8, so the result is 1080×540. Any exception, including a null bitmap, is swallowed and the
     * input is returned.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap,int maxWidth, int maxHeight) {
        try {
            int bWidth =bitmap.getWidth();
            int bHeight =bitmap.getHeight();

            float newHeight = bHeight, newWidth = bWidth;

            // When the size already matches the box, the new size stays the same as the old one,
            // and createScaledBitmap still runs.
            if (bitmap.getHeight() != maxHeight || bitmap.getWidth() != maxWidth) {
                float widthScale = maxWidth / (float) bitmap.getWidth();
                float heightScale = maxHeight / (float) bitmap.getHeight();
                float scale = (widthScale < heightScale ? widthScale : heightScale);
                newHeight = bitmap.getHeight() * scale;
                newWidth = bitmap.getWidth() * scale;
            }

            // The casts drop any fraction, so a computed size of 540.9 becomes 540 px.
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) newWidth, (int) newHeight, true);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Reads the top running task and returns true only when its top activity belongs to a
     * different package. An empty list or any exception gives false, which lets the eraser and
     * save steps go ahead.
     */
    public boolean isOtherAppOnTop(Context context) {
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }
}
