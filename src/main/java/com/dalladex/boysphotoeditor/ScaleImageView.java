/*
 * A custom Android view that shows a bitmap under a transformation matrix and lets the user pan
 * and zoom it, erase freehand strokes from it, or auto-erase every pixel within a colour tolerance
 * of a tapped pixel. The active mode comes from static flags in ImageEraser, read on every touch
 * event. Zoom mode drives imageMatrix through drag and pinch gestures and through Runnables posted
 * on a Handler. Auto-erase rewrites sourceBitmap and saves numbered PNG snapshots in a Temp folder
 * on external storage, which undo and redo step through by undoIndex. Erase mode records
 * CLEAR-mode paths into the parallel paths and colors lists, and onDraw replays them in image
 * coordinates after concatenating imageMatrix.
 */
package com.dalladex.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as its own OnTouchListener, but onTouch returns false, so the framework passes
 * every event on to onTouchEvent, where the real handling lives.
 */
public class ScaleImageView extends View implements View.OnTouchListener
{
	
	/**
	 * When defaultScale equals this, setImageBitmap and onSizeChanged scale the image to fit the
	 * view. Any other value keeps scale 1 and only centres the image. Because an int field
	 * defaults to 0, the bitmap constructor gets this mode too.
	 */
	public static final int DEFAULT_SCALE_FIT_INSIDE = 0;
	private static final String TAG = "Storage";

	int pathCount = 0;
	int spareCounter = 0;
	/**
	 * Current brush size in image pixels, already divided by zoomScale; storedBrushSize keeps the
	 * unscaled value that each rescale starts from.
	 */
	int brushSize = 30;
	/**
	 * Vertical gap between the finger point (circleX, circleY) and the brush point (touchX,
	 * touchY). resizeDistanceOffset divides it by zoomScale so the on-screen gap stays the same at
	 * any zoom.
	 */
	int offsetDistance = 100;

	/**
	 * The image that onDraw paints. Auto-erase, undo and redo replace it with new bitmaps.
	 */
	Bitmap sourceBitmap;
	/**
	 * Set only by setImageBitmap. checkImageConstraints and onSizeChanged read its size and return
	 * early while it is null.
	 */
	private Bitmap imgBitmap = null;
	int imageWidth, imageHeight;
	
	float density;

	float touchX, touchY;
	private Canvas drawCanvas;
	private Paint cirle, cirle_offset, auto_erase_circle;
	private Path drawPath;
	private int containerWidth, containerHeight;

	private GestureDetector gestureDetector;
	private int defaultScale;

	/**
	 * Scratch array reused by onTouchEvent to read imageMatrix without allocating on every event.
	 */
	float[] matrixValues = new float[9];
	Matrix imageMatrix = new Matrix();
	Paint bitmapPaint, auxPaint;
	Matrix savedMatrix = new Matrix();
	PointF dragStart = new PointF();

	float imageX, imageY; // Current image position
	/**
	 * currentScale mirrors the matrix's MSCALE_X after most changes. targetX/targetY are where the
	 * position animation ends, and targetScale is where the scale animation ends.
	 */
	float currentScale, targetX, targetY, scaleRatio, targetScale, scaleStep;
	float pivotX, pivotY; // Pivot point for scaling operation

	boolean touched = false;

	// Touch modes
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	/**
	 * DRAG is set on the first finger down and ZOOM on a second finger; ACTION_MOVE only changes
	 * the matrix in those two modes.
	 */
	int touchMode = NONE;

	PointF pinchCenter = new PointF();
	float pinchSpacing;

	/**
	 * While true, zoom-mode touches are consumed without effect, so a gesture cannot fight a
	 * running animation.
	 */
	boolean animating = false;
	/**
	 * Both animation Runnables are posted to this Handler, which is bound to the thread that
	 * builds the view.
	 */
	private Handler mHandler = new Handler();

	// Min and Max scale values
	float minScale = 0.4f;
	/**
	 * setImageBitmap and onSizeChanged overwrite minScale with the fit scale, so pinching can
	 * never shrink the image below its fitted size.
	 */
	float maxScale = 8.0f;

	float initialSpacing = 1.0f;
	/**
	 * Target scale for ResizeBitmap; no shown code changes it from 1.0.
	 */
	float fitScale = 1.0f;
	/**
	 * paths and colors are parallel lists: index i of each forms one recorded stroke, so every add
	 * or remove must touch both.
	 */
	public ArrayList<Path> paths = new ArrayList<Path>();
	public ArrayList<Paint> colors = new ArrayList<Paint>();
	/**
	 * Redo stacks for erase strokes; reDrawUndo pushes onto them and reDrawRedo pops from them,
	 * each pair kept in step.
	 */
	private ArrayList<Path> undonePaths = new ArrayList<Path>();

	private ArrayList<Paint> colorPaths = new ArrayList<Paint>();
	public Paint drawPaint;
	Rect clipBounds;
	float debugX = 100, debugY = 50;
	float circleX = 100, circleY = 250;
	Bitmap savedBitmap;
	/**
	 * Colour bounds of the most recent auto-erase, copied from the values computed in
	 * onTouchEvent.
	 */
	int redMin, redMax, greenMin, greenMax, blueMin, blueMax;

	/**
	 * Per-channel tolerance for auto-erase. A value of 20 around a red of 120 matches reds 100
	 * through 140.
	 */
	int threshold = 20;

	/***********************************************************
	 * Method name : ScaleImageView Description : Init parameters
	 * Parameters :
	 * 
	 * @param context
	 * @param bitmap
	 *************************************************************/
	public ScaleImageView(Context context, Bitmap bitmap)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnTouchListener(this);
		// Set transparent background
		setBackgroundColor(Color.TRANSPARENT);
		sourceBitmap = bitmap;
		
		// Initial marker position is the centre of the image in image pixels, with the brush point
		// offsetDistance above it.
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();

		circleX = imageWidth / 2;
		circleY = imageHeight / 2;
		touchX = circleX;
		touchY = circleY - offsetDistance;

		// Create a bitmap and canvas for drawing to
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// drawCanvas writes into this local screen-sized bitmap, not into sourceBitmap or the
		// view, so what it draws is not part of what onDraw shows.
		Bitmap bitmap_Temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		drawCanvas = new Canvas(bitmap_Temp);

		// Make image transparent
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// bitmapPaint is still null at this point because initPaints runs later; drawBitmap
		// accepts a null paint.
		drawCanvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);

		// Initialize image drawing path
		drawPath = new Path();

		// Initialize drawing paint properties
		drawPaint = new Paint();

		// These settings are replaced when initPaints below calls setUpDrawing, which builds a
		// fresh drawPaint with the same stroke and CLEAR settings.
		drawPaint.setColor(Color.TRANSPARENT);
		drawPaint.setAntiAlias(true);
		drawPaint.setStrokeWidth(brushSize);
		drawPaint.setAlpha(0);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR mode makes a stroke wipe the pixels under it to transparent instead of painting a
		// colour, which is how erasing works.
		drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + sourceBitmap);
		setFocusable(true);
		setFocusableInTouchMode(true);
		density = context.getResources().getDisplayMetrics().density;
		// Initialize image rendering resources
		initPaints();
		gestureDetector = new GestureDetector(context, new MyGestureDetector());
		setDrawingCacheEnabled(true);
	}

	/***********************************************************
	 * Method name : ScaleImageView Description : Init parameters
	 * Parameters :
	 * 
	 * @param context
	 * @param attrs
	 *************************************************************/
	public ScaleImageView(Context context, AttributeSet attrs)
	{
		// Constructor used when inflating from XML. sourceBitmap stays null here, and onDraw skips
		// all image drawing while it is null.
		super(context, attrs);
		// Created without a backing bitmap, only so that setUpDrawing can call drawColor on it.
		drawCanvas = new Canvas();
		density = context.getResources().getDisplayMetrics().density;
		// Initialize image rendering resources
		initPaints();
		gestureDetector = new GestureDetector(context, new MyGestureDetector());
		defaultScale = DEFAULT_SCALE_FIT_INSIDE;

		// setUpDrawing runs a second time here, replacing the paints that initPaints has just
		// created.
		setUpDrawing();
		setDrawingCacheEnabled(true);
	}

	/**
	 * Eases the image translation toward (targetX, targetY). Each 25 ms tick moves 30% of the
	 * remaining distance. Example: imageX -100 toward 0 goes -70, -49, -34.3, -24, -16.8, -11.8,
	 * -8.2, -5.8, -4.0, and then the snap branch runs.
	 */
	private Runnable mUpdateImagePositionTask = new Runnable()
	{
		public void run()
		{
			// Within 5 px on both axes counts as arrived. Checking both axes keeps one axis from
			// stopping while the other is still far away.
			if (Math.abs(targetX - imageX) < 5 && Math.abs(targetY - imageY) < 5)
			{
				animating = false;
				mHandler.removeCallbacks(mUpdateImagePositionTask);

				float[] matrixValues = new float[9];
				imageMatrix.getValues(matrixValues);
				currentScale = matrixValues[Matrix.MSCALE_X];
				imageX = matrixValues[Matrix.MTRANS_X];
				imageY = matrixValues[Matrix.MTRANS_Y];

				float dx = targetX - imageX;
				float dy = targetY - imageY;

				// The final move lands exactly on the target, so rounding from the 30% steps does
				// not leave a small offset.
				imageMatrix.postTranslate(dx, dy);
			}
			else
			{
				animating = true;

				float[] matrixValues = new float[9];
				imageMatrix.getValues(matrixValues);
				currentScale = matrixValues[Matrix.MSCALE_X];
				imageX = matrixValues[Matrix.MTRANS_X];
				imageY = matrixValues[Matrix.MTRANS_Y];

				float dx = 0.3f * (targetX - imageX);
				float dy = 0.3f * (targetY - imageY);
				imageMatrix.postTranslate(dx, dy);

				// Re-posts itself; the chain ends only when the snap branch runs.
				mHandler.postDelayed(this, 25);
			}

			invalidate();
			System.out.println("Entered mUpdateImagePositionTask");
		}
	};

	/**
	 * Animates the matrix scale toward targetScale around (pivotX, pivotY), tracking the running
	 * scale in currentScale instead of reading it back from the matrix on each tick.
	 */
	private Runnable mUpdateImageScale = new Runnable()
	{
		public void run()
		{
			// Ratio of target to current. Example: current 1 and target 8 gives 8; current 8 and
			// target 1 gives 0.125.
			float currentRatio = targetScale / currentScale;

			if (Math.abs(currentRatio - 1) > 0.05)
			{
				animating = true;
				if (targetScale > currentScale)
				{
					// Growing covers 20% of the remaining ratio per tick. With ratio 8 the step is
					// 2.4, so the scale goes 1 to 2.4, then the ratio is 3.33 and the step is
					// about 1.47, and so on.
					scaleStep = 1.0f + 0.2f * (currentRatio - 1.0f);
					currentScale *= scaleStep;
					if (currentScale > targetScale)
					{
						// If a step would pass the target, it is undone and scaleStep is set to 1,
						// which sends control to the finishing branch.
						currentScale /= scaleStep;
						scaleStep = 1.0f;
					}
				}
				else
				{
					// Shrinking covers half of the remaining ratio per tick. With ratio 0.125 the
					// step is 0.5625, so the scale goes 8 to 4.5.
					scaleStep = 1.0f - 0.5f * (1.0f - currentRatio);
					currentScale *= scaleStep;
					if (currentScale < targetScale)
					{
						currentScale /= scaleStep;
						scaleStep = 1.0f;
					}
				}

				if (scaleStep != 1.0f)
				{
					imageMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
					// Steps every 15 ms, faster than the 25 ms position animation.
					mHandler.postDelayed(this, 15);
					invalidate();
				}
				else
				{
					animating = false;
					scaleStep = 1.0f;
					// The matrix still holds the same scale as currentScale here, so scaling by
					// targetScale / currentScale lands it exactly on the target.
					imageMatrix.postScale(targetScale / currentScale, targetScale / currentScale, pivotX, pivotY);

					currentScale = targetScale;
					mHandler.removeCallbacks(mUpdateImageScale);
					invalidate();
					// After the zoom ends, this re-fits the image edges, which may start the
					// position animation.
					checkImageConstraints();
				}
			}
			else
			{
				animating = false;
				scaleStep = 1.0f;
				imageMatrix.postScale(targetScale / currentScale, targetScale / currentScale, pivotX, pivotY);

				currentScale = targetScale;
				mHandler.removeCallbacks(mUpdateImageScale);
				invalidate();
				checkImageConstraints();
			}

			System.out.println("Entered mUpdateImageScale");
		}
	};

	/**
	 * Keeps the image in bounds after a gesture. It raises the scale to minScale, then chooses
	 * per-axis target translations and starts the eased position animation when either axis needs
	 * to move.
	 */
	private void checkImageConstraints()
	{
		if (imgBitmap == null)
			return;

		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		currentScale = matrixValues[Matrix.MSCALE_X];

		if (currentScale < minScale)
		{
			float ratio = minScale / currentScale;
			int midX = containerWidth / 2;
			int midY = containerHeight / 2;
			// Rescales around the centre of the container so the image stays roughly in place
			// while growing back to minScale.
			imageMatrix.postScale(ratio, ratio, midX, midY);
			invalidate();
		}

		imageMatrix.getValues(matrixValues);
		currentScale = matrixValues[Matrix.MSCALE_X];
		imageX = matrixValues[Matrix.MTRANS_X];
		imageY = matrixValues[Matrix.MTRANS_Y];

		// A negative delta means the scaled image is wider than the view, so its left edge must
		// stay within [deltaX, 0]. Example: view 1080 and image 2000 at scale 1 give -920, so
		// imageX 50 targets 0 and imageX -1000 targets -920.
		int deltaX = containerWidth - (int) (imgBitmap.getWidth() * currentScale);
		int deltaY = containerHeight - (int) (imgBitmap.getHeight() * currentScale);

		int correctionX = 0, correctionY = 0;
		boolean snapBackX = false, snapBackY = false;

		if (deltaX < 0)
		{
			if (imageX > 0)
			{
				correctionX = 0;
				targetX = 0;
				snapBackX = true;
			}
			else if (imageX < deltaX)
			{
				correctionX = deltaX;
				targetX = correctionX;
				snapBackX = true;
			}
		}
		else
		{
			// A narrower image is centred. Example: an 800 px image in a 1080 px view targets x
			// 140.
			correctionX = deltaX / 2;
			targetX = correctionX;
			snapBackX = true;
		}

		if (deltaY < 0)
		{
			if (imageY > 0)
			{
				correctionY = 0;
				targetY = 0;
				snapBackY = true;
			}
			else if (imageY < deltaY)
			{
				correctionY = deltaY;
				targetY = correctionY;
				snapBackY = true;
			}
		}
		else
		{
			correctionY = deltaY / 2;
			targetY = correctionY;
			snapBackY = true;
		}

		if (snapBackX || snapBackY)
		{
			// An axis that needs no move keeps its current value, so the animation only travels
			// along the axis that was out of bounds.
			if (!snapBackY)
				targetY = imageY;
			if (!snapBackX)
				targetX = imageX;
			animating = true;
			mHandler.removeCallbacks(mUpdateImagePositionTask);
			// Any pending run is removed first so that only one position animation chain is
			// active.
			mHandler.postDelayed(mUpdateImagePositionTask, 100);
		}

		System.out.println("Entered checkImageConstraints");
	}

	private void initPaints()
	{
		bitmapPaint = new Paint();

		setUpDrawing();
	}

	/**
	 * Needs at least two pointers; it uses the first two by index.
	 */
	private void midPoint(PointF point, MotionEvent event)
	{
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	/**
	 * Euclidean distance between the first two pointers, in screen pixels.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
		return (float) Math.sqrt(x * x + y * y);
	}

	/***********************************************************
	 * Method name : ButtonColorShow Description : Show Color mode
	 * Parameters : none
	 * 
	 * @return 1:zoom, 2:erase, 3:Auto_erase, 0:none
	 *************************************************************/
	public int ButtonColorShow()
	{
		int flag;
		if (ImageEraser.flag_zoom)
		{
			flag = 1;
		}
		else if (ImageEraser.flag_erase)
		{
			flag = 2;
		}
		else if (ImageEraser.Auto_Erase)
		{
			flag = 3;
		}
		else
			flag = 0;

		return flag;
	}

	/***********************************************************
	 * Method name : ResizeBitmap Description : Resize bitmap
	 * Parameters : none
	 *************************************************************/
	public void ResizeBitmap()
	{
		scaleStep = 1.0f;

		// Both branches give fitScale, so the animation always heads to fitScale. It scales around
		// whatever pivotX/pivotY were last set to, which is (0, 0) before any double tap.
		if (Math.abs(currentScale) > fitScale)
		{
			targetScale = fitScale;
		}
		else
		{
			targetScale = fitScale;
		}

		scaleRatio = targetScale / currentScale;
		mHandler.removeCallbacks(mUpdateImageScale);
		// Any running scale chain is removed before the new one starts.
		mHandler.post(mUpdateImageScale);
	}

	/***********************************************************
	 * Method name : resizeDistanceOffset Description : Resize Offset Distance Parameters : none
	 *************************************************************/
	public void resizeDistanceOffset()
	{
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Integer truncation applies. With offsetDistance 100 and zoom 3, the brush sits 33 image
		// pixels above the finger.
		scaledOffset = (int) (offsetDistance / zoomScale);
		touchY = circleY - scaledOffset;
		drawCanvas.drawCircle(touchX, touchY, offsetDistance, cirle_offset);
	}

	/***********************************************************
	 * Method name : getBitmap2 Description : Save Bitmap Parameters :
	 * 
	 * @return Bitmap
	 *************************************************************/
	public Bitmap getBitmap2()
	{
		// Hides all three markers so the capture below holds only the image and its strokes. The
		// markers stay transparent until a mode handler sets their colours again.
		cirle.setColor(Color.TRANSPARENT);
		cirle_offset.setColor(Color.TRANSPARENT);
		auto_erase_circle.setColor(Color.TRANSPARENT);

		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		float GlobalX = matrixValues[Matrix.MTRANS_X];
		float GlobalY = matrixValues[Matrix.MTRANS_Y];

		// The capture size is the on-screen size of the image. Example: a 2000x1000 source at
		// scale 0.5 gives 1000x500.
		float mWidth = matrixValues[Matrix.MSCALE_X] * sourceBitmap.getWidth();
		float mHeight = matrixValues[Matrix.MSCALE_Y] * sourceBitmap.getHeight();
		// Moves the image's top-left corner to (0, 0) so that drawing into the smaller bitmap
		// starts at the image corner. The translation is added back straight after the capture.
		imageMatrix.postTranslate(-GlobalX, -GlobalY);
		System.out.println("Global x :" + GlobalX + "Global y :" + GlobalY + "@@@@@@Width:" + mWidth + "@@@@@@Height:" + mHeight + "x---"
				+ debugX + "y--" + debugY);
		invalidate();
		savedBitmap = Bitmap.createBitmap((int) mWidth, (int) mHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(savedBitmap);
		// draw runs onDraw into this canvas, which paints the bitmap through the shifted matrix
		// along with the recorded erase paths.
		draw(canvas);
		imageMatrix.postTranslate(GlobalX, GlobalY);
		File f = new File(Environment.getExternalStorageDirectory() + "/sign.png");
		try
		{
			FileOutputStream out = new FileOutputStream(f);
			// On a write failure the stack trace is printed and the captured bitmap is still
			// returned.
			savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return savedBitmap;
	}

	int[] scratchInts = new int[8];
	/**
	 * Number of the current cut_out_temp_N.png snapshot. It starts at 1, the slot where
	 * replaceIntervalColor saves the untouched image before the first auto-erase.
	 */
	int undoIndex = 1;
	/**
	 * Highest snapshot number written so far; redo stops here.
	 */
	int historySize = 0;

	/**
	 * Rebuilds the previous state from the per-pixel history in mListHashMap. It decrements
	 * undoIndex and writes each stored [r, g, b] into the copied pixels at its row-major index,
	 * fully opaque.
	 */
	public Bitmap getPixelsBack()
	{
		int w2, h2;

		if (sourceBitmap == null)
			return null;
		w2 = sourceBitmap.getWidth();
		h2 = sourceBitmap.getHeight();

		int colors[] = new int[(w2) * (h2)];

		sourceBitmap.getPixels(colors, 0, w2, 0, 0, w2, h2);
		undoIndex--;

		//is their any history 
		if (undoIndex<0 || undoIndex >= mListHashMap.size())
        {
			
           return sourceBitmap;
        }else {
			for (Map.Entry<Integer, List<Integer>> entry : mListHashMap.get(undoIndex).entrySet()) {

				Integer loc = entry.getKey();

				List<Integer> valueList = entry.getValue();

				if (valueList != null) {
					Integer red = valueList.get(0);

					Integer green = valueList.get(1);

					Integer blue = valueList.get(2);

					colors[loc] = Color.rgb(red, green, blue);
				}
			}

			Bitmap img2 = Bitmap.createBitmap(colors, w2, h2, Bitmap.Config.ARGB_8888);

			return img2;
        }

        
	}

	/***********************************************************
	 * Method name : getRedoImage Description : get Redo Image and display
	 * Parameters :
	 * 
	 * @return Bitmap
	 *************************************************************/
	public Bitmap getRedoImage()
	{
		// Steps undoIndex forward and loads that snapshot. decodeFile returns null when the file
		// does not exist, and callers then keep the current bitmap.
		Bitmap bitmap = null;
		String redoPath = null;
		File myDirFile = new File(Environment.getExternalStorageDirectory() + "/Temp");

		if ((myDirFile.exists()) && undoIndex > 0)
		{
			undoIndex++;
			File file = new File(myDirFile, String.format("%s_%d.png", "cut_out_temp", undoIndex));
			redoPath = file.getAbsolutePath();
			bitmap = BitmapFactory.decodeFile(redoPath);
		}
		else
		{
			Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
		}

		return bitmap;
	}


	/***********************************************************
	 * Method name : getUndoImage Description : get Undo Image and display
	 * Parameters :
	 * 
	 * @return Bitmap
	 *************************************************************/
	public Bitmap getUndoImage()
	{
		// Steps undoIndex back and loads that snapshot. A missing or unreadable file yields null.
		Bitmap bitmap = null;
		String redoPath = null;
		File myDirFile = new File(Environment.getExternalStorageDirectory() + "/Temp");

		if ((myDirFile.exists()) && undoIndex > 0)
		{
			undoIndex--;
			File file = new File(myDirFile, String.format("%s_%d.png", "cut_out_temp", undoIndex));
			redoPath = file.getAbsolutePath();
			bitmap = BitmapFactory.decodeFile(redoPath);
		}
		else
		{
			Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
		}

		return bitmap;
	}

	/**
	 * Snapshot of currentScale taken on each touch event; brush size, marker radius and offset are
	 * divided by it so they keep a constant size on screen.
	 */
	float zoomScale = 1f;
	int scaledOffset;

	/***********************************************************
	 * Method name : onDraw Description : onDraw
	 * Parameters :
	 * 
	 * @param canvas
	 *************************************************************/
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Drawing order matters: the bitmap is drawn with the matrix in screen coordinates, then
		// the matrix is concatenated so the strokes and markers, stored in image coordinates, line
		// up with the pixels.
		super.onDraw(canvas);

		canvas.save();
		if (sourceBitmap != null && canvas != null)
		{
			if (drawCanvas == null)
				drawCanvas = new Canvas(sourceBitmap);

			drawCanvas.drawColor(0xFFAAAAAA);

			clipBounds = canvas.getClipBounds();

			// Drawn before concat, because passing imageMatrix here already applies it; drawing
			// after concat would apply it twice.
			canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);

			canvas.concat(imageMatrix);

			// Loops by colors.size() and reads paths by the same index, relying on the two lists
			// staying the same length.
			for (int i = 0; i < colors.size(); i++)
			{
				canvas.drawPath(paths.get(i), colors.get(i));
			}

			// The stroke in progress, drawn with the live drawPaint.
			canvas.drawPath(drawPath, drawPaint);

			// In auto-erase mode the other two mode flags are cleared and the offset circle is
			// hidden. A crosshair with a 2 px gap is drawn at the brush point.
			if (ImageEraser.Auto_Erase)
			{
				ImageEraser.flag_erase = false;
				ImageEraser.flag_zoom = false;

				cirle_offset.setColor(Color.TRANSPARENT);
				canvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
				canvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
				canvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
				canvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);
			}
			// The red dot marks the finger point, and the second circle marks the brush point
			// offsetDistance above it.
			canvas.drawCircle(circleX, circleY, circleRadius, cirle);
			canvas.drawCircle(touchX, touchY, brushSize / 2, cirle_offset);
			drawCanvas.drawColor(Color.RED);
			// Invalidating inside onDraw asks for the next frame at once, so the view redraws
			// continuously while it is visible.
			invalidate();
		}

		canvas.restore();
		invalidate();
	}
	float circleRadius = 10;

	int storedBrushSize = 30;

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh)
	{
		// Records the real view size, which setImageBitmap may have read as 0 before layout, and
		// redoes the fit with it.
		super.onSizeChanged(width, height, oldw, oldh);
		containerWidth = width;
		containerHeight = height;

		if (imgBitmap == null)
			return;

		drawCanvas = new Canvas(imgBitmap);

		int imageHeight = imgBitmap.getHeight();
		int imageWidth = imgBitmap.getWidth();

		int xTranslation = 0, yTranslation = 0;
		float scaleFactor = 1;

		if (defaultScale == DEFAULT_SCALE_FIT_INSIDE)
		{
			// Example: a view of 1080x1920 and an image of 2160x1440 give scale 0.5, a scaled
			// height of 720, and a vertical offset of (1920 - 720) / 2 = 600.
			if (imageWidth > containerWidth)
			{
				scaleFactor = ((float) containerWidth) / imageWidth;
				yTranslation = (containerHeight - (int) (imageHeight * scaleFactor)) / 2;
				imageMatrix.setScale(scaleFactor, scaleFactor);
				imageMatrix.postTranslate(0, yTranslation);
			}
			else
			{
				// Otherwise the image is fitted by height. Example: 800x600 in 1080x1920 gives
				// scale 3.2, a width of 2560, and an x offset of (1080 - 2560) / 2 = -740.
				scaleFactor = ((float) containerHeight) / imageHeight;
				xTranslation = (containerWidth - (int) (imageWidth * scaleFactor)) / 2;
				imageMatrix.setScale(scaleFactor, scaleFactor);
				imageMatrix.postTranslate(xTranslation, 0);
			}

			imageX = xTranslation;
			imageY = yTranslation;
			currentScale = scaleFactor;
			// The fit scale becomes the lower zoom limit.
			minScale = scaleFactor;
		}
		else
		{
			if (imageWidth > containerWidth)
			{
				yTranslation = (containerHeight - imageHeight) / 2;
				imageMatrix.postTranslate(0, yTranslation);
			}
			else
			{
				xTranslation = (containerWidth - imageWidth) / 2;
				imageMatrix.postTranslate(xTranslation, 0);
			}

			imageX = xTranslation;
			imageY = yTranslation;
			currentScale = 1f;
			minScale = 1f;
		}

		invalidate();

		System.out.println("Entered onSizeChanged");
	}

	/***********************************************************
	 * Method name : onTouch Description : onTouch
	 * Parameters :
	 * 
	 * @param v
	 * @param event
	 * @return result of Touch
	 *************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		// Returning false leaves the event unconsumed, so the view's onTouchEvent still receives
		// it.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Maps the touch from screen to image coordinates as (screen - translation) / scale.
		// Example: scale 2 and translation 100 map screen x 300 to image x 100. The matrix only
		// ever gets equal x and y scales, so MSCALE_Y serves both axes.
		imageMatrix.getValues(matrixValues);
		circleX = (event.getX() * (1f / matrixValues[Matrix.MSCALE_Y])) - (matrixValues[Matrix.MTRANS_X]
				/ matrixValues[Matrix.MSCALE_Y]);
		circleY = (event.getY() * (1f / matrixValues[Matrix.MSCALE_Y])) - (matrixValues[Matrix.MTRANS_Y]
				/ matrixValues[Matrix.MSCALE_Y]);

		// Guards the later divisions by zoomScale against a scale that was never set.
		if (currentScale == 0)
			zoomScale = 1;
		else
			zoomScale = currentScale;

		touchX = circleX;
		touchY = circleY - offsetDistance;
		System.out.println("touchX" + touchX + "touchY" + touchY);
		// Order matters: resizeDistanceOffset runs last and overwrites touchY with circleY minus
		// the zoom-scaled offset.
		resizePointAndOffsetCircles();
		resizeDistanceOffset();

		if (ImageEraser.flag_zoom)
		{
			// The gesture detector sees the event first. Only onDoubleTap returns true, so a
			// double tap ends handling here.
			if (gestureDetector.onTouchEvent(event))
				return true;
			// Ignore touches while an animation is running
			if (animating)
				return true;

			touched = true;

			float curX, curY;

			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				if (!animating)
				{
					// Stores the matrix at finger down, so every move applies the total drag from
					// that start point instead of adding up small deltas.
					savedMatrix.set(imageMatrix);
					dragStart.set(event.getX(), event.getY());

					touchMode = DRAG;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger closer than 10 px is ignored, since the tiny starting spacing
				// would make the zoom ratio jump.
				initialSpacing = spacing(event);

				// Start pinch zooming
				if (initialSpacing > 10f)
				{
					savedMatrix.set(imageMatrix);
					midPoint(pinchCenter, event);
					touchMode = ZOOM;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = NONE;
				float[] matrixValues = new float[9];
				imageMatrix.getValues(matrixValues);
				imageX = matrixValues[Matrix.MTRANS_X];
				imageY = matrixValues[Matrix.MTRANS_Y];
				// Syncs the cached position and scale with the matrix before checkImageConstraints
				// reads them.
				currentScale = matrixValues[Matrix.MSCALE_X];

				if (!animating)
				{
					checkImageConstraints();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG && !animating)
				{
					imageMatrix.set(savedMatrix);
					curX = event.getX() - dragStart.x;
					curY = event.getY() - dragStart.y;
					imageMatrix.postTranslate(curX, curY);

					float[] values = new float[9];
					imageMatrix.getValues(values);
					imageX = values[Matrix.MTRANS_X];
					imageY = values[Matrix.MTRANS_Y];
					currentScale = values[Matrix.MSCALE_X];

					System.out.println(" curX :---- " + imageX + " curY :---- " + imageY);
					System.out.println("Entered DRAG");
				}
				else if (touchMode == ZOOM && !animating)
				{
					pinchSpacing = spacing(event);

					if (pinchSpacing > 10f)
					{
						imageMatrix.set(savedMatrix);

						// The ratio is relative to the spacing at pointer-down, applied to the
						// saved matrix. Example: with minScale 0.5 and saved scale 1, a ratio of
						// 0.4 would give 0.4, so the scale is clamped to exactly 0.5.
						float scale = (pinchSpacing / initialSpacing);
						float[] startValues = new float[9];
						imageMatrix.getValues(startValues);
						currentScale = startValues[Matrix.MSCALE_X];

						System.out.println(" @@@@@@@@@ " + currentScale);
						if (scale * currentScale <= minScale)
						{
							System.out.println("##### min" + scale * currentScale + "min" + minScale);
							imageMatrix.postScale(minScale / currentScale, minScale / currentScale, pinchCenter.x, pinchCenter.y);
						}
						else if (scale * currentScale >= maxScale)
						{
							System.out.println("##### max" + scale * currentScale + "max" + maxScale);
							imageMatrix.postScale(maxScale / currentScale, maxScale / currentScale, pinchCenter.x, pinchCenter.y);
						}
						else
						{
							System.out.println("##### scale" + scale);
							imageMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
							System.out.println();
						}

						float[] scaledValues = new float[9];
						imageMatrix.getValues(scaledValues);
						imageX = scaledValues[Matrix.MTRANS_X];
						imageY = scaledValues[Matrix.MTRANS_Y];
						currentScale = scaledValues[Matrix.MSCALE_X];
					}
				}
				break;
			}
		}
		else if (ImageEraser.Auto_Erase)
		{
			// The crosshair is drawn through drawCanvas, while the version the user sees is drawn
			// by onDraw.
			cirle_offset.setColor(Color.TRANSPARENT);
			cirle.setColor(Color.RED);
			drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
			drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
			drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
			drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);
			auto_erase_circle.setColor(Color.RED);

			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
			{
				cirle.setColor(Color.RED);
				// Replaces the marker paint with a new one: red, 3 px wide, no anti-aliasing.
				auto_erase_circle = new Paint();
				auto_erase_circle.setColor(Color.RED);
				auto_erase_circle.setStrokeWidth(3);
				drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
				drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
				drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
				drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);

				invalidate();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				if (touchY > sourceBitmap.getHeight())
				{
					System.out.println("     ");
				}

				try
				{
					int X = (int) touchX;
					int Y = (int) touchY;

					// getPixel throws for coordinates outside the bitmap, and the empty catch then
					// drops the tap with no change.
					int mPixel = sourceBitmap.getPixel(X, Y);

					int mRed = Color.red(mPixel);
					int mGreen = Color.green(mPixel);
					int mBlue = Color.blue(mPixel);
					System.out.println("### r g b " + mRed + " " + mGreen + " " + mBlue);

					// Example: pixel (120, 200, 80) with threshold 20 gives ranges R 100–140, G
					// 180–220 and B 60–100. Bounds may fall below 0 or above 255 without harm.
					int start_R = mRed - threshold;
					int end_R = mRed + threshold;

					int start_G = mGreen - threshold;
					int end_G = mGreen + threshold;

					int start_B = mBlue - threshold;
					int end_B = mBlue + threshold;

					redMin = start_R;
					redMax = end_R;
					greenMin = start_G;
					greenMax = end_G;
					blueMin = start_B;
					blueMax = end_B;

					// A pure black pick is skipped, so tapping black or fully cleared pixels
					// changes nothing.
					if (!((mRed == 0) && (mGreen == 0) && (mBlue == 0)))
						sourceBitmap = replaceIntervalColor(sourceBitmap, start_R, end_R, start_G, end_G, start_B, end_B,
								Color.TRANSPARENT);

					drawCanvas.drawBitmap(sourceBitmap, 0, 0, drawPaint);

					invalidate();
				}
				catch (Exception e)
				{
				}
			}
		}
		else if (ImageEraser.flag_erase)
		{
			// Erase mode shows the red finger dot and the blue brush circle, and hides the
			// crosshair.
			cirle.setColor(Color.RED);
			cirle_offset.setColor(Color.BLUE);
			auto_erase_circle.setColor(Color.TRANSPARENT);
			drawCanvas.drawCircle(circleX, circleY, circleRadius, cirle);
			drawCanvas.drawCircle(touchX, touchY, brushSize / 2, cirle_offset);
			invalidate();
			switch (event.getAction())
			{

			case MotionEvent.ACTION_DOWN:
				// Stroke points are brush points in image coordinates, matching the concatenated
				// matrix in onDraw.
				drawPath.moveTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				drawPath.lineTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				Paint temp_paint = new Paint();
				// Copies the paint so a later brush-size change does not alter strokes already
				// recorded.
				temp_paint.set(drawPaint);
				colors.add(temp_paint);

				paths.add(drawPath);

				// A new Path is needed because the finished one is now owned by the paths list.
				drawPath = new Path();
				pathCount = paths.size();
				drawPath.reset();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				System.out.println("bleh");
				break;
			default:
				// Other actions return false here and skip the final invalidate.
				return false;
			}
		}
		invalidate();
		return true;
	}

	/***********************************************************
	 * Method name : reDrawRedo Description : reDrawRedo
	 * Parameters : none
	 *************************************************************/
	public void reDrawRedo()
	{
		if (ImageEraser.Auto_Erase)
		{
			File f = new File(Environment.getExternalStorageDirectory() + "/Temp");
			// listFiles returns null when the Temp folder is missing; only an empty folder stops
			// the method.
			File[] datafiles = f.listFiles();
			if (datafiles == null)
			{
				Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
			}
			else if (datafiles.length == 0)
			{
				Toast.makeText(getContext(), "content length " + datafiles.length, Toast.LENGTH_SHORT).show();
				return;
			}
			// Redo only runs while snapshots above undoIndex exist, that is, up to the last one
			// replaceIntervalColor wrote.
			if (undoIndex < historySize)
			{
				Bitmap redone = getRedoImage();
				if (redone != null)
					sourceBitmap = redone;
				drawCanvas.drawBitmap(sourceBitmap, 0, 0, drawPaint);
			}
		}
		else
		{
			if (undonePaths.size() > 0)
			{
				// Moves the most recently undone stroke and its paint back together, keeping the
				// two lists aligned.
				paths.add(undonePaths.remove(undonePaths.size() - 1));
				colors.add(colorPaths.remove(colorPaths.size() - 1));
				invalidate();
			}
		}
	}

	/***********************************************************
	 * Method name : reDrawUndo Description : reDrawUndo
	 * Parameters : none
	 *************************************************************/
	public void reDrawUndo()
	{
		System.out.println("paths.size" + paths.size());
		if (ImageEraser.Auto_Erase)
		{
			File f = new File(Environment.getExternalStorageDirectory() + "/Temp");
			File[] datafiles = f.listFiles();
			if (datafiles == null)
			{
				Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
			}
			else if (datafiles.length == 0)
			{
				Toast.makeText(getContext(), "content length " + datafiles.length, Toast.LENGTH_SHORT).show();
				return;
			}
			// Stops at index 1, so the lowest step reached is the untouched image saved before the
			// first auto-erase.
			if (undoIndex > 1)
			{
				Bitmap undone = getUndoImage();
				if (undone != null)
					sourceBitmap = undone;
				drawCanvas.drawBitmap(sourceBitmap, 0, 0, drawPaint);
			}
		}
		else
		{
			if (paths.size() > 0)
			{
				// Takes the last stroke and its paint off the drawn lists and pushes them onto the
				// redo stacks.
				undonePaths.add(paths.remove(paths.size() - 1));
				colorPaths.add(colors.remove(colors.size() - 1));

				invalidate();
			}
		}
	}
	/*
	 * Saving History state here
	 */

	List<Map<Integer, List<Integer>>> mListHashMap = new ArrayList<Map<Integer, List<Integer>>>();

	String sampleText = "hello world";


	/***********************************************************
	 * Method name : replaceIntervalColor Description : replaceIntervalColor
	 * Parameters :
	 * 
	 * @param bitmap
	 * @param start_R
	 * @param end_R
	 * @param start_G
	 * @param end_G
	 * @param start_B
	 * @param end_B
	 * @param color
	 * @return the bitmap with every pixel inside the ranges set to color
	 *************************************************************/
	public Bitmap replaceIntervalColor(Bitmap bitmap, int start_R, int end_R, int start_G, int end_G, int start_B, int end_B, int color)
	{
		Bitmap bitmap_new = null;
		if (bitmap != null)
		{
			int bitmap_w = bitmap.getWidth();
			int bitmap_h = bitmap.getHeight();

			int[] arrayColor = new int[bitmap_w * bitmap_h];
			int k = 0;
			bitmap.getPixels(arrayColor, 0, bitmap_w, 0, 0, bitmap_w, bitmap_h);

			// Before the first auto-erase, the unmodified pixels are saved as snapshot 1 so that
			// undo can return to them.
			if (undoIndex == 1)
		    {
				Bitmap bitmap2 = Bitmap.createBitmap(arrayColor, bitmap_w, bitmap_h, Bitmap.Config.ARGB_8888);
				saveBitmapAuto_erase(bitmap2);
		    }



			for (int i = 0; i < bitmap_h; i++)
			{
				for (int j = 0; j < bitmap_w; j++)
				{
					// Row-major index into the pixel array: row i, column j.
					k = i * bitmap_w + j;

					// All six bounds are inclusive and alpha is not tested, so already transparent
					// pixels whose RGB falls in range are also replaced.
					if (((Color.red(arrayColor[k])) >= start_R) && ((Color.red(arrayColor[k])) <= end_R)
							&& ((Color.green(arrayColor[k])) >= start_G) && ((Color.green(arrayColor[k])) <= end_G)
							&& ((Color.blue(arrayColor[k])) >= start_B) && ((Color.blue(arrayColor[k])) <= end_B))
						arrayColor[k] = color;
				}
			}

			// The result is stored under the next number, and historySize drops any redo steps
			// above it. Example: the first erase saves _1 (original) and then _2, and the next
			// erase saves _3.
			undoIndex++;
			historySize = undoIndex;
			bitmap_new = Bitmap.createBitmap(arrayColor, bitmap_w, bitmap_h, Bitmap.Config.ARGB_8888);
			saveBitmapAuto_erase(bitmap_new);
		}
		// Returns null when the input bitmap is null.
		return bitmap_new;
	}
	
	/***********************************************************
	 * Method name : resizePointAndOffsetCircles Description : Resize Pont Circle and Offset Circle
	 * Parameters : none
	 *************************************************************/
	public void resizePointAndOffsetCircles()
	{
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Radius and brush are recomputed from fixed bases each time, so repeated zooms do not
		// compound. Example: a stored size of 30 at zoom 4 gives a brush of 7 after truncation.
		circleRadius = 10f / zoomScale;
		drawCanvas.drawCircle(circleX, circleY, circleRadius, cirle);
		brushSize = storedBrushSize;
		brushSize = (int) (brushSize / zoomScale);
		drawPaint.setStrokeWidth(brushSize);
		drawCanvas.drawCircle(touchX, touchY, brushSize, cirle_offset);
	}

	/***********************************************************
	 * Method name : saveBitmapAuto_erase Description : Save Bitmap Auto_erase
	 * Parameters :
	 * 
	 * @param bitmap
	 *************************************************************/
	public void saveBitmapAuto_erase(Bitmap bitmap)
	{
		FileOutputStream fOut = null;
		if (bitmap == null)
			return;
		if (bitmap.isRecycled())
			return;
		File file = new File(Environment.getExternalStorageDirectory() + "/Temp");

		if (!file.exists())
		{
			file.mkdirs();
		}

		// The file name comes from the current undoIndex, so callers must set undoIndex before
		// calling; an existing file with that number is overwritten.
		File image = new File(file, String.format("%s_%d.png", "cut_out_temp", undoIndex));
		try
		{
			fOut = new FileOutputStream(image);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.close();
		}
		catch (Exception e)
		{

		}
	}

	/***********************************************************
	 * Method name : sendvalue Description : sendvalue
	 * Parameters : none
	 * 
	 * @return touched
	 *************************************************************/
	public boolean sendvalue()
	{
		// True after the first zoom-mode touch; no shown code sets it back to false.
		return touched;
	}

	/***********************************************************
	 * Method name : setBrushSize Description : Setting Brush Size
	 * 
	 * @param size brush size
	 *************************************************************/
	public void setBrushSize(int size)
	{
		brushSize = size;
		// Keeps the unscaled size so that resizePointAndOffsetCircles can divide it by the current
		// zoom.
		storedBrushSize = brushSize;
		resizePointAndOffsetCircles();
		drawPaint.setStrokeWidth(brushSize);
		drawCanvas.drawLine(touchX - 10, touchY, touchX - 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX + 2, touchY, touchX + 10, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY - 10, touchX, touchY - 2, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + 10, auto_erase_circle);
		drawCanvas.drawCircle(touchX, touchY, brushSize / 2, cirle_offset);
	}


	/**
	 * Sets a Bitmap image to the view for scaling.
	 **/
	public void setImageBitmap(Bitmap bitmap)

	{
		if (bitmap != null)
		{
			imgBitmap = bitmap;
			// Before layout these are 0. onSizeChanged later reruns the same fit with the real
			// size.
			containerWidth = getWidth();
			containerHeight = getHeight();

			int imageHeight = imgBitmap.getHeight();
			int imageWidth = imgBitmap.getWidth();

			// The fit starts from an identity matrix, so zoom and pan from any earlier image are
			// discarded.
			imageMatrix.reset();

			int xTranslation = 0, yTranslation = 0;
			float scaleFactor = 1;

			if (defaultScale == DEFAULT_SCALE_FIT_INSIDE)
			{
				if (imageWidth > containerWidth)
				{
					scaleFactor = ((float) containerWidth) / imageWidth;
					yTranslation = (containerHeight - (int) (imageHeight * scaleFactor)) / 2;
					imageMatrix.setScale(scaleFactor, scaleFactor);
					imageMatrix.postTranslate(0, yTranslation);
				}
				else
				{
					scaleFactor = ((float) containerHeight) / imageHeight;
					xTranslation = (containerWidth - (int) (imageWidth * scaleFactor)) / 2;
					imageMatrix.setScale(scaleFactor, scaleFactor);
					imageMatrix.postTranslate(xTranslation, 0);
				}

				imageX = xTranslation;
				imageY = yTranslation;
				currentScale = scaleFactor;
				minScale = scaleFactor;
			}
			else
			{
				if (imageWidth > containerWidth)

				{

					if (imageHeight > containerHeight)
					{
						yTranslation = 0;
					}
					else
					{
						yTranslation = (containerHeight - imageHeight) / 2;
					}

					imageMatrix.postTranslate(0, yTranslation);
				}
				else
				{
					xTranslation = (containerWidth - imageWidth) / 2;
					if (imageHeight > containerHeight)
					{
						yTranslation = 0;
					}
					else
					{
						yTranslation = (containerHeight - imageHeight) / 2;
					}

					imageMatrix.postTranslate(xTranslation, 0);
				}

				imageX = xTranslation;
				imageY = yTranslation;
				currentScale = 1f;
				minScale = 1f;
			}
		}

		// Invalidates even when bitmap is null.
		invalidate();
	}

	/***********************************************************
	 * Method name : setOffsetDistanceSize Description : Setting Offset Distance Size
	 * Parameters :
	 * 
	 * @param distance
	 *************************************************************/
	public void setOffsetDistanceSize(int distance)
	{
		this.offsetDistance = distance;
		// The brush point is placed offsetDistance above the finger, then resizeDistanceOffset
		// re-places it using the zoom-scaled gap.
		touchX = circleX;
		touchY = circleY - offsetDistance;
		resizeDistanceOffset();
		drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);
		drawCanvas.drawCircle(touchX, touchY, offsetDistance, cirle_offset);
	}

	/***********************************************************
	 * Method name : setUpDrawing Description : Setting Up Drawing
	 * Parameters : none
	 *************************************************************/
	public void setUpDrawing()
	{
		cirle = new Paint();
		cirle.setAntiAlias(true);
		cirle.setColor(Color.RED);
		cirle.setStyle(Paint.Style.FILL_AND_STROKE);

		cirle_offset = new Paint();
		cirle_offset.setColor(Color.BLUE);
		cirle_offset.setAntiAlias(true);
		cirle_offset.setStyle(Paint.Style.FILL_AND_STROKE);
		cirle_offset.setStrokeJoin(Paint.Join.ROUND);
		cirle_offset.setStrokeCap(Paint.Cap.ROUND);

		auto_erase_circle = new Paint();
		auto_erase_circle.setAntiAlias(true);
		auto_erase_circle.setColor(Color.RED);
		auto_erase_circle.setStrokeWidth(3);

		drawPath = new Path();
		drawPaint = new Paint();
		auxPaint = new Paint();

		drawPaint.setColor(Color.TRANSPARENT);
		// drawCanvas must already exist when this runs; both constructors create it first.
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawPaint.setAntiAlias(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// A software layer gives the view its own off-screen buffer, so the CLEAR strokes turn
			// pixels transparent within that buffer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		drawPaint.setStrokeWidth(brushSize);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/***********************************************************
	 * Method name : setXandYPoints Description : Setting X and Y Points
	 * Parameters : none
	 *************************************************************/
	public void setXandYPoints()
	{
		cirle = new Paint();
		cirle.setAntiAlias(true);
		cirle.setColor(Color.RED);
		cirle.setStyle(Paint.Style.FILL_AND_STROKE);

		cirle_offset = new Paint();
		cirle_offset.setAntiAlias(true);
		cirle_offset.setColor(Color.BLUE);
		// Alpha 1 out of 255 leaves the brush circle almost invisible.
		cirle_offset.setAlpha(1);
		cirle.setStyle(Paint.Style.FILL);
		cirle_offset.setStrokeJoin(Paint.Join.ROUND);
		cirle_offset.setStrokeCap(Paint.Cap.ROUND);

		auto_erase_circle = new Paint();
		auto_erase_circle.setColor(Color.RED);
		auto_erase_circle.setStrokeWidth(3);

		drawCanvas.drawCircle(circleX, circleY, circleRadius, cirle);
		drawCanvas.drawCircle(touchX, touchY, brushSize, cirle_offset);
		drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);
	}

	/***********************************************************
	 * Method name : setbooleanflag_erase Description : setbooleanflag_erase
	 * Parameters :
	 * 
	 * @param flag_erase
	 *************************************************************/
	public void setbooleanflag_erase(boolean flag_erase)
	{
		// Passing false leaves the marker colours unchanged.
		if (flag_erase == true)
		{
			cirle.setColor(Color.RED);
			cirle_offset.setColor(Color.BLUE);
		}
	}

	/***********************************************************
	 * Method name : setbooleanflag_zoom Description : setbooleanflag_zoom
	 * Parameters :
	 * 
	 * @param flag_zoom
	 *************************************************************/
	public void setbooleanflag_zoom(boolean flag_zoom)
	{
		// Hides both markers while zooming; passing false changes nothing.
		if (flag_zoom == true)
		{
			cirle.setColor(Color.TRANSPARENT);
			cirle_offset.setColor(Color.TRANSPARENT);
		}
	}

	/***********************************************************
	 * Method name : sethresoldSize Description : setting Threshold Size
	 * Parameters :
	 * 
	 * @param threshold
	 *************************************************************/
	public void sethresoldSize(int threshold)
	{
		this.threshold = threshold;
	}

	/***********************************************************
	 * Method name : setimageInvisible Description : set Image Invisible
	 * Parameters : none
	 *************************************************************/
	public void setimageInvisible()
	{
		// Leaves the crosshair and finger dot red and hides the brush circle, the auto-erase look.
		cirle_offset.setColor(Color.TRANSPARENT);
		auto_erase_circle.setColor(Color.RED);
		cirle.setColor(Color.RED);
		cirle.setColor(Color.RED);
		auto_erase_circle = new Paint();
		auto_erase_circle.setColor(Color.RED);

		auto_erase_circle.setStrokeWidth(3);
		drawCanvas.drawLine(touchX - brushSize / 2, touchY, touchX - 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX + 2, touchY, touchX + brushSize / 2, touchY, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY - 2, auto_erase_circle);
		drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + brushSize / 2, auto_erase_circle);
	}

	/**
	 * Supplies double-tap zoom to the detector that onTouchEvent feeds in zoom mode.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning false from onDown keeps GestureDetector.onTouchEvent from reporting
			// ordinary touches as handled, so drag and pinch still reach the switch in
			// onTouchEvent.
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (!animating)
			{
				scaleStep = 1.0f;
				animating = true;
				pivotX = e.getX();
				pivotY = e.getY();
				// Toggles zoom: anything more than 0.1 away from maxScale animates to maxScale,
				// otherwise back to minScale. Example: scale 1 with max 8 zooms to 8 around the
				// tapped point.
				if (Math.abs(currentScale - maxScale) > 0.1)
					targetScale = maxScale;
				else
					targetScale = minScale;
				scaleRatio = targetScale / currentScale;
				mHandler.removeCallbacks(mUpdateImageScale);
				mHandler.post(mUpdateImageScale);
				System.out.println("Entered MyGestureDetector");
			}
			return true;
		}

	}

	/**
	 * Screen-sized ARGB_8888 bitmap created by the bitmap constructor.
	 */
	Bitmap screenBitmap;

}
