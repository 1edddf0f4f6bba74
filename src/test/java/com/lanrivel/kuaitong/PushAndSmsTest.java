/*
 * Follows chat messages from two sources, push intents handed to the C2DMReceiver service and
 * SMS_RECEIVED broadcasts built from hand-made PDUs, into the message store, the open chat list or
 * a notification. Each test registers a fake contacts provider with the phone contacts, and the
 * first one links them to service accounts through ContactStore. A push from a known account is
 * stored under the phone contact's id; it refreshes the chat when that contact's chat is in front,
 * and otherwise adds a notification titled "Name:text". The registration intents check error
 * logging and storing the push id, and the SMS test decodes sender numbers in both forms.
 */
package com.lanrivel.kuaitong;

import static com.lanrivel.kuaitong.ContactListTest.row;
import static com.lanrivel.kuaitong.ContactListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.app.model.Order;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.device.ContactsProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

public class PushAndSmsTest extends JobTestBase {
	/**
	 * Row ids from the fake contacts provider; messages are stored under these ids, not under
	 * service account ids.
	 */
	private long bob, carl;
	private ServiceController<C2DMReceiver> receiver;
	/**
	 * Increased on every delivery so each startCommand gets a new start id, as a running service
	 * would.
	 */
	private int startId;

	@Before
	public void phoneContacts() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The provider and ChatList.isChatting are static, so both are reset; an open chat left
		// over from an earlier test would change whether a message refreshes or notifies.
		ContactsProvider.clear();
		ChatList.isChatting = false;
		bob = ContactsProvider.addContact("Bob", "138 0000 0002", null);
		carl = ContactsProvider.addContact("Carl", "+86 138 0000 0003", null);
	}

	private ActivityController<ChatList> openBobsChat() {
		ContactList contacts = Robolectric.buildActivity(ContactList.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contactList);
		// Row 0 is the first contact added (Bob); the click starts the chat activity, which is
		// then built from that intent.
		list.performItemClick(row(list, 0), 0, 0);
		return Robolectric.buildActivity(ChatList.class, shadowOf(contacts).getNextStartedActivity()).setup();
	}

	private List<String> notificationTitles() {
		List<String> titles = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// Titles are read from EXTRA_TITLE; the tests expect them as "Name:text".
			titles.add(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		}
		return titles;
	}

	/** Hands an intent to the running push receiver, as the push service does. */
	private void deliverPush(Intent intent) {
		// The service is created once and reused, so later pushes reach the same running instance.
		if (receiver == null) receiver = Robolectric.buildService(C2DMReceiver.class).create();
		receiver.withIntent(intent).startCommand(0, ++startId);
	}

	private static Intent push(int fromAccount, String text) {
		// The receiver reads the sender's account id as a string from fromUserID; the payload
		// travels under the "playload" key.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("playload", text)
				.putExtra("fromUserID", String.valueOf(fromAccount)).putExtra("toUserID", "1")
				.putExtra("type", "android").putExtra("value", "value");
	}

	/** Keeps the phone contact as a known account, as a chat send does. */
	private static void remember(int position, int account, String pushId) {
		// ContactList.contacts is filled when the contact screen opens, so this must run after
		// openBobsChat and the position must match its row order.
		ContactDetail contact = ContactList.contacts.get(position);
		// The service account id is kept through setStatus and the push registration in signature;
		// this is how a push sender's account is matched to a phone contact.
		contact.setStatus(account);
		contact.signature = pushId;
		ContactStore.insert(contact);
	}

	@Test
	public void pushIsSavedUnderTheSenderRefreshesTheOpenChatOrNotifiesAndRegistrationIsKept() throws InterruptedException {
		int bobAccount = service.addUser("bob", "pw", "13800000002", "bob-push-registration").id;
		int carlAccount = service.addUser("carl", "pw", "13800000003", "carl-push-registration").id;
		service.addUser("alice", "secret", "13800000001", null);
		ActivityController<ChatList> chat = openBobsChat();
		ListView messages = (ListView) chat.get().findViewById(R.id.chatList);
		remember(0, bobAccount, "bob-push-registration");
		remember(1, carlAccount, "carl-push-registration");

		deliverPush(push(bobAccount, "hi from bob"));
		// waitFor is needed because the message may reach the list after startCommand returns.
		waitFor(() -> messages.getCount() == 1);
		assertEquals("hi from bob", text(row(messages, 0), R.id.content_name));
		// The push names bob's account id, but the message is saved under his phone contact id.
		assertEquals((int) bob, MessageStore.getMessages((int) bob).get(0).getFromContactId());
		// No notification while the sender's chat is in front.
		assertTrue(notificationTitles().isEmpty());
		// the next one on the receiver's thread: the list keeps what it shows until the main
		// thread takes the new messages, so a layout pass in between finds them in step
		Thread worker = new Thread(() -> receiver.get().onMessage(app, push(bobAccount, "are you there?")));
		worker.start();
		worker.join();
		// Widening the bounds by one pixel forces a real layout pass while the adapter may still
		// hold only the old messages.
		messages.layout(0, 0, messages.getWidth() + 1, messages.getHeight());
		waitFor(() -> messages.getCount() == 2);

		deliverPush(push(carlAccount, "hi from carl"));
		waitFor(() -> notificationTitles().size() == 1);
		assertEquals("Carl:hi from carl", notificationTitles().get(0));
		assertEquals("hi from carl", MessageStore.getMessages((int) carl).get(0).getText());

		// Once paused and stopped, the chat is no longer in front, so bob's next push notifies;
		// his three messages are all stored.
		chat.pause().stop();
		deliverPush(push(bobAccount, "still there?"));
		waitFor(() -> notificationTitles().size() == 2);
		assertEquals("Bob:still there?", notificationTitles().get(1));
		assertEquals(3, MessageStore.getMessages((int) bob).size());

		deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// A REGISTRATION intent with an error is only logged under this tag.
		waitFor(() -> !ShadowLog.getLogsForTag("C2DMReceiver-onError").isEmpty());
		assertEquals("SERVICE_NOT_AVAILABLE", ShadowLog.getLogsForTag("C2DMReceiver-onError").get(0).msg);
		deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-this-phone"));
		// A registration_id is stored in shared preferences under deviceRegistrationID, and the
		// next sign-in sends it to the service.
		waitFor(() -> app.getSharedPreferences("com.lanrivel.kuaitong", 0).getString("deviceRegistrationID", null) != null);
		assertEquals("APA91-this-phone", app.getSharedPreferences("com.lanrivel.kuaitong", 0)
				.getString("deviceRegistrationID", null));
		// the next sign-in hands the push id to the service
		signIn("alice", "secret");
		assertEquals("APA91-this-phone", service.user("alice").pushId);
	}

	@Test
	public void aPushInANewProcessIsSavedAndNotifiedAndOneFromAnUnknownAccountDropped() throws Exception {
		// The store is built before ContactStore.insert, so the known contact can be saved.
		new MessageStore(app);
		ContactDetail known = new ContactDetail();
		known.setUserId((int) carl);
		known.setName("Carl");
		// Status 7 is the account id that the second push below comes from.
		known.setStatus(7);
		known.signature = "carl-push-registration";
		ContactStore.insert(known);
		// the push starts a new process: no screen has opened the store in it
		Field helper = Class.forName("com.lanrivel.data.DataHelper").getDeclaredField("helper");
		helper.setAccessible(true);
		((SQLiteOpenHelper) helper.get(null)).close();
		helper.set(null, null);

		// Account 99 matches no contact: no notification is posted and nothing is saved under
		// contact 0.
		deliverPush(push(99, "who is this?"));
		deliverPush(push(7, "hi from carl"));
		waitFor(() -> notificationTitles().size() == 1);
		assertEquals("Carl:hi from carl", notificationTitles().get(0));
		assertEquals("hi from carl", MessageStore.getMessages((int) carl).get(0).getText());
		assertTrue(MessageStore.getMessages(0).isEmpty());
	}

	/** A GSM SMS-DELIVER PDU from that number with a UCS-2 text. */
	private static byte[] pdu(String from, String text) {
		// The PDU is built field by field: SMSC length, first octet, sender address, protocol id,
		// coding scheme, timestamp, then the length and the text.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		// A zero-length SMSC field, so the PDU starts straight at the SMS-DELIVER octet.
		out.write(0);
		out.write(0x04);
		// The address length counts digits, not bytes.
		out.write(digits.length());
		// The type-of-address octet is picked by whether the number had a leading "+".
		out.write(international ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			// Digits go two to a byte with the first one in the low nibble, and an odd last digit
			// is padded with F. For "+8610086" the digits 8610086 give 0x68, 0x01, 0x80, 0xF6.
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | digits.charAt(i) - '0');
		}
		out.write(0);
		// Coding scheme 0x08 marks the text as UCS-2.
		out.write(0x08);
		// The fixed seven-byte timestamp every PDU here carries.
		out.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The UCS-2 length is counted in bytes, two per character: "carl here" gives 18. Only one
		// byte is written, so longer texts would not fit.
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private void receiveSms(byte[]... pdus) {
		Bundle extras = new Bundle();
		// "pdus" holds an array of byte arrays, one per part, as in the platform's SMS_RECEIVED
		// broadcast.
		extras.putSerializable("pdus", pdus);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		// Idling the main looper runs the broadcast receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsFromAContactIsSavedAndShownOrNotifiedAndFromOtherNumbersNotified() {
		ActivityController<ChatList> chat = openBobsChat();
		ListView messages = (ListView) chat.get().findViewById(R.id.chatList);

		// a message in two parts from Bob, whose chat is open
		receiveSms(pdu("+8613800000002", "the first part, "), pdu("+8613800000002", "the second part"));
		waitFor(() -> messages.getCount() == 2);
		assertEquals("the first part, ", text(row(messages, 0), R.id.content_name));
		assertEquals("the second part", text(row(messages, 1), R.id.content_name));
		assertTrue(notificationTitles().isEmpty());

		// The number has no "+86", yet it matches Carl's contact, which is stored with the country
		// code and spaces.
		receiveSms(pdu("13800000003", "carl here"));
		List<Order> fromCarl = MessageStore.getMessages((int) carl);
		assertEquals(1, fromCarl.size());
		assertEquals((int) carl, fromCarl.get(0).getFromContactId());
		// The list's toString shows that exactly one notification exists and what its title is.
		assertEquals("[Carl:carl here]", notificationTitles().toString());

		receiveSms(pdu("+8610086", "your bill"));
		// An unknown sender is notified under the bare number, without the plus sign, and nothing
		// is saved under contact 0.
		assertEquals("10086:your bill", notificationTitles().get(1));
		assertTrue(MessageStore.getMessages(0).isEmpty());
	}
}
