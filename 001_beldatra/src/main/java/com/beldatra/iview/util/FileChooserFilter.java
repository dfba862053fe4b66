package com.beldatra.iview.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose lowercased extension was added; each extension is a key in
 * the table.
 */
public class FileChooserFilter extends FileFilter {

    /** extension name of the plain text */
    public static final String ENC_TXT = "txt";
    /** extension name of CSV */
    public static final String ENC_CSV = "csv";
    /** html  */
    public static final String ENC_HTML = "html";
    /** xml  */
    public static final String ENC_XML = "xml";
    /** pdf  */
    public static final String ENC_PDF = "pdf";
    /** xls  */
    public static final String ENC_XLS = "xls";
    /** xlsx  */
    public static final String ENC_XLSX = "xlsx";

    private Hashtable filters = null;
    private String description = null;
    private String fullFileFilterDescription = null;

    /** Whether name extensions in the list contains the file type of the description */
    private boolean useExtensionsInDescription = true;

    /** A brief description of the file type */
    private String fileType = null;

    /**
     * 
     * constructor
     */
    public FileChooserFilter() {
        filters = new Hashtable( 11 );
    }

    /**
     * 
     * constructor
     * 
     * @param extension
     *            extends filename
     */
    public FileChooserFilter(String extension) {
        this( extension, null );
    }

    /**
     * constructor
     * @param extension
     *            extends filename
     * @param fileType
     *            file type
     * @param description
     *            description            
     */
    public FileChooserFilter(String extension, String fileType,
                       String description) {
        this( extension, description );
        this.fileType = fileType;
    }

    /**
     * constructor
     * @param extension
     *            extends filename
     * @param descrption
     *            description
     */
    public FileChooserFilter(String extension, String descrption) {
        this();
        if(null!=extension)
        this.addExtension( extension );
        if(null!=descrption)
        this.setDescription( descrption );
    }

    /**
     * constructor
     * @param listFilters
     *            extension name list          
     */
    public FileChooserFilter(String [] listFilters) {
        this( listFilters, null );
    }

    /**
     * constructor
     * @param listFilters   
     *            extension name list 
     * @param descrption        
     *            description                  
     */
    public FileChooserFilter(String [] listFilters, String descrption) {
        this();
        // A null array throws NullPointerException here.
        for ( int i = 0; i < listFilters.length; i++ ) {
            this.addExtension( listFilters[i] );
        }
        if(null!=descrption)
        	this.setDescription( descrption );
    }


    /**
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File file) {
        if ( file != null ) {
            if ( file.isDirectory() ) {
            	return true;
            }
            String ext = this.getExtension( file );
            // Matching is by lowercased extension; a file with no usable extension is rejected.
            return (ext != null) && (filters.get( ext ) != null);
        }
        return false;
    }

    /**
     * get extension name 
     * 
     * @param file
     *            the file
     */
    public String getExtension(File file) {
        if ( file != null ) {
            return this.getExtension( file.getName() );
        }
        return null;
    }

    /**
     * 
     * get extension name
     * 
     * @param fileNameTxt
     *            filename
     */
    public  String getExtension(String fileNameTxt) {
        if ( fileNameTxt != null ) {
            int index = fileNameTxt.lastIndexOf( '.' );

            // A dot at the start (a hidden name such as ".txt") or at the end gives no extension,
            // so index must lie strictly between the first and last character.
            if ( (index > 0) && (index < (fileNameTxt.length() - 1)) ) {
                return CommonUtil.convertStrToLowerCase( fileNameTxt.substring( index + 1 ));
            }
        }
        return null;
    }

    /**
     * 
     * get filter list
     * 
     */
    public LinkedList getAllFilters() {
        LinkedList returnList = new LinkedList();

        if ( this.filters == null || filters.size() == 0 ) {
            return returnList;
        }
        
        Enumeration exts = filters.keys();

        if ( exts != null ) {
            while ( exts.hasMoreElements() ) {
                returnList.add( exts.nextElement() );
            }
             
        }

        return returnList;
    }

   /**
    * 
    * add extension name
    * 
    * @param ext
    *            file extension name
    */
    public void addExtension(String ext) {
        if ( filters == null ) {
            filters = new Hashtable( 5 );
        }
        // Extensions are stored lowercased to match getExtension; adding the same one twice keeps
        // a single entry. The cached description is cleared so it gets rebuilt.
        filters.put( CommonUtil.convertStrToLowerCase( ext), this );
        this.fullFileFilterDescription = null;
    }

    /**
    * 
    * return is a file list file type description
    * 
    * @return Return true
    *         <p>
    *         Otherwise false, such returns the file type description does not contain extension name list, but the contents of the descrption settings
    */
    public boolean isExtensionListInDescription() {
        return this.useExtensionsInDescription;
    }

    /**
    * 
    * is there a file list returned in the file type description
    * 
    * @param hasExt
    *            a boolean value, true return file type description,
    *            otherwise false
    */
    public void setExtensionListInDescription(boolean hasExt) {
        useExtensionsInDescription = hasExt;
        this.fullFileFilterDescription = null;
    }

    /**
     * returns file type description
     */
    public String getDescription() {
        if ( this.fullFileFilterDescription != null ) {
            return this.fullFileFilterDescription;
        }

        // The plain description is used only when extension listing is turned off; otherwise the
        // extensions are added to it.
        if ( (description != null) && !isExtensionListInDescription() ) {
            this.fullFileFilterDescription = description;
        } else {
            this.createFileTypeDescription();
        }

        return this.fullFileFilterDescription;
    }

    /**
     * set file type description
     * 
     * @param filterDescription
     *            file type description
     */
    public void setDescription(String filterDescription) {
        description = filterDescription;
        this.fullFileFilterDescription = null;
    }

    /**
     * Builds the file type description from the description and the extensions
     */
    private void createFileTypeDescription() {
        // Builds "Text (*.txt)" from description "Text" and extension "txt", or "(*.txt)" with no
        // description; with several extensions the order follows the Hashtable's key order.
        fullFileFilterDescription = (description == null) ? "(" : description
                        + " (";

        Enumeration extensions = filters.keys();

        if ( (extensions != null) && extensions.hasMoreElements() ) {
            fullFileFilterDescription += ("*." + (String) extensions.nextElement());
            while ( extensions.hasMoreElements() ) {
                fullFileFilterDescription += (", " + (String) extensions.nextElement());
            }
        }

        this.fullFileFilterDescription += ")";
    }
}
