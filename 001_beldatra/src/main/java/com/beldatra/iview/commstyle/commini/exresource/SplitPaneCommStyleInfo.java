/*
 * Keeps a split pane divider location as both an int field and a style description tree. The tree
 * runs from area "SplitPaneCommStyleInfo" to description "SplitPaneInfo" to one PARA "location"
 * holding the value as text. The constructor builds the tree from the field, and setLocation
 * updates both, while getLocation reads only the field.
 */
package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;

public class SplitPaneCommStyleInfo extends GUICompCommStyleInfo
{
	private static final long serialVersionUID = 1L;
	private int location;
     
     public SplitPaneCommStyleInfo(int location)
     {
          super("SplitPane");
          // Must be set before setSplitPaneInformation, which writes this value into the PARA.
          this.location = location;
          setSplitPaneInformation();
     }

     public void setLocation(int location)
     {
          this.location = location;
          // Relies on the tree built in the constructor and on "location" being PARA 0 of
          // "SplitPaneInfo".
          getAreaDescContainer("SplitPaneCommStyleInfo").
                  getDescContainer("SplitPaneInfo").getPARAS().getPARA(0).setValue
                   (this.location + "");
     }

     public int getLocation()
     {
          return location;
     }

        private void setSplitPaneInformation()
        {
            AreaDescContainer areadesc = new AreaDescContainer();
            areadesc.setAreaName("SplitPaneCommStyleInfo");

            DescContainer mainDesc = new DescContainer();
            mainDesc.setDescName("SplitPaneInfo");

            PARAS mainpara = new PARAS();

            PARA paraWidth = new PARA();
            paraWidth.setName("location");
            paraWidth.setValue(location + "");
            mainpara.addPARA(paraWidth);
            mainDesc.setPARAS(mainpara);
            areadesc.addDescContainer(mainDesc);
            addAreaDescContainer(areadesc);
        }
}
