/*
 * Declares an empty utility class with no members.
 */
package com.tormelor.screenrecorder.utils;

public class PopupUtils {
}
