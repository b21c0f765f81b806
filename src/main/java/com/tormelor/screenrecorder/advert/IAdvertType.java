/*
 * Reports the AdConstant network code that a banner or feed ad implementation belongs to.
 */
package com.tormelor.screenrecorder.advert;

public interface IAdvertType {

    int getAdvertType();
}
