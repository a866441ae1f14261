/*
 * Builds a photo editor screen that loads a picture from the "image_Uri" intent extra, scales it
 * to fit the screen above a 60dp bar, and lets the user place stickers over it inside
 * canvasLayout. Six built-in categories (hair, beard, mustache, glass, tattoo, cap) each keep at
 * most one StickerView, which is reused on later picks and can be tinted from a swatch strip.
 * Sticker packs stored through DBHelper add a new, independent StickerView per tap. Saving draws
 * the canvas to a PNG, registers it with MediaStore and opens ShareImage. The suit button captures
 * the canvas, starts SuitActivity for a result and, on return, swaps the base photo. Interstitial
 * ads from two ad libraries are kept in MyApplicationClass and shown once, driven by an
 * "AdLoadedNotification" local broadcast.
 */
package com.dalladex.boysphotoeditor;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalladex.boysphotoeditor.SuitActivity.ImageAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class ImageSelection extends AppCompatActivity {
    /**
     * Drawables listed in the item grid for category 1. PassImages_To_Grid does not index this
     * array; it rebuilds the resource name "img" plus (position + 1), so grid position n must show
     * imgN. The 42 entries match the resourceCount set for category 1.
     */
    public static int[] HairId = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9,
            R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15, R.drawable.img16, R.drawable.img17, R.drawable.img18,
            R.drawable.img19, R.drawable.img20, R.drawable.img21, R.drawable.img22, R.drawable.img23, R.drawable.img24, R.drawable.img25, R.drawable.img26, R.drawable.img27,
            R.drawable.img28, R.drawable.img29, R.drawable.img30, R.drawable.img31, R.drawable.img32, R.drawable.img33, R.drawable.img34, R.drawable.img35, R.drawable.img36,
            R.drawable.img37, R.drawable.img38, R.drawable.img39, R.drawable.img40, R.drawable.img41, R.drawable.img42};

    /**
     * Category 2 items. PassImages_To_Grid looks them up by the prefix "mustachi", so the order
     * here must follow the numeric suffixes. The 31 entries match its resourceCount.
     */
    public static int[] BeardId = {R.drawable.mustachi1, R.drawable.mustachi2, R.drawable.mustachi3, R.drawable.mustachi4, R.drawable.mustachi5, R.drawable.mustachi6, R.drawable.mustachi7, R.drawable.mustachi8, R.drawable.mustachi9,
            R.drawable.mustachi10, R.drawable.mustachi11, R.drawable.mustachi12, R.drawable.mustachi13, R.drawable.mustachi14, R.drawable.mustachi15, R.drawable.mustachi16, R.drawable.mustachi17, R.drawable.mustachi18,
            R.drawable.mustachi19, R.drawable.mustachi20, R.drawable.mustachi21, R.drawable.mustachi22, R.drawable.mustachi23, R.drawable.mustachi24, R.drawable.mustachi25, R.drawable.mustachi26, R.drawable.mustachi27,
            R.drawable.mustachi28, R.drawable.mustachi29, R.drawable.mustachi30, R.drawable.mustachi31};

    /**
     * Category 3 items, looked up by the prefix "mus". The 14 entries match the count in
     * PassImages_To_Grid.
     */
    public static int[] MustacheId = {R.drawable.mus1, R.drawable.mus2, R.drawable.mus3, R.drawable.mus4, R.drawable.mus5, R.drawable.mus6, R.drawable.mus7, R.drawable.mus8, R.drawable.mus9,
            R.drawable.mus10, R.drawable.mus11, R.drawable.mus12, R.drawable.mus13, R.drawable.mus14};

    /**
     * Category 4 items, looked up by the prefix "glass". The 12 entries match PassImages_To_Grid.
     */
    public static int[] GlassId = {R.drawable.glass1, R.drawable.glass2, R.drawable.glass3, R.drawable.glass4, R.drawable.glass5, R.drawable.glass6, R.drawable.glass7, R.drawable.glass8, R.drawable.glass9,
            R.drawable.glass10, R.drawable.glass11, R.drawable.glass12};

    /**
     * Category 5 items, looked up by the prefix "tatto". The 15 entries match PassImages_To_Grid.
     */
    public static int[] TattooId = {R.drawable.tatto1, R.drawable.tatto2, R.drawable.tatto3, R.drawable.tatto4, R.drawable.tatto5, R.drawable.tatto6, R.drawable.tatto7, R.drawable.tatto8, R.drawable.tatto9,
            R.drawable.tatto10, R.drawable.tatto11, R.drawable.tatto12, R.drawable.tatto13, R.drawable.tatto14, R.drawable.tatto15};

    /**
     * Category 6 items, looked up by the prefix "cap". The 30 entries match PassImages_To_Grid.
     */
    public static int[] CapId = {R.drawable.cap1, R.drawable.cap2, R.drawable.cap3, R.drawable.cap4, R.drawable.cap5, R.drawable.cap6, R.drawable.cap7, R.drawable.cap8, R.drawable.cap9,
            R.drawable.cap10, R.drawable.cap11, R.drawable.cap12, R.drawable.cap13, R.drawable.cap14, R.drawable.cap15, R.drawable.cap16, R.drawable.cap17, R.drawable.cap18,
            R.drawable.cap19, R.drawable.cap20, R.drawable.cap21, R.drawable.cap22, R.drawable.cap23, R.drawable.cap24, R.drawable.cap25, R.drawable.cap26, R.drawable.cap27,
            R.drawable.cap28, R.drawable.cap29, R.drawable.cap30};

    /**
     * Request code used to start SuitActivity. onActivityResult accepts a result only when the
     * request code equals this value and the result code is also the literal 3.
     */
    public static int Request_Code = 3;

    /**
     * Holds 1 to 6 for the built-in categories. OnClickButtons assigns it only after calling
     * VisibulityThings, because VisibulityThings compares the newly tapped category against this
     * previous value.
     */
    int selectedCategory;  // to store which category is selected
    /**
     * The same view (rootRelative) that getScreenShot captures. Its width and height are set to
     * the scaled photo, so saved images cover only the photo and its stickers.
     */
    RelativeLayout canvasLayout;  //holds the photo and the stickers
    RelativeLayout gridViewLayout;
    HorizontalScrollView hairColorScroll;
    HorizontalScrollView bottomButtonsScroll;
    /**
     * The last drawable picked in each category, stored by PassImages_To_Grid. ApplyColors tints
     * the one that belongs to the current sticker and then re-renders it.
     */
    Drawable hairDrawable;
    Drawable beardDrawable;
    Drawable mustacheDrawable;
    Drawable glassDrawable;
    Drawable tattooDrawable;
    Drawable capDrawable;
    /**
     * A file Uri written by saveBitmap. SaveImage passes it to ShareImage as a string extra.
     */
    Uri savedImageUri;
    ProgressDialog progressDialog;
    InterstitialAd admobInterstitial;
    Uri imageUri;
    /**
     * Pixels per dp. It sizes the 47dp pack buttons and the 60dp strip kept free below the photo.
     */
    float displayDensity;

    ImageButton hairButton;
    ImageButton beardButton;
    ImageButton mustacheButton;
    ImageButton glassButton;
    ImageButton tattooButton;
    ImageButton capButton;
    ImageButton colorButton;
    ImageButton stickersButton;

    private Imageshower gridAdapter;
    HorizontalScrollView stickersScroll;
    /**
     * Array of length n + 1 with slot 0 left null. Buttons for packs 1..n sit at indexes 1..n.
     */
    ImageButton[] categoryButtons;
    /**
     * Pack name of the last tapped pack button, taken from the button's tag.
     * ImagesConvertArrayToBitmap.onPreExecute reads it.
     */
    String selectedCategoryTag;

    /**
     * The sticker currently showing edit controls. ApplyColors decides which category to tint by
     * comparing this reference with the per-category sticker fields.
     */
    private StickerView mCurrentView;
    /**
     * All stickers on the canvas, in the order onTop maintains. A sticker moved to the top goes to
     * the end of the list.
     */
    private ArrayList<View> mViews;

    DBHelper dbHelper;

    /**
     * Set to true by ApplyColors before it hands the re-rendered bitmap to addSelectedImage. This
     * class never sets it back to false.
     */
    boolean colorChanged;

    GridView itemGrid;
    GridView stickerGrid;
    ImageButton closeGridButton;
    /**
     * The scaled base photo. Its width and height are the bounds passed to every
     * StickerView.setBitmap call. onCreate and onActivityResult replace it, and onDestroy recycles
     * it.
     */
    Bitmap currentBitmap;
    Bitmap originalBitmap;
    ImageView bottomImage;

    int screenWidth;
    int screenHeight;
    String resourcePrefix;
    int resourceCount = 0;

    /**
     * The activity itself, kept for use inside anonymous listeners where "this" would mean the
     * listener.
     */
    final Context activityContext = this;

    private StickerView sticker_mCurrentView;

    /**
     * One reusable sticker per built-in category, each null until the first pick from that
     * category. The delete callback in addSelectedImage sets it back to null, so the next pick
     * builds a fresh sticker.
     */
    private StickerView hair_stickerView = null;

    private StickerView beard_stickerview = null;

    private StickerView mustachi_stickerview = null;

    private StickerView glass_stickerview = null;

    private StickerView tattoo_stickerview = null;

    private StickerView cap_stickerview = null;

    private StickerView suit_stuickerview = null;

    /**
     * Becomes true once an interstitial is shown. mMessageReceiver checks it so that a later "ad
     * loaded" broadcast does not show a second ad.
     */
    boolean adShown = false;

    /**
     * Chooses the folder and file-naming rule in saveBitmap: true for a user save (SaveImage),
     * false for the suit hand-off (SuitButtonCode).
     */
    boolean isSaveMode = false;

    /**
     * Pack names read from the database. categoryIds holds 0..n-1 in parallel and supplies the
     * button view ids.
     */
    ArrayList<String> categoryNames = new ArrayList<String>();
    ArrayList<Integer> categoryIds = new ArrayList<Integer>();
    ArrayList<String> storedCategoryNames = new ArrayList<String>();  //retrieved from shared preferences
    /**
     * Image names of the pack being loaded. Only the size of this list is used, to decide how many
     * images to decode.
     */
    ArrayList<String> categoryImageNames = new ArrayList<String>();
    /**
     * Backs both the Imageshower adapter and the position lookup in the stickerGrid click
     * listener, so both always see the same list.
     */
    ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();

    String pendingCategory = null;


    /**
     * Returns null when the bytes are not a decodable image. A null array throws
     * NullPointerException on b.length, which the callers in ArrayButtons catch.
     */
    private Bitmap convertToBitmap(byte[] b) {  //to convert byte to bitmap
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Each message scrolls the bottom bar 1px to the left and posts the next message 4ms later,
     * stopping once scrollX reaches 0. removeMessages(0) clears any queued messages, because new
     * Message() has what = 0.
     */
    final Handler scrollHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (bottomButtonsScroll.getScrollX() == 0) {
                scrollHandler.removeMessages(0);
                System.out.println("%%%%%%%%%%%%%%%%% ==0 ");

            } else {
                bottomButtonsScroll.smoothScrollBy(-1, 0);
                scrollHandler.sendMessageDelayed(new Message(), 4);
                System.out.println("%%%%%%%%%%%%%%%%% !=0 ");
            }

            return false;
        }
    });

    /**
     * Recursively deletes the app's cache directory and swallows any exception. onDestroy calls
     * it.
     */
    public static void deleteCache(Context context) {

        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }


    /**
     * Depth-first delete. Children go first because File.delete fails on a non-empty directory,
     * and the method returns false at the first child that cannot be deleted, leaving the rest in
     * place. A null path, or one that is neither a file nor a directory (for example a missing
     * path), returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Keeps edit controls on one sticker at a time by switching off the previous one first. The
     * sticker argument must not be null.
     */
    private void setCurrentEdit(StickerView sticker) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Click handler for the colour swatches, which identifies the swatch by view id. It finds
     * which built-in category owns the current sticker and tints that category's stored drawable
     * with a MULTIPLY filter. It then renders the drawable to a bitmap at its intrinsic size and
     * passes the bitmap back through addSelectedImage, so the existing sticker gets the tinted
     * image. Pack stickers, or no matching sticker, end the call at the else branch.
     */
    public void ApplyColors(View LayoutView) {

        Drawable tobeChanged = null;
        int category = 1;

        // Runs before the category check, so the category icons are reset even when the call
        // returns early.
        BlackColorIcon();

        if (mCurrentView == hair_stickerView) {
            tobeChanged = hairDrawable;
            category = 1;
        } else if (mCurrentView == beard_stickerview) {
            tobeChanged = beardDrawable;
            category = 2;
        } else if (mCurrentView == mustachi_stickerview) {
            tobeChanged = mustacheDrawable;
            category = 3;
        } else if (mCurrentView == glass_stickerview) {
            tobeChanged = glassDrawable;
            category = 4;
        } else if (mCurrentView == tattoo_stickerview) {
            tobeChanged = tattooDrawable;
            category = 5;
        } else if (mCurrentView == cap_stickerview) {
            tobeChanged = capDrawable;
            category = 6;
        } else {
            return;
        }

        // Before any sticker exists, mCurrentView and hair_stickerView are both null and so
        // compare equal, which selects the hair branch. hairDrawable is still null at that point,
        // so this check ends the call.
        if (tobeChanged != null) {

            // MULTIPLY scales each colour channel of the drawable by the swatch's channel. A white
            // swatch therefore leaves the image unchanged and acts as "no tint". Ids not listed
            // here keep the previous filter, but the image is still re-rendered below.
            switch (LayoutView.getId()) {
                case R.id.color0:
                    tobeChanged.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color1:
                    tobeChanged.setColorFilter(Color.parseColor("#FF8000"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color2:
                    tobeChanged.setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color3:
                    tobeChanged.setColorFilter(Color.parseColor("#00EEEE"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color4:
                    tobeChanged.setColorFilter(Color.parseColor("#FF83FA"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color5:
                    tobeChanged.setColorFilter(Color.parseColor("#E6CEA8"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color6:
                    tobeChanged.setColorFilter(Color.parseColor("#A56B46"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color7:
                    tobeChanged.setColorFilter(Color.parseColor("#B55239"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color8:
                    tobeChanged.setColorFilter(Color.parseColor("#FFAEB9"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color9:
                    tobeChanged.setColorFilter(Color.parseColor("#8D4A43"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color10:
                    tobeChanged.setColorFilter(Color.parseColor("#EEE9E9"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color11:
                    tobeChanged.setColorFilter(Color.parseColor("#91553D"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color12:
                    tobeChanged.setColorFilter(Color.parseColor("#EEE0E5"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color13:
                    tobeChanged.setColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color14:
                    tobeChanged.setColorFilter(Color.parseColor("#D02090"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color15:
                    tobeChanged.setColorFilter(Color.parseColor("#8E8E38"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color16:
                    tobeChanged.setColorFilter(Color.parseColor("#71635A"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color17:
                    tobeChanged.setColorFilter(Color.parseColor("#D8BFD8"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color18:
                    tobeChanged.setColorFilter(Color.parseColor("#71C671"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color19:
                    tobeChanged.setColorFilter(Color.parseColor("#977961"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color20:
                    tobeChanged.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color21:
                    tobeChanged.setColorFilter(Color.parseColor("#AB82FF"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color22:
                    tobeChanged.setColorFilter(Color.parseColor("#FFB90F"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color23:
                    tobeChanged.setColorFilter(Color.parseColor("#FFF5E1"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color24:
                    tobeChanged.setColorFilter(Color.parseColor("#4876FF"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color25:
                    tobeChanged.setColorFilter(Color.parseColor("#FFA07A"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color26:
                    tobeChanged.setColorFilter(Color.parseColor("#BCD2EE"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color27:
                    tobeChanged.setColorFilter(Color.parseColor("#7171C6"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color28:
                    tobeChanged.setColorFilter(Color.parseColor("#C1FFC1"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color29:
                    tobeChanged.setColorFilter(Color.parseColor("#B7A69E"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color30:
                    tobeChanged.setColorFilter(Color.parseColor("#BCEE68"), PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.color31:
                    tobeChanged.setColorFilter(Color.parseColor("#404040"), PorterDuff.Mode.MULTIPLY);
                    break;

            }

            // The tinted result is baked into a new bitmap, because the sticker draws bitmaps
            // rather than the filtered drawable.
            Bitmap bitmap = createBitmapFromDrawable(tobeChanged, tobeChanged.getIntrinsicWidth(), tobeChanged.getIntrinsicHeight());
            colorChanged = true;

            addSelectedImage(bitmap, category);

        }

    }

    /**
     * Builds the pack strip: a horizontal row with one 47dp square ImageButton per pack, added as
     * the single child of stickersScroll. Each button shows the pack's first image as its
     * thumbnail, carries the pack name as its tag and uses categoryIds as its view id. It must run
     * after dbHelper, categoryNames and displayDensity are set, which onCreate's order ensures. A
     * HorizontalScrollView takes only one child, so this can run only once.
     */
    public void ArrayButtons() {

        LinearLayout linearButtons = new LinearLayout(this);
        linearButtons.setOrientation(LinearLayout.HORIZONTAL);

        System.out.println("$$$$$$$$$$$$$$ size " + categoryIds.size() + "1");

        // Sized one larger than the number of packs so the loop can index 1..n.
        categoryButtons = new ImageButton[categoryIds.size() + 1];

        for (int i = 1; i < categoryIds.size() + 1; i++) {

            LinearLayout childLinearLayout = new LinearLayout(this);
            childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // 47dp converted to pixels. For example, a density of 3.0 gives 141px square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (47 * displayDensity), (int) (47 * displayDensity));

            childLinearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

            childLinearLayout.setTag(i);

            categoryButtons[i] = new ImageButton(getApplicationContext());

            Bitmap thumbnail = null;

            // the tag is only set when the category thumbnail could be loaded
            try {
                // The + 0 is string concatenation, so the key is the pack name followed by the
                // digit 0, the pack's first image. Keys for later images follow the same pattern
                // with 1, 2 and so on.
                thumbnail = convertToBitmap(dbHelper.retreiveImageFromDB1(categoryNames.get(i - 1) + 0));

                try {
                    // Runs only if the thumbnail load did not throw. Otherwise the tag stays null,
                    // and tapping the button starts the loader with a null pack name.
                    categoryButtons[i].setTag(categoryNames.get(i - 1));
                    System.out.println("@@@@@@@@@@@@@@ " + categoryNames.get(i - 1));
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

            categoryButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            categoryButtons[i].setBackgroundColor(Color.TRANSPARENT);
            categoryButtons[i].setLayoutParams(params);
            categoryButtons[i].setId(categoryIds.get(i - 1));
            categoryButtons[i].setImageBitmap(thumbnail);

            categoryButtons[i].setOnClickListener(categoryClickListener);
            childLinearLayout.addView(categoryButtons[i], params);

            linearButtons.addView(childLinearLayout);


        }

        stickersScroll.addView(linearButtons);

    }

    /**
     * Layout click handler for the back arrow. It asks the same question as the system back key.
     */
    public void BackClicik(View v) {
        DialogBoxClass_Back();
    }

    /**
     * Restores the six category buttons to their unselected icons. The colour and sticker buttons
     * are handled separately by their callers.
     */
    public void BlackColorIcon() {
        hairButton.setImageResource(R.drawable.hair);
        beardButton.setImageResource(R.drawable.beard);
        mustacheButton.setImageResource(R.drawable.mustache);
        glassButton.setImageResource(R.drawable.glass);
        tattooButton.setImageResource(R.drawable.tattoo);
        capButton.setImageResource(R.drawable.cap);

    }

    /**
     * Confirmation dialog. "Yes" closes it and finishes the activity, discarding unsaved edits.
     * "No" only closes it.
     */
    public void DialogBoxClass_Back() {


        final Dialog dialog = new Dialog(activityContext, R.style.Theme_IAPTheme);
        dialog.setContentView(R.layout.dialogbox_back);
        Button dialogButtonyes = dialog.findViewById(R.id.dialogButtonyes);
        Button dialogButtonNo = dialog.findViewById(R.id.dialogButton_no);

        dialogButtonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        // if button is clicked, close the custom dialog
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Click handler for the bottom bar. A category button closes the swatch and pack strips, loads
     * that category's ids into itemGrid and toggles the grid. The colour and sticker buttons
     * toggle their own strips and swap their icons between the normal and _1 variants. The suit
     * button asks for confirmation first.
     */
    public void OnClickButtons(View v) {

        switch (v.getId()) {
            case R.id.hair_styles:

                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, HairId, screenWidth));
                // Must run before selectedCategory changes, because it compares the tapped
                // category with the previous one.
                VisibulityThings(1);
                selectedCategory = 1;


                break;
            case R.id.beard:

                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);

                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, BeardId, screenWidth));
                VisibulityThings(2);
                selectedCategory = 2;


                break;
            case R.id.mustache:
                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, MustacheId, screenWidth));
                VisibulityThings(3);
                selectedCategory = 3;

                break;
            case R.id.glass:
                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, GlassId, screenWidth));
                VisibulityThings(4);
                selectedCategory = 4;

                break;
            case R.id.tattoo:
                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, TattooId, screenWidth));
                VisibulityThings(5);
                selectedCategory = 5;

                break;
            case R.id.cap:
                stickersButton.setImageResource(R.drawable.sticker);
                hairColorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                itemGrid.setAdapter(new ImageAdapter(this, CapId, screenWidth));
                VisibulityThings(6);
                selectedCategory = 6;

                break;
            case R.id.color:
                stickerGrid.setVisibility(View.INVISIBLE);
                stickersButton.setImageResource(R.drawable.sticker);
                stickersScroll.setVisibility(View.INVISIBLE);
                // Toggles based on the current visibility: the first tap opens the strip and marks
                // the button active, and a second tap closes it.
                if (hairColorScroll.getVisibility() == View.INVISIBLE) {
                    hairColorScroll.setVisibility(View.VISIBLE);

                    colorButton.setImageResource(R.drawable.colour_1);
                } else {
                    hairColorScroll.setVisibility(View.INVISIBLE);
                    colorButton.setImageResource(R.drawable.colour);
                }

                break;
            case R.id.stickers:

                // Stays empty when the database has no packs or when the query threw in onCreate,
                // so this toast is the only result.
                if (categoryNames.size() == 0) {
                    Toast.makeText(this, "Download sticker pack", Toast.LENGTH_SHORT).show();

                } else {
                    BlackColorIcon();

                    colorButton.setImageResource(R.drawable.colour);
                    hairColorScroll.setVisibility(View.INVISIBLE);
                    // Closes the item grid so only one panel is open at a time.
                    gridViewLayout.setVisibility(View.INVISIBLE);


                    if (stickersScroll.getVisibility() == View.INVISIBLE) {
                        stickersButton.setImageResource(R.drawable.sticker_1);
                        stickersScroll.setVisibility(View.VISIBLE);
                    } else {

                        stickersButton.setImageResource(R.drawable.sticker);

                        stickersScroll.setVisibility(View.INVISIBLE);
                        stickerGrid.setVisibility(View.INVISIBLE);

                    }
                }
                break;

            case R.id.suit:

                Suit_Move_DialogBox();
                break;


        }
    }

    /**
     * Turns a 0-based item grid position into a drawable name, prefix plus (position + 1). For
     * example, category 3 with position 4 gives "mus5". It resolves the name through
     * getIdentifier, sends the bitmap to that category's sticker, and stores the drawable for
     * later tinting. A category outside 1 to 7 keeps the prefix from the previous call.
     */
    public void PassImages_To_Grid(int categoryPos, int imageposition) {
        String stringId;
        int id;
        imageposition += 1;

        switch (categoryPos) {
            case 1:
                resourceCount = 42;
                resourcePrefix = "img";
                break;
            case 2:
                resourceCount = 31;
                resourcePrefix = "mustachi";
                break;
            case 3:
                resourceCount = 14;
                resourcePrefix = "mus";
                break;
            case 4:
                resourceCount = 12;
                resourcePrefix = "glass";
                break;
            case 5:
                resourceCount = 15;
                resourcePrefix = "tatto";
                break;
            case 6:
                resourceCount = 30;
                resourcePrefix = "cap";
                break;
            case 7:
                resourceCount = 27;
                resourcePrefix = "suit";
                break;
        }

        stringId = resourcePrefix + imageposition;


            // getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then
            // throws Resources.NotFoundException.
            id = activityContext.getResources()
                    .getIdentifier(stringId, "drawable", activityContext.getPackageName());

            System.out.println("#######   id= " + id);
            Drawable drawable = activityContext.getResources().getDrawable(id);
            System.out.println("####### image id= " + drawable);


            // Assumes a bitmap drawable. Any other drawable type throws ClassCastException here.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            System.out.println("#######   myLogo= " + bitmap + "Width  " + bitmap.getWidth() + "height " + bitmap.getHeight());
            // The sticker is updated first. Storing the drawable afterwards makes it the one a
            // later ApplyColors call will tint.
            addSelectedImage(bitmap, categoryPos);
            if (categoryPos == 1) {
                hairDrawable = drawable;

            } else if (categoryPos == 2) {
                beardDrawable = drawable;

            } else if (categoryPos == 3) {
                mustacheDrawable = drawable;

            } else if (categoryPos == 4) {
                glassDrawable = drawable;

            } else if (categoryPos == 5) {
                tattooDrawable = drawable;
            } else if (categoryPos == 6) {
                capDrawable = drawable;
            }


    }

    /**
     * Save handler. It removes the edit controls so they are not drawn into the capture and
     * selects the permanent folder. Then, 500ms later on the main thread, it captures the canvas,
     * writes the PNG, opens ShareImage with the file Uri and finishes this activity.
     */
    public void SaveImage(View v) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }


        isSaveMode = true;
        progressDialog = ProgressDialog.show(ImageSelection.this, "Please Wait", "Image is saving");   //Add Progress dialog with message
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveBitmap(getScreenShot());
                Intent share_intent = new Intent(ImageSelection.this, ShareImage.class);   // starts share activity
                // If saveBitmap wrote nothing (a null or recycled bitmap), savedImageUri keeps an
                // earlier value or is still null.
                share_intent.putExtra("imageUri", savedImageUri.toString());
                startActivity(share_intent);
                progressDialog.dismiss();   //to Stop progress dialog
                finish();  //to finish this activity ie ImageSelection
            }
        }, 500);
    }

    /**
     * Adds a new sticker from a pack bitmap. Unlike addSelectedImage, nothing is reused, so every
     * tap adds another independent sticker, and deleting one removes only that one.
     */
    public void SetStickerViewImages(Bitmap btmp) {
        final StickerView stickerView = new StickerView(getApplicationContext());
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                canvasLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here, because every sticker is made current when it is
                // added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                mCurrentView.bringToFront();
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Reorders only mViews by moving the sticker to the end. A sticker that is already
                // last needs no change.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTmp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTmp);
            }
        });

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT makes the sticker span the whole canvas, so it can be dragged anywhere over
        // the photo.
        canvasLayout.addView(stickerView, rllp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

        // Called after the view is attached, with the photo size as the bounds.
        stickerView.setBitmap(btmp, currentBitmap.getWidth(), currentBitmap.getHeight());

    }

    /**
     * Runs when the suit dialog is confirmed. With isSaveMode false the capture goes to the Temp
     * folder, and it is also saved through SuitActivity.saveTempBitmap, whose return value is
     * passed as "image_Uri". After launch, the six category stickers are hidden, because the
     * capture sent to SuitActivity already has them drawn in. Pack stickers are left visible.
     */
    public void SuitButtonCode() {
        BlackColorIcon();
        isSaveMode = false;
        gridViewLayout.setVisibility(View.INVISIBLE);


        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }


        progressDialog = ProgressDialog.show(ImageSelection.this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap screenShot = getScreenShot();
                saveBitmap(screenShot);  //to save visible canvas as bitmap.....

                Intent in = new Intent(ImageSelection.this, SuitActivity.class);   //to start Suit Activity
                in.putExtra("image_Uri", SuitActivity.saveTempBitmap(ImageSelection.this, screenShot));
                // The result arrives in onActivityResult under Request_Code.
                startActivityForResult(in, Request_Code);   // result wil br received by onActivityResult

                progressDialog.dismiss();

                if (hair_stickerView != null) {
                    hair_stickerView.setVisibility(View.INVISIBLE);
                }

                if (beard_stickerview != null) {
                    beard_stickerview.setVisibility(View.INVISIBLE);
                }

                if (mustachi_stickerview != null) {
                    mustachi_stickerview.setVisibility(View.INVISIBLE);
                }

                if (glass_stickerview != null) {
                    glass_stickerview.setVisibility(View.INVISIBLE);
                }

                if (cap_stickerview != null) {
                    cap_stickerview.setVisibility(View.INVISIBLE);
                }

                if (tattoo_stickerview != null) {
                    tattoo_stickerview.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Confirmation dialog for the suit step. "Yes" runs SuitButtonCode and then closes the dialog,
     * and "No" only closes it.
     */
    public void Suit_Move_DialogBox() {
        final Dialog dialog = new Dialog(activityContext, R.style.Theme_IAPTheme);
        dialog.setContentView(R.layout.suit_exit);


        Button dialogButtonyes = dialog.findViewById(R.id.dialogButtonyes);
        Button dialogButtonNo = dialog.findViewById(R.id.dialogButton_no);

        dialogButtonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuitButtonCode();
                dialog.cancel();
            }
        });


        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();


    }

    /**
     * Toggles the item grid for category b. If the grid is closed, it opens and highlights b. If
     * it is open, it closes and the icons reset; it reopens with b highlighted only when b differs
     * from the previous selectedCategory. For example, with the grid open on hair (1), tapping
     * beard (2) keeps it open on beard, and tapping beard again closes it. Any b other than 1 to 5
     * highlights the cap icon.
     */
    public void VisibulityThings(int b) {
        stickerGrid.setVisibility(View.INVISIBLE);
        stickersScroll.setVisibility(View.INVISIBLE);
        if (gridViewLayout.getVisibility() == View.INVISIBLE) {
            gridViewLayout.setVisibility(View.VISIBLE);

            stickersScroll.setVisibility(View.INVISIBLE);
            if (b == 1) {
                hairButton.setImageResource(R.drawable.hair_1);
            } else if (b == 2) {
                beardButton.setImageResource(R.drawable.beard_1);
            } else if (b == 3) {
                mustacheButton.setImageResource(R.drawable.mustache_1);
            } else if (b == 4) {
                glassButton.setImageResource(R.drawable.glass_icon_1);
            } else if (b == 5) {
                tattooButton.setImageResource(R.drawable.tattoo_1);
            } else {
                capButton.setImageResource(R.drawable.cap_icon_1);
            }

        } else {
            gridViewLayout.setVisibility(View.INVISIBLE);
            stickersScroll.setVisibility(View.INVISIBLE);
            BlackColorIcon();
            if (selectedCategory != b) {
                gridViewLayout.setVisibility(View.VISIBLE);
                if (b == 1) {
                    hairButton.setImageResource(R.drawable.hair_1);
                } else if (b == 2) {
                    beardButton.setImageResource(R.drawable.beard_1);
                } else if (b == 3) {
                    mustacheButton.setImageResource(R.drawable.mustache_1);
                } else if (b == 4) {
                    glassButton.setImageResource(R.drawable.glass_icon_1);
                } else if (b == 5) {
                    tattooButton.setImageResource(R.drawable.tattoo_1);
                } else {
                    capButton.setImageResource(R.drawable.cap_icon_1);
                }
            }

        }


    }

    /**
     * Draws the drawable, stretched to fill, into a new wp x hp ARGB_8888 bitmap. Width or height
     * values of zero or less make Bitmap.createBitmap throw IllegalArgumentException.
     */
    protected Bitmap createBitmapFromDrawable(Drawable drawable, int wp, int hp) {  //draws the (color filtered) drawable into a new bitmap

        int w = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        hp, getResources()
                                .getDisplayMetrics()
                );

        int h = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        hp, getResources()
                                .getDisplayMetrics()
                );

        Bitmap bitmap = Bitmap.createBitmap(wp, hp, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Changes the bounds on the drawable object itself, which PassImages_To_Grid also stored.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * Click handler for pack buttons. It starts the background loader for the tapped pack and
     * shows the grid straight away; the grid shows the previous contents until onPostExecute swaps
     * the list. AsyncTask.execute runs onPreExecute synchronously, so a database error in
     * getcatnames is caught here and hides the grid.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            selectedCategoryTag = (String) view.getTag();

            try {
                new ImagesConvertArrayToBitmap().execute(new String[]{selectedCategoryTag});
                stickerGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                stickerGrid.setVisibility(View.INVISIBLE);
            }
        }


    };

    /**
     * Routes a built-in item to its category's single sticker. On the first pick, it creates the
     * sticker, wires its callbacks, makes it current and stores it in the category field. On later
     * picks, it passes the new bitmap to the existing sticker through DontResetSize instead of
     * setBitmap, and makes the sticker visible again if SuitButtonCode hid it. A category outside
     * 1 to 6 creates a sticker that is stored in no field.
     */
    public void addSelectedImage(Bitmap btmp, int category) {

        //to accept new bitmap
        StickerView tmpView = null;
        gridViewLayout.setVisibility(View.INVISIBLE);

        if (category == 1) {
            tmpView = hair_stickerView;
        } else if (category == 2) {
            tmpView = beard_stickerview;
        } else if (category == 3) {
            tmpView = mustachi_stickerview;
        } else if (category == 4) {
            tmpView = glass_stickerview;
        } else if (category == 5) {
            tmpView = tattoo_stickerview;
        } else if (category == 6) {
            tmpView = cap_stickerview;
        }


        if (tmpView == null) {

            final StickerView stickerView = new StickerView(getApplicationContext());
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Removes the view, and also clears the category field so that the next pick
                    // from this category builds a new sticker instead of reusing a detached one.
                    mViews.remove(stickerView);
                    canvasLayout.removeView(stickerView);

                    if (category == 1) {
                        mViews.remove(hair_stickerView);
                        canvasLayout.removeView(hair_stickerView);
                        hair_stickerView = null;

                    } else if (category == 2) {
                        mViews.remove(beard_stickerview);
                        canvasLayout.removeView(beard_stickerview);
                        beard_stickerview = null;

                    } else if (category == 3) {
                        mViews.remove(mustachi_stickerview);
                        canvasLayout.removeView(mustachi_stickerview);
                        mustachi_stickerview = null;
                    } else if (category == 4) {
                        mViews.remove(glass_stickerview);
                        canvasLayout.removeView(glass_stickerview);
                        glass_stickerview = null;

                    } else if (category == 5) {
                        mViews.remove(tattoo_stickerview);
                        canvasLayout.removeView(tattoo_stickerview);
                        tattoo_stickerview = null;
                    } else if (category == 6) {
                        mViews.remove(cap_stickerview);
                        canvasLayout.removeView(cap_stickerview);
                        cap_stickerview = null;
                    }


                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // mCurrentView is set before any callback can fire, because setCurrentEdit
                    // runs when the sticker is added.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                    mCurrentView.bringToFront();
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // Same list-only reordering as in SetStickerViewImages.
                    int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView stickerTmp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTmp);
                }
            });

            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            canvasLayout.addView(stickerView, rllp);
            mViews.add(stickerView);
            // The new sticker becomes current, so a following swatch tap tints this category.
            setCurrentEdit(stickerView);

            if (category == 1) {
                hair_stickerView = stickerView;
            }

            if (category == 2) {
                beard_stickerview = stickerView;
            }

            if (category == 3) {
                mustachi_stickerview = stickerView;
            }

            if (category == 4) {
                glass_stickerview = stickerView;
            }

            if (category == 5) {
                tattoo_stickerview = stickerView;
            }

            if (category == 6) {
                cap_stickerview = stickerView;
            }

            // The photo dimensions are passed as the bounds the sticker works within.
            stickerView.setBitmap(btmp, currentBitmap.getWidth(), currentBitmap.getHeight());

        } else {

            // Passes only the bitmap, leaving out the photo size that setBitmap takes.
            if (hair_stickerView != null && category == 1 && tmpView == hair_stickerView) {
                tmpView.DontResetSize(btmp);

                // Brings back a sticker that SuitButtonCode hid before opening SuitActivity.
                if (hair_stickerView.getVisibility() == View.INVISIBLE) {
                    hair_stickerView.setVisibility(View.VISIBLE);
                }

            } else if (beard_stickerview != null && category == 2 && tmpView == beard_stickerview) {
                tmpView.DontResetSize(btmp);

                if (beard_stickerview.getVisibility() == View.INVISIBLE) {
                    beard_stickerview.setVisibility(View.VISIBLE);
                }

            } else if (mustachi_stickerview != null && category == 3 && tmpView == mustachi_stickerview) {
                tmpView.DontResetSize(btmp);

                if (mustachi_stickerview.getVisibility() == View.INVISIBLE) {
                    mustachi_stickerview.setVisibility(View.VISIBLE);
                }

            } else if (glass_stickerview != null && category == 4 && tmpView == glass_stickerview) {
                tmpView.DontResetSize(btmp);

                if (glass_stickerview.getVisibility() == View.INVISIBLE) {
                    glass_stickerview.setVisibility(View.VISIBLE);
                }

            } else if (tattoo_stickerview != null && category == 5 && tmpView == tattoo_stickerview) {
                tmpView.DontResetSize(btmp);

                if (tattoo_stickerview.getVisibility() == View.INVISIBLE) {
                    tattoo_stickerview.setVisibility(View.VISIBLE);
                }
            } else if (cap_stickerview != null && category == 6 && tmpView == cap_stickerview) {
                tmpView.DontResetSize(btmp);

                if (cap_stickerview.getVisibility() == View.INVISIBLE) {
                    cap_stickerview.setVisibility(View.VISIBLE);
                }
            } else if (colorChanged) {
                tmpView.DontResetSize(btmp);
            } else {

                tmpView.setBitmap(btmp, currentBitmap.getWidth(), currentBitmap.getHeight());
            }

        }
    }

    /**
     * Reads "size" from the "MyText" preferences and then the keys "val0" to "val(size-1)". A
     * missing key adds null, and each call appends, so calling twice duplicates the entries.
     */
    public void getCategopryNameFromStored() {
        SharedPreferences prefs = getSharedPreferences("MyText", MODE_PRIVATE);
        int size = prefs.getInt("size", 0);
        System.out.println("$$$$$$$$$$$$$$ size " + size);
        for (int i = 0; i < size; i++) {
            String k = "val" + i;
            storedCategoryNames.add(prefs.getString(k, null));
            System.out.println("$$$$$$$$$$$$$$ string " + storedCategoryNames.get(i));
        }
    }

    /**
     * Captures rootRelative, which is sized to the photo. The drawing cache is copied only to get
     * the dimensions; the copy is made before the cache is disabled, because disabling it drops
     * the cached bitmap. The returned pixels come from view.draw onto a fresh ARGB_8888 canvas.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.rootRelative);

        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap newbtmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbtmp);
        view.draw(canvas);

        return newbtmp;
    }

    public void loadAdmobFullScreenAd() {

        // The object is published to MyApplicationClass below even before it loads, so
        // showFullscreenAd's null check does not start a second load.
        admobInterstitial = new InterstitialAd(this);

        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");

        admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // On close, the bar scrolls back and the next ad is requested, so a loaded ad may
                // be ready for a later showFullscreenAd call.
                super.onAdClosed();

                System.out.println("^^^^^^^^^^^^^^^^^^^^^^^ left Admob Main onAdClosed ");

                scrollViewHorizontal();

                AdRequest adRequest =
                        new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID_2").build();
                admobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                System.out.println("^^^^^^^^^^^^^^^^^^^^^^^ left Admob Main onAdFailedToLoad ");

                // A failed load still returns the bottom bar to its start.
                scrollViewHorizontal();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                MyApplicationClass.interstitialAd_admob = admobInterstitial;

                // Received by mMessageReceiver while it is registered. It calls showFullscreenAd
                // only if no ad has been shown yet.
                Intent intent = new Intent("AdLoadedNotification");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(ImageSelection.this).sendBroadcast(intent);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        MyApplicationClass.interstitialAd_admob = admobInterstitial;


    }

    //FaceBook Ad Settings

    public void loadFacebookFullScreenAd() {


        // Same flow as the AdMob loader: the ad is stored in MyApplicationClass at once, a loaded
        // ad triggers the "AdLoadedNotification" broadcast, and dismissal scrolls the bar back and
        // loads a new ad.
        final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        //------------For Testing-------------

        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");

        //------------------------------------


        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

        facebookAd.loadAd();
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^ left new onInterstitialDismissed ");

                scrollViewHorizontal();

                facebookAd.loadAd(); //load a new ad
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // An error returns the bottom bar to its start, the same as a dismissal.
                System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^ left new onError ");
                scrollViewHorizontal();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("ad loaded^^^^^^^^^^^^^^^");

                MyApplicationClass.interstitialAd_facebook = facebookAd;

                Intent intent = new Intent("AdLoadedNotification");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(ImageSelection.this).sendBroadcast(intent);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        MyApplicationClass.interstitialAd_facebook = facebookAd;

    }

    /**
     * Accepts only request code 3 with result code 3. It reads the "erase_image" string Uri,
     * decodes it, scales it with the same bounds as onCreate and makes it the new base photo and
     * canvas size. A null data intent or a missing extra throws. An IOException leaves the old
     * currentBitmap, while an undecodable stream sets it to null and makes the resize throw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Request_Code) {
            if (resultCode == 3) {   //if intent has exit call... i.e equals to 3 code
                String uri_path = data.getStringExtra("erase_image");  //get result as uri from intent and store as String in uri_path

                Uri uri = Uri.parse(uri_path);  //Convert String to uri
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    currentBitmap = BitmapFactory.decodeStream(inputStream);   //decode image from input stream
                } catch (IOException e) {
                    e.printStackTrace();
                }

                currentBitmap = resizeImageToNewSize(currentBitmap, screenWidth, (int) (screenHeight - (60 * displayDensity)));
                bottomImage.setImageBitmap(currentBitmap);


                // Keeps the canvas, and therefore later captures, the same size as the new photo.
                canvasLayout.getLayoutParams().width = currentBitmap.getWidth();
                canvasLayout.getLayoutParams().height = currentBitmap.getHeight();
            }


        }
    }

    @Override
    public void onBackPressed() {
        this.DialogBoxClass_Back();
    }

    /**
     * Setup order matters. Views and database pack names come first, then screen size and density,
     * then the photo decode and scale that size the canvas, then the grids and touch handlers.
     * ArrayButtons needs categoryNames and displayDensity. On narrow screens the bar's scroll
     * animation and the ad logic come last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_selection);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dbHelper = new DBHelper(this);

        getCategopryNameFromStored();

        gridAdapter = new Imageshower(this);

        stickerGrid = findViewById(R.id.gridView3);
        stickerGrid.setVisibility(View.INVISIBLE);

        stickersScroll = findViewById(R.id.stickers_scroll);

        bottomImage = findViewById(R.id.bottom_image);

        canvasLayout = findViewById(R.id.rootRelative);

        stickersButton = findViewById(R.id.stickers);

        closeGridButton = findViewById(R.id.close_gridview);

        gridViewLayout = findViewById(R.id.gridView_layout);

        bottomButtonsScroll = findViewById(R.id.BottomButtons);

        colorButton = findViewById(R.id.color);

        gridViewLayout.setVisibility(View.INVISIBLE);

        hairColorScroll = findViewById(R.id.Hair_Color);
        hairColorScroll.setVisibility(View.INVISIBLE);

        stickersScroll.setVisibility(View.INVISIBLE);
        // A missing "image_Uri" extra makes Uri.parse throw, so the caller must supply it.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        hairButton = findViewById(R.id.hair_styles);
        beardButton = findViewById(R.id.beard);
        mustacheButton = findViewById(R.id.mustache);
        glassButton = findViewById(R.id.glass);
        tattooButton = findViewById(R.id.tattoo);
        capButton = findViewById(R.id.cap);


        //load sticker category names from the database

        try {
            // If the query throws, categoryNames stays the empty list from its initializer, and
            // both the pack strip and the sticker button see zero packs.
            categoryNames = dbHelper.retriveCategoryNmae();

            for (int i = 0; i < categoryNames.size(); i++) {
                System.out.println("$$$$$$$$$$$$$$ Db_catName_Size " + categoryNames.size() + "  " + i);
                categoryIds.add(i);

            }
        } catch (Exception e) {

        }


        //to get width and height of screen

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        mViews = new ArrayList<View>();

        displayDensity = getResources().getDisplayMetrics().density;

        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            // An IOException leaves currentBitmap null, and the resize below then throws.
            currentBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The photo must fit within the screen width and the screen height minus 60dp. Example: a
        // 1080x1920 screen at density 3 gives bounds of 1080x1740. A 3000x4000 photo scales by
        // min(0.36, 0.435) = 0.36 to 1080x1440.
        currentBitmap = resizeImageToNewSize(currentBitmap, screenWidth, (int) (screenHeight - (60 * displayDensity)));

        // The same object as currentBitmap, not a copy.
        originalBitmap = currentBitmap;

        bottomImage.setImageBitmap(currentBitmap);

        canvasLayout.getLayoutParams().width = currentBitmap.getWidth();
        canvasLayout.getLayoutParams().height = currentBitmap.getHeight();

        itemGrid = findViewById(R.id.gridView);
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid position is 0-based, and PassImages_To_Grid adds 1 to match the
                // drawable names.
                PassImages_To_Grid(selectedCategory, position);

                BlackColorIcon();

            }
        });

        closeGridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridViewLayout.setVisibility(View.INVISIBLE);

                BlackColorIcon();

            }
        });

        setButtonLayoutForTab();

        // Tapping the bare photo drops the edit controls. Returning false lets the touch go on to
        // other handlers.
        bottomImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCurrentView != null) {

                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });

        ArrayButtons();  //to add category buttons to LinearLayout Array of Buttons

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The position indexes stickerBitmaps, the same list Imageshower draws from.
                SetStickerViewImages(stickerBitmaps.get(position));
                stickerGrid.setVisibility(View.INVISIBLE);
            }
        });

        // Screens wider than 1100px get spaced-out buttons from setButtonLayoutForTab and skip the
        // ad step. Narrower screens scroll the bar fully right after 100ms and, 800ms later, try
        // to show an ad and listen for "ad loaded" broadcasts. Ad close, failure or no ad all call
        // scrollViewHorizontal, which slides the bar back.
        if (screenWidth > 1100) {

            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^ Right >>>>>> " + screenWidth);

            if (!bottomButtonsScroll.isScrollbarFadingEnabled()) {
                bottomButtonsScroll.setScrollbarFadingEnabled(true);
            }

        } else {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^ Right <<<<<< D_width " + screenWidth);
            bottomButtonsScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^ Right <<<<<< D_width " + screenWidth);
                    System.out.println("!!!!!!!!!!!!!" + bottomButtonsScroll.isScrollbarFadingEnabled());

                    bottomButtonsScroll.fullScroll(View.FOCUS_RIGHT);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showFullscreenAd();

                            // Registered even if showFullscreenAd just showed an ad. In that case
                            // adShown is already true, so later broadcasts do nothing.
                            LocalBroadcastManager.getInstance(ImageSelection.this).registerReceiver(mMessageReceiver, new IntentFilter("AdLoadedNotification"));

                        }
                    }, 800);

                }
            }, 100);

        }
    }    //end of on create

    /**
     * Shows an ad when either loader broadcasts success, but only while adShown is false. Both
     * senders in this class put the "adLoaded" extra, so getExtras is not null for them.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            boolean success = bundle.getBoolean("adLoaded");
            System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            if (success && !adShown) {
                showFullscreenAd();
            }
        }
    };

    @Override
    protected void onDestroy() {

        // Balances the registration made in onCreate. LocalBroadcastManager ignores a receiver
        // that is not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        Runtime.getRuntime().gc();

        // De-Allocating memory for BitMaps

        if (currentBitmap != null) {

            // Frees the base photo's pixels. Any use of currentBitmap after this point would fail.
            currentBitmap.recycle();

            currentBitmap = null;
        }
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


    /**
     * Scales the bitmap to fit inside width x height while keeping its aspect ratio, using the
     * smaller of the two scale factors; small images are scaled up. Example: a 2000x1000 bitmap
     * into 1000x1000 uses min(0.5, 1.0) = 0.5 and gives 1000x500. Sizes are truncated to int, and
     * a null bitmap throws.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float tempWidth = (float) width;
        float tempHeight = (float) height;
        if (bitmapHeight != height || bitmapWidth != width) {
            float scaleWidth = ((float) width) / ((float) bitmap.getWidth());
            float scaleHeight = ((float) height) / ((float) bitmap.getHeight());
            float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            tempWidth = ((float) bitmap.getWidth()) * scale;
            tempHeight = ((float) bitmap.getHeight()) * scale;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) tempWidth, (int) tempHeight, true);
    }

    /**
     * Writes the bitmap as a PNG under external storage, in "Temp" for the suit step or "Boys
     * Photo Editor" for saves. The name is boys_photo_editor_N.png, with N a random number from 0
     * to 999. It then sets savedImageUri to the file Uri and inserts a MediaStore row holding only
     * a title and a MIME type. Write errors are swallowed, so the Uri is set even when no file was
     * written.
     */
    public void saveBitmap(Bitmap bitmap) {

        if (bitmap != null) {

            if (!bitmap.isRecycled()) {

                File folder;
                if (!isSaveMode) {
                    folder = new File(Environment.getExternalStorageDirectory() + "/Temp");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + "/Boys Photo Editor");
                }

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                FileOutputStream outputStream = null;

                // In save mode the loop below bumps N past taken names, so N can go above 999.
                int random = new Random().nextInt(1000);
                File file = new File(folder, String.format("%s_%d.png", "boys_photo_editor", random));
                while (isSaveMode && file.exists()) {  //the name of an earlier save: take the next number
                    file = new File(folder, String.format("%s_%d.png", "boys_photo_editor", ++random));
                }
                // In save mode the loop has already picked an unused name, so only Temp writes
                // reach this delete-and-recreate, replacing an earlier file with the same name.
                if (file.exists() && file.delete()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (Exception e) {
                }
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "boys_photo_editor");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");


                savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                ContentResolver cr = getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            }

        }
    }

    /**
     * Animates the bar's scrollX back to 0 over 800ms. ObjectAnimator drives the view's setScrollX
     * through the property name "scrollX".
     */
    public void scrollViewHorizontal() {

        ObjectAnimator scrollBack = ObjectAnimator.ofInt(bottomButtonsScroll, "scrollX", 0);
        scrollBack.setDuration(800);
        scrollBack.start();

    }

    /**
     * On screens wider than 1100px, spreads the extra width over the button margins: D = width -
     * 1080, kk = D / 10, cc = kk / 2. Example: width 1600 gives D = 520, kk = 52 and cc = 26.
     * Hairs gets a 52 left margin; colour, cap and tattoo get a 52 right margin; every other side
     * gets 26. Each change is posted so it runs after layout. The cast requires each layout's
     * parent to be a LinearLayout.
     */
    public void setButtonLayoutForTab() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int screen_w = metrics.widthPixels;

        final RelativeLayout hairsLayout = findViewById(R.id.hairs_layout);
        final RelativeLayout beardLayout = findViewById(R.id.beard_layout);
        final RelativeLayout mustacheLayout = findViewById(R.id.mustache_layout);
        final RelativeLayout glassLayout = findViewById(R.id.glass_layout);
        final RelativeLayout tattooLayout = findViewById(R.id.tattoo_layout);
        final RelativeLayout capLayout = findViewById(R.id.cap_layout);
        final RelativeLayout suitLayout = findViewById(R.id.suit_layout);
        final RelativeLayout colourLayout = findViewById(R.id.colour_layout);

        System.out.println("Screen widtg -----------" + screen_w);

        if (screen_w > 1100) {

            int D_width;

            D_width = screen_w - 1080;

            // Float division keeps the fraction until the (int) casts in setMargins.
            final float kk = (D_width / 10.0F);                     //actual part
            final float cc = kk / 2;                               //half wise part

            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^" + kk + "^^^^^^^^^^" + cc);

            hairsLayout.post(new Runnable() {
                @Override
                public void run() {

                    System.out.println("*******************" + hairsLayout.getWidth());

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hairsLayout.getLayoutParams();
                    lp.setMargins((int) kk, 0, (int) cc, 0);
                    hairsLayout.setLayoutParams(lp);
                }
            });

            beardLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) beardLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) cc, 0);
                    beardLayout.setLayoutParams(lp);
                }
            });

            mustacheLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mustacheLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) cc, 0);
                    mustacheLayout.setLayoutParams(lp);
                }
            });

            suitLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) suitLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) cc, 0);
                    suitLayout.setLayoutParams(lp);
                }
            });

            colourLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colourLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) kk, 0);
                    colourLayout.setLayoutParams(lp);
                }
            });

            glassLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) glassLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) cc, 0);
                    glassLayout.setLayoutParams(lp);
                }
            });

            capLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) capLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) kk, 0);
                    capLayout.setLayoutParams(lp);
                }
            });

            tattooLayout.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tattooLayout.getLayoutParams();
                    lp.setMargins((int) cc, 0, (int) kk, 0);
                    tattooLayout.setLayoutParams(lp);
                }
            });

        }


    }

    /**
     * Uses the ads shared through MyApplicationClass and starts a load for each one that is
     * missing. It shows the Facebook ad if loaded, otherwise the AdMob ad if loaded, otherwise it
     * marks no ad shown and slides the bar back. On a first call both locals are null, so the call
     * only starts the loads, and showing happens later through the broadcast.
     */
    public void showFullscreenAd() {

        System.out.println("^^^^^^^^^^^^^^^^^^^^^ isadshowvalue " + adShown);

        com.facebook.ads.InterstitialAd facebookAd = MyApplicationClass.interstitialAd_facebook;
        InterstitialAd admobAd = MyApplicationClass.interstitialAd_admob;

        if (facebookAd == null) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^ load new facebook ad");
            loadFacebookFullScreenAd();
        }

        if (admobAd == null) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^ load new Admob ad");
            loadAdmobFullScreenAd();
        }

        if (facebookAd != null && facebookAd.isAdLoaded()) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^ load old facebook ad");
            adShown = true;
            // Stops further "ad loaded" broadcasts from reaching this activity once an ad is on
            // screen.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            facebookAd.show();

            // Replaces the loader's listener. This one only slides the bar back and does not
            // request another ad.
            facebookAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    scrollViewHorizontal();
                    System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^ left onInterstitialDismissed ");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("^^^^^^^^^^^^^^^^^^^^^^^ left error");
                    scrollViewHorizontal();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });


        } else if (admobAd != null && admobAd.isLoaded()) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^ load old Admob ad");
            adShown = true;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

            admobAd.show();
            // Likewise replaces the AdMob loader's listener. Closing no longer reloads.
            admobAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    scrollViewHorizontal();

                    System.out.println("^^^^^^^^^^^^^^^^^^^^^^^ left Admob onAdClosed ");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    System.out.println("^^^^^^^^^^^^^^^^^^^^^^^ left Admob onAdFailedToLoad ");

                    scrollViewHorizontal();
                }

            });
        } else {
            // With no ad ready, adShown stays false so a later broadcast can still show one.
            adShown = false;
            scrollViewHorizontal();
            System.out.println("######################################");
        }
    }

    /**
     * Grid adapter over stickerBitmaps. getCount reads the list live, so the grid's contents
     * change when ImagesConvertArrayToBitmap replaces the list and sets the adapter again. getItem
     * and getItemId both return the position.
     */
    public class Imageshower extends BaseAdapter {
        private Context context;
        LayoutInflater inflater = null;

        public Imageshower(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return stickerBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;


            // Reuses a recycled cell when the grid offers one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);
            }
            holder = new Holder();


            holder.shapeLayout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);

            holder.imageView.setImageBitmap(stickerBitmaps.get(position));
            System.out.println("Image set to pos : " + position);

            return convertView;
        }

        public class Holder {
            RelativeLayout shapeLayout;
            ImageView imageView;
        }

    }

    /**
     * Loads one pack in the background. On the main thread, onPreExecute fetches the pack's image
     * names for selectedCategoryTag. doInBackground decodes the keys pack name + 0, + 1 and so on,
     * one per name, into the task's own list. onPostExecute swaps that list into stickerBitmaps.
     * An image missing from the database makes convertToBitmap throw, which ends the task.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask {
        ArrayList<String> imageNames;  //this task's category: a later tap replaces categoryImageNames
        ArrayList<Bitmap> loadedBitmaps = new ArrayList<>();  //the grid's list takes them on the main thread

        @Override
        protected void onPreExecute() {

            // Runs synchronously inside execute(), so an exception here reaches
            // categoryClickListener.
            categoryImageNames = dbHelper.getcatnames(selectedCategoryTag);
            imageNames = categoryImageNames;

            System.out.println("$$$$$$$$$$$$$$ Asyn " + categoryImageNames.size());
            super.onPreExecute();
        }

        protected String loadBitmaps(String... params) {

            // Uses only the count of names; the names themselves are not read, and keys are
            // rebuilt from the pack name and index.
            for (int i = 0; i < imageNames.size(); i++) {
                byte[] img = dbHelper.retreiveImageFromDB1(params[0] + i);
                Bitmap btmp = convertToBitmap(img);

                loadedBitmaps.add(btmp);

                System.out.println("Image coverted befor display : " + (params[0] + i));
            }
            return null;
        }

        protected void showStickerGrid(String result) {
            //after conversion is done
            stickerBitmaps.clear();
            // Done on the main thread, so the adapter never sees a half-filled list.
            stickerBitmaps.addAll(loadedBitmaps);

            try {
                // Setting the adapter again makes the grid reload every cell from the updated
                // list.
                stickerGrid.setAdapter(gridAdapter);
            } catch (Exception e) {
                stickerGrid.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(result);

        }


        @Override
        protected Object doInBackground(Object[] params) {
            // execute received a String[], which Java passes as the varargs array itself, so this
            // cast holds.
            return loadBitmaps((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {


            // Always receives null from loadBitmaps.
            showStickerGrid((String) result);


        }
    }


}
