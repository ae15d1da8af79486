/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 */
package com.ssjjsy.net;

import android.os.Bundle;

public interface SsjjsyDialogListener {
	void onComplete(Bundle values);

	void onSsjjsyException(SsjjsyException e);

	void onCancel();

	void onError(DialogError e);
}
