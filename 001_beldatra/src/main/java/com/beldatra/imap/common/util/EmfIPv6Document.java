/*
 * Filters edits to a Swing text field so its text stays a partial IPv4, IPv6, IPv4-in-IPv6 or MAC
 * address. Both insertString and remove build the text the edit would produce from the bound
 * component's current text. They check it with the MAC or IP rule chosen at construction and pass
 * the edit on to PlainDocument only if it passes, so a refused edit is dropped silently. The IP
 * rule picks a validator by which separators appear, and each validator walks the text one
 * character at a time.
 */
package com.beldatra.imap.common.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class EmfIPv6Document extends PlainDocument {
	private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(EmfIPv6Document.class, "TM");
	public final String VALID_IPv4_STRING = "0123456789.";
	public final String VALID_IPv6_STRING = "0123456789abcdefABCDEF.:";
	public final String VALID_MAC_STRING = "0123456789abcdefABCDEF:";
	private JTextComponent textComponent = null;
	private boolean bCheckMAC = false;
	
	public EmfIPv6Document(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}
	
	public EmfIPv6Document(JTextComponent textComponent, boolean bCheckMAC) {
		this.textComponent = textComponent;
		this.bCheckMAC = bCheckMAC;
	}
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (null == str) {
        	super.insertString(offs, null, a);
        }
        else {
            // Splice str into the component's text at offs and validate the result before touching
            // the document, e.g. "19" plus "2" at offset 2 gives "192".
            String oldString = textComponent.getText();
            String newString = oldString.substring(0, offs);
            String endString = oldString.substring(offs, oldString.length());
            newString = newString + str + endString;
            if (bCheckMAC) {
            	if (checkMACInputValid(newString)) {
                    super.insertString(offs, str, a);
                }
            }
            else {
                if (checkIPInputValid(newString)) {
                    super.insertString(offs, str, a);
                }
            }
        }
    }
	
	public void remove(int offs, int len) {
		// A deletion that would leave invalid text is refused, e.g. removing the dot from "10.255"
		// leaves "10255", longer than the four characters bare text may have.
		String oldString = textComponent.getText();
		oldString = oldString.substring(0,offs)+oldString.substring(offs+len);
		
		if (bCheckMAC) {
			if (!checkMACInputValid(oldString)) {
				return;
			}
		}
		else {
			if (!checkIPInputValid(oldString)) {
				return;
			}
		}
		
		try {
			super.remove(offs,len);
		} catch (BadLocationException exc) {
			logger.trace(exc);
		}
	}
	
	// 校正IPv4 IPv6地址
	// @function boolean
	// @return 正确返回true，非法地址返回false
	protected boolean checkIPInputValid(String strIP) {
		// Text with both separators goes to the IPv4-in-IPv6 walk. Otherwise every character must
		// be in the IPv6 set, and dots mixed with any hex letter fail. Dots alone use the IPv4
		// walk (up to 3 digits per segment, at most 3 dots), colons alone use the IPv6 walk (up to
		// 4 per group, at most 7 colons), and bare text may have at most 4 characters. Empty text
		// passes.
		boolean bContainDot = -1 != strIP.indexOf('.');
		boolean bContainColon = -1 != strIP.indexOf(':');
		if (bContainDot && bContainColon) {
			// IPv4-in-IPv6 地址的合法性判定  
			return isValidString(strIP, 4,3,6,3, ":.", VALID_IPv6_STRING);
		}
		else {
			boolean bContainLetter = false; // true表示strIP中包含字母
			for (int i=0; i<strIP.length();++i) {
				char ch = strIP.charAt(i);
				if (-1 == VALID_IPv6_STRING.indexOf(ch)) {
					return false;
				}
				
				if (!bContainLetter && '.' != ch && ':'!=ch && (ch < '0' || ch > '9')) {
					bContainLetter = true;
				}
			}
			
			if (bContainDot && bContainLetter) {
				return false;
			}
			else if (bContainDot) {
				return isValidString(strIP, 3,3, '.', VALID_IPv4_STRING);
			}
			else if (bContainColon) {
				return isValidString(strIP, 4,7, ':', VALID_IPv6_STRING);
			}
			else if (4 < strIP.length()) {
				return false;
			}
		}
		return true;
	}
	
	// 校正MAC地址
	// @function boolean
	// @return 正确返回true，非法地址返回false
	protected boolean checkMACInputValid(String strMAC) {
		// 17 is six two-character groups plus five colons, as in "aa:bb:cc:dd:ee:ff"; only length
		// and characters are checked, not where the colons sit.
		if (strMAC.length() > 17) {
			return false;
		}
		
		for (int i=0; i<strMAC.length();++i) {
			char ch = strMAC.charAt(i);
			if (-1 == VALID_MAC_STRING.indexOf(ch)) {
				return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean isValidString(String strIP, int iMaxSegLen, int iMaxSegCount, char chSegChar, String strIPValidString) {
		// iPreLen counts characters in the current segment, and bPreFirst marks that the last
		// character was a separator, so two separators in a row fail ("1..2", or "::") while one
		// leading separator passes. With '.', the segment is re-parsed after every digit, so "25"
		// passes and "256" fails as its last digit arrives.
		int iPreLen = 0;
		int iPreCount = 0;
		boolean bPreFirst = false;
		StringBuffer sbCurrentSegment = new StringBuffer(4);
		
		for (int i=0; i<strIP.length();++i) {
			char ch = strIP.charAt(i);
			if (chSegChar != ch) {
				if (-1 == strIPValidString.indexOf(ch)) {
					return false;
				}
				
				++iPreLen;
				if (iPreLen > iMaxSegLen) {
					return false;
				}
				
				bPreFirst = false;
				sbCurrentSegment.append(ch);
				if ('.' == chSegChar) {
					if (!isValidIPv4Segment(sbCurrentSegment)) {
						return false;
					}
				}
			}
			else {
				if (bPreFirst) {
					return false;
				}
				
				iPreLen = 0;
				sbCurrentSegment = new StringBuffer(4);
				
				++iPreCount;
				bPreFirst = true;
				if (iPreCount > iMaxSegCount) {
					return false;
				}
			}
		}
		return true;
	}
	
	protected boolean isValidString(String strIP, int iMaxLenFor2SegStr, int iMaxLenForSeg, int iMaxCount1, int iMaxCount2, String segChar, String strIPValidString) {
		int iPreLen = 0;
		int iPreCount1 = 0; // 对于IPV6字符中的':'问题
		int iPreCount2 = 0;
		boolean bStartPointv4 = false;
		boolean bPreFirst = false;
		
		StringBuffer sbCurrentSegment = new StringBuffer(4);
		for (int i=0; i<strIP.length();++i) {
			char ch = strIP.charAt(i);
			if (-1 == segChar.indexOf(ch)) {
				if (-1 == strIPValidString.indexOf(ch)) {
					return false;
				}
				
				++iPreLen;
				int iMax = (!bStartPointv4 && iPreCount2 <= 0) ? iMaxLenFor2SegStr : iMaxLenForSeg;
				if (iPreLen > iMax) {
					return false;
				}
				
				bPreFirst = false;
				sbCurrentSegment.append(ch);
				
				if (bStartPointv4 || iPreCount2 > 0) {
					if (-1 == VALID_IPv4_STRING.indexOf(ch)) {
						return false;
					}
					if (!isValidIPv4Segment(sbCurrentSegment)) {
						return false;
					}
				}
			}
			else {
				if (bPreFirst) {
					return false;
				}
				
				bPreFirst = true; // 上次配置字符为':'或者'.'
				// The group that ends at a dot must itself be decimal 0–255, so "1:ff.1" fails
				// here, and so does an empty group as in ":.".
				if (ch == '.') { // ':'不需要判断。
					if(!isValidIPv4Segment(sbCurrentSegment)) {
						return false;
					}
				}
				
				iPreLen = 0;
				sbCurrentSegment = new StringBuffer(4);
				
				if (ch == ':') {
					if (iPreCount2 > 0) return false;
					++iPreCount1;
				}
				else {
					++iPreCount2;
				}
				
				if (iPreCount1 == iMaxCount1) {
					bStartPointv4 = true;
				}
				if (iPreCount1 > iMaxCount1) {
					return false;
				}
				if (iPreCount2> iMaxCount2) {
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean isValidIPv4Segment(StringBuffer sbCurrentSegment) {
		try {
			// Leading zeros pass ("010" is 10); an empty buffer or a hex letter throws
			// NumberFormatException and counts as invalid.
			int iNum = Integer.parseInt(sbCurrentSegment.toString());
			if (iNum < 0 || iNum > 255) {
				return false;
			}
		} catch(NumberFormatException exc) {
			logger.trace(sbCurrentSegment.toString());
			return false;
		}
		return true;
	}
	
	
	
}
