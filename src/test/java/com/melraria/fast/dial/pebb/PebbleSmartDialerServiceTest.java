/*
 * Drives PebbleSmartDialerService with hand-built PebbleKit broadcasts and checks what it
 * broadcasts back and which activity it starts. Robolectric records every broadcast the app sends,
 * so the tests read the acknowledgement and the answer from the end of that list.
 */
package com.melraria.fast.dial.pebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.getpebble.android.kit.util.PebbleDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PebbleSmartDialerServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A message from the watch app, as the watch's phone app broadcasts it. */
	private void fromWatch(int transactionId, int key, int value) {

		PebbleDictionary data = new PebbleDictionary();
		data.addInt32(key, value);
		// Same action and extras that PebbleKit's data receiver reads: the app uuid, the
		// transaction id and the dictionary as JSON.
		Intent intent = new Intent("com.getpebble.action.app.RECEIVE");
		intent.putExtra("uuid", SysConstraint.APP_ID);
		intent.putExtra("transaction_id", transactionId);
		intent.putExtra("msg_data", data.toJsonString());
		app.sendBroadcast(intent);
		// Runs the queued broadcast now, so the service has answered before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Intent> sent() {

		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void answersListAndDialsPickedEntry() throws Exception {

		// Slots 1 and 3 only: the service packs filled slots, so list entry 0 is slot 1 and entry
		// 1 is slot 3.
		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NAME + 1, "Ann");
		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NO + 1, "111");
		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NAME + 3, "Bob");
		CF.writeData(app, SysConstraint.KEY_PREFIX_PHONE_NO + 3, "222");
		Robolectric.buildService(PebbleSmartDialerService.class).create();

		fromWatch(5, PebbleSmartDialerService.KEY_LIST, 1);
		// The service acknowledges before it answers, so the acknowledgement is second to last.
		Intent ack = sent().get(sent().size() - 2);
		assertEquals("com.getpebble.action.app.ACK", ack.getAction());
		assertEquals(5, ack.getIntExtra("transaction_id", -1));
		Intent answer = sent().get(sent().size() - 1);
		assertEquals("com.getpebble.action.app.SEND", answer.getAction());
		PebbleDictionary names = PebbleDictionary.fromJson(answer.getStringExtra("msg_data"));
		assertEquals(2, names.size());
		assertEquals("Ann", names.getString(PebbleSmartDialerService.KEY_NAME));
		assertEquals("Bob", names.getString(PebbleSmartDialerService.KEY_NAME + 1));

		// Entry 1 is slot 3 after packing, so the call goes to that slot's number, 222.
		fromWatch(6, PebbleSmartDialerService.KEY_DIAL, 1);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:222", call.getDataString());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void stopsListeningWhenDestroyed() {

		ServiceController<PebbleSmartDialerService> service = Robolectric.buildService(PebbleSmartDialerService.class).create();
		service.destroy();
		int before = sent().size();

		fromWatch(7, PebbleSmartDialerService.KEY_LIST, 1);
		// Only the test's own broadcast is added: with the receiver unregistered, no
		// acknowledgement or answer follows.
		assertEquals(before + 1, sent().size());
	}
}
