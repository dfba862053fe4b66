/*
 * Builds the body of a tree-style settings dialog. A split pane holds a setting tree on the left.
 * On the right is a bold title bar above a slot that shows one setting page, and a row of OK,
 * Cancel and Apply buttons sits at the bottom. Callers fill the tree through getTree, set the
 * title with setDescription and swap pages in with refreshSettingPanel, which restyles the new
 * page's whole component tree before revalidating. getSettingPanelWithDescr puts a wrapping
 * description above a page and caches that wrapper in a static map shared by all instances. The
 * tree renderer shows in bold dark red any node whose setting name the settings manager reports as
 * failed.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.exutils.LineEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

 public class SettingDialogPanel extends JPanel {
   static final int SPLIT_POSITION = 180;
   /**
    * Shared by every instance and keyed by the original page. No shown code clears it, so a page
    * wrapped once keeps its first description even if later calls pass different text.
    */
   static Map<JPanel, JPanel> settingPnlMap = new HashMap<JPanel, JPanel>(10);
   /**
    * Replaced on each new wrap, so only the newest description panel stays reachable here.
    */
   private static JPanel descrPnl = null;
   private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(80, 21);
   private static final int TITLEPANEL_HIGHT = 35;
   private static final int TITLEPANEL_SPACE = 20;
   private static final int TITLELABLE_LEFT_SPACE = 12;
   private static final long serialVersionUID = 1L;
   /**
    * Loaded once when the class initializes; the button labels below and getTitleDescription read
    * their keys from this bundle.
    */
   private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/systemsettingsmanagement/Res") ;
   private static final Color FAILED_SETTING_COLOR = new Color(153,0,0);
   /**
    * Package-private split pane with the tree on the left and the title plus page slot on the
    * right.
    */
   JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   private JButton btnApply = new JButton(res.getString("SystemSettingsManager_Apply"));
   private JButton btnOK = new JButton(res.getString("SystemSettingsManager_Ok"));
   private JButton btnCancel = new JButton(res.getString("SystemSettingsManager_Cancel"));
   private JTree tree = new JTree();
   private JLabel activeSettingLabel = new JLabel("Untitled");
   private JPanel activeSettingPanel = new JPanel();
   private String componentName = "SettingDialog";
   public SettingDialogPanel() {
     setupDialogPanel();
   }
   /**
    * Derives child names from the panel name, so the default "SettingDialog" gives names like
    * "SettingDialog_btnOK". Field initializers run before the constructor body, so these children
    * already exist when setupDialogPanel calls this.
    */
   public void setName(String name) {
     super.setName(name);
     activeSettingLabel.setName(name+"_activeSettingLabel");
     btnApply.setName(name+"_btnApply");
     btnOK.setName(name+"_btnOK");
     btnCancel.setName(name+"_btnCancel");
     jsp.setName(name+"_jsp");
     tree.setName(name+"_tree");
   }
   void setupDialogPanel() {
     setName(componentName);
     tree.setRowHeight(18);
     // A resize weight of 0 gives all extra width to the right side, so the tree keeps the divider
     // at SPLIT_POSITION when the dialog grows.
     jsp.setResizeWeight(0);
     jsp.setDividerSize(2);
     jsp.setDividerLocation(SPLIT_POSITION);
     JPanel centerPanel = createMainPanel();
     setLayout(new BorderLayout());
     add(centerPanel, BorderLayout.CENTER);
     JPanel btnPanel = createButtonPanel();
     add(btnPanel, BorderLayout.SOUTH);
   }
  
   private JPanel createMainPanel() {
     JPanel centerPanel = new JPanel(new BorderLayout());
     JPanel rightPanel = new JPanel(new BorderLayout());
     rightPanel.add(createTitlePanel(),BorderLayout.NORTH);
     rightPanel.add(activeSettingPanel,BorderLayout.CENTER);
     // Needs BorderLayout because refreshSettingPanel adds each page at CENTER.
     activeSettingPanel.setLayout(new BorderLayout());
     JScrollPane spane = new JScrollPane(tree);
     DefaultTreeCellRenderer renderer = new SettingsPanelRender();
     // All three icons are cleared, so nodes render as text only.
     renderer.setLeafIcon(null);renderer.setOpenIcon(null);renderer.setClosedIcon(null);
     tree.setCellRenderer(renderer);
     spane.setBorder(null);
     jsp.setLeftComponent(spane);
     jsp.setRightComponent(rightPanel);
     centerPanel.setBorder(new LineEtchedBorder());
     centerPanel.add(jsp, BorderLayout.CENTER);
     return centerPanel;
   }
   private class SettingsPanelRender extends DefaultTreeCellRenderer {
     private static final long serialVersionUID = 1L;
     public Component getTreeCellRendererComponent(JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus) {
       // The superclass sets the text and the selection colors first; the code below overrides
       // only the font, the non-selected background and, for failed settings, the foreground.
       Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
       // The cast assumes every node is a DefaultMutableTreeNode whose user object is a
       // SettingInfo or null; a null user object falls to the plain-font branch.
       SettingInfo info = (SettingInfo)node.getUserObject();
       setBackgroundNonSelectionColor(tree.getBackground());
       float fontSize = UIStyleManager.getFontSize();
       Font fontCustom = comp.getFont();
       SystemSettingsManager systemSettingsManager = FrameworkUtilities.getSystemSettingsManager();
       // An empty set by default means the check below fails cleanly when no settings manager
       // exists.
       Set<String> failedSettingsNames = new HashSet<String>(10);
       if(systemSettingsManager != null) {
        failedSettingsNames =  FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames();
       }
       // Example: if the manager reports a failed setting with this node's name, the node is drawn
       // bold at the UI font size; every other node is drawn plain at the same size.
       if(info != null && systemSettingsManager != null && failedSettingsNames.contains(info.getName())) {
         comp.setFont(fontCustom.deriveFont(Font.BOLD, fontSize));
         // A selected failed node keeps the superclass selection foreground so it stays readable
         // against the highlight.
         if (!sel) {
            comp.setForeground(FAILED_SETTING_COLOR);
         }
       } else {
         comp.setFont(fontCustom.deriveFont(Font.PLAIN, fontSize));
       }
       return comp;
     }
   }
   private JPanel createTitlePanel() {
     JPanel panel = new JPanel();
     panel.setLayout(new BorderLayout());
     // getWidth() is still 0 while the constructor runs, so the width term has no effect;
     // BorderLayout NORTH stretches the width and uses only the 35-pixel height.
     panel.setPreferredSize(new Dimension(getWidth()-SPLIT_POSITION - TITLEPANEL_SPACE , TITLEPANEL_HIGHT));
     panel.setBorder(new LineEtchedBorder());
     // Keeps the label's font family but makes it bold and one point larger.
     activeSettingLabel.setFont(new Font(activeSettingLabel.getFont().getName(),
                                         Font.BOLD, activeSettingLabel.getFont().getSize() +1));
     activeSettingLabel.setBorder(new EmptyBorder(0,TITLELABLE_LEFT_SPACE,0,0));
     panel.add(activeSettingLabel);
     return panel;
   }
 private JPanel createButtonPanel(){
   JPanel buttonPanel = new JPanel();
      // Right-aligned with a 4-pixel gap between buttons and 12 pixels above and below, so the
      // buttons read OK, Cancel, Apply from left to right.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 12));
        buttonPanel.add(btnOK);
        buttonPanel.add(btnCancel);
        buttonPanel.add(btnApply);
        // Apply starts disabled; nothing in this class enables it, so callers do that through
        // getApplyButton.
        btnApply.setEnabled(false);
      // An empty panel added after Apply works as a trailing spacer at the right edge.
      JPanel blank = new JPanel();
    blank.setSize(8,0);
    buttonPanel.add(blank);
   btnOK.setPreferredSize(DEFAULT_BUTTON_SIZE);
    btnCancel.setPreferredSize(DEFAULT_BUTTON_SIZE);
    btnApply.setPreferredSize(DEFAULT_BUTTON_SIZE);
    btnApply.setMnemonic('A');
    ScreenToolKit.setDefaultButtons(btnOK, btnCancel);
        return buttonPanel;
 }
 
   public void setDescription(String title) {
    activeSettingLabel.setText(title);
   }
   public String getDescription() {
     return activeSettingLabel.getText();
   }
   /**
    * The settings manager must be non-null here, unlike in the renderer, which checks for null.
    */
   public void refreshSettingPanel(JComponent comp) {
     CommonUtil.hideShowTooltip();
     // Clears the previous page so the slot only ever holds one page.
     activeSettingPanel.removeAll();
    // When the manager reports a size change, the page goes inside a scroll pane so it can scroll
    // when larger than the slot.
    if(FrameworkUtilities.getSystemSettingsManager().isChangeSize()){
     //wrapping the setting component inside a scroll pane
     activeSettingPanel.add(new JScrollPane(comp), BorderLayout.CENTER);
    }else{
     activeSettingPanel.add(comp, BorderLayout.CENTER);
    }
     activeSettingPanel.setBackground(UIManager.getColor("control"));
     // A broad pass first gives every JComponent in the dialog the control color. The finer pass
     // on the next line runs after it so that text field and combo box colors win.
     setRecursiveBackgroundColor(this);
     setRecursiveColor(activeSettingPanel.getComponents(),UIManager.getColor("control"));
     // Then moves each text field's caret to the end of its text, and scales every font to the
     // current UI size.
     setRecursiveText(activeSettingPanel);
     setRecursiveFontSize(activeSettingPanel.getComponents());
     activeSettingPanel.revalidate();
     activeSettingPanel.repaint();
 }
 /**
  * Recursion passes only through JComponents, so children of a plain AWT container are not
  * recolored by this pass.
  */
 private void setRecursiveBackgroundColor(Component comp) {
     if (comp instanceof JComponent) {
         comp.setBackground(UIManager.getColor("control"));
         Component[] components = ((JComponent) comp).getComponents();
         for (Component child:components) {
             setRecursiveBackgroundColor(child);
         }
     }        
 }
  /**
   * Depth-first, with children handled before their parent. updateComponentTreeUI runs on every
   * component at every level, so nested subtrees are refreshed more than once.
   */
  private void setRecursiveColor(Component compArray[],Color skinColor) {
      for (Component component : compArray) {
          if(component instanceof Container){
              setRecursiveColor(((Container)component).getComponents(),skinColor);
          }
          if (component instanceof JTextField) {
            JTextField textField = (JTextField) component;
            // Enabled, editable fields get the normal field background; disabled or read-only ones
            // get the inactive background.
            if (textField.isEnabled() && textField.isEditable()) {
                textField.setBackground(UIManager.getColor("TextField.background"));
            }
            else {
                textField.setBackground(UIManager.getColor("TextField.inactiveBackground"));
            }
        }
          if(component instanceof JComboBox)  
          ((JComboBox)component).setBackground(UIManager.getColor("ComboBox.background"));
          // Every other component, containers included, takes the skin color.
          if(!(component instanceof JTextField) && !(component instanceof JComboBox))
          component.setBackground(skinColor);
          SwingUtilities.updateComponentTreeUI(component);
      }        
  }
 // to position the cursor in textfield to the end
 private void setRecursiveText(Component component) {
  // Children of a JTextField are not visited; an empty field gets caret position 0.
  if (component instanceof JTextField) {
          JTextField jtextField = (JTextField)component;
          jtextField.setCaretPosition(jtextField.getText().length());
  }else if (component instanceof Container) {
          Component[] components = ((Container)component).getComponents();
          for (Component comp : components) {
              setRecursiveText(comp);
          }
  }
}  
 private void setRecursiveFontSize(Component compArray[]) {
        for (Component component : compArray) {
            if(component instanceof Container){
                setRecursiveFontSize(((Container)component).getComponents());
            }
            // Keeps each component's family and style and changes only the size, so a bold label
            // stays bold at the new size.
            Font defaultFont = component.getFont();
            Font font = defaultFont.deriveFont((float)UIStyleManager.getFontSize());
            component.setFont(font); 
        
        
        }
    }    
 public JTree getTree() {
   return tree;
 }
 /**
    * @return OK button
    */
    public JButton getOKButton() {
      return  btnOK;
    }
 public JButton getApplyButton() {
   return btnApply;
 }
 
 public JButton getCancelButton() {
   return btnCancel;
 }
 /**
  * A null description returns the page unwrapped and uncached. Otherwise a cached wrapper is
  * returned whatever text is passed.
  */
 public JPanel getSettingPanelWithDescr(JPanel settingPanel, String descr) {
   if(null == descr) {
     return settingPanel;
   }
   JPanel panelWithDescr = settingPnlMap.get(settingPanel);
   if(null != panelWithDescr) {
      return panelWithDescr;
   }
   panelWithDescr = new JPanel(new BorderLayout());
   // Cached before the wrapper is filled, so later calls for the same page return this same
   // object.
   settingPnlMap.put(settingPanel, panelWithDescr);
   descrPnl = new JPanel(new GridBagLayout());
      final JTextArea descrLbl = new JTextArea();
      descrLbl.setName("PreferenceSettings_SettingsDescr_LBL");
      descrLbl.setMinimumSize(new Dimension(100, 20));
   // Sets the text area to the panel's width minus 40 on each resize, e.g. a 500-pixel panel gives
   // a 460-pixel-wide area, so word wrap can follow the panel width.
   descrPnl.addComponentListener(new ComponentAdapter() {
       public void componentResized(ComponentEvent e) {
                 Dimension dim = e.getComponent().getSize();
                 descrLbl.setSize(dim.width-40,dim.height);
       }
   });
      descrLbl.setFont(UIManager.getFont("Label.font"));
      descrLbl.setEditable(false);
      // Read-only, transparent and unfocusable, so the text area shows wrapped text like a
      // multi-line label.
      descrLbl.setOpaque(false);
      descrLbl.setLineWrap(true);
      descrLbl.setWrapStyleWord(true);
      descrLbl.setFocusable(false);
      descrLbl.setText(descr);
     // Column 1, row 0, with zero weights and no fill, anchored west; the insets are 5 top, 25
     // left, 12 bottom and 15 right.
     descrPnl.add(descrLbl,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST
                                                   , GridBagConstraints.NONE
                                                   , new Insets(5, 25, 12, 15), 0, 0));
   panelWithDescr.add(descrPnl, BorderLayout.NORTH);
   panelWithDescr.add(settingPanel, BorderLayout.CENTER);
   return panelWithDescr;
   }
 /**
  * Maps a setting scope code to a title suffix, e.g. 2 gives " (" plus the client_setting text
  * plus ")". Codes 1, 2, 3 and 5 have suffixes; 4 and any other value give an empty string.
  */
 public final String getTitleDescription(int descriptionType) {
   switch (descriptionType) {
     case 1 :
       return " (" + res.getString("user_setting") + ')';
     case 2 :
       return " (" + res.getString("client_setting") + ')';
     case 3 :
       return " (" + res.getString("server_setting") + ')';
     case 5 :
       return " (" + res.getString("client_user_setting") + ')';
     default :
       return ("");
   }
 }
  /**
   * Removes every component listener from the most recently built description panel and from this
   * panel. descrPnl is static and assigned only in getSettingPanelWithDescr, so it is null until
   * that method has wrapped at least one panel; calling this earlier clears only this panel's listeners.
   * Listeners on description panels built before the last one are left in place.
   */
  public void cleanupWhileOSGIExit() 
  {
    ComponentListener[] listener = descrPnl != null ? descrPnl.getComponentListeners() : new ComponentListener[0];
   for(int i=0;i<listener.length;i++){
    descrPnl.removeComponentListener(listener[i]);
    listener[i] = null;
   }
   // Then the same is done for listeners registered on this panel itself.
   listener = getComponentListeners();
   for(int i=0;i<listener.length;i++){
    removeComponentListener(listener[i]);
    listener[i] = null;
   }
  }
   
 }
