package com.beldatra.iview.templates.print;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * classify the pretty writing action,as the middle control
 * between the tech and the format type 
 */
public  interface  FileSavingable{
  
/**the supported format type 
   * format string**/
  public final static String  HTML_TYPE ="html";
  /**
   * These are plain lower-case extension strings, so a compare against them is case sensitive.
   */
  public final static String  TXT_TYPE  ="txt";
  public final static String  CSV_TYPE  ="csv";
  public final static String  XML_TYPE  ="xml";
  public final static String  XLS_TYPE  ="xls";
  public final static String  PDF_TYPE  ="pdf";
  /**
   * Note that "xlsx" starts with "xls", so a prefix or suffix check on "xls" would also match it.
   */
  public final static String  XLSX_TYPE ="xlsx";
  
	/**
	 * 
	 * @param writerBuf the target inner we want to write content to
	 * @throws IOException 	the exception happend if write failed.
	 */
	public void write (BufferedWriter writerBuf) throws IOException;
	
	/**
	 * write the title to the writer.
	 */
	void writeTitle(BufferedWriter writer) throws IOException;
	
	/**
	 * write some info , ahead the data,or behind the data 
	 * in the file.
	 * @param writer
	 * @throws IOException
	 */
	void writeExtraInfo(BufferedWriter writer) throws IOException;
}
