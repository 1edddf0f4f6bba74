/*
 * Tests SmsSender through Robolectric's SmsManager shadow. Each send is read back as the last sent
 * message and then cleared. The test covers three behaviours: a leading +86 is dropped from the
 * destination, an invite goes only once per number, and a plain text longer than 140 characters is
 * cut to its first 140.
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SmsSenderTest extends JobTestBase {

	/**
	 * Clearing after the read makes the next call return null unless a new message went out in
	 * between, which is what the assertNull below relies on.
	 */
	private static ShadowSmsManager.TextSmsParams takeSms() {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
		sms.clearLastSentTextMessageParams();
		return last;
	}

	@Test
	public void invitesGoOncePerNumberWithoutPlus86AndPlainTextsAreCutTo140() {
		SmsSender.sendInviteSms("+8613912345678");
		ShadowSmsManager.TextSmsParams invite = takeSms();
		assertEquals("13912345678", invite.getDestinationAddress());
		assertTrue(invite.getText().contains("m=13912345678&"));
		// Both forms of the number already invited above, with and without +86, count as the same
		// number, so neither call sends anything.
		SmsSender.sendInviteSms("13912345678");
		SmsSender.sendInviteSms("+8613912345678");
		assertNull(takeSms());
		SmsSender.sendInviteSms("13900000005");
		assertEquals("13900000005", takeSms().getDestinationAddress());

		StringBuilder text = new StringBuilder();
		// The text is built past 150 characters so that it is longer than the 140 kept.
		while (text.length() < 150) {
			text.append("message ").append(text.length()).append(' ');
		}
		SmsSender.sendSms("+8613912345678", text.toString());
		ShadowSmsManager.TextSmsParams cut = takeSms();
		assertEquals("13912345678", cut.getDestinationAddress());
		assertEquals(text.substring(0, 140), cut.getText());
		// A text of exactly 140 characters goes out unchanged.
		SmsSender.sendSms("13912345678", text.substring(0, 140));
		assertEquals(text.substring(0, 140), takeSms().getText());
	}
}
