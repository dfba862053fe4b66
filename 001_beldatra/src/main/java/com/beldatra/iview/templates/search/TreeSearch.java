package com.beldatra.iview.templates.search;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textmenu.FindDialog;
import com.beldatra.iview.templates.textmenu.IFindNextListener;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This component provides a search functionality on a JTree.
 * This performs a case matching and whole word matching in a tree. 
 * It also provides search direction.
 *
 */
public class TreeSearch implements IFindNextListener {
	/**
	 * ResourceBundle for this class.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/textmenu/Res"); //$NON-NLS-1$
	
	/**
	 * FindDialog which has a search panel. 
	 */
	private FindDialog dialog = null;
	
	/**
	 * Tree which has searching option.
	 */
	private JTree searchTree = null;
	
	/**
	 * This flag indicates wheater search case sensitive or not.
	 */
	private boolean isSearchCaseSensitive = false;
	
	/**
	 * This flag indicates wheather search whole word or not.
	 */
	private boolean isWholeWordSelected = false;
	
	/**
	 * Search Text the user entered.
	 */
	private String searchInput = ""; //$NON-NLS-1$
	
	/**
	 * Indicates the direction of search (1 = up, 2 = down).
	 */
	private int direction = 0;
	
	/**
	 * Tree model to search.
	 */
	private TreeModel model = null;
	
	/**
	 * Tree path where treenode is matched.
	 */
	private TreePath selTreePath = null;
	
	/**
	 * Tree root node.
	 */
	private Object rootNode = null;
	
	/**
	 * This methods displays a FindDialog with the search input text box.
	 * 
	 * @param parentWindow owner of the Find Dialog.
	 * @param title Tile of the FindDialog.
	 * @param modal modality of the FindDialog.
	 * @param tree tree in which the search is performed.
	 */
	public void showSearchDialog(Window parentWindow, String title, boolean modal, JTree tree) {
		// The tree, its model and its root are all required up front because every search step
		// walks the model from the root and compares against it by identity.
		if(null == tree) {
			throw new IllegalArgumentException("Tree cannot be null.");
		}
		searchTree = tree;
		
		model = searchTree.getModel();
		if(null == model) {
			throw new IllegalArgumentException("Tree model is null");
		}
		
		rootNode = model.getRoot();
		if(null == rootNode) {
			throw new IllegalArgumentException("Root node must be non null.");
		}
		
		// A null owner goes through the Frame constructor; an owner that is neither a Frame nor a
		// Dialog leaves the dialog unassigned, so the listener call below would fail.
		if(parentWindow instanceof Frame || null == parentWindow) {
			dialog = new FindDialog((Frame)parentWindow, title, modal);
		} 
		else if(parentWindow instanceof Dialog){
			dialog = new FindDialog((Dialog)parentWindow, title, modal);
		}
		dialog.addFindNextListener(this);
		
		/*Center Dialog window top level container to screen center point*/
		ScreenToolKit.centerLocateToScreen(dialog);
		
		/*Show the dialog now.*/
		SwingUtilities.invokeLater(new Runnable() {
			// Showing the dialog later on the event thread lets this method return before a modal
			// dialog blocks.
			public void run() {
				dialog.setVisible(true);
			}
		});	
	}

	/* (non-Javadoc)
	 * @see com.beldatra.iview.templates.textmenu.IFindNextListener#fireFindNextAction()
	 */
	public void fireFindNextAction() {
		// Options are read fresh on every Find Next so changes made in the dialog between searches
		// take effect.
		isSearchCaseSensitive = dialog.isMatchCaseSelected();
		isWholeWordSelected = dialog.isMatchWholeSelected();
		searchInput = dialog.getFindTextField().getText();
		direction = dialog.getFindDirection();
		
		performSearch();
		// Only the two match flags are reset; the search text and direction stay until the next
		// Find Next reads them again.
		clear();
	}
	
	/**
	 * Performs the actual search.
	 */
	private void performSearch() {
		/*Search Complete flag*/
		boolean isFound = false;
		// Set when the upward walk reached the root, which means everything above the start has
		// been searched and the downward fallback must be skipped.
		boolean dontGo = false;
		
		selTreePath = null;
		String nodeName = null;
		
		/*Get the search starting position.*/
		TreePath curTreePath = null;
		// Without a selection the search starts at the root, or at its first child when the root
		// is hidden, since a hidden root cannot be selected.
		if(null == searchTree.getSelectionPath()) {
			curTreePath = new TreePath(rootNode);
			if(searchTree.isRootVisible() == false && model.getChildCount(rootNode)>0) {
				curTreePath = curTreePath.pathByAddingChild(model.getChild(rootNode, 0));
			}
		}
		else {
			curTreePath = searchTree.getSelectionPath();
		}

		/*search upwards*/
		if(direction == 1) {
			// Upward search visits the previous sibling subtree first, then the parent itself,
			// repeating until the root is reached; the root is never tested by name here.
			while(null == selTreePath && curTreePath.getLastPathComponent()!=rootNode) { 
				selTreePath = getSibblings(curTreePath);

				if(null == selTreePath) {
					curTreePath = curTreePath.getParentPath();
					
					/*check the nodeName is matched or not*/
					nodeName = curTreePath.getLastPathComponent().toString();
					if(isSearchFound(nodeName)) {
						selTreePath = curTreePath;
						isFound = true;
						break;
					}
				}
			}/*End of While*/
			
			/*check search has searched up to root or not*/
			dontGo = (curTreePath.getLastPathComponent()==rootNode);
			
			/*if root is searched don't go for search for finding next node but return with searchfinished true*/
			curTreePath = selTreePath;
		}

		/*Common part of code for searching both up and down*/
		if(!isFound && !dontGo && null != curTreePath) {
			// Reached for downward search always, and for upward search when a previous sibling
			// was found whose subtree still has to be scanned.
			isFound = findTreePath(curTreePath);
		}
		
		/*finish search*/
		finishSearch(isFound);
	}
	
	/**
	 * This methods finds the matching tree node in treepath.
	 * @param currentPath Starting path where the search occurs.
	 * @return true if the search text was found; otherwise false.
	 */
	private boolean findTreePath(TreePath currentPath) {
		/*Search Complete flag*/
		boolean isFound = false;
		String nodeName = null;
		TreePath curTreePath = currentPath;
		
		for(; !isFound; ) {
			// Reference comparison: when the path is the selected one its own name is not tested
			// again, so repeated Find Next moves past the current match.
			if(searchTree.getSelectionPath() == curTreePath) {
				selTreePath = getTreeNode(curTreePath);
			}
			else{
				/*search downwards*/
				if(direction == 2) {
					/*check the nodeName is matched or not*/
					nodeName = curTreePath.getLastPathComponent().toString();
					if(isSearchFound(nodeName)) {
						selTreePath = curTreePath;
						isFound = true;
						
						/*match found break the search immediately*/
						break;
					}
				}

				// Children are scanned depth first; for upward search they run from last to first
				// so the deepest, latest node comes before its ancestors.
				selTreePath = getTreeNode(curTreePath);
			}
			
			if(null != selTreePath) {
				isFound = true;
				break;
			}
			
			/*search upwards*/
			if(direction == 1) {
				/*check the nodeName is matched or not*/
				nodeName = curTreePath.getLastPathComponent().toString();
				if(isSearchFound(nodeName)) {
					selTreePath = curTreePath;
					isFound = true;
					
					/*match found break the search immediately*/
					break;
				}
			}

			// When the subtree holds no match the walk moves to the next sibling in the chosen
			// direction, climbing through ancestors when a level is exhausted.
			isFound = isNextSearchNodeFound(curTreePath);
			//In case of down search, apart from match in remaining from root, 
			//match in sibblings is needed to be searched
			if(isFound || null ==selTreePath)
				break;
			else {
				// A sibling was found but not yet searched, so the loop repeats with it as the new
				// starting point.
				curTreePath = selTreePath;
				continue;
			}
		}
		return isFound;
	}
	
	/**
	 * This methods searches the remaining part in the treepath.
	 * @param currentPath Indicates current path from where the search is performed.
	 * @return true if the search text was found; otherwise false.
	 */
	/*This method search remaining part from the treepath*/
	private boolean isNextSearchNodeFound(TreePath currentPath){
		TreePath curTreePath = currentPath;
		// Stops at the root or as soon as a sibling exists; a returned sibling is not tested here
		// but handed back through selTreePath.
		while(null == selTreePath && curTreePath.getLastPathComponent()!=rootNode) {
			selTreePath = getSibblings(curTreePath);
			if(null == selTreePath) {
				TreePath parentPath = curTreePath.getParentPath();
				/*search upwards*/
				if(direction == 1) {
					/*check the nodeName is matched or not*/
					String nodeName = parentPath.getLastPathComponent().toString();
					if(isSearchFound(nodeName)) {
						selTreePath = parentPath;
						return true;
					}
				}
				
				curTreePath = parentPath;
			}
		}
		
		return false;
	}
	
	/**
	 * This methods fetches the sibbling of the treepath.
	 * @param curTreePath TreePath from which the sibbling is taken.
	 * @return tree node where the match of the search text is found; otherwise null.
	 */
	private TreePath getSibblings(TreePath curTreePath){
		TreePath parentPath = curTreePath.getParentPath();
		if(null != parentPath) {
			Object child = curTreePath.getLastPathComponent();
			Object parent = parentPath.getLastPathComponent();
			// Index of the current node among its parent's children; for example index 2 gives
			// sibling 3 downwards and sibling 1 upwards.
			int index = model.getIndexOfChild(parent, child);
			
			/*search downwards*/
			if(direction == 2) {
				// The last child has no next sibling, so null is returned and the caller climbs to
				// the parent.
				if(model.getChildCount(parent)>index+1) {
					return parentPath.pathByAddingChild(model.getChild(parent, index+1));
				}
			}
			//not for root
			else if(index>0) {
				return parentPath.pathByAddingChild(model.getChild(parent, index-1));
			}
		}
		return null;
	}
	
	/**
	  * This methods fetches all treenode of the treepath.
	  * @param curTreePath TreePath from which the tree node is taken.
	  * @return tree node where the match of the search text is found; otherwise null.
	  */
	private TreePath getTreeNode(TreePath curTreePath){
		Object parent = curTreePath.getLastPathComponent();
		Object child = null;
		TreePath searchPath = null;
		int calIndex = -1;
		
		// The child count is taken once, before the loop, so changes to the model during the scan
		// are not seen.
		for(int i= 0,count = model.getChildCount(parent);i<count;i++){
			parent = curTreePath.getLastPathComponent();
			calIndex = i;
			/*search upwards walks the children from last to first*/
			if(direction == 1) {
				calIndex = count-i-1;
			}
			child = model.getChild(parent, calIndex);
			// Downwards a matching child is returned before its own children are searched; upwards
			// its children are searched first, since they are shown between it and the start.
			if(direction != 1 && isSearchFound(child.toString())) {
				return curTreePath.pathByAddingChild(child);
			}
			searchPath = curTreePath.pathByAddingChild(child);
			searchPath = getTreeNode(searchPath);
			if(null != searchPath) {
				return searchPath;
			}
			if(direction == 1 && isSearchFound(child.toString())) {
				return curTreePath.pathByAddingChild(child);
			}
			
		}
		return null;
	}
	
	/**
	 * This methods finishes the search. 
	 * @param isFound Indicates if search, found or not.
	 */
	/*This method finish's the search*/
	private void finishSearch(boolean isFound)
	{	
		/*If not found display a message box to represent text not found*/
		if(!isFound){
			// finished search
			String errorMsg = null;
			// When the selected node itself matches, the whole tree has been passed without
			// another hit, so the end-of-search message is chosen instead of the not-found one.
			if(searchTree.getSelectionPath()!=null && isSearchFound(searchTree.getSelectionPath().getLastPathComponent().toString())) {
				errorMsg = res.getString("node_finish");
			}
			else {
				errorMsg = res.getString("node_found");
			}
			promptNotFound(searchInput, errorMsg);	
		}
		else {
			/*Select the found node in the tree*/
			if(!searchTree.isRootVisible() && (selTreePath.equals(new TreePath(rootNode)))) {
				// can't select root although search finds it. display error message.
				finishSearch(false);
			} else {
				// Selection and scrolling run on the event thread; selTreePath is read when the
				// task runs, not when it is queued.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						searchTree.scrollPathToVisible(selTreePath);
			    		searchTree.setSelectionPath(selTreePath);
					}
					});

			}
		}
	}
	
	/**
	 * This method prompt's a message if the search text was not found.
	 * @param searchFor search text to which match not found.
	 */
	private void promptNotFound(String searchFor, String errorMsg) {
		String message = errorMsg;
		

		//Display feedback to the user
		if(dialog.isVisible()) {
			// The message is owned by the find dialog while it is visible, otherwise by the
			// dialog's parent window so it still appears in front.
			OptionPane.showLineWrapOptionDialog(dialog, message,1,false);
		} else {
			OptionPane.showLineWrapOptionDialog(dialog.getParentWindow(), message,1,false);							
		}
		
		//Place the cursor back in the search dialog so we are in a nice
		//state for another search
		dialog.getFindTextField().requestFocus();
		// Selecting the old text lets the user type a new search straight away.
		dialog.getFindTextField().selectAll();	
	}
	
	/**
	 * Indicates to clear the search properties.
	 */
	private void clear(){
		isSearchCaseSensitive = false;
		isWholeWordSelected = false;
	}
	
	/**
	 * Indicates the search text is found or not.
	 * @param nodeName node name of the tree.
	 * @return true if the search text is found; otherwise false.
	 */
	private boolean isSearchFound(String nodeName) {
		// Both tests must pass; the whole-word test always compares in lower case, so case
		// sensitivity comes only from the other test.
		return (isMatchCaseSearch(nodeName) && isMatchWholeWordSearch(nodeName));
	}
	
	/**
	 * Indicates the search text is found or not if matching whole word.
	 * @param nodeName node name of the tree.
	 * @return true if the search text is found; otherwise false.
	 */
	private boolean isMatchWholeWordSearch(String nodeName) {
		boolean result = false;
		/*If in whole word selected, does the node name is have the exact search text*/
		if(isWholeWordSelected) {
			// Words are split on single spaces only; for example "Port 1" matches "port" but
			// "Port-1" does not match "port".
			String[] nameWords = CommonUtil.convertStrToLowerCase(nodeName).split(" "); //$NON-NLS-1$
			String[] searchWords = CommonUtil.convertStrToLowerCase(searchInput).split(" "); //$NON-NLS-1$
			// The substring test is needed as well, so every search word must appear in the name
			// and the phrase must appear unbroken.
			if(CommonUtil.convertStrToLowerCase(nodeName).indexOf(CommonUtil.convertStrToLowerCase(searchInput))!=-1) {
				List nameWordList = Arrays.asList(nameWords);
				List searchWordList = Arrays.asList(searchWords);
				if(nameWordList.containsAll(searchWordList)) {
					result = true;
				}
			}
		}
		else {
			result = CommonUtil.convertStrToLowerCase(nodeName).indexOf(CommonUtil.convertStrToLowerCase(searchInput))!=-1;
		}
		return result;
	}
	
	/**
	 * Indicates the search text is found or not if matching case sensitive.
	 * @param nodeName node name of the tree.
	 * @return true if the search text is found; otherwise false.
	 */
	private boolean isMatchCaseSearch(String nodeName) {
		/*If the search is case sensitive is true*/
		if(isSearchCaseSensitive) {
			return (nodeName.indexOf(searchInput)!= -1);
		}
		else {
			return (CommonUtil.convertStrToLowerCase(nodeName).indexOf(CommonUtil.convertStrToLowerCase(searchInput))!= -1);
		}
	}
	
	/**
	 * Indicates to close the find dialog. 
	 */
	public void fireCancelAction(){
		// closed
		dialog.dispose();
	}

}
