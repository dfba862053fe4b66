/*
 * Holds one daylight-saving transition point as a rule type plus month, week of month, day of
 * week, day of month and time of day, and converts it into the ASN.1 rule structure. Every
 * constructor except the full eight-argument one first calls defaultInit. Any field such a
 * constructor does not take therefore keeps the defaults: month 1, week 1, weekday 1, day 1,
 * 00:00:00 and rule type 0. transDayLightDateToAsn copies the fields one for one into the message
 * type, and toString prints them.
 */
package com.beldatra.external.topo.data;

import com.beldatra.imap.common.asn1.common.AsnDayLightRuleStruc;
import com.beldatra.imap.common.asn1.common.AsnZoneDayLightType;
import com.beldatra.imap.common.asn1.common.AsnZoneDayOfWeek;
import com.beldatra.imap.common.asn1.common.AsnZoneWeekOfMonth;

import java.math.BigInteger;

public class EmfDayLightDate {


    /** 夏令时类型――月日时方式,例：月10日10点 */
    public final static int EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_DD = 0x0000;

    /** 夏令时类型――月周时方式,例：月第二周周日10点 */
    public final static int EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_WW_DD = 0x0001;

    /** 夏令时类型――日期月方式,例：0月日10点*/
    public final static int EMF_DAYLIGHT_SAVING_TIME_TYPE_DATE_WEEK = 0x0002;


    /**
     * 夏令时信息结构
     *
     * 夏令时规则类型。
     * 0：月日时方式,例：月10日10点
     * 1：月周时方式,例：月第二周周日10点
     * 2：日期月方式,例：0月日10点
     */
    public int  dayLightType = EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_DD;          //夏令时规则类型

    public int  month = 1;            //月

    public int  weekOfMonth = 1;      //每月的第几周开始，只在夏令时规则类型为1时有效

    public int  dayOfWeek = 1;        //每周的第几天开始，只在夏令时规则类型为1时有效

    public int  day = 1;              //每月的第几天开始，在夏令时规则类型为0时有效

    public int  hour = 0;             //小时，共24小时

    public int  minute = 0;           //分钟，共60分钟

    public int  second = 0;           //秒，共60 秒

    /** 夏令时开始时间设置 */
    public EmfDayLightDate(int iDayLightType,int iMonth,int iWeekOfMonth, int iDayOfWeek, int iDay, int iHour, int iMinute, int iSecond)
    {
        // Sets all eight fields straight from the arguments without calling defaultInit. No range
        // check is made, so the values reach the ASN structure as given.
        dayLightType= iDayLightType;
        month= iMonth;
        weekOfMonth= iWeekOfMonth;
        dayOfWeek = iDayOfWeek;
        day = iDay;
        hour = iHour;
        minute = iMinute;
        second = iSecond;
    }

    /** 夏令时开始时间设置(时分精度) */
    public EmfDayLightDate(int iDayLightType,
            int iMonth,
            int iWeekOfMonthOrDayOfMonth,
            int iDayOfWeek,
            int iHour,
            int iMinute)
    {
        // Resetting first means second is always 0 here, and whichever of weekOfMonth or day the
        // third argument does not fill keeps its default of 1.
        defaultInit();
        dayLightType= iDayLightType;
        month= iMonth;
        hour = iHour;
        minute = iMinute;
        // The third argument is read according to the rule type: for type 1 it is the week of the
        // month, and for any other type it is the day of the month. Example: (1, 3, 2, 7, 10, 0)
        // gives weekOfMonth 2, dayOfWeek 7 and 10:00. (0, 3, 15, 7, 10, 0) gives day 15 and leaves
        // weekOfMonth at 1. dayOfWeek is taken in both branches.
        if(iDayLightType == EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_WW_DD)
        {
            weekOfMonth = iWeekOfMonthOrDayOfMonth;
            dayOfWeek = iDayOfWeek;
        }
        else
        {
            day = iWeekOfMonthOrDayOfMonth;
            dayOfWeek = iDayOfWeek;
        }
    }

    /** 夏令时开始时间设置(时分精度) */
    public EmfDayLightDate(int iDayLightType,
            int iMonth,
            int iDay,
            int iHour,
            int iMinute)
    {
        defaultInit();
        dayLightType= iDayLightType;
        month= iMonth;
        day = iDay;
        hour = iHour;
        minute = iMinute;
    }
    /** 夏令时开始时间设置(日精度) */
    public EmfDayLightDate(int iDayLightType,
            int iMonth,
            int iWeekOfMonth,
            int iDayOfWeek)
    {
        // Day, hour, minute and second stay at their defaults, so the transition falls at
        // 00:00:00.
        defaultInit();
        dayLightType= iDayLightType;
        month= iMonth;
        weekOfMonth = iWeekOfMonth;
        dayOfWeek = iDayOfWeek;
    }
    /** 夏令时开始时间设置(日精度) */
    public EmfDayLightDate(int iDayLightType,
            int iMonth,
            int iDay)
    {
        // Week of month and day of week stay 1, and the time stays 00:00:00.
        defaultInit();
        dayLightType= iDayLightType;
        month= iMonth;
        day = iDay;
    }

    /** 默认的夏令时开始时间 */
    public EmfDayLightDate()
    {
        defaultInit();
    }

    /** 默认值初始化 */
    private  void defaultInit()
    {
        dayLightType= EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_DD; 		//夏令时规则类型
        month= 1;        //月
        weekOfMonth = 1; //每月的第几周开始，只在夏令时规则类型为1时有效
        dayOfWeek = 1;   //每周的第几天开始，只在夏令时规则类型为1时有效
        day = 1;         //每月的第几天开始，在夏令时规则类型为0时有效
        hour = 0;        //小时，共24小时
        minute = 0;      //分钟，共60分钟
        second = 0;      //秒，共60秒
    }

    /**
     * Builds a new AsnDayLightRuleStruc on each call. Numeric fields become BigInteger values, and
     * week, weekday and rule type go into their ASN wrapper classes.
     */
    public static AsnDayLightRuleStruc transDayLightDateToAsn(EmfDayLightDate oEmfDayLightDate)
    {
        AsnDayLightRuleStruc dayLightRule = new AsnDayLightRuleStruc();
        // A null input yields a rule with every field 0, including month and day. This differs
        // from a default-constructed object, whose month and day are 1.
        if(oEmfDayLightDate==null)
        {
            dayLightRule.iMonth = BigInteger.valueOf(0);
            dayLightRule.iDay = BigInteger.valueOf(0);
            dayLightRule.iHour = BigInteger.valueOf(0);
            dayLightRule.iMinute = BigInteger.valueOf(0);
            dayLightRule.iSecond = BigInteger.valueOf(0);
            dayLightRule.iWeekofMonth = new AsnZoneWeekOfMonth(0);
            dayLightRule.iDayOfWeek = new AsnZoneDayOfWeek(0);
            dayLightRule.iDayLightRuleType = new AsnZoneDayLightType(0);
            return dayLightRule;
        }
        dayLightRule.iMonth = BigInteger.valueOf(oEmfDayLightDate.month);
        dayLightRule.iDay = BigInteger.valueOf(oEmfDayLightDate.day);
        dayLightRule.iHour =  BigInteger.valueOf(oEmfDayLightDate.hour);
        dayLightRule.iMinute = BigInteger.valueOf(oEmfDayLightDate.minute);
        dayLightRule.iSecond = BigInteger.valueOf(oEmfDayLightDate.second);
        dayLightRule.iWeekofMonth = new AsnZoneWeekOfMonth(oEmfDayLightDate.weekOfMonth);
        dayLightRule.iDayOfWeek = new AsnZoneDayOfWeek(oEmfDayLightDate.dayOfWeek);
        dayLightRule.iDayLightRuleType = new AsnZoneDayLightType(oEmfDayLightDate.dayLightType);
        return dayLightRule;
    }
    public String toString()
    {
        StringBuffer stringBuffer= new StringBuffer();
        // The output is space-separated key=value pairs using the i-prefixed names, with a
        // trailing space, e.g. "iDayLightType=0 iMonth=1 ... iSecond=0 ".
        stringBuffer.append("iDayLightType="+dayLightType)
        .append(" ")
        .append("iMonth="+month)
        .append(" ")
        .append("iWeekOfMonth="+weekOfMonth)
        .append(" ")
        .append("iDayOfWeek="+dayOfWeek)
        .append(" ")
        .append("iDay="+day)
        .append(" ")
        .append("iHour="+hour)
        .append(" ")
        .append("iMinute="+minute)
        .append(" ")
        .append("iSecond="+second)
        .append(" ");
        return stringBuffer.toString();
    }

}
