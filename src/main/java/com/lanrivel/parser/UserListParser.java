/*
 * Parses an XML string, such as the reply LoginRequest receives, into a single User. parseUserList
 * walks the pull-parser events and maps each sys_user start tag through parseSysUser. The result
 * is the last sys_user found, or a blank new User when there is none. parseSysUser reads only
 * attributes, fills absent numeric fields except age with 0, and turns any failure into an
 * IOException thrown unchecked.
 */
package com.lanrivel.parser;

import android.util.Log;

import com.app.model.User;
import com.lanrivel.http.HttpUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UserListParser extends BaseParser {
	private static SimpleDateFormat dateFormat = null;
	private static SimpleDateFormat timeFormat = null;

	/**
	 * Each sys_user replaces the previous result, so with two sys_user elements the second one is
	 * returned. A null parser gives IllegalArgumentException, which escapes the catches below.
	 */
	public static User parseUserList(String data) {
		User response = new User();
		try {
			KXmlParser parser = HttpUtil.parseXml(data);
			if (parser == null) { // Failure
				Log.i("getUserCollections", " parser == null");
				throw new IllegalArgumentException("parser");
			}
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT: {
					break;
				}
				case XmlPullParser.START_TAG: {
					if (event == XmlPullParser.START_TAG) {
						Log.i("parser.getName()", parser.getName());

						if (parser.getName().equals("page")) {
						} else if (parser.getName().equals("mobile_content")) {
						} else if (parser.getName().equals("sys_user")) {
							response = parseSysUser(parser);
						}
					}

					break;
				}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException ex) {
			Log.e("parserContentList", ex.toString());
			// XmlPullParserException gets the shared prefix. An IOException from parseSysUser
			// passes through unchanged.
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		} catch (IOException ex) {
			throw rethrow(ex);
		}
		return response;
	}
	
	/**
	 * Same mapping as the sys_user reader in CollectionParser. Each numeric attribute except age
	 * falls back to "0" when absent, and string attributes are stored as given, null included.
	 * Only null triggers the fallback, so status="" still throws.
	 */
	private static User parseSysUser(KXmlParser parser) {
		if (parser == null) {
			Log.e("createSysUser", "parser == null");
			throw new IllegalArgumentException("parser");
		}
		User user = new User();
		try {
			Log.i("createSysUser",
					parser.getAttributeValue("", "user_id"));

			user.userId = Integer.parseInt(parser.getAttributeValue("",
					"user_id") == null ? "0" : parser.getAttributeValue("",
					"user_id"));
			user.userName = parser.getAttributeValue("", "user_name");
			user.password = parser.getAttributeValue("", "password");
			user.mobile = parser.getAttributeValue("", "mobile");
			user.email = parser.getAttributeValue("", "email");
			user.remark = parser.getAttributeValue("", "remark");
			user.status = Integer.parseInt(parser.getAttributeValue("",
					"status") == null ? "0" : parser.getAttributeValue("",
					"status"));
			user.point = Integer.parseInt(parser.getAttributeValue("", "point") == null ? "0"
					: parser.getAttributeValue("", "point"));
			user.setCompanyId(Integer
					.parseInt(parser.getAttributeValue("", "company_id") == null ? "0"
							: parser.getAttributeValue("", "company_id")));
			user.setPhotoId(Integer
					.parseInt(parser.getAttributeValue("", "photo_id") == null ? "0"
							: parser.getAttributeValue("", "photo_id")));
			user.setViewCount(Integer.parseInt(parser.getAttributeValue("",
					"view_count") == null ? "0" : parser.getAttributeValue("",
					"view_count")));
			user.setCityId(Integer.parseInt(parser.getAttributeValue("", "city_id") == null ? "0"
					: parser.getAttributeValue("", "city_id")));
			user.setSex(parser.getAttributeValue("", "sex"));
			user.setPhotoImage(parser.getAttributeValue("", "photo_image"));
			user.setRealName(parser.getAttributeValue("", "real_name"));
			user.setSpaceName(parser.getAttributeValue("", "space_name"));
			user.setIntro(parser.getAttributeValue("", "intro"));

			user.setHeight(Integer.parseInt(parser.getAttributeValue("",
					"height") == null ? "0" : parser.getAttributeValue("",
					"height")));
			user.setWeight(Integer.parseInt(parser.getAttributeValue("",
					"weight") == null ? "0" : parser.getAttributeValue("",
					"weight")));
			user.setMarriage(Integer.parseInt(parser.getAttributeValue("",
					"marriage") == null ? "0" : parser.getAttributeValue("",
					"marriage")));
			user.setSmoke(Integer.parseInt(parser.getAttributeValue("",
					"smoke") == null ? "0" :  parser.getAttributeValue("", "smoke")));

			user.setDrink(Integer.parseInt(parser.getAttributeValue("",
					"drink") == null ? "0" : parser.getAttributeValue("",
					"drink")));
			user.setChildren(Integer.parseInt(parser.getAttributeValue("",
					"children") == null ? "0" : parser.getAttributeValue("",
					"children")));
			user.setJob(parser.getAttributeValue("", "job"));
			user.setSchool(parser.getAttributeValue("", "school"));
			user.setTarget(parser.getAttributeValue("", "target"));
			user.setJobCompany(parser.getAttributeValue("", "job_company"));
			user.setSpecialty(parser.getAttributeValue("", "specialty"));
			user.setMobileId(Integer.parseInt(parser.getAttributeValue("",
					"mobile_id") == null ? "0" : parser.getAttributeValue("",
					"mobile_id")));

			// age has no fallback, so a sys_user without it fails as a whole even when every other
			// attribute is valid.
			user.setAge(Integer.parseInt(parser.getAttributeValue("", "age")));

			user.setLatitude(Integer.parseInt(parser.getAttributeValue("",
					"latitude") == null ? "0" : parser.getAttributeValue("",
					"latitude")));
			user.setLongitude(Integer.parseInt(parser.getAttributeValue("",
					"longitude") == null ? "0" : parser.getAttributeValue("",
					"longitude")));
		} catch (Exception ex) {
			// The log starts with the userId already assigned. A failing age on user_id="42" logs
			// 42 followed by the exception text.
			Log.e("createSysUser", new StringBuilder(String.valueOf(user.userId))
					.append(ex.toString()).toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return user;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Same unchecked rethrow as the other parsers: callers get the IOException without any
		// throws clause.
		throw (T) thrown;
	}
}
