/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 */
package com.ssjjsy.net;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
