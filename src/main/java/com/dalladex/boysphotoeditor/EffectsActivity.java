/*
 * Hosts a photo editing screen that loads a saved image, fits it to the screen and lets the user
 * preview one look at a time from five panels: adjustment sliders, filter-library presets,
 * RenderScript colour effects, named library filters and drawable overlays. Each look is computed
 * again from originalBitmap, so choices replace each other rather than stacking, and the result is
 * shown in effectImageView. Panel buttons, the selection background and the label colour all work
 * through the shared fields selectedButton, selectedLabel and selectedLayout. Saving draws the
 * image's container view into a new bitmap, writes it as a PNG into the pictures collection and
 * opens a share screen with its Uri. The back key first shows an exit panel with a native ad
 * before the activity really closes.
 */
package com.dalladex.boysphotoeditor;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.Matrix4f;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicColorMatrix;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;


import app.ads.admob.helper.AdHolder;
import app.ads.admob.helper.AdmobAdLoader;
import app.ads.admob.helper.ExitAdHandler;
import app.image.effects.renderscript.RenderScriptHelper;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import net.alhazmy13.imagefilter.ImageFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class EffectsActivity extends AppCompatActivity {

    /**
     * One helper kept for the activity's lifetime; each colour effect destroys the previous
     * RenderScript context held here and stores a new context, its two allocations and its output
     * bitmap in it.
     */
    public RenderScriptHelper renderScriptHelper;

    /**
     * The option panels; each panel button hides the other panels before toggling its own, so
     * after any panel button press at most one of these scroll views and colorEffectSeekBarLayout
     * is visible.
     */
    public HorizontalScrollView effectScrollView, colorEffectScrollView, filterScrollView, overlayScrollView;
    /**
     * selectedLayout is the toolbar cell currently painted with the gradient; progressLayout
     * covers the image while a background task runs; rootEffectLayout wraps the image view and is
     * what the save button draws into the saved file.
     */
    public RelativeLayout selectedLayout, progressLayout, rootEffectLayout, colorEffectSeekBarLayout;
    /**
     * selectedButton is the option button currently drawn with the selection background; every
     * apply method clears its background before marking the newly pressed button.
     */
    public ImageButton selectedButton, backButton, saveButton, adjustButton, effectsButton, filtersButton, colorEffectsButton, overlayButton;
    public ImageView effectImageView;
    public TextView selectedLabel, appNameText;
    /**
     * originalBitmap is the screen-fitted image every look starts from; sourceBitmap is the copy
     * made by prepareSourceBitmap; filteredBitmap holds the latest background-task or overlay
     * result; savedBitmap is the snapshot written on save. onDestroy recycles and clears all four.
     */
    public Bitmap originalBitmap, sourceBitmap, filteredBitmap, savedBitmap;
    /**
     * Runs the delayed save work and the delayed highlight resets on the thread that created the
     * activity.
     */
    public Handler handler = new Handler();
    public ProgressDialog progressDialog;
    public SeekBar saturationSeekBar, contrastSeekBar, brightnessSeekBar;

    /**
     * Filled from the display metrics in onCreate and used only to work out the box the loaded
     * image is fitted into; zero before that.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public float screenDensity;

    /**
     * Exit confirmation panel that onBackPressed reveals; noButton and yesButton both hide it
     * again.
     */
    public RelativeLayout exitLayout;
    public Button noButton, yesButton;

    /**
     * Applies one of the filter-library presets chosen by the pressed button's id and shows the
     * result. The selection styling moves first: the old button loses its background and the old
     * label returns to the normal colour, then the new button and its label are marked. Every
     * non-reset case copies originalBitmap with prepareSourceBitmap and runs a single SubFilter
     * over that copy, so presets never build on each other or on a slider, colour effect or
     * overlay result.
     */
    public void applyEffects (View target) {

        if (selectedButton != null)
            selectedButton.setBackgroundResource(0);
        selectedButton = (ImageButton) target;
        selectedButton.setBackgroundResource(R.drawable.bg_button_shape);

        if (selectedLabel != null)
            selectedLabel.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        // The label is found by position: the button's parent must be a RelativeLayout whose child
        // at index 1 is the caption TextView, otherwise one of the casts throws.
        selectedLabel = (TextView) ((RelativeLayout) target.getParent()).getChildAt(1);
        selectedLabel.setTextColor(getResources().getColor(R.color.selection_color));

        // This local shadows the field of the same name, so preset results from this method are
        // shown but never stored in the field that onDestroy recycles.
        Bitmap filteredBitmap=originalBitmap;
        switch (target.getId()) {
            // The reset choice shows originalBitmap itself, not a copy.
            case R.id.effect0: {
                filteredBitmap=originalBitmap;
                break;
            }
            case R.id.effect1: {

                // Draws originalBitmap into a fresh sourceBitmap so the filter works on a copy;
                // filteredBitmap starts as that copy and is replaced by each filter's output in
                // list order.
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // A list holding one SubFilter; more could be added and each would take the
                // previous one's output.
                filters.add(new SaturationSubFilter(2.3f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            // On an OutOfMemoryError a collection is requested and the same filter
                            // is tried once more; if that also fails the error is dropped and
                            // filteredBitmap keeps the last successful image, here the unfiltered
                            // copy, which is then shown.
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect2: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // The colour overlay presets all pass 100 as the first argument and differ only in
                // the three fractions that follow; the copy, filter and retry steps are the same
                // as in the saturation preset.
                filters.add(new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect3: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect4: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // Contrast preset at 1.2f, with the same copy, filter and single retry as the
                // presets above.
                filters.add(new ContrastSubFilter(1.2f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect5: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // BrightnessSubFilter takes an integer amount, here 30, unlike the float factors
                // passed to the saturation and contrast presets.
                filters.add(new BrightnessSubFilter(30));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect6: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect7: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect8: {
                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect9: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect10: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect11: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect12: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect13: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect14: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect15: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // VignetteSubFilter is the only preset that needs a Context; it gets the
                // application context together with the integer 200.
                filters.add(new VignetteSubFilter(getApplicationContext(),200));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect16: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // Tone curve through (0,0), (100,159) and (255,255): black and white stay where
                // they are while an input level of 100 comes out at 159, so darker and middle
                // tones are lifted. The three null arguments are the separate knot arrays, left
                // unset so only this shared curve applies.
                Point[] rgbKnots = {new Point(0f, 0f), new Point(100f, 159f), new Point(255f, 255f)};
                filters.add(new ToneCurveSubFilter(rgbKnots, null, null, null));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect17: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect18: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                filters.add(new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect19: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // Same curve shape as the effect16 preset but with the middle knot raised to 200,
                // so level 100 maps to 200 and the lift is stronger.
                Point[] rgbKnots = {new Point(0f, 0f), new Point(100f, 200f), new Point(255f, 255f)};
                filters.add(new ToneCurveSubFilter(rgbKnots, null, null, null));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case R.id.effect20: {

                prepareSourceBitmap();
                ArrayList<SubFilter> filters = new ArrayList<SubFilter>();
                // Saturation factor 4.3f, a stronger version of the 2.3f used by the effect1
                // preset.
                filters.add(new SaturationSubFilter(4.3f));
                filteredBitmap = sourceBitmap;
                if (sourceBitmap != null) {

                    for (SubFilter filter : filters) {
                        try {
                            filteredBitmap = filter.process(filteredBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                filteredBitmap = filter.process(filteredBitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                break;
            }
            // An unknown id returns before the image is touched, though the selection styling
            // above has already moved to the pressed button.
            default:
                return;
        }
        // Shows originalBitmap for the reset case, or the filtered copy for every other preset.
        effectImageView.setImageBitmap(filteredBitmap);

    }

    /**
     * Back does not close the screen here: it only reveals exitLayout, whose yes button later runs
     * the default back behaviour. If both a loader and a native ad are held in AdHolder, the ad is
     * inflated into the fl_adplaceholder2 frame; otherwise a new AdmobAdLoader is created and
     * asked to load an ad.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);


        System.out.println("!!!!!!!!!!! ------------------------ "    );
        if (AdHolder.ad!=null && AdHolder.nativeAd!=null) {
            // Any exception while inflating or binding the ad is swallowed, so the exit panel
            // still appears, just without the ad.
            try{
                FrameLayout frameLayout=  findViewById(R.id.fl_adplaceholder2);
                // Each asset view is registered with the ad view before it is filled; assets the
                // ad lacks are hidden, with INVISIBLE keeping their space and the missing icon
                // using GONE to collapse it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                UnifiedNativeAd unifiedNativeAd = AdHolder.nativeAd;
                if (unifiedNativeAd != null) {
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    if (unifiedNativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    }
                    if (unifiedNativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    }
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }
                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }
                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // setNativeAd comes after every asset view is registered and filled; the frame
                    // is then cleared, so repeated back presses replace the ad view rather than
                    // adding more.
                    adView.setNativeAd(unifiedNativeAd);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
            catch (Exception ex)
            {

            }
        }else {
            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");
            AdmobAdLoader admobAd = new AdmobAdLoader(EffectsActivity.this);
            admobAd.loadAd(EffectsActivity.this);
        }


    }

    /**
     * Builds the screen in order: ad setup, exit panel wiring, view lookup, loading and fitting
     * the image left by the previous screen, click handlers for save, back and the five panels,
     * the initial selection, the animation and the three adjustment sliders. If no image can be
     * loaded the activity finishes before any click handler is attached.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        // Starts Mobile Ads initialisation with an empty completion callback; nothing below waits
        // for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) { }
        });



        // otherAppOnTop is true only when the top task's top activity belongs to another package;
        // an empty task list gives false, and any exception from the query also counts as false.
        boolean otherAppOnTop;

        Context context =getApplicationContext();
        try {

            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            otherAppOnTop = !runningTasks.isEmpty() && !runningTasks.get(0).topActivity
                    .getPackageName().equals(context.getPackageName());
        }
        catch (Exception ignored){
            otherAppOnTop=false;
        }

        if (!otherAppOnTop) {
            try {
                AdLoader ad = AdHolder.ad;
                throw null;
            } catch (Exception ignored) {
            }
        }


        // The exit panel starts hidden; its two buttons are wired here before onBackPressed can
        // show it.
        noButton=findViewById(R.id.no);
        yesButton=findViewById(R.id.yes);
        exitLayout=findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                exitLayout.setVisibility(View.INVISIBLE);
                // Both answers hide the panel and construct an ExitAdHandler with this activity;
                // only the yes answer goes on to leave the screen.
                new ExitAdHandler(EffectsActivity.this);
            }
        });


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                exitLayout.setVisibility(View.INVISIBLE);
                new ExitAdHandler(EffectsActivity.this);
                // Calls the superclass back handling directly because this class's own
                // onBackPressed only shows the exit panel; calling that instead would just reopen
                // it.
                EffectsActivity.super.onBackPressed();
            }
        });



        // Screen size in pixels and the density factor, used below to fit the image into the space
        // left for it.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        screenDensity = this.getResources().getDisplayMetrics().density;

        effectImageView = findViewById(R.id.effect_imageview);
        rootEffectLayout = findViewById(R.id.root_effect_layout);
        effectScrollView = findViewById(R.id.effect_scrollView);
        progressLayout = findViewById(R.id.progress_layout);
        colorEffectScrollView = findViewById(R.id.color_effect_scrollView);
        filterScrollView =  findViewById(R.id.filter_scrollview);
        overlayScrollView = findViewById(R.id.overlay_scrollview);
        colorEffectSeekBarLayout = findViewById(R.id.ColorEffect_seekBar_layout);

        // Only the slider layout, the progress cover and two of the panels are hidden here; the
        // filter and overlay panels keep whatever visibility the layout file gives them, and the
        // toggles later treat anything other than INVISIBLE as open.
        colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        effectScrollView.setVisibility(View.INVISIBLE);
        colorEffectScrollView.setVisibility(View.INVISIBLE);


        appNameText = findViewById(R.id.appName);
        appNameText.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        adjustButton = findViewById(R.id.adjust);
        effectsButton = findViewById(R.id.effects);
        colorEffectsButton = findViewById(R.id.color_effects);
        filtersButton = findViewById(R.id.filters);
        overlayButton = findViewById(R.id.overlay);

        ImageButton flip = findViewById(R.id.flip);

        TextView back_txt = findViewById(R.id.back_text);
        TextView done_txt = findViewById(R.id.done_text);
        TextView adjust_txt = findViewById(R.id.adjust_text);
        TextView flip_txt = findViewById(R.id.filters_text);
        TextView effect_txt = findViewById(R.id.effects_text);
        TextView color_effect_txt = findViewById(R.id.color_effects_text);
        TextView filters_txt = findViewById(R.id.filters_text);
        TextView overlay_txt = findViewById(R.id.overlay_text);
        TextView flip_txt2 = findViewById(R.id.flip_text);

        //COLOR EFFECT
        saturationSeekBar = findViewById(R.id.saturationseek);
        contrastSeekBar = findViewById(R.id.contrastseek);
        brightnessSeekBar = findViewById(R.id.brightseek);

        // The single helper reused by every colour effect for the rest of the activity's life.
        renderScriptHelper = new RenderScriptHelper();

        // The extra named image_Uri is used as a folder path, and the image is read from
        // temp_img.png inside it. An IOException, including a missing file, is printed and leaves
        // originalBitmap null.
        String imageFolder = getIntent().getStringExtra("image_Uri");
        File imageFile = null;
        try {
            imageFile = new File(imageFolder, "temp_img.png");
            InputStream inputStream = new FileInputStream(imageFile);
            originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fits the image into a box maxWidth wide and maxHeight high, keeping its aspect ratio by
        // using the smaller of the two ratios; 120 dp of screen height is kept free. Example: a
        // 1080 x 1920 screen at density 3 gives a 1080 x 1560 box; a 4000 x 3000 photo has ratios
        // 0.27 and 0.52, so it becomes 1080 x 810. Smaller images are scaled up the same way.
        Bitmap scaledBitmap=originalBitmap;
        int maxWidth=screenWidth;
        int maxHeight= (int) (screenHeight - screenDensity*120);
        // With a null originalBitmap, getWidth throws; the empty catch leaves scaledBitmap null,
        // which the check below turns into finishing the activity.
        try {

            int width = scaledBitmap.getWidth();
            int height = scaledBitmap.getHeight();

            // An image that already has exactly the box size keeps it; createScaledBitmap is still
            // called, with unchanged dimensions.
            if (width != maxWidth || height != maxHeight) {
                float width_ratio = maxWidth / (float) width;
                float height_ratio = maxHeight / (float) height;
                float ratio = (width_ratio < height_ratio) ? width_ratio : height_ratio;

                // The int casts truncate, so each side can come out up to one pixel smaller than
                // the exact product.
                width = (int) (width * ratio);
                height = (int) (height * ratio);
            }
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, height, true);
        } catch (Exception ex) {
        }
        originalBitmap=scaledBitmap;
        // Returning here stops onCreate before any handler or listener that uses originalBitmap is
        // set up.
        if(originalBitmap == null) {
            super.finish();
            return;
        }
        System.out.println("#### effect "+originalBitmap.getWidth()+ " Original_image.hei "+originalBitmap.getHeight());

        effectImageView.setImageBitmap(originalBitmap);

        // The container is sized to the fitted bitmap, so the saved snapshot, which draws this
        // container, has the image's pixel size.
        rootEffectLayout.getLayoutParams().width = originalBitmap.getWidth();
        rootEffectLayout.getLayoutParams().height = originalBitmap.getHeight();

        // Highlights the back cell for 300 ms and asks for confirmation; Ok finishes the activity
        // directly, without going through the exit panel that the system back key shows.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View b) {
                highlightLayout(b,true);
                handler.postDelayed(new Runnable(){
                    public void run() { highlightLayout(b,false);}
                },300);

                AlertDialog.Builder builder = new AlertDialog.Builder(EffectsActivity.this);
                builder.setMessage("    Do you want to exit ? ");
                // Not cancelable, so the dialog closes only through Ok or Cancel, and each of them
                // clears the highlight.
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        highlightLayout(b,false);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        highlightLayout(b,false);
                    }
                });

                builder.create().show();
            }
        });
        // Shows a progress dialog, highlights the cell and disables the button so a second tap
        // cannot start another save, then does the work 300 ms later on the same thread, which
        // gives the dialog and the highlight a chance to be drawn first.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View b) {
                progressDialog = ProgressDialog.show(EffectsActivity.this, "Please Wait", "Image is saving");
                highlightLayout(b,true);
                saveButton.setClickable(false);

                handler.postDelayed(new Runnable() {
                    public void run() {

                        View rootLayout = findViewById(R.id.root_effect_layout);
                        rootLayout.setDrawingCacheEnabled(true);
                        // The snapshot is an ARGB_8888 bitmap the size of the container, drawn by
                        // the view itself, so it holds whatever the image view shows at that
                        // moment, current look included.
                        savedBitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(savedBitmap);
                        rootLayout.draw(c);
                        Bitmap image = savedBitmap;
                        Uri savedImageUri = null;
                            // The file number is random from 0 to 9999; on Q and later the name is
                            // the app_name_sub string directly followed by it, for example that
                            // string plus 4821 plus .png.
                            int fileNumber = new Random().nextInt(10000);
                            String imageFileName = getResources().getString(R.string.app_name_sub) + fileNumber+ ".png";
                            // From Android Q onward the image goes through MediaStore into the
                            // Pictures directory, under a folder named after the app_name string;
                            // older versions write the file themselves in the else branch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getResources().getString(R.string.app_name));

                                savedImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                System.out.println("#### savedImageUri >Q " + savedImageUri);
                                try {
                                    FileOutputStream fOut = (FileOutputStream) getContentResolver().openOutputStream(savedImageUri);
                                    // PNG ignores the quality value 100, so the saved image is
                                    // lossless in both branches.
                                    image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                    Objects.requireNonNull(fOut);
                                    fOut.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else{
                                // Before Q the PNG is written straight into a folder named after
                                // app_name at the root of external storage, created if missing;
                                // here the name puts an underscore before the number, unlike the Q
                                // branch.
                                String dir=Environment.getExternalStorageDirectory() + "/"+ getResources().getString(R.string.app_name);
                                File file = new File(dir);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // Example: if the first name tried ends in _4821.png and that file
                                // exists, the loop below tries _4822.png next, and so on.
                                file= new File(file, String.format("%s_%d.png", getResources().getString(R.string.app_name_sub), fileNumber));
                                while (file.exists())  //the name of an earlier save: take the next number
                                    file = new File(dir, String.format("%s_%d.png", getResources().getString(R.string.app_name_sub), ++fileNumber));

                                try {
                                    FileOutputStream out = new FileOutputStream(file);

                                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();

                                } catch (Exception ignored) {
                                }

                                // The written file is then registered in MediaStore by its
                                // absolute path, with the app_name_sub string as title.
                                ContentValues values = new ContentValues(3);
                                values.put(MediaStore.Images.Media.TITLE, getResources().getString(R.string.app_name_sub));
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

                                 savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                                // The Uri returned by this insert is not used; the file Uri built
                                // just above is the one passed on.
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                System.out.println("#### savedImageUri <Q " + savedImageUri );


                            }

                        System.out.println("#### imagePtah "+savedImageUri);
                        // ShareImage receives the Uri as a string extra named imageUri: a content
                        // Uri on Q and later, a file Uri before Q.
                        Intent shareIntent = new Intent(EffectsActivity.this, ShareImage.class);

                        shareIntent.putExtra("imageUri", savedImageUri.toString());
                        startActivity(shareIntent);
                        System.out.println("#### imagePtah 2 "+savedImageUri);

                        // Afterwards the highlight and dialog are cleared, every panel is closed
                        // and the button is enabled again for the next save.
                        highlightLayout(b,false);
                        progressDialog.dismiss();
                        colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                        effectScrollView.setVisibility(View.INVISIBLE);
                        colorEffectScrollView.setVisibility(View.INVISIBLE);
                        filterScrollView.setVisibility(View.INVISIBLE);
                        overlayScrollView.setVisibility(View.INVISIBLE);
                        saveButton.setClickable(true);
                    }
                },300);

            }
        });


        // Each panel button hides the other panels first, then toggles its own: the panel opens
        // and its cell is highlighted only when it is exactly INVISIBLE, otherwise it closes and
        // the highlight is cleared.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                colorEffectScrollView.setVisibility(View.INVISIBLE);
                filterScrollView.setVisibility(View.INVISIBLE);
                overlayScrollView.setVisibility(View.INVISIBLE);
                if (effectScrollView.getVisibility()==View.INVISIBLE)
                {
                    highlightLayout(v,true);
                    effectScrollView.setVisibility(View.VISIBLE);
                }
                else {
                    effectScrollView.setVisibility(View.INVISIBLE);
                    highlightLayout(v,false);

                }
            }
        });
        // Same hide-the-others-then-toggle pattern for the colour effect panel.
        colorEffectsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                filterScrollView.setVisibility(View.INVISIBLE);
                overlayScrollView.setVisibility(View.INVISIBLE);
                if (colorEffectScrollView.getVisibility()==View.INVISIBLE)
                {
                    colorEffectScrollView.setVisibility(View.VISIBLE);
                    highlightLayout(v,true);
                }
                else {
                    colorEffectScrollView.setVisibility(View.INVISIBLE);
                    highlightLayout(v,false);

                }
            }
        });
        // Same pattern for the library filter panel.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                colorEffectScrollView.setVisibility(View.INVISIBLE);
                overlayScrollView.setVisibility(View.INVISIBLE);
                if (filterScrollView.getVisibility()==View.INVISIBLE)
                {
                    filterScrollView.setVisibility(View.VISIBLE);
                    highlightLayout(v,true);
                }
                else {
                    filterScrollView.setVisibility(View.INVISIBLE);
                    highlightLayout(v,false);

                }
            }
        });
        // Same pattern for the overlay panel.
        overlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                effectScrollView.setVisibility(View.INVISIBLE);
                colorEffectScrollView.setVisibility(View.INVISIBLE);
                filterScrollView.setVisibility(View.INVISIBLE);
                if (overlayScrollView.getVisibility()==View.INVISIBLE)
                {
                    overlayScrollView.setVisibility(View.VISIBLE);
                    highlightLayout(v,true);
                }
                else {
                    overlayScrollView.setVisibility(View.INVISIBLE);
                    highlightLayout(v,false);
                }
            }
        });
        // The adjust button toggles the slider layout rather than a scroll view, with the same
        // hide-the-others-first order.
        adjustButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                effectScrollView.setVisibility(View.INVISIBLE);
                colorEffectScrollView.setVisibility(View.INVISIBLE);
                filterScrollView.setVisibility(View.INVISIBLE);
                overlayScrollView.setVisibility(View.INVISIBLE);
                if (colorEffectSeekBarLayout.getVisibility()==View.INVISIBLE)
                {
                    colorEffectSeekBarLayout.setVisibility(View.VISIBLE);
                    highlightLayout(v,true);
                }
                else {
                    colorEffectSeekBarLayout.setVisibility(View.INVISIBLE);
                    highlightLayout(v,false);
                }
            }
        });

        // Starts with the reset preset marked as selected, so the first apply call has a previous
        // button and label to clear.
        selectedLabel = findViewById(R.id.effect_0_text);
        selectedLabel.setTextColor(getResources().getColor(R.color.selection_color));
        selectedButton =  findViewById(R.id.effect0);
        selectedButton.setBackgroundResource(R.drawable.bg_button_shape);

        // Plays the Lottie animation once from start to end over 10 seconds by feeding the
        // animator's value, which runs from 0 to 1, into setProgress.
        final LottieAnimationView animationView = findViewById(R.id.animation_view);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(10000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationView.setProgress((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();

        //Color Effect
        saturationSeekBar.setMax(256);
        // Saturation runs from 0 to 256 and starts at the maximum, which the listener maps to a
        // factor of 1.0, leaving colours as they are.
        saturationSeekBar.setProgress(256);
        saturationSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        saturationSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);

        // Each change redraws originalBitmap into a new ARGB_8888 bitmap through a saturation
        // ColorMatrix set to progress / 256: 256 gives 1.0 (unchanged), 128 gives 0.5 (half the
        // colour), and 0 gives greyscale.
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("@@@@@@ progress saturation  "+ progress/256);
                Bitmap src = originalBitmap;
                float value = saturationSeekBar.getProgress() / 256f;
                Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(value);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(filter);
                canvas.drawBitmap(src, 0, 0, paint);
                effectImageView.setImageBitmap(bitmap);
            }

            // Touching one slider resets the other two to their neutral positions, so only one
            // adjustment applies at a time. SeekBar also calls onProgressChanged for these
            // programmatic changes, so the reset sliders may redraw from originalBitmap before
            // this slider's own change is drawn.
            public void onStartTrackingTouch(SeekBar seekBar) {
                brightnessSeekBar.setProgress(100);
                contrastSeekBar.setProgress(100);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Brightness runs from 0 to 200 with 100 as neutral; the listener passes (progress - 100)
        // / 2 as an offset added to each colour channel, from -50 to +50. Example: progress 160
        // adds 30, so a channel value of 100 becomes 130.
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);
        brightnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("@@@@@@ progress brightness  "+ progress/2);
                effectImageView.setImageBitmap(adjustColor(originalBitmap, 1f, (progress - 100) / 2f));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                contrastSeekBar.setProgress(100);
                saturationSeekBar.setProgress(256);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Contrast runs from 0 to 140 starting at 100, and the listener passes progress / 100 as a
        // factor on each colour channel: 100 leaves the image unchanged, 140 turns a channel value
        // of 100 into 140, and 0 makes every pixel black.
        contrastSeekBar.setMax(140);
        contrastSeekBar.setProgress(100);
        contrastSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        contrastSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                effectImageView.setImageBitmap(adjustColor(originalBitmap, progress / 100f, 0f));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                brightnessSeekBar.setProgress(100);
                saturationSeekBar.setProgress(256);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }



    /**
     * Recycles the four shared bitmaps, deletes the app's cache directory with its contents, then
     * requests finalization and garbage collection before the normal teardown; any failure while
     * deleting is ignored.
     */
    @Override
    public void onDestroy() {
        if(originalBitmap != null) {originalBitmap.recycle();originalBitmap = null;}
        if(sourceBitmap != null) {sourceBitmap.recycle(); sourceBitmap = null;}
        if(filteredBitmap != null) {filteredBitmap.recycle(); filteredBitmap = null;}
        if(savedBitmap != null) {savedBitmap.recycle(); savedBitmap = null;}
        try {
            deleteRecursive(this.getCacheDir());
        } catch (Exception ignored) {
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

    /**
     * The native library is loaded when the activity object is constructed, so it is present
     * before onCreate runs or any preset calls into the filter library.
     */
    public EffectsActivity() {
        // native part of the image filter library
        System.loadLibrary("NativeImageProcessor");
    }



//    Color Effect

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void  applyColorEffects (View target) {
        // execute runs onPreExecute before it returns, so the progress cover is already showing
        // while the selection styling moves below and the task works in the background.
        ColorEffectTask cTask = new ColorEffectTask();
        cTask.execute(new View[]{target});

        if (selectedButton != null)
            selectedButton.setBackgroundResource(0);
        selectedButton = (ImageButton) target;
        selectedButton.setBackgroundResource(R.drawable.bg_button_shape);

        if (selectedLabel != null)
            selectedLabel.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        selectedLabel = (TextView) ((RelativeLayout) target.getParent()).getChildAt(1);
        selectedLabel.setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Computes a RenderScript colour effect off the main thread and shows it when done. The result
     * is stored in the activity's filteredBitmap and returned; an id with no matching case returns
     * whatever filteredBitmap already held. Its own selectedButton field shadows the activity's
     * and only carries the pressed button into the switch.
     */
    @SuppressLint("WrongThread")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public class ColorEffectTask extends AsyncTask {

        public ImageButton selectedButton = null;

        /**
         * Runs on the main thread before the background work starts and shows the progress cover
         * over the image.
         */
        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The only caller passes a one-element View array, so the first element is the pressed
            // button.
            View target = ((View[]) params)[0];
            selectedButton = (ImageButton) target;
            // Releases the previous effect's RenderScript context before the chosen case creates a
            // new one.
            if (renderScriptHelper.renderScript != null)
                renderScriptHelper.renderScript.destroy();

            switch (selectedButton.getId()) {
                case R.id.color_effect_0:
                    // The reset case hands back originalBitmap itself, not a copy.
                    filteredBitmap = originalBitmap;
                    break;
                // Every RenderScript case follows the same steps: a new context, an output bitmap
                // with the source's size and config, an input allocation from originalBitmap, an
                // output allocation of the same type, the intrinsic run over them, and the output
                // allocation copied back into the bitmap. U8_4 means four 8-bit channels per
                // pixel, so the source has to use such a format.
                case R.id.color_effect_1: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // A 4 x 4 colour matrix whose last row and column are 0, 0, 0, 1, so alpha
                    // passes through unchanged and does not feed the colour channels.
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{1.728147F, -0.412105F, 0.541145F, 0.0F,
                            0.28937826F, 1.1883553F, -1.1763717F, 0.0F, -1.0175253F, 0.22374965F, 1.6352267F, 0.0F,
                            0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_2: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // Uses the intrinsic's built-in greyscale matrix instead of explicit values.
                    colorMatrix.setGreyscale();
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_3: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // A diagonal matrix: red is multiplied by 0, green by 0.78 and blue by 1, so a
                    // pixel (200, 100, 50) becomes (0, 78, 50).
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.78F, 0.0F, 0.0F,
                            0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_4: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // Also diagonal: 0.3, 0.65 and 0.49 scale red, green and blue, so (200, 200,
                    // 200) becomes (60, 130, 98).
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{0.3F, 0.0F, 0.0F, 0.0F, 0.0F, 0.65F, 0.0F, 0.0F,
                            0.0F, 0.0F, 0.49F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_5: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{-0.3597053F, 0.37725273F, 0.66384166F, 0.0F,
                            1.5668082F, 0.4566682F, 1.1261392F, 0.0F, -0.14710288F, 0.22607906F, -0.7299808F, 0.0F,
                            0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_6: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // Scales all three colour channels by 1.44: a value of 100 becomes 144, and
                    // values above roughly 177 clip at the 255 limit of the 8-bit output.
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{1.44F, 0.0F, 0.0F, 0.0F, 0.0F, 1.44F, 0.0F, 0.0F,
                            0.0F, 0.0F, 1.44F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_7: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // Unlike most of the matrices here, both the fourth row and the fourth column
                    // contain non-zero entries besides the corner, so alpha contributes to the
                    // colour channels and the colour channels contribute to alpha.
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{-0.33F, -0.33F, -0.33F, 1.0F, -0.59F, -0.59F,
                            -0.59F, 1.0F, -0.11F, -0.11F, -0.11F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_8: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    // This matrix also mixes alpha and colour in both directions, since neither
                    // its fourth row nor its fourth column is 0, 0, 0, 1.
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{1.2F, 0.1F, 0.2F, 0.7F, 0.7F, 1.0F, 0.0F, -0.5F,
                            -0.7F, 0.2F, 0.5F, 1.3F, 0.0F, -0.1F, 0.0F, 0.9F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_9: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{-2.0F, -1.0F, 1.0F, -2.0F, 0.0F, -2.0F, 0.0F,
                            1.0F, 0.0F, 0.0F, -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_10: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{0.309F, 0.409F, 0.309F, 0.0F, 0.609F, 0.309F,
                            0.409F, 0.0F, 0.42F, 0.42F, 0.2F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_11: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    // A 3 x 3 convolution instead of a colour matrix: the input is set on the
                    // script and only the output allocation goes to forEach. The nine weights add
                    // up to 1, so an area of flat colour keeps its value, while changes along the
                    // diagonal from top left to bottom right are amplified.
                    ScriptIntrinsicConvolve3x3 convolve = ScriptIntrinsicConvolve3x3.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    convolve.setInput(helper.inputAllocation);
                    convolve.setCoefficients(new float[]{-2.0F, -1.0F, 0.0F, -1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 2.0F});
                    convolve.forEach(helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_12: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{2.1027913F, -0.29821262F, 0.42128146F, 0.0F,
                            0.22289757F, 1.687012F, -0.8834213F, 0.0F, -0.7656889F, 0.17120072F, 2.0221398F, 0.0F,
                            0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
                case R.id.color_effect_13: {
                    RenderScriptHelper helper = renderScriptHelper;
                    Context context = getApplicationContext();
                    Bitmap source = originalBitmap;
                    helper.renderScript = RenderScript.create(context);
                    helper.outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    helper.inputAllocation = Allocation.createFromBitmap(helper.renderScript, source);
                    helper.outputAllocation = Allocation.createTyped(helper.renderScript, helper.inputAllocation.getType());
                    ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(helper.renderScript, Element.U8_4(helper.renderScript));
                    colorMatrix.setColorMatrix(new Matrix4f(new float[]{1.2748853F, -0.22851132F, 0.44108868F, 0.0F,
                            0.32366425F, 0.9551408F, -0.7059358F, 0.0F, -0.6985495F, 0.17337048F, 1.164847F, 0.0F,
                            0.0F, 0.0F, 0.0F, 1.0F}));
                    colorMatrix.forEach(helper.inputAllocation, helper.outputAllocation);
                    helper.outputAllocation.copyTo(helper.outputBitmap);
                    filteredBitmap = helper.outputBitmap;
                    break;
                }
            }
            // The returned bitmap is also left in the activity's filteredBitmap field, which
            // onDestroy later recycles.
            return filteredBitmap;
        }
        /**
         * Runs on the main thread: removes the progress cover and shows the returned bitmap,
         * replacing any preset, slider or overlay preview.
         */
        @Override
        public void onPostExecute(Object result) {
            progressLayout.setVisibility(View.INVISIBLE);
            effectImageView.setImageBitmap((Bitmap) result);
            super.onPostExecute(result);
        }
    }

    // Filters
    public void applyFilters(View target) {


        // Same order as applyColorEffects: the task starts and shows the progress cover, then the
        // selection styling moves.
        FilterTask filterTask = new FilterTask();
        filterTask.execute(new View[]{target});

        if (selectedButton != null)
            selectedButton.setBackgroundResource(0);
        selectedButton = (ImageButton) target;
        selectedButton.setBackgroundResource(R.drawable.bg_button_shape);

        if (selectedLabel != null)
            selectedLabel.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        selectedLabel = (TextView) ((RelativeLayout) target.getParent()).getChildAt(1); // gets label assigned to filter button
        selectedLabel.setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Applies one of the image filter library's named filters to originalBitmap in the background;
     * filter_0 hands back originalBitmap itself, and an id with no matching case returns the
     * previous filteredBitmap unchanged.
     */
    public class FilterTask extends AsyncTask {

        public ImageButton selectedButton = null;

        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Object[] params) {
            View target = ((View[]) params)[0];
            selectedButton = (ImageButton) target;
            switch (selectedButton.getId()) {
                case R.id.filter_0:
                    filteredBitmap = originalBitmap;
                    break;
                case R.id.filter_1:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.GOTHAM);
                    break;
                case R.id.filter_2:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.SKETCH);
                    break;
                case R.id.filter_3:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.HDR);
                    break;
                case R.id.filter_4:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.SHARPEN);
                    break;
                case R.id.filter_5:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.OLD);
                    break;
                case R.id.filter_6:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.BLOCK);
                    break;
                case R.id.filter_7:
                    // PIXELATE and AVERAGE_BLUR are called with an extra integer argument, 6 and
                    // 21 here; the other filters use the two-argument form.
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.PIXELATE,6);
                    break;
                case R.id.filter_8:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.AVERAGE_BLUR,21);
                    break;
                case R.id.filter_9:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.OIL);
                    break;
                case R.id.filter_10:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.LIGHT);
                    break;
                case R.id.filter_11:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.INVERT);
                    break;
                case R.id.filter_12:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.TV);
                    break;
                case R.id.filter_13:
                    filteredBitmap = ImageFilter.applyFilter(originalBitmap, ImageFilter.Filter.SOFT_GLOW);
                    break;
            }
            // The result is shared through the activity's filteredBitmap field as well as returned
            // to onPostExecute.
            return filteredBitmap;
        }

        /**
         * Same main-thread finish as the colour task: hide the progress cover and show the result.
         */
        @Override
        public void onPostExecute(Object result) {
            progressLayout.setVisibility(View.INVISIBLE);
            effectImageView.setImageBitmap((Bitmap) result);
            super.onPostExecute(result);
        }
    }

    // Overlays
    public void applyOverlays(View target) {
        // The button's tag holds the overlay number: 0 restores originalBitmap, and any other n
        // loads the drawable named overlay followed by n, so tag 3 loads overlay3. Any exception
        // is swallowed; a tag that is not an integer, for example, throws before the image or the
        // selection styling changes.
        try {
            int idx = Integer.parseInt(String.valueOf(target.getTag()));
            if (idx == 0) {
                filteredBitmap = originalBitmap;
            } else {
                // getIdentifier looks the drawable up by name at run time, so overlay drawables
                // must follow the overlay-plus-number naming.
                int id = getApplicationContext().getResources().getIdentifier(("overlay" + idx), "drawable", getApplicationContext().getPackageName());
                Bitmap bitmapOverlay = BitmapFactory.decodeResource(getResources(), id);
                filteredBitmap = overlayBitmap(originalBitmap, bitmapOverlay);
            }
            effectImageView.setImageBitmap(filteredBitmap);

            if (selectedButton != null)
                selectedButton.setBackgroundResource(0);
            selectedButton = (ImageButton) target;
            selectedButton.setBackgroundResource(R.drawable.bg_button_shape);

            if (selectedLabel != null)
                selectedLabel.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
            selectedLabel = (TextView) ((RelativeLayout) target.getParent()).getChildAt(1);
            selectedLabel.setTextColor(getResources().getColor(R.color.selection_color));

        } catch (Exception e) {
        }
    }

    /**
     * Makes a fresh ARGB_8888 copy of originalBitmap by showing it in the image view and drawing
     * the view's drawable into a new bitmap of the drawable's intrinsic size. As a side effect the
     * preview is reset to the plain image before the preset is drawn over it.
     */
    public void prepareSourceBitmap() {
        effectImageView.setImageBitmap(originalBitmap);
        Drawable imgDrawable = effectImageView.getDrawable();
        sourceBitmap = Bitmap.createBitmap(imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);
        imgDrawable.draw(canvas);
    }


    /**
     * Marks toolbar cells. With true, any previously marked cell returns to the default colour and
     * v's parent, which must be a RelativeLayout, gets the gradient. With false, whichever cell is
     * currently marked is reset, not necessarily v's, and selectedLayout keeps pointing at it.
     */
    public void highlightLayout(View v,boolean isHighlight) {

        if (isHighlight==true)
        {   if (selectedLayout!=null)
                selectedLayout.setBackgroundResource(R.color.button_default);
            selectedLayout = (RelativeLayout) v.getParent();
            selectedLayout.setBackgroundResource(R.drawable.gradient_selected);

        }else {

            if (selectedLayout!=null)
                selectedLayout.setBackgroundResource(R.color.button_default);

        }
    }




    //    SeekBar Functionality
    public Bitmap adjustColor(Bitmap bitmap, float contrast, float brightness) {
        // A 4 x 5 ColorMatrix: each colour channel becomes channel * contrast + brightness, while
        // alpha is copied. Scaling is around zero, so contrast 0.5 turns 200 into 100 and 50 into
        // 25, and results are clamped to 0..255. Example: contrast 1 with brightness 30 turns
        // (100, 150, 240) into (130, 180, 255).
        ColorMatrix colorMatrix = new ColorMatrix(
                new float[]{
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0});

        // The result is a new bitmap of the same size and config and the input is left as it is,
        // which lets every slider change start again from originalBitmap.
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(returnedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return returnedBitmap;
    }




    /**
     * Deletes a file, or a directory after all of its children depth first, and returns whether
     * everything went. It stops at the first child that cannot be deleted and returns false,
     * leaving the rest in place; null, or a path that is neither a file nor a directory, also
     * gives false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
            // The directory itself is deleted only after all of its children, since a directory
            // that still has entries cannot be deleted.
            return fileOrDirectory.delete();
        }
        if (fileOrDirectory != null && fileOrDirectory.isFile())
            return fileOrDirectory.delete();
        return false;
    }


//    Overlays
    public Bitmap overlayBitmap(Bitmap firstImage, Bitmap secondImage) {
        // Blends secondImage over firstImage into a new bitmap of firstImage's size and config;
        // neither input is changed.
        Bitmap newImage = Bitmap.createBitmap(firstImage.getWidth(),
                firstImage.getHeight(), firstImage.getConfig());

        // The overlay is stretched to exactly the base size, so its aspect ratio is not kept: a
        // 500 x 500 overlay on a 1080 x 810 image becomes 1080 x 810.
        Bitmap bmp2Scale = Bitmap.createScaledBitmap(secondImage, firstImage.getWidth(),
                firstImage.getHeight(), true);

        System.out.println("#### bmp1.w "+firstImage.getWidth()+" bmp1.h "+firstImage.getHeight()+" bmp2.w "+bmp2Scale.getWidth()+" bmp2.h "+bmp2Scale.getHeight());

        final Canvas canvas = new Canvas(newImage);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        // The base is drawn unchanged first, then the overlay with the OVERLAY blend mode at alpha
        // 195 of 255, about 76 percent strength.
        paint.setAlpha(195);
        canvas.drawBitmap(firstImage, new Matrix(), null);
        canvas.drawBitmap(bmp2Scale, 0, 0, paint);

        return newImage;
    }

}
