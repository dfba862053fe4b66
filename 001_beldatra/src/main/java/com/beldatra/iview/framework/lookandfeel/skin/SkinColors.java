/*
 * Loads one skin's colours from the colour area of its style file into two maps from name to
 * Color. The constructor fetches the file through CommStyleManager and reads each entry's rgb
 * parameter. It files the colour under the entry name in preDefinedColors when that name is in
 * preColorsTags, and in javaColors otherwise. Failures are traced instead of thrown, which leaves
 * the maps empty or partly filled. The getters return the maps themselves.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for reading the xml file
 * and caching the values
 *
 */
public class SkinColors {

	private static final int DEFAULT_INITIAL_CAPACITY = 3;
	
	/**
	 * Names are matched exactly, case included, to choose the predefined map; any other entry name
	 * goes to javaColors.
	 */
	private static String[] preColorsTags = { "MAIN_BACKGROUD_COLOR",
		"TOOLBAR_BACKGROUND","DESKTOP_COLOR",
		"HYPERLINK_COLOR","SELECTED_BACKGROUND",
		"EDIT_BACKGROUND","BORDER_COLOR",
		"TABLE_HEADER_BACKGROUND","DISABLED_BACKGROUND",
		"DISABLED_FOREGROUND","TREE_BACKGROUND","TREE_TEXT_BACKGROUND" };
	private HashMap<String,Color> preDefinedColors = new HashMap<String,Color>(DEFAULT_INITIAL_CAPACITY);
	private HashMap<String,Color> javaColors = new HashMap<String,Color>(DEFAULT_INITIAL_CAPACITY);
	
		/**
		 * Constructor that loads skins on creation
		 */
		public SkinColors(String skinStyle){
			AreaDescContainer areaDesc = null;
			CommStyleInfo styleInfo = null;
			try
			{
				styleInfo = CommStyleManager.getInstance().getCommonStyleFile(skinStyle);
				if(null == styleInfo){
					// When there is no style file, both maps stay empty rather than null.
					return;
				}
				areaDesc = styleInfo.getAreaDescContainer(Skin.SKIN_FILE_NAME);
				List<String> preColorsList = Arrays.asList(preColorsTags);
				List<DescContainer> descContainers = Arrays.asList(areaDesc.getDescContainer());
				Color color = null;
                String descName = null;

				for ( DescContainer desc : descContainers)
				{
					descName = desc.getDescName();
					// Entries with a null or blank name are skipped, because the name is the map
					// key.
					if (null == descName || descName.trim().length() == 0){
						continue;
					}
					try{
						try{
						// The value must be three integers separated by commas: 255,128,0 gives
						// Color(255,128,0). Fewer parts, a space around a number, or a value
						// outside 0 to 255 throws; parts after the third are ignored.
						String rgb = desc.getParasItem("rgb").getValue();
						String rgbValues[] = rgb.split(",");
						int red = Integer.parseInt(rgbValues[0]);
						int green = Integer.parseInt(rgbValues[1]);
						int blue = Integer.parseInt(rgbValues[2]);
						color = new Color(red,green,blue);
						// If a name appears twice, the later colour replaces the earlier one.
						if (preColorsList.contains(descName)){
							this.preDefinedColors.put(descName,color);
						}else{
							this.javaColors.put(descName,color);
						}
						}catch(Exception ex){
							throw new ImapClientException(ex);
						}
					}catch(ImapClientException ex){
						// Catching the error for each entry lets the loop continue, so one bad
						// colour drops only that entry.
						DebugTracer.trace("RGB value configured for " + descName + " is not valid in " + skinStyle);
					}
				}
			}
			catch(Exception ex)
			{
				ImapClientException exception = new ImapClientException(ex);
				DebugTracer.trace(exception);
			}
		}

		/**
		 * Method to get pre defined colors
		 * @return the preDefinedColors
		 */
		public final HashMap<String,Color> getPreDefinedColors() {
			return preDefinedColors;
		}

		/**
		 * Method to get the java colors
		 * @return the javaColors
		 */
		public final HashMap<String,Color> getJavaColors() {
			return javaColors;
		}
}
