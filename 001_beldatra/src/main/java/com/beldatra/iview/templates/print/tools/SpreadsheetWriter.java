/*
 * Streams an .xlsx workbook into the caller's output stream. The constructor copies each entry of
 * a bundled template workbook into a ZipOutputStream, going through a temporary file. It then
 * opens the xl/worksheets/sheet1.xml entry and leaves it open. Callers then call beginSheet, then
 * insertRow, createCell and endRow for each row, then endSheet, and finally closeWriter.
 * closeWriter appends docProps/core.xml and releases the zip stream, the temporary file and the
 * template ZipFile. Cell references combine the column letters from convertNumToColString with the
 * row held in rowTracker.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Spreadsheet writer class for EXCEL2007 (.xlsx) printing  
 *
 */
class SpreadsheetWriter {
	
	/**
     * The Constant LOGGER.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
		SpreadsheetWriter.class, "IVIEW");
	/**
	 * Entry opened last by the constructor, so all output from beginSheet through endSheet lands
	 * in it.
	 */
	private final static String SHEET_REFERENCE = "xl/worksheets/sheet1.xml";
	/**
	 * Static, so it holds the file from the most recent createTemplateXMLFile call; closeWriter
	 * deletes the file it refers to at that moment.
	 */
	private static File templateXMLFile = null; 
	private String encoding = "UTF-8";
	private ZipOutputStream zipOutputStream;
	/**
	 * 0-based row number from the last insertRow; cell references add 1 to it.
	 */
	private int rowTracker;
	/**
	 * Written into each row's spans attribute as "1:columnCount"; it stays 0 unless setColumnCount
	 * is called before insertRow.
	 */
	private int columnCount;
	/**
	 * Stays empty until beginSheet runs; writeDocProperties reuses it as the declaration of
	 * core.xml.
	 */
	private String xmlVersionInfo = "";
	/**
	 * Kept open until closeWriter so it can be closed there.
	 */
	private ZipFile zipFile = null;

	public SpreadsheetWriter(OutputStream outputStream) throws IOException {
		this.zipOutputStream = new ZipOutputStream(outputStream);
		
		// On return the sheet entry is open, so the next write must be beginSheet.
		this.substitueTemplateXMLContent();
	}
	
	/**
	 * This method will copy the template.xlsx file into OutStream.
	 * 
	 * @throws IOException
	 */
	private void substitueTemplateXMLContent() throws IOException {
		// ZipFile needs a file on disk, so the classpath template is first copied out to a
		// temporary file.
		this.createTemplateXMLFile();
		ZipFile zipfile = new ZipFile(templateXMLFile);
		zipFile = zipfile;
		for (final Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries
				.hasMoreElements();) {
			final ZipEntry entry = entries.nextElement();
			// A fresh entry with only the name is created, so the template's sizes and method are
			// not carried over and the content is compressed again.
			this.zipOutputStream.putNextEntry(new ZipEntry(entry.getName()));
			InputStream inputStream = zipfile.getInputStream(entry);
			try {
				this.copyStream(inputStream,
						this.zipOutputStream);
			} catch (final IOException e) {
				// A copy failure is only logged, and the loop goes on to the next entry.
				LOGGER.debug("Exception Ocurred during Copying stream");
			} finally {
				try {
					inputStream.close();
				} catch (final IOException e) {
					LOGGER.error("Exception Ocurred while closing stream");
				}
			}
		}
		
		zipfile = null;

		this.zipOutputStream.flush();
		// This opens the worksheet entry and closes the last template entry; it stays open until
		// writeDocProperties opens core.xml.
		this.zipOutputStream.putNextEntry(new ZipEntry(
				SpreadsheetWriter.SHEET_REFERENCE));
	}

	/**
	 * This method will create the template.xlsx file in tmp directory.
	 * 
	 * @throws IOException
	 */
	private void createTemplateXMLFile() throws IOException {
		// The millisecond timestamp makes the name unique per call; the exists check removes any
		// leftover file with the same name.
		final File templateXMLFileTemp = new File(CommonUtil
				.getTempDirPath()
				+ "iView_template_" + System.currentTimeMillis() + ".xlsx");
		if (templateXMLFileTemp.exists()) {
			boolean isDeleted = templateXMLFileTemp.delete();
			LOGGER.trace("template.xlsx file exist in tmp "
					+ "directory and deleted from configuration = "
					+ isDeleted);
		}
		CommonUtil.createNewFile(templateXMLFileTemp);
		
		FileOutputStream fos = null;
		InputStream openStream = null;
		try {
			fos = FortifyTools.createFileOutPutstream(templateXMLFileTemp);
			// The resource is resolved relative to this class's package, so template.xlsx must sit
			// beside the class.
			openStream = SpreadsheetWriter.class.getResource("template.xlsx").openStream();
			this.copyStream(openStream, fos);
			fos.flush();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					LOGGER.trace("Failed to close tmp o/p stream : " + e);
				}
			}
			if (null != openStream) {
				try {
					openStream.close();
				} catch (IOException e) {
					LOGGER.trace("Failed to close tmp i/p stream : " + e);
				}
			}
		}
		
		templateXMLFile = templateXMLFileTemp;
	}

	/**
	 * Copies all bytes from the input stream to the output stream.
	 * 
	 * @param in
	 *            InputStream
	 * @param out
	 *            OutputStream
	 * @throws IOException
	 */
	private void copyStream(final InputStream in, final OutputStream out)
			throws IOException {
		final byte[] chunk = new byte[1024];
		int count;
		// read returns -1 only at end of stream; a read of 0 bytes just loops again.
		while ((count = in.read(chunk)) >= 0) {
			out.write(chunk, 0, count);
		}
	}

	public void beginSheet() throws IOException {
		// Kept in a field so core.xml can reuse the same declaration.
		this.xmlVersionInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\""
				+ "  standalone=\"yes\"?>\n";
		this.zipOutputStream.write((this.xmlVersionInfo + "<worksheet "
				+ "xmlns=\""
				+ "http://schemas.openxmlformats.org/spreadsheetml/2006/main"
				+ "\">" + "<sheetData>").getBytes(this.encoding));
	}

	public void endSheet() throws IOException {
		this.zipOutputStream.write(("</sheetData>"
				+ "</worksheet>").getBytes(this.encoding));
	}

	public void insertRow(int rownum) throws IOException {
		// rownum is 0-based and written 1-based; e.g. rownum 4 with columnCount 3 gives <row r="5"
		// spans="1:3">.
		this.zipOutputStream.write(("\n<row r=\"" + (rownum + 1) + "\" "
				+ "spans=\"1:" + this.columnCount + "\">").getBytes(this.encoding));
		// Later createCell calls take their row reference from this value, so they must follow the
		// matching insertRow.
		this.rowTracker = rownum;
	}

	public void endRow() throws IOException {
		this.zipOutputStream.write("</row>".getBytes(this.encoding));
	}

	public void createCell(int columnIndex, String value, int styleIndex)
			throws IOException {
		String valueXML = this.escapeSpecialXMLChars(value);
		// e.g. columnIndex 2 with rowTracker 4 gives "C5".
		String ref = SpreadsheetWriter
				.convertNumToColString(columnIndex) + (this.rowTracker + 1);
		StringBuilder sb = new StringBuilder("<c r=\"").append(ref)
				.append("\" t=\"inlineStr\"");
		valueXML = CommonUtil.getNormalizedString(valueXML);
		// -1 means no s attribute, so the cell keeps the default style.
		if (styleIndex != -1) {
			sb.append(" s=\"").append(styleIndex).append("\"");
		}
		sb.append(">");
		// Leading or trailing spaces need xml:space="preserve", or XML readers may drop them.
		if (CommonUtil.checkStartsWith(valueXML, " ")
				|| CommonUtil.checkEndsWith(valueXML, " ")) {
			sb.append("<is><t xml:space=\"preserve\">");
		} else {
			sb.append("<is><t>");
		}
		sb.append(valueXML).append("</t></is>").append("</c>");

		this.zipOutputStream.write(sb.toString().getBytes(this.encoding));
	}

	/**
	 * Package-private. It always writes an s attribute and no t attribute, so the cell is numeric;
	 * Double.toString gives "3.0" for 3.
	 */
	void createCell(int columnIndex, double value, int styleIndex)
			throws IOException {
		String ref = SpreadsheetWriter
				.convertNumToColString(columnIndex) + (this.rowTracker + 1);
		StringBuilder sb = new StringBuilder("<c r=\"").append(ref + "\"");
		sb.append(" s=\"").append(styleIndex).append("\"");
		sb.append(">");
		sb.append("<v>").append(value).append("</v>");
		sb.append("</c>");
		this.zipOutputStream.write(sb.toString().getBytes());
	}
	
	/**
     * Escapes special XML chars by encoding numerical values of character.  
     * 
     * @param inputString original value to be scanned and filtered
     * 
     * @return String escaped value of the string
     */
	private String escapeSpecialXMLChars(String inputString) {
		
		if (inputString == null) {
			return null;
		}
		
		boolean containsSpecial = false;
		StringBuffer outputBuf = new StringBuffer(32);
		
		// codePointAt reads a whole surrogate pair, and the charCount step skips its second char.
		for (int i = 0, inputStringLength = inputString.length(); i < inputStringLength; i++) {
			int ch = inputString.codePointAt(i);
			i += Character.charCount(ch) - 1;
			
			// The following special cases are handled
			// 1. Control characters( char code < 32, space is 32)
			// 2. Non ASCII Unicodes ( char code > 126 )
			// 3. The characters [&><] - must be escaped
			boolean controlCharacter = (ch < 32);
			boolean noneAsciiUnicode = (ch > 126);
			boolean specialXMLChars = ('<' == ch || '&' == ch || '>' == ch);
			
			// Tab, newline and carriage return are the only control characters kept; they fall
			// through to numeric references.
			if (controlCharacter && ch != '\t' && ch != '\n' && ch != '\r') {
				// Other control characters are not allowed in XML 1.0 and are left out.
				containsSpecial = true;
			} else if (specialXMLChars || noneAsciiUnicode || controlCharacter) {
				// Every char outside printable ASCII becomes a numeric reference, e.g. 'é' gives
				// "&#233;" and '<' gives "&#60;". A surrogate pair is written as one reference
				// to its code point.
				outputBuf.append("&#" + ch + ";");
				containsSpecial = true;
			} else {
				outputBuf.append((char) ch);
			}
		}
		
		// The original string is returned when nothing was dropped or escaped; dropping a
		// character also sets the flag.
		if (containsSpecial) {
			return outputBuf.toString();
		}
		
		return inputString;
	}

	/**
	 * Passes -1, so the cell gets no style attribute.
	 */
	public void createCell(int columnIndex, String value) throws IOException {
		createCell(columnIndex, value, -1);
	}

	public void createCell(int columnIndex, double value) throws IOException {
		String ref = SpreadsheetWriter
				.convertNumToColString(columnIndex) + (this.rowTracker + 1);
		StringBuilder sb = new StringBuilder("<c r=\"").append(ref + "\"");
		// Style index 1 is fixed for every numeric cell written this way.
		sb.append(" s=\"").append(1).append("\"");
		sb.append(">");
		sb.append("<v>").append(value).append("</v>");
		sb.append("</c>");
		this.zipOutputStream.write(sb.toString().getBytes(this.encoding));
	}

	/**
	 * Returns the reference for a given 0-based column number.
	 * 
	 * @param colNum
	 *            column number.
	 * @return String cell reference name.
	 */
	public static String convertNumToColString(int colNum) {
		// Converts to bijective base 26, where a remainder of 0 stands for Z. e.g. colNum 27
		// becomes 28: 28 % 26 = 2 gives 'B', then (28 - 2) / 26 = 1 gives 'A', so the result is
		// "AB". colNum 25 becomes 26: the remainder 0 maps to 26, giving "Z".
		int excelColNum = colNum + 1;
		String colRef = "";
		int colNumRemain = excelColNum;
		while (colNumRemain > 0) {
			int part = colNumRemain % 26;
			if (part == 0) {
				part = 26;
			}
			colNumRemain = (colNumRemain - part) / 26;
			char colChar = (char) (part + 64);
			colRef = colChar + colRef;
		}
		return colRef;
	}

	public void closeWriter() throws IOException {
		try {
			// Opening core.xml closes the worksheet entry, so endSheet must already have been
			// called.
			this.writeDocProperties();
		} catch (IOException ex) {
			LOGGER.error("Failed to write doc properties to .xlsx file");
			// The exception is rethrown after the finally block below has run the cleanup.
			throw ex;
		} finally {
			try {
				this.zipOutputStream.flush();
			} catch (IOException ex) {
				LOGGER.trace("Exception while flushing zip stream = " + ex);
			}
			
			try {
				// Closing writes the zip central directory and also closes the caller's output
				// stream.
				this.zipOutputStream.close();
			} catch (IOException ex) {
				LOGGER.trace("Exception while closing zip stream = " + ex);
			}
			
			// The temporary template is deleted only after the zip output is closed.
			if (null != templateXMLFile && templateXMLFile.exists()) {
				boolean isDeleted = templateXMLFile.delete();
				LOGGER.trace("Temporary template file: " + templateXMLFile.getName()
						+ " deleted = " + isDeleted);
			}
			
			if (null != this.zipFile) {
				try {
					this.zipFile.close();
				} catch (IOException ex) {
					LOGGER.trace("Exception while closing zip file = " + ex);
				}
			}
			CommonUtil.performGC();
		}
	}

	private void writeDocProperties() throws IOException {
		this.zipOutputStream.putNextEntry(new ZipEntry("docProps/core.xml"));
		this.zipOutputStream.write(this.xmlVersionInfo.getBytes(this.encoding));
		this.zipOutputStream
				.write(
						"<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:dcmitype=\"http://purl.org/dc/dcmitype/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><dc:creator>"
								.getBytes(this.encoding));

		// Any failure to look up the module is wrapped, then logged. sm stays null, and the
		// creator falls back to "IView".
		SecurityService sm = null;
		try {
			try {
				sm = (SecurityService) FrameworkUtilities.getTerminalManager()
						.getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
			} catch (final Exception e) {
				throw new ImapClientException(e);
			}
		} catch (final ImapClientException ex) {
			LOGGER.error("Failed to get the module = " + ex);
		}

		if (null != sm && sm.getUsername() != null) {
			// The user name is escaped so it cannot break the creator element.
			String userName = this.escapeSpecialXMLChars(
					sm.getUsername());
			this.zipOutputStream.write(userName.getBytes(this.encoding));
		} else {
			this.zipOutputStream.write("IView".getBytes(this.encoding));
		}

		this.zipOutputStream
				.write("</dc:creator></cp:coreProperties>".getBytes(this.encoding));
	}

	public String getEncoding() {
		return this.encoding;
	}

	/**
	 * Applies to later writes only; the XML declaration text always says UTF-8.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	/**
	 * Must be called before insertRow to affect the spans attribute.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
