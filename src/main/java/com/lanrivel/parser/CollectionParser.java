/*
 * Turns XML responses into model objects by walking pull-parser events and dispatching on
 * start-tag names. The public entry points (parseCollections, parseContentList and parseUserData)
 * each get a KXmlParser from HttpUtil and loop until END_DOCUMENT. They hand each matching start
 * tag to a mapper that reads only that tag's attributes into a Category, Item, Record, User or
 * UserComment. Results go into a returned Vector or into caller-supplied lists that are cleared
 * first. Failures while reading attributes surface as an IOException with a fixed message prefix,
 * thrown unchecked through rethrow.
 */
package com.lanrivel.parser;

import android.util.Log;

import com.app.model.Category;
import com.app.model.UserComment;
import com.app.model.Pagination;
import com.app.model.Record;
import com.app.model.User;
import com.app.model.Item;
import com.lanrivel.http.HttpUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CollectionParser extends BaseParser {
	private static SimpleDateFormat dateFormat = null;
	private static SimpleDateFormat timeFormat = null;

	/**
	 * Maps a tag start tag onto Record under different field names: tag_id goes to width,
	 * collect_count to size, view_count to depth, create_by to height and tag_count to weight. All
	 * five numeric attributes are required, because an absent one reaches Integer.parseInt as null
	 * and throws NumberFormatException. The parser is left on the start tag, and the caller
	 * advances it.
	 */
	private static Record parseTag(KXmlParser parser) {
		if (parser == null) {
			Log.e("tag marshalFrom", "parser == null");
			throw new IllegalArgumentException("parser");
		}

		Record item = new Record();

		try {
			Log.e("UserCollection CollectionID", "start parser");

			item.setWidth(Integer.parseInt(parser.getAttributeValue("",
					"tag_id")));
			item.setName(parser.getAttributeValue("", "tag_name"));
			item.setSize(Integer.parseInt(parser.getAttributeValue("",
					"collect_count")));
			item.setDepth(Integer.parseInt(parser.getAttributeValue("",
					"view_count")));
			item.setHeight(Integer.parseInt(parser.getAttributeValue("",
					"create_by")));
			item.setWeight(Integer.parseInt(parser.getAttributeValue("",
					"tag_count")));
		} catch (Exception ex) {
			Log.e("UserCollection marshalFrom", ex.toString());
			// Any exception here, such as NumberFormatException for tag_id="x", is replaced by an
			// IOException whose message is the fixed prefix followed by the original exception's
			// toString. The original is not attached as the cause.
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return item;
	}

	/**
	 * Builds one Category per user_collection start tag, in document order, from the parser
	 * HttpUtil.fetchXmlParser returns for uri. All other tags are skipped, so a document without
	 * user_collection yields an empty Vector. A null parser raises IllegalArgumentException, which
	 * the catches below do not intercept.
	 */
	public static Vector parseCollections(String uri) {
		Log.i("Attempting to connect to uri", uri);
		Vector collections = new Vector();

		try {
			KXmlParser parser = HttpUtil.fetchXmlParser(uri);

			if (parser == null) {
				Log.i("getUserCollections", " parser == null");
				throw new IllegalArgumentException("parser");
			}
			int event = parser.getEventType();

			// Each pass handles the current event and then advances. The mapper only reads
			// attributes, so this loop's own next() is what moves past each tag.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (event == XmlPullParser.START_TAG) {
						if (parser.getName().equals("user_collection")) {
							Category userCollection = parseUserCollection(parser);
							collections.add(userCollection);
						}
					}

					break;
				}

				event = parser.next();
			}
		} catch (XmlPullParserException ex) {
			Log.e("getUserCollections", ex.toString());
			// Parse errors are rewrapped with the same prefix the mappers use. IOExceptions,
			// including those parseUserCollection throws through rethrow, pass through unchanged.
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		} catch (IOException ex) {
			throw rethrow(ex);
		}
		return collections;
	}

	// 带翻页
	public static void parseContentList(String xml, List response, List result,
			Pagination page) {
		// Fills response with an Item per mobile_content and result with a User per sys_user, in
		// document order. It copies the page element's attributes into page when page is not null.
		// Both lists are cleared before parsing, so a failure part-way leaves them holding the
		// entries read so far. page itself is never reset.
		Log.i("xml", xml);
		response.clear();
		result.clear();


		try {
			KXmlParser parser = HttpUtil.parseXml(xml);
			if (parser == null) {
				Log.i("getUserCollections", " parser == null");
				throw new IllegalArgumentException("parser");
			}
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (event == XmlPullParser.START_TAG) {
						Log.i("parser.getName()", parser.getName());

						// A page tag is ignored when page is null. Each absent attribute becomes
						// 0: page_no="3" with no page_sum gives pageNo 3 and pageSum 0. A present
						// but non-numeric value still throws and is wrapped in the catch below.
						if (parser.getName().equals("page") && page != null) {
							if (parser == null) {
								Log.e("createPage", "parser == null");
								throw new IllegalArgumentException("parser");
							}
							try {
								Log.i("createPage start",
										parser.getAttributeValue("", "page_no"));
								Log.i("createPage page_sum",
										parser.getAttributeValue("", "page_sum"));
								Log.i("createPage start_count",
										parser.getAttributeValue("", "start_count"));
								Log.i("createPage end_count",
										parser.getAttributeValue("", "end_count"));
								Log.i("createPage total_count",
										parser.getAttributeValue("", "total_count"));

								page.setPageNo(Integer.parseInt(parser.getAttributeValue("",
										"page_no") == null ? "0" : parser.getAttributeValue("",
										"page_no")));
								page.setPageSum(Integer.parseInt(parser.getAttributeValue("",
										"page_sum") == null ? "0" : parser.getAttributeValue("",
										"page_sum")));
								page.setStartCount(Integer.parseInt(parser.getAttributeValue("",
										"start_count") == null ? "0" : parser.getAttributeValue("",
										"start_count")));
								page.setEndCount(Integer.parseInt(parser.getAttributeValue("",
										"end_count") == null ? "0" : parser.getAttributeValue("",
										"end_count")));
								page.setTotalCount(Integer.parseInt(parser.getAttributeValue("",
										"total_count") == null ? "0" : parser.getAttributeValue("",
										"total_count")));

								Log.i("createPage end", "end");
							} catch (Exception ex) {
								Log.e("createPage", new StringBuilder().append(page.nextPage())
										.append(ex.toString()).toString());
								throw rethrow(new IOException("JV-000-010:" + ex.toString()));
							}
						} else if (parser.getName().equals("mobile_content")) {
							Item item = parseMobileContent(parser);
							response.add(item);
						} else if (parser.getName().equals("sys_user")) {
							User user = parseSysUser(parser);
							result.add(user);
						}
					}

					break;
				}

				event = parser.next();
			}
		} catch (XmlPullParserException ex) {
			Log.e("parserContentList", ex.toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	// 非翻页
	public static void parseUserData(String xml, List tags, List response,
			List comments, List result) {
		// 清空原有记录
		tags.clear();
		// All four lists are cleared first, so on failure they keep only what this call read. Tags
		// receive Record, response receives Category, comments receive UserComment, and result
		// receives the User objects found inside user_comments.
		response.clear();
		comments.clear();
		result.clear();

		try {
			// Unlike parseCollections, the parser is built from the xml string itself. Any
			// user_collection adds a Category to response. The tags and user_comments elements
			// open nested loops that consume their children before the outer loop resumes.
			KXmlParser parser = HttpUtil.parseXml(xml);
			if (parser == null) {
				Log.i("getUserCollections", " parser == null");
				throw new IllegalArgumentException("parser");
			}
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (event == XmlPullParser.START_TAG) {
						Log.i("parser.getName()", parser.getName());

						if (parser.getName().equals("mobile_content")) {
							parseMobileContent(parser);
						} else if (parser.getName().equals("sys_user")) {
							parseSysUser(parser);
						} else if (parser.getName().equals("tags")) {
							// Consumes every event up to the closing tags tag, turning each tag
							// start tag inside into a Record. Other children are passed over.
							int tagEvent = parser.next();
							while(true) {
								switch(tagEvent) {
								case XmlPullParser.START_TAG:
									if (parser.getName().equals("tag")) {
										Record tag = parseTag(parser);
										tags.add(tag);
									} else if (parser.getName().equals("sys_user")) {
									}
									break;
								case XmlPullParser.END_TAG:
									if (parser.getName().equals("tags")) {
										break;
									}
								}
								// The break inside the switch above only leaves the switch, so
								// this check is what ends the while loop. The outer loop's next()
								// then moves past the closing tags tag.
								if (tagEvent == XmlPullParser.END_TAG) {
									if (parser.getName().equals("tags")) {
										break;
									}
								}
								tagEvent = parser.next();
							}
						} else if (parser.getName().equals("user_collection")) {
							Category collection = parseUserCollection(parser);
							response.add(collection);
						} else if (parser.getName().equals("user_comments")) {
							// Same pattern as tags: consumes events up to the end tag of
							// user_comments, collecting user_comment as UserComment and sys_user as
							// User.
							int commentEvent = parser.next();
							while(true) {
								switch (commentEvent) {
								case XmlPullParser.START_TAG: 
									if (parser.getName().equals("user_comment")) {
										UserComment comment = UserCommentParser
												.parseUserComment(parser);
										comments.add(comment);
									} else if (parser.getName()
											.equals("sys_user")) {
										User user = parseSysUser(parser);
										result.add(user);
										// This extra advance skips the event right after the
										// sys_user start tag before the loop's own next() advances
										// again. That skipped event is never compared with the
										// closing user_comments tag.
										parser.next();
									}
									break;
								case XmlPullParser.END_TAG:
									if (parser.getName().equals("user_comments")) {
										break;
									}
								}
								// As with tags, this check rather than the break in the switch
								// ends the loop.
								if (commentEvent == XmlPullParser.END_TAG) {
									if (parser.getName().equals("user_comments")) {
										break;
									}
								}
								commentEvent = parser.next();
							}
							
						} 
					}
					break;

				// End tags are only logged, and the outer loop keeps no nesting state.
				case XmlPullParser.END_TAG:
					Log.i("parser.getName() end tag", parser.getName());
				}

				event = parser.next();
			}
		} catch (XmlPullParserException ex) {
			Log.e("parserContentList", ex.toString());
			// Same wrapping as parseCollections: parse errors gain the prefix, while IOExceptions
			// from the mappers propagate unchanged.
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Maps a user_collection start tag onto Category: collection_id goes to id, collection_name to
	 * name and collection_description to code. Only collection_id is parsed as a number, so an
	 * absent or non-numeric value there becomes an IOException.
	 */
	private static Category parseUserCollection(KXmlParser parser) {
		if (parser == null) {
			Log.e("UserCollection marshalFrom", "parser == null");
			throw new IllegalArgumentException("parser");
		}

		Category item = new Category();

		try {
			Log.e("UserCollection CollectionID", "start parser");
			item.setId(Integer.parseInt(parser
					.getAttributeValue("", "collection_id")));
			item.setName(parser.getAttributeValue("", "collection_name"));
			item.setCode(parser.getAttributeValue("", "collection_description"));
			Log.e("UserCollection CollectionID", item.getName());
		} catch (Exception ex) {
			Log.e("UserCollection marshalFrom", ex.toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return item;
	}

	/**
	 * Maps a mobile_content start tag onto Item. Unlike parseSysUser, no numeric attribute has a
	 * default. mobile_content_id, content_id, the seven count fields, content_create_by, latitude
	 * and longitude must all be present and parse as int, or the whole element fails with an
	 * IOException. String attributes are copied as given, with content_type stored in code and
	 * content_image in imageName.
	 */
	private static Item parseMobileContent(KXmlParser parser) {
		if (parser == null) {
			Log.e("createMobileContent", "parser == null");
			throw new IllegalArgumentException("parser");
		}

		Item value = new Item();

		try {
			Log.i("createMobileContent ", "start");
			Log.i("createMobileContent",
					parser.getAttributeValue("", "mobile_content_id"));
			value.setMobileContentId(Integer.parseInt(parser.getAttributeValue("",
					"mobile_content_id")));
			value.setContentId(Integer.parseInt(parser.getAttributeValue("",
					"content_id")));

			value.setTitle(parser.getAttributeValue("", "content_name"));
			value.setDescription(parser.getAttributeValue("",
					"content_description"));
			value.setContentFile(parser.getAttributeValue("", "content_file"));
			value.setFlvFile(parser.getAttributeValue("", "flv_file"));
			value.setImageName(parser.getAttributeValue("", "content_image"));

			value.setCode(parser.getAttributeValue("", "content_type"));

			value.setSearchKey(parser.getAttributeValue("", "content_search_key"));

			value.setCollectCount(Integer.parseInt(parser.getAttributeValue("",
					"content_collect_count")));
			value.setCommentCount(Integer.parseInt(parser.getAttributeValue("",
					"content_comment_count")));
			value.setCreateBy(Integer.parseInt(parser.getAttributeValue("",
					"content_create_by")));
			// setCreateDate receives the creation date string as is, without parsing.
			value.setCreateDate(parser.getAttributeValue("", "content_create_date"));
			value.setDownloadCount(Integer.parseInt(parser.getAttributeValue("",
					"content_down_count")));
			value.setHateCount(Integer.parseInt(parser.getAttributeValue("",
					"content_hate_count")));
			value.setLoveCount(Integer.parseInt(parser.getAttributeValue("",
					"content_love_count")));
			value.setShareCount(Integer.parseInt(parser.getAttributeValue("",
					"content_share_count")));
			value.setViewCount(Integer.parseInt(parser.getAttributeValue("",
					"content_view_count")));

			// Latitude and longitude must both be whole numbers:
			// a decimal such as 39.9 fails Integer.parseInt.
			value.setLatitude(Integer.parseInt(parser.getAttributeValue("",
					"latitude")));
			value.setLongitude(Integer.parseInt(parser.getAttributeValue("",
					"longitude")));

			Log.i("createMobileContent ", "end");
		} catch (Exception ex) {
			Log.e("createMobileContent", ex.toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return value;
	}

	/**
	 * Same mapping as UserListParser.parseSysUser. An absent numeric attribute becomes 0, age is
	 * required.
	 */
	private static User parseSysUser(KXmlParser element) {
		if (element == null) {
			Log.e("createSysUser", "parser == null");
			throw new IllegalArgumentException("parser");
		}

		User value = new User();

		try {
			KXmlParser e = element;

			Log.i("createSysUser", "start");
			Log.i("createSysUser", e.getAttributeValue("", "user_id"));

			// Only null triggers the "0" fallback: an absent user_id gives 0, but user_id="" still
			// reaches parseInt and throws.
			value.userId = Integer.parseInt(e.getAttributeValue("", "user_id") == null ? "0"
					: e.getAttributeValue("", "user_id"));
			value.userName = e.getAttributeValue("", "user_name");
			value.password = e.getAttributeValue("", "password");
			value.mobile = e.getAttributeValue("", "mobile");
			value.email = e.getAttributeValue("", "email");
			value.remark = e.getAttributeValue("", "remark");
			value.status = Integer.parseInt(e.getAttributeValue("", "status") == null ? "0"
					: e.getAttributeValue("", "status"));
			value.point = Integer.parseInt(e.getAttributeValue("", "point") == null ? "0"
					: e.getAttributeValue("", "point"));
			value.setCompanyId(Integer.parseInt(e.getAttributeValue("",
					"company_id") == null ? "0" : e.getAttributeValue("",
					"company_id")));
			value.setPhotoId(Integer.parseInt(e.getAttributeValue("",
					"photo_id") == null ? "0" : e.getAttributeValue("",
					"photo_id")));
			value.setViewCount(Integer.parseInt(e.getAttributeValue("",
					"view_count") == null ? "0" : e.getAttributeValue("",
					"view_count")));
			value.setCityId(Integer.parseInt(e.getAttributeValue("", "city_id") == null ? "0"
					: e.getAttributeValue("", "city_id")));
			value.setSex(e.getAttributeValue("", "sex"));

			value.setPhotoImage(e.getAttributeValue("", "photo_image"));

			// The same applies to photo_image: a null photo image makes this log call throw.
			Log.i("createSysUser PhotoImage:", value.getPhotoImage());
			value.setRealName(e.getAttributeValue("", "real_name"));
			value.setSpaceName(e.getAttributeValue("", "space_name"));
			value.setIntro(e.getAttributeValue("", "intro"));

			value.setHeight(Integer.parseInt(e.getAttributeValue("", "height") == null ? "0"
					: e.getAttributeValue("", "height")));
			value.setWeight(Integer.parseInt(e.getAttributeValue("", "weight") == null ? "0"
					: e.getAttributeValue("", "weight")));
			value.setMarriage(Integer.parseInt(e.getAttributeValue("",
					"marriage") == null ? "0" : e.getAttributeValue("",
					"marriage")));
			value.setSmoke(Integer.parseInt(e.getAttributeValue("", "smoke") == null ? "0"
					: e.getAttributeValue("", "smoke")));

			value.setDrink(Integer.parseInt(e.getAttributeValue("", "drink") == null ? "0"
					: e.getAttributeValue("", "drink")));
			value.setChildren(Integer.parseInt(e.getAttributeValue("",
					"children") == null ? "0" : e.getAttributeValue("",
					"children")));
			value.setJob(e.getAttributeValue("", "job"));
			value.setSchool(e.getAttributeValue("", "school"));
			value.setTarget(e.getAttributeValue("", "target"));
			value.setJobCompany(e.getAttributeValue("", "job_company"));
			value.setSpecialty(e.getAttributeValue("", "specialty"));
			value.setMobileId(Integer.parseInt(e.getAttributeValue("",
					"mobile_id") == null ? "0" : e.getAttributeValue("",
					"mobile_id")));

			value.setAge(Integer.parseInt(e.getAttributeValue("", "age")));

			// Here latitude and longitude default to 0 when absent, whereas parseMobileContent
			// requires both.
			value.setLatitude(Integer.parseInt(e.getAttributeValue("",
					"latitude") == null ? "0" : e.getAttributeValue("",
					"latitude")));
			value.setLongitude(Integer.parseInt(e.getAttributeValue("",
					"longitude") == null ? "0" : e.getAttributeValue("",
					"longitude")));

			Log.i("createSysUser", "end");
		} catch (Exception ex) {
			// The log starts with whatever userId was already assigned. If age fails for
			// user_id="42", the message begins with 42 followed by the exception text.
			Log.e("createSysUser", new StringBuilder(String.valueOf(value.userId))
					.append(ex.toString()).toString());
			throw rethrow(new IOException("JV-000-010:" + ex.toString()));
		}
		return value;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the unchecked cast lets the
		// checked IOException propagate from methods that declare none. The RuntimeException
		// return type lets callers write throw rethrow(...), so the compiler treats the path as
		// ended.
		throw (T) thrown;
	}
}
