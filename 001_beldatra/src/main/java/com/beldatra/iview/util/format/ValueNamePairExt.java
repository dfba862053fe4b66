package com.beldatra.iview.util.format;

/**
 * Stores a integer value for keeping logical information, but presents the
 * information in a different message which is meaningful to user.
 */
public class ValueNamePairExt  extends ValueNamePair
{
    /** dateSeparato. */
    private static String dateSeparator = "-"; //$NON-NLS-1$

    /** constructor.
     *
     * @param value value for internal logic.
     * @param name real information appears to user
     */
    public ValueNamePairExt(int value, String name)
    {
        super(value, name);
    }

    /** toString method.
     *
     * @return name
     */
    public String toString()
    {
       String desc = super.toString();
       // "$" in the translated text stands for the date separator and is replaced with the current
       // one on each call.
       if (desc.indexOf("$") != -1) //$NON-NLS-1$
       {
          // Shared by all instances; each call overwrites it with the current separator.
          ValueNamePairExt.dateSeparator = TimeDateFormatUtil.getCurDateSeparatorSymbol();
          desc = desc.replaceAll("[$]", dateSeparator);  //$NON-NLS-1$
       }
       return desc;
    }
}
