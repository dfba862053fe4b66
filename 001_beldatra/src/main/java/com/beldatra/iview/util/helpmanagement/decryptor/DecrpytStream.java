package com.beldatra.iview.util.helpmanagement.decryptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for streams that decrypt the content of an underlying stream.
 */
public abstract class DecrpytStream extends java.io.InputStream {
	/**
	 * Subclasses read from this stream; it is volatile so that swapping it is visible to other
	 * threads.
	 */
	protected volatile InputStream in = null;

	/**
	 * Constructor.
	 * 
	 * @param in
	 *            An InputStream
	 */
	protected DecrpytStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Checks to see if the stream is encrypted. This method should be
	 * implemented by the subclass.
	 * 
	 * @param is
	 *            An InputStream to check on
	 * @return true if the InputStream is encrypted, false otherwise
	 * @throws IOException
	 *             if IO read exceptions occur
	 */
	public abstract boolean isEncrypted(InputStream is) throws IOException;
}
