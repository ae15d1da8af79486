/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 */
package com.ssjjsy.sdk;

public interface SdkListener {
	boolean onScreenShot(String imagePath, int width, int height, int screenWidth, int screenHeight);
}
