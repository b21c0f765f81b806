/**
 * Stand-in for Imaging's IMGImageInfo: one image picked in the gallery, as a Uri. Serializable so
 * the list can be returned in the result intent.
 */
package me.kareluo.imaging.gallery.model;

import android.net.Uri;

import java.io.Serializable;

public class IMGImageInfo implements Serializable {

    private final String mUri;

    public IMGImageInfo(Uri uri) {
        mUri = uri.toString();
    }

    public Uri getUri() {
        return Uri.parse(mUri);
    }
}
