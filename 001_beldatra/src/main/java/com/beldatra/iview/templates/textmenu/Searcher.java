package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

/**
 * A searcher for searching text in a given string. It supports two search
 * modes: Match case, Match whole word and regular search if both the two modes
 * are not checked.
 */
public class Searcher
{
    /**
     * Any direction value other than DIRECTION_UP searches downward.
     */
    public static final int DIRECTION_UP = 1;

    public static final int DIRECTION_DOWN = 2;

    /**
     * Returned when nothing matches, including null arguments or a search string longer than the
     * content.
     */
    static final int NOT_FOUND = -1;

    /**
     * @param searchFor
     * @param content
     * @param matchCase
     * @param matchWholeWord
     * @param direction
     * @param offset
     * @return the index of the match, or NOT_FOUND
     */
    public static int searchMatchingString(String searchFor,
                                           String content,
                                           boolean matchCase,
                                           boolean matchWholeWord,
                                           int direction,
                                           int offset)
    {
        if (null == searchFor || null == content 
            || content.length() < searchFor.length())
        {
            return NOT_FOUND;
        }

        // Offset is a caret position and may equal content.length(); it is checked only after the
        // null and length guards pass.
        if (offset < 0 || offset > content.length())
        {
            throw new IllegalArgumentException("Offset is out of range: "
                                               + offset);
        }
        if (direction == DIRECTION_UP)
        {
            // Searching wraps around: the part of the content before the offset is checked first,
            // then the rest from the end.
            return searchUp(searchFor, content, matchCase, matchWholeWord,
                   offset);
        }
        else
        {
            return searchDown(searchFor, content, matchCase, matchWholeWord,
                   offset);
        }
    }

    /**
     *Search direction is opposite, first search the current state string
     * 
     * @param searchFor
     * @param content
     * @param matchCase
     * @param matchWholeWord
     * @param offset
     * @return the index of the match, or NOT_FOUND
     */
    private static int searchUp(String searchFor,
                                String content,
                                boolean matchCase,
                                boolean matchWholeWord,
                                int offset)
    {
        String subString = null;
        // A match must end at or before the offset; for example, with offset 10 and a search
        // string of length 3, the scan starts at index 7.
        for (int i = offset - searchFor.length(); i >= 0; i--)
        {
            subString = content.substring(i, i + searchFor.length());
            // A case-insensitive comparison picks the candidates; the match-case and whole-word
            // options then reject some of them.
            if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor))
            {
                if (matchCase && !isMatchCaseSearch(searchFor, subString))
                {
                    continue;
                }
                if(matchWholeWord && !isMatchWholeWordSearch(searchFor, content, i))
                {
                    continue;
                }
                return i;
            }
            else
            {
                subString = null;
            }

        }
        // before offset does not match right,then again from the final start
        for (int i = content.length() - searchFor.length(); i >= Math.max(0, offset - searchFor.length() + 1); i--)
        {
            subString = content.substring(i, i + searchFor.length());

            if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor))
            {

                if (matchCase && !isMatchCaseSearch(searchFor, subString))
                {
                    continue;
                }
                if(matchWholeWord && !isMatchWholeWordSearch(searchFor, content, i))
                {
                    continue;
                }
                return i;
            }
            else
            {
                subString = null;
            }

        }
        return NOT_FOUND;
    }

    /**
     * Search direction
     * 
     * @param searchFor
     * @param content
     * @param matchCase
     * @param matchWholeWord
     * @param offset
     * @return the index of the match, or NOT_FOUND
     */
    private static int searchDown(String searchFor,
                                  String content,
                                  boolean matchCase,
                                  boolean matchWholeWord,
                                  int offset)
                                  
    {
        String subString = null;
        int searchEnd = content.length() - searchFor.length();
        // Starts at the offset itself, so a match beginning exactly at the caret is returned
        // again.
        for (int i = offset; i <= searchEnd; i++)
        {
            subString = content.substring(i, i + searchFor.length());
            if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor))
            {
                if(matchCase && !isMatchCaseSearch(searchFor, subString))
                {
                    continue;
                }
                if(matchWholeWord && !isMatchWholeWordSearch(searchFor, content, i))
                {
                    continue;
                }
                return i;
            }
            else
            {
                subString = null;
            }
            
        }
        // after offset does not match right,then again from the initial start
        int contentLength = content.length();
        int endindex = 0;
        // Covers the whole content, so matches at or after the offset are rechecked before
        // NOT_FOUND is returned.
        for (int i = 0; i <= searchEnd; i++)
        {
            endindex = i + searchFor.length();
            // This never triggers while i stays at or below searchEnd; it only guards the
            // substring call below.
            if(endindex > contentLength)
            {
                break;
            }
            subString = content.substring(i, endindex);
            if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor))
            {

                if(matchCase && !isMatchCaseSearch(searchFor, subString))
                {
                    continue;
                }
                if(matchWholeWord && !isMatchWholeWordSearch(searchFor, content, i))
                {
                    continue;
                }
                return i;
            }
            else
            {
                subString = null;
            }
           
        }
        return NOT_FOUND;
    }

    /**
     * @param searchFor
     * @param comparingString
     * @return true If searchFor string matches the comparingString, match case
     *         search.
     */
    private static boolean isMatchCaseSearch(String searchFor,
                                             String comparingString)
    {
        return searchFor.equals(comparingString);
    }

    /**
     * @param searchFor
     * @param content
     * @param startIndex
     * @return true if the match at startIndex is bounded by separators
     */
    private static boolean isMatchWholeWordSearch(String searchFor,
                                                  String content,
                                                  int startIndex)
    {
        // the character before the match must be a separator
        if (startIndex >= 1)
        {
            char frontchar = content.charAt(startIndex - 1);
            if (!isSeparator(frontchar))
            {
                return false;
            }
        }
        // a match at the end of the content needs no following separator
        if (startIndex + searchFor.length() == content.length())
        {
            return true;
        }
        char nextChar = content.charAt(startIndex + searchFor.length());      
        return isSeparator(nextChar);
    }

    /**
     * @param oneChar
     * @return true if the character separates words
     */
    private static boolean isSeparator(char oneChar)
    {
        // Includes full-width CJK punctuation as well as ASCII symbols; letters, digits and all
        // other characters count as part of a word.
        boolean isSepType = oneChar == ' ' || oneChar == '\n'
            || oneChar == '\r' || oneChar == '\t' || oneChar == ';'
            || oneChar == ',' || oneChar == '.' || oneChar == '!'
            || oneChar == '?' || oneChar == ':' || oneChar == '！'
            || oneChar == '。' || oneChar == '？' || oneChar == '。'
            || oneChar == '：' || oneChar == '，' || oneChar == '；'
            || oneChar == '"' || oneChar == '=' || oneChar == '@'
            || oneChar == '#' || oneChar == '$' || oneChar == '%'
            || oneChar == '^' || oneChar == '&' || oneChar == '*'
            || oneChar == '(' || oneChar == ')' || oneChar == '_'
            || oneChar == '+' || oneChar == '|' || oneChar == '~'
            || oneChar == '`' || oneChar == '-' || oneChar == '/'
            || oneChar == '<' || oneChar == '>' || oneChar == '\''
            || oneChar == '\\';
        
        return isSepType;
    }

}
