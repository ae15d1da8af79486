/*
 * Loads the native library "game" when the class loads and stores the instance statically.
 */
package com.cyreria.sy4399;

import android.app.Application;

public class GameApplication extends Application{
	public static GameApplication context;

	static {
        System.loadLibrary("game");
    }

	public GameApplication() {
		context = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
