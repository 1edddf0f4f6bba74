// Small in-memory replacement of the app's web service, for tests and the start command.
package com.lanrivel.server;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads request parameters: query strings, url-encoded forms (UTF-8) and multipart/form-data.
 */
final class Forms {

	/** One part of a multipart body: text parts have no file name. */
	static final class Part {
		final String name, fileName, contentType;
		final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}

		String text() {
			Matcher m = Pattern.compile("(?i)charset=\"?([^\";\\s]+)").matcher(contentType);
			Charset cs = StandardCharsets.UTF_8;
			try {
				if (m.find()) cs = Charset.forName(m.group(1));
			} catch (Exception e) {
				// an unknown charset is read as UTF-8
			}
			return new String(data, cs);
		}
	}

	private Forms() {
	}

	/** Adds the name=value pairs of a query string or an url-encoded body (UTF-8) to params. */
	static void parseUrlEncoded(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** The parts of a multipart/form-data body, by part name; the boundary comes from contentType. */
	static Map<String, Part> parseMultipart(String contentType, byte[] body) {
		Map<String, Part> parts = new LinkedHashMap<>();
		Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (!bm.find()) return parts;
		byte[] first = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delimiter = ("\r\n--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) return parts;
		pos += first.length;
		while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int start = pos + 2;
			int next = indexOf(body, delimiter, start);
			int hEnd = indexOf(body, headerEnd, start);
			if (next < 0 || hEnd < 0 || hEnd > next) break;
			String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			String name = header(headers, "(?i)[;\\s]name=\"([^\"]*)\"");
			String fileName = header(headers, "(?i)filename=\"([^\"]*)\"");
			String type = header(headers, "(?im)^content-type:\\s*(.*)$");
			if (name != null) {
				parts.put(name, new Part(name, fileName, type == null ? "" : type.trim(),
						Arrays.copyOfRange(body, hEnd + headerEnd.length, next)));
			}
			pos = next + delimiter.length;
		}
		return parts;
	}

	private static String header(String headers, String regex) {
		Matcher m = Pattern.compile(regex).matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
