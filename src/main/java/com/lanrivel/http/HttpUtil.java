/*
 * HttpUtil sends HTTP requests and turns the replies into strings or kXML pull parsers. postForm
 * is the central path: it attaches the stored cookies, sends the table as a UTF-8 form in a POST,
 * records any Set-Cookie values back into the shared cookie table, and reads the body through
 * readStream. fetchXmlParser builds on postForm, and parseXml wraps a string the caller already
 * has. uploadFile sends a multipart POST with one file part and text parts, while uploadBitmap
 * sends JPEG bytes with PUT over HttpURLConnection. Failures are logged and give "" (or partial
 * text), except in the two XML methods, which throw IOException.
 */
package com.lanrivel.http;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import com.lanrivel.session.AppState;

/**
 * Network tool used to do all web communications
 */
public final class HttpUtil {
	private static String TAG = "NetTool";
	/**
	 * This is the same Hashtable object as AppState.settings, so cookies stored or removed by
	 * postForm change that table. applyCookies sends every entry in it as a cookie, so each value
	 * must be a String.
	 */
	private static Hashtable cookies = AppState.settings;

	/**
	 * Compresses the bitmap to JPEG at quality 80 and sends it as the PUT body. Returns the
	 * trimmed response text, or "" if no connection opens or the response cannot be read.
	 */
	public static String uploadBitmap(Bitmap bitmap, String serverUrl) {
		HttpURLConnection connection = null;
		String serverResponse = "";
		try {
			Log.e("fileupload", "Inside second Method");

			URL url = new URL(serverUrl);
			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			// A body can only be written through getOutputStream when output is enabled before the
			// connection is used.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			// Use PUT method
			connection.setRequestMethod("PUT");

			connection.setRequestProperty("Connection", "Keep-Alive");

			DataOutputStream outputStream = new DataOutputStream(connection
					.getOutputStream());

			Log.e("MediaPlayer", "Headers are written");

			// Compress the bitmap to JPEG
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The whole JPEG at quality 80 is held in memory and sent with a single write of the
			// full array.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			byte[] buffer = stream.toByteArray();
			int bufferSize = Math.min(buffer.length, 1024*1024);
			Log.i("buffer.length", ""+buffer.length);
			outputStream.write(buffer, 0, buffer.length);

			Log.e("fileupload", "File is written");
			outputStream.flush();
			outputStream.close();
		} catch (MalformedURLException ex) {
			Log.e("fileupload", "error: " + ex.getMessage(), ex);
		} catch (IOException ioe) {
			Log.e("MediaPlayer", "error: " + ioe.getMessage(), ioe);
		}

		// connection stays null only if the URL cannot be parsed or openConnection fails. If
		// writing failed after it opened, the code still tries to read the reply and logs that
		// failure.
		if (connection == null)
			return serverResponse;
		// Read the server response body
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line = "";
			// readLine drops line endings and nothing is added between lines, so a reply of
			// "ok\ndone" becomes "okdone".
			while ((line = rd.readLine()) != null) {
				serverResponse += line;
			}
			rd.close();
		} catch (IOException ioex) {
			Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
		} finally {
			// disconnect runs whether or not the reply could be read.
			connection.disconnect();
		}
		return serverResponse.trim();
	}

	/**
	 * Decodes the stream as UTF-8 and appends "\n" after each line, including the last, so
	 * "a\r\nb" becomes "a\nb\n". The stream is closed in all cases. A read error is printed and
	 * the text read so far is returned.
	 */
	private static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader r;
		try {
			r = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8192);
			try {
				for (String line = r.readLine(); line != null; line = r
						.readLine()) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Sends the file as the part named "contentFile" and each table entry as a text part in the
	 * platform default charset. No cookies are attached. data must not be null here, unlike in
	 * postForm.
	 */
	public static String uploadFile(String url, String fileName, Hashtable data) {

		String str = "";
		Log.i(TAG, "url=" + url);
		Log.i(TAG, "fileName=" + fileName);
		try {

			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(url);

			FileBody cb = new FileBody(new File(fileName));
			MultipartEntity mpe = new MultipartEntity();
			mpe.addPart("contentFile", cb);
			Enumeration en = data.keys();
			// The enumeration is advanced once per entry, and both keys and values are cast to
			// String.
			for (int i = 0; i < data.size(); i++) {
				String key = (String) en.nextElement();
				Log.i(TAG, key + "=" + (String) data.get(key));
				mpe.addPart(key, new StringBody(
						(String) data.get(key), Charset.defaultCharset()));
			}
			hp.setEntity(mpe);

            Log.i("uploadFile", "executing request " + hp.getRequestLine());
            HttpResponse response = hc.execute(hp);
            HttpEntity resEntity = response.getEntity();

            Log.i("uploadFile", response.getStatusLine().toString());
            if (resEntity != null) {
                Log.i("uploadFile", "Response content length: " + resEntity.getContentLength());
                Log.i("uploadFile", "Chunked?: " + resEntity.isChunked());
            }
            // If the response has no entity, this call throws into the catch below, so "" is
            // returned.
            str = readStream(resEntity.getContent());
            Log.i("uploadFile return str =", str );
            
            if (resEntity != null) {
                resEntity.consumeContent();
            }

		} catch (Exception ex) {
			Log.e(TAG, "error: " + ex.getMessage(), ex);
		}
		return str;
	}
	
	/**
	 * Joins every stored pair as "name=value; ", so two entries give "sid=1; lang=en; " with a
	 * trailing separator. setHeader replaces any Cookie header already on the request.
	 */
	private static void applyCookies(final HttpPost hp)
	{
    	StringBuilder cookie = new StringBuilder();
    	Iterator<String> it = cookies.keySet().iterator();
    	while(it.hasNext())
    	{
    		String key = it.next();
    		cookie.append(key).append("=").append((String) cookies.get(key)).append("; ");
    	}
    	
    	// Only cookie names are logged; values are session secrets
    	Log.i("setCookie", String.valueOf(cookies.keySet()));
    	hp.setHeader("Cookie", cookie.toString());
        hp.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
	}
	

	public static String postForm(String url, Hashtable data) {

		Log.i(TAG, "url=" + url);

		String str = "";
		try {

			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(url);
			// Skipping an empty table means no empty Cookie header is sent.
			if(cookies.size() > 0)
				applyCookies(hp);
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			// With null data the POST has no body; fetchXmlParser depends on this.
			if (data != null) {
				Enumeration en = data.keys();
				for (int i = 0; i < data.size(); i++) {
					String key = (String) en.nextElement();
					Log.i(TAG, key + "=" + (String) data.get(key));
					nvps.add(new BasicNameValuePair(key, (String) data.get(key)));
				}
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
				hp.setEntity(urlEntity);
			}

            Log.i("uploadFile", "executing request " + hp.getRequestLine());
            HttpResponse response = hc.execute(hp);

            // Any failure while reading cookies is logged here, so the body is still read
            // afterwards.
            try{
	            //verify and save cookies	            
	            for(Header h : response.getAllHeaders())
	            {
	            	// A header with several elements is logged element by element. Set-Cookie, whose
	            	// Expires date holds a comma, and a header with a single element are checked by
	            	// the header's own name.
	            	if(h.getElements().length > 1 && !"Set-Cookie".equals(h.getName()))
	            	{
		            	// Each element is handled in its own try, so one bad element does not stop
		            	// the rest. In this branch the Set-Cookie test compares the element's
		            	// name, not the header's name.
		            	for(HeaderElement hel : h.getElements())
		            	{
		            		try{
		            			if(hel!=null)
		            				Log.i(hel.getName(), hel.getValue() + "");
		            			
		            			if("Set-Cookie".equals(hel.getName()))
		                		{
		                			String ss = hel.getValue();
		                			// Keeps only the text before the first ";", so "sid=abc;
		                			// Path=/" becomes "sid=abc". The test is > 0, so a ";" in
		                			// position 0 is not cut.
		                			if (ss.indexOf(";") > 0) {
		                				ss = ss.substring(0, ss.indexOf(";"));
		                			}
		                			// The limit of 2 splits only at the first "=", so "tok=a=b"
		                			// stores name "tok" with value "a=b". A value of "deleted", or
		                			// a value with no "=", removes the name instead.
		                			String[] sp = ss.split("=", 2);
		                			if (sp.length > 1) {
		                				if (sp[1].equals("deleted"))
		                					cookies.remove(sp[0]);
		                				else
		                					cookies.put(sp[0], sp[1]);
		                			} else {
		                				cookies.remove(sp[0]);
		                			}	            					
		                		}
		            		}catch(Exception e)
		            		{
		            			Log.e(hel.getName(), hel.getValue(), e);
		            		}
		            	}
	            	}
	            	else
	            	{
	                	try{
	            			Log.i(h.getName(), h.getValue() + "");
	                		// Here the Set-Cookie value is the whole header text, and it is parsed
	                		// with the same rules as the element branch.
	                		if(h.getName().equals("Set-Cookie")){
	                			String ss = h.getValue();
	                			if (ss.indexOf(";") > 0) {
	                				ss = ss.substring(0, ss.indexOf(";"));
	                			}
	                			String[] sp = ss.split("=", 2);
	                			if (sp.length > 1) {
	                				if (sp[1].equals("deleted"))
	                					cookies.remove(sp[0]);
	                				else
	                					cookies.put(sp[0], sp[1]);
	                			} else {
	                				cookies.remove(sp[0]);
	                			}	            					
	                		}
	                	}catch(Exception e)
	                	{
	            			Log.e(h.getName(), h.getValue(), e);
	                	}
	            	}
	            }
            }catch(Exception e)
            {
            	Log.e("get cookie", e.toString(), e);
            }
            
            HttpEntity resEntity = response.getEntity();

            Log.i("uploadFile", response.getStatusLine().toString());
            if (resEntity != null) {
                Log.i("uploadFile", "Response content length: " + resEntity.getContentLength());
                Log.i("uploadFile", "Chunked?: " + resEntity.isChunked());
            }
            // As in uploadFile, a missing entity ends in the catch block and "" is returned.
            str = readStream(resEntity.getContent());
            Log.i("uploadFile return str =", str );
            
            if (resEntity != null) {
                resEntity.consumeContent();
            }            
		} catch (Exception ex) {
			Log.e(TAG, "error: " + ex.getMessage(), ex);
		} 
		return str;
	}

	/**
	 * Sends a body-less POST with the stored cookies through postForm and prepares a parser over
	 * the reply. The reply includes the "\n" that readStream adds after each line.
	 */
	public static KXmlParser fetchXmlParser(final String url) throws IOException
	{
		String xml = null;
		KXmlParser xmlParser = null;
		try{
			xmlParser = new KXmlParser();
			xml = postForm(url, null);
			Log.i("xml=", xml);
			// postForm answers "" when the request fails
			if (xml.length() == 0)
				throw new IOException("no reply from " + url);
			// The string is encoded back to UTF-8 bytes and the parser is told the same encoding.
			// A parser setup error is turned into an IOException, so callers only handle one
			// exception type.
			xmlParser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
			return xmlParser;
		}catch(XmlPullParserException e)
		{
			Log.e("getXMLParser", url + e.toString());
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * Works like fetchXmlParser but on a string the caller supplies. An empty string is not
	 * rejected here.
	 */
	public static KXmlParser parseXml(final String xml) throws IOException
	{
		KXmlParser xmlParser = null;
		try{
			xmlParser = new KXmlParser();
			Log.i("xml=", xml);
			xmlParser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
			return xmlParser;
		}catch(XmlPullParserException e)
		{
			Log.e("getXMLParser", e.toString());
			throw new IOException(e.toString());
		}
	}	
	
}
