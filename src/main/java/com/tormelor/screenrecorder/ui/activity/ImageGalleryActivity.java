/*
 * Thin subclass of the library's IMGGalleryActivity picker that adds no behaviour of its own;
 * newIntent builds an explicit intent to it with the IMGChooseMode in the CHOOSE_MODE extra.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.kareluo.imaging.IMGGalleryActivity;
import me.kareluo.imaging.gallery.model.IMGChooseMode;

public class ImageGalleryActivity extends IMGGalleryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Intent newIntent(Context context, IMGChooseMode mode) {
        return new Intent(context, ImageGalleryActivity.class)
                .putExtra("CHOOSE_MODE", mode);
    }
}
