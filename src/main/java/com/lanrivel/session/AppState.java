/*
 * Holds process-wide mutable state in public static fields, including the session id, device id,
 * current and selected users, the current content item and two Hashtables. It also provides an md5
 * helper.
 */
package com.lanrivel.session;

import android.util.Log;

import com.app.model.Item;
import com.app.model.User;
import com.lanrivel.contact.ContactDetail;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class AppState {
	public static String sessionId = "";
	public static Hashtable cache = new Hashtable();
	private static List pendingPages = new ArrayList();
	private static List pendingComments = new ArrayList();
	private static List pendingTags = new ArrayList();
	private static List pendingUsers = new ArrayList();
	public static Hashtable settings = new Hashtable();
	public static User currentUser = new User();

	public static ContactDetail session = new ContactDetail();
	public static String deviceId = "";
	public static Item currentContent = new Item();
	public static User selectedUser = new User();

	/**
	 * Returns the MD5 of plaintext's default-charset bytes as 32 lowercase hex digits. BigInteger
	 * drops leading zeros, so a digest starting with byte 0x0a prints 31 digits, and the loop adds
	 * one "0". Returns null when MD5 is unavailable.
	 */
	public static String md5(String plaintext) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); 
			resultString= new BigInteger(1, md.digest(plaintext.getBytes())).toString(16);
			while(resultString.length() < 32){
				resultString = "0" + resultString;
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e("MD5", e.getMessage());
		}
		return resultString;
	}

}
