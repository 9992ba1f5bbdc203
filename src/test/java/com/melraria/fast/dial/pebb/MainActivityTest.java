/*
 * Checks MainActivity under Robolectric: start-up texts and the one-time prompt, adding a contact
 * from the picker, deleting, reordering by drag, turning the dialer service on and off, installing
 * the watch app and opening the about screen. Contacts live in five slots, 0 to 4, as paired
 * preference keys that save writes and slot reads back. Dialog texts come from ShadowDialog's
 * latest dialog, so each such check depends on which dialog opened last. Robolectric gives each
 * test fresh preferences, so no test sees another's slots.
 */
package com.melraria.fast.dial.pebb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The application the activity runs in, so values written through CF here are the ones the
	 * activity reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The host's Contacts provider: one contact, id 7, with a mobile number. */
	public static class Contacts extends ContentProvider {

		/**
		 * A phone query yields the number only when the first selection argument is "7" and an
		 * empty cursor otherwise; any other URI gets the one contact row, whatever id it names.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {

			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				if ("7".equals(args[0])) {
					phones.addRow(new Object[] { "+1 (555) 123-4567" });
				}
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			contact.addRow(new Object[] { "7", "Ann" });
			return contact;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Storing 1 marks the first-time prompt as handled, so the launch opens no dialog and the
	 * latest dialog is the one the test's own action opens.
	 */
	private MainActivity start() {

		CF.writeData(app, SysConstraint.KEY_FIRST_TIME, 1);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void save(int slot, String name, String no) {

		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NAME + slot, name);
		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NO + slot, no);
	}

	/**
	 * Returns "name|number"; an empty slot gives "|" since both reads default to an empty string.
	 */
	private String slot(int slot) {

		return CF.readDataString(app, SysConstraint.KEY_PREFIX_PHONE_NAME + slot, "") + "|" + CF.readDataString(app, SysConstraint.KEY_PREFIX_PHONE_NO + slot, "");
	}

	private static String text(Activity activity, int id) {

		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {

		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void dialogClick(int id) {

		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Reads the adapter handed to the list rather than its wrapper and builds each row through
	 * getView, so each string is the row text ListViewAdapter shows.
	 */
	private static String[] rows(MainActivity activity) {

		DragSortListView list = (DragSortListView) activity.findViewById(R.id.dragSortListView);
		ListAdapter adapter = list.getInputAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((TextView) adapter.getView(i, null, list)).getText().toString();
		}
		return rows;
	}

	/**
	 * Makes the activity manager report this service as running, the state the Enabled label
	 * follows.
	 */
	private static void serviceRunning() {

		RunningServiceInfo info = new RunningServiceInfo();
		info.service = new ComponentName(RuntimeEnvironment.getApplication(), PebbleSmartDialerService.class);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(info));
	}

	@Test
	public void startShowsTextsAndFirstTimePromptOnce() {

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Fast Dialer", text(activity, R.id.txtTitle));
		assertEquals("Disabled", text(activity, R.id.txtOnOff));
		assertEquals("Install watch app", text(activity, R.id.txtHeaderInstallWatchApp));
		assertEquals("Welcome! Press OK to install the watch app on your watch.", dialogText(R.id.txtContent));

		// Closing with X counts as handled too: the flag is stored as 1 and the prompt is gone.
		dialogClick(R.id.btnX);
		assertEquals(1, CF.readDataInt(app, SysConstraint.KEY_FIRST_TIME, 0));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertFalse(prompt.isShowing());

		serviceRunning();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same Dialog object means the second launch opened no prompt.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		assertEquals("Enabled", text(activity, R.id.txtOnOff));
	}

	@Test
	public void firstTimePromptOkInstallsWatchApp() {

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// OK stores the flag as well and starts an ACTION_VIEW intent, as the install row does.
		dialogClick(R.id.btnSubmit);

		assertEquals(1, CF.readDataInt(app, SysConstraint.KEY_FIRST_TIME, 0));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void addContactFromPicker() {

		// Registers Contacts under the contacts authority so the activity's queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Slot 0 is taken, so the picked contact goes to slot 1, the first free one.
		save(0, "Bob", "222");
		MainActivity activity = start();

		activity.findViewById(R.id.rlPlus).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

		// Returns the contact URI with id 7, the one the provider has a number for.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("Ann", dialogText(R.id.txtPhoneName));
		assertEquals("+1 (555) 123-4567", dialogText(R.id.txtPhoneNo));
		dialogClick(R.id.btnSubmit);

		// The dialog shows the number as given, but only its digits are stored: "+1 (555)
		// 123-4567" becomes "15551234567".
		assertEquals("Ann|15551234567", slot(1));
		assertArrayEquals(new String[] { "Bob - (222)", "Ann - (15551234567)" }, rows(activity));
	}

	@Test
	public void addContactRejectsBlankFieldsAndSixthContact() {

		MainActivity activity = start();
		activity.findViewById(R.id.rlPlus).performClick();
		// A URI that no provider serves still opens the contact dialog, with both fields empty.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
		// Kept, since each error alert becomes the latest dialog in its place.
		Dialog contact = ShadowDialog.getLatestDialog();

		contact.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please enter a name.", dialogText(R.id.txtContent));

		((EditText) contact.findViewById(R.id.txtPhoneName)).setText("Ann");
		contact.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please enter a phone number.", dialogText(R.id.txtContent));
		// Neither rejected submit saved anything.
		assertEquals("|", slot(0));

		for (int i = 0; i < 5; i++) {
			save(i, "N" + i, "1" + i);
		}
		// With all five slots filled, the plus row only warns and starts no picker.
		activity.findViewById(R.id.rlPlus).performClick();
		assertEquals("You can save at most five contacts.", dialogText(R.id.txtContent));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void longPressDeletesOnYesOnly() {

		save(0, "Ann", "111");
		save(1, "Bob", "222");
		MainActivity activity = start();
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.dragSortListView);

		// Long press on row 1 with no view; Cancel and X both keep the contact, only submit
		// deletes it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals("Delete this contact?", dialogText(R.id.txtContent));
		dialogClick(R.id.btnCancel);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		dialogClick(R.id.btnX);
		assertEquals("Bob|222", slot(1));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		dialogClick(R.id.btnSubmit);
		assertEquals("|", slot(1));
		assertArrayEquals(new String[] { "Ann - (111)" }, rows(activity));
	}

	@Test
	public void dropStoresNewOrderAndClearsGaps() {

		// Three contacts in slots 0, 2 and 4 show as rows 0 to 2.
		save(0, "Ann", "111");
		save(2, "Bob", "222");
		save(4, "Cid", "333");
		MainActivity activity = start();

		((DragSortListView) activity.findViewById(R.id.dragSortListView)).moveItem(0, 2);

		// Moving row 0 to 2 gives the row order 222, 333, 111; the rows are written back to slots
		// 0 to 2 in that order and slots 3 and 4 are cleared, though slot 4 held a contact before.
		assertEquals("Bob|222", slot(0));
		assertEquals("Cid|333", slot(1));
		assertEquals("Ann|111", slot(2));
		assertEquals("|", slot(3));
		assertEquals("|", slot(4));
		assertArrayEquals(new String[] { "Bob - (222)", "Cid - (333)", "Ann - (111)" }, rows(activity));
	}

	@Test
	public void dialerTurnsOnAndOff() {

		MainActivity activity = start();
		activity.findViewById(R.id.rlOnOff).performClick();
		// No contact is saved yet, so the tap only warns and starts no service.
		assertEquals("Add at least one contact first.", dialogText(R.id.txtContent));
		assertNull(shadowOf(app).getNextStartedService());

		// Saved after the activity started: the tap reads the slots at that moment, not at launch.
		save(0, "Ann", "111");
		activity.findViewById(R.id.rlOnOff).performClick();
		assertEquals(PebbleSmartDialerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Enabled", text(activity, R.id.txtOnOff));

		serviceRunning();
		// With the service reported running, the same tap stops it instead.
		activity.findViewById(R.id.rlOnOff).performClick();
		assertEquals(PebbleSmartDialerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Disabled", text(activity, R.id.txtOnOff));
	}

	@Test
	public void installWatchAppCopiesAndOpensIt() throws Exception {

		MainActivity activity = start();
		// The asset is copied byte for byte to external storage and opened with ACTION_VIEW as an
		// octet-stream file.
		activity.findViewById(R.id.rlInstallWatchApp).performClick();

		File file = new File(Environment.getExternalStorageDirectory(), "fast_dialer.pbw");
		InputStream asset = app.getAssets().open("fast_dialer.pbw");
		assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/octet-stream", view.getType());

		// Now startActivity throws when no activity resolves the intent, and the activity answers
		// with an error alert.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.rlInstallWatchApp).performClick();
		assertEquals("The watch app could not be installed.", dialogText(R.id.txtContent));
	}

	@Test
	public void aboutRowOpensAboutScreen() {

		MainActivity activity = start();
		activity.findViewById(R.id.rlAbout).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		// Built with the intent the row started; no language is stored, so the text comes from the
		// English language file.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Keeps up to five contacts that your paired watch can call through the watch dialer.", text(screen, R.id.txtContent));
	}
}
