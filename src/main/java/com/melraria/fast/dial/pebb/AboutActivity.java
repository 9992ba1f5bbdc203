package com.melraria.fast.dial.pebb;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The about screen: a title and a short text from the language file.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getLanguageValue("about_title"));
		// The title alone uses bold Aleo; the content gets the light font through setFont. A key
		// missing from the language file shows as empty text.
		CF.setFont(getAssets(), txtTitle, SysConstraint.FONT_ALEO_BOLD);

		TextView txtContent = (TextView) findViewById(R.id.txtContent);
		txtContent.setText(getLanguageValue("about_content"));
		setFont(txtContent);
	}
}
