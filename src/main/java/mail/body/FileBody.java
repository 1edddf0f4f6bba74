package mail.body;

import org.apache.http.entity.mime.content.AbstractContentBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileBody extends AbstractContentBody implements
		MimeBody {

	private final File file;

	/**
	 * Creates an instance from the specified {@link File}.
	 *
	 * @param file
	 *            The {@code File} to send, must not be {@code null}.
	 */
	public FileBody(final File file) {
		super("application/octet-stream");
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		this.file = file;
	}

	@Override
	public void writeTo(final OutputStream out)
			throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}

		// The file is opened again on every call and closed in finally, even if a write fails. The
		// caller's stream is flushed, never closed.
		final InputStream in = new FileInputStream(this.file);
		try {
			final byte[] tmp = new byte[4096];
			int l;
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	public String getFilename() {
		// Only the last path component is returned: "/tmp/a.txt" gives "a.txt".
		return this.file.getName();
	}

	public String getMimeType() {
		return "application/octet-stream";
	}

	public String getCharset() {
		return null;
	}

	public String getTransferEncoding() {
		return "binary";
	}

	public long getContentLength() {
		// File.length() returns 0 for a missing file, so this value is read at call time and can
		// differ from the bytes written later.
		return this.file.length();
	}

}
