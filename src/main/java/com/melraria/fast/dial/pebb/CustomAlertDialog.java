/*
 * Builds and shows a new alert dialog on each call. The caller gets nothing back, so it cannot
 * close the dialog itself; closing is left to the dialog's own buttons.
 */
package com.melraria.fast.dial.pebb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * The app's alert: a title, a message and one button on the popup_alert layout. X and the button
 * both close it.
 */
public class CustomAlertDialog {

	public static void createDialog(Context context, String title, String message, String button) {

		// The translucent, title-less theme leaves all framing and the title to the popup_alert
		// layout.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.popup_alert);

		// One shared listener, so X and the submit button do the same thing: dismiss.
		OnClickListener close = new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		};

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(title);

		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");
		xButton.setOnClickListener(close);

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		btnSubmit.setText(button);
		btnSubmit.setOnClickListener(close);

		TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		txtContent.setText(message);

		// The X button keeps the layout's font; only the title, message and submit button get the
		// light font.
		CF.setFont(context.getAssets(), txtTitle, SysConstraint.FONT_ROBOTO_LIGHT);
		CF.setFont(context.getAssets(), txtContent, SysConstraint.FONT_ROBOTO_LIGHT);
		CF.setFont(context.getAssets(), btnSubmit, SysConstraint.FONT_ROBOTO_LIGHT);

		dialog.show();
	}
}
