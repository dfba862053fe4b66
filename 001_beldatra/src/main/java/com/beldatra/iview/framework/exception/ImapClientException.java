package com.beldatra.iview.framework.exception;

/**
 * <p>The <code>ImapClientException</code> represents Exception related with IMAP
 * client.</p>
 * 
 */
public class ImapClientException extends Exception {

  private static final long serialVersionUID = 8387310471072511989L;

  /**
   * Default Constructor.
   */
  public ImapClientException() {
  }

  /**
   * Constructor.
   * 
   * @param message the message to send
   */
  public ImapClientException(final String message) {
    super(message);
  }

  /**
   * Constructor.
   * 
   * @param cause cause of this ImapClientException
   */
  public ImapClientException(final Throwable cause) {
    super(cause);
    // The wrapper reports the cause's stack trace as its own, so logs point at the original
    // failure site; a null cause throws here.
    setStackTrace(cause.getStackTrace());
  }

  /**
   * Constructor.
   * 
   * @param message the message to send
   * @param cause cause of this ImapClientException
   */
  public ImapClientException(final String message, final Throwable cause) {
    super(message, cause);
    // Unlike the single-argument constructor, a null cause is accepted and the default trace is
    // kept.
    if (null != cause) {
      setStackTrace(cause.getStackTrace());
    }
  }
}
