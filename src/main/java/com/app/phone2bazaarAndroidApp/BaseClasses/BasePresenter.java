/*
 * Base for presenters. It registers itself as the JSONFunctions response listener and keeps one
 * progress dialog and one preferences helper per instance, all built from the context passed in.
 */
package com.app.phone2bazaarAndroidApp.BaseClasses;

import android.content.Context;

import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

import dmax.dialog.SpotsDialog;

public abstract class BasePresenter implements JSONFunctions.OnJSONResponseListener {

	private JSONFunctions jfns;

	private SpotsDialog pDialog;

	private SettingSharedPreferences ssp;

	public BasePresenter(Context context) {
		this.jfns = new JSONFunctions(this);
		pDialog = new SpotsDialog(context, R.style.CustomPD);
		ssp = new SettingSharedPreferences(context);
	}

	public JSONFunctions getJfns() {
		return jfns;
	}
	public SpotsDialog getpDialog() {
		// Each access makes the dialog non-cancelable, so the user cannot dismiss it while a
		// request is running.
		pDialog.setCancelable(false);
		return pDialog;
	}

	public SettingSharedPreferences getSsp() {
		return ssp;
	}

}
