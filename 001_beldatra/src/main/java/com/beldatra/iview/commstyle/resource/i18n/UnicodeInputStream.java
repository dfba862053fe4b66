/*
 * Buffers a stream and, the first time its encoding is asked for, reads up to four leading bytes
 * to detect a byte-order mark. It records the matching Unicode encoding name, or the default given
 * at construction if no mark matches. It then rewinds and skips only the mark, so later reads
 * start at the content. Ask for the encoding before reading anything, because detection marks and
 * reads from the current position. getEncoding, init, updateReturnValue and close share isInited,
 * so closing first leaves the encoding null.
 */
package com.beldatra.iview.commstyle.resource.i18n;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * unicode type inputstream class
 *
 */
public class UnicodeInputStream extends BufferedInputStream {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(UnicodeInputStream.class, "IVIEW");
	
	/**
	 * BOM_SIZE
	 */
	private static final int BOM_SIZE = 4;
	
	/**
	 * UTF8_BOM_HEAD:EFBBBF
	 */
	private static final byte[] UTF8_BOM_HEAD = { -17, -69, -65 };
	
	/**
	 * UTF16LE_BOM_HEAD:FFFE
	 */
	private static final byte[] UTF16LE_BOM_HEAD = { -1, -2 };
	
	/**
	 * UTF16BE_BOM_HEAD:FEFF
	 */
	private static final byte[] UTF16BE_BOM_HEAD = { -2, -1 };
	
	/**
	 * UTF32LE_BOM_HEAD:FFFE0000
	 */
	private static final byte[] UTF32LE_BOM_HEAD = { -1, -2, 0, 0 };
	
	/**
	 * UTF32BE_BOM_HEAD:0000FEFF
	 */
	private static final byte[] UTF32BE_BOM_HEAD = { 0, 0, -2, -1 };
	
	/**
	 * whether init
	 */
	private boolean isInited = false;
	
	/**
	 * the default encoding
	 */
	private String defaultEncoding = null;
	
	/**
	 * the encoding of the file
	 */
	private String encoding = null;

	public UnicodeInputStream(InputStream in, String defaultEnc) {
		super(in);
		defaultEncoding = defaultEnc;
	}

	public String getDefaultEncoding() {
		return defaultEncoding;
	}

	public String getEncoding() {
		// If init throws, the error is logged, isInited stays false and the next call tries again.
		if (!isInited) {
			try {
				init();
			} catch (IOException ex) {
				LOGGER.error("encoding init fail");
			}
		}
		return encoding;
	}

	protected void init() throws IOException {
		if (isInited)
			return;
		byte[] bom = new byte[BOM_SIZE];
		int thisPushEncoding = 0;
		int value = 0;

		mark(BOM_SIZE);
		// The read may return fewer than BOM_SIZE bytes, or -1 at end of stream.
		value = read(bom, 0, bom.length);

		// The four-byte marks are tested first because the UTF-32LE head begins with the UTF-16LE
		// head.
		if (checkCodeType(bom, UTF32BE_BOM_HEAD)) {
			encoding = "UTF-32BE";
			// This counts the bytes read past the mark. For example, four bytes read with a
			// three-byte UTF-8 mark give 1, so 3 bytes are skipped.
			thisPushEncoding = value - UTF32BE_BOM_HEAD.length;
		} else if (checkCodeType(bom, UTF32LE_BOM_HEAD)) {
			encoding = "UTF-32LE";
			thisPushEncoding = value - UTF32LE_BOM_HEAD.length;
		} else if (checkCodeType(bom, UTF8_BOM_HEAD)) {
			encoding = "UTF-8";
			thisPushEncoding = value - UTF8_BOM_HEAD.length;
		} else if (checkCodeType(bom, UTF16BE_BOM_HEAD)) {
			encoding = "UTF-16BE";
			thisPushEncoding = value - UTF16BE_BOM_HEAD.length;
		} else if (checkCodeType(bom, UTF16LE_BOM_HEAD)) {
			encoding = "UTF-16LE";
			thisPushEncoding = value - UTF16LE_BOM_HEAD.length;
		} else {
			encoding = defaultEncoding;
			// With no mark, this equals value, so nothing is skipped.
			thisPushEncoding = value;
		}
		// Rewinding here lets updateReturnValue skip exactly the mark bytes.
		reset();
		updateReturnValue(thisPushEncoding, value);
	}

	private void updateReturnValue(int pushEncoding, int value)
			throws IOException {
		long returnValue = -1;

		if (value - pushEncoding > 0) {
			returnValue = skip(value - pushEncoding);
		}
		isInited = true;

		if (returnValue != -1
				&& (value - pushEncoding != returnValue)) {
			return;
		}
	}

	@Override
	public void close() throws IOException {
		// Marking the stream as initialised stops getEncoding from running detection on a closed
		// stream.
		isInited = true;
		super.close();
	}

	/**
	 * Only the first head-length bytes of bomArrays are compared, and one mismatch makes the
	 * result false.
	 */
	private boolean checkCodeType(byte[] bomArrays, byte[] unicodeBomHeads) {
		boolean b = true;
		for (int i = 0; i < unicodeBomHeads.length; i++) {
			if (bomArrays[i] == unicodeBomHeads[i] && b)
				b = true;
			else {
				b = false;
			}
		}
		return b;
	}
}
