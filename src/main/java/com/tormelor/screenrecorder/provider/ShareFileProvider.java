/*
 * Plain FileProvider subclass with no added code; behaviour is inherited unchanged.
 */
package com.tormelor.screenrecorder.provider;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
