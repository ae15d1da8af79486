/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 */
package com.ssjjsy.net;

public interface SsjjsyPluginListener {
	void onSuccess();
}
