package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.CommonUtil;

import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: IPv6Address</p>
 * <p>Description: IPv6Address used to parse  and record the IPv6 Address.<br>
 *
 * In order to recording the IPv6 address,the most efficient way is to use a 32 hex digit's
 * integer variable,but the Java language is to support all the integer variable by the form
 * of signed,and connot process the unsigned int.
 * So we can declare a 16 bytes byte[] variable instead.<br>
 * The IPv6Address is consist of:prefix length,IPv6 address,IPv6_4 address.<br>
 * A new object must consist of the IPv6 address,and the other object are optimal.</p>
  
 */
public class IPv6Address implements Comparable
{
  /** This object represents a basic IPv6 Address */
  public static final int MODE_BASIC = 0;
  /** This object represents a IPv6 Address prefix. */
  public static final int MODE_PREFIX = 1;
  /** This object represents a IPv6 Address and IPv4 Address. */
  public static final int MODE_IPv6_4 = 2;
  /** This object represents a IPv4 Address. */
  public static final int MODE_IPv4 = 3;

  /** the invalid address. */
  public static final int ILLEGAL_IP_ADDRESS = -1;
  //the global resource
  private static ResourceBundle res =
  ResourceMng.getInstance().getResourceBundleFromPropertyFile(
    "mainfrm/iview/templates/textfield/ipaddress/Res");
  /** the IPv6 Address length. */
  private static final int INADDRSZ = 16;
  /** used tocalculate */
  private static final int DIVISOR = 256;
  /** used to calculate. */
  private static final int BEGIN_INDEX = 12;
  private static final int IPV4_MAX_VALUE = 255;
  private static final int PREFIX_MAX_VALUE = 128;
  private static final int HEX = 16;

  private byte[] ipaddress = new byte[INADDRSZ];
  private int mode = MODE_BASIC;
  private boolean trimZero = false;
  private boolean useDoubleColon = false;

  /**
   * Constructs an IPv6Address according to the IPv6 address.<br>
   * Except for IPv6 address,all the other attributions are default.
   * @param address an array of  IPv6 address or IPv6+IPv4 address.
   */
  public IPv6Address(byte[] address)
  {
    // A shorter array fills only the leading bytes and the rest stay zero. Bytes past 16 are
    // ignored.
    if (address == null)
      throw new IllegalArgumentException("address can not be null.");
    System.arraycopy(address, 0, ipaddress, 0,
                     address.length > INADDRSZ ? INADDRSZ : address.length);
  }

  /**
   * @return an array of IPv6 Address.
   */
  private byte[] getIPAddress()
  {
    return ipaddress;
  }

  /**
   * Compares this object with the specified object for order.
   * Returns a negative integer, zero, or a positive integer as this
   * object is less than, equal to, or greater than the specified object.
   *
   * @param obj Object the Object to be compared.
   * @return int a negative integer, zero, or a positive integer as this
   *   object is less than, equal to, or greater than the specified object.IPv6Address
   * @exception IllegalArgumentException if the specified object's type is not
   *   IPv6Address.
   */
  public int compareTo(Object obj)
  {
    if (!(obj instanceof IPv6Address))
    {
      throw new IllegalArgumentException("o is not IPv6Address type.");
    }
    byte[] thisAddress = getIPAddress();
    byte[] otherAddress = ((IPv6Address) obj).getIPAddress();
    for (int i = 0; i < INADDRSZ; i++)
    {
      // Bytes are signed, so (b + 256) % 256 maps each to 0..255 before comparing; a raw signed
      // compare would put 0x80..0xff below 0x00..0x7f. For example, byte -1 becomes 255 and sorts
      // after byte 1.
      if ( (thisAddress[i] + DIVISOR) % DIVISOR > (otherAddress[i] + DIVISOR) % DIVISOR)
      {
        return 1;
      }
      else if ( (thisAddress[i] + DIVISOR) % DIVISOR < (otherAddress[i] + DIVISOR) % DIVISOR)
      {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Compares two objects for equality. Returns a boolean that indicates whether
   * this IPv6Address is equivalent to the specified IPv6Address. This method is
   * used when an IPv6Address is stored in a hashtable.
   * @param obj the Object to be compared
   * @return boolean true if these objects are the same;
   *   false otherwise.
   */
  public boolean equals(Object obj)
  {
    if (null != obj && obj instanceof IPv6Address)
    {
      int result = this.compareTo(obj);
      return 0 == result ? true : false;
    }
    return false;
  }

  /**
   * Returns a hashcode for this IPv6Address.
   * @return int a hash code value for this IPv6Address.
   */
  public int hashCode()
  {
    return Arrays.hashCode(this.getIPAddress());
  }

  /**
   * set the IPv6 address's mode.<br>
   * the mode of IPv6 address:<br>
   * MODE_BASIC: IPv6 address,such as FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff<br>
   * MODE_PREFIX: IPv6 address prefix,such as FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   * MODE_IPv6_4: IPv6 and IPv4 address,such as ::12.34.56.123 or ::fdfd:123.123.123.123<br>
   * MODE_IPv4: IPv4 address.
   * @param mode int the address's mode.
   * @exception IllegalArgumentException if the given mode is none of the 'MODE_BASIC',
   * 'MODE_PREFIX' or 'MODE_IPv6_4'.
   */
  public void setAddressMode(int mode)
  {
    // MODE_IPv4 is refused here even though it is a declared mode, so toString never needs an
    // IPv4-only layout.
    if (mode != MODE_BASIC &&
        mode != MODE_PREFIX &&
        mode != MODE_IPv6_4)
      throw new IllegalArgumentException(
          "mode must be one of the 'MODE_BASIC','MODE_PREFIX','MODE_IPv6_4'.");
    else
      this.mode = mode;
  }

  /**
   * return the IPv6 Address's mode.<br>
   * the mode of IPv6 address:<br>
   * MODE_BASIC: IPv6 address,such as FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff<br>
   * MODE_PREFIX: IPv6 address prefix,such as FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   * MODE_IPv6_4: IPv6 and IPv4 address,such as ::12.34.56.123 or ::fdfd:123.123.123.123<br>
   * MODE_IPv4: IPv4 address.
   * @return int one ot the 'MODE_BASIC','MODE_PREFIX' or 'MODE_IPv6_4'.
   */
  public int getAddressMode()
  {
    return mode;
  }

  /**
   * check weather to remove the redundant 0  in the address.
   * @return boolean true means to remove the redundant 0.
   */
  public boolean getTrimZero()
  {
    return trimZero;
  }

  /**
   * check weather  use to abbreviate possible sequential zeroes of the address.
   * @return boolean true means use the double colon to abbreviate the address.
   */
  public boolean getUseDoubleColon()
  {
    return useDoubleColon;
  }

  /**
   * set the IPv6 Address form.<br>
   * you can decide using block zeroes(0000) or not using block zeroes,in the meantime,you can
   * certain whether abbreviating the possible sequential zeroes.<br>
   * @param trimZero boolean whether remove the block zero.
   * @param useDoubleColon boolean whether use double colon to abbreviate possible sequential zeroes.
   *        Only takes effect when trimZero is true.
   */
  public void useAbbreviatory(boolean trimZero, boolean useDoubleColon)
  {
    this.trimZero = trimZero;
    this.useDoubleColon = useDoubleColon;
  }

  /**
   * set remove the block zeroes or not in the IPv6 address.<br>
   * @param trimZero boolean whether remove the block zero.
   *        In order to abbreviate the address furthermore, set this parameter
   *        to true.
   */
  public void useAbbreviatory(boolean trimZero)
  {
    useAbbreviatory(trimZero, false);
  }

  /**
   * return the string of the IPv6 Address according to the IPv6 Address's form.<br>
   * @return String the String form of the IPv6 address.
   */
  public String toString()
  {
    StringBuffer address = new StringBuffer();
    if (trimZero)
    {
      // Writes the first six groups. The last two groups, or the IPv4 part, are added by
      // otherModeAppend according to the mode.
      for (int i = 0; i < 6; i++)
      {
        address.append(trimZeroString(byteToHexString(ipaddress[i * 2],
            ipaddress[i * 2 + 1])));
        address.append(":");
      }
    }
    else
    {
      for (int i = 0; i < 6; i++)
      {
        address.append(byteToHexString(ipaddress[i * 2], ipaddress[i * 2 + 1]));
        address.append(":");
      }
    }
    otherModeAppend(address);
    //use double Colon
    if (trimZero && useDoubleColon)
    {
      return getDoubleColonString(address.toString());
    }
    return address.toString();
  }

  /**
   * Append the IPv4 address and prefix value to the address.<br>
   * The trimZero flag makes sure whether to remove the redundancy zeros.<br>
   * @param address The appended StringBuffer.
   */
  private void otherModeAppend(StringBuffer address)
  {
    if (mode != MODE_IPv6_4)
    {
      if (trimZero)
      {
        for (int i = 6; i < 8; i++)
        {
          address.append(trimZeroString(byteToHexString(ipaddress[i * 2],
              ipaddress[i * 2 + 1])));
          address.append(":");
        }
      }
      else
      {
        for (int i = 6; i < 8; i++)
        {
          address.append(byteToHexString(ipaddress[i * 2],
                                         ipaddress[i * 2 + 1]));
          address.append(":");
        }
      }
      // Drops the trailing ':' left by the loop.
      address.setLength(address.length() - 1);
      if (mode == MODE_PREFIX)
      {
        address.append("/");
        // The prefix is always shown as "/0". The object stores no prefix length.
        address.append("0");
      }
    }
    else
    {
      if (trimZero)
      {
        // With trimZero each IPv4 part is written in plain decimal. Without it, each part is
        // padded to 3 digits, so 5 is written as "005".
        for (int i = BEGIN_INDEX; i < INADDRSZ; i++)
        {
          if (ipaddress[i] >= 0)
          {
            address.append(ipaddress[i]);
          }
          else
          {
            address.append(ipaddress[i] + DIVISOR);
          }
          address.append(".");
        }
      }
      else
      {
        for (int i = 0; i < 4; i++)
        {
          if (ipaddress[i + BEGIN_INDEX] >= 0)
          {
            address.append(fillZeroString(Byte.toString(ipaddress[i +
                BEGIN_INDEX]), 3));
          }
          else
          {
            address.append(fillZeroString(Integer.
                                          toString(ipaddress[i + BEGIN_INDEX] +
                DIVISOR), 3));
          }
          address.append(".");
        }
      }
      // Drops the trailing '.' left by the loop.
      address.setLength(address.length() - 1);
    }

  }

  /**
   * get the string of the IPv6 address which using double colon to abbreviate the possible
   * sequential zeros.<br>
   * @param ipAddress The String of the IPv6 address with the possible sequential zeros.
   * @return The string of the IPv6 address which using double colon to abbreviate the
   *         possible     sequential zeros.
   */
  private static final String getDoubleColonString(String ipAddress)
  {

    String front = null;
    String back = null;
    String address = CommonUtil.getNormalizedString(ipAddress);

    if (address.indexOf(".") != ILLEGAL_IP_ADDRESS)
    {
      // A leading ':' is added so a zero run at the very start matches the ":0:0:" patterns like
      // any inner run. For IPv6+IPv4 text, front keeps everything up to and including the last ':'
      // and back holds the dotted part.
      front = ':' +
          address.substring(0, CommonUtil.getLastIndexOf(address, ":") + 1);
      back = address.substring(CommonUtil.getLastIndexOf(address, ":") + 1);
    }
    else if (address.indexOf("/") != ILLEGAL_IP_ADDRESS)
    {
      // For prefix text, front is wrapped in colons on both sides so runs at either end can match,
      // and back keeps the '/' and what follows it.
      front = ':' + address.substring(0, CommonUtil.getLastIndexOf(address, "/")) + ':';
      back = address.substring(CommonUtil.getLastIndexOf(address, "/"));

    }
    else
    {
      front = ':' + address + ':';
      back = "";
    }
    // The search starts with eight zero groups and drops one group per pass, down to two. Only the
    // first (leftmost) longest run is replaced, and a single zero group is never turned into '::'.
    StringBuffer temp = new StringBuffer(":0:0:0:0:0:0:0:0:");
    for (int i = 8; i > 1; i--)
    {
      if (front.indexOf(temp.toString()) != ILLEGAL_IP_ADDRESS)
      {
        front = front.replaceFirst(temp.toString(), "::");
        // Removes the helper ':' added in front when the replacement did not land at the start. If
        // front now begins with '::', the helper is kept, because it is part of the double colon.
        if (front.charAt(0) == ':' && !CommonUtil.checkStartsWith(front, "::"))
        {
          front = front.substring(1);
        }
        // Removes the trailing helper ':' only when no dotted IPv4 part follows. Before an IPv4
        // part the ':' is a real separator and must stay.
        if (CommonUtil.checkEndsWith(front, ":") && !CommonUtil.checkEndsWith(front, "::") &&
            (back.length() == 0 || back.charAt(0) == '/'))
        {
          front = front.substring(0, front.length() - 1);
        }
        return front + back;
      }
      // Each pass shortens the pattern by one "0:" group. For example, ":0:0:0:" becomes ":0:0:".
      temp.setLength(temp.length() - 2);
    }
    // No run of two or more zero groups was found, so the normalized text is returned without
    // '::'.
    return address;
  }

  /**
   * Convert two bytes to the String form of the IPv6 address.<br>
   * @param value1 byte First byte.
   * @param value2 byte Second byte.
   * @return the four lower-case hex digits of the two bytes.
   */
  private String byteToHexString(byte value1, byte value2)
  {
    String temp = null;
    StringBuffer result = new StringBuffer();
    // Negative bytes get 256 added first. For example, -1 becomes 255 and is written as "ff"; each
    // byte is padded to 2 digits.
    if (value1 >= 0)
      temp = Integer.toHexString(value1);
    else
      temp = Integer.toHexString(value1 + DIVISOR);
    result.append(fillZeroString(CommonUtil.convertStrToLowerCase(temp), 2));

    if (value2 >= 0)
      temp = Integer.toHexString(value2);
    else
      temp = Integer.toHexString(value2 + DIVISOR);
    result.append(fillZeroString(CommonUtil.convertStrToLowerCase(temp), 2));
    return result.toString();
  }

  /**
   * Remove the redunant 0 in the String.<br>
   * @param str The String to be removed redunant 0.
   * @return The remove the redunant 0 in the String.
   */
  static final String trimZeroString(String str)
  {
    String finalStr = str;
    // Stops at one character, so "0000" becomes "0", not an empty string.
    while (finalStr.length() > 1 && finalStr.charAt(0) == '0')
    {
      finalStr = finalStr.substring(1);
    }
    return finalStr;
  }

  /**
   * Fill the String with null String '0'.<br>
   * @param str The String to be filled with..<br>
   * @param length The length of the whole filled String.
   * @return The String consist of @param str and @param length null String '0'.
   */
  static final String fillZeroString(String str, int length)
  {
    // A string longer than length is returned as it is, not cut short.
    if (str.length() == length)
    {
      return str;
    }
    else
    {
      StringBuffer buf = new StringBuffer(4);
      int j = length - str.length();
      for (int i = 0; i < j; i++)
      {
        buf.append('0');
      }
      buf.append(str);
      return buf.toString();
    }
  }

  /**
   * fill the String with space.<br>
   * @param str The String to be filled with..<br>
   * @param length The length of the whole filled String.
   * @return The String consist of @param str and space.
   */
  static final String fillspaceString(String str, int length)
  {
    if (str.length() == length)
    {
      return str;
    }
    else
    {
      StringBuffer temp = new StringBuffer(str);
      int j = length - str.length();
      for (int i = 0; i < j; i++)
      {
        temp.append(" ");
      }
      return temp.toString();
    }
  }

  /**
   * Check the IPv6 address type.<br>
   * The IPv6 address format have three format:<br>
   * 1.Basic:ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff<br>
   * 2.Prefix:ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   * 3.IPv6 and IPV4:ffff:ffff:ffff:ffff:ffff:ffff:255.255.255.255<br>
   * 4.IPv4: 255.255.255.255
   * @param ipaddress String the IPV6 address to be checked.<br>
   * @param canUseDoubleColon boolean whether the ipaddress can use the double colon?
   * @param acceptBlank boolean  accept the blank space IPv6 address
   * @return int <br> number list:
   *  (the number represents whether the address is 1,2,3,or 4 type)
   * <ul><li>one of the 'MODE_BASIC', 'MODE_PREFIX',
   * 'MODE_IPv6_4' and 'MODE_IPv4'.</li>
   * <li>ILLEGAL_IP_ADDRESS(-1) means the IPv6 address is invalid.</li></ul>
   */
  public static int getIPAddressMode(String ipaddress, boolean canUseDoubleColon,boolean acceptBlank)
  {
    // Null or empty text is illegal. Otherwise the modes are tried in the order basic, prefix,
    // IPv6+IPv4, IPv4, and the first one that fits wins.
    if (ipaddress == null || ipaddress.length() == 0)
    {
      return ILLEGAL_IP_ADDRESS;
    }
    else if (IPv6Address.checkIPAddress(ipaddress, MODE_BASIC,canUseDoubleColon,acceptBlank))
    {
      return MODE_BASIC;
    }
    else if (IPv6Address.checkIPAddress(ipaddress, MODE_PREFIX,canUseDoubleColon,acceptBlank))
    {
      return MODE_PREFIX;
    }
    else if (IPv6Address.checkIPAddress(ipaddress, MODE_IPv6_4,canUseDoubleColon,acceptBlank))
    {
      return MODE_IPv6_4;
    }
    else if (IPv6Address.checkIPAddress(ipaddress, MODE_IPv4,canUseDoubleColon,acceptBlank))
    {
      return MODE_IPv4;
    }
    else
    {
      return ILLEGAL_IP_ADDRESS;
    }
  }

  /**
   * Check if the given address is a valid IPv6 address according to the mode.<br>
   * The acceptBlank parameter to accept the blank space IPv6 Address string or not.
   * When the doubleColon parameter is true, the address can use ':: ','::d',
   * 'd::' and 'x::y'; otherwise,the address can't use the above formats.
   * The IPv6 address format have four format:<br>
   * 1.Basic:ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff<br>
   * 2.Prefix:ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   * 3.IPv6 and IPV4:ffff:ffff:ffff:ffff:ffff:ffff:255.255.255.255<br>
   * 4.IPv4: 255.255.255.255
   * @param ipaddress String the IPV6 address to be checked.<br>
   * @param mode int <br> The follow mode are:
   * <ul>
   * <li>'MODE_BASIC' The mode to check the IPv6 address</li>
   * <li>'MODE_PREFIX' The mode to check the IPv6 address with prefix</li>
   * <li>'MODE_IPv6_4' The mode to check the IPv6+IPv4 address</li>
   * <li>'MODE_IPv4' The mode to check the IPv4 address</li>
   * </ul>
   * @param canUseDoubleColon boolean whether the ipaddress can use the double colon?
   * @param acceptBlank boolean  accept the blank space IPv6 address
   * @return boolean true means the given address is a valid IPv6 address according to the mode;
   *   false otherwise.
   * @exception IllegalArgumentException if the given mode is none of the 'MODE_BASIC',
   * 'MODE_PREFIX','MODE_IPv6_4' or 'MODE_IPv4'.
   */
  public static boolean checkIPAddress(String ipaddress,
                                       int mode, boolean canUseDoubleColon,boolean acceptBlank)
  {
    if (mode != MODE_BASIC &&
        mode != MODE_PREFIX &&
        mode != MODE_IPv6_4 &&
        mode != MODE_IPv4)
    {
      throw new IllegalArgumentException(
          "The mode must be one of the 'MODE_BASIC','MODE_PERFIX','" +
          "MODE_IPv6_4' or 'MODE_IPv4'.");
    }

    // Any '::' fails at once when double colons are not allowed, whatever the mode.
    if (!canUseDoubleColon &&
        ipaddress != null &&
        ipaddress.indexOf("::") != ILLEGAL_IP_ADDRESS)
    {
      return false;
    }

    if (mode == MODE_BASIC)
      return checkBasicIP(ipaddress,acceptBlank);
    else if (mode == MODE_PREFIX)
      return checkPerfixIP(ipaddress,acceptBlank);
    else if (mode == MODE_IPv6_4)
      return checkIpv6Ipv4(ipaddress,acceptBlank);
    else
      return checkIPv4(ipaddress,acceptBlank);
  }
  
  /**
   * Rejects repeated separators and more than one '::' or '/', then checks
   * that only hex digits, colons and spaces remain.
   */
  private static boolean check(String ipAddress,
                               int mode)
  {
    String address = CommonUtil.getNormalizedString(ipAddress);
    if (address == null)
    {
      return false;
    }
    // Rejects doubled separators, ":::", a second '::' and a second '/'. The last test is a rule
    // for every mode except basic: it rejects text ending in '::'.
    if (address.indexOf("//") != ILLEGAL_IP_ADDRESS ||
        address.indexOf("..") != ILLEGAL_IP_ADDRESS ||
        address.indexOf(":::") != ILLEGAL_IP_ADDRESS ||
        address.replaceFirst("::", "").indexOf("::") != ILLEGAL_IP_ADDRESS ||
        address.replaceFirst("/", "").indexOf("/") != ILLEGAL_IP_ADDRESS ||
        (mode != MODE_BASIC && CommonUtil.checkEndsWith(address, "::")))
      return false;
    String regex = null;
    // Dots and '/' are not in this set, so callers must cut off any IPv4 or prefix part before
    // calling this. Spaces are allowed here and are judged per group later.
    regex = "[0-9a-f: ]*";
    Pattern pattern = Pattern.compile(regex);
    address = CommonUtil.getNormalizedString(address);
    Matcher matcher = pattern.matcher(CommonUtil.convertStrToLowerCase(address));
    return matcher.matches();
  }

  private static boolean checkIpv6Ipv4(String ipAddress,boolean acceptBlank)
  {
    String address = CommonUtil.getNormalizedString(ipAddress);
    if (address == null || address.indexOf(":") == ILLEGAL_IP_ADDRESS)
    {
      return false;
    }
    // Everything up to and including the last ':' is the IPv6 part. "0:0" then stands in for the
    // two groups the IPv4 part covers, so the basic check sees a full address of eight groups.
    String baskIP = address.substring(0,
                                      CommonUtil.getLastIndexOf(address, ":") + 1);
    String onlyIPv4 = address.substring(CommonUtil.getLastIndexOf(address, ":") + 1);
    {
      baskIP += "0:0";
      return checkBasicIP(baskIP,acceptBlank) && checkIPv4(onlyIPv4,acceptBlank);
    }
  }

  private static boolean checkBasicIP(String ipaddress,boolean acceptBlank)
  {
    if (!check(ipaddress, MODE_BASIC))
      return false;

    StringTokenizer token = new StringTokenizer(ipaddress, ":");
    // Without '::' there must be exactly 8 groups. With '::' there may be at most 7, because '::'
    // stands for at least one zero group.
    if ( (ipaddress.indexOf("::") == ILLEGAL_IP_ADDRESS &&
          token.countTokens() != 8) ||
        (ipaddress.indexOf("::") != ILLEGAL_IP_ADDRESS &&
         token.countTokens() > 7))
    {
      return false;
    }
    else
    {
      String text = null;
      while (token.hasMoreTokens())
      {
        text = token.nextToken();
        // Spaces may only pad a group, not sit between its digits, and a trimmed group may hold at
        // most 4 hex digits.
        if (text.trim().length() != text.trim().replaceAll(" ", "").length() ||
            text.trim().length() > 4)
        {
          return false;
        }
        if (text.length() == 0 || 
            (!acceptBlank && text.trim().length() == 0))
        {
          return false;
        }
      }
      return true;
    }
  }

  private static boolean checkPerfixIP(String ipaddress,boolean acceptBlank)
  {
    if (ipaddress == null ||
        ipaddress.indexOf("/") == ILLEGAL_IP_ADDRESS)
    {
      return false;
    }
    String basicIP = ipaddress.substring(0, ipaddress.indexOf("/"));
    if (!checkBasicIP(basicIP,acceptBlank))
    {
      return false;
    }
    else
    {
      String perfix = ipaddress.substring(ipaddress.indexOf("/") + 1);
      // A prefix made only of spaces counts as valid when blanks are accepted.
      boolean checkPerfixLength = perfix.trim().length() == 0 && perfix.length() != 0;
      if(acceptBlank && checkPerfixLength)
      {
        return true;
      }
      // A trimmed prefix may have no inner spaces and at most 3 digits. The value is then limited
      // to 0..PREFIX_MAX_VALUE.
      boolean checkPerfixValid = perfix.trim().length() != perfix.trim().replaceAll(" ", "").length() ||
          perfix.trim().length() > 3;
      if(checkPerfixValid)
      {
        return false;
      }
      boolean checkBlankAcceptedAndPerfixLength = perfix.length() == 0 ||
          (!acceptBlank && perfix.trim().length() == 0);
      if(checkBlankAcceptedAndPerfixLength)
      {
        return false;
      }
      if(acceptBlank && perfix.trim().length() == 0)
      {
        return true;
      }
      try
      {
        int prefix = Integer.parseInt(perfix.trim());
        boolean checkPerfixRange = (prefix < 0 || prefix > PREFIX_MAX_VALUE);
        return !checkPerfixRange;
      }
      catch (NumberFormatException e)
      {
        return false;
      }
    }

  }

  private static boolean checkIPv4(String ipaddress,boolean acceptBlank)
  {
    if (ipaddress == null ||
        ipaddress.indexOf("..") != ILLEGAL_IP_ADDRESS)
    {
      return false;
    }
    StringTokenizer token = new StringTokenizer(ipaddress, ".");
    // There must be exactly 16 - 12 = 4 dotted parts. StringTokenizer skips empty tokens, so
    // leading or trailing dots are not counted; ".." was rejected above.
    if (token.countTokens() != INADDRSZ - BEGIN_INDEX)
    {
      return false;
    }
    else
    {
      try
      {
        String text = null;
        while (token.hasMoreTokens())
        {
          text = token.nextToken();
          if (text.trim().length() != text.trim().replaceAll(" ", "").length() ||
          text.trim().length() > IPV4_MAX_VALUE / 100 + 1)
          {
            return false;
          }
          if (text.length() == 0 || 
            (!acceptBlank && text.trim().length() == 0))
          {
            return false;
          }
          if(acceptBlank && text.trim().length() == 0)
          {
            continue;
          }
          int value = Integer.parseInt(text.trim());
          if (value < 0 || value > IPV4_MAX_VALUE)
          {
            return false;
          }
        }
        return true;
      }
      catch (NumberFormatException e)
      {
        return false;
      }
    }
  }

  private static byte[] checkAddress(byte[] ipaddress)
  {
    // Arrays of up to 16 bytes are zero-padded at the end to 16, so the fixed indexes used by the
    // is* checks stay in range.
    if (ipaddress == null || ipaddress.length > INADDRSZ)
      throw new IllegalArgumentException(
          "ipaddress can not benull and ipaddress's length can not more than " +
          INADDRSZ + ".");
    if (ipaddress.length < INADDRSZ) //not long enough.
    {
      byte[] temp = new byte[INADDRSZ];
      System.arraycopy(ipaddress, 0, temp, 0, ipaddress.length);
      for (int i = ipaddress.length; i < INADDRSZ; i++)
        temp[i] = 0;
      return temp;
    }
    return ipaddress;
  }

  /**
   * <p/>
   * <p>This functions is used to convert the byte[]  network address to the
   * String form of the IPv6 address. How to format the IPv6 address depends on
   * the mode.</p>
   * <ul>The different between the mode
   * <li>MODE_BASIC:
   * It will not use this address for ending with the consonant group.</li>
   * <li>MODE_PREFIX:
   * It will not use this address for ending with the consonant group.</li>
   * <li>MODE_IPv6_4:
   * This Address is a combination of IPv6 address and IPv4 address.</li>
   * </ul>
   *
   * @param address byte[] The byte[]  network address to be formatted.
   * @param mode int  The mode is one of <br>
   *        MODE_BASIC: IPv6 address,such as
   *                    FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff<br>
   *        MODE_PREFIX: IPv6 address prefix,such as
   *                    FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   *        MODE_IPv6_4: IPv6 and IPv4 address such as
   *                    ::12.34.56.123 or ::fdfd:123.123.123.123<br>
   * @param trimZero boolean  Whether to trim the leading zeros in each
   *                              group.
   * @param useDoubleColon boolean  Whether to use double colon in IPv6 address.<br>
   *                               Only takes effect when trimZero is true.
   * @return the String form of the address.
   * @exception IllegalArgumentException if the given mode is none of the
   *  'MODE_BASIC', 'MODE_PREFIX' or 'MODE_IPv6_4'.
   */
  public static String numericToTextFormat(byte[] address,
                                           int mode, boolean trimZero,
                                           boolean useDoubleColon)
  {
    // MODE_IPv4 is rejected here as well, the same as in setAddressMode.
    if (mode != MODE_BASIC &&
        mode != MODE_PREFIX &&
        mode != MODE_IPv6_4)
      throw new IllegalArgumentException(
          "The mode must be one of the 'MODE_BASIC','MODE_PERFIX' or " +
          "'MODE_IPv6_4'.");
    IPv6Address ipaddress = new IPv6Address(address);
    ipaddress.setAddressMode(mode);
    ipaddress.useAbbreviatory(trimZero, useDoubleColon);
    return ipaddress.toString();
  }

  /**
   * <p/>
   * <p>This functions is used to convert the byte[]  network address to the
   * String form of the IPv6 address. How to format the IPv6 address depends on
   * the mode.</p>
   * <ul>The different between the mode
   * <li>MODE_BASIC:
   * It will not use this address for ending with the consonant group.</li>
   * <li>MODE_PREFIX:
   * It will not use this address for ending with the consonant group.</li>
   * <li>MODE_IPv6_4:
   * This Address is a combination of IPv6 address and IPv4 address.</li>
   * </ul>
   *
   * @param address byte[] The byte[]  network address to be formatted.
   * @param mode int  The mode is one of <br>
   *        MODE_BASIC: IPv6 address,such as
   *                    FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff<br>
   *        MODE_PREFIX: IPv6 address prefix,such as
   *                    FF01:23cd:ffff:ffff:ffff:ffff:ffff:ffff/0<br>
   *        MODE_IPv6_4: IPv6 and IPv4 address such as
   *                    ::12.34.56.123 or ::fdfd:123.123.123.123<br>
   * @param trimZero boolean  Whether to trim the leading zeros in each
   *                              group.
   * @return the String form of the address.
   * @exception IllegalArgumentException if the given mode is none of the
   *  'MODE_BASIC', 'MODE_PREFIX' or 'MODE_IPv6_4'.
   */
  public static String numericToTextFormat(byte[] address, int mode,
                                           boolean trimZero)
  {
    return numericToTextFormat(address, mode, trimZero, false);
  }

  /**
   * convert ::1 type to the full basic address.<br>
   * @param ipAddress String
   * @return String
   */
  static final String doubleColon2basic(String ipAddress)
  {
    String basic = "";
    String prefix = "";
    boolean isIpv6AndIpv4 = false;
    // The prefix index comes from the raw text, before normalization. If the text has a dot, the
    // split point is the last ':', and the dotted part is kept together with that ':'.
    int prefixIndex = ipAddress.indexOf("/");
    String address = CommonUtil.getNormalizedString(ipAddress);
    if(address.indexOf(".") != ILLEGAL_IP_ADDRESS)
    {
      prefixIndex = CommonUtil.getLastIndexOf(address,":");
      isIpv6AndIpv4 = true;
    }
    if (prefixIndex != ILLEGAL_IP_ADDRESS)
    {
      prefix = address.substring(prefixIndex);
      basic = address.substring(0, prefixIndex);
    }
    else
    {
      basic = address;
    }
    if (isIpv6AndIpv4 && CommonUtil.checkEndsWith(basic, ":"))
    {
      basic += ":";
    }
    StringTokenizer token = new StringTokenizer(basic, ":");
    StringBuffer middle = new StringBuffer();
    // Six groups are filled when an IPv4 part follows, since it covers the last two. Otherwise
    // eight groups are filled.
    int count = isIpv6AndIpv4 ? 6 : 8;
    // countTokens() is read fresh on each pass, but nothing is consumed from the tokenizer, so the
    // count stays fixed. For example, "1::2" has 2 tokens, so six "0:" groups are added.
    for (int i = 0; i < count - token.countTokens(); i++)
    {
      middle.append("0:");
    }
    basic = CommonUtil.getNormalizedString(basic);
    if (CommonUtil.checkStartsWith(basic, "::"))
    {
      basic = middle.toString() + basic.substring(2);

      if (CommonUtil.checkEndsWith(basic, ":"))
      {
        basic = basic.substring(0, basic.length() - 1);
      }
    }
    else if (CommonUtil.checkEndsWith(basic, "::"))
    {
      // When the address ends in '::', the zero groups are appended after the last real group,
      // then the extra trailing ':' is dropped.
      basic = basic.substring(0, basic.indexOf("::") + 1) + middle;
      if (CommonUtil.checkEndsWith(basic, ":"))
        basic = basic.substring(0, basic.length() - 1);
    }
    else if (basic.indexOf("::") != ILLEGAL_IP_ADDRESS)
    {
      // index points past the first ':' of '::'. The zero groups, without their final ':', go
      // between the two colons: "1::2" becomes "1:0:0:0:0:0:0:2".
      int index = basic.indexOf("::") + 1;
      middle.setLength(middle.length() - 1);
      basic = basic.substring(0, index) + middle.toString() +
          basic.substring(index);
    }
    return basic + prefix;
  }

  /**
   * convert the text address to the byte address
   * @param ipAddress String
   * @return byte[]
   */
  public static byte[] textToNumericFormat(String ipAddress)
  {
    String address = ipAddress;
    // Accepts '::' but rejects blank groups. Text that is not basic or prefix is tried as
    // IPv6+IPv4, and anything else returns null.
    if (!checkIPAddress(address, MODE_BASIC,true,false) &&
        !checkIPAddress(address, MODE_PREFIX,true,false))
    {
      if (checkIPAddress(address, MODE_IPv6_4,true,false))
      {
        address = doubleColon2basic(address);
        byte[] adds = new byte[INADDRSZ];
        // Splits on both ':' and '.', so there are six hex groups followed by four decimal parts.
        StringTokenizer token = new StringTokenizer(address, ":.");
        String content = null;
        for (int i = 0; i < 6; i++)
        {
          content = fillZeroString(token.nextToken().trim(), 4);
          // Each group is padded to 4 hex digits and split into a high byte and a low byte. For
          // example, "fe8" becomes "0fe8", giving the bytes 0x0f and 0xe8.
          adds[i * 2] = (byte) Integer.parseInt(content.substring(0, 2), HEX);
          adds[i * 2 + 1] = (byte) Integer.parseInt(content.substring(2), HEX);
        }
        for (int i = 0; i < 4; i++)
        {
          content = fillZeroString(token.nextToken().trim(), 3);
          // Values from 128 to 255 wrap to negative bytes when cast. For example, 200 is stored as
          // -56.
          adds[i + BEGIN_INDEX] = (byte) Integer.parseInt(content);
        }
        return adds;
      }
      else
        return null;
    }
    address = doubleColon2basic(address);

    byte[] adds = new byte[INADDRSZ];
    // Because '/' is a delimiter, the prefix becomes a ninth token. It is never read, since only
    // the first eight tokens are parsed.
    StringTokenizer token = new StringTokenizer(address, ":/");

    String content = null;
    for (int i = 0; i < 8; i++)
    {
      content = fillZeroString(token.nextToken().trim(), 4);
      adds[i * 2] = (byte) Integer.parseInt(content.substring(0, 2), HEX);
      adds[i * 2 + 1] = (byte) Integer.parseInt(content.substring(2), HEX);
    }
    return adds;
  }

  /**
   * <p/>
   * <p>This method checks whether the address has any non-zero byte.</p>
   *
   * @param ipAddresses byte[]  The byte[] representation of the IPv6 address
   *                            to be checked.
   * @return String null if all bytes of the address are 0 ("::");
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isAnyLocalAddress(byte[] ipAddresses)
  {

    // Each is* method returns null on a match and a resource message otherwise. Null means yes.
    byte[] addresses = checkAddress(ipAddresses);
    byte byteTest = (byte)0;

    // ORing all sixteen bytes leaves zero only when every byte is zero.
    for (int i = 0; i < INADDRSZ; i++)
      byteTest |= addresses[i];
    if (byteTest == 0)
      return null;
    return res.getString("isAnyLocalAddress");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a IPv4,IPv4
   * compatible address.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a IPv4 compatible address;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isIPv4CompatibleAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = (addresses[0] == 0 &&
                      addresses[1] == 0 &&
                      addresses[2] == 0 &&
                      addresses[3] == 0 &&
                      addresses[4] == 0 &&
                      addresses[5] == 0 &&
                      addresses[6] == 0 &&
                      addresses[7] == 0 &&
                      addresses[8] == 0 &&
                      addresses[9] == 0 &&
                      addresses[10] == 0 &&
                      addresses[11] == 0);
    if (result)
      return null;
    return res.getString("isIPv4CompatibleAddress");
  }

  public static String isIPv4MappedAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = (addresses[0] == 0 &&
                      addresses[1] == 0 &&
                      addresses[2] == 0 &&
                      addresses[3] == 0 &&
                      addresses[4] == 0 &&
                      addresses[5] == 0 &&
                      addresses[6] == 0 &&
                      addresses[7] == 0 &&
                      addresses[8] == 0 &&
                      addresses[9] == 0 &&
                      addresses[10] == -1 &&
                      addresses[11] == -1);
    if (result)
      return null;
    return res.getString("isIPv4MappedAddress");
  }

  /**
   * <p/>
   * <p>This is the link-local address,to the network interface with
   * the specified MAC interface.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a link-local address;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isLinkLocalAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    // The address must start with fe followed by binary 10 in the top two bits of the second byte,
    // which means fe80 through febf.
    boolean result = ( (addresses[0]&0XFF) == 0XFE &&
                      (addresses[1]&0XC0) == 0X80);
    if (result)
      return null;
    return res.getString("isLinkLocalAddress");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a loopback
   * address.</p>
   * <p/>
   * <p>The loopback address is ::1,which means a loopback interface
   * like 127.0.0.1 in IPv4</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a loopback address;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isLoopbackAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    byte byteTest = (byte)0;

    // Only the first fifteen bytes must be zero, and the last byte must equal 1.
    for (int i = 0; i < INADDRSZ - 1; i++)
      byteTest |= addresses[i];
    boolean result = (byteTest == 0 && addresses[15] == 1);
    if (result)
      return null;
    return res.getString("isLoopbackAddress");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address with the global scope.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address with the global scope;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   * @see #isMulticastAddress
   */
  public static String isMCGlobal(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    // The multicast scope is the low 4 bits of the second byte. For example, ff0e has scope 0x0e.
    boolean result = ( (addresses[0]&0XFF) == 0XFF &&
                      (addresses[1]&0X0F) == 0X0E);
    if (result)
      return null;
    return res.getString("isMCGlobal");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address with the link local scope.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address with the link local scope;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   * @see #isMulticastAddress
   */
  public static String isMCLinkLocal(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = ( (addresses[0]&0XFF) == 0XFF &&
                      (addresses[1]&0X0F) == 2);
    if (result)
      return null;
    return res.getString("isMCLinkLocal");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address with the interface local scope.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address with the interface local scope;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   * @see #isMulticastAddress
   */
  public static String isMCNodeLocal(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = ( (addresses[0]&0XFF) == 0XFF &&
                      (addresses[1]&0X0F) == 1);
    if (result)
      return null;
    return res.getString("isMCNodeLocal");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address with the organization local scope.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address with the organization local
   *   scope; otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   * @see #isMulticastAddress
   */
  public static String isMCOrgLocal(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = ( (addresses[0]&0XFF) == 0XFF &&
                      (addresses[1]&0X0F) == 8);
    if (result)
      return null;
    return res.getString("isMCOrgLocal");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address with the site local scope.</p>
   *
   * @param ipAddresses (byte[] ) The byte[] representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address with the site local scope;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   * @see #isMulticastAddress
   */
  public static String isMCSiteLocal(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = ( (addresses[0]&0XFF) == 0XFF &&
                      (addresses[1]&0X0F) == 5);
    if (result)
      return null;
    return res.getString("isMCSiteLocal");
  }

  /**
   * <p/>
   * <p>This method helps to determine whether this address is a multicast
   * address.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a multicast address;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isMulticastAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    boolean result = (addresses[0]&0XFF) == 0XFF;
    if (result)
      return null;
    return res.getString("isMulticastAddress");
  }

  /**
   * <p/>
   * <p>This is site-local address,in fact it is valid only within a
   * site.</p>
   *
   * @param ipAddresses (byte[] ) The byte[]  representation of
   *                              the IPv6 address to be tested.
   * @return null if it is a site-local address;
   *   otherwise the error message from the resource bundle.
   * @throws IllegalArgumentException Not proper length byte[]  address
   *                                   (ipAddresses) to this operation.
   */
  public static String isSiteLocalAddress(byte[] ipAddresses)
  {
    byte[] addresses = checkAddress(ipAddresses);
    // The address must start with fe followed by binary 11 in the top two bits of the second byte,
    // which means fec0 through feff.
    boolean result = ( (addresses[0]&0XFF)== 0XFE && (addresses[1]&0XC0) == 0XC0);
    if (result)
      return null;
    return res.getString("isSiteLocalAddress");
  }
}
