package com.beldatra.iview.templates.tree;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Default handler for TreeTemplate events: type-ahead row selection, right-click selection and a
 * popup menu with expand, sort, edit and search actions.
 */
public class DefaultTreeEventHandler implements ITreeEventHandler
{
    /**
     * static logger instance
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultTreeEventHandler.class, "IVIEW");
    
	/**
	 * Milliseconds of key inactivity after which the typed prefix is used to select a row.
	 */
	protected static final int TIMER_DELAY = 100;	
	private static ResourceBundle res = FortifyTools.getResourceBundle("com.beldatra.iview.templates.tree.TreeResource");
	
	protected JPopupMenu popupMenu = null;
	protected Timer timer = null;
	protected String keyPressed = "";	
    protected TreeTemplate tree = null;
    protected JMenuItem sort = null;
    protected JMenuItem unsort = null; 
	
	public DefaultTreeEventHandler(TreeTemplate treeTemplate)
	{
		setHandlerOwner(treeTemplate);
		// The popup is built here, so sort and unsort are non-null before displayPopupMenu can
		// run.
		installPopupMenu();
	}//end constructor

	private void setHandlerOwner(TreeTemplate treeTemplate)
	{
		tree = treeTemplate;
	}
	
	public void treeSelectionAction(TreeSelectionEvent evt)
	{		
		//do nothing
	}//end method
	
	public void treeWillExpandAction(TreeExpansionEvent evt)
	{
		//do nothing
	}//end method	
	
	public void mouseEnteredAction(MouseEvent evt)
	{		
		//do nothing
	}//end method

	public void mousePressedAction(MouseEvent evt)
	{
		//do nothing
	}//end method
	
	/**
	 * event produced after 100ms while typing the keys
	 */
	public void timerActionPerformed()
	{						
		// Runs on the java.util.Timer thread, not the Swing event thread.
		setKeySelectedRow();		
		keyPressed = "";
		timer.cancel();		
		// a cancelled timer cannot schedule again, so a new one is created on the next key
		timer = null;
	}//end method
	
	public void keyAction(KeyEvent evt)
	{
		// Each key press schedules a further task on the same timer, so a burst of keys fires
		// timerActionPerformed once per key.
		TimerTask task = new TimerTask()
        {            
			public void run()
            {
				timerActionPerformed();
            }//end method
        };
        
		if(timer == null)
		{						
			timer = new Timer();
			timer.schedule(task, TIMER_DELAY);
			keyPressed += String.valueOf(evt.getKeyChar());
		}//end if
		else
		{						
			timer.schedule(task, TIMER_DELAY);
			keyPressed += String.valueOf(evt.getKeyChar());
		}//end else
	}//end method
	
	private void setKeySelectedRow()
	{
		if (tree != null)
		{
			int selected = 0;
			int rowCount = tree.getRowCount();
			
			// Starts one row past the current selection and wraps with modulo, so the selected row
			// is examined last; e.g. with 5 rows and row 3 selected the order is 4, 0, 1, 2, 3.
			for (int count = 1; count <= rowCount ; count ++)
	    	{
				// getMaxSelectionRow gives -1 with no selection, so the scan then starts at row 0.
				selected = tree.getMaxSelectionRow();
				selected = (count + selected) % rowCount;
	    		
	    		DefaultMutableTreeNode node = 
	    			(DefaultMutableTreeNode) tree.getPathForRow(selected).getLastPathComponent();
	    		
	    		if (CommonUtil.convertStrToLowerCase(node.toString()).startsWith
	    				(CommonUtil.convertStrToLowerCase(keyPressed)))
	    		{
	    			tree.setSelectionRow(selected);
	    			break;
	    		}//end if
	    	}//end for
		}//end if		
	}
	
	public void mouseReleasedAction(MouseEvent evt)
	{		
		// obtains the current selection path
		boolean rowSelected = false;
		// A right-click on a row already in a multiple selection keeps that selection; any other
		// row replaces it.
		int selection[] = tree.getSelectionRows();
		int row = tree.getRowForLocation(evt.getX(), evt.getY());

		if (selection != null)
		{
			for (int count = 0; count < selection.length; count ++ )
			{
				if (row == selection[count])
				{
					rowSelected = true;
					break;
				}//end if
			}//end for
		}//end if
		
		// Row is -1 when the click is not over a row.
		if (!rowSelected || selection == null)
		{
			tree.setSelectionRow(row);
		}//end if
		
		if (SwingUtilities.isRightMouseButton(evt))
		{
			displayPopupMenu(evt); 
		}//end if
	}//end method
	
	public void mouseClickedAction(MouseEvent evt) 	    
	{		
		if (evt.getClickCount() == 2)
		{
			doubleClickAction(evt);
		}//end if
	}//end method
	
	/**
	 * Notification that this node was activated.
	 */
	public void doubleClickAction(MouseEvent evt)
	{
		//hook for implementations
	}//end method
		
	/**
	 * Display the popup menu at the click coordinates
	 */
	public void displayPopupMenu(MouseEvent evt)
	{
	    TreeModel model = tree.getModel();
	    // Sort and Unsort are only enabled when the model can hold a sort order.
	    if (model instanceof SortableDefaultTreeModel)
	    {
	        sort.setEnabled(true);
	        unsort.setEnabled(true);
	    }//end if
	    else
	    {
	        sort.setEnabled(false);
	        unsort.setEnabled(false);
	    }//end else
	    
	    popupMenu.show( evt.getComponent(), evt.getX(), evt.getY());        
	}//end method
	
	/**
	 * Builds the popup menu with the default menu items.
	 * 
	 * Subclasses may override it to provide their own menu items.
	 */
	public void installPopupMenu()
	{		    
		popupMenu = new JPopupMenu();		
		JMenuItem menuItem = new JMenuItem(res.getString("EXPAND_ALL"));

		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				expandAllActionPerformed();
			}//end method
		});

		popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("COLLAPSE_ALL"));

		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				collapseAllActionPerformed();
			}//end method
		});

		popupMenu.add(menuItem);
		sort = new JMenuItem(res.getString("SORT"));

		sort.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				sortActionPerformed();
			}//end method
		});

		popupMenu.add(sort);
		unsort = new JMenuItem(res.getString("UNSORT"));

        unsort.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                unsortActionPerformed();
            }//end method
        });

		popupMenu.add(unsort);
		menuItem = new JMenuItem(res.getString("ADD_NODE"));

        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                addActionPerformed();
            }//end method
        });

		popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("REMOVE_NODE"));

		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				removeActionPerformed();
			}//end method
		});

		popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("SEARCH"));

		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				searchActionPerformed();
			}//end method
		});

		popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("COPY"));

        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                copyActionPerformed();
            }//end method
        });
		
        popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("CUT"));

		menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                cutActionPerformed();
            }//end method
        });

		popupMenu.add(menuItem);
		menuItem = new JMenuItem(res.getString("PASTE"));

		menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                pasteActionPerformed();
            }//end method
        });

		popupMenu.add(menuItem);				
	}//end method
	
	public void expandAllActionPerformed()
	{
	    if (tree != null)
	    {
	        tree.expandAllNodes();
	    }//end if
	}//end method
	
	public void collapseAllActionPerformed()
	{
	    if (tree != null)
	    {
	        tree.collapseAllNodes();
	    }//end if
	}//end method
	
    public void sortActionPerformed()
    {
        try
        {
            try
            {
                SortableDefaultTreeModel model = 
                    (SortableDefaultTreeModel)tree.getModel();                 
                
                // Always resets to the default helper and ascending order, replacing any helper
                // set on the model.
                model.setSortHelper(new DefaultSortHelper());
                model.setOrder(true);
                
                TreePath [] paths = tree.getSelectionPaths();
	            
                // getSelectionPaths returns null with no selection; the resulting exception ends
                // up as the logged sort warning.
                for (int count = 0; count < paths.length; count ++)
	            {
	                 model.sort((DefaultMutableTreeNode)paths[count].getLastPathComponent()); 
	            }//end for
                     
                // updateUI makes the tree re-read children through the model's reordered getChild.
                tree.updateUI();                
            }//end try
            catch (ClassCastException cce)
            {
                LOGGER.warn("This model doesn't support sort action!!" + cce);
            }//end catch ClassCastException
            catch (Exception ex)
            {                            	    
                throw new ImapClientException(ex);
            }//end catch Exception
        }//end try        
        catch (ImapClientException ex)
        {
            LOGGER.warn("Exception ocurred while sorting.");
        }//end catch ImapClientException
    }//end method
    
    public void unsortActionPerformed()
    {        
        try
        {
            try
            {
                SortableDefaultTreeModel model = 
                    (SortableDefaultTreeModel)tree.getModel();

                TreePath [] paths = tree.getSelectionPaths();
	            
                // With no selection this also fails and is logged as an error.
                for (int count = 0; count < paths.length; count ++)
	            {
                    model.unsort((DefaultMutableTreeNode)paths[count].getLastPathComponent());
	            }//end for
                
                tree.updateUI();                
            }//end try
            catch (ClassCastException cce)
            {
                LOGGER.warn("This model doesn't support sort action!!");
            }//end catch ClassCastException
            catch (Exception ex)
            {                            	    
                throw new ImapClientException(ex);
            }//end catch
        }//end try
        catch (ImapClientException ex)
        {
            LOGGER.error("TreePaths are not selected");
        }//end catch
    }//end method
	
	public void addActionPerformed()
	{
		try
		{
			try
			{
				// The dialog's result is passed on as given, including when the user cancels.
				String newNode = OptionPane.showInputDialog(res.getString("Node_Name"));
				tree.addObject(newNode);
			}//end try
			catch (Exception ex)
			{
				throw new ImapClientException(ex);
			}//end catch
		}//end try
		catch (ImapClientException ex)
		{
			LOGGER.error("Node is not selected");
		}//end catch
	}//end method
		
	public void removeActionPerformed() 
	{
		try
		{
			try
			{
				tree.removeCurrentNode();				
			}//end try
			catch (IllegalArgumentException iae)
			{
				LOGGER.error(iae.toString());
			}//end catch IllegalArgumentException
			catch (Exception ex)
			{
				throw new ImapClientException(ex);				
			}//end catch Exception
		}//end try
		catch (ImapClientException ex)
		{
			LOGGER.error(ex.getMessage());
		}//end catch ImapClientException
	}//end method
	
	public void searchActionPerformed() 
	{
		String searchNode = OptionPane.showInputDialog(res.getString("SEARCH_FOR"));
		DefaultSearchHelper searchHelper = new DefaultSearchHelper();
		tree.searchTreeNode(searchNode, true, searchHelper);
	}//end method
	
	public void copyActionPerformed() 
	{
		try
		{
			try
			{
				tree.copyTreeNode();
			}//end try
			catch (Exception ex)
			{
				throw new ImapClientException(ex);
			}//end catch Exception
		}//end try
		catch (ImapClientException ex)
		{
			LOGGER.error("Nodes are not selected for copy");
		}//end catch ImapClientException
	}//end method
	
	public void cutActionPerformed()
	{
		try
		{
			try
			{
				tree.cutTreeNode();
			}//end try
			catch (IllegalArgumentException iae)
			{
				LOGGER.error("Node not present in the model" + iae);
				// Rethrown to the caller; only other exceptions are wrapped and logged.
				throw iae;
			}//end IllegalArgumentException
			catch (Exception ex)
			{
				throw new ImapClientException(ex);
			}//end catch Exception
		}//end try
		catch (ImapClientException ex)
		{
			LOGGER.error("Nodes are not selected for cut/copy");
		}//end catch
	}//end method
	
	public void pasteActionPerformed()
	{
		try
		{
            TreePath path = tree.getSelectionPath();
            if (null == path)
            {
                return;
            }//end if
            
            DefaultMutableTreeNode node = 
                (DefaultMutableTreeNode) path.getLastPathComponent();
            
            // Paste is only attempted onto a node that allows children.
            if (null != node && node.getAllowsChildren())
            {
                tree.pasteTreeNode();
            }//end if
		}//end try
		catch (NoSuchMethodException nsme)
		{
			LOGGER.error(nsme.toString());
		}//end NoSuchMethodException
		catch (IllegalAccessException iae)
		{
			LOGGER.error(iae.toString());
		}//end IllegalAccessException
		catch (InvocationTargetException ite)
		{
			LOGGER.error(ite.toString());
		}//end InvocationTargetException
	}//end method	
}//end class
