package mail.body;

import org.apache.http.entity.mime.content.AbstractContentBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class TextBody extends AbstractContentBody implements MimeBody {

    private final byte[] content;
    private final Charset charset;

    /**
     *
     * @param text
     *            the string.
     * @throws UnsupportedEncodingException
     *             if the charset is unsupported.
     */
    public TextBody(final String text) throws UnsupportedEncodingException {
        this(text, (byte)0);
    }

    // Encodes the text with the platform default charset.
    private TextBody(final String body, final byte dummy) throws UnsupportedEncodingException {
        super("text/plain");
        // Null text is rejected before encoding, so content is never null once the object exists.
        if (body == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        // The stored bytes and the name returned by getCharset() both come from this one Charset object, so
        // getCharset() always names the encoding actually used for content.
        final Charset charset = Charset.defaultCharset();
        this.content = body.getBytes(charset.name());
        this.charset = charset;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {

        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        // Content is held in memory, so every call writes the same bytes again. The stream is
        // flushed but not closed; the caller keeps ownership of it.
        final ByteArrayInputStream in = new ByteArrayInputStream(this.content);
        final byte[] tmp = new byte[4096];
        int l;
        while ((l = in.read(tmp)) != -1) {
            out.write(tmp, 0, l);
        }
        out.flush();
    }

    public String getFilename() {
        return null;
    }

    public String getMimeType() {
        return "text/plain";
    }

    public String getCharset() {
        return this.charset.name();
    }

    public String getTransferEncoding() {
        return "8bit";
    }

    /**
     * This is the byte length after encoding, not the character count. For example, "é" is 2 bytes
     * in UTF-8.
     */
    public long getContentLength() {
        return this.content.length;
    }

}
