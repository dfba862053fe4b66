package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.JSeparator;

/**
 * <code>Separator</code> draws a line between the components in the menu of toolbar.
 * Separators can be inserted in the menu or toolbar by using the DescContainer class.
 * This may be serve one of the purpose to separating groups of Menu items from each other.
 * <P/> 
 */
public class Separator extends JSeparator implements IUIObjState, IComminiProperties{

	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			Separator.class, "IVIEW");
	
	
	private DescContainer mDesc;
	private String separatorId = null;
	/**
	 * Integer.MIN_VALUE marks "not yet computed". After the first call the field always holds the
	 * parsed value or -1.
	 */
	private int serialNumber=Integer.MIN_VALUE;
	

	/**
    * Empty Constructor.
    */
   public Separator(){
	   super();
	   mDesc = new DescContainer(); 
   }
	
	/**
    * Separtor construction from a description container.
    * @param descContainer Separator Description container.
    * @throws UIObjectDescriptionNotCorrectException. UI Object can not be created caused by descContainer error.
    */
   public Separator(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException{
       // The no-argument constructor creates an empty DescContainer, but this one keeps the given
       // reference as is. A null container fails later in getID and getParaValue, not here.
       mDesc= descContainer;      
   }
   public String getID(){
       return mDesc.getDescName();
   }
   
   /*
	 * return separator id
	 */
    public String getSeparatorId() {
    	return separatorId;
    }
    
    /*
     * set separator id
     */
    public void setSeparatorId(String separatorId) {
    	this.separatorId = separatorId;
    }

    /**
	    * Return UI Object for Separator
	    * @param descContainer Separator description container
	    * @return Object Separator
	    */
	   public static Object getUIObject(DescContainer descContainer){
	       
	       Separator sep = null;
	       try{
	           sep = new Separator(descContainer);       
	       }catch(UIObjectDescriptionNotCorrectException ex){
	           LOGGER.error(ex.getMessage());
	       }
	       return sep;
	   }
	   
	   public String getParaValue(String paraName)
	   {
		   return mDesc.getParasItemValue(paraName);
	   }  
	   
	   /**
	    * Separators have no state, NULL is always returned.
	    * 
	    * @param property String. Property name.
	    * @return String. Always null.
	    */
	   public String getState(String property){
	       return null;
	   } 
	   
	   /**
	    * Separators have no state, nothing is set.
	    * @param property String the property name.
	    * @param value String the property value.
	    * @return boolean always false
	    */
	   public boolean setState(String property, String value){
	       return false;
	   } 
	   
	   /**
	    * Return the serial number of object.
	    * @return int Serial number for the object.       
	    */
	   public int getSerialNumber() {
		   
		   // serial number is computed only once
		   if ( serialNumber != Integer.MIN_VALUE) {
			   return serialNumber;
		   }
		   
		   // -1 is stored before parsing, so a missing or invalid value is cached too and never
		   // parsed again.
		   serialNumber = -1;
	       String serialNo=mDesc.getParasItemValue("serialnumber");
	       if (serialNo == null || serialNo.trim().length() == 0 ) {
	           return serialNumber;
	       }
	       
	       int index=CommonUtil.getLastIndexOf(serialNo,"-");
	    
	       if ( index != -1 ){
	           // Only the part after the last '-' is parsed. For example, "sep-3" gives 3.
	           serialNo=serialNo.substring(index+1);
	       }
	       
	       try{
	           serialNumber=Integer.parseInt(serialNo);
	       }catch(NumberFormatException ex){
	           LOGGER.error("sSerialNumber=" + serialNo);
	           LOGGER.trace(ex.getMessage(), ex);
	       }
	       
	       return serialNumber;
	   }
}
