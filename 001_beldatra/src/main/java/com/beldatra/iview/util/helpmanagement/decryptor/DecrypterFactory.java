package com.beldatra.iview.util.helpmanagement.decryptor;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts content from a DecrpytStream.
 */
public class DecrypterFactory {
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DecrypterFactory.class, "IVIEW");
  
  private static final String ENCRYPTED_HEAD = "ENCRYPTED_HEAD";
  
  /**
   * Decrypts encrypted content from an encrypted stream to a regular stream.
   * 
   * @param ds A DecrpytStream
   * @param os An OutputStream
   */
  public static void decrypt(DecrpytStream ds, java.io.OutputStream os) {
    byte[] bs = new byte[1024];
    int length = 0;
    try {
      // Stops on end of stream (-1) and also on a read of zero bytes.
      while ((length = ds.read(bs)) > 0) {
        os.write(bs, 0, length);
      }
    } catch (IOException e) {
      LOGGER.trace("Exception while writing to stream : " + e);
    } finally {
      // The finally block always closes both streams, so the caller must not reuse ds or os after
      // this call.
      closeDecryptStream(ds);
      // The output is flushed before it is closed so that buffered bytes reach the target even
      // after a read error.
      flushOutputStream(os);
      closeOutputStream(os);
    }
  }
  
  /**
   * Closes an OutputStream.
   * 
   * @param os An OutputStream
   */
  private static void closeOutputStream(java.io.OutputStream os) {
    try {
      os.close();
    } catch (IOException e) {
      LOGGER.trace("Failed to close the Output Stream");
    }
  }
  
  /**
   * flushes an OutputStream.
   * 
   * @param os An OutputStream
   */
  private static void flushOutputStream(java.io.OutputStream os) {
    try {
      os.flush();
    } catch (IOException e) {
      LOGGER.trace("Failed to flush the Output Stream");
    }
  }
  
  /**
   * Closes a DecryptStream.
   * 
   * @param ds A DecrpytStream
   */
  private static void closeDecryptStream(DecrpytStream ds) {
    try {
      ds.close();
    } catch (IOException e) {
      LOGGER.trace("Failed to close the Decrypt Stream resource");
    }
  }
  
  /**
   * Default DecrpytStream that swaps the four-bit halves of each byte.
   */
  public static class DefaultDecryptStream extends DecrpytStream {
    private String headStr = "";
    
    private int index = 0;
    
    private boolean initialized = false;
    
    private boolean isEncryptedFlag = false;
    
    /**
     * Constructor.
     * 
     * @param in An InputStream
     */
    public DefaultDecryptStream(InputStream in) {
      super(in);
    }
    
    /**
     * Reads from the input stream. If the stream starts with the encryption header, the header is skipped and each
     * following byte has its first four bits and last four bits swapped; otherwise the bytes are returned unchanged.
     *
     * @return the next value in integer form
     * 
     * @throws IOException if encounter any problems reading in the next byte
     */
    @Override
    public int read() throws IOException {
      // A non-short-circuit & is used here; both conditions are evaluated, but the header is still
      // read only once because initialized becomes true.
      if (!initialized & !isEncryptedFlag) {
        StringBuffer sb = new StringBuffer(1);
        int by = 0;
        int size = ENCRYPTED_HEAD.length();
        // Reads up to the header length, which is 14 bytes, and stops early at end of stream, so a
        // shorter input gives a shorter headStr.
        for (int i = 0; i < size; i++) {
          by = this.in.read();
          if (by < 0) {
            break;
          }
          // Each byte is stored as a char in the range 0-255, so replaying it later gives back the
          // same byte value.
          sb.append((char) by);
        }
        
        this.headStr = sb.toString();
        this.initialized = true;
        // The header has to match exactly; if it does not, the bytes already read are replayed
        // from headStr before the rest of in is read.
        this.isEncryptedFlag = ENCRYPTED_HEAD.equals(headStr);
      }
      int by = 0;
      if (this.isEncryptedFlag) {
        by = this.in.read();
        
        if (by < 0) {
          return by;
        }
        // The high and low nibbles are swapped, for example 0xA5 becomes 0x5A; applying the swap
        // twice gives back the original byte.
        return (by & 0xF0) >>> 4 | (by & 0x0F) << 4;
      }
      
      // This replays the header bytes that were consumed while checking for the header, so
      // unencrypted content comes through unchanged.
      if (this.index < this.headStr.length()) {
        by = this.headStr.charAt(this.index++);
      } else {
        by = this.in.read();
      }
      
      return by;
      
    }
    
    /**
     * Always reports the content as encrypted.
     * 
     * @param is An InputStream
     * @return true
     * @throws IOException if encounter any problems reading in the next byte
     */
    @Override
    public boolean isEncrypted(InputStream is) throws IOException {
      return true;
    }
  }
}
