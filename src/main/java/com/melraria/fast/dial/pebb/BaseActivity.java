package com.melraria.fast.dial.pebb;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Base of the app's screens: ads, the light font and texts from the language file in the assets.
 */
public class BaseActivity extends Activity {

	protected StartAppAd startAppAd = null;

	protected void initStartApp() {

		startAppAd = new StartAppAd(this);
	}

	protected void initAdmob() {

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	protected void setFont(TextView textView) {

		CF.setFont(getAssets(), textView, SysConstraint.FONT_ROBOTO_LIGHT);
	}

	/**
	 * Reads the key from the language file stored under KEY_LANG, the English one when none is
	 * stored.
	 */
	protected String getLanguageValue(String key) {

		String language = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
		Properties properties = new Properties();

		try {
			InputStreamReader reader = new InputStreamReader(getAssets().open(language), "UTF-8");
			properties.load(reader);
			reader.close();
		} catch (Exception ex) {
		}

		return properties.getProperty(key, "");
	}
}
