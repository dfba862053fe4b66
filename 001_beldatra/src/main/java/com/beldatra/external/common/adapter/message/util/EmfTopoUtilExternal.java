/*
 * Formats tooltip text as HTML broken into lines no wider than a third of the screen width, and
 * validates IP address strings. setToolTipText passes the text through formatMultiLine, which
 * wraps it in html tags, and the private getMultiLine recursively splits it at measured widths.
 * The widths come from font metrics shared through static fields. The one-argument isValidIP
 * checks dotted IPv4 form, and the two-argument form hands most modes to IPv6Address.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class EmfTopoUtilExternal {

	// 텍스트 폭 측정용 그래픽스
	private static Graphics2D standardGraphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
	/**
	 * These metrics use the default font of an offscreen 10x10 image, not the component's font, so
	 * measured widths can differ from the rendered tooltip.
	 */
	private static FontMetrics metrics = standardGraphics.getFontMetrics();							

	/**
	 * set tool tip text
	 * 
	 */
	public static void setToolTipText(JComponent comp, String szToolTipText) {
		ToolTipManager ttm = ToolTipManager.sharedInstance();

		int width = 0;
		// get screen size
		width = Toolkit.getDefaultToolkit().getScreenSize().width / 3;

		String szToolTip = null;
		if (szToolTipText != null && szToolTipText.length() > 0) {
			szToolTip = szToolTipText;
			if (comp.getToolTipText() != null && !comp.getToolTipText().equals(formatMultiLine(szToolTip, width))) {
				ttm.setEnabled(false);
			} else if (comp.getToolTipText() == null || comp.getToolTipText().trim().length() == 0) {
				ttm.setEnabled(false);
			}
		} else {
			if (szToolTipText == null || szToolTipText.trim().length() == 0)
				ttm.setEnabled(false);
		}
		// Whichever branch ran above, the shared manager ends up enabled before the text is set.
		ttm.setEnabled(true);
		// For null or empty input szToolTip stays null, so the tooltip is cleared.
		comp.setToolTipText(formatMultiLine(szToolTip, width));
	}

	/**
	 * format multi line text
	 * 
	 */
	public static String formatMultiLine(String contents, int width) {
		if (contents == null || contents.equals("")) {
			// Null and "" are returned unchanged, without the html wrapper.
			return contents;
		} else {
			String szTemp = getMultiLine(contents, width, metrics);
			return "<html>" + szTemp + "</html>";
		}

	}

	/**
	 * get multi line text
	 * 
	 */
	private static String getMultiLine(String contents, int width, FontMetrics fms) {

		String result = null;
		int iTextLength = fms.stringWidth(contents);

		if (iTextLength <= width) {
			result = contents;
			return result;
		} else {
			// The first guess is a fraction of the characters. For a 120-character string
			// measuring 900 px against a 400 px limit: iMutiple = 2 and iEndIndex = 120/2/2 = 30.
			int iMutiple = iTextLength / width;

			int iEndIndex = contents.length() / iMutiple / 2;

			String firstLineText = contents.substring(0, iEndIndex);

			// First the guess is halved until it fits. Then it grows one character at a time, and
			// growth stops at the first prefix whose width reaches or passes the limit, so a line
			// can end slightly over it.
			while (fms.stringWidth(firstLineText) > width) {
				firstLineText = firstLineText.substring(0, firstLineText.length() / 2);
			}
			int iSubLength = firstLineText.length();
			int i = 1;
			while (fms.stringWidth(firstLineText) < width) {
				firstLineText = contents.substring(0, iSubLength + i);
				i++;
			}
			String leftText = contents.substring(firstLineText.length());

			if (leftText.equals("")) {

				return firstLineText;
			}
			// The remainder is wrapped the same way recursively and joined with <br> line breaks.
			result = firstLineText + "<br>" + getMultiLine(leftText, width, fms);
		}

		return result;
	}

	/**
	 * ipv4 주소 check
	 */
	   public static boolean isValidIP(String szIP)
	    {
	        if(szIP == null || szIP.equals("")) return false;

	        // StringTokenizer skips empty tokens, so "1..2.3.4" or ".1.2.3.4" would otherwise
	        // count four tokens. These checks reject doubled, leading and trailing dots first.
	        if(szIP.indexOf("..")!=-1){
			return false;
			}

			if(String.valueOf(szIP.charAt(0)).equals(".") || String.valueOf(szIP.charAt(szIP.length()-1)).equals(".")){
			return false;
	        }
	        StringTokenizer st = new StringTokenizer(szIP, ".");
	        int iCount = st.countTokens();

	        if (iCount != 4)
	        {
	        	return false;
	        }

	        String token;
	        int seg;

	        for (int i=0; i<iCount; i++)
	        {
	            token = st.nextToken().trim();

	            try
	            {
	                seg = Integer.parseInt(token);
			    if (seg<0 || seg>255) return false;
	            }
	            catch(NumberFormatException e)
	            {
	                return false;
	            }
	        }
	        return true;
	    }

	/**
	 * mode가 1 또는 -1이면 false를 반환하고, 그 외의 mode는 IPv6Address로 검사한다.
	 * 
	 */
	public static boolean isValidIP(String szIP, int nMode) {

		// Modes 1 and -1 always give false; every other mode is checked by
		// IPv6Address.checkIPAddress.
		if (1 == nMode || (-1 == nMode)) {
			return false;
		} else {
			return IPv6Address.checkIPAddress(szIP, nMode, false, false);
		}
	}

}
