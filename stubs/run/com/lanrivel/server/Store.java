// Small in-memory replacement of the app's web service, for tests and the start command.
package com.lanrivel.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data the service keeps: accounts, collections, contents, tags, comments, queued push
 * messages and files.
 */
public final class Store {

	public static final class User {
		public int id;
		public String name, passwordMd5, sex = "", birthday = "", mobile = "", email = "";
		public final String createDate = now();
		/** The push registration id (the sys_user remark). */
		public String pushId = "";
		/** The photo file name under files/photo/ ("" until one is uploaded). */
		public String photo = "";
		public int latitude, longitude;
		public String location = "";

		public int age() {
			try {
				return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	public static final class Collection {
		public int id, ownerId;
		public String name, description = "";
		public final List<Integer> contentIds = new ArrayList<>();
	}

	public static final class Content {
		public int id, createBy;
		public String name, type;
		public final String createDate = now();
		public String description = "";
		/** Stored file name ("" for a text log), its folder under files/, the name the uploader gave. */
		public String file = "", folder = "", originalName = "";
		/** Image file name under files/photo/ ("" when the content has none). */
		public String image = "";
		public int shareLevel = 10, latitude, longitude, viewCount;
		public final List<Integer> tagIds = new ArrayList<>();
	}

	public static final class Tag {
		public int id, createBy, viewCount;
		public String name;
	}

	public static final class Comment {
		public int id, contentId, userId;
		public String text;
		public final String createDate = now();
	}

	/** A message queued for a push id; extras() are the intent extras C2DMReceiver reads. */
	public static final class Push {
		public String pushId, fromUserId, toUserId, type, message, value;

		public Map<String, String> extras() {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("playload", message);
			m.put("fromUserID", fromUserId);
			m.put("toUserID", toUserId);
			m.put("type", type);
			m.put("value", value);
			return m;
		}
	}

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Collection> collections = new LinkedHashMap<>();
	final Map<Integer, Content> contents = new LinkedHashMap<>();
	final Map<Integer, Tag> tags = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Push> pushes = new ArrayList<>();
	/** Keyed by the path under files/, e.g. "photo/u1.jpg" or "software/3/c3.zip". */
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	private int nextId = 1;

	void clear() {
		users.clear();
		collections.clear();
		contents.clear();
		tags.clear();
		comments.clear();
		pushes.clear();
		files.clear();
		sessions.clear();
		nextId = 1;
	}

	User addUser(String name, String passwordMd5) {
		User u = new User();
		u.id = nextId++;
		u.name = name;
		u.passwordMd5 = passwordMd5;
		users.put(u.id, u);
		Collection c = new Collection();
		c.id = nextId++;
		c.ownerId = u.id;
		c.name = "My uploads";
		collections.put(c.id, c);
		return u;
	}

	User user(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name)) return u;
		}
		return null;
	}

	/** The account named userName whose password md5 is passwordMd5, or null. */
	User check(String userName, String passwordMd5) {
		User u = userName == null ? null : user(userName);
		return u != null && passwordMd5 != null && u.passwordMd5.equalsIgnoreCase(passwordMd5.trim()) ? u : null;
	}

	/** Compares digits only, without a leading 86 country code on longer numbers. */
	User userByMobile(String mobile) {
		String wanted = digits(mobile);
		if (wanted.isEmpty()) return null;
		for (User u : users.values()) {
			if (digits(u.mobile).equals(wanted)) return u;
		}
		return null;
	}

	private static String digits(String mobile) {
		String d = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
		return d.startsWith("86") && d.length() > 11 ? d.substring(2) : d;
	}

	List<Collection> collectionsOf(int userId) {
		List<Collection> list = new ArrayList<>();
		for (Collection c : collections.values()) {
			if (c.ownerId == userId) list.add(c);
		}
		return list;
	}

	Content addContent(int userId, String name, String type) {
		Content c = new Content();
		c.id = nextId++;
		c.createBy = userId;
		c.name = name;
		c.type = type;
		contents.put(c.id, c);
		return c;
	}

	/** Tags the content with each word of tagNames (split on spaces and commas), reusing known tags. */
	void tag(Content content, String tagNames, int userId) {
		if (tagNames == null) return;
		for (String name : tagNames.trim().split("[\\s,，;]+")) {
			if (name.isEmpty()) continue;
			Tag tag = null;
			for (Tag t : tags.values()) {
				if (t.name.equals(name)) tag = t;
			}
			if (tag == null) {
				tag = new Tag();
				tag.id = nextId++;
				tag.createBy = userId;
				tag.name = name;
				tags.put(tag.id, tag);
			}
			if (!content.tagIds.contains(tag.id)) content.tagIds.add(tag.id);
		}
	}

	Comment addComment(int contentId, int userId, String text) {
		Comment c = new Comment();
		c.id = nextId++;
		c.contentId = contentId;
		c.userId = userId;
		c.text = text;
		comments.add(c);
		return c;
	}

	List<Comment> commentsOf(int contentId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.contentId == contentId) list.add(c);
		}
		return list;
	}

	int collectCount(int contentId) {
		int n = 0;
		for (Collection c : collections.values()) {
			if (c.contentIds.contains(contentId)) n++;
		}
		return n;
	}

	int tagCount(int tagId) {
		int n = 0;
		for (Content c : contents.values()) {
			if (c.tagIds.contains(tagId)) n++;
		}
		return n;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
