/*
 * Checks the model helpers (pagination, item image paths, user XML) and the XML parsers that read
 * users, content lists and content details. The fixtures are attribute-only elements that each
 * test joins into a document, then changes one attribute of to show it is rejected. assertRejected
 * accepts only an IOException whose message starts with "JV-000-010:", so every failing case must
 * end in that error. The last tests go through HttpUtil: the session cookie of the latest sign-in
 * is sent back on later posts, and an upload to an address that cannot be opened returns "".
 */
package com.lanrivel.kuaitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.app.model.Category;
import com.app.model.Item;
import com.app.model.UserComment;
import com.app.model.Pagination;
import com.app.model.Record;
import com.app.model.User;
import com.lanrivel.http.HttpUtil;
import com.lanrivel.parser.CollectionParser;
import com.lanrivel.parser.UserListParser;
import com.lanrivel.session.AppState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.kxml2.io.KXmlParser;

public class ParserRulesTest extends JobTestBase {

	/**
	 * age is kept here because the parsers treat it as required: removing it alone is rejected
	 * below.
	 */
	private static final String USER = "<sys_user user_id=\"7\" user_name=\"bob\" photo_image=\"u7.jpg\" age=\"30\"/>";
	private static final String CONTENT = "<mobile_content mobile_content_id=\"4\" content_id=\"4\" content_name=\"Sunset\""
			+ " content_type=\"I\" content_image=\"c4.jpg\" content_collect_count=\"2\" content_comment_count=\"1\""
			+ " content_create_by=\"7\" content_create_date=\"2011-05-01\" content_down_count=\"0\""
			+ " content_hate_count=\"0\" content_love_count=\"0\" content_share_count=\"0\" content_view_count=\"3\""
			+ " latitude=\"39900000\" longitude=\"116400000\"/>";
	private static final String PAGE = "<page page_no=\"2\" page_sum=\"3\" start_count=\"11\" end_count=\"20\" total_count=\"25\"/>";
	private static final String TAG = "<tag tag_id=\"1\" tag_name=\"sea\" collect_count=\"0\" view_count=\"1\" create_by=\"7\" tag_count=\"1\"/>";
	private static final String COLLECTION = "<user_collection collection_id=\"2\" collection_name=\"My uploads\"/>";
	/**
	 * create_by is padded with spaces, and the first detail parse still accepts it; only removing
	 * the attribute is rejected.
	 */
	private static final String COMMENT = "<user_comment comment_id=\"9\" content_id=\"4\" create_by=\" 7 \" remark=\"Nice\"/>";

	/**
	 * The catch takes any Exception because a Runnable cannot declare checked ones, and then
	 * checks the type itself. fail() throws an AssertionError, which is not an Exception, so
	 * "accepted" escapes the catch and fails the test.
	 */
	private static void assertRejected(Runnable parse) {
		try {
			parse.run();
			fail("accepted");
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof IOException && e.getMessage().startsWith("JV-000-010:"));
		}
	}

	/**
	 * The content-list parser expects the rows wrapped in a <contents> root.
	 */
	private static void parseList(String xml, List<Item> items, List<User> users, Pagination page) {
		CollectionParser.parseContentList("<contents>" + xml + "</contents>", items, users, page);
	}

	/**
	 * The detail parser expects a <content_detail> root around its sections.
	 */
	private static void parseDetail(String xml, List<Record> tags, List<Category> collections, List<UserComment> comments,
			List<User> users) {
		CollectionParser.parseUserData("<content_detail>" + xml + "</content_detail>", tags, collections, comments, users);
	}

	@Test
	public void paginationStopsAtTheFirstAndLastPage() {
		// previousPage at page 1 stays at 1 and nextPage at pageSum stays at 3, so the calls go 1,
		// 2, 3, 3, 2, 1.
		Pagination page = new Pagination();
		page.setPageNo(1);
		page.setPageSum(3);
		assertEquals(1, page.previousPage());
		assertEquals(2, page.nextPage());
		assertEquals(3, page.nextPage());
		assertEquals(3, page.nextPage());
		assertEquals(2, page.previousPage());
		assertEquals(1, page.previousPage());
	}

	@Test
	public void itemImagePathsFallBackOnTheTypeIconAndThumbnailsAreTheSmallJpegCopy() {
		// With no image name set, both the image URL and the thumbnail fall back on the type icon
		// three folders up.
		Item item = new Item();
		item.setCode("G");
		assertEquals("../../../images/G.jpg", item.getImageUrl());
		assertEquals("../../../images/G.jpg", item.getThumbnailPath());
		item.setCode("I");
		item.setImageName("");
		// An empty image name counts as none, but the thumbnail fallback for "I" is only two
		// folders up, not three as in the "G" case.
		assertEquals("../../images/I.jpg", item.getThumbnailPath());
		item.setImageName("c4.jpg");
		assertEquals("c4.jpg", item.getImageUrl());
		// The thumbnail puts "ss_" before the whole name and forces a .jpg ending: "pic/a.png"
		// becomes "ss_pic/a.jpg".
		assertEquals("ss_c4.jpg", item.getThumbnailPath());
		item.setImageName("pic/a.png");
		assertEquals("ss_pic/a.jpg", item.getThumbnailPath());
		item.setImageName("x/../images/I.jpg");
		// A name that already points into the images folder is kept unchanged, with no "ss_"
		// prefix.
		assertEquals("x/../images/I.jpg", item.getThumbnailPath());
	}

	@Test
	public void userListParserTakesTheLastUserAndRejectsAMissingAgeABadNumberOrBrokenXml() {
		// The first user gets id 3 and name alice (its photo becomes "u3.jpg"); since the parser
		// returns the last sys_user, the id-7 user is the one checked.
		User user = UserListParser.parseUserList("<sys_users>" + USER.replace("7", "3").replace("bob", "alice")
				+ USER + "</sys_users>");
		assertEquals(7, user.userId);
		assertEquals("bob", user.userName);
		assertEquals("u7.jpg", user.getPhotoImage());
		// an empty reply (the service unreachable) is no user
		assertFalse(UserListParser.parseUserList("").isValid());

		assertRejected(() -> UserListParser.parseUserList(USER.replace(" age=\"30\"", "")));
		// An unknown attribute is rejected as well, so the parser accepts only the attributes it
		// knows.
		assertRejected(() -> UserListParser.parseUserList(USER.replace("age=\"30\"", "age=\"30\" status=\"on\"")));
		// Truncated XML fails with the same coded IOException, not a raw parser error.
		assertRejected(() -> UserListParser.parseUserList("<sys_users><sys_user user_id=\"7\""));
	}

	@Test
	public void contentListParserReadsPageRowsAndCreatorsAndRejectsNonNumbers() {
		List<Item> items = new ArrayList<Item>();
		List<User> users = new ArrayList<User>();
		Pagination page = new Pagination();
		// The page element comes first, and each content row is followed by the sys_user element
		// of its creator, which gives two items and two users.
		parseList(PAGE + CONTENT + USER + CONTENT.replace("Sunset", "Harbour") + USER, items, users, page);
		assertEquals(2, page.getPageNo());
		assertEquals(3, page.getPageSum());
		assertEquals(2, items.size());
		assertEquals(2, users.size());
		Item first = items.get(0);
		assertEquals("Sunset", first.getTitle());
		assertEquals(7, first.getCreateBy());
		// Coordinates are read as whole integers exactly as written; the decimal form "39.9" is
		// rejected below.
		assertEquals(39900000, first.getLatitude());
		assertEquals(116400000, first.getLongitude());
		assertEquals("Harbour", items.get(1).getTitle());

		// each call starts from empty lists
		parseList(CONTENT, items, users, page);
		assertEquals(1, items.size());
		assertEquals(0, users.size());

		// The quoted "3" appears only in page_sum, so only that attribute becomes non-numeric.
		assertRejected(() -> parseList(PAGE.replace("\"3\"", "\"three\""), items, users, page));
		assertRejected(() -> parseList(CONTENT.replace("39900000", "39.9"), items, users, page));
		assertRejected(() -> parseList(CONTENT.replace(" content_view_count=\"3\"", ""), items, users, page));
		assertRejected(() -> parseList(USER.replace(" age=\"30\"", ""), items, users, page));
		assertRejected(() -> parseList("<mobile_content", items, users, page));
	}

	@Test
	public void detailParserReadsTagsCollectionsAndCommentsAndRejectsTheirMissingNumbers() {
		List<Record> tags = new ArrayList<Record>();
		List<Category> collections = new ArrayList<Category>();
		List<UserComment> comments = new ArrayList<UserComment>();
		List<User> users = new ArrayList<User>();
		// Three sys_user elements appear (one after the content, one after each comment), yet the
		// users list ends with two entries, as asserted below.
		parseDetail(CONTENT + USER + "<tags>" + TAG + TAG.replace("sea", "beach") + "</tags>" + COLLECTION + PAGE
				+ "<user_comments>" + COMMENT + USER + COMMENT.replace("Nice", "Wow") + USER + "</user_comments>",
				tags, collections, comments, users);
		assertEquals(2, tags.size());
		assertEquals("beach", tags.get(1).getName());
		assertEquals(1, collections.size());
		assertEquals("My uploads", collections.get(0).getName());
		assertEquals(2, comments.size());
		assertEquals("Nice", comments.get(0).getContent());
		assertEquals("Wow", comments.get(1).getContent());
		assertEquals(2, users.size());

		// empty sections are read as empty
		parseDetail("<tags/><user_comments/>", tags, collections, comments, users);
		assertEquals(0, tags.size() + collections.size() + comments.size() + users.size());

		assertRejected(() -> parseDetail("<tags>" + TAG.replace(" collect_count=\"0\"", "") + "</tags>", tags,
				collections, comments, users));
		// An empty collection_id is rejected like a missing number.
		assertRejected(() -> parseDetail(COLLECTION.replace("\"2\"", "\"\""), tags, collections, comments, users));
		assertRejected(() -> parseDetail("<user_comments>" + COMMENT.replace(" create_by=\" 7 \"", "")
				+ "</user_comments>", tags, collections, comments, users));
	}

	@Test
	public void postsSendBackTheSessionCookieOfTheLastSignIn() {
		service.addUser("alice", "pw-a", "13800000001", null);
		service.addUser("bob", "pw-b", "13800000002", null);
		String host = app.getString(R.string.host_url);
		String collectionsUrl = host + app.getString(R.string.add_collection_url);
		// no session: the service does not know who asks
		assertEquals(0, CollectionParser.parseCollections(collectionsUrl).size());

		Hashtable<String, String> form = new Hashtable<String, String>();
		form.put("userName", "alice");
		// The form carries the MD5 of the password, made by AppState.md5, not the plain text.
		form.put("password", AppState.md5("pw-a"));
		// the session cookie comes with an Expires date, which holds a comma
		HttpUtil.postForm(host + app.getString(R.string.login_action_url), form);
		// a reply without a cookie keeps the one held
		HttpUtil.postForm(host + app.getString(R.string.all_content_by_type_url), new Hashtable<String, String>());
		Vector<?> mine = CollectionParser.parseCollections(collectionsUrl);
		assertEquals(1, mine.size());
		// The collection that comes back is alice's, so the cookie from her sign-in was sent on
		// this request.
		assertEquals(service.collections("alice").get(0).id, ((Category) mine.get(0)).getId());

		form.put("userName", "bob");
		form.put("password", AppState.md5("pw-b"));
		HttpUtil.postForm(host + app.getString(R.string.login_action_url), form);
		assertEquals(service.collections("bob").get(0).id,
				((Category) CollectionParser.parseCollections(collectionsUrl).get(0)).getId());
		// After two sign-ins, settings still holds one entry, so bob's cookie replaced alice's
		// rather than being added next to it.
		assertEquals(1, AppState.settings.size());
	}

	@Test
	public void aUserRecordKeepsMarkupInItsTextAndAUserWithAPhotoSerializes() throws Exception {
		User user = new User();
		// Ampersand, quotes and angle brackets must survive toXml and the parser unchanged, so the
		// attributes have to be escaped.
		user.userName = "Tom & \"Jerry\" <3>";
		user.setIntro("a<b");
		KXmlParser record = HttpUtil.parseXml(user.toXml());
		record.nextTag();
		assertEquals(user.userName, record.getAttributeValue("", "USER_NAME"));
		assertEquals("a<b", record.getAttributeValue("", "intro"));
		// An email that was never set comes out as the literal text "null".
		assertEquals("null", record.getAttributeValue("", "EMAIL"));

		user.setPhoto(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		// Passes only if writeObject does not throw with a Bitmap photo set; nothing is read back.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(user);
	}

	@Test
	public void anUploadToAnAddressThatCannotBeOpenedAnswersNothing() {
		// "nowhere" cannot be opened as a connection, and the call answers with an empty string
		// instead of throwing.
		assertEquals("", HttpUtil.uploadBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "nowhere"));
	}
}
