package com.beldatra.iview.framework.lookandfeel;

/**
 * Number constants
 * 
 *
 */
public class NumConstants
{
    //number one
    public static final int ONE = 1;
    //number two
    public static final int TWO = 2;
    //number five
    public static final int FIVE = 5;
    //number four
    public static final int FOUR = 4;
    //number three
    public static final int THREE = 3;
    //number six
    public static final int SIX = 6;
    //number twentyeight
    public static final int TWENTYEIGHT = 28;
    //number twentysix
    public static final int TWENTYSIX = 26;
    //number twentyfour
    public static final int TWENTYFOUR = 24;
    //number twentyseven
    public static final int TWENTYSEVEN = 27;
    //number twenty
    public static final int TWENTY = 20;
    //number twentythree
    public static final int TWENTYTHREE = 23;
    //number twentyfive
    public static final int TWENTYFIVE = 25;
    //number twentytwo
    public static final int TWENTYTWO = 22;
    //number twentyone
    public static final int TWENTYONE = 21;
    //number nineteen
    public static final int NINETEEN = 19;
    //number eighteen
    public static final int EIGHTEEN = 18;
    //number seventeen
    public static final int SEVENTEEN = 17;
    //number sixteen
    public static final int SIXTEEN = 16;
    //number thirteen
    public static final int THIRTYTEEN = 13;
    //number ten
    public static final int TEN = 10;
    //number nine
    public static final int NINE = 9;
    //number eight
    public static final int EIGHT = 8;
    //number seven
    public static final int SEVEN = 7;
    //number fourteen
    public static final int FOURTEEN = 14;
    //number fifteen
    public static final int FIFTYTEEN = 15;
    //number twelve
    public static final int TWELVE = 12;
    //number eleven
    public static final int ELEVEN = 11;
    //number two five five
    public static final int TWOFIFTYFIVE = 255;
    //number one five six
    public static final int ONEFIFTYSIX = 156;
    //number one eight six
    public static final int ONEEIGHTYSIX = 186;
    //number one five five
    public static final int ONEFIFTYFIVE = 155;
    //number one eight five
    public static final int ONEEIGHTYFIVE = 185;
    //number two thirty
    public static final int TWOTHIRTY = 230;
    //number thirty
    public static final int THIRTY = 30;
    //number thirty two
    public static final int THIRTYTWO = 32;
    //number forty eight
    public static final int FORTYEIGHT = 48;
}
