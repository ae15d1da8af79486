/*
 * Holds the GameActivity shared by helper subclasses. Call init before using them.
 */
package com.sy4399.spl;

import com.cyreria.sy4399.GameActivity;

public class Util {

	protected static GameActivity context;
	
	public static void init(GameActivity ctx) {
		context = ctx;
	}

}
