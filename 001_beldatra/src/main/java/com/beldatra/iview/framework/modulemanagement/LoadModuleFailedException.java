package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.util.CommonUtil;

/**
 * Exception class for module load failed.
 * 
 */
public class LoadModuleFailedException extends RuntimeException 
{
	
	private static final long serialVersionUID = 1L;
    /**
	 * Name of module that load failed.
	 */
	private String moduleName = null;
	
    /**
     * Detail module information (String or array).
     */
	private Object detailInfo = null;
	
    /**
     * Whether detailInfo is type of String[][].
     * True if it is a String array, else a String.
     */
	private boolean usingTable = false;
	
    /**
     * Constructor to initialize attributes.
     * 
     * @param moduleName Name of module.
     * @param info Detail infomation.
     */
    public LoadModuleFailedException(String moduleName, String[][] info)
    {
    	// Only this constructor sets the flag, so getTableInfoForOutput casts detailInfo to
    	// String[][] only in this case.
    	this.usingTable = true;
    	this.moduleName = moduleName;
    	this.detailInfo = info;
    }
    
    /**
     * Constructor to initialize attributes.
     * 
     * @param moduleName Name of module.
     * @param info Detail information.
     */
    public LoadModuleFailedException(String moduleName, String info)
    {
    	this.moduleName = moduleName;
    	this.detailInfo = info;
    } 
    
    /**
     * Gets the name of failed module.
     * 
     * @return Name of failed module.
     */
    String getModuleName()
    {
    	return this.moduleName;
    }
    
    /**
     * Gets the detail information of the failure.
     * 
     * @return Detail information of the failure.
     */
    Object getDetailInfo()
    {
    	return this.detailInfo;
    }
    
    /**
     * Returns if this exception containing table information.
     * 
     * @return <code>true</code> if this exception containing table information, 
     * otherwise returns <code>false</code>.
     */
    private boolean isUsingTable()
    {
    	return this.usingTable;
    }
    
    /**
     * Returns the table information of the exception.
     * 
     * @return The table information of the exception.
     */
    String getTableInfoForOutput()
    {
    	if ( this.detailInfo == null )
    	{
    		return null;
    	}
    	else
    	{
    		if ( this.isUsingTable() )
    		{
    			// Each row starts with a line separator and each cell ends with a tab.
    			return formatArrayToString((String[][]) this.detailInfo);
    		}
    		else
    		{
    			return (String) this.detailInfo;
    		}

    	}
    }
    
    /**
     * Formats information in the two dimensional array.
     * 
     * @param array Array of information to be formated.
     * @return Formated information in the two dimensional array.
     */
    private String formatArrayToString(String[][] array)
    {
    	// Example: {{"a","b"}} becomes line separator + "a\tb\t".
    	StringBuffer sb = new StringBuffer(16);
		for (int i = 0; i < array.length; i++)
		{
            sb.append(CommonUtil.getSystemProperty("line.separator"));
			
			for (int j = 0; j < array[i].length; j++)
			{
				sb.append(array[i][j]);
				sb.append("\t");
			}
		}
		
		return sb.toString();
    }
    
    /**
     * Gets module name with detailed information.
     * 
     * @return Module name with detailed information. 
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer(16);
    	sb.append("Load module failed exception: moduleName = ");
    	sb.append(this.moduleName);
    	sb.append(" | message = ");
    	
    	// Appends "null" when no detail info was given.
    	sb.append(this.getTableInfoForOutput());
    	
    	return sb.toString();
    }
    
    /**
     * Gets detailed information.
     * 
     * @return Detailed information.
     */
    public String getMessage()
    {
    	// Returns null when no detail info was given.
    	return this.getTableInfoForOutput();
    }
}
