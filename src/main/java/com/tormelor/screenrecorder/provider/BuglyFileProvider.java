/*
 * Empty FileProvider subclass; all behaviour is inherited from the support library.
 */
package com.tormelor.screenrecorder.provider;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
