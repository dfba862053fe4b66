package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
         * This class will display dialog for the find operation on a
         * JTable component.
         * This finds a particular search string in the Jtable cells
         */

public class TableFindDialog extends JDialog
{
  /**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

/**
   * Logger instance
   */
  private static final IviewLoggerProxy LOGGER =
    IviewLoggerProxy.getLogger(TableFindDialog.class, "IVIEW");
    
    private static ResourceBundle res =
			ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/table/Res");

  /** Preferred button width */
  private static final int  BUTTON_PREFERRED_WIDTH     = 100;

  /** preferred button height */
  private static final int  BUTTON_PREFERRED_HEIGHT    = 21;

  private CharInputTextField textField = new CharInputTextField(1, 255, "");
  private JButton findNextButton = new JButton();
  private JButton cancelButton = new JButton();
  private JCheckBox matchWholeCheckBox = new JCheckBox();
  private JCheckBox matchCaseCheckBox = new JCheckBox();
  private JCheckBox searchInWholeTableCheckBox = new JCheckBox();
  private int searchRow=0;
  private JRadioButton down = new JRadioButton();
  private JRadioButton up = new JRadioButton();
  private transient SearchCommand searchCommand = null;
  private Window parentWindow = null;
  /**
   * The table whose model gets the change listener and whose selection mode is switched while the
   * dialog is open; both constructors set it before initialization, which reads it.
   */
  private JTable table = null;
  /**
   * A row or column of -1 means no search position yet, so getCurrentPostion falls back to the
   * table's current selection; the model listener and dispose reset it to this value.
   */
  private transient SearchCellValue currentCellPos = new SearchCellValue(-1, -1);
  /**
   * Selection flags read when the dialog is shown, written back to the table on dispose, then
   * reset to false.
   */
  private boolean actualRowSelectionValue=false;
  private boolean actualCellSelectionValue=false;
  private Hashtable pageData = new Hashtable();
  private int pageSize = 400;
  private int[] exCol;
  /**
   * True only when the table is a PagedTable that allows whole-table search; it decides whether
   * the extra checkbox is added, the dialog height and the focus order.
   */
  private boolean isShowSearchTableCheckbox=false;
 
public void setExcludeColSearch(int col[])
{
	exCol=col;
}
int[] getExcludeColSearch()
{
	return exCol;
}
 
  /**
   * Constructor for the TableFindDialog class.
   *
   * @param parentWindow the frame which owns this dialog
   * @param tableComp current JTable component for which find dialog appears
   */
  public TableFindDialog(Frame parentWindow, String title, boolean isModal, JTable tableComp)
  {
    // Unlike the Dialog-owner constructor, this one passes the modal flag to the superclass and
    // names the dialog.
    super(parentWindow,title,isModal);
    if(null==title)
    {
      setTitle(res.getString("Table_FindDialog_Title"));
    }
    table = tableComp;
    initFindWindow(parentWindow);
    this.setName("Table_FindDailog");    
  }

  /**
   * Constructor for the TableFindDialog class.
   *
   * @param parentWindow the window which owns this dialog.
   * @param tableComp current JTable component for which find dialog appears.
   * @param title title for the dialog.
   * @param isModal weather modal or not.
   */
  public TableFindDialog(Dialog parentWindow, JTable tableComp,String title, boolean isModal)
  {
    // The isModal argument is not passed on here, so the superclass default applies.
    super(parentWindow, title);

    //If title is NULL
    if(null==title)
    {
      setTitle(res.getString("Table_FindDialog_Title"));
    }
    table =  tableComp;
    initFindWindow(parentWindow);
  }

  /**
   * Stores the parent window, decides whether the search-entire-table
   * checkbox is shown and initializes the dialog.
   *
   * @param parentWindowArg window of the current Jtable.
   */
  private void initFindWindow(Window parentWindowArg)
  {
    parentWindow = parentWindowArg;
    // Must run before initialize(), because jbInit reads isShowSearchTableCheckbox when adding
    // components.
    if(table instanceof com.beldatra.iview.templates.pagedtable.PagedTable)
    {
    	isShowSearchTableCheckbox=((com.beldatra.iview.templates.pagedtable.PagedTable)table).isSearchInWholeTable();
    }			
    initialize();
  }

  /**
   * Method for intializing all the components of
   * the TableFindDialog.
   */
  private void initialize()
  {
    // Any failure during setup is wrapped and logged instead of thrown, so the constructor still
    // returns a dialog that may be partly built.
    try
    {
      try
      {
        // Components must exist before listeners are attached; initActionListener creates
        // searchCommand, which the document and model listeners check for null.
        jbInit();
        initTextFieldListener();
        initActionListener();
        addTableChangeListener();
        pack();
      }
      catch(Exception e)
      {
        throw new ImapClientException(e);
      }
    }
    catch(ImapClientException e)
    {
      LOGGER.error("init TableFindDialog failed!", e);
    }
  }

  /**
   * Method for adding listeners for text Field.
   */
  private void initTextFieldListener()
  {
      textField.getDocument().addDocumentListener(new TextFieldDocumentListener());
  }

  /**
   * Method will render the component.
   *
   * @throws com.beldatra.iview.framework.exception.ImapClientException the ClientException
   */
  private void jbInit() throws com.beldatra.iview.framework.exception.ImapClientException
  {
    try
    {
      JLabel textFieldLabel = new JLabel();

      //Creating Find What Label
      textFieldLabel.setText(res.getString("Table_FindDialog_findWhat_label"));
      // Null layout: every component is placed by these absolute bounds, so moving one means
      // adjusting its neighbours by hand.
      textFieldLabel.setBounds(new Rectangle(10, 10, 75, 27));
      textFieldLabel.setDisplayedMnemonic('t');
      textFieldLabel.setLabelFor(textField);

      //Creating TextField
      textField.setAlignmentX((float) 0.0);
      textField.setMinimumSize(new Dimension(4,21));
      textField.setPreferredSize(new Dimension(158,21));
      textField.setText("");
      textField.setBounds(new Rectangle(91, 13, 263, 21));
      textField.setName("Table_FindDialog_textField");
      

      //Creating Match Whole Word Checkbox
      matchWholeCheckBox.setText(res.getString("Table_FindDialog_matchWholeCheckBox"));
      matchWholeCheckBox.setBounds(new Rectangle(10, 79, 175, 25));
      matchWholeCheckBox.setMnemonic('o');

      matchWholeCheckBox.setName("Table_FindDialog_matchWholeCheckBox");

      String text = res.getString("Table_FindDialog_matchCaseCheckBox");

      //Creating Match case checkbox
      matchCaseCheckBox.setText(text);
      matchCaseCheckBox.setBounds(new Rectangle(10, 50, 145, 24));
      matchCaseCheckBox.setDisplayedMnemonicIndex(6);
      matchCaseCheckBox.setName("Table_FindDialog_matchCaseCheckBox");
      matchCaseCheckBox.setMnemonic('c');
//Matching with Search Whole Table Check Box
      searchInWholeTableCheckBox.setText(res.getString("Table_FindDialog_entireTable"));
      searchInWholeTableCheckBox.setBounds(new Rectangle(10, 110, 145, 24));
      searchInWholeTableCheckBox.setName("Table_FindDialog_entireTable");
      searchInWholeTableCheckBox.setMnemonic('e');
      // This listener casts the table to PagedTable; the checkbox is only added to the dialog when
      // the table is one.
      searchInWholeTableCheckBox.addItemListener(new EntireTableListener());

      //Creating Up radio button
      up.setText(res.getString("Table_FindDialog_backward"));
      up.setBounds(new Rectangle(17, 25, 75, 26));
      up.setName("FindDialog_upRadioButton");
      up.setMnemonic('u');

      //Creating Down radio button
      down.setText(res.getString("Table_FindDialog_down"));
      down.setBounds(new Rectangle(90, 25, 75, 26));
      down.setName("FindDialog_downRadioButton");
      down.setMnemonic('w');
      down.setSelected(true);

      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(up);
      buttonGroup.add(down);

      JPanel directionpanel = new JPanel();
      directionpanel.setLayout(null);
      directionpanel.setBounds(new Rectangle(185, 38, 170, 65));
      directionpanel.add(up, null);
      directionpanel.add(down, null);
      TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(), res.getString("Table_FindDialog_direction"));
      directionpanel.setBorder(border);

      //Creating Find Next button
      findNextButton.setMaximumSize(new Dimension(100, 21));
      findNextButton.setMinimumSize(new Dimension(100, 21));
      findNextButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
      findNextButton.setActionCommand("findNext");
      findNextButton.setMargin(new Insets(2, 1, 2, 1));
      findNextButton.setText(res.getString("Table_Find_Dlg_FindNext_Btn"));
      findNextButton.setBounds(new Rectangle(373, 13, 100, 21));
      // Disabled while the field is empty; stateChanged enables it once text is present.
      findNextButton.setEnabled(false);
      findNextButton.setMnemonic('n');
      findNextButton.setName("Table_FindDialog_findNextButton");

      //Craeting Cancel Button
      cancelButton.setBounds(new Rectangle(373, 46, 100, 21));
      cancelButton.setMaximumSize(new Dimension(100, 21));
      cancelButton.setMinimumSize(new Dimension(100,21));
      cancelButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
      cancelButton.setText(res.getString("Table_FindDialog_Cancel"));
      cancelButton.setName("Table_FindDialog_cancelButton");

      // Custom order so keyboard traversal matches the visual layout and skips hidden or disabled
      // controls.
      setFocusTraversalPolicy(new FindDialogFocusTraversalPolicy());
      //Adding Components On Dialog
      getContentPane().setLayout(null);
      getContentPane().add(textField, null);
      getContentPane().add(findNextButton, null);
      getContentPane().add(matchCaseCheckBox, null);
      getContentPane().add(textFieldLabel, null);
      getContentPane().add(matchWholeCheckBox, null);
      if(isShowSearchTableCheckbox)
      getContentPane().add(searchInWholeTableCheckBox,null);
      //add cancel button on the dialog
      getContentPane().add(cancelButton,null);
      getContentPane().add(directionpanel, null);

      // Base height 150; setVisible raises it to 180 when the whole-table checkbox is shown.
      setSize(new Dimension(490, 150));
      setResizable(false);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      //
      // Setting the default button and other button properties for this dialog
      //
      ScreenToolKit.setDefaultButtons(findNextButton, cancelButton);
      ScreenToolKit.setPreferredSizeofButtons( new JButton[] { findNextButton,cancelButton}, BUTTON_PREFERRED_HEIGHT);
      ScreenToolKit.centerLocateToScreen(this);

    }
    catch(Exception exception)
    {
      throw new ImapClientException(exception);
    }
  }

  /**
   * Method is for adding Action listeners on the find dialog.
   */
  private void initActionListener()
  {
    ActionListener findActionListener = null;

    searchCommand =  new SearchCommand(table, this);
    findActionListener = new FindNextActionListener(searchCommand);
    findNextButton.addActionListener(findActionListener);
    cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          dispose();
        }
      });
  }

  /**
   * Method for setting visibility of the Dailog.
   *
   * @param isShowDialog weather to show dailog or not.
   */
  public void setVisible(boolean isShowDialog)
  {
    // Only on the hidden-to-shown transition, so repeated show calls do not overwrite the saved
    // selection flags with values this dialog already changed.
    if(!isVisible() && isShowDialog)
    {
    	if(isShowSearchTableCheckbox)
    	setSize(new Dimension(490, 180));
    	else
    		setSize(new Dimension(490, 150));
    		
      //Setting focus on text box and selecting its content.
      textField.requestFocus();
      textField.selectAll();

      // Remember the table's selection mode so it can be restored on dispose
      actualRowSelectionValue = table.getRowSelectionAllowed();
      actualCellSelectionValue= table.getCellSelectionEnabled();      

      LOGGER.trace("The rowSelection before showing the dialog:"+actualRowSelectionValue+"and cell selection is:"+actualCellSelectionValue );
      // Cell selection is forced so a found cell can be highlighted on its own rather than as a
      // whole row.
      table.setRowSelectionAllowed(false);
      table.setCellSelectionEnabled(true);
      
      LOGGER.trace("The rowSelection after showing the dialog:"+table.getRowSelectionAllowed()+"and cell selection is:"+table.getCellSelectionEnabled() );
    }
      super.setVisible(isShowDialog);
    }

    /**
     * Method for gettting parent window.
     *
     * @return window parent window
     */
    Window getParentWindow()
    {
      return parentWindow;
    }

  /**
   * Method is used for perform state changes to the Find Next Button state.
   */
  private void stateChanged()
  {
    String inputTxt=textField.getText();
    if(null==inputTxt || inputTxt.length()==0)
    {
      findNextButton.setEnabled(false);
    }
    else
    {
      findNextButton.setEnabled(true);
    }
  }

  /**
   * Method will get textfield component of find diaog.
   *
   * @return findTextField the textfield present in dialog
   */
  JTextField getFindTextField()
  {
    return textField;
  }
  
  void setTextField(String searchText)
  {
    textField.setText(searchText);
  }
  

  /**
   * Method will return state of the matchwhole checkbox.
   *
   * @return boolean weather the checkbox selected or not.
   */
  boolean isMatchWholeSelected()
  {
    return matchWholeCheckBox.isSelected();
  }

  /**
   * Method will return weather the matchcase
   * check box state is selected or not.
   *
   * @return boolean status of checkbox
   */
  boolean isMatchCaseSelected()
  {
    return matchCaseCheckBox.isSelected();
  }
  /**
   *  Returns boolean value of SearchEntireTable checkbox
   */
  boolean isSearchEntireTable(){
    
    return searchInWholeTableCheckBox.isSelected();
  }

  /**
   * Method will return the search command used by
   * the Dialog.
   *
   * @return SearchCommand the search command
   */
  SearchCommand getSearchCommand()
  {
    return searchCommand;
  }

  /**
     * getCurrentPostion returns a cellPosition object having current cell position row and col number.
     *
     * @return SearchCellValue the current cell position
     */
    SearchCellValue getCurrentPostion()
    {
      int row = -1;
      int column  = -1;
      row = currentCellPos.getRow();
      column = currentCellPos.getCol();
      // No stored position: start from the selected row, which is -1 when nothing is selected.
      if ( row == -1)
      {
         row = table.getSelectedRow();
      }

      // 2 means forward search
      if (getDirection() == 2)
      {
        if ( column == -1)
          column = table.getSelectedColumn();
        // Forward search begins one cell after the current one. The column may equal
        // getColumnCount() after this increment, since only a strictly greater value wraps; with 5
        // columns, column 4 becomes 5 and no wrap occurs.
        ++column;
        if(column > table.getColumnCount())
        {
          column     = 0;
          ++row;
        }
      }
      else
      {
        if(column == -1)
          column = table.getSelectedColumn();

           // Backward search steps one column left; past column 0 it moves to the last column of
           // the previous row, wrapping from row 0 to the model's last row.
           if( --column < 0)
          {
            if( --row < 0)
            {
              // Uses the model row count, not the view's, so with sorting or filtering this row
              // index may not match a view row.
              row = table.getModel().getRowCount() - 1;
            }
            column = (table.getColumnCount()-1);
          }
      }

      return new SearchCellValue(row,column);
    }

    /**
     * Method will set the current cell position
     *
     * @param cell postion of the present cell
     */
    void setCurrenCellPostion(SearchCellValue cell)
    {
      currentCellPos = cell;
    }

    /**
     * Method is used for getting the direction of
     * search.
     * <br>
     * Forward/Backward <br> <br>
     *
     * @return int 1 for backward, 2 for forward
     */
    int getDirection()
    {
      if (up.isSelected())
      {
        return 1;
      }
      else
      {
        return 2;
      }
    }
   /**
        Check if checkbox is selected or not
        */
      private final class EntireTableListener implements ItemListener
      {
        public void itemStateChanged(ItemEvent e)
        {
         	// Checked: start from the row the paged table reports. Unchecked: -1, the same value
         	// dispose sets.
         	if(searchInWholeTableCheckBox.isSelected())
          {
            searchRow = ((com.beldatra.iview.templates.pagedtable.PagedTable)table).getStartSearchRow();
           
          }
          else
          {
           searchRow = -1;       
           }
        }
      }

  /**
   * Inner class is for triggering the search when Find Next is clicked.
   */
  private static final class FindNextActionListener implements ActionListener
  {
    private SearchCommand findCommand = null;

    /**
     * Constructor for the FindNextActionListener Class.
     *
     * @param findCommand the searchcommand currently selected.
     */
    FindNextActionListener(SearchCommand findCommand)
    {
      this.findCommand = findCommand;
    }

    /**
     * actionPerformed method will be called when user clicks Find button
     *
     * @param ae the ActionEvent
     */
    public void actionPerformed(ActionEvent ae)
    {
      findCommand.findNextActionPerformed();
    }
  }

  /**
   * Inner Class is Used for portion any document change on find dialog.
   */
  private final class TextFieldDocumentListener implements DocumentListener
  {

    /**
     * Method will be called when document is inserted for the find diaog.
     *
     * @param de the Document Event.
     */
    public void insertUpdate(final DocumentEvent de)
    {
      // Any edit to the search text discards earlier search results so the next Find Next starts
      // over.
      if( searchCommand != null)
      {
        searchCommand.clearData();
      }
      stateChanged();
    }

    /**
     * Method will be called when document is deleted for the find dialog.
     *
     * @param de the DocumentEvent.
     */
    public void removeUpdate(final DocumentEvent de)
    {
      if( searchCommand != null)
      {
        searchCommand.clearData();
      }
      stateChanged();
    }

    /**
     * Method will be called when document is changed for the dialog.
     *
     * @param de the DocumentEvent.
     */
    public void changedUpdate(final DocumentEvent de)
    {
      if( searchCommand != null)
      {
        searchCommand.clearData();
      }
      stateChanged();
    }
  }

  private class FindDialogFocusTraversalPolicy extends FocusTraversalPolicy
  {
    FindDialogFocusTraversalPolicy()
    {
    }

    /* (non-Javadoc)
     * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container, java.awt.Component)
     */
    public Component getComponentAfter(Container aContainer, Component aComponent)
    {
      if (aComponent.equals(textField))
      {
        return matchCaseCheckBox;
      }
      else if (aComponent.equals(matchCaseCheckBox))
      {
        return matchWholeCheckBox;
      }
      else if (aComponent.equals(matchWholeCheckBox))
      {
      	// The whole-table checkbox is in the cycle only when it was added to the dialog.
      	if(isShowSearchTableCheckbox)
        return searchInWholeTableCheckBox;
 	      else
 	      	return up;	
      }
      //Added The focus traversal code for serach entire table check box
      //Add Search in whole table checkbox after matchwholecheckbox
       else if(aComponent.equals(searchInWholeTableCheckBox))
      {
      return up;
      }
      else if (aComponent.equals(up))
      {
        return down;
      }
      else if (aComponent.equals(down))
      {
       // A disabled Find Next button cannot take focus, so traversal goes straight to Cancel.
       if (findNextButton.isEnabled())
        {
          return findNextButton;
        }
	       else
	       {    
	          return cancelButton;
	       }       
      }
      else if (CommonUtil.isEquals(aComponent, findNextButton))
      {
        return cancelButton;
      }
      else
      {
        return textField;
      }
    }

    /* (non-Javadoc)
     * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container, java.awt.Component)
     */
    public Component getComponentBefore(Container aContainer, Component aComponent)
    {
      if (aComponent.equals(textField))
      {
        return  cancelButton;
      }
      else if (aComponent.equals(matchCaseCheckBox))
      {
        return textField;
      }
      else if (aComponent.equals(matchWholeCheckBox))
      {
        return matchCaseCheckBox;
      }
      else if(aComponent.equals(searchInWholeTableCheckBox))
      {
      return matchWholeCheckBox;
      }
      else if (aComponent.equals(up))
      {
      	if(isShowSearchTableCheckbox)
        return searchInWholeTableCheckBox;
 	      else	
      		return matchWholeCheckBox;
      }
      else if (aComponent.equals(down))
      {
        return up;
      }
      else if (CommonUtil.isEquals(aComponent, findNextButton))
      {
        return down;
      }
      else
      {
        // Reached for Cancel and any other component; steps back to Find Next when it is enabled,
        // otherwise to the down button.
        if (findNextButton.isEnabled())
        {
          return findNextButton;
        }
        else
        {
          return down;
        }
      }
    }

    /* (non-Javadoc)
     * @see java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
     */
    public Component getFirstComponent(Container aContainer)
    {
      return  textField;
    }

    /* (non-Javadoc)
     * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
     */
    public Component getLastComponent(Container aContainer)
    {
      return cancelButton;
    }

    /* (non-Javadoc)
     * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
     */
    public Component getDefaultComponent(Container aContainer)
    {
      return textField;
    }
  }

  /**
   * Disposes the dialog and restores the table's selection mode.
   */
  public void dispose()
  {
    // Restores the selection mode saved in setVisible and clears the search state so the next show
    // starts fresh; searchCommand must be non-null here, which fails if initialization broke
    // before it was created.
    super.dispose();
    searchCommand.clearData();
    table.setCellSelectionEnabled(actualCellSelectionValue);
    table.setRowSelectionAllowed(actualRowSelectionValue);
    currentCellPos = new SearchCellValue(-1,-1);
    actualRowSelectionValue =false;
    actualCellSelectionValue=false;
    searchRow = -1;
    LOGGER.trace("The rowSelection after disposing the dialog:"+table.getRowSelectionAllowed()+"and cell selection is:"+table.getCellSelectionEnabled() );
  }

  /**
   * Adds a listener that resets the search state when the table model changes,
   * unless an entire-table search is running with the dialog visible.
   */
  private void addTableChangeListener()
  {
    table.getModel().addTableModelListener(new TableModelListener(){
        public void tableChanged(TableModelEvent te)
        {
          // A model change normally invalidates the stored position and results, but not during a
          // visible whole-table search, which presumably changes pages in the model as it goes.
          if( searchCommand != null &&
              ! ( isSearchEntireTable() && isVisible()))
          {
            searchCommand.clearData();
            currentCellPos = new SearchCellValue(-1,-1);
          }
        }
      });
  }

/**
 * Replaces the page buffer and page size; the defaults are an empty table and 400.
 */
public void setBuffDataAndPageSize(Hashtable table,int pageSize)
{
  pageData = table;
  this.pageSize = pageSize;
}
int getPageSize()
{
	return pageSize;
}
Hashtable getPageData()
{
	return pageData;
}
//for seraching in all pages
int getStartSearchRow()
{
	return searchRow;
}
//for seraching in all pages
void setStartSearchRow(int sno)
{
LOGGER.debug("page starting row:"+sno);
searchRow= sno;
}

}
