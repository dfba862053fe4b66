/*
 * Shows a horizontal strip of window tabs inside a scrolling viewport, with tab items kept in
 * display order in pageList and the selection stored as an index into that list. The page
 * component inside the viewport holds the actual tab children, so list operations that change
 * order also rebuild or update page. Selecting a tab repaints page and scrolls the tab into view
 * once pending events have run. Width helpers cap tabs at 100 pixels and share the viewport width
 * among wider tabs, while a custom focus traversal policy and the Tab and Shift+Tab keys move
 * focus among child components by index and hand it out to the enclosing focus cycle.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.LookAndFeel;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowTabbedPane extends JComponent implements WindowTabbedConstants, Accessible
{

	/**
	 * Supplies the "windowtab_desc" text that the constructor sets as the accessible name.
	 */
	protected static final ResourceBundle	res		= ResourceMng.getInstance().getResourceBundleFromPropertyFile(
																"mainfrm/iview/framework/windowmanagement/windowtabmenu/Res");

	/**
	 * UIManager.getUI looks up the delegate registered under this key, because getUIClassID
	 * returns it.
	 */
	private static final String				UI_CLASS_ID	= "WindowTabbedPaneUI";

	@Override
	public String getUIClassID()
	{
		return UI_CLASS_ID;
	}

	public WindowTabbedPaneUI getUI()
	{
		// The delegate is installed by updateUI in the constructor, which is why this cast holds
		// after construction.
		return (WindowTabbedPaneUI) ui;
	}

	public void setUI( WindowTabbedPaneUI ui )
	{
		super.setUI( ui );
	}

	public void updateUI()
	{
		setUI( (WindowTabbedPaneUI) UIManager.getUI( this ) );
	}

	/**
	 * The viewport is added before the UI is installed, so it comes before any children the
	 * delegate adds; it shows page and scrolls it horizontally.
	 */
	private JViewport					viewport			= new JViewport( );
	private WindowTabbedScrollPane		page				= new WindowTabbedScrollPane( );

	/**
	 * Holds an index into pageList, with -1 meaning no selection, so inserting or removing items
	 * before it changes which tab the index names.
	 */
	private SingleSelectionModel		singleSelectionModel;
	/**
	 * Raw list of WindowTabbedItem in tab order; sizing, selection and accessibility all read tabs
	 * from here rather than from page.
	 */
	private ArrayList					pageList;
	/**
	 * Fixed preferred height: the computed tab height plus 4, so a tab height of 20 gives 24.
	 */
	private int							height;

	/**
	 * Maps an Integer window id to its tab item; hideTab and showTab find tabs through it.
	 */
	private HashMap						entries;

	private static final long			serialVersionUID	= 1L;

	/**
	 * LOGGER logger
	 */
	private static final IviewLoggerProxy	LOGGER				= IviewLoggerProxy
																		.getLogger( WindowTabbedPane.class, "IVIEW" );

	/**
	 * Each change of the selected index repaints page; DefaultSingleSelectionModel fires only when
	 * the index actually changes.
	 */
	private SingleSelectionModel createSelectionModel( )
	{

		SingleSelectionModel model = new DefaultSingleSelectionModel( );
		model.addChangeListener( new ChangeListener( )
		{

			@Override
			public void stateChanged( ChangeEvent changeEvent )
			{
				page.repaint( );
			}
		} );
		return model;
	}

	public WindowTabbedPane( )
	{
		// Must run before getAccessibleContext below, whose accessible context registers itself as
		// a listener on this model.
		singleSelectionModel = createSelectionModel( );
		pageList = new ArrayList( 10 );
		height = WindowTabbedUtil.calculateTabHeight( ) + 4;
		entries = new HashMap( );
		setLayout( new WindowTabbedPaneLayout( ) );

		setName( "WindowTabbedPane" );
		// This call also creates the accessible context the first time.
		getAccessibleContext( ).setAccessibleName( res.getString( "windowtab_desc" ) );
		viewport.setName( "viewport" );
		viewport.setView( page );
		add( viewport );
		viewport.setOpaque( false );

		// After a resize the viewport width changes, so the selected tab is scrolled back into
		// view.
		addComponentListener( new ComponentAdapter( )
		{

			@Override
			public void componentResized( ComponentEvent event )
			{
				scrollToSelectedTab( );
			}
		} );
		updateUI( );
		// The pane is not its own focus cycle root, yet it provides the policy for its children,
		// which the overrides below check through focusCycleRoot.
		setFocusCycleRoot( false );
		setFocusTraversalPolicyProvider( true );

		setFocusTraversalPolicy( new LayoutFocusTraversalPolicy( )
		{
			private static final long	serialVersionUID	= 1L;

			@Override
			public Component getComponentAfter( Container focusCycleRoot, Component aComponent )
			{
				if ( focusCycleRoot != WindowTabbedPane.this )
				{
					return super.getComponentAfter( focusCycleRoot, aComponent );
				}
				Component[] compnents = WindowTabbedPane.this.getComponents( );
				boolean isFound = false;
				int index = 0;
				for ( index = 0; index < compnents.length; index++ )
				{
					if ( compnents[index] == aComponent )
					{
						isFound = true;
						break;
					}
				}
				// Forward traversal from the child at index 1 leaves the pane and goes to whatever
				// follows the pane in the ancestor cycle, or null without an ancestor.
				if ( isFound && index == 1 )
				{

					Container rootAncestor = WindowTabbedPane.this.getFocusCycleRootAncestor( );
					return rootAncestor != null ? rootAncestor.getFocusTraversalPolicy( )
							.getComponentAfter( rootAncestor, WindowTabbedPane.this ) : null;
				}
				return super.getComponentAfter( focusCycleRoot, aComponent );
			}

			@Override
			public Component getComponentBefore( Container focusCycleRoot, Component aComponent )
			{
				if ( focusCycleRoot != WindowTabbedPane.this )
				{
					return super.getComponentAfter( focusCycleRoot, aComponent );
				}
				Component[] componentsArr = WindowTabbedPane.this.getComponents( );
				boolean isFound = false;
				int index = 0;
				for ( index = 0; index < componentsArr.length; index++ )
				{
					if ( componentsArr[index] == aComponent )
					{
						isFound = true;
						break;
					}
				}
				if ( isFound )
				{
					// Backward traversal from the child at index 2 leaves the pane the same way,
					// through the ancestor's policy.
					if ( index == 2 )
					{
						Container rootAncestor = WindowTabbedPane.this.getFocusCycleRootAncestor( );
						return rootAncestor != null ? rootAncestor.getFocusTraversalPolicy( )
								.getComponentBefore( rootAncestor, WindowTabbedPane.this ) : null;
					}
					else
					{
						return super.getComponentBefore( focusCycleRoot, aComponent );
					}
				}
				else
				{
					// For a component that is not a direct child, backward traversal stays inside
					// only when child 2 can take focus. This reads index 2 directly, so the pane
					// needs at least three children here.
					if ( componentsArr[2].isVisible( ) && componentsArr[2].isEnabled( ) )
					{
						return super.getComponentBefore( focusCycleRoot, aComponent );
					}
					Container rootAncestor = WindowTabbedPane.this.getFocusCycleRootAncestor( );
					return rootAncestor != null ? rootAncestor.getFocusTraversalPolicy( )
							.getComponentBefore( rootAncestor, WindowTabbedPane.this ) : null;
				}
			}

			@Override
			public Component getDefaultComponent( Container focusCycleRoot )
			{
				if ( focusCycleRoot != WindowTabbedPane.this )
				{
					return null;
				}

				// Returns null when focus is already on child 1 or 2; otherwise it tries child 2,
				// then the selected tab, then child 1, in that order.
				Component compFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager( ).getFocusOwner( );

				Component[] components = WindowTabbedPane.this.getComponents( );
				if ( components.length < 3 )
				{
					return null;
				}
				else
				{
					if ( compFocusOwner == components[1] || compFocusOwner == components[2] )
					{
						return null;
					}
					else if ( components[2].isVisible( ) && components[2].isEnabled( ) )
					{
						return components[2];
					}
					else
					{
						int selectedIndex = singleSelectionModel.getSelectedIndex( );
						WindowTabbedItem selectedItem = null;
						// Checks both bounds so that a stale selection index after list changes
						// does not throw.
						if ( selectedIndex >= 0 && pageList.size( ) > 0 && selectedIndex < pageList.size( ) )
						{
							selectedItem = (WindowTabbedItem) pageList.get( selectedIndex );
							return selectedItem;
						}
						else if ( components[1].isVisible( ) )
						{
							return components[1];
						}
					}
				}

				return null;

			}

			@Override
			public Component getLastComponent( Container focusCycleRoot )
			{
				if ( focusCycleRoot != WindowTabbedPane.this )
				{
					return null;
				}
				Component[] components = WindowTabbedPane.this.getComponents( );
				// Child 1 is treated as the last stop inside the pane, which matches the forward
				// exit from index 1 above.
				if ( null != components && components.length > 1 )
				{
					return components[1];
				}
				return super.getLastComponent( focusCycleRoot );

			}

			@Override
			protected boolean accept( Component aComponent )
			{

				// Rejects the pane itself, so traversal never lands on the container, only on its
				// children.
				return aComponent != WindowTabbedPane.this ? super.accept( aComponent ) : false;
			}

		} );

		// Plain Tab and Shift+Tab become the traversal keys through LookAndFeel.installProperty,
		// which does not override keys a client has set explicitly.
		LookAndFeel.installProperty( this, "focusTraversalKeysForward", getManagingFocusForwardTraversalKeys( ) );
		LookAndFeel.installProperty( this, "focusTraversalKeysBackward", getManagingFocusBackwardTraversalKeys( ) );

	}

	/**
	 * Built lazily on first construction and shared by every instance; each set holds one
	 * keystroke.
	 */
	private static Set<KeyStroke>	managingFocusForwardTraversalKeysSet	= null;
	private static Set<KeyStroke>	managingFocusBackwardTraversalKeysSet	= null;

	private static Set<KeyStroke> getManagingFocusForwardTraversalKeys( )
	{
		if ( managingFocusForwardTraversalKeysSet == null )
		{
			managingFocusForwardTraversalKeysSet = new HashSet<KeyStroke>( 1 );
			managingFocusForwardTraversalKeysSet.add( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 ) );

		}
		return managingFocusForwardTraversalKeysSet;
	}

	private static Set<KeyStroke> getManagingFocusBackwardTraversalKeys( )
	{
		if ( managingFocusBackwardTraversalKeysSet == null )
		{
			managingFocusBackwardTraversalKeysSet = new HashSet<KeyStroke>( 1 );
			managingFocusBackwardTraversalKeysSet.add( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK ) );
		}
		return managingFocusBackwardTraversalKeysSet;
	}

	/*
	 * (non-Javadoc)
	 * <p>
	 * 
	 * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
	 */
	@Override
	protected boolean processKeyBinding( KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed )
	{
		// Key bindings go to the desktop's selected frame, which must be an InternalFrame for this
		// cast; without a selected frame the normal JComponent handling runs.
		InternalFrame frm = (InternalFrame) FrameworkUtilities.getWindowManager( ).getDesktopPane( ).getSelectedFrame( );
		if ( frm == null )
		{
			return super.processKeyBinding( ks, keyEvent, condition, pressed );
		}
		return frm.processTabKeyEvent( ks, keyEvent, condition, pressed );
	}

	/**
	 * This method selects the given tab item.
	 * 
	 */
	public void selectTab( final WindowTabbedItem item )
	{
		// indexOf gives -1 for a null item or one not in pageList, which clears the selection.
		// Scrolling is deferred with invokeLater so it uses the tab bounds after layout.
		int index = pageList.indexOf( item );
		singleSelectionModel.setSelectedIndex( index );

		if ( null != item )
		{
			item.setSelected( );
		}
		SwingUtilities.invokeLater( new Runnable( )
		{
			public void run( )
			{
				scrollRectToVisible( item );
			}
		} );

	}

	/**
	 * Moves sourceItem into destItem's slot. The destination index is taken before removal, so
	 * with [A,B,C], dropping A on C gives [B,C,A], and dropping C on A gives [C,A,B]. Page is then
	 * emptied and refilled in list order. The selection index is left as it was.
	 */
	void insertTab( WindowTabbedItem destItem, WindowTabbedItem sourceItem )
	{
		if ( destItem == sourceItem )
		{
			return;
		}

		int indexOfDestItem = pageList.indexOf( destItem );

		boolean removed = pageList.remove( sourceItem );
		if ( false == removed )
		{
			LOGGER.debug( "window tabbed item does not contains entry,so opeartion failed" + sourceItem + "destItem"
					+ destItem );
			return;
		}
		pageList.add( indexOfDestItem, sourceItem );
		LOGGER.debug( "added the WindowTabbedItem:" + sourceItem );
		page.removeAll( );
		Iterator iter = pageList.iterator( );
		while ( iter.hasNext( ) )
		{
			Component comp = (Component) iter.next( );

			page.add( comp );

		}

		page.updateUI( );

	}

	/**
	 * Appends the tab to both pageList and page. If the new tab does not already sit to the right
	 * of the previous one, it is moved to that tab's right edge: a previous tab at x 0 with width
	 * 120 puts the new one at x 120.
	 */
	public void addTab( final WindowTabbedItem tabItem )
	{
		if ( tabItem == null )
		{
			return;
		}

		pageList.add( tabItem );
		page.add( tabItem );
		LOGGER.debug( "added the WindowTabbedItem:" + tabItem );

		int tabIndex = pageList.size( );
		if ( tabIndex > 1 )
		{
			WindowTabbedItem tabChild = (WindowTabbedItem) pageList.get( tabIndex - 2 );
			Rectangle tabBounds = tabChild.getBounds( );

			if ( tabItem.getBounds( ).x <= tabBounds.x )
			{
				tabItem.setLocation( tabBounds.x + tabBounds.width, tabBounds.y );
			}
		}

		tabItem.updateUI( );
	}

	public void removeTab( WindowTabbedItem tabItem )
	{
		if ( tabItem == null )
		{
			LOGGER.info( "Tab item is null , so can not remove from page list" );
			return;
		}

		// The selected item is captured before removal so the selection can follow the item rather
		// than the index: with [A,B,C], C selected and A removed, C moves to index 1 and
		// selectTab(C) selects 1. With no selection, selectTab(null) keeps the index at -1.
		int selectedIndex = singleSelectionModel.getSelectedIndex( );
		WindowTabbedItem selectedItem = null;

		if ( selectedIndex >= 0 )
		{
			selectedItem = (WindowTabbedItem) pageList.get( selectedIndex );
		}
		LOGGER.info( "page list before remove tab item  " + pageList.toString( ) + " tab item: " + tabItem );
		boolean isRemoved = pageList.remove( tabItem );
		if ( !isRemoved )
		{
			LOGGER.info( "Not able to remove tab from page list ,tab title: " + tabItem.getTitle( ) + ",tab :"
					+ tabItem.toString( ) );
		}
		LOGGER.info( "page list after remove tab item  " + pageList.toString( ) + " tab item: " + tabItem );
		page.remove( tabItem );

		// If the removed tab was the selected one, the selection is cleared instead.
		if ( selectedItem != tabItem )
		{
			selectTab( selectedItem );
		}
		else
		{
			singleSelectionModel.clearSelection( );
		}
		page.updateUI( );
	}

	/**
	 * Keyed by the frame's window id, so a second tab for the same id replaces the first mapping.
	 */
	void addEntry( InternalFrame key, WindowTabbedItem wtItem )
	{
		entries.put( key.getWindowId( ), wtItem );
	}

	/**
	 * 
	 * This method will return the windowid of a tabitem
	 * 
	 */
	Integer getWindowId( WindowTabbedItem tabbedItem )
	{
		// Linear search by identity over the map; returns null when the item is not mapped.
		Set keys = entries.keySet( );
		Iterator iter = keys.iterator( );
		Object object = null;
		while ( iter.hasNext( ) )
		{
			Integer key = (Integer) iter.next( );
			object = entries.get( key );
			if ( object == tabbedItem )
			{
				return key;
			}
		}

		return null;
	}

	void removeEntry( int key )
	{
		// The int key is autoboxed to Integer to match the map's keys.
		entries.remove( key );
	}

	/**
	 * Returns the live map, not a copy, so callers' changes affect lookups here.
	 */
	public HashMap getEntries( )
	{
		return entries;
	}

	/**
	 * The tab is hidden and dropped from pageList, but it stays in page and entries, so showTab
	 * can bring it back by id.
	 */
	public void hideTab( int windowId )
	{
		WindowTabbedItem tabItem = (WindowTabbedItem) entries.get( windowId );
		tabItem.setVisible( false );
		pageList.remove( tabItem );
	}

	public void showTab( int windowId )
	{
		WindowTabbedItem tabItem = (WindowTabbedItem) entries.get( windowId );
		if ( null == tabItem )
		{
			LOGGER.debug( "item is null, so cannot show" );
			return;
		}
		tabItem.setVisible( true );
		// A shown tab is appended to the end of pageList, not put back at its old position.
		pageList.add( tabItem );
		LOGGER.debug( "adding the WindowTabbedItem:" + tabItem );

	}

	/**
	 * This method define whether the given tab item is selected or not.
	 * 
	 */
	public boolean isSelected( WindowTabbedItem item )
	{
		if (null == item) 
		{
			return false;
		}
		// Compares list positions, so the answer depends on the current order of pageList.
		int selectIndex = singleSelectionModel.getSelectedIndex( );
		int pageIndex = pageList.indexOf( item );
		return selectIndex == pageIndex;
	}

	/**
	 * ScrollRectToVisible like JComponent's.
	 * 
	 */
	private void scrollRectToVisible( WindowTabbedItem item )
	{
		if ( item == null )
		{
			return;
		}

		// Scrolls by the minimum needed. If the view starts right of the tab, it moves to the
		// tab's x. If the view's right edge is left of the tab's right edge, it shifts so the two
		// align: view x 0, width 300, tab x 250, width 100 gives 0+(250-0-300)+100 = 50, which
		// shows 50 to 350.
		Rectangle rectContentRect = item.getBounds( );

		Point pntViewPort = viewport.getViewPosition( );

		int currentX = pntViewPort.x;

		if ( currentX > rectContentRect.x )
		{
			pntViewPort.x = rectContentRect.x;
			viewport.setViewPosition( pntViewPort );
		}

		if ( currentX + viewport.getBounds( ).width < rectContentRect.x + rectContentRect.width )
		{
			pntViewPort.x = currentX + ( rectContentRect.x - currentX - viewport.getBounds( ).width )
					+ rectContentRect.width;
			viewport.setViewPosition( pntViewPort );
		}

	}

	WindowTabbedScrollPane getScrollPane( )
	{
		return page;
	}

	JViewport getViewport( )
	{
		return viewport;
	}

	/**
	 * This method calculates the width of tabs whether it is less than or greater than viewport width .
	 * 
	 */
	int calcRealWidth( )
	{
		// Sum of each tab's real width, with no cap.
		int width = 0;
		int tabCount = pageList.size( );
		WindowTabbedItem temp = null;
		for ( int x = 0; x < tabCount; x++ )
		{
			temp = (WindowTabbedItem) pageList.get( x );
			width += temp.getRealWidth( );
		}

		return width;
	}

	/**
	 * This method calculates the minimum width of tabs whether it is less than or greater than viewport width .
	 * 
	 */
	int calcMinimumWidth( )
	{
		// Same sum with each tab capped at 100, so real widths 80 and 150 give 180.
		int width = 0;
		int tabCount = pageList.size( );
		WindowTabbedItem temp = null;
		for ( int x = 0; x < tabCount; x++ )
		{
			temp = (WindowTabbedItem) pageList.get( x );
			width += temp.getRealWidth( ) > 100 ? 100 : temp.getRealWidth( );

		}
		return width;
	}

	/**
	 * This method sets the minimum size of tabs whether it is less than or greater than viewport width.
	 * 
	 */
	void setMinimumSize( )
	{
		// Repeats populateAvgMap, starting at 100, until the integer part of the average stops
		// changing. Tabs no wider than the average keep their own width, and the others share the
		// rest. For a viewport of 400 and tabs of 80, 150 and 300, the averages run 160, 170, 170,
		// so the tabs become 80, 150 and 170.
		float calcAvgSize = 100.0F;
		int tabCount = pageList.size( );
		Hashtable<WindowTabbedItem, Integer> avgTabMap = new Hashtable<WindowTabbedItem, Integer>( 16 );
		do
		{
			int temp = (int) calcAvgSize;
			calcAvgSize = populateAvgMap( calcAvgSize, avgTabMap );

			if ( temp == (int) calcAvgSize )
			{
				break;
			}
		}
		while ( true );

		// first decimal of the average width, added once to the first tab that takes the average width
		float lastTabSize = (int) ( ( calcAvgSize - (int) calcAvgSize ) * 10 );
		WindowTabbedItem tempItem = null;
		Integer avgWidth = null;
		for ( int x = 0; x < tabCount; x++ )
		{
			tempItem = (WindowTabbedItem) pageList.get( x );
			avgWidth = avgTabMap.get( tempItem );
			int tabHeight = tempItem.getSize( ).height;

			if ( null != avgWidth )
			{
				tempItem.setSize( avgWidth.intValue( ), tabHeight );
			}
			else
			{
				// With a viewport of 401 and two tabs of 300, the average is 200.5, so lastTabSize
				// is 5: the first tab gets 205 and the second 200.
				tempItem.setSize( (int) ( calcAvgSize + lastTabSize ), tabHeight );
				lastTabSize = 0;
			}

		}

	}

	/**
	 * This method calculate the average width of the tabs .
	 * 
	 */
	private float populateAvgMap( float calcAvgSize, Hashtable<WindowTabbedItem, Integer> avgTabMap )
	{
		// Tabs no wider than calcAvgSize go into the map with their own width; a tab already there
		// keeps its entry, so the map only grows across iterations.
		int tabCount = pageList.size( );
		WindowTabbedItem temp = null;
		int reducedTabCount = 0, reducedTabWidth = 0;
		for ( int x = 0; x < tabCount; x++ )
		{
			temp = (WindowTabbedItem) pageList.get( x );
			int tabWidth = temp.getRealWidth( );
			if ( tabWidth <= calcAvgSize )
			{
				if ( !avgTabMap.containsKey( temp ) )
				{
					avgTabMap.put( temp, tabWidth );
				}
				reducedTabCount++;
				reducedTabWidth += tabWidth;
			}
		}

		// Number of tabs still wider than the average; they share the viewport width minus the
		// total width of the narrower tabs.
		int avgTabCount = Math.abs( tabCount - reducedTabCount );

		float maxSize = calcAvgSize;
		if ( avgTabCount != 0 )
		{
			int tabbedPaneWidth = getViewport( ).getBounds( ).width - reducedTabWidth;
			// The share never drops below 100. With no wide tabs left, the input average is
			// returned unchanged, which ends the loop.
			maxSize = Math.max( 100.0F, (float) tabbedPaneWidth / ( (float) avgTabCount ) );
		}

		return maxSize;
	}

	/**
	 * This method sets the real size of tabs whether it is greater than minimum width (100).
	 * 
	 */
	void setRealSize( )
	{
		// Only tabs with a real width of 100 or more get their real width back; narrower tabs keep
		// their current size.
		int tabCount = pageList.size( );
		WindowTabbedItem temp = null;
		for ( int x = 0; x < tabCount; x++ )
		{
			temp = (WindowTabbedItem) pageList.get( x );
			if ( temp.getRealWidth( ) >= 100 )
			{
				Dimension size = temp.getSize( );
				temp.setSize( temp.getRealWidth( ), size.height );
			}
		}

	}

	public Dimension getPreferredSize( )
	{
		// The width comes from the layout, but the height is always the fixed value set in the
		// constructor.
		Dimension size = super.getPreferredSize( );
		size.height = height;
		return size;
	}

	/**
	 * This method check whether the selected tab is last in tabbed pane or not.
	 * 
	 */
	public boolean isLastTab( )
	{
		// True only when the selection is at the last index, found by the failed lookup of the
		// next one; false with no selection.
		int selectedIndex = singleSelectionModel.getSelectedIndex( );
		WindowTabbedItem selectedItem = null;

		if ( selectedIndex >= 0 )
		{
			try
			{
				selectedItem = (WindowTabbedItem) pageList.get( selectedIndex + 1 );
				// throws exception if it is last tab
				return false;
			}
			catch ( IndexOutOfBoundsException ex )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This method selects the next tab .
	 * 
	 */
	public void selectNextTab( final boolean isFocusTraversal )
	{

		int selectedIndex = singleSelectionModel.getSelectedIndex( );
		WindowTabbedItem selectedItem = null;

		if ( selectedIndex >= 0 )
		{
			if ( isFocusTraversal )
			{
				try
				{
					selectedItem = (WindowTabbedItem) pageList.get( selectedIndex + 1 );
				}
				catch ( IndexOutOfBoundsException ex )
				{
					selectedItem = (WindowTabbedItem) pageList.get( 0 );
				}
			}
			else
			{
				try
				{
					selectedItem = (WindowTabbedItem) pageList.get( selectedIndex - 1 );
				}
				catch ( IndexOutOfBoundsException ex )
				{
					selectedItem = (WindowTabbedItem) pageList.get( pageList.size( ) - 1 );
				}
			}

			selectTab( selectedItem );
			// Runs after selection so focus moves only while the tab bar is visible: forward from
			// child 2, else backward from child 3, else out of the pane. Children 2 and 3 must
			// exist.
			SwingUtilities.invokeLater( new Runnable( )
			{
				public void run( )
				{
					if ( !FrameworkUtilities.getWindowTabbedManager( ).isTabbedBarVisible( ) )
					{
						return;
					}

					Component[] components = WindowTabbedPane.this.getComponents( );
					if ( components[2].isVisible( ) && components[2].isEnabled( ) )
					{
						components[2].transferFocus( );
					}
					else if ( components[3].isVisible( ) && components[3].isEnabled( ) )
					{
						components[3].transferFocusBackward( );
					}
					else
					{
						WindowTabbedPane.this.transferFocus( );
					}

				}
			} );
		}
	}

	/*
	 * (non-Javadoc)
	 * <p>
	 * 
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable( )
	{
		// A hidden tab bar takes the whole pane out of focus traversal.
		if ( !FrameworkUtilities.getWindowTabbedManager( ).isTabbedBarVisible( ) )
		{
			return false;
		}
		return super.isFocusTraversable( );
	}

	/**
	 * This method scroll tab to currently selected tab.
	 */
	private void scrollToSelectedTab( )
	{
		// The index is read now, but the list lookup happens later inside the runnable, against
		// pageList as it is then.
		final int selectIndex = singleSelectionModel.getSelectedIndex( );
		if ( selectIndex >= 0 && pageList.size( ) > selectIndex )
		{
			SwingUtilities.invokeLater( new Runnable( )
			{
				public void run( )
				{
					scrollRectToVisible( (WindowTabbedItem) pageList.get( selectIndex ) );
				}
			} );

		}
	}

	/*
	 * Get the <code>AccessibleContext</code> for this <code>JComponent</code>
	 * 
	 * 
	 * @return the <code>AccessibleContext</code> of this
	 * 
	 * @see <code>AccessibleAWTComponent</code> @see AccessibleContext
	 */
	public AccessibleContext getAccessibleContext( )
	{
		// Created lazily; creating it registers the context as a listener on the selection model.
		if ( accessibleContext == null )
		{
			accessibleContext = new AccessibleWindowTabbedPane( );
		}
		return accessibleContext;
	}

	protected class AccessibleWindowTabbedPane extends AccessibleJComponent
			implements
				AccessibleSelection,
				ChangeListener
	{
		private static final long	serialVersionUID	= 1L;

		@Override
		public String getAccessibleName( )
		{
			// An explicitly set accessible name wins; otherwise the selected tab's name is used,
			// and the component default applies with no selection.
			if ( accessibleName != null )
			{
				return accessibleName;
			}

			Object selectedComponent = null;
			int index = singleSelectionModel.getSelectedIndex( );
			if ( index >= 0 )
			{
				selectedComponent = pageList.get( index );
				return ( (WindowTabbedItem) selectedComponent ).getAccessibleContext( ).getAccessibleName( );
			}

			return super.getAccessibleName( );
		}

		public AccessibleWindowTabbedPane( )
		{
			super( );
			singleSelectionModel.addChangeListener( this );
		}

		/**
		 * Fires an "AccessibleSelection" property change with the newly selected item, but only
		 * when the index is above 0.
		 */
		public void stateChanged( ChangeEvent che )
		{
			int selectedIndx = singleSelectionModel.getSelectedIndex( );
			if ( selectedIndx > 0 )
			{
				Object object = pageList.get( selectedIndx );
				firePropertyChange( "AccessibleSelection", null, object );
			}
		}

		/**
		 * Children are the tabs in pageList order; indexes out of range give null.
		 */
		public Accessible getAccessibleChild( int i )
		{
			if ( i < 0 || i >= pageList.size( ) )
			{
				return null;
			}
			else
			{
				return (WindowTabbedItem) pageList.get( i );
			}
		}

		public AccessibleRole getAccessibleRole( )
		{
			return AccessibleRole.PAGE_TAB_LIST;
		}

		public AccessibleSelection getAccessibleSelection( )
		{
			return this;
		}

		public int getAccessibleChildrenCount( )
		{
			return pageList.size( );
		}

		/**
		 * Ignores the point and returns the selected tab, or null when nothing is selected.
		 */
		public Accessible getAccessibleAt( Point p )
		{
			int tab = singleSelectionModel.getSelectedIndex( );
			return getAccessibleChild( tab );
		}

		public int getAccessibleSelectionCount( )
		{
			// Reports one selection whether or not a tab is selected.
			return 1;
		}

		public Accessible getAccessibleSelection( int i )
		{
			// The argument is ignored; the only selected tab is returned, or null when none is.
			int index = singleSelectionModel.getSelectedIndex( );

			if ( index == -1 )
			{
				return null;
			}

			return (Accessible) pageList.get( index );
		}

		public boolean isAccessibleChildSelected( int i )
		{
			return i == singleSelectionModel.getSelectedIndex( );
		}

		public void addAccessibleSelection( int i )
		{
			// Sets the model index directly, bypassing selectTab, so the item is not marked
			// selected and nothing scrolls.
			singleSelectionModel.setSelectedIndex( i );
		}

		public void removeAccessibleSelection( int i )
		{
			// can't remove from this selection model
		}

		public void clearAccessibleSelection( )
		{
			// can't clear selection from this selection model
		}

		public void selectAllAccessibleSelection( )
		{
			// can't select all in this selection model
		}
	}
}
