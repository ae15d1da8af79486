/*
 * Starts the game screen: keeps the display on, hands the activity to Util and to the Ssjjsy SDK
 * with the client credentials, and logs the open before Cocos2dxActivity builds the game. The
 * static context field exposes the running activity to other code.
 */
package com.cyreria.sy4399;

import android.os.Bundle;
import android.view.WindowManager;

import com.ssjjsy.net.Ssjjsy;
import com.sy4399.spl.Util;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	public static final String CLIENT_ID = "YOUR_CLIENT_ID"; //cp_account
	public static final String CLIENT_KEY = "YOUR_CLIENT_KEY"; //cp_secret
	public static final String SERVER_KEY = "YOUR_SERVER_KEY"; //token_key
	public static GameActivity context;

    protected void onCreate(Bundle savedInstanceState) {
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	context = this;
    	// Runs before super.onCreate, so Util and the SDK receive the activity before the Cocos2dx
    	// setup in the superclass begins.
    	Util.init(this);

		Ssjjsy.init(this, CLIENT_ID, CLIENT_KEY);
		Ssjjsy.getInstance().activityOpenLog(this);
		super.onCreate(savedInstanceState);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
