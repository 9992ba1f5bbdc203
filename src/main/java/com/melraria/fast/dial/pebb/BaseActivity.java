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

	/**
	 * The language file, read once on the first text asked for.
	 */
	private Properties language = null;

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

		// The file is read only once. If opening or parsing fails, language stays empty, so every
		// key gives "" and no second read is tried.
		if (language == null) {

			language = new Properties();

			try {
				// KEY_LANG holds an asset file name; LANG_ENGLISH is that name when nothing is
				// stored.
				String fileName = CF.readDataString(getApplicationContext(), SysConstraint.KEY_LANG, SysConstraint.LANG_ENGLISH);
				InputStreamReader reader = new InputStreamReader(getAssets().open(fileName), "UTF-8");
				language.load(reader);
				reader.close();
			} catch (Exception ex) {
			}
		}

		return language.getProperty(key, "");
	}
}
