/*
 * An editable combo box that completes typed text from its model's items. Each insertion goes
 * through AlphaDocument, which upper-cases the text unless case sensitivity is on, and its
 * listener then starts a new Associate search after stopping the previous one. The search finds
 * the first item starting with the typed text and, on the event thread, fills the field with that
 * item and selects the added tail. The field count tracks unfinished searches, and btn stays
 * disabled until it returns to zero. Clicking the arrow button runs the same matching at once,
 * without a thread.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

	
public class AssociateCombox extends JComboBox {
	
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	/**
	 * Static, so it is shared by every instance. It is set true before programmatic text changes
	 * so that the next insertUpdate skips one search and clears it.
	 */
	static boolean isNotAssociate = false;
	private static final long serialVersionUID = 1L;
	public boolean isAssociateEnabled = true;
	
	/**
	 * isCopy - boolean
	 */
	transient boolean isCopy = false;
	/**
	 * isPaste - boolean
	 */
	transient boolean isPaste = false;
	/**
	 * comboField - JTextField
	 */
	private JTextField comboField  = (JTextField)getEditor().getEditorComponent();
	/**
	 * Kept identical to the JComboBox model by reinitializeModel, so that sorting and case
	 * settings reach the list actually shown.
	 */
	private AssociateComboxModel model = null;
	
	/**
	 * Latest search thread; a newer insertion stops it with setStop.
	 */
	private transient Associate  associate = null;
	private String selItem = "";
	private int startPos = 0;
	private int caretPos = 0;
	private String tempStr = "";
	/**
	 * Serializes typed insertions against the completion write on the event thread, so a
	 * completion cannot land between a keystroke and its stop signal.
	 */
	private final Object lock = new Object();
	/**
	 * Searches started but not finished: incremented in insertUpdate and decremented by
	 * updateCount, both on the event thread.
	 */
	private volatile int count =0;
	/**
	 * Disabled while count is above zero; setButton swaps in another button.
	 */
	private JButton btn = new JButton();
	/**
	 * -1 matches neither ASCENDING nor DESCENDING, so sortModel leaves the order unchanged.
	 */
	private int sortingOption = -1;
	private boolean isCaseSensitive = false;
	
	public AssociateCombox() {
		super();
		model = new AssociateComboxModel(); 
		setModel(model);
		initCombox();
	}
	
	public AssociateCombox(Vector data) {
		super();
		model = new AssociateComboxModel(data); 
		setModel(model);
		initCombox();
		
	}
	public AssociateCombox(Object[] data) {
		super();
		
		model = new AssociateComboxModel(data); 
		setModel(model);
		initCombox();
		
	}
	
	public void initCombox() {
		isNotAssociate = false;
		setSelectedItem("");
		setEditable(true);
		comboField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Key code 10 is Enter; consuming it keeps the key from reaching other listeners.
                if(e.getKeyCode() == 10) {
                    e.consume();
                }
            }
        });
		
		
        // The listener must be added after the document is replaced, or it would watch the
        // discarded default document.
        this.comboField.setDocument(new AlphaDocument());
        this.comboField.getDocument().addDocumentListener(documentListener);
        
        ((JButton)getComponent(0)).addMouseListener(new AssociateComboBoxMouseListener());
      
        comboField.addFocusListener(new FocusAdapter()  {
        
		    public void focusGained(FocusEvent e)  {
				// The copy and paste flags are one-shot: they keep the current selection for a
				// single focus gain. Otherwise the whole text is selected for overtyping.
				if(comboField.getSelectedText() != null && isCopy) {
					isCopy=false;
				}else if(isPaste) {
					isPaste = false;
				}else {
					comboField.selectAll(); 
				}
		    }
		    
		    public void focusLost(FocusEvent e)  {
			    // Temporary losses, such as a popup or window switch, keep the selection; a
			    // permanent loss moves the selection start to the end of the text.
			    if(!e.isTemporary()) {
				    if(null!= comboField.getText()) {
				    	comboField.setSelectionStart(comboField.getText().length());
				    }else {
				    	comboField.setSelectionStart(0);
				    }
			    }
		       
		       
		    }
		});
		
        setName("AssociateCombox");
	}
	
	public void setName(String name) {
    	super.setName(name);
    	// For example, "AssociateCombox" gives "AssociateCombox_comboField" and
    	// "AssociateComboxbtn".
    	comboField.setName(name+"_comboField");
    	btn.setName(name+"btn");
    }
	
	public void setButton(JButton btn) {
		this.btn = btn;
	}
	
	public void setIsCopy(boolean allowCopy) {
		this.isCopy = allowCopy;
	}
	
	public void setIsPaste(boolean allowPaste) {
		this.isPaste = allowPaste;
	}
	
    private  transient DocumentListener documentListener = 
	new  DocumentListener() {
	 
	    public void changedUpdate(DocumentEvent evt) {
	    }
	    
	    public void removeUpdate(DocumentEvent evt)  {
	    }
	    
	    // Only insertions start a search; deleting text never triggers completion. startPos is the
	    // typed length, where the completed tail begins.
	    public void insertUpdate(DocumentEvent evt)  {
	    	selItem = comboField.getText();
			startPos = selItem.length();
			caretPos = comboField.getCaretPosition();
		   	if(isAssociateEnabled) {
				if(isNotAssociate) {
				  	isNotAssociate = false;
				}else {
					if(associate != null) {
						if(associate.isAlive()) {
							associate.setStop();
						}
					}
					// Incremented before the thread exists, so its own updateCount cannot bring
					// count to zero early.
					count++;
					btn.setEnabled(false);
					associate = new Associate(selItem,startPos,caretPos);
				}
			}
	    	
	    }
	};
	
	/* (non-Javadoc)
	 * @see javax.swing.JComboBox#getSelectedIndex()
	 */
	public int getSelectedIndex() {
		Object selectedItem = getModel().getSelectedItem();
		int comboBoxSize;
		// Null or empty selection returns -1 without scanning the items.
		if ((selectedItem != null) && (selectedItem.toString().length() != 0)) { 
		    comboBoxSize = getModel().getSize();
		} else {
		    return -1;
		}
		Object obj = null;
		boolean equals;
		for (int i = 0; i < comboBoxSize; i++) {
			obj = getModel().getElementAt(i);
			
			 equals = false;
			
		    if (obj != null) {
		        if(!isCaseSensitive) {
		        	// Upper-casing both sides makes item "abc" match selection "ABC".
		        	equals =ResourceUtil.areEquals(CommonUtil.convertStrToUpperCase(obj.toString()), CommonUtil.convertStrToUpperCase(selectedItem.toString()));
		        } else {
		        	equals = CommonUtil.isEquals(obj, selectedItem);	        	
		        }
		    }
		    if (equals) {
		        return i;
		    }
		}
		return -1;
	}

	public void setDatas(Object[] data) {
		// Null clears the current model in place; other data builds a fresh model.
		if(null ==data) {
			model.removeAllElements();
		
		}else {
			AssociateComboxModel newModel = new AssociateComboxModel(data); 
			reinitializeModel(newModel);		
		}
			
	}

	public void setDatas(Vector data) {
		if(null == data) {
			model.removeAllElements();
		}
		else {
			AssociateComboxModel newModel = new AssociateComboxModel(data);
			reinitializeModel(newModel);
		}
	}
	
	

	/**
	 * Reapplies the stored sort option and case flag, so these settings survive a data change.
	 * sortModel reorders the vector without firing a list event.
	 */
	private void reinitializeModel(AssociateComboxModel newModel) {
		setModel(newModel);
		model =newModel;
		model.sortModel(sortingOption);
		model.setModelCaseSensitive(isCaseSensitive);
	}

	public void sort(int sortingOption) {
		// Stored so that later setDatas calls sort again.
		this.sortingOption = sortingOption;
		model.sortModel(sortingOption);
	}

	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
		model.setModelCaseSensitive(isCaseSensitive);
		
	}

	public void setText(String defaultText) {
		String text = defaultText;
		
		// Matches the upper-casing AlphaDocument applies, so the shown text agrees with how items
		// are compared.
		if(null != text && !isCaseSensitive) {
			text = CommonUtil.convertStrToUpperCase(text);
		}
		comboField.setText(text);
	}

	public String getText() {
		return comboField.getText();
	}
	
	public void setAssociateEnabled(boolean flag) {
		isAssociateEnabled = flag;
	}
	
	private final class AlphaDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
        	synchronized(lock) {
        		if(null != associate ) {
        		    // Clearing isContinue under the lock makes a pending completion drop its
        		    // write, so typed text is not overwritten.
        		    associate.isContinue =false;
        		}
        		String  insertedStr = isCaseSensitive ? str: CommonUtil.convertStrToUpperCase(str);
                super.insertString(offs, insertedStr, attr);
        	}
        }
    }
	
	/**
	 * Background thread that completes the typed text with the first
	 * matching item of the model.
	 */
	private final class Associate extends Thread {
		
		private volatile boolean isContinue = true;
		private String selectedItem = "";
		private int startPosition = 0;
		private String temp = "";
		
		Associate(String selectedItem, int startPosition, int caretPosition){
			this.selectedItem = selectedItem;
			this.startPosition = startPosition;
			CommonUtil.startThread(this);
		}

		public void setStop() {
			this.isContinue = false;
		}
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			Object elementAt;
			boolean equals;
			int modelSize = model.getSize();
			Vector elements = model.getObejcts();
			// The loop ends early once a newer keystroke clears isContinue.
			for (int i = 0; isContinue && (i < modelSize); i++) {
				elementAt = elements.elementAt(i);
				if(null != elementAt) {
				    temp = elementAt.toString();
				    if (!isCaseSensitive) {
				    	temp = CommonUtil.convertStrToUpperCase(temp);
				    }
				} 
				 
			    temp =CommonUtil.getNormalizedString(temp);
			    
				// The first item with the typed prefix ends the search. An exact match is only
				// selected. A longer item replaces the text: typing "AB" against "ABCD" shows
				// "ABCD" with "CD" (positions 2 to 4) selected.
				if (CommonUtil.checkStartsWith(temp, selectedItem)) {
					equals = ResourceUtil.areEquals(temp, selectedItem);
				    if (equals) {
						SwingUtilities.invokeLater(new Runnable() {
    					    public void run() {
    					        setSelectedItem(temp);
    					        updateCount();
							}
						});
					}
				    else {
				    	// Set before setText so the insertion it causes does not start another
				    	// search.
				    	isNotAssociate = true;
				    	SwingUtilities.invokeLater(new Runnable() {
    					    public void run() {
    					    	synchronized(lock) {
    					    		// Checked again on the event thread under the lock. If the
    					    		// user typed in between, the completion is skipped, but count
    					    		// is still decremented.
    					    		if(isContinue) {
    					    			comboField.setText(temp);
    					    			comboField.setSelectionStart(startPosition);
    					    			comboField.setSelectionEnd(temp.length());
    								
    										setSelectedItem(temp);
    										updateCount();
    								
    					    		}else {
    					    			updateCount();		    			
    					    		}
    							
    					    	}
    					    
							}
						});
						
				    }
				   
				    // Returns without decrementing, because the posted runnable calls updateCount.
				    return;
			   }
		    }
			
			
			// Reached when nothing matched or the search was stopped.
			updateCount();
		}
		
		private void updateCount() {
			// Always performed on the event thread, where the count is also incremented.
			if(!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateCount();
					}
				});
				return;
			}
			count--;
		    if(count==0) {
		    	// Only the last outstanding search re-enables the button.
		    	btn.setEnabled(true);
		    }
		}
		
	}
	
	private class AssociateComboBoxMouseListener extends MouseAdapter {
		
		public void mouseClicked(MouseEvent mouseEvent) {
			
			final String selectedItem = comboField.getText();
			
			// Empty text clears the selection instead of matching every item.
			if(selectedItem.length()==0) {
				setSelectedIndex(-1);
				setSelectedItem("");
			}else {
			    String partEqualString ="";
			    int modelSize = model.getSize();
			    Vector elements = model.getObejcts();
			    // An exact match wins immediately; otherwise the first prefix match is kept in
			    // partEqualString as a fallback.
			    for (int i = 0; (i < modelSize); i++) {
			    	if(null != elements.elementAt(i)) {
					    tempStr = elements.elementAt(i).toString();
					    if (!isCaseSensitive) {
					    	tempStr = CommonUtil.convertStrToUpperCase(tempStr);
					    }
			    	}
			    	if (CommonUtil.checkStartsWith(tempStr, selectedItem)) {
						if (ResourceUtil.areEquals(tempStr, selectedItem)) {
						    SwingUtilities.invokeLater(new Runnable() {
							public void run() {
							    setSelectedItem(tempStr);    
							    // Association is switched off around setText so this programmatic
							    // change starts no search thread. The caret goes to the end, then
							    // the selection start goes to 0, which selects the whole text.
							    setAssociateEnabled(false);
						    	comboField.setText(tempStr);
						    	setAssociateEnabled(true);
						    	comboField.setCaretPosition(tempStr.length());
						    	comboField.setSelectionStart(0);
							}
						    });
						    return;
						}else if(partEqualString.length() == 0) {
							partEqualString = tempStr;
						}
					}
					
			   }
			    // No exact match was found, so the first prefix match fills the field instead.
			    if(partEqualString.length()!=0) {
			    	final String temp = partEqualString;
					SwingUtilities.invokeLater(new Runnable() {
					public void run() {
					    setSelectedItem(temp);    
					    setAssociateEnabled(false);
				    	comboField.setText(temp);
				    	setAssociateEnabled(true);
				    	comboField.setCaretPosition(temp.length());
				    	comboField.setSelectionStart(0);
						
					}
				    });
    				
			    }
			}
			
		}
	}
}
