package com.dalladex.boysphotoeditor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The start: opens the sticker-pack screen with the pack list address and category from the settings.
public class LauncherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, StickerdownloadActivity.class);
        intent.putExtra("urlstring", getString(R.string.sticker_list_url));
        intent.putExtra("cat_name", getString(R.string.sticker_category));
        startActivity(intent);
        finish();
    }
}
