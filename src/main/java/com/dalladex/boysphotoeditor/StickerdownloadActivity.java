/*
 * Lets the user browse one sticker category, download it for offline use, and then pick and crop a
 * gallery photo. onCreate reads the JSON address and category from the intent and pings a host in
 * the background. If the ping succeeds, it loads the image URL list with GetImages for the
 * Picasso-backed ImageAdapter; otherwise it decodes stored images with ImagesConvertArrayToBitmap
 * for the Imageshower adapter. DownloadImage walks the same URL list, stores each image's bytes
 * through DBHelper under the category name plus its index, and records the count and a downloaded
 * marker in a preferences file named after the category. Once that marker is present the button
 * reads "Use", which opens the gallery; the picked image is scaled, cropped, written to a Temp
 * folder and handed to ImageSelection.
 */
package com.dalladex.boysphotoeditor;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerdownloadActivity extends AppCompatActivity {
    private String TAG = StickerdownloadActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    GridView gridView;
    /**
     * Filled by GetImages from the server JSON; ImageAdapter shows it and DownloadImage downloads
     * from it, so it stays empty when offline or when the fetch fails.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Images decoded from the database, filled by ImagesConvertArrayToBitmap and read by
     * Imageshower; cleared before each reload.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Result of dbHelper.getcatnames for the category; only its size is used, as the number of
     * stored images to read back.
     */
    ArrayList<String> catNames = new ArrayList<String>();
    String jsonUrl;
    String categoryName;
    Button downloadButton;
    ProgressDialog progressDialog;
    DBHelper dbHelper;
    private ImageAdapter onlineAdapter;
    public Imageshower offlineAdapter;
    int urlCount = 0;
    /**
     * Marker written under "isFirstTime"; finding it in the category's preferences means the
     * category was downloaded.
     */
    String defaultCatValue = "catstaticvalue";
    CropImageView cropImageView;
    RelativeLayout cropContainer;
    int rotation = 0;
    private Uri selectedImageUri = null;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * Gallery image after scaling to fit the screen; also read by the rotate handler's log line.
     */
    Bitmap currentBitmap;

    /**
     * Reads the whole resource into memory in 4096-byte chunks, stopping when read returns 0 or
     * less at end of stream. Any IOException while opening or reading is printed and turned into
     * null, which DownloadImage treats as a failed download.
     */
    private byte[] downloadUrl(URL toDownload) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream stream = toDownload.openStream()) {
            byte[] chunk = new byte[4096];
            int bytesRead;

            while ((bytesRead = stream.read(chunk)) > 0) {
                outputStream.write(chunk, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputStream.toByteArray();
    }


    //get points from shared preference
    public int GetPointsFromSharedPreference() {
        // Each category has its own preferences file named by categoryName, so counts and markers
        // of different categories are kept apart.
        SharedPreferences sharedPref = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        // Image count stored by ShredPreferenceFirstTime, or 0 when nothing was stored.
        int imageCount = sharedPref.getInt("idName", 0);
        System.out.println("%%%%%%%%%%%%%%% check " + imageCount);
        return imageCount;
    }

    //This Method is used to check category isDownlodedOrNot
    public String GetShareFreFerence() {
        SharedPreferences sharedPref = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        int imageCount = sharedPref.getInt("idName", 0);
        // Returns the stored marker, or null when the category was never marked; onCreate calls
        // defaultCatValue.equals on the result, so null simply means not downloaded.
        String fistcheck = sharedPref.getString("isFirstTime", null);
        System.out.println("%%%%%%%%%%%%%%% fistcheck " + imageCount);
        return fistcheck;
    }

    //This Method stores the image count and marks the category as downloaded
    public void ShredPreferenceFirstTime(int points) {
        // Writes the image count and the downloaded marker together, so both readers agree after a
        // download.
        SharedPreferences sharedPref = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("idName", points);
        editor.putString("isFirstTime", defaultCatValue);
        editor.apply();
        editor.commit();
    }

    //This Methode is used for saving image to the db
    Boolean saveImageToDb(final byte[] bmp, final String imgName, final String catNameTable) {
        // Checks for an existing row named imgName first; when dbHelper.Exist returns that same
        // name the insert is skipped and false is returned, so downloading a category again does
        // not add duplicate rows.
        dbHelper.open();
        String existImg = dbHelper.Exist(imgName);
        dbHelper.close();
        if (existImg.equals(imgName)) {
            System.out.println("############## db data exists" + imgName);
            return false;
        } else {
            try {
                dbHelper.open();
                dbHelper.insertImage(bmp, imgName, catNameTable);
                dbHelper.close();
                System.out.println("############## db saved image" + bmp);
                System.out.println("############## db saved image" + imgName);
                System.out.println("############## db saved image" + catNameTable);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
                dbHelper.close();
            }
        }
        return false;
    }

    //This Method is used to Check Device is connected To Network or not
    public Boolean isOnline() {
        try {
            // Sends a single ping and blocks in waitFor until the process exits, so this has to
            // run off the main thread, as onCreate does. Exit status 0 means a reply came back;
            // any other status or any exception yields false.
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int returnVal = p1.waitFor();
            boolean reachable = (returnVal == 0);
            if (reachable) {
                System.out.println("Internet access");
                return true;
            } else {
                System.out.println("No Internet access");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request with RESULT_OK is handled; a cancelled pick leaves the crop
        // view hidden.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                // decodeStream returns null for content that is not a decodable image, which the
                // check below reports to the user.
                currentBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                currentBitmap = null;
            }

            if (currentBitmap == null) {
                Toast.makeText(StickerdownloadActivity.this, "Image is empty " +
                        "select another one", Toast.LENGTH_SHORT).show();
            } else {
                cropContainer.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                // Space kept free below the image: 50 dp in pixels, e.g. 150 px at density 3, so a
                // 1920 px tall screen leaves 1770 px for the image.
                int bottombuttomhieghtDp = (int) (50 * getResources().getDisplayMetrics().density);
                screenHeight = screenHeight - bottombuttomhieghtDp;
                currentBitmap = resizeImageToNewSize(currentBitmap, screenWidth, screenHeight);
                if (currentBitmap != null) {
                    // The crop view is sized to the scaled bitmap so its crop window matches the
                    // image bounds.
                    cropImageView.getLayoutParams().width = currentBitmap.getWidth();
                    cropImageView.getLayoutParams().height = currentBitmap.getHeight();
                    System.out.println("###################" + currentBitmap.getWidth() + " ### " + currentBitmap.getHeight());
                    cropImageView.setImageBitmap(currentBitmap);
                    // Equal ratio values give a 1:1 crop, which applies when the square button
                    // turns the fixed ratio on.
                    cropImageView.setAspectRatio(5, 5);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chrishmas_stickers);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent has to carry "urlstring" (the JSON endpoint) and "cat_name"; the category
        // name is the JSON array key as well as the preferences and database key.
        jsonUrl = getIntent().getStringExtra("urlstring");
        categoryName = getIntent().getStringExtra("cat_name");
        gridView = findViewById(R.id.gridView);
        downloadButton = findViewById(R.id.download_btn);
        dbHelper = new DBHelper(this);
        onlineAdapter = new ImageAdapter(this);
        // A category already marked as downloaded switches the button to "Use" before any network
        // result arrives.
        if (defaultCatValue.equals(GetShareFreFerence())) {
            downloadButton.setText("Use");

        }
        offlineAdapter = new Imageshower(this);
        new AsyncTask<Void, Void, Boolean>() {  //the check waits for ping: off the main thread

            @Override
            protected Boolean doInBackground(Void... params) {
                return isOnline();
            }

            @Override
            protected void onPostExecute(Boolean online) {
                // Online shows the remote list; offline falls back to whatever this category
                // stored in the database.
                if (online) {
                    new GetImages().execute();
                } else {
                    new ImagesConvertArrayToBitmap().execute(categoryName);
                }
            }
        }.execute();
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button label doubles as state: "Use" opens the gallery, any other label
                // starts the download.
                if (downloadButton.getText().equals("Use")) {
                    openGallery(v);
                } else {
                    new DownloadImage().execute();
                }
            }
        });


        cropContainer = findViewById(R.id.Crop_Activity);
        // The crop UI stays hidden until a gallery image has been decoded and scaled.
        cropContainer.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.CropImageView);
        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));

        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                cropImageView.setFixedAspectRatio(false);
                // The chosen option gets the translucent white background and the other one teal;
                // the square handler below swaps them back.
                findViewById(R.id.square).setBackgroundColor(Color.parseColor("#009BAE"));
                findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));

            }
        });

        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                cropImageView.setFixedAspectRatio(true);
                findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#009BAE"));
                findViewById(R.id.square).setBackgroundColor(Color.parseColor("#70FFFFFF"));

            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int newangle = rotation + 90;
                if (rotation == 360) {
                    rotation = 0;
                }
                cropImageView.rotateImage(newangle);
                System.out.println("###################" + currentBitmap.getWidth() + " ### &&&&&&&&& "
                        + currentBitmap.getHeight());
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Takes the crop region from the view, writes it as a PNG via saveBitmap, sends
                // its file Uri as a string extra to ImageSelection and then closes this activity.
                Bitmap bitmap = cropImageView.getCroppedImage();
                Uri destiImageUri = saveBitmap(bitmap);

                Intent i = new Intent(StickerdownloadActivity.this, ImageSelection.class);
                i.putExtra("image_Uri", destiImageUri.toString());
                startActivity(i);
                StickerdownloadActivity.this.finish();
                cropContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    private Bitmap convertToBitmap(byte[] b) {


        // Turns stored bytes back into a Bitmap; decodeByteArray returns null for bytes it cannot
        // decode.
        return BitmapFactory.decodeByteArray(b, 0, b.length);

    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the picked image Uri from the "picUri" entry of the saved state.
        selectedImageUri = savedInstanceState.getParcelable("picUri");
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pictureDirectoryPath = pictureDirectory.getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
    }

    /**
     * Fits the bitmap inside newWidth x newHeight while keeping its aspect ratio, by using the
     * smaller of the two scale factors for both sides. Example: 2000x1000 into 1080x1770 gives
     * scaleWidth 0.54 and scaleHeight 1.77, so 0.54 wins and the result is 1080x540. Fractions are
     * cut off by the int casts; a bitmap already exactly that size is requested at its own size.
     */
    public Bitmap resizeImageToNewSize(Bitmap scaledBitmap, int newWidth, int newHeight) {
        int originalWidth = scaledBitmap.getWidth();
        int originalHeight = scaledBitmap.getHeight();
        float resizedWidth = newWidth;
        float resizedHeight = newHeight;

        if (originalHeight != newHeight || originalWidth != newWidth) {
            float scaleWidth = ((float) newWidth) / originalWidth;
            float scaleHeight = ((float) newHeight) / originalHeight;
            if (scaleWidth < scaleHeight) {
                resizedWidth = originalWidth * scaleWidth;
                resizedHeight = originalHeight * scaleWidth;
            } else {
                resizedWidth = originalWidth * scaleHeight;
                resizedHeight = originalHeight * scaleHeight;
            }

        }
        Bitmap resizeImage = Bitmap.createScaledBitmap(scaledBitmap, (int) resizedWidth, (int) resizedHeight, true);
        return resizeImage;
    }

    //save the bitmap into the Temp folder and register it with the media store
    public Uri saveBitmap(Bitmap bitmap) {
        Uri u = null;
        FileOutputStream out = null;
        // The Temp folder and the files in it are deleted first, so earlier saved crops do not
        // pile up there.
        File root = new File(Environment.getExternalStorageDirectory() + "/Temp/");
        if (root.isDirectory()) {
            String[] children = root.list();
            for (int i = 0; i < children.length; i++) {
                new File(root, children[i]).delete();
            }
            root.delete();
        }
        // Nothing is written and null is returned for a null or recycled bitmap.
        if (bitmap != null && (!bitmap.isRecycled())) {
            File folder = new File(Environment
                    .getExternalStorageDirectory() + "/Temp/");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String mImageName = "Temp";
            Random ran = new Random();
            // The file name is Temp_ plus a random number from 0 to 999, e.g. Temp_42.png.
            int rand = ran.nextInt(1000);
            File file = new File(folder, String.format("%s_%d.png", mImageName, rand));

            if (file.exists())
                if (file.delete())
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (Exception e) {
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The returned Uri points at the PNG file itself; the MediaStore insert below carries
            // only a title and a MIME type.
            u = Uri.fromFile(file.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return u;
    }

    //*********************************************************
    //Aysntask to get image list from url.
    private class GetImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Expects a JSON object whose key equal to categoryName holds an array of objects with an
         * "image_url" string. A null response, unparseable text or a missing key is logged and
         * leaves imageUrls unchanged; the adapter is still set afterwards, so the grid can come up
         * empty.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(jsonUrl);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }

                    // Getting JSON Array node
                    JSONArray images = jsonObj.getJSONArray(categoryName);

                    // looping through all image entries
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        String imageLink = image.getString("image_url");
                        imageUrls.add(imageLink);
                        System.out.println("##### Xmas Url" + imageUrls.get(i));
                        System.out.println("##### Xmas Url" + imageUrls.size());
                    }
                    // urlCount mirrors the list size once parsing has finished.
                    urlCount = imageUrls.size();
                    System.out.println("##### Xmas  out of bound Url" + urlCount);
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, where the grid may be touched.
            gridView.setAdapter(onlineAdapter);
        }

    }

    //################################################ Custom adapter for grid View
    public class ImageAdapter extends BaseAdapter {
        private Context con;

        LayoutInflater inflater = null;

        public ImageAdapter(Context c) {
            con = c;
        }

        /**
         * One cell per entry of imageUrls; the count follows the list as it is when the grid asks.
         */
        public int getCount() {
            return imageUrls.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when no recycled view is given; the image view is looked up
            // again on every call.
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist2, null);

            }
            Holder holder = new Holder();
            holder.shapeLayout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            // Picasso fetches the URL asynchronously and sets the image on the cell once loaded.
            Picasso.with(con).load(imageUrls.get(position)).into(holder.imageView);
            return convertView;
        }

        public class Holder {

            RelativeLayout shapeLayout;
            ImageView imageView;
        }
    }


    //************************************ Custom Adapter for AsynTask Which takes array list of images as bitmaps
    public class Imageshower extends BaseAdapter {

        private Context con;

        LayoutInflater inflater = null;

        public Imageshower(Context c) {
            con = c;
        }

        public int getCount() {

            // Backs the offline grid with the decoded bitmaps list.
            return bitmaps.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);

            }
            Holder holder = new Holder();
            holder.shapeLayout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            // A null entry, from bytes that failed to decode, shows an empty cell.
            holder.imageView.setImageBitmap(bitmaps.get(position)); //set image bitmap to image view.
            System.out.println("Image set to pos : " + position);
            return convertView;
        }

        public class Holder {

            RelativeLayout shapeLayout;
            ImageView imageView;
        }

    }

    //the downloadimage async task creates progress dialog and downloads images one by one
    //and saves each image's bytes to the database
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(StickerdownloadActivity.this);
            progressDialog.setTitle("Stickers Images");
            progressDialog.setMessage("Downloading, Please Wait!");
            progressDialog.setIndeterminate(false);
            // The maximum is the number of URLs, so publishing i + 1 reaches it after the last
            // image.
            progressDialog.setMax(imageUrls.size());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cancelling makes the task end in onCancelled instead of onPostExecute, so the
            // button, the preferences and the category row stay unchanged.
            if (imageUrls.isEmpty()) {  //no list (offline or no server): nothing to download
                cancel(false);
            }
            for (int i = 0; i < imageUrls.size(); i++) {

                URL imageUrl = null;
                try {
                    imageUrl = new URL(imageUrls.get(i));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Downloads synchronously on the worker thread; one failed image cancels the whole
                // run, leaving earlier images stored but the category not marked as downloaded.
                byte[] fileBytes = downloadUrl(imageUrl);
                if (fileBytes == null) {  //a failed download leaves the category to download again
                    cancel(false);
                    return null;
                }
                System.out.println("############## db saving image of " + imageUrls.get(i));
                System.out.println("############## db catname i " + categoryName + i);

                // Keys are the category name plus the index, e.g. category "cat" gives "cat0",
                // "cat1" and so on; ImagesConvertArrayToBitmap reads back the same keys.
                saveImageToDb(fileBytes, categoryName + i, categoryName);
                publishProgress(i + 1);
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread with the number of images stored so far.
            progressDialog.setProgress(progress[0]);

            super.onProgressUpdate(progress);
        }

        @Override
        protected void onCancelled(Void result) {
            System.out.println("########################## Async Task Canceled");
            progressDialog.dismiss();
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Void vd) {
            super.onPostExecute(vd);
            // Reached only after every image was saved: switch to "Use", store the count and
            // marker, record the category via insertString and broadcast "DownloadCompleted"
            // locally with "adLoaded" set to true.
            downloadButton.setText("Use");
            ShredPreferenceFirstTime(imageUrls.size());
            progressDialog.dismiss();
            dbHelper.open();
            dbHelper.insertString(categoryName);
            dbHelper.close();
            Intent intent = new Intent("DownloadCompleted");
            intent.putExtra("adLoaded", true);
            LocalBroadcastManager.getInstance(StickerdownloadActivity.this).sendBroadcast(intent);
        }

    }


    //this async is used to convert img's frm db into byte array and to bitmap
    //after run it sets the local image adapter on the grid
    //it retrieves the current category's images from db
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground; the size of this list sets how many
            // images are read.
            catNames = dbHelper.getcatnames(categoryName);
            System.out.println("$$$$$$$$$$$$$$ Asyn " + catNames.size());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            // Clearing first keeps a repeated run from appending a second copy of every image.
            bitmaps.clear();
            for (int i = 0; i < catNames.size(); i++) {
                // Reads category plus index for each index from 0 up to the catNames size minus
                // one, the naming DownloadImage used when saving.
                byte[] fileBytes = dbHelper.retreiveImageFromDB1(categoryName + i);
                Bitmap bitmap = convertToBitmap(fileBytes);
                bitmaps.add(bitmap);
                System.out.println("Image coverted befor display : " + categoryName + i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Set on the main thread only after every stored image has been decoded.
            gridView.setAdapter(offlineAdapter);

            super.onPostExecute(result);
        }
    }


}
