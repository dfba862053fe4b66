/*
 * Draws the tree-column cell of a favourites tree table as a label with one icon, indented by the
 * look-and-feel tree indents. getTableCellRendererComponent stores the node's path, expansion,
 * leaf state, text and two x offsets in fields, then returns this same panel. Swing lays out and
 * paints that panel, and doLayout and paint read those fields, so they rely on a render call for
 * the same cell first. One panel is shared by every cell it renders. Top-level nodes and deeper
 * leaves get different icons and positions. Protected methods let subclasses edit the
 * property-name collections and the tooltip flag.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.filtertreetable.FilterTreeTable;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class FavTreecolRender extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the panel's only child; doLayout places it at indentX.
	 */
	protected JLabel contentLabel = new JLabel();

	/**
	 * The model supplies the text and the leaf state of each node.
	 */
	protected TreeTableModel tableModel = null;
	
	/**
	 * This table must be a TreeTableView, since expansion is read through a cast to it.
	 */
	private FilterTreeTable table  = null;

	private Object value = null;
	
	private Class renderClass = null;
	
	private TreePath path = null;
	
	/**
	 * Index of the model column whose value gives the label text.
	 */
	private final int TREE_COLUMN = 0;
	
	private boolean isExpend = false;
	
	private boolean isLeaf =  true;
	
	private Border noFocusBorder = new EmptyBorder(1,1,1,1);
	
	/**
	 * The label's left edge. Each render call sets it, and doLayout may reduce it.
	 */
	private int indentX = 0;
	
	/**
	 * The x position of the icon drawn for top-level nodes and non-leaves.
	 */
	private int iconIndetX = 0;
	
	private ImageIcon expandedIcon;

	private ImageIcon collapsedIcon;
	
	private boolean isShowToolTip = false;
	
	private Hashtable necessaryPropertyName = new Hashtable(10 );
	
	private Vector notEditableProperty = new Vector(10);
	
	public FavTreecolRender(FilterTreeTable table,TreeTableModel tableModel){
		super();
		// If a lookup yields null, paint and getContentIndentX skip that icon.
		expandedIcon = (ImageIcon)ResourceMng.getInstance().getIconDirect("portal/favourites.png");
		collapsedIcon = (ImageIcon)ResourceMng.getInstance().getIconDirect("portal/folderIcon.png");
		setLayout(new BorderLayout());
		this.table  = table;
		this.tableModel  = tableModel;
		add(contentLabel);
		contentLabel.setOpaque(true);

		// init must run after the table is assigned, because it reads the table's font.
		init();

	}

	
	private void init(){
		setBackground( Color.white);
		// The font is copied once here; a later change of the table's font does not reach the
		// label.
		contentLabel.setFont(this.table.getFont());
	}
	
	public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column){
		
		 // Only TreePath values update the state. Any other value returns the panel unchanged,
		 // still set up for the previous cell.
		 if(value instanceof TreePath){
			 
			 this.path = (TreePath)value;
			 this.value = value;
			 if(null != value){
				 renderClass = value.getClass();
			 }
			 // The text comes from the model's column-0 value for the last node of the path. It
			 // must not be null, since toString is called on it below.
			 Object content = tableModel.getValueAt(((TreePath)value).getLastPathComponent() , TREE_COLUMN);
			 
			 // Expansion is looked up by row in the stored table, not in the table argument.
			 isExpend = ((TreeTableView)this.table).isExpanded( row);
			 
			 isLeaf = tableModel.isLeaf(  ((TreePath)value).getLastPathComponent( ));
			 
			// Colors come from the table argument, so a selected row shows the table's selection
			// colors.
			if (isSelected) {
	            contentLabel.setBackground(table.getSelectionBackground());
	            contentLabel.setForeground(table.getSelectionForeground());
	        }
	        else {
	            contentLabel.setBackground( table.getBackground());
	            contentLabel.setForeground( table.getForeground());
	        }

			contentLabel.setText(content.toString());

			// The accessible name matches the visible text, so assistive tools announce the node
			// label.
			getAccessibleContext().setAccessibleName(content.toString());
			
			// Example: if leftChildIndent is 7, rightChildIndent is 13 and the icon is 16 pixels
			// wide, the content indent is 20 + 16 = 36, and subtracting 5 gives 31.
			indentX = getContentIndentX((TreePath)value)  ;
			indentX -=5; 
			iconIndetX = getIconIndentX((TreePath)value)  ;
	 
		 }
		 
		return this;
		
	}
	
	 public void doLayout( ) 
	    {
		 // Guards layout before the label has been added.
		 if(getComponentCount()==0){
			 return;
		 }
		 
		 // top-level leaves sit further left
		 if(this.path.getPathCount() == 2 && isLeaf){
			 
			 // This subtracts from the value the last render call set, so the label moves 22
			 // pixels left; in the earlier example 31 becomes 9.
			 indentX-=22;
			 
		 }
		 
		Component c = getComponent(0);

		Dimension d = getSize();

		// The label spans from indentX to the right edge and takes the full height.
		c.setBounds(
		   indentX
			,
			0
			,
			 d.width-indentX
			,
			d.height
		);
	    
	    }
	
	public void paint(Graphics g ){
		// The label is painted first, so the icon drawn next lies on top of it.
		super.paint(g);
		
		// Leaves below the top level get collapsedIcon at the fixed x of 10. Top-level nodes and
		// non-leaves get expandedIcon at iconIndetX.
		if(isLeaf && path.getPathCount() != 2){
			
			if(null != collapsedIcon){
				// Centers the icon vertically: a 20-pixel row with a 16-pixel icon gives y = 2.
				collapsedIcon.paintIcon(this, g, 10, (getHeight() - collapsedIcon.getIconHeight()) / 2); 
			}
		}else{
			
			if(null != expandedIcon){
				expandedIcon.paintIcon(this, g, iconIndetX, (getHeight() - expandedIcon.getIconHeight()) / 2); 
			}
		}
		
		if( table instanceof TreeTableView && null == ((TreeTableView)table).getTreeIconRender()){
			return;
		 }
	}
	
	private int getContentIndentX(TreePath tp){

		int indent = getNodeIndent(tp);;
		// An expanded node adds the width of expandedIcon. Otherwise, or if that icon is null, the
		// width of collapsedIcon is added when present.
		if(isExpend && null != expandedIcon){
			indent+=expandedIcon.getIconWidth();  
		}else{
			if(null != collapsedIcon){
				indent+=collapsedIcon.getIconWidth();   
			}
		}
		return indent;
	}

	private int getNodeIndent(TreePath treepath)
	{
		// Returns one level indent for any path, so every node starts from the same indent.
		return getLevelIndent();
	}

	  private int getLevelIndent() 
	    {
		  
	        // Both UIManager entries are cast to Integer, so the look and feel must define these
	        // keys as Integer values.
	        int leftleveSpacing = ((Integer)UIManager.get("Tree.leftChildIndent")).intValue();  
	        int rightleveSpacing = ((Integer)UIManager.get("Tree.rightChildIndent")).intValue();
	        return leftleveSpacing+rightleveSpacing;  
	    }
	  
	  private int getIconIndentX(TreePath tp){
		  
		  int levelIndet = getLevelIndent();
		  
		  // getNodeIndent returns the level indent, so level is 1 and the result is half the level
		  // indent; an indent of 20 gives 10.
		  int level = getNodeIndent(tp) / levelIndet;
		  
		  int expandIconHalWit = levelIndet/2;
		  
		  return expandIconHalWit + (level-1) * levelIndet ;
		  
	  }
	  
	  /**
	   * 
	   * @param hNecessaryPropertyName Name of the property which  has to be  specified
	   * @param vNotEditableProperty Name which are not editable
	   */
	  protected void setNecessaryAndNotEditableProperty(Hashtable hNecessaryPropertyName, Vector vNotEditableProperty){
		  
		  // The caller's collections are kept, not copied, so changes the caller makes later show
		  // up here.
		  necessaryPropertyName = hNecessaryPropertyName;
		  notEditableProperty = vNotEditableProperty;
	  }
	  
	  protected void addNecessaryPropertyName(String sName  , Color color){
		  // Hashtable rejects null names and null colors with a NullPointerException.
		  necessaryPropertyName.put(sName , color);
	  }

	  protected void removeNecessaryPropertyName(String sName ){
		  if(necessaryPropertyName.containsKey(sName)){
			  necessaryPropertyName.remove(sName);
		  }
	  }
	  
	  /**
	   * The overload without arguments removes every name.
	   */
	  protected void removeNecessaryPropertyName(  ){
		  necessaryPropertyName.  clear();
	  }
	  
	  
	  protected void addNotEditablePropertyName(String sName   ){
		  // Vector accepts duplicates, and removal removes only the first match.
		  notEditableProperty.addElement(sName  );
	  }
	  
	  
	  protected void removeNotEditablePropertyName(String sName){
		  if(notEditableProperty.contains(sName)){
			  notEditableProperty.remove(sName);
		  }
	  }
	  
	  protected void setShowToolTip(boolean bIsShowToolTip ){
		  isShowToolTip = bIsShowToolTip;
	  }
}
