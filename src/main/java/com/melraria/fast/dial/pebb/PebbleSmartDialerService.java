package com.melraria.fast.dial.pebb;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.getpebble.android.kit.PebbleKit;
import com.getpebble.android.kit.PebbleKit.PebbleDataReceiver;
import com.getpebble.android.kit.util.PebbleDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * While it runs, answers the watch app: a list request gets the saved names in the order that the
 * main list shows them, and a pick of entry N calls that entry's number.
 */
public class PebbleSmartDialerService extends Service {

	/**
	 * From the watch: KEY_LIST asks for the names, KEY_DIAL holds the picked entry. To the watch:
	 * the name of entry i under KEY_NAME + i.
	 */
	public static final int KEY_LIST = 0;
	public static final int KEY_DIAL = 1;
	public static final int KEY_NAME = 2;

	private BroadcastReceiver dataReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();

		dataReceiver = PebbleKit.registerReceivedDataHandler(this, new PebbleDataReceiver(SysConstraint.APP_ID) {

			@Override
			public void receiveData(Context context, int transactionId, PebbleDictionary data) {

				// Every message is acked first, even one with neither key.
				PebbleKit.sendAckToPebble(context, transactionId);

				// Slots with a blank name are skipped, as on the main list.
				List<String> lstPhoneName = new ArrayList<String>();
				List<String> lstPhoneNo = new ArrayList<String>();

				// Slots are read again on every message, so changes saved in the app apply without
				// a restart. With names in slots 1 and 3 only, slot 3 becomes index 1.
				for (int i = 0; i < 5; i++) {

					String tempDataPhoneName = CF.readDataString(context, SysConstraint.KEY_PREFIX_PHONE_NAME + String.valueOf(i), "").trim();

					if (tempDataPhoneName.length() > 0) {

						lstPhoneName.add(tempDataPhoneName);
						lstPhoneNo.add(CF.readDataString(context, SysConstraint.KEY_PREFIX_PHONE_NO + String.valueOf(i), "").trim());
					}
				}

				// A message holding both keys is taken as a list request.
				if (data.contains(KEY_LIST)) {

					PebbleDictionary answer = new PebbleDictionary();

					// Names go under KEY_NAME, KEY_NAME + 1 and so on; no count is sent.
					for (int i = 0; i < lstPhoneName.size(); i++) {
						answer.addString(KEY_NAME + i, lstPhoneName.get(i));
					}

					PebbleKit.sendDataToPebble(context, SysConstraint.APP_ID, answer);
				} else if (data.contains(KEY_DIAL)) {

					// The index counts only slots with a name, as sent in the list, and must be
					// below the number of names.
					String phoneNo = lstPhoneNo.get(data.getInteger(KEY_DIAL).intValue());

					Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
					// Needed because the call is started from a Service, which has no task of its
					// own.
					call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(call);
				}
			}
		});
	}

	@Override
	public void onDestroy() {

		// After this, messages from the watch are neither acked nor answered.
		unregisterReceiver(dataReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		// The service is only started, never bound.
		return null;
	}
}
