package com.beldatra.iview.templates.print;

/**
 * The  data for the FileChooseDialog
 *
 */
public class FileChooserData {
	/**
	 * Both values are kept exactly as given; an empty string marks a missing choice, and a null is
	 * stored and returned as it is.
	 */
	private String filePath = null;
	private String userEncoding = null; 
	
	/**
	 * 
	 * @param filePath the user selected file path.it may be ""
	 * @param charset the user wanted charset.it may be ""
	 */
	public FileChooserData(String filePath , String charset){
		this.filePath = filePath ;
		this.userEncoding = charset ;
	}
	
	/**
	 * 
	 * @return 	the user selected file path, if it's "" 
	 *          the user didnt select any file.
	 */
	public String getFilePath(){
		return filePath;
	}
	
	/**
	 * 
	 * @return	the user wanted charset,if it's "" 
	 * 			the user didnt choose any charset.
	 */
	public String getUserEncoding(){
		return userEncoding ;
	}

}
