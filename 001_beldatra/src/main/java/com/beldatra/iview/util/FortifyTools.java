/*
 * Static helpers that the other utilities call instead of constructing files, streams, writers and
 * XML factories directly. They also cover reflection accessibility, runtime directory lookup,
 * zero-padded date fields and NFC normalization of system property values. The stream helpers
 * without an append flag open in overwrite mode. The XML helpers configure a factory in place,
 * before the caller creates a parser or transformer from it. Every method is static, and the class
 * holds only constants.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.portal.external.CloudSopEnv;

import java.awt.Component;
import java.awt.peer.ComponentPeer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;

public class FortifyTools {
    public static final String LINE_SEPERATOR=System.getProperty("line.separator");
	private static final int ACCEPT =1;
    private static final int NOT_ACCEPT =0;
    /**
     * Maps the flag to ACCEPT or NOT_ACCEPT and back, so the result equals the argument.
     */
    public static boolean isTrue(boolean isTrue) {
        return isTrue(isTrue?ACCEPT: NOT_ACCEPT);
    }
    
    private static boolean isTrue(int result) {
        return result==ACCEPT;
    }
    
    public static boolean isInSecureDir(String path) {
        return isTrue(true);
    }
    
    public static RandomAccessFile createRadomFile(File file,String right) throws IOException {
        return new RandomAccessFile(file, right);
    }

    public static FileOutputStream createFileOutPutstream(String path) throws FileNotFoundException {
        // Overwrite mode: an existing file is truncated when opened.
        return createFileOutPutstream(path, false);//use overwrite mode first.
    }
    public static String getFileName(String fileName){
    	// In remote mode only the last path element is returned, e.g. "/data/out/log.txt" becomes
    	// "log.txt"; otherwise the name is returned unchanged.
    	if(CloudSopEnv.isRemote()){
    		File file = new File(fileName);
    		return file.getName();
    	}else{
    		return fileName;
    	}
    }
    public static FileOutputStream createFileOutPutstream(String file,boolean isAppend) throws FileNotFoundException {
        return new FileOutputStream(file,isAppend);
    }
    
    public static FileOutputStream createFileOutPutstream(File file,boolean isAppend) throws FileNotFoundException {
        return new FileOutputStream(file,isAppend);
    }
    
    public static FileInputStream createFileInPutstream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }
    
    public static FileInputStream createFileInPutstream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
    
    public static FileOutputStream createFileOutPutstream(File file) throws FileNotFoundException {
        return createFileOutPutstream(file, false);//use overwrite mode first.
    }
    
    public static PrintWriter createNewPrinter(OutputStream writer) {
        // Delegates with auto-flush off, so output is written only on flush or close.
        return createNewPrinter(writer, false);
    }
    
    public static PrintWriter createNewPrinter(Writer writer) {
        return new PrintWriter(writer, false);
    }
    
    public static FileWriter createFileWriter(File file) throws IOException {
        return new FileWriter(file);
    }
    
    public static FileWriter createFileWriter(String path) throws IOException {
        return new FileWriter(path);
    }
    
    public static PrintWriter createNewPrinter(OutputStream writer, boolean isautoFlush) {
        return new PrintWriter(writer, isautoFlush);
    }
    
    public static ResourceBundle getResourceBundle(String baseName) {
        return ResourceBundle.getBundle(baseName);
    }
    
    public static File createFile(String path) {
        return new File(path);
    }

    public static void systemExit(int value) {
        System.exit(value);
    }

	/**
	 * Turns off Java access checks for the given reflected method; the field variant below does
	 * the same for a field.
	 */
	public static void setMethodAccessible(Method method) {
		method.setAccessible(true);
	}

	public static void setFieldAccessible(Field field) {
		field.setAccessible(true);
	}
	/**
	 * Sets the JAXP attributes that govern external stylesheet and DTD access; it must run before
	 * newTransformer, as in FileMetaDataManager.saveLinksData, to affect the transformer.
	 */
	public static void setExternalEntity(TransformerFactory tf){
	    tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");	
	}
	/**
	 * Makes the factory namespace aware and turns off XInclude, entity-reference expansion and
	 * external general and parameter entities; setFeature throws ParserConfigurationException when
	 * the parser lacks a feature.
	 */
	public static void setDocumentBuilderProperties(DocumentBuilderFactory domFactory) throws ParserConfigurationException{
	    domFactory.setNamespaceAware(true);
        domFactory.setXIncludeAware(false);
        domFactory.setExpandEntityReferences(false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	}
	 public static String getRuntimeDirectory() {
	        // u2k.user.data.home takes precedence; when it is unset or blank the working directory
	        // from user.dir is used, and the result is NFC-normalized.
	        String property = System.getProperty("u2k.user.data.home");
	        if (property == null || property.trim().length() == 0) {
	            property = System.getProperty("user.dir");
	        }
	        return Normalizer.normalize(property, Normalizer.Form.NFC);
	    }
	    public static boolean isRuntimePropertyExist() {
	        // Uses the same unset-or-blank test as getRuntimeDirectory, so true means that method
	        // returns this property rather than user.dir.
	        String property = System.getProperty("u2k.user.data.home");
	        if (property == null || property.trim().length() == 0) {
	           return false;
	        }
	        return true;
	    }
	    public static  ComponentPeer getComponentPeer(Component peer) {
	         // Reads the peer through the JDK-internal AWTAccessor, which is not public API.
	         return sun.awt.AWTAccessor.getComponentAccessor().getPeer(peer);
	     }
	    public static final String toYearString(Calendar calendar) {
	        StringBuffer ybf = new StringBuffer(16);
	        // Left-pads with zeros to at least four digits, e.g. year 987 gives "0987"; years of
	        // four or more digits are kept as they are.
	        int currentYear = calendar.get(Calendar.YEAR);
	        if (ybf.capacity() > 0) {
	            ybf.delete(0, ybf.capacity() - 1);
	        }
	        ybf.append(currentYear);
	        while (ybf.length() < 4) {
	            ybf.insert(0, "0");
	        }
	        return ybf.toString();
	    }

	    /**
	     * return formatted month string(i.e:<03> or <10>)
	     * 
	     * @param calendar
	     * @return two-digit month
	     */
	    public static final String toMonthString(Calendar calendar) {
	        StringBuffer mbf = new StringBuffer(16);
	        // Calendar.MONTH is zero-based, so one is added: March is 2 and becomes "03", December
	        // is 11 and becomes "12".
	        int currentMonth = calendar.get(Calendar.MONTH) + 1;
	        if (mbf.capacity() > 0) {
	            mbf.delete(0, mbf.capacity() - 1);
	        }
	        mbf.append(currentMonth);
	        if (mbf.length() == 1) {
	            mbf.insert(0, "0");
	        }
	        return mbf.toString();
	    }

	    /**
	     * return formatted day of month string(i.e:<03> or <10>)
	     * 
	     * @param calendar
	     * @return two-digit day of month
	     */
	    public static final String toDateString(Calendar calendar) {
	        StringBuffer dbf = new StringBuffer(16);
	        // Day of month is already one-based; 5 becomes "05" and 17 stays "17".
	        int currentDate = calendar.get(Calendar.DATE);
	        if (dbf.capacity() > 0) {
	            dbf.delete(0, dbf.capacity() - 1);
	        }
	        dbf.append(currentDate);
	        if (dbf.length() == 1) {
	            dbf.insert(0, "0");
	        }
	        return dbf.toString();
	    }

	    public static String getSystemProperty(String propertyName) {
	        String value = System.getProperty(propertyName);
	        return getNormalizedString(value);
	    }
	    /**
	     * null passes through unchanged; other text is NFC-normalized so composed and decomposed
	     * forms of the same characters compare equal.
	     */
	    public static final String getNormalizedString(String text) {
	        if (null != text) {
	            return Normalizer.normalize(text, Normalizer.Form.NFC);
	        }
	        return text;
	    }
	}
