/*
 * Reads the attributes of one user_comment start tag into a UserComment without moving the parser;
 * CollectionParser.parseUserData calls it for each user_comment.
 */
package com.lanrivel.parser;

import android.util.Log;

import com.app.model.UserComment;

import java.io.IOException;

import org.kxml2.io.KXmlParser;

public final class UserCommentParser extends BaseParser {

	/**
	 * Maps a user_comment start tag onto UserComment. Attributes land in differently named fields:
	 * for example, comment_id goes to type and content_id to priority.
	 */
	public static UserComment parseUserComment(KXmlParser parser) {
		if (parser == null) {
			Log.e("UserComment", "parser == null");
			throw new IllegalArgumentException("parser");
		}

		UserComment item = new UserComment();

		try {
			Log.i("comment_id",
					parser.getAttributeValue("", "comment_id"));
			// Only comment_id and content_id are parsed as numbers. Either one absent becomes 0,
			// while a non-numeric value throws and is wrapped below.
			item.setType(Integer.parseInt(parser.getAttributeValue("",
					"comment_id") == null ? "0" : parser.getAttributeValue("",
					"comment_id")));
			item.setPriority(Integer.parseInt(parser.getAttributeValue("",
					"content_id") == null ? "0" : parser.getAttributeValue("",
					"content_id")));
			item.setRemark(parser.getAttributeValue("", "content_type"));
			// create_by must be present, because trim() on null throws NullPointerException, which
			// becomes an IOException. Surrounding spaces are stripped, so " 7 " is stored as "7".
			item.setSummary((parser.getAttributeValue("", "create_by")).trim());
			item.setContent(parser.getAttributeValue("", "remark"));
			item.setSender(parser.getAttributeValue("", "play_type"));
			item.setReceiver(parser.getAttributeValue("", "look_type"));
			item.setTitle(parser.getAttributeValue("", "create_date"));
			item.setDate(parser.getAttributeValue("", "good_content"));
			item.setAttachment(parser.getAttributeValue("",
					"recommend"));
			// Attribute lookup is case-sensitive, so only an attribute spelled exactly User_name
			// fills link.
			item.setLink(parser.getAttributeValue("", "User_name"));
		} catch (Exception ex) {
			Log.e("userComment", new StringBuilder().append(item.getType())
					.append(ex.toString()).toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return item;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Same unchecked rethrow as in CollectionParser: the IOException leaves a method that
		// declares none.
		throw (T) thrown;
	}
}
