package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.CommonUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

/**
 * Description of The File <br>
 * <p>
 * This class is used to get a new string which fits to display
 * in a certain width, like 300 points.
 */
public class LineWrapper {
    /**
     * truncation mode:
     * 0 for front, 1 for back.
     */
    public static final int SAVE_FRONT = 0;
    public static final int SAVE_BACK  = 1;
    
    /**
     * Serves both as the size of the scratch image used only to obtain font metrics and as the
     * initial buffer capacity.
     */
    private static final int TEN = 10;

    /**
     * delimiter for punctuations.
     */
    private static char[] punctuations = {'\uff0c', '\u3002', '\uff1b', '\uff1f', '\uff01', '\uff1a', '\u201d',
                                          '\uff09', '\u300b', '\u2019',
                                          ',', '.', ';', '?', '!', ':', '"', ')', '>'};
    
    /**
     * Breaks up the item text to display it on one or more lines.
     * 
     * Example: The text is "This is going into the report as you are requested".
     * The font is the special font. The maxLengthPerLine is 300 points.
     * The returned string has line separators inserted where a line
     * would be wider than maxLengthPerLine.
     * 
     * If the width of a single character is bigger than maxLengthPerLine,
     * IllegalArgumentException is thrown.
     */
    public static String getLineWrapString(String original, int maxLengthPerLine, Font font, boolean hasDoubleByte) {
        // check the paramaters
        boolean isNull = original == null || font == null;
        if (isNull) {
            throw new IllegalArgumentException("original or font can not be null.");
        }

        if (maxLengthPerLine <= 0) {
            throw new IllegalArgumentException("maxLengthPerLine must be more then 0.");
        }

        // get a font metrics
        BufferedImage bufferedImage = new BufferedImage(TEN, TEN, BufferedImage.TYPE_INT_ARGB);
        Graphics2D standardGraphics = bufferedImage.createGraphics();
        FontMetrics metrics = standardGraphics.getFontMetrics(font);

        String lineSeparator = CommonUtil.getSystemProperty("line.separator");
        StringBuffer result = new StringBuffer(TEN);  
        String part;
        int length;
        int end;
        int lastIndex;
        boolean isMoreWidth;
        int partLength;
        String str;
        
        // Returning the delimiters keeps existing CR and LF in the output, and width is measured
        // per line between them.
        StringTokenizer token = new StringTokenizer(original, "\r\n", true);
        while (token.hasMoreTokens()) {
            part = token.nextToken();
            // special for LF and CR.
            if ("\r".equals(part) || "\n".equals(part)) {
                result.append(part);
                continue;
            }

            length = metrics.stringWidth(part);
            
            // if the length of part is fit to MaxLengthPerLine, then just
            // put the part into the result and continue for next part.
            if (length <= maxLengthPerLine) {
                result.append(part);
                continue;
            }

            // if the length of part is bigger than MaxLengthPerLine,
            // then break up it, put the first line into the result, and make
            // the remain part into part for following processing.
            while (length > maxLengthPerLine) {
                // Exception for illegal maxlength, 
                // especialy for the width of one character is bigger than
                // the maxLengthPerLine.
                isMoreWidth = metrics.stringWidth(part.substring(0, 1)) > maxLengthPerLine;
                if (isMoreWidth) {
                    throw new IllegalArgumentException(
                            "maxLengthPerLine must be more then " + maxLengthPerLine + '.');
                }

                // try to point out the end index to check one by one.
                end = 0;
                partLength = part.length();
                // Stops at the first prefix wider than the limit, so the first end-1 characters
                // fit. With a 10-point glyph and a limit of 25, end becomes 3 and two characters
                // fit.
                while (end < partLength && metrics.stringWidth(part.substring(0, end)) <= maxLengthPerLine) {
                    end++;
                }

                // if the end is at a double-byte character, truncate there directly;
                // if the last character is a delimiter, move the end back by one.
                
                boolean directTruncation = false;
                
                if (hasDoubleByte) {
                    str = part.substring(0, end);
                    // Checks whether the last two characters need more than two bytes in the
                    // platform encoding, used here as a sign of double-byte text; this needs end
                    // of at least 2.
                    if (str.substring(str.length() - 2).getBytes().length > 2) {
                        if (isSeparator(str.charAt(str.length() - 1)) && end > 2) {
                            end--;
                        }
                        
                        directTruncation = true;
                    }
                }
   
                //Remove superfluous end space character                          
                part = CommonUtil.getNormalizedString(part);

                lastIndex = part.substring(0, end - 1).lastIndexOf(" ");
                if (hasDoubleByte) {
                    lastIndex = getLastDouByteChar(part.substring(0, end - 1));
                }
                
                // otherwise break after the last space or double-byte character.
                if (!directTruncation) {
                    end = getEndIndex(hasDoubleByte, part, end, lastIndex);
                }
   
                // Output breaks at end-1, so an end returned by getEndIndex as lastIndex+2 keeps
                // the space or double-byte character on the current line.
                result.append(part.substring(0, end - 1));
                result.append(lineSeparator);
                part = part.substring(end - 1);
                length = metrics.stringWidth(part);
            }

            result.append(part);
        }

        return result.toString();
    }
    
    /**
     * Returns orgEndIndex unless the break character is not a space (or double-byte character) and
     * an earlier one exists, in which case the break moves just past that one.
     */
    private static int getEndIndex(boolean hasDoubleByte, String part, int orgEndIndex, int lastIndex) {
        int endIndex = orgEndIndex;
        if (hasDoubleByte) {
            // A single character yields -1 here, since the search below never looks at index 0, so
            // this branch moves to lastIndex whenever one exists.
            int doubleType = getLastDouByteChar(part.charAt(endIndex - 1) + "");
            if (doubleType == -1 && lastIndex != -1) {
                endIndex = lastIndex + 2;
            }
        } else {
            char spaceChar = ' ';
            if (part.charAt(endIndex - 1) != spaceChar && lastIndex != -1) {
                endIndex = lastIndex + 2;    
            }      
        }

        return endIndex;
    }
    private static boolean isSeparator(char oneChar) {
        for (int i = 0; i < punctuations.length; i++) {
            if (punctuations[i] == oneChar) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * if the original is longer than the width, then return abbreviatory string
     * end with ... . <br>
     * ex <br>
     * getAbbreviatoryString("ivx test",5,<br>font) <br>
     * default truncation mode is from front to back.
     * 
     * @return the abbreviatory string.
     */
    public static String getAbbreviatoryString(String original, int length, Font font) {
        return getAbbreviatoryString(original, length, font, SAVE_FRONT);
    }
 
    /**
     * if the original is longer than the width, then return abbreviatory string
     * end with ... .(start with ... if mode is SAVE_BACK)
     * @return the abbreviatory string.
     */
    public static String getAbbreviatoryString(String original, int length, Font font, int mode) {
        // null check.
        if (original == null || font == null) {
            throw new IllegalArgumentException("original and font can not be null.");
        }
        
        // negative number exception.
        if (length < 0) {
            throw new IllegalArgumentException("length can not less then 0.");
        }
        
        // check mode validation
        if (mode != SAVE_FRONT && mode != SAVE_BACK) {
            throw new IllegalArgumentException("mode must be one of the 'MODE_FRONT' or 'MODE_BACK'.");
        }
        
        // get a font metrics
        BufferedImage bufferedImage = new BufferedImage(TEN, TEN, BufferedImage.TYPE_INT_ARGB);
        Graphics2D standardGraphics = bufferedImage.createGraphics();
        FontMetrics metrics = standardGraphics.getFontMetrics(font);
        
        // A width of 0 is allowed; it reduces the result to "..." plus, at most, the characters
        // that fit in zero width.
        int strLength = metrics.stringWidth(original);
        // return the original when it is smaller enough..
        if (strLength <= length) {
            return original;

        }
        
        int end = 0;
        int size = original.length();
        if (mode == SAVE_BACK) {
            // Drops characters from the front until the suffix no longer fits; size+1 then keeps
            // the last fitting suffix, or the whole text if size reaches -1.
            while (metrics.stringWidth(original.substring(size)) <= length && --size >= 0) {    
            }
            
            return "..." + original.substring(size + 1);
        } else {
            // Grows the prefix until it no longer fits; end-1 is the longest fitting prefix. With
            // a limit of 25 and 10-point glyphs, end stops at 3 and two characters are kept.
            while (metrics.stringWidth(original.substring(0, end)) <= length && ++end <= size) {    
            }
            
            return original.substring(0, end - 1) + "...";
        }
    }     
    
    /**
     * Finds the last index (above 0) of a multi-byte character or a space.
     * 
     * @param str the string to search
     * @return the index, or -1 if none is found
     */
    private static int getLastDouByteChar(String str) {       
        // Index 0 is never checked, so -1 also covers a match only at the first character, and
        // callers adding 2 to a result never break at zero width.
        for (int i = str.length() - 1; i > 0; i--) {
            // Compares the platform-encoded byte count of the suffix with its character count, so
            // any non-single-byte character in the suffix counts as a match.
            if (str.substring(i).getBytes().length != str.substring(i).length() || str.charAt(i) == ' ') {
                return i;
            }            
        }
        
        return -1;
    }
}
