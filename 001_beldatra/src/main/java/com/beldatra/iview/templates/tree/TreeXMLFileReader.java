package com.beldatra.iview.templates.tree;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.tree.xml.Background;
import com.beldatra.iview.templates.tree.xml.BackgroundNonSelectionColor;
import com.beldatra.iview.templates.tree.xml.BackgroundSelectionColor;
import com.beldatra.iview.templates.tree.xml.BorderSelectionColor;
import com.beldatra.iview.templates.tree.xml.CellEditorStyle;
import com.beldatra.iview.templates.tree.xml.CellRendererStyle;
import com.beldatra.iview.templates.tree.xml.SelectionModelStyle;
import com.beldatra.iview.templates.tree.xml.TextNonSelectionColor;
import com.beldatra.iview.templates.tree.xml.TextSelectionColor;
import com.beldatra.iview.templates.tree.xml.TreeInfo;
import com.beldatra.iview.templates.tree.xml.TreeStyle;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.URL;

import javax.swing.tree.TreeSelectionModel;

/**
 * User defined File XML Reader which reads the XMl file into TreeInfo object.
 * The information available in TreeInfo is then filled up into the object of
 * TreeStyleInformation
 * 
 */
public class TreeXMLFileReader {

	/**
	 * Logger instance.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(TreeXMLFileReader.class, "IVIEW");
	/**
	 * XML TreeStyleInformation
	 */
	private TreeStyleInformation styleInfo = null;

	/**
	 * This reads the XMl file filename and checks its validity
	 * 
	 * @param filename
	 * @return true in case the file is successfully read and false otherwise
	 * @throws Exception
	 * @throws NumberFormatException
	 */
	public boolean readXMLFile(String filename) throws Exception {
		// Any failure while resolving, unmarshalling or applying the file clears validity and is
		// logged, then rethrown, so callers see both the exception and a false
		// isInformationValid().
		try {
			String actualFileName = CommonUtil.getAbsolutePath(filename);
			File file = new File(actualFileName);
			URL url = file.toURL();
			TreeInfo treeInfo;
			treeInfo = TreeInfo.unmarshal(url);
			// The style object is built only for a valid document; for an invalid one the previous
			// styleInfo is kept and false is returned.
			this.validity = treeInfo.isValid();

			if (this.validity) {
				// A fresh TreeStyleInformation is made for each valid read, so sections left out
				// of this file fall back to that object's defaults.
				this.styleInfo = new TreeStyleInformation();
				this.readTreeStyle(treeInfo);
				this.readRendererStyle(treeInfo);
				this.readEditorStyle(treeInfo);
				this.readSelectionModelStyle(treeInfo);
			}
		} catch (NumberFormatException nfe) {
			this.validity = false;
			LOGGER.error("Error while reading XML file : " + nfe);
			throw nfe;
		} catch (Exception excep) {
			this.validity = false;
			LOGGER.error("Error while reading XML file : " + excep);
			throw excep;
		}
		return this.validity;
	}

	/**
	 * This method will provide TreeStyleInformation from the given XML file.
	 * While reading XML, it will check for validity of XML file. In case of any
	 * exceptions or the XML file is not valid, this method will return null
	 * 
	 * @param filename
	 * @return TreeStyleInformation from the given XML file
	 */
	public TreeStyleInformation getTreeInfoFromXML(final String filename) {
		// All failures are folded into a null return, so callers only need to test for null.
		boolean isValid = false;
		try {
			try {
				isValid = this.readXMLFile(filename);
			} catch (Exception ex) {
				// Wrapping in ImapClientException lets a single handler log every failure the same
				// way.
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			isValid = false;
		}
		// styleInfo is returned only when this read was valid.
		if (isValid) {
			return this.styleInfo;
		} else {
			return null;
		}
	}

	/**
	 * This returns the Color object from the r,g,b values passed to it
	 * 
	 * @param rColor
	 *            a string which represents the red color value
	 * @param gColor
	 *            a string which represents the green color value
	 * @param bColor
	 *            a string which represents the blue color value
	 * @return color the correponding color object
	 * @throws NumberFormatException
	 */
	private Color getColor(String rColor, String gColor, String bColor)
			throws NumberFormatException {
		Color color = null;
		// A color is built only when all three parts are present; if any part is null, the result
		// is null and the setter receives null.
		if (rColor != null && gColor != null && bColor != null) {
			int red = Integer.parseInt(rColor);
			int green = Integer.parseInt(gColor);
			int blue = Integer.parseInt(bColor);

			// java.awt.Color throws IllegalArgumentException for a part outside 0 to 255, for
			// example r="256".
			color = new Color(red, green, blue);
		}
		return color;
	}

	/**
	 * This returns the Font object which represents the name, style and size
	 * passed to it as strings
	 * 
	 * @param fontName
	 *            the name of the font as string
	 * @param fontStyle
	 *            the style of the font as string
	 * @param fontSize
	 *            the size of the font as string
	 * @return Font the corresponding Font object
	 * @throws NumberFormatException
	 */
	private Font getFont(final String fontName, final String fontStyle,
			final String fontSize) throws NumberFormatException {
		Font font = null;
		// The font is null unless name, style and size are all given.
		if (fontName != null && fontStyle != null && fontSize != null) {
			int style = 0;
			// The style is matched without regard to case and surrounding spaces. Any unknown
			// text, such as "bold italic" without the plus, falls back to PLAIN.
			if ("BOLD".equalsIgnoreCase(fontStyle.trim())) {
				style = Font.BOLD;
			} else if ("ITALIC".equalsIgnoreCase(fontStyle.trim())) {
				style = Font.ITALIC;
			} else if ("BOLD+ITALIC".equalsIgnoreCase(fontStyle.trim())) {
				// BOLD + ITALIC gives 1 + 2 = 3, the combined style flag.
				style = Font.BOLD + Font.ITALIC;
			} else {
				style = Font.PLAIN;
			}
			// The size is parsed untrimmed, so " 12" throws NumberFormatException while the name
			// and style are trimmed.
			final int fSize = Integer.parseInt(fontSize);
			font = new Font(fontName.trim(), style, fSize);
		}
		return font;
	}

	/**
	 * This will read the tree style information from the TreeInfo object
	 * 
	 * @param treeinfo
	 *            the TreeInfo object which has the TreeStyle information
	 * @throws NumberFormatException
	 */
	private void readTreeStyle(final TreeInfo treeinfo)
			throws NumberFormatException {
		final TreeStyle treeStyle = treeinfo.getTreeStyle();
		String xmlString = null;
		// Each attribute is applied only when present, so a missing one leaves the default in
		// place.
		if (treeStyle != null) {
			xmlString = treeStyle.getEditable();
			if (xmlString != null) {
				this.styleInfo.setEditable("true".equalsIgnoreCase(xmlString
						.trim()));
			}

			xmlString = treeStyle.getRootVisible();
			if (xmlString != null) {
				this.styleInfo.setRootVisible("true"
						.equalsIgnoreCase(xmlString.trim()));
			}

			xmlString = treeStyle.getShowsRootHandles();
			if (xmlString != null) {
				this.styleInfo.setShowsRootHandles("true"
						.equalsIgnoreCase(xmlString.trim()));
			}

			xmlString = treeStyle.getRowHeight();
			if (xmlString != null) {
				// Row height and visible row count are parsed without trimming; surrounding spaces
				// throw NumberFormatException.
				this.styleInfo.setRowHeight(Integer.parseInt(xmlString));
			}

			xmlString = treeStyle.getVisibleRowCount();
			if (xmlString != null) {
				this.styleInfo.setVisibleRowCount(Integer.parseInt(xmlString));
			}

			final Background background = treeStyle.getBackground();
			if (background != null) {
				this.styleInfo.setBackground(this.getColor(background.getR(),
						background.getG(), background.getB()));
			}

		}
	}

	/**
	 * This will set the TreeCellRendererStyle object to the TreeStyleInfo
	 * object
	 * 
	 * @param treeinfo
	 *            the TreeInfo object which has the TreeCellRendererStyle object
	 * @throws NumberFormatException
	 */
	private void readRendererStyle(final TreeInfo treeinfo)
			throws NumberFormatException {
		CellRendererStyle rendererStyle = treeinfo.getCellRendererStyle();
		String xmlString = null;
		if (rendererStyle != null) {
			// The renderer style is attached to styleInfo only after all of its fields are read.
			// If parsing fails partway, none of it is set.
			TreeStyleInformation.DefaultTreeCellRendererStyle rendererStyleInfo = new TreeStyleInformation.DefaultTreeCellRendererStyle();

			xmlString = rendererStyle.getLeafIcon();
			if (xmlString != null) {
				rendererStyleInfo.setLeafIcon(xmlString.trim());
			}

			xmlString = rendererStyle.getClosedIcon();
			if (xmlString != null) {
				rendererStyleInfo.setClosedIcon(xmlString.trim());
			}

			xmlString = rendererStyle.getOpenIcon();
			if (xmlString != null) {
				rendererStyleInfo.setOpenIcon(xmlString.trim());
			}

			// The font is always assigned, and it becomes null when any of its three attributes is
			// missing.
			rendererStyleInfo.setFont(this.getFont(rendererStyle.getFontName(),
					rendererStyle.getFontStyle(), rendererStyle.getFontSize()));

			final TextSelectionColor txtSelColor = rendererStyle
					.getTextSelectionColor();
			if (txtSelColor != null) {
				rendererStyleInfo.setTextSelectionColor(this.getColor(txtSelColor
						.getR(), txtSelColor.getG(), txtSelColor.getB()));
			}

			final TextNonSelectionColor txtNonSelcolor = rendererStyle
					.getTextNonSelectionColor();
			if (txtNonSelcolor != null) {
				rendererStyleInfo
						.setTextNonSelectionColor(this.getColor(txtNonSelcolor
								.getR(), txtNonSelcolor.getG(), txtNonSelcolor
								.getB()));
			}

			final BackgroundSelectionColor bgrSelColor = rendererStyle
					.getBackgroundSelectionColor();
			if (bgrSelColor != null) {
				rendererStyleInfo
						.setBackgroundSelectionColor(this.getColor(bgrSelColor
								.getR(), bgrSelColor.getG(), bgrSelColor.getB()));
			}
			final BackgroundNonSelectionColor bgrNonSelColor = rendererStyle
					.getBackgroundNonSelectionColor();
			if (bgrNonSelColor != null) {
				rendererStyleInfo
						.setBackgroundNonSelectionColor(this
								.getColor(bgrNonSelColor.getR(), bgrNonSelColor
										.getG(), bgrNonSelColor.getB()));
			}

			final BorderSelectionColor borderSelColor = rendererStyle
					.getBorderSelectionColor();
			if (borderSelColor != null) {
				rendererStyleInfo.setBorderSelectionColor(this.getColor(
						borderSelColor.getR(), borderSelColor.getG(),
						borderSelColor.getB()));
			}

			final Background background = rendererStyle.getBackground();
			if (background != null) {
				rendererStyleInfo.setBackground(this.getColor(background.getR(),
						background.getG(), background.getB()));
			}
			this.styleInfo.setDefaultTreeCellRendererStyle(rendererStyleInfo);
		}
	}

	/**
	 * This will set the DefaultTreeCellEditorStyle object to the TreeStyleInfo
	 * object
	 * 
	 * @param treeinfo
	 *            the TreeInfo object which has the
	 *            DefaultTreeCellEditorStyle object
	 * @throws NumberFormatException
	 */
	private void readEditorStyle(final TreeInfo treeinfo)
			throws NumberFormatException {
		CellEditorStyle editorStyle = treeinfo.getCellEditorStyle();
		if (editorStyle != null) {
			// As with the renderer, the editor style is attached only after its font and color are
			// read.
			TreeStyleInformation.DefaultTreeCellEditorStyle editorStyleInfo = new TreeStyleInformation.DefaultTreeCellEditorStyle();

			editorStyleInfo.setFont(this.getFont(editorStyle.getFontName(),
					editorStyle.getFontStyle(), editorStyle.getFontSize()));

			final BorderSelectionColor borderColor = editorStyle
					.getBorderSelectionColor();
			if (borderColor != null) {
				editorStyleInfo.setBorderSelectionColor(this.getColor(
						borderColor.getR(), borderColor.getG(), borderColor
								.getB()));
			}
			this.styleInfo.setDefaultTreeCellEditorStyle(editorStyleInfo);
		}
	}

	/**
	 * This will set the TreeSelectionModelStyle object to the TreeStyleInfo
	 * object
	 * 
	 * @param treeinfo
	 *            the TreeInfo object which has the TreeSelectionModelStyle
	 *            object
	 */
	private void readSelectionModelStyle(final TreeInfo treeinfo) {
		SelectionModelStyle selectionModelStyle = treeinfo
				.getSelectionModelStyle();
		if (selectionModelStyle != null) {
			TreeStyleInformation.TreeSelectionModelStyle selectionModelStyleInfo = new TreeStyleInformation.TreeSelectionModelStyle();
			final String selectionMode = selectionModelStyle
					.getSelectionMode();
			// A missing selection mode leaves the style object's default. Any text other than
			// SINGLE or CONTIGUOUS selects discontiguous selection.
			if (selectionMode != null) {
				int selMode = 0;
				if ("SINGLE".equalsIgnoreCase(selectionMode.trim())) {
					selMode = TreeSelectionModel.SINGLE_TREE_SELECTION;
				} else if ("CONTIGUOUS".equalsIgnoreCase(selectionMode.trim())) {
					selMode = TreeSelectionModel.CONTIGUOUS_TREE_SELECTION;
				} else {
					selMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;
				}
				selectionModelStyleInfo.setSelectionMode(selMode);
			}

			// The selection style is attached even when no mode was given.
			this.styleInfo
					.setTreeSelectionModelStyle(selectionModelStyleInfo);
		}
	}

	/** The style information manager object. */
	private TreeStyleInformationManager styleInfoManager = null;

	/**
	 * This method will save the information object to the File whose name is
	 * given as the parameter to this.
	 * 
	 * @param fileName
	 *            the name of the file into which this object's contents have to
	 *            be saved
	 * @return true if the object's contents are successfully saved into the
	 *         file and false otherwise.
	 * @throws Exception
	 */
	public boolean saveInformation(final String fileName) throws Exception {
		// A manager is created for the target file on every call, even when there is nothing to
		// save.
		this.styleInfoManager = new TreeStyleInformationManager(fileName);
		// Nothing is saved, and false is returned, until a valid read has produced styleInfo.
		boolean canSaveInfo = this.styleInfo != null;

		if (canSaveInfo) {
			try {
				this.styleInfoManager.saveInformation(this.styleInfo);
			} catch (Exception e) {
				LOGGER.error("Error while saving the information" + e);
				throw e;
			}
		}
		return canSaveInfo;
	}

	/** This tells the validity of the reading the XML */
	private boolean validity = false;

	/**
	 * This method will return the validity of the reading the XML
	 * 
	 * @return this.valididty which tells the validity of the reading the XML
	 */
	public boolean isInformationValid() {
		// This reflects only the most recent readXMLFile call. Any failure clears it.
		return this.validity;
	}
}
