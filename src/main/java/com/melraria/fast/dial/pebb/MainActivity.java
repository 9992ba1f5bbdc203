/*
 * Runs the main screen of a speed-dial app: it keeps up to five name and number pairs, shows them
 * in a drag-sortable list, lets the user add entries from the contact picker, reorder them or
 * delete them, and starts or stops PebbleSmartDialerService. The entries live in slots 0 to 4,
 * read and written through CF under keys built from SysConstraint.KEY_PREFIX_PHONE_NAME or
 * KEY_PREFIX_PHONE_NO plus the slot index. Every edit writes the slots first and then calls
 * refreshDataDragSortListView, which rebuilds the adapter from storage. Adding runs from the plus
 * row to the contact picker, then onActivityResult, then createDialogContact, and ends in the
 * first slot with a blank name. The screen also copies a bundled watch app file to external
 * storage and hands it to a viewer, and passes lifecycle calls and back presses to the StartApp ad
 * object.
 */
package com.melraria.fast.dial.pebb;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DragScrollProfile;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the four header rows and as the list's long-click and
 * item-click listener. The drop, remove and scroll-speed callbacks are the anonymous fields at the
 * end of the class.
 */
public class MainActivity extends BaseActivity implements OnClickListener, OnItemLongClickListener, OnItemClickListener {

	private RelativeLayout rlAbout = null;
	private RelativeLayout rlOnOff = null;
	private RelativeLayout rlPlus = null;
	private RelativeLayout rlInstallWatchApp = null;

	private TextView txtOnOff = null;
	private TextView txtTitle = null;
	private TextView txtHeaderEnableDisable = null;
	private TextView txtPhoneList = null;
	private TextView txtHeaderInstallWatchApp = null;
	private TextView txtInstallWatchApp = null;

	/**
	 * listViewAdapter is replaced, not updated, on each refreshDataDragSortListView run, so the
	 * drop and remove callbacks read the adapter from the latest rebuild.
	 */
	private DragSortListView dragSortListView = null;
	private ListViewAdapter listViewAdapter = null;

	/**
	 * Request code for the contact picker. onActivityResult handles only this code, and any other
	 * code, such as the 1 used by installWatchApp, falls to the empty default branch.
	 */
	private static final int CONTACT_PICKER_RESULT = 1111; 
	/**
	 * Used both as the asset name to read and as the file name written to the external storage
	 * root.
	 */
	private static final String WATCHAPP_FILENAME = "fast_dialer.pbw";

	private ScrollView scrollView1 = null;

	/**
	 * Looks up each view this screen keeps in a field and wires the listeners. It must run before
	 * initData, initFont and refreshLanguage, because they dereference these fields.
	 */
	private void initLayout() {

		rlOnOff = (RelativeLayout) findViewById(R.id.rlOnOff);
		rlOnOff.setOnClickListener(this);

		rlPlus = (RelativeLayout) findViewById(R.id.rlPlus);
		rlPlus.setOnClickListener(this);

		rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
		rlAbout.setOnClickListener(this);

		rlInstallWatchApp = (RelativeLayout) findViewById(R.id.rlInstallWatchApp);
		rlInstallWatchApp.setOnClickListener(this);

		txtOnOff = (TextView) findViewById(R.id.txtOnOff);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtHeaderEnableDisable = (TextView) findViewById(R.id.txtHeaderEnableDisable);
		txtPhoneList = (TextView) findViewById(R.id.txtPhoneList);

		dragSortListView = (DragSortListView) findViewById(R.id.dragSortListView);
		// A drop rewrites the stored slot order, a remove asks whether to delete, the scroll
		// profile sets the auto-scroll speed while dragging, and a long click opens the delete
		// dialog.
		dragSortListView.setDropListener(onDrop);
		dragSortListView.setRemoveListener(onRemove);
		dragSortListView.setDragScrollProfile(dragScrollProfile);
		dragSortListView.setOnItemLongClickListener(this);

		txtHeaderInstallWatchApp = (TextView) findViewById(R.id.txtHeaderInstallWatchApp);
		txtInstallWatchApp = (TextView) findViewById(R.id.txtInstallWatchApp);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
	}

	/**
	 * Shows the add-contact popup filled with the picked name and number. Both fields stay
	 * editable, so the user can correct what the contacts provider returned before submitting.
	 * Submitting validates the input, strips the number down and stores it in a free slot.
	 */
	private void createDialogContact(String title, String contactName, String contactPhoneNo, String button) {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.popup_contact);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(title);

		final EditText txtPhoneName = (EditText) dialog.findViewById(R.id.txtPhoneName);
		txtPhoneName.setText(contactName);
		setFont(txtPhoneName);

		final EditText txtPhoneNo = (EditText) dialog.findViewById(R.id.txtPhoneNo);
		txtPhoneNo.setText(contactPhoneNo);
		setFont(txtPhoneNo);

		LinearLayout llRoot = (LinearLayout) dialog.findViewById(R.id.llRoot);
		// Taps on any of the three background containers only hide the keyboard for both fields.
		llRoot.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtPhoneName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(txtPhoneNo.getWindowToken(), 0);
			}
		});

		RelativeLayout relativeLayout1 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtPhoneName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(txtPhoneNo.getWindowToken(), 0);
			}
		});

		LinearLayout linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
		linearLayout1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtPhoneName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(txtPhoneNo.getWindowToken(), 0);
			}
		});

		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");
		xButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		btnSubmit.setText(button);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The name is only trimmed, while the number keeps digits alone. For example, "+44
				// 20-1234" is stored as "44201234", and a number made only of symbols counts as
				// empty.
				String phoneName = txtPhoneName.getText().toString().trim();
				// Removing all symbols +- and etc
				String phoneNo = txtPhoneNo.getText().toString().replaceAll("[^0-9]", "");

				// The name is checked before the number, so only one alert shows at a time. The
				// keyboard is hidden first so that it does not cover the alert.
				if (phoneName.length() == 0) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtPhoneName.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtPhoneNo.getWindowToken(), 0);

					CF.alert(MainActivity.this, getLanguageValue("alert"), getLanguageValue("must_enter_phone_name"), getLanguageValue("ok"));
				} else if (phoneNo.length() == 0) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtPhoneName.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtPhoneNo.getWindowToken(), 0);

					CF.alert(MainActivity.this, getLanguageValue("alert"), getLanguageValue("must_enter_phone_no"), getLanguageValue("ok"));
				} else {

					// A slot is free when its trimmed name is blank, and the loop fills the lowest
					// such slot and stops. If all five names are set, nothing is written, but the
					// dialog still closes and the list is rebuilt.
					for (int j = 0; j < 5; j++) {

						String tempDataPhoneName = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(j), "").trim();

						if (tempDataPhoneName.length() == 0) {
							CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(j), phoneName);
							CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(j), phoneNo);

							break;
						}
					}

					dialog.dismiss();
					refreshDataDragSortListView();
				}
			}
		});

		TextView lblPhoneName = (TextView) dialog.findViewById(R.id.lblPhoneName);
		lblPhoneName.setText(getLanguageValue("phone_name"));
		TextView lblPhoneNo = (TextView) dialog.findViewById(R.id.lblPhoneNo);
		lblPhoneNo.setText(getLanguageValue("phone_no"));

		setFont(lblPhoneName);
		setFont(lblPhoneNo);
		setFont(txtTitle);
		setFont(btnSubmit);

		dialog.show();
	}

	/**
	 * Applies the screen font to the six main-screen labels. It relies on initLayout having set
	 * these fields.
	 */
	private void initFont() {

		setFont(txtTitle);
		setFont(txtOnOff);
		setFont(txtHeaderEnableDisable);
		setFont(txtPhoneList);
		setFont(txtHeaderInstallWatchApp);
		setFont(txtInstallWatchApp);
	}

	/**
	 * Every label comes from a getLanguageValue key, so calling this again relabels the screen in
	 * the current language.
	 */
	private void refreshLanguage() {

		// Change the language of the screen
		txtTitle.setText(getLanguageValue("application_name"));
		txtHeaderEnableDisable.setText(getLanguageValue("enable_disable"));
		txtPhoneList.setText(getLanguageValue("phone_list"));
		txtHeaderInstallWatchApp.setText(getLanguageValue("install_watch_app"));
		txtInstallWatchApp.setText(getLanguageValue("install_watch_app_desc"));
	}

	/**
	 * Scans slots 0 to 4 in order, skips slots with a blank name, and gives a new adapter two
	 * parallel lists: display text in the form "name - (number)" and the bare number. With names
	 * only in slots 1 and 3, the list has two rows, with slot 1 first. Empty slots leave no gaps
	 * in the list.
	 */
	private void refreshDataDragSortListView() {

		List<String> lstPhoneName = new ArrayList<String>();
		List<String> lstPhoneNo = new ArrayList<String>();

		for (int i = 0; i < 5; i++) {

			String tempDataPhoneName = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(i), "").trim();

			if (tempDataPhoneName.length() > 0) {

				String tempDataPhoneNo = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(i), "").trim();

				lstPhoneName.add(tempDataPhoneName + " - (" + tempDataPhoneNo + ")");
				lstPhoneNo.add(tempDataPhoneNo);
			}
		}

		listViewAdapter = new ListViewAdapter(lstPhoneName, lstPhoneNo, this);
		dragSortListView.setAdapter(listViewAdapter);
	}

	/**
	 * Sets the on/off label from whether the service is actually running, not from a stored flag,
	 * then fills the list.
	 */
	private void initData() {

		if (isPebbleServiceRunning()) {

			txtOnOff.setText(getLanguageValue("enabled"));
			txtOnOff.setTextColor(this.getResources().getColor(R.color.btn_blue_text_color));
		} else {

			txtOnOff.setText(getLanguageValue("disabled"));
			txtOnOff.setTextColor(this.getResources().getColor(R.color.btn_red_text_color));
		}

		refreshDataDragSortListView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SETUP START APP
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		// START OF SET MAIN SCREEN ACTIVITY CONTENT VIEW
		setContentView(R.layout.activity_main);

		// REQUEST FOR SHOWING AN SLIDER
		StartAppAd.showSlider(this);

		// Splash failures are swallowed so that the rest of onCreate still builds the screen.
		try {

			// SHOW THE SPLASH WITH THE TEMPLATE JUST SELECTED
			StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY)
					.setAppName("Fast Dialer for Pebble\n\nPlease Wait")
					.setLogo(R.drawable.ic_launcher)
					.setOrientation(SplashConfig.Orientation.PORTRAIT)
			);
		} catch (Exception ex) {
		}
		// END OF SHOW THE SPLASH WITH THE TEMPLATE JUST SELECTED

		initLayout();
		// The order matters: these calls read the view fields set by initLayout, and
		// checkFirstTimeInstall may open its dialog over the finished screen.
		initData();
		initFont();
		refreshLanguage();
		checkFirstTimeInstall();
		initAdmob();
		initStartApp();

		// SET THE SCROLL VIEW TO START ON TOP
		scrollView1.scrollTo(0, scrollView1.getTop());

	}

	// START OF StartApp - Handle Back Button
	@Override
	public void onBackPressed() {

		// The ad object gets the back press before the default handling, which finishes the
		// activity.
		startAppAd.onBackPressed();

		super.onBackPressed();
	}

	// END OF StartApp - Handle Back Button

	// START OF StartApp - Calling onPause and onResume
	@Override
	public void onPause() {
		// Pause and resume are passed on to the ad object after the framework's own handling.
		super.onPause();

		startAppAd.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		startAppAd.onResume();
	}

	// END OF StartApp - Calling onPause and onResume

	private boolean isPebbleServiceRunning() {

		// Asks the system for every running service, with Integer.MAX_VALUE as the limit, and
		// matches by fully qualified class name. Both the label in initData and the on/off toggle
		// rely on this check instead of remembering their own state.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

			if (PebbleSmartDialerService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}

		return false;
	}

	public void doLaunchContactPicker() {

		// ACTION_PICK on the contacts URI returns the chosen contact's URI to onActivityResult
		// under CONTACT_PICKER_RESULT.
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
	}

	/**
	 * Hides the soft keyboard on any touch outside the focused EditText, while touches inside it
	 * pass straight through. Either way, the event is still dispatched normally.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		View v = getCurrentFocus();

		if (v instanceof EditText) {

			if (isTouchInsideView(ev, v)) {
				return super.dispatchTouchEvent(ev); // Touched inside EditText
			}
		}

		// getCurrentFocus returns null when nothing has focus. The resulting exception is
		// swallowed, and the touch is still dispatched below.
		try {
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen box using strict bounds. For a
	 * view at (100, 200) sized 300 by 50, a touch at (150, 220) is inside, while a touch at
	 * exactly x = 100 or x = 400 is not.
	 */
	private boolean isTouchInsideView(MotionEvent ev, View v) {

		int[] location = new int[2];
		v.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		if (ev.getRawX() > x && ev.getRawY() > y && ev.getRawX() < x + v.getWidth() && ev.getRawY() < y + v.getHeight()) {

			return true; // Touched inside EditText bound
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled picks and any other non-OK result are only logged, and nothing is stored.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case CONTACT_PICKER_RESULT:

				// The same contact URI is queried twice: once for the display name and once, by
				// contact ID, for a mobile number.
				String contactName = readContactName(data.getData());
				String contactNumber = readContactNumber(data.getData());

				Log.d("SAC", "Contact Name: " + contactName);
				Log.d("SAC", "Contact Number: " + contactNumber);

				createDialogContact(getLanguageValue("contact_information"), contactName, contactNumber, getLanguageValue("ok"));

				break;

			default:
				break;
			}
		} else {
			Log.w("SAC", "Warning: activity result not ok");
		}

	}

	/**
	 * Returns the picked contact's display name. It returns an empty string when the cursor has no
	 * row or when any step throws, including a null cursor.
	 */
	private String readContactName(Uri uriContact) {
		String contactName = "";

		try {
			// querying contact data store
			Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

			if (cursor.moveToFirst()) {

				// DISPLAY_NAME = The display name for the contact.
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}

			cursor.close();
		} catch (Exception ex) {
			contactName = "";
		}

		return contactName;
	}

	/**
	 * Runs two queries: the contact URI yields the contact ID, then the phone table is filtered by
	 * that ID and by TYPE_MOBILE, and the first row is taken. It returns null when the contact has
	 * no mobile number and an empty string when a query throws. Home or work numbers never come
	 * back from it.
	 */
	private String readContactNumber(Uri uriContact) {
		String contactNumber = null;

		// getting contacts ID
		String cId = "";

		try {
			Cursor cursorID = getContentResolver().query(uriContact, new String[] { ContactsContract.Contacts._ID }, null, null, null);

			if (cursorID.moveToFirst()) {

				cId = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
			}

			cursorID.close();

			// Using the contact ID now we will get contact phone number
			Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },

			ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

			new String[] { cId }, null);

			if (cursorPhone.moveToFirst()) {

				contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}

			cursorPhone.close();
		} catch (Exception ex) {
			contactNumber = "";
		}

		return contactNumber;
	}

	/**
	 * Shows the first-run alert while the stored KEY_FIRST_TIME value is 0. Only the X and OK
	 * buttons set it to 1, so a dialog closed some other way appears again on the next launch. OK
	 * also starts the watch app install.
	 */
	private void checkFirstTimeInstall() {

		int check = CF.readDataInt(getApplicationContext(), SysConstraint.KEY_FIRST_TIME, 0);

		if (check == 0) {

			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.windowAnimations = R.style.DialogAnimation;
			dialog.setContentView(R.layout.popup_alert);

			TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
			txtTitle.setText(getLanguageValue("alert"));

			Button xButton = (Button) dialog.findViewById(R.id.btnX);
			xButton.setText("X");
			xButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					CF.writeData(getApplicationContext(), SysConstraint.KEY_FIRST_TIME, 1);
					dialog.dismiss();
				}
			});

			Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
			btnSubmit.setText(getLanguageValue("ok"));
			btnSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					CF.writeData(getApplicationContext(), SysConstraint.KEY_FIRST_TIME, 1);

					installWatchApp();

					dialog.dismiss();
				}

			});

			TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
			txtContent.setText(getLanguageValue("first_time"));

			CF.setFont(getAssets(), txtTitle, SysConstraint.FONT_ROBOTO_LIGHT);
			CF.setFont(getAssets(), txtContent, SysConstraint.FONT_ROBOTO_LIGHT);
			CF.setFont(getAssets(), btnSubmit, SysConstraint.FONT_ROBOTO_LIGHT);

			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {

		// Chooses the action by comparing view IDs against the four header rows.
		if (v.getId() == rlOnOff.getId()) {

			// The toggle reads the live service state each time. When the service is stopped, it
			// starts it only if at least one slot has a non-blank name, and otherwise shows the
			// no-data error. When the service is running, it stops it and relabels the toggle.
			if (!isPebbleServiceRunning()) {

				// Check if there any phone list configured
				boolean hasData = false;

				for (int i = 0; i < 5; i++) {

					String tempDataPhoneName = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(i), "").trim();

					if (tempDataPhoneName.length() > 0) {

						hasData = true;
						break;
					}
				}

				if (hasData) {

					Intent pebbleService = new Intent(getApplicationContext(), PebbleSmartDialerService.class);
					getApplicationContext().startService(pebbleService);

					txtOnOff.setText(getLanguageValue("enabled"));
					txtOnOff.setTextColor(this.getResources().getColor(R.color.btn_blue_text_color));

				} else {

					CustomAlertDialog.createDialog(this, getLanguageValue("error"), getLanguageValue("error_no_data"), getLanguageValue("ok"));
				}
			} else {

				Intent pebbleService = new Intent(this, PebbleSmartDialerService.class);
				stopService(pebbleService);

				txtOnOff.setText(getLanguageValue("disabled"));
				txtOnOff.setTextColor(this.getResources().getColor(R.color.btn_red_text_color));
			}
		} else if (v.getId() == rlPlus.getId()) {

			// Free space is checked here by an empty, untrimmed phone number, while saving looks
			// for a blank name. With all five numbers set, the max-contact alert shows instead of
			// the picker.
			boolean hasBlankData = false;

			for (int i = 0; i < 5; i++) {

				String tempPhoneNo = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(i), "");

				if (tempPhoneNo.length() == 0) {

					hasBlankData = true;
					break;
				}
			}

			if (hasBlankData) {

				doLaunchContactPicker();
			} else {

				CustomAlertDialog.createDialog(this, getLanguageValue("alert"), getLanguageValue("max_contact"), getLanguageValue("ok"));
			}
		} else if (v.getId() == rlInstallWatchApp.getId()) {

			installWatchApp();
		} else if (v.getId() == rlAbout.getId()) {

			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Copies the bundled watch app from assets to a file of the same name in external storage, in
	 * 1024-byte chunks. It then opens the file with ACTION_VIEW and a generic binary type so that
	 * an installed handler can take it. Any exception, from a missing asset to a write error or no
	 * matching activity, ends in the install_failed dialog.
	 */
	private void installWatchApp() {

		try (InputStream input = getAssets().open(WATCHAPP_FILENAME)) {

			File file = new File(Environment.getExternalStorageDirectory(), WATCHAPP_FILENAME);
			file.setReadable(true, false);

			OutputStream output = new FileOutputStream(file);

			try {
				byte[] buffer = new byte[1024]; // Adjust if you want
				int bytesRead;
				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
				output.flush();
			} finally {

				// The output stream is closed in finally, while the asset stream closes through
				// try-with-resources.
				output.close();
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/octet-stream");

			// Request code 1 has no case in onActivityResult, so the result is ignored.
			startActivityForResult(intent, 1);
		} catch (Exception ex) {

			CustomAlertDialog.createDialog(this, getLanguageValue("error"), getLanguageValue("install_failed"), getLanguageValue("ok"));
		}
	}

	// THis Dialog used for ask user to Delete data
	private void createDeleteDialog(final String deletePhoneNum) {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.popup_delete);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(getLanguageValue("are_you_sure"));

		// The X and No buttons set isCancel to true, and Yes sets it to false after deleting. The
		// remove callback reads this flag.
		Button xButton = (Button) dialog.findViewById(R.id.btnX);
		xButton.setText("X");
		xButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isCancel = true;
				dialog.dismiss();
			}
		});

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setText(getLanguageValue("no"));
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isCancel = true;
				dialog.dismiss();
			}
		});

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		btnSubmit.setText(getLanguageValue("yes"));
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears both keys of the first slot whose trimmed number equals the passed
				// string. If nothing matches, no slot changes, but the list is still rebuilt.
				// Cleared slots are not compacted, so the other entries keep their slot numbers.
				for (int i = 0; i < 5; i++) {

					String tempNo = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(i), "").trim();

					if (tempNo.equals(deletePhoneNum)) {

						CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(i), "");
						CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(i), "");

						break;
					}
				}

				refreshDataDragSortListView();
				isCancel = false;
				dialog.dismiss();
			}
		});

		TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
		txtContent.setText(getLanguageValue("are_you_sure_content"));

		CF.setFont(getAssets(), btnCancel, SysConstraint.FONT_ROBOTO_LIGHT);
		CF.setFont(getAssets(), txtTitle, SysConstraint.FONT_ROBOTO_LIGHT);
		CF.setFont(getAssets(), txtContent, SysConstraint.FONT_ROBOTO_LIGHT);
		CF.setFont(getAssets(), btnSubmit, SysConstraint.FONT_ALEO_BOLD);

		dialog.show();
	}

	/**
	 * Passes the long-pressed item's string to the delete dialog, which compares it with the
	 * stored numbers. Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {

		String itemChoosed = parent.getItemAtPosition(pos).toString();
		createDeleteDialog(itemChoosed);

		return true;
	}

	/**
	 * Taps on list rows do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	/**
	 * Set by the delete dialog buttons: true after X or No, false after Yes.
	 */
	boolean isCancel = false;

	// Used by DragSortListView
	private DropListener onDrop = new DropListener() {

		// Moves the dragged item within the adapter, then rewrites storage in the new order. Each
		// adapter item is matched to the first slot whose trimmed, non-empty number equals it, and
		// that slot's name comes along with it. Adapter items that match no stored number are left
		// out of the rewrite.
		@Override
		public void drop(int from, int to) {

			final String item = listViewAdapter.getItem(from);

			listViewAdapter.notifyDataSetChanged();
			listViewAdapter.remove(item);
			listViewAdapter.insert(item, to);

			List<String> tempListPhoneNo = new ArrayList<String>();
			List<String> tempListPhoneName = new ArrayList<String>();

			for (int i = 0; i < listViewAdapter.getCount(); i++) {

				String itemPhoneNo = listViewAdapter.getItem(i).trim();

				for (int j = 0; j < 5; j++) {

					String dataPhoneNo = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(j), "").trim();

					if (dataPhoneNo.length() > 0) {

						if (dataPhoneNo.equals(itemPhoneNo)) {

							String dataPhoneName = CF.readDataString(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(j), "").trim();

							tempListPhoneNo.add(dataPhoneNo);
							tempListPhoneName.add(dataPhoneName);

							break;
						}
					}
				}
			}

			// Slots 0..size-1 get the packed, reordered entries and the slots past them are cleared.
			// With three entries in slots 0, 2 and 4, the moved entries land in 0..2 and slots 3
			// and 4 end up blank.
			for (int j = 0; j < 5; j++) {

				CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(j), j < tempListPhoneName.size() ? tempListPhoneName.get(j) : "");
				CF.writeData(getApplicationContext(), SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(j), j < tempListPhoneNo.size() ? tempListPhoneNo.get(j) : "");
			}

			refreshDataDragSortListView();
		}
	};

	// Used by DragSortListView
	private RemoveListener onRemove = new RemoveListener() {

		@Override
		public void remove(int which) {

			// Opens the delete dialog for the removed row, then removes the row from the adapter
			// unless isCancel is true. Finally it rebuilds the list from storage, which replaces
			// the adapter just edited.
			createDeleteDialog(listViewAdapter.getItem(which));

			if (!isCancel) {

				listViewAdapter.remove(listViewAdapter.getItem(which));
			}

			refreshDataDragSortListView();
		}
	};

	// Used by DragSortListView
	private DragScrollProfile dragScrollProfile = new DragScrollProfile() {
		// Sets the auto-scroll speed during a drag from the profile weight w. Above 0.8 the speed
		// is the item count divided by 0.001, so 4 items give 4000. Otherwise it grows linearly as
		// 10 times w, so w = 0.5 gives 5.
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return listViewAdapter.getCount() / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

}
