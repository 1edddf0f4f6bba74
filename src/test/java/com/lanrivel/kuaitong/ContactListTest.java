/*
 * Checks the contact list screen against the fake contacts provider: row contents, the invite
 * button for contacts without an account, opening a chat, the toolbar buttons and the options
 * menu. Setup registers ContactsProvider with Robolectric and clears it. The row and text helpers
 * are shared with the chat tests. Rows are inflated straight from the adapter, so the checks do
 * not depend on the list having laid them out.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.Order;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;
import com.lanrivel.device.ContactsProvider;
import com.lanrivel.session.AppState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class ContactListTest extends JobTestBase {

	@Before
	public void phoneContacts() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContactsProvider.clear();
	}

	static View row(ListView list, int position) {
		// Passes no recycled view, so every call inflates a new row.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void contactsShowInPagesWithInviteButtonsLastMessagesAndOpenTheChat() {
		service.addUser("alice", "secret", "13800000001", null);
		int bobAccount = service.addUser("bob", "pw", "13800000002", "bob-push-registration").id;
		signIn("alice", "secret");
		ContactsProvider.addContact("Ann", "139 0000 0004", "ann@mail.example");
		long bob = ContactsProvider.addContact("Bob", "138-0000-0002", null);
		// A contact without a number; the 12 rows awaited below are Ann, Bob and ten Zeds, so this
		// contact is expected to be left out.
		ContactsProvider.addContact("Nophone", null, "no@mail.example");
		for (int i = 10; i < 20; i++) {
			ContactsProvider.addContact("Zed " + i, "1370000" + i, null);
		}
		// Bob is known as a user and has written before
		new MessageStore(app);
		// Links Bob's phone contact to account bob, making him a known user whose row hides the
		// invite button.
		ContactDetail known = new ContactDetail();
		known.setUserId((int) bob);
		known.setStatus(bobAccount);
		known.signature = "bob-push-registration";
		ContactStore.insert(known);
		Order last = new Order();
		last.setFromContactId((int) bob);
		last.setText("see you at six");
		MessageStore.saveMessage(last);

		ContactList activity = Robolectric.buildActivity(ContactList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// alice is signed in, so no sign-in screen is started, unlike in the second test.
		assertNull(shadowOf(activity).getNextStartedActivity());

		View ann = row(list, 0);
		assertEquals("Ann", text(ann, R.id.content_name));
		// Numbers are shown with the spaces removed.
		assertEquals("13900000004", text(ann, R.id.create_date));
		assertEquals("ann@mail.example", text(ann, R.id.subject));
		View bobRow = row(list, 1);
		assertEquals("Bob", text(bobRow, R.id.content_name));
		// For a contact with a last message, the date field joins the number, " @" and the message
		// time, and the subject holds the message text.
		assertEquals("13800000002 @" + last.getTime(), text(bobRow, R.id.create_date));
		assertEquals("see you at six", text(bobRow, R.id.subject));
		assertEquals(View.GONE, bobRow.findViewById(R.id.buttonInvite).getVisibility());
		// Row 11 is the last row: Zed 19.
		assertEquals("Zed 19", text(row(list, 11), R.id.content_name));

		View invite = ann.findViewById(R.id.buttonInvite);
		assertEquals(View.VISIBLE, invite.getVisibility());
		invite.performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000004", sms.getDestinationAddress());
		// Only the prefix of the invite text is checked.
		assertTrue(sms.getText().startsWith("全球通下载:http://"));

		list.performItemClick(bobRow, 1, 1);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatList.class.getName(), chat.getComponent().getClassName());
		// Opening a chat puts the tapped contact's name and cleaned number into the shared
		// session.
		assertEquals("Bob", AppState.session.getName());
		assertEquals("13800000002", AppState.session.getMobile());

		activity.findViewById(R.id.button_group).performClick();
		assertEquals(GroupChatList.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.button_call).performClick();
		// button_call opens the dialer rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void menuReloadsShowsAboutInvitesByNumberAndExits() {
		ContactsProvider.addContact("Ann", "13900000004", null);
		ContactList activity = Robolectric.buildActivity(ContactList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		// nobody is signed in: the sign-in screen is asked for
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AccountActivity.class.getName(), signIn.intent.getComponent().getClassName());
		// The sign-in screen is started with request code 0.
		assertEquals(0, signIn.requestCode);

		ContactsProvider.addContact("Bob", "13800000002", null);
		for (int i = 10; i < 35; i++) {
			ContactsProvider.addContact("Zed " + i, "1370000" + i, null);
		}
		// Contacts added after the screen loaded stay unseen until a reload.
		assertEquals(1, list.getAdapter().getCount());
		// the reload takes 20 at once and the rest a page at a time: each contact once. The pages
		// are added on the loader's thread before the list is told, so the list is kept out of
		// layout meanwhile and its rows are read from the adapter.
		list.setVisibility(View.GONE);
		shadowOf(activity).clickMenuItem(1);
		// 27 rows are Ann, Bob and the 25 Zeds numbered 10 to 34.
		waitFor(() -> list.getAdapter().getCount() == 27);
		assertEquals("Bob", text(row(list, 1), R.id.content_name));
		for (int i = 2; i < 27; i++) {
			// Rows 0 and 1 are Ann and Bob and the Zeds start at 10, so row i holds Zed i+8; for
			// example, row 2 is Zed 10.
			assertEquals("Zed " + (i + 8), text(row(list, i), R.id.content_name));
		}

		shadowOf(activity).clickMenuItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.about_ok_button).performClick();
		assertFalse(about.isShowing());

		shadowOf(activity).clickMenuItem(3);
		Dialog invite = ShadowDialog.getLatestDialog();
		// Inviting with an empty number closes the dialog and sends nothing.
		invite.findViewById(R.id.btnInvite).performClick();
		assertFalse(invite.isShowing());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		shadowOf(activity).clickMenuItem(3);
		((EditText) invite.findViewById(R.id.etInviteMobile)).setText("+8613912345678");
		invite.findViewById(R.id.btnInvite).performClick();
		assertFalse(invite.isShowing());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The +86 prefix is stripped before sending, so +8613912345678 goes to 13912345678.
		assertEquals("13912345678", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("全球通下载:http://"));

		shadowOf(activity).clickMenuItem(4);
		// Menu item 4 exits by finishing the activity.
		assertTrue(activity.isFinishing());
	}
}
