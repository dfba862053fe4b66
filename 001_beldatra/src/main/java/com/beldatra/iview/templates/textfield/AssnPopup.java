package com.beldatra.iview.templates.textfield;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

/**
 * Suggestion popup shown below an associating text field.
 */
public class AssnPopup extends JPopupMenu {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The popup is sized for at most this many rows; more rows scroll.
     */
    private static final int DEFAULT_SHOW_ROW_COUNT=6;
    /**
     * Height used when the list has no rows, or its rows report zero height.
     */
    private static final int DEFAULT_HEIGHT=100;
    /**
     * Extra height added when a horizontal scroll bar will show.
     */
    private static final int INCREASE_HEIGHT=17;
    
    
    private BasicAssnTextField textField;
    private JList list;
    private JScrollPane scroller;

    /**
     * Creates the popup for the given text field.
     * @param textField
     */
    public AssnPopup(BasicAssnTextField textField) {
	this.textField = textField;
	// This renames the field that is passed in, not a part of the popup.
	this.textField.setName("AssnPopup_textField");//$NON-NLS-1$
	list = new JList();
	list.setName("AssnPopup_list");//$NON-NLS-1$
	configureList();
	scroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	scroller.setName("AssnPopup_scroller");//$NON-NLS-1$
	configureScroller();
	configurePopup();
    }//end

    /**
     * Configures the list to match the text field.
     */
    protected void configureList() {
	list.setFont(textField.getFont());
	list.setForeground(textField.getForeground());
	list.setBackground(textField.getBackground());
	list.setSelectionForeground(UIManager.getColor("TextField.selectionForeground"));//$NON-NLS-1$
	list.setSelectionBackground(UIManager.getColor("TextField.selectionBackground"));//$NON-NLS-1$
	list.setBorder(null);
	// The list and scroller never take focus, so typing stays in the text field.
	list.setFocusable(false);
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	installListListeners();
    }//end method
    /**
     * Empty model used when there is nothing to suggest.
     */
    
    static final ListModel EmptyListModel = new ListModel(){
            public int getSize () { 
        	return 0; 
            }
            public Object getElementAt (int idx) { return null; }
            public void addListDataListener (ListDataListener listDataListener) { }
            public void removeListDataListener (ListDataListener listener) { }
    };

    /**
     * Configures the scroller.
     */
    private void configureScroller() {
	scroller.setFocusable(false);
	scroller.getVerticalScrollBar().setFocusable(false);
	scroller.getHorizontalScrollBar().setFocusable(false);
	scroller.setBorder(null);
    }//end method
    /**
     * Configures the popup itself.
     */
    
    private void configurePopup() {
	setLayout(new BoxLayout (this, BoxLayout.Y_AXIS));
	setBorderPainted (true);
	setBorder (BorderFactory.createLineBorder (Color.black));
	setOpaque (false);
	add(scroller);
	
	setDoubleBuffered(true);
	setFocusable(false);
    }//end method

    /**
     * Shows the popup below the text field.
     */
    
    public void show() {
	// Hiding first makes the popup reappear at the new size and position.
	if (isVisible()) {
		setVisible(false);
 	}
	calculateSize();
        // Places the popup just below the field, aligned with its left edge.
        show(textField, 0, textField.getSize().height);
        list.ensureIndexIsVisible(0);
    }//end method

    /**
     * Sizes the scroller to the text field width and the rows shown.
     */
    
    private void calculateSize() {
	Dimension popupSize = textField.getSize();
	// Width follows the field. Height is the sum of up to six rows. For example, four rows 16
	// pixels high give 64, or 81 if a row is wider than the field.
	popupSize.setSize(popupSize.width,getPopupHeightForRowCount(DEFAULT_SHOW_ROW_COUNT));
        scroller.setPreferredSize (popupSize);
        scroller.setMaximumSize (popupSize);
        scroller.setMinimumSize (popupSize);
        list.revalidate();
    }//end method

    /**
     * @param maxRowCount
     * @return height needed for up to maxRowCount rows, with room for a
     *         horizontal scroll bar when the rows are wider than the field
     */
    
    private int getPopupHeightForRowCount(int maxRowCount) {
        // Only the first maxRowCount rows are measured, even if longer rows come later.
        int minRowCount = Math.min(maxRowCount, list.getModel().getSize());
        int height = 0;
        ListCellRenderer cellRenderer = list.getCellRenderer();
        Object value = null;
        Component component = null;
        int maxWidth = 0;
        for(int i = 0; i< minRowCount; ++i) {
            value = list.getModel().getElementAt(i);
            // The cell renderer gives each row's real size, including its font and text.
            component = cellRenderer.getListCellRendererComponent(list, value, i, false, false);
            Dimension prefSize = component.getPreferredSize();
            height += prefSize.height;
            if(maxWidth < prefSize.width) {
        	maxWidth = prefSize.width;
            }//end if
        }//end for
        if(maxWidth > textField.getSize().width) {
        	return height == 0 ? DEFAULT_HEIGHT : height + INCREASE_HEIGHT;
        }//end if
        return height == 0 ? DEFAULT_HEIGHT : height;
    }//end method

    /**
     * Sets the suggestions; hides the popup when there is nothing to offer.
     * @param datas
     */
    
    public void setListData(Vector datas) {
	// Hides the popup when there is nothing new to offer, including when the only match is the
	// text already typed.
	if(datas == null || datas.size() == 0 || (datas.size() == 1 && datas.contains(textField.getText()))){
	    list.setModel(EmptyListModel);
	    list.revalidate();
	    setVisible(false);
	}//end if
	else{
	    list.setListData(datas);
	    list.revalidate();
	    show();
	}//end else
    }//end method

    /**
     * Installs the mouse listeners of the list.
     */
    private void installListListeners() {
	list.addMouseListener(new MouseAdapter(){
	    public void mouseReleased(MouseEvent event){
		// If nothing is selected, getSelectedValue returns null and this call throws.
		textField.setText(list.getSelectedValue().toString());
		setVisible(false);
	    }
	});
	list.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseMoved(MouseEvent evt) {
		    final Point locPoint = evt.getPoint();
		    Rectangle rect = new Rectangle();
		    list.computeVisibleRect(rect);
		    // The selection follows the mouse only inside the visible part of the list.
		    if (rect.contains(locPoint)) {
			    updateListBoxSelectionForEvent(evt);
		    }//end if
		}//end method
	});
    }//end method
    /**
     * @param keyCode
     */
    
    public void processNavigationKey(int keyCode) {
	// Arrow keys do nothing while the popup is hidden.
	if (!isVisible()) {
	    return;
	}
	
	if (keyCode == KeyEvent.VK_UP) {
	    scrollUp();
	}//end if
	else {
	    // Any key other than up moves the selection down.
	    scrollDown();
	} //end else

	// The cast assumes the list holds String entries.
	String selectValue = (String)list.getSelectedValue();
	if(selectValue != null) {
	    textField.setText(selectValue);
	}//end if
    }//end method
    

    private void scrollDown() {
	int idx = list.getSelectedIndex();
	// If nothing is selected, the index is -1, so down selects row 0.
	int lastItem = list.getModel().getSize() -1;
	if(idx < lastItem){
	    list.setSelectedIndex(idx+1);
	    list.ensureIndexIsVisible(idx+1);
	}//end if
    }//end method

    private void scrollUp() {
	int index = list.getSelectedIndex();
	// If nothing is selected, the index is -1, so up does nothing.
	if(index > 0){
	    list.setSelectedIndex(index-1);
	    list.ensureIndexIsVisible(index-1);		   
	}//end if	
    }//end method

    /**
     * @param anEvent
     */
    private void updateListBoxSelectionForEvent(MouseEvent anEvent) {
	int index = 0;
	Point location = anEvent.getPoint();
	if (list == null) {			
		return;
	}//end if
	index = list.locationToIndex(location);
	if (index != -1) {
		if (list.getSelectedIndex() != index) {
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}//end if
	}//end if
    }//end method

}
