package com.beldatra.iview.util.exutils;

import com.beldatra.iview.util.CommonUtil;

import java.util.StringTokenizer;

public final class CheckFileNameUtil {
	private CheckFileNameUtil(){
		
	}
	
	
	/**
     * check specified file path if is legal.
     * @param fileName The path of the file to check.
     * @return true:the file path is legal and it not produce error.<br>
     * false:it is illegal and it will produce error. 
     */
  public static boolean checkFileName(String fileName){
        // Null or empty paths are rejected outright.
        if(fileName==null||fileName.length()==0){
            return false;
            }
        // Both backslash and slash split segments, so mixed separators are handled; empty segments
        // between repeated separators are skipped.
        StringTokenizer token=new StringTokenizer(fileName,"\\/");
           while(token.hasMoreTokens()){
               String temp=token.nextToken();
               // Segments longer than two characters may not begin or end with a dot.
               if(temp.length()>2){
                   if(CommonUtil.checkStartsWith(temp,".")||CommonUtil.checkEndsWith(temp,".")){
                       return false;
                   }
               }
               else if(temp.length()==2){
                   // Two-character segments may contain a dot only as "..", so ".a" and "a." fail;
                   // one-character segments, including ".", always pass.
                   if(temp.indexOf(".")>=0&&!"..".equals(temp)){
                        return false;
                   }
               }
           }
           return true;
    }
}
