/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 */
package com.ssjjsy.net;

public interface SsjjsyVersionUpdateListener {
	void onNotNewVersion();

	void onCheckVersionFailure();

	void onSsjjsyException(SsjjsyException e);

	void onCancelNormalUpdate();

	void onNormalUpdateLoading();

	void onNetWorkError();

	void onNotSDCard();

	void onForceUpdateLoading();

	void onCancelForceUpdate();
}
