package com.lanrivel.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Wrapper for loading {@link Bitmap} objects downloaded from a web server.
 *
 */
public final class BitmapLoader
{

    /**
     * Downloads a {@link Bitmap} from the specified URL, decodes it and returns it.
     *
     * @param url the location of the Bitmap
     * @return a {@link Bitmap} object or <code>null</code> if the URL does not specify a valid bitmap resource
     */
    public static Bitmap loadBitmap(String url)
    {
        Log.i("loadBitmap", url);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new URL(url).openStream(), 4096);

            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 4096);

            copyStream(in, out);

            // Flushing pushes the bytes still held in the 4096-byte buffer into dataStream;
            // without it toByteArray would miss the last chunk.
            out.flush();

            byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // get null here as well as on an I/O failure.
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

            return bmp;
        } catch (IOException e) {
            Log.e("Panoramio", "Could not load Bitmap from: " + url);
            return null;
        } finally {
            // Runs on success, exception and return alike; either stream may still be null if
            // opening the URL failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts null and only logs close failures, so a close error never replaces the method's
     * result or exception.
     */
    private static void closeQuietly(Closeable closeable)
    {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e("Panoramio", "Could not close stream", e);
        }
    }

    /**
     * Copies the contents of the specified input stream to the specified
     * output stream using a 4K byte array buffer.
     *
     * @param in The input stream to copy from.
     * @param out The output stream to copy to.
     *
     * @throws IOException if any error occurs during I/O.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the bytes actually read are written, since the last chunk is usually shorter
            // than the buffer.
            out.write(buffer, 0, read);
        }
    }

}
