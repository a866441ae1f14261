/*
 * Parses the "imageUri" extra into a Uri, decodes it through the content resolver into
 * share_image, and on the share button sends that same Uri as EXTRA_STREAM of an ACTION_SEND
 * intent wrapped in a chooser.
 */
package com.dalladex.boysphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

// Shows the saved picture and shares it through the system chooser.
public class ShareImage extends AppCompatActivity {

    Uri imageUri;
    ImageView shareImageView;
    Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image);

        shareImageView = findViewById(R.id.share_image);
        shareButton = findViewById(R.id.share_button);

        // openInputStream accepts both file: and content: Uris, so either form of the extra can be
        // shown.
        imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            // A failed open or read is printed and leaves the view empty; the share button still
            // sends the Uri.
            shareImageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(send, "Share Image"));
            }
        });
    }
}
