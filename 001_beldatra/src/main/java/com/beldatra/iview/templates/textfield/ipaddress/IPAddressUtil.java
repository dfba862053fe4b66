package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.StringTokenizer;

/**
 * Helpers for IPv4 addresses and subnet masks.
 */
public class IPAddressUtil
{
    /**
     * Checks that the address has four non-empty parts.
     * @param strIP IP address.
     * @return boolean
     */
    public static boolean isValidIP(String strIP)
    {
        // Only counts parts and checks they are non-blank; digits and range are not checked.
        if (strIP == null || "".equals(strIP))
        {
            return false;
        }
        StringTokenizer st = new StringTokenizer(strIP, ".");
        int iCount = st.countTokens();
        if (iCount != 4)
        {
            return false;
        }
        while (st.hasMoreTokens())
        {
            String str = st.nextToken();
            if (str == null || "".equals(str.trim()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that the mask's set bits are contiguous from the top.
     * @param strMask String
     * @return boolean
     */
    public static boolean isValidSubMask(String strMask)
    {
        int iMask = IPAddressUtil.translateIPtoInt(strMask);
        int iActor = 1;
        boolean bStart = false;
        for (int i = 0; i < 32; i++)
        {
            if ((iMask & iActor) != 0)
            {
                if (false == bStart)
                    bStart = true;
            }
            else
            {
                if (bStart)
                {
                    return false;
                }
            }
            iActor = iActor << 1;
        }
        return true;
    }

    /**
     * Rejects loopback, zero and class D/E leading octets.
     * @param strIP String
     * @param strMask String
     * @return boolean
     */
    public static boolean isValidIP(String strIP, String strMask)
    {
        // Only the first octet is checked and the mask is not used; a blank or non-numeric head
        // throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(strIP, ".");
        String szHead = (st.nextToken()).trim();
        int iHead = Integer.parseInt(szHead);
        // Leading 127, 0 or 224 and above are rejected.
        if (iHead == 127 || iHead >= 224 || iHead == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * @param strIP IP address.
     * @return the address as an int
     */
    public static int translateIPtoInt(String strIP)
    {
        int iIP = 0;
        StringTokenizer st = new StringTokenizer(strIP, ".");
        int iCount = st.countTokens();
        for (int i = 0; i < iCount; i++)
        {
            String str = st.nextToken().trim();
            iIP = iIP | Integer.parseInt(str);
            if (i == iCount - 1)
            {
                break;
            }
            iIP = iIP << 8;
        }
        return iIP;
    }

    /**
     * @param ip address as an int
     * @return dotted address
     */
    public static String translateIntToIP(int ip)
    {
        int[] oMask = new int[]
        { 0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff };
        StringBuffer szIP = new StringBuffer(10);
        for (int i = 0; i < 4; i++)
        {
            int iTmp = ip & oMask[i];
            iTmp >>>= (8 * (3 - i));
            szIP.append(String.valueOf(iTmp));
            if (i == 3)
            {
                break;
            }
            szIP.append(".");
        }
        return szIP.toString();
    }

    /**
     * @param strIP IP address.
     * @return the address as a long
     */
    public static long translateIPtoLong(String strIP)
    {
        long lIP = 0;
        StringTokenizer st = new StringTokenizer(strIP, ".");
        int iCount = st.countTokens();
        for (int i = 0; i < iCount; i++)
        {
            String str = st.nextToken().trim();
            // The long has the same bit layout as the int form but stays non-negative for four
            // octets up to 255.
            lIP = lIP | Integer.parseInt(str);
            if (i == iCount - 1)
            {
                break;
            }
            lIP = lIP << 8;
        }
        return lIP;
    }

    /**
     * @param ip address as a long
     * @return dotted address
     */
    public static String translateLongToIP(long ip)
    {
        // 0xff000000 is an int literal and sign-extends when stored as a long, so a value above 32
        // bits still keeps its high bits in the first octet.
        long[] oMask = new long[]
        { 0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff };
        StringBuffer szIP = new StringBuffer(10);
        for (int i = 0; i < 4; i++)
        {
            long lTmp = ip & oMask[i];
            lTmp >>>= (8 * (3 - i));
            szIP.append(String.valueOf(lTmp));
            if (i == 3)
            {
                break;
            }
            szIP.append(".");
        }
        return szIP.toString();
    }

    /**
     * @param strFromIP IP address.
     * @param strMask subnet mask.
     * @return first address of the subnet
     */
    public static String calculateStartIP(String strFromIP, String strMask)
    {
        int iStartIP = IPAddressUtil.translateIPtoInt(strFromIP);
        int iMask = IPAddressUtil.translateIPtoInt(strMask);
        iStartIP = iStartIP & iMask;
        return IPAddressUtil.translateIntToIP(iStartIP);
    }

    /**
     * @param strFromIP IP address.
     * @param strMask subnet mask.
     * @return last address of the subnet
     */
    public static String calculateEndIP(String strFromIP, String strMask)
    {
        int iStartIP = IPAddressUtil.translateIPtoInt(strFromIP);
        int iMask = IPAddressUtil.translateIPtoInt(strMask);
        int iEndIP = (iStartIP & iMask) | (~iMask);
        return IPAddressUtil.translateIntToIP(iEndIP);
    }

    /**
     * @param strFromIP IP address.
     * @param strToIP IP address.
     * @param strMask subnet mask.
     * @return true if both addresses lie in the same subnet
     */
    public static boolean verifyIPSeg(String strFromIP, String strToIP, String strMask)
    {
        int iStartIP = IPAddressUtil.translateIPtoInt(strFromIP);
        int iEndIP = IPAddressUtil.translateIPtoInt(strToIP);
        int iMask = IPAddressUtil.translateIPtoInt(strMask);
        // Compares only the network parts, so the order of the two addresses does not matter.
        return (iStartIP & iMask) == (iEndIP & iMask);
    }

    /**
     * Removes the padding spaces around each part.
     * @param ips IP address.
     * @return trimmed address
     */
    public static String convertIPAddress(String ips)
    {
        StringTokenizer st = new StringTokenizer(ips, ".");
        StringBuffer sb = new StringBuffer(8);
        while (st.hasMoreTokens())
        {
            String str = st.nextToken();
            sb.append(str.trim());
            sb.append(".");
        }
        // Drops the trailing dot; an input with no parts leaves an empty buffer and substring(0,
        // -1) throws.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
