package com.beldatra.iview.framework.regionconfig.util;

import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.regionconfig.datasource.XMLConfig;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ZoneDSTUtil;

/**
 * TimeDateFormat is a class to support the standard time and date format 
 * functionality. It contains time format, date format functions.
 * In Iview there are so much time and date format functions, so they will be 
 * out of control, so we need to support a uniform interface, define the needed
 * format functions in this class 
 */
public class TimeDateFormat {
    
    
    /*
     * Time And Date
     */
    
    /**
     * Init the date setting, get date setting from data source
     */
    public static void dateSettingInit(){
        XMLConfig curXMLConfig = DataSource.getInstance().getUserSettingXMLConfig();
        setDateSetting(curXMLConfig);
    }
    
    /**
     * Copies each valid date setting into both TimeDateFormatUtil and InmDateDocument; invalid
     * settings leave the previous values in place.
     */
    private static void setDateSetting(XMLConfig curXMLConfig){
        /*
         * set the current data separate symbol
         */
        if(XMLConfig.isValid(curXMLConfig.getCurDateSeparateSymbol())){
            TimeDateFormatUtil.setCurDateSeparatorSymbol(curXMLConfig.getCurDateSeparateSymbol());
            InmDateDocument.dateSeparator=curXMLConfig.getCurDateSeparateSymbol().toString();
        }
        /*
         * Set the current date show format
         */
        if(XMLConfig.isValid(curXMLConfig.getCurDateShowFormat())){
            TimeDateFormatUtil.setCurDateFormat(curXMLConfig.getCurDateShowFormat());
          }
        // Runs even when no date setting is valid, so InmDateDocument always picks up whatever
        // format type TimeDateFormatUtil currently holds.
        InmDateDocument.defaultType = TimeDateFormatUtil.getFormatTimeDateType();
    }
    
    
    /**
     * Init the time setting, get the time setting from the data source
     */
    public static void timeSettingInit(){
        XMLConfig curXMLConfig = DataSource.getInstance().getUserSettingXMLConfig();
        setTimeSetting(curXMLConfig);
    }
    
    
    private static void setTimeSetting(XMLConfig curXMLConfig){
        /*
         *  set the current time separate symbol
         */
        TimeDateFormatUtil.setCurTimeSeparatorSymbol(TimeDateFormatUtil.DEFAULT_TIME_SEPARATOR_SYMBOL);
        // The time separator is always reset to the default; the user setting is not consulted
        // here, unlike the date separator.
        InmDateDocument.timeSeparator=TimeDateFormatUtil.DEFAULT_TIME_SEPARATOR_SYMBOL.toString();
        /*
         * set the time format( 12-hour or 24-hour)
         */
        if(XMLConfig.isValid(curXMLConfig.getCurTimeFormat())){
            TimeDateFormatUtil.setCurTimeFormat(curXMLConfig.getCurTimeFormat());
        }
       /*
        * set the am format symbol
        */
       if(XMLConfig.isValid(curXMLConfig.getCurTimeAmFormat())){
           TimeDateFormatUtil.setCurAmFormatSymbol(curXMLConfig.getCurTimeAmFormat());
       }
      /*
       * set the pm format symbol
       */
      if(XMLConfig.isValid(curXMLConfig.getCurTimePmFormat())){
          TimeDateFormatUtil.setCurPmFormatSymbol(curXMLConfig.getCurTimePmFormat());
      }
      /*
       * init the show zone
       */
      if(DataSource.getInstance().isSupportZone() && XMLConfig.isValid(curXMLConfig.getCurShowZone())){
          // Zone display is touched only when the data source supports zones; a stored value of 1
          // means show, any other value means hide.
          ZoneDSTUtil.initShowZone(curXMLConfig.getCurShowZone().getValue()==1);
        }
      /*
       * init the show DST
       */
      if(DataSource.getInstance().isSupportDST() && XMLConfig.isValid(curXMLConfig.getCurShowDST())){
          ZoneDSTUtil.initShowDST(curXMLConfig.getCurShowDST().getValue()==1);
      }
      
      // These copies must run after all the setters above, because InmDateDocument keeps its own
      // fields and does not read TimeDateFormatUtil again.
      InmDateDocument.time_AM_PM_symbols=TimeDateFormatUtil.getTime_AM_PM_Symbols();
      InmDateDocument.defaultType = TimeDateFormatUtil.getFormatTimeDateType();
      InmDateDocument.isAM_PMEnable=TimeDateFormatUtil.isAM_PMEnable();
    }
    
    /**
     * Get the current XML configuration of current user
     */
    public static XMLConfig getXMLConfig(){
            return DataSource.getInstance().getUserSettingXMLConfig();
    }
    
    /**
     * Set the format into the xml settings
     * @param curXMLConfig the xml config object
     */
    public static void setXMLConfig(XMLConfig curXMLConfig){
        // Date settings go first, and the time step then sets InmDateDocument.defaultType a second
        // time, so the final type reflects both.
        setDateSetting(curXMLConfig);
        setTimeSetting(curXMLConfig);
    }
}
