// Small in-memory replacement of the app's web service, for tests and the start command.
package com.lanrivel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The /kuaitong/*.do actions the app posts to (replies in the XML its parsers read), the stored
 * files under /kuaitong/files/ and MyUpload.jsp. JDK HttpServer on 127.0.0.1; all data in memory.
 */
public final class WebService {
	/** The port strings.xml names in host and host_url. */
	public static final int PORT = 18080;
	static final int PAGE_SIZE = 10;
	private static final String SESSION_COOKIE = "JSESSIONID";
	private static final String LOG_TYPE = "L";

	private final HttpServer server;
	private final ExecutorService pool;
	private final Store store = new Store();
	private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

	private WebService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web-service");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static WebService start() {
		return start(PORT);
	}

	public static WebService start(int port) {
		try {
			return new WebService(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized void reset() {
		store.clear();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The start command: serves on the port given as the first argument, else on PORT. */
	public static void main(String[] args) {
		WebService service = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("web service on http://127.0.0.1:" + service.port() + "/kuaitong/");
	}

	// ---- Java calls for tests and the start command ----

	/** An account as register.do makes it (password in plain text, pushId may be null). */
	public synchronized Store.User addUser(String name, String password, String mobile, String pushId) {
		Store.User u = store.addUser(name, Store.md5(password));
		u.mobile = mobile == null ? "" : mobile;
		u.pushId = pushId == null ? "" : pushId;
		return u;
	}

	/** A public text content at a place (E6), as createLog.do makes it. */
	public synchronized Store.Content addContent(int userId, String name, String type, int latitudeE6, int longitudeE6) {
		Store.Content c = store.addContent(userId, name, type);
		c.latitude = latitudeE6;
		c.longitude = longitudeE6;
		return c;
	}

	/** A comment on a content, which the app itself cannot post. Returns the comment id. */
	public synchronized int addComment(int contentId, int userId, String text) {
		return store.addComment(contentId, userId, text).id;
	}

	public synchronized Store.User user(String name) {
		return store.user(name);
	}

	public synchronized List<Store.Content> contents() {
		return new ArrayList<>(store.contents.values());
	}

	public synchronized List<Store.Collection> collections(String userName) {
		Store.User u = store.user(userName);
		return u == null ? Collections.emptyList() : store.collectionsOf(u.id);
	}

	public synchronized List<Store.Push> queuedMessages(String pushId) {
		List<Store.Push> list = new ArrayList<>();
		for (Store.Push p : store.pushes) {
			if (p.pushId.equals(pushId)) list.add(p);
		}
		return list;
	}

	/** Bytes stored under files/, e.g. file("photo/u1.jpg"); null when none. */
	public synchronized byte[] file(String path) {
		return store.files.get(path);
	}

	// ---- HTTP ----

	private static final class Reply {
		int status = 200;
		String type = "text/xml; charset=UTF-8";
		byte[] body;
		String cookie;

		Reply(String text) {
			body = text.getBytes(StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				reply = route(ex, body);
			}
		} catch (Exception e) {
			reply = new Reply("error: " + e);
			reply.status = 500;
			reply.type = "text/plain; charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.cookie != null) {
			// HttpUtil.postForm matches the header name "Set-Cookie" case-sensitively; Headers.add
			// would write it as "Set-cookie", while JDK 17's Headers.putAll keeps the name as given.
			// The session lasts a day; its Expires date holds a comma, as servlet containers write it.
			ex.getResponseHeaders().putAll(Collections.singletonMap("Set-Cookie",
					Collections.singletonList(SESSION_COOKIE + "=" + reply.cookie + "; Expires="
							+ DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US)
									.format(ZonedDateTime.now(ZoneOffset.UTC).plusDays(1))
							+ "; Path=/kuaitong")));
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head) out.write(reply.body);
		}
	}

	private Reply route(HttpExchange ex, byte[] body) {
		String path = ex.getRequestURI().normalize().getPath();
		if (!path.startsWith("/kuaitong/")) return notFound();
		String action = path.substring("/kuaitong/".length());
		Store.User viewer = signedIn(ex);
		if (action.startsWith("files/")) return fileReply(action.substring("files/".length()));
		if (action.startsWith("images/")) return image(placeholder(action.substring("images/".length())));
		if (action.equals("MyUpload.jsp")) return myUploads(viewer);

		Map<String, String> p = new HashMap<>();
		Forms.parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			Forms.parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
		}
		switch (action) {
		case "register.do":
			return register(p);
		case "login.do":
			return login(p);
		case "uploadIcon.do":
			return uploadIcon(p, body);
		case "personByMobile.do":
			return personByMobile(p);
		case "sendMessage.do":
			return sendMessage(p);
		case "updateLocation.do":
			return updateLocation(p);
		case "allContent.do":
		case "searchContent.do":
		case "contentByLocation.do":
			return contentList(action, p, viewer);
		case "contentDetail.do":
			return contentDetail(p, viewer);
		case "collections.do":
			return collections(viewer);
		case "createLog.do":
			return createLog(p);
		case "uploadContent.do":
			return uploadContent(p, body);
		case "createContent.do":
			return createContent(Forms.parseMultipart(contentType, body), viewer);
		default:
			return notFound();
		}
	}

	private Store.User signedIn(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
			for (String cookie : header.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && store.sessions.containsKey(kv[1])) {
					return store.users.get(store.sessions.get(kv[1]));
				}
			}
		}
		return null;
	}

	private static Reply notFound() {
		Reply r = new Reply("not found");
		r.status = 404;
		r.type = "text/plain; charset=UTF-8";
		return r;
	}

	// ---- accounts ----

	private Reply register(Map<String, String> p) {
		String name = p.getOrDefault("userName", "").trim();
		String password = p.getOrDefault("password", "").trim();
		if (name.isEmpty() || password.isEmpty() || store.user(name) != null) return userReply(null);
		Store.User u = store.addUser(name, password);
		u.sex = p.getOrDefault("sex", "");
		u.mobile = p.getOrDefault("mobile", "");
		u.email = p.getOrDefault("email", "");
		u.pushId = p.getOrDefault("remark", "");
		if (p.containsKey("birthday")) {
			u.birthday = p.get("birthday");
		} else if (p.containsKey("birthdayYear")) {
			u.birthday = String.format("%s-%02d-%02d", p.get("birthdayYear"),
					number(p.get("birthdayMonth"), 1), number(p.get("birthdayDay"), 1));
		}
		return signIn(u);
	}

	private Reply login(Map<String, String> p) {
		Store.User u = store.check(p.get("userName"), p.get("password"));
		if (u == null) return userReply(null);
		String remark = p.get("remark");
		if (remark != null && !remark.isEmpty()) u.pushId = remark;
		return signIn(u);
	}

	private Reply signIn(Store.User u) {
		String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		store.sessions.put(session, u.id);
		Reply r = userReply(u);
		r.cookie = session;
		return r;
	}

	private Reply uploadIcon(Map<String, String> p, byte[] jpeg) {
		Store.User u = store.users.get(number(p.get("userId"), 0));
		if (u == null || jpeg.length == 0) return userReply(null);
		u.photo = "u" + u.id + ".jpg";
		store.files.put("photo/" + u.photo, jpeg);
		store.files.put("photo/ss_" + u.photo, jpeg);
		return userReply(u);
	}

	private Reply personByMobile(Map<String, String> p) {
		if (store.check(p.get("userName"), p.get("password")) == null) return userReply(null);
		return userReply(store.userByMobile(p.get("mobile")));
	}

	private Reply sendMessage(Map<String, String> p) {
		Store.User from = store.check(p.get("userName"), p.get("password"));
		Store.User to = store.users.get(number(p.get("toUserID"), 0));
		if (from == null || to == null || to.pushId.isEmpty()) return userReply(null);
		Store.Push push = new Store.Push();
		push.pushId = to.pushId;
		push.fromUserId = p.getOrDefault("fromUserID", String.valueOf(from.id));
		push.toUserId = String.valueOf(to.id);
		push.type = p.getOrDefault("type", "");
		push.message = p.getOrDefault("message", "");
		push.value = p.getOrDefault("value", "");
		store.pushes.add(push);
		return userReply(to);
	}

	private Reply updateLocation(Map<String, String> p) {
		Store.User u = store.users.get(number(p.get("userId"), 0));
		if (u == null) return userReply(null);
		u.latitude = number(p.get("latitude"), u.latitude);
		u.longitude = number(p.get("longitude"), u.longitude);
		u.location = p.getOrDefault("location", u.location);
		return userReply(u);
	}

	// ---- contents ----

	private Reply createLog(Map<String, String> p) {
		Store.User u = store.check(p.get("userName"), p.get("password"));
		String name = p.getOrDefault("contentName", "").trim();
		if (u == null || name.isEmpty()) return userReply(null);
		Store.Content c = store.addContent(u.id, name, p.getOrDefault("contentType", LOG_TYPE));
		place(c, p, u);
		return contentReply(c);
	}

	private Reply uploadContent(Map<String, String> p, byte[] jpeg) {
		Store.User u = p.containsKey("userName") ? store.check(p.get("userName"), p.get("password"))
				: store.users.get(number(p.get("userId"), 0));
		String name = p.getOrDefault("contentName", "").trim();
		if (u == null || name.isEmpty() || jpeg.length == 0) return userReply(null);
		Store.Content c = store.addContent(u.id, name, p.getOrDefault("contentType", "I"));
		place(c, p, u);
		storeFile(c, "photo", "c" + c.id + ".jpg", "photo.jpg", jpeg);
		return contentReply(c);
	}

	private Reply createContent(Map<String, Forms.Part> parts, Store.User viewer) {
		Map<String, String> p = new HashMap<>();
		for (Forms.Part part : parts.values()) {
			if (part.fileName == null) p.put(part.name, part.text().trim());
		}
		Forms.Part file = parts.get("contentFile");
		Store.Collection collection = store.collections.get(number(p.get("collectionID"), 0));
		Store.User u = viewer != null ? viewer : collection == null ? null : store.users.get(collection.ownerId);
		String name = p.getOrDefault("contentName", "");
		if (u == null || file == null || name.isEmpty()) return userReply(null);
		if (collection == null) collection = store.collectionsOf(u.id).get(0);
		if (collection.ownerId != u.id) return userReply(null);

		String type = p.getOrDefault("contentType", "").isEmpty() ? "D" : p.get("contentType");
		Store.Content c = store.addContent(u.id, name, type);
		c.description = p.getOrDefault("contentDescription", "");
		c.shareLevel = number(p.get("contentShareLevel"), 10);
		c.latitude = u.latitude;
		c.longitude = u.longitude;
		store.tag(c, p.get("tagName"), u.id);
		collection.contentIds.add(c.id);

		String original = file.fileName == null || file.fileName.isEmpty() ? "file" : file.fileName;
		String ext = original.lastIndexOf('.') > 0 ? original.substring(original.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
		String folder = "I".equals(type) ? "photo" : "V".equals(type) || "R".equals(type) ? "movie" : "software/" + c.id;
		storeFile(c, folder, "c" + c.id + ext, original, file.data);
		return contentReply(c);
	}

	private void place(Store.Content c, Map<String, String> p, Store.User u) {
		c.latitude = number(p.get("latitude"), u.latitude);
		c.longitude = number(p.get("longitude"), u.longitude);
		c.shareLevel = number(p.get("contentShareLevel"), 10);
		c.description = p.getOrDefault("contentDescription", "");
	}

	private void storeFile(Store.Content c, String folder, String stored, String original, byte[] data) {
		c.folder = folder;
		c.file = stored;
		c.originalName = original;
		store.files.put(folder + "/" + stored, data);
		if (folder.equals("photo")) {
			// the small copy under both names the app asks for: ss_ + name, and ss_ + name as .jpg
			c.image = stored;
			store.files.put("photo/ss_" + stored, data);
			store.files.put("photo/ss_" + stored.replaceAll("\\.[^.]*$", "") + ".jpg", data);
		}
	}

	/** Private contents (share level below 10) are shown to their creator only. */
	private boolean visible(Store.Content c, Store.User viewer) {
		return c.shareLevel >= 10 || viewer != null && viewer.id == c.createBy;
	}

	/** allContent.do, searchContent.do and contentByLocation.do: every filter sent is applied. */
	/** A name filters only a search, the bounds only a look-up by location. */
	private Reply contentList(String action, Map<String, String> p, Store.User viewer) {
		String type = p.getOrDefault("contentType", "");
		String name = action.equals("searchContent.do") ? p.getOrDefault("name", "").trim().toLowerCase() : "";
		boolean area = action.equals("contentByLocation.do") && p.containsKey("minLat") && p.containsKey("maxLat") && p.containsKey("minLong") && p.containsKey("maxLong");
		List<Store.Content> rows = new ArrayList<>();
		for (Store.Content c : store.contents.values()) {
			if (!visible(c, viewer) || !type.isEmpty() && !type.equals(c.type)) continue;
			if (!name.isEmpty() && !c.name.toLowerCase().contains(name)) continue;
			if (area && (c.latitude < number(p.get("minLat"), 0) || c.latitude > number(p.get("maxLat"), 0)
					|| c.longitude < number(p.get("minLong"), 0) || c.longitude > number(p.get("maxLong"), 0))) continue;
			rows.add(0, c);
		}
		StringBuilder sb = new StringBuilder();
		for (Store.Content c : page(rows, number(p.get("pageNo"), 1), sb)) {
			sb.append(mobileContent(c)).append(sysUser(store.users.get(c.createBy)));
		}
		return xml("contents", sb);
	}

	/** Appends the page element and returns that page's rows (pages count from 1). */
	private static <T> List<T> page(List<T> rows, int pageNo, StringBuilder sb) {
		int total = rows.size();
		int pageSum = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
		int no = Math.min(Math.max(1, pageNo), pageSum);
		int from = (no - 1) * PAGE_SIZE;
		int to = Math.min(total, from + PAGE_SIZE);
		sb.append(element("page", "page_no", no, "page_sum", pageSum, "start_count", total == 0 ? 0 : from + 1,
				"end_count", to, "total_count", total));
		return rows.subList(from, to);
	}

	private Reply contentDetail(Map<String, String> p, Store.User viewer) {
		Store.Content c = store.contents.get(number(p.get("mobileContentID"), 0));
		StringBuilder sb = new StringBuilder();
		if (c == null || !visible(c, viewer)) return xml("content_detail", sb.append("<tags/><user_comments/>"));
		c.viewCount++;
		sb.append(mobileContent(c)).append(sysUser(store.users.get(c.createBy)));
		sb.append("<tags>");
		for (int tagId : c.tagIds) {
			Store.Tag t = store.tags.get(tagId);
			t.viewCount++;
			int collected = 0;
			for (Store.Content other : store.contents.values()) {
				if (other.tagIds.contains(tagId)) collected += store.collectCount(other.id);
			}
			sb.append(element("tag", "tag_id", t.id, "tag_name", t.name, "collect_count", collected,
					"view_count", t.viewCount, "create_by", t.createBy, "tag_count", store.tagCount(t.id)));
		}
		sb.append("</tags>");
		for (Store.Collection col : store.collections.values()) {
			if (col.contentIds.contains(c.id)) sb.append(userCollection(col));
		}
		List<Store.Comment> comments = store.commentsOf(c.id);
		StringBuilder rows = new StringBuilder("<user_comments>");
		for (Store.Comment m : page(comments, number(p.get("pageNo"), 1), sb)) {
			Store.User author = store.users.get(m.userId);
			rows.append(element("user_comment", "comment_id", m.id, "content_id", m.contentId, "content_type", c.type,
					"create_by", m.userId, "remark", m.text, "play_type", "", "look_type", "", "create_date", m.createDate,
					"good_content", 0, "recommend", 0, "User_name", author == null ? "" : author.name));
			rows.append(sysUser(author));
		}
		return xml("content_detail", sb.append(rows).append("</user_comments>"));
	}

	private Reply collections(Store.User viewer) {
		StringBuilder sb = new StringBuilder();
		if (viewer != null) {
			for (Store.Collection c : store.collectionsOf(viewer.id)) sb.append(userCollection(c));
		}
		return xml("user_collections", sb);
	}

	// ---- files and pages ----

	private Reply fileReply(String path) {
		byte[] data = store.files.get(path);
		if (data == null) return notFound();
		return image(data);
	}

	private static Reply image(byte[] data) {
		Reply r = new Reply("");
		r.body = data;
		r.type = "image/jpeg";
		return r;
	}

	/** The icon an image path (../images/X.jpg) resolves to: one solid colour, its hue from the name. */
	private byte[] placeholder(String name) {
		return placeholders.computeIfAbsent(name, n -> {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				int rgb = Color.HSBtoRGB((float) (n.hashCode() * 0.618033988749895 % 1), 0.7f, 0.85f);
				for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
				ImageIO.write(img, "jpg", out);
				return out.toByteArray();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	/** The signed-in user's uploads (all uploads when nobody is signed in) as a plain HTML list. */
	private Reply myUploads(Store.User viewer) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>My uploads</title></head><body>");
		sb.append("<h1>").append(escape(viewer == null ? "All uploads" : viewer.name)).append("</h1><ul>");
		for (Store.Content c : store.contents.values()) {
			if (c.file.isEmpty() || viewer != null && c.createBy != viewer.id || !visible(c, viewer)) continue;
			sb.append("<li><a href=\"/kuaitong/files/").append(escape(c.folder + "/" + c.file)).append("\">")
					.append(escape(c.name)).append("</a> ").append(escape(c.originalName)).append(" (")
					.append(c.type).append(", ").append(c.createDate).append(")</li>");
		}
		Reply r = new Reply(sb.append("</ul></body></html>").toString());
		r.type = "text/html; charset=UTF-8";
		return r;
	}

	// ---- XML ----

	private Reply contentReply(Store.Content c) {
		return xml("contents", new StringBuilder(mobileContent(c)).append(sysUser(store.users.get(c.createBy))));
	}

	private Reply userReply(Store.User u) {
		return xml("sys_users", new StringBuilder(sysUser(u)));
	}

	private static Reply xml(String root, StringBuilder rows) {
		return new Reply("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + rows + "</" + root + ">\n");
	}

	/** A sys_user row with every attribute the parsers read; null gives the failure row user_id="0". */
	private static String sysUser(Store.User u) {
		if (u == null) {
			u = new Store.User();
			u.name = "";
		}
		return element("sys_user", "user_id", u.id, "user_name", u.name, "password", "", "mobile", u.mobile,
				"email", u.email, "remark", u.pushId, "status", 0, "point", 0, "company_id", 0, "photo_id", 0,
				"view_count", 0, "city_id", 0, "sex", u.sex, "photo_image", u.photo, "real_name", u.name,
				"space_name", "", "intro", "", "height", 0, "weight", 0, "marriage", 0, "smoke", 0, "drink", 0,
				"children", 0, "job", "", "school", "", "target", "", "job_company", "", "specialty", "",
				"mobile_id", 0, "age", u.age(), "birthday", u.birthday, "latitude", u.latitude,
				"longitude", u.longitude, "location", u.location, "create_date", u.createDate);
	}

	private String mobileContent(Store.Content c) {
		StringBuilder tags = new StringBuilder();
		for (int id : c.tagIds) tags.append(tags.length() == 0 ? "" : " ").append(store.tags.get(id).name);
		return element("mobile_content", "mobile_content_id", c.id, "content_id", c.id, "content_name", c.name,
				"content_description", c.description, "content_file", c.file, "flv_file", "V".equals(c.type) ? c.file : "",
				"content_image", c.image, "content_type", c.type, "content_search_key", tags,
				"content_collect_count", store.collectCount(c.id), "content_comment_count", store.commentsOf(c.id).size(),
				"content_create_by", c.createBy, "content_create_date", c.createDate, "content_down_count", 0,
				"content_hate_count", 0, "content_love_count", 0, "content_share_count", 0,
				"content_view_count", c.viewCount, "latitude", c.latitude, "longitude", c.longitude,
				"content_share_level", c.shareLevel);
	}

	private static String userCollection(Store.Collection c) {
		return element("user_collection", "collection_id", c.id, "collection_name", c.name,
				"collection_description", c.description, "user_id", c.ownerId, "content_count", c.contentIds.size());
	}

	private static String element(String name, Object... attributes) {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (int i = 0; i < attributes.length; i += 2) {
			sb.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
		}
		return sb.append("/>").toString();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default:
				if (ch < 0x20) sb.append("&#").append((int) ch).append(';');
				else sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** Whole numbers (E6 values arrive as longs); decimals are rounded; anything else gives fallback. */
	private static int number(String text, int fallback) {
		if (text == null) return fallback;
		try {
			return (int) Math.round(Double.parseDouble(text.trim()));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
