/*
 * Exercises the one-to-one and group chat screens reached from the contact list, using a fake
 * contacts provider, the test service from JobTestBase and Robolectric's SMS shadow. Setup
 * registers two accounts, signs in as alice, and adds three phone contacts, of which only Bob's
 * number matches an account. Each test opens a chat or the group picker through the intent the
 * contact list starts and sends text through the shared send helper. It then polls for background
 * delivery: a push queued under Bob's registration for account holders, or a text message for
 * everyone else. Stored messages are read back through MessageStore.
 */
package com.lanrivel.kuaitong;

import static com.lanrivel.kuaitong.ContactListTest.row;
import static com.lanrivel.kuaitong.ContactListTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.model.Order;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.device.ContactsProvider;
import com.lanrivel.server.Store;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;

public class ChatListTest extends JobTestBase {
	/**
	 * Bob's push registration; queuedMessages under this key shows what reached his account.
	 */
	private static final String BOB_PUSH = "bob-push-registration";

	private int aliceAccount, bobAccount;
	private long bob, dora, eve;

	@Before
	public void signedInWithContacts() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The provider's contacts and the static selection set outlive a single test in the same
		// process, so both are emptied before anything is added.
		ContactsProvider.clear();
		GroupChatList.selectedContacts.clear();
		aliceAccount = service.addUser("alice", "secret", "13800000001", null).id;
		bobAccount = service.addUser("bob", "pw", "13800000002", BOB_PUSH).id;
		signIn("alice", "secret");
		// Bob's number is stored with spaces, yet it matches account bob's number, and the call
		// intent later dials it without the spaces.
		bob = ContactsProvider.addContact("Bob", "138 0000 0002", "bob@mail.example");
		dora = ContactsProvider.addContact("Dora", "13900000004", null);
		eve = ContactsProvider.addContact("Eve", "13900000005", null);
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Taps a contact row and builds ChatList from the intent the contact list started; in these
	 * tests position 0 is Bob and position 1 is Dora.
	 */
	private static ChatList openChat(ContactList contacts, int position) {
		ListView list = (ListView) contacts.findViewById(R.id.contactList);
		list.performItemClick(row(list, position), position, position);
		return Robolectric.buildActivity(ChatList.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
	}

	private static void send(android.app.Activity screen, String message) {
		((EditText) screen.findViewById(R.id.etLogName)).setText(message);
		screen.findViewById(R.id.btnSend).performClick();
		// the saved message is shown when the main thread takes it
		shadowOf(Looper.getMainLooper()).idle();
		// An emptied box shows that the screen took the text before the next send.
		assertEquals("", ((EditText) screen.findViewById(R.id.etLogName)).getText().toString());
	}

	@Test
	public void sendSavesAndShowsThenPushesToAnAccountAndTextsOthers() {
		// The store is built with the app before its static saveMessage is called.
		new MessageStore(app);
		Order earlier = new Order();
		earlier.setFromContactId((int) bob);
		earlier.setText("are you there?");
		MessageStore.saveMessage(earlier);
		ContactList contacts = Robolectric.buildActivity(ContactList.class).setup().get();

		ChatList chat = openChat(contacts, 0);
		ListView messages = (ListView) chat.findViewById(R.id.chatList);
		assertEquals("Bob", text(chat.getWindow().getDecorView(), R.id.user_name));
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals("are you there?", text(row(messages, 0), R.id.content_name));
		// A tap with an empty box adds no message, so the count stays at one.
		chat.findViewById(R.id.btnSend).performClick();
		assertEquals(1, messages.getAdapter().getCount());

		send(chat, "hello bob");
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("hello bob", text(row(messages, 1), R.id.content_name));
		// Delivery runs off the main thread, so the test polls until the push is queued.
		waitFor(() -> service.queuedMessages(BOB_PUSH).size() == 1);
		Store.Push push = service.queuedMessages(BOB_PUSH).get(0);
		assertEquals("hello bob", push.message);
		assertEquals(String.valueOf(aliceAccount), push.fromUserId);
		// After the send, the contact store holds Bob's contact with his account id as status and
		// his push registration as signature, the same fields ContactListTest writes by hand.
		ContactDetail remembered = ContactStore.findByUserId((int) bob);
		assertEquals(bobAccount, remembered.getStatus().intValue());
		assertEquals(BOB_PUSH, remembered.signature);
		// Account holders get a push and no SMS.
		assertNull(lastSms());

		// two quick sends: each push carries its own text
		send(chat, "one");
		send(chat, "two");
		waitFor(() -> service.queuedMessages(BOB_PUSH).size() == 3);
		// The two pushes are compared as a set, so only their texts are checked and not which
		// arrived first.
		assertEquals(new HashSet<String>(Arrays.asList("one", "two")), new HashSet<String>(Arrays.asList(
				service.queuedMessages(BOB_PUSH).get(1).message, service.queuedMessages(BOB_PUSH).get(2).message)));

		chat.findViewById(R.id.button_call).performClick();
		Intent call = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent uses the stored number with the spaces removed.
		assertEquals("tel:13800000002", call.getDataString());
		chat.findViewById(R.id.button_send).performClick();
		Intent mail = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "bob@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// Dora has no account: the message goes by SMS
		ChatList doraChat = openChat(contacts, 1);
		send(doraChat, "hi dora");
		waitFor(() -> lastSms() != null);
		assertEquals("13900000004", lastSms().getDestinationAddress());
		assertEquals("hi dora", lastSms().getText());
		// Dora's conversation holds only this message, and Bob's queue still has three pushes, so
		// nothing extra went to him.
		assertEquals(1, MessageStore.getMessages((int) dora).size());
		assertEquals(3, service.queuedMessages(BOB_PUSH).size());
	}

	private static boolean ticked(ListView list, int position) {
		// Builds a fresh row from the adapter, so the checkbox reflects the adapter's state rather
		// than a laid-out view.
		return ((CheckBox) row(list, position).findViewById(R.id.check)).isChecked();
	}

	private static void tick(ListView list, int position) {
		// Each tap toggles the row, so tapping row 2 twice leaves it unticked.
		list.performItemClick(row(list, position), position, position);
	}

	@Test
	public void groupSendTicksContactsAndSendsToEachTickedOne() throws InterruptedException {
		ContactList contacts = Robolectric.buildActivity(ContactList.class).setup().get();
		contacts.findViewById(R.id.button_group).performClick();
		GroupChatList group = Robolectric.buildActivity(GroupChatList.class,
				shadowOf(contacts).getNextStartedActivity()).setup().get();
		ListView list = (ListView) group.findViewById(R.id.groupchatList);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Dora", text(row(list, 1), R.id.content_name));

		// After two taps on button_send, all three rows are ticked and the static selection holds
		// three contacts; button_call then clears every tick.
		group.findViewById(R.id.button_send).performClick();
		group.findViewById(R.id.button_send).performClick();
		assertTrue(ticked(list, 0) && ticked(list, 1) && ticked(list, 2));
		assertEquals(3, GroupChatList.selectedContacts.size());
		group.findViewById(R.id.button_call).performClick();
		assertFalse(ticked(list, 0) || ticked(list, 1) || ticked(list, 2));
		tick(list, 0);
		tick(list, 1);
		tick(list, 2);
		tick(list, 2);
		assertTrue(ticked(list, 0) && ticked(list, 1));
		assertFalse(ticked(list, 2));

		send(group, "party at eight");
		// The ticked contacts are Bob, who has an account, and Dora, who has none, so one push and
		// one SMS are awaited together.
		waitFor(() -> service.queuedMessages(BOB_PUSH).size() == 1 && lastSms() != null);
		assertEquals("party at eight", service.queuedMessages(BOB_PUSH).get(0).message);
		assertEquals("13900000004", lastSms().getDestinationAddress());
		assertEquals("party at eight", lastSms().getText());
		List<Order> toBob = MessageStore.getMessages((int) bob);
		assertEquals(1, toBob.size());
		// Each ticked contact gets its own stored message with itself as toContactId; Eve was
		// unticked and gets none.
		assertEquals((int) bob, toBob.get(0).getToContactId());
		assertEquals(1, MessageStore.getMessages((int) dora).size());
		assertEquals(0, MessageStore.getMessages((int) eve).size());

		// an empty box sends nothing, not even the last message again
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		send(group, "");
		// With nothing to wait for, a fixed pause gives any background send time to appear before
		// asserting that none came.
		Thread.sleep(1000);
		assertNull(lastSms());
		assertEquals(1, service.queuedMessages(BOB_PUSH).size());
	}
}
