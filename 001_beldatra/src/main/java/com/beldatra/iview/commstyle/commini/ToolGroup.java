package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.gui.IVSeparator;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.toolbar.ToolbarItemSettings;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Toolbar group built from a style description: its children are inserted in serial-number order,
 * and a drag handle sits at index 0 whenever one was created.
 */
public class ToolGroup extends JToolBar implements ICustomize, IComminiProperties
{
	private static final long serialVersionUID = (long) 1.0;

	/**
	 * static Logger object.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ToolGroup.class, "IVIEW");

	private static final Dimension SEPARATOR_SIZE = new Dimension(6,24);

	private static final String FALSE_STRING = "false";

	private static Set<KeyStroke> managingFocusForwardTraversalKeys = null;

	private static Set<KeyStroke> managingFocusBackwardTraversalKeys = null;
	
	/**
	 * The flag to indicate whether the tool group is visible.
	 */
	private boolean	selected = false;
	
	private DescContainer desc;

	/**
	 * Stores all created ButtonGroup objects.
	 */
	private Hashtable buttonGroupHash = new Hashtable();

	private CommStyleInfo commInfo = null;
	
	/**
	 * During the process of initializing, judge whether the button in the tool group are all invisable,
	 * if all are invisable, the whole group would be invisable, too.
	 */
	private boolean allToolButtonsVisible = false;
	
	/**
	 * During the process of initializing, judge whether the button in the tool group are all disable, 
	 * if all are disable, the whole group would be disable, too.
	 */
	private boolean allToolButtonsEnable = false;
	
	/**
	 * The action of the tool group.
	 */
	private AuthorityAction toolGroupAction = null;

	/**
	 * Mark whether command is defined to the tool group.
	 */
	private boolean commandDefined = false;
	
	/**
	  * This is used for creating visible tool bar handler and enabling the toolbar to move
	  */
    private ToolBarHandle toolbarHandle = null;

    private boolean wrapped = false;
    
    private int xSpacing = 0;
    
    /**
     * Stores the toolbar item settings saved in style file
     */
    private ToolbarItemSettings savedSettings = null;
    
	/**
     * Stores the current toolbar item settings
     */
    private ToolbarItemSettings currentSettings = null;
    
    /**
     * This object stores the tool bar item settings temporarily during the tool bar drag.
     * This is used to hold the last dragged location or the current settings depending upon the situation.
     */
    private ToolbarItemSettings draggedSettings = null;   
    
    /**
     * This list contains the hidden components.
     */
    private TreeSet<String> hiddenButtonComponents = new TreeSet<String>();
    
    /**
     * This is a list of all properties:app_ids profided by components in toobargroup.
     */
    private List<String> visibleApps = null;

	/**
	 * @param descContainer . that descContainer Type should be JToolBar 
	 */
	public ToolGroup( DescContainer descContainer )
	{
		super();
		setLayout( new FlowLayout(FlowLayout.LEADING, 0, 0) );

		if (!"JToolBar".equals(descContainer.getParasItem("type").getValue()))
		{
			LOGGER.trace( "descContainer is not JToolBar type" );
		}
		
		boolean licensed = true;
		
		desc = descContainer;
		
		// The root parent must be a CommStyleInfo; the cast fails otherwise. The result is later
		// used for resource lookups that run without a null check in addJComponentType.
		commInfo = (CommStyleInfo)desc._getRootParent();

		int count = descContainer.getSubDescCount();
		
		String type = null;

		String commandID = null;
		
		setFloatable( false );				// not allow to float
		setBorderPainted( false);
		
		// This must run before setPositions(true), which reads savedSettings to decide the initial
		// bounds.
		initializeSavedSettings();
		
		setPositions(true);		
		
		selected = TypeConverter.toBoolean( descContainer.getParasItemValue( "isSelected" ), true );
		
		setVisible( selected );
		
		// The handle is added before the items are built, so it starts at index 0. Items without a
		// serial number are appended after it.
		toolbarHandle = new ToolBarHandle(this);
	    addHandler();
		
		readAndSetActionClassFromDesc(descContainer);

		for( int i = 0; i < count; ++i )
		{
			commandID = descContainer.getDescContainer( i ).getParasItemValue( "command" );
			// Unlicensed commands are skipped entirely, so no component is created for them.
			licensed = CommandManager.getInstance().isCommandLicensed(commandID);
			
			if (licensed) 
			{
				type = descContainer.getDescContainer( i ).getParasItem( "type" ).getValue();
			
				if( "AbstractButton".equals( type ) )
				{
					try
					{
						try 
						{
							String itemType = null;
							//if exception throw throw new ImapClientException(e) else go on
							PARA parasItem = descContainer.getDescContainer( i ).getParasItem( "itemType" );
							// A missing itemType becomes "", which falls through to a plain
							// JButton.
							itemType = getItemTypeFromDesc(parasItem);

							if ("CheckBox".equals(itemType))
							{
								//check box items are created as toggle buttons
								insertComponent(
										((JToggleButton) ToggleButton.getUIObject(
										                                          descContainer.getDescContainer(i)
												                                 ) )
									);
							} //if ("CheckBox".equals...
							else
								if ("RadioButton".equals(itemType))
								{	
									ToggleButton radio = (ToggleButton) ToggleButton.getUIObject(descContainer.getDescContainer( i ));
									// Radio buttons that share a group key share one ButtonGroup,
									// which keeps at most one of them selected. The map is cleared
									// in cleanHandler.
									ButtonGroup group = (ButtonGroup) buttonGroupHash.get(radio.getButtonGroup());
									
									if (group == null)
									{
										group = new ButtonGroup();
										
										buttonGroupHash.put(radio.getButtonGroup(), group);										
									}
									
									group.add(radio);
									
									insertComponent(radio);
								} //if ("RadioButton".equals(itemType))
								else
								{
									JButton tButton = (JButton) ToolBarButton.getUIObject( descContainer.getDescContainer(i) );
									LOGGER.trace("ToolBarButton:" +tButton.getWidth() +" "+ tButton.getHeight());
									insertComponent(tButton);
								}
						}
						catch (Exception ex) 
						{
							// Any creation failure is wrapped and logged. That item is skipped and
							// construction of the rest continues.
							throw new ImapClientException(ex);
						}
					} //try 
					catch ( ImapClientException ex ) 
					{
						LOGGER.error( "UI Object can not be created from the Description, check your Style file. " + ex );
					} //catch
				}
				else if( "JComponent" .equals( type ) )
				{
					try 
					{
						try 
						{
							addJComponentType(descContainer.getDescContainer(i));
						} //try
						catch (Exception ex)
						{
							throw new ImapClientException(ex);
						}
					} //try
					catch (ImapClientException ex)
					{
						LOGGER.error( "Jcomponent type toolbar item failed. pls check your Style file. " + ex );
					} //catch
				} //else if
				else
				{
					// Any type other than AbstractButton or JComponent, including a missing one,
					// is treated as a separator.
					IVSeparator separator = new IVSeparator( descContainer.getDescContainer( i ) );
					separator.setSeparatorSize( SEPARATOR_SIZE );
					insertComponent( separator );
				}
			}//licensed
		} //for
		
		setBackground(UIManager.getColor("control"));
		
		// This runs last, after all children exist, so the action-map edits apply to the fully
		// built bar.
		addFocusTraversalKeys();		
	}

	/**
	 * Method to return the ItemType value from PARA
	 * @param parasItem - PARA
	 * @return String
	 */
	private String getItemTypeFromDesc(PARA parasItem) 
	{
		String itemType;
		if (null != parasItem)
		{
			itemType = parasItem.getValue();
		}
		else
		{
			itemType = "";
		}
		return itemType;
	}

	/**
	 * readAndSetActionClassFromDesc
	 * @param descContainer - DescContainer.
	 */
	private void readAndSetActionClassFromDesc(DescContainer descContainer)
	{
		String actionClas = null;
		if (descContainer.getParasItem( "action" ) != null)
		{
			actionClas = descContainer.getParasItem( "action" ).getValue();
		}
		if( actionClas != null )
		{
			Class klass = null;
			
			try
			{
				klass = ReflectionUtilities.forName( actionClas );
				
				// A class that is not an AuthorityAction throws ClassCastException here, and that
				// exception is not caught by the handlers below.
				toolGroupAction = (AuthorityAction)( ReflectionUtilities.newInstance( klass ) );

                // The action reports its source as this group, so the group itself is what
                // updateToolGroup queries.
                toolGroupAction.setSource( this);
			} //try
			catch( ClassNotFoundException e )
			{
				LOGGER.trace( e );
			} //catch
			catch( InstantiationException e )
			{
				LOGGER.trace( e );
			} //catch
			catch( IllegalAccessException e )
			{
				LOGGER.trace( e );
			} //catch
		} //if (actionClas != null)
	} //readAndSetActionClassFromDesc private

	/**
	 * Intializes the saved settings for toolbar
	 */
	private void initializeSavedSettings()
	{
		savedSettings = new ToolbarItemSettings(desc);
		if (null != savedSettings)
		{
			savedSettings.logInfo();
		}		
	}

	private void addFocusTraversalKeys()
    {
        // Tab and Shift+Tab move focus out of the bar. Removing the navigate* actions below stops
        // the arrow keys from cycling focus inside the toolbar.
        LookAndFeel.installProperty( this, "focusTraversalKeysForward",
                                     getManagingFocusForwardTraversalKeys() );
        LookAndFeel.installProperty( this, "focusTraversalKeysBackward",
                                     getManagingFocusBackwardTraversalKeys() );
        ActionMap am = getActionMap();
        if (am != null)
        {
        	// The navigate entries live in the look-and-feel parent map rather than in this
        	// component's own map. That parent map may be shared by other toolbars under the same
        	// look and feel.
        	am = am.getParent();
        	if (am != null)
            {
                am.remove( "navigateRight" );
                am.remove( "navigateLeft" );
                am.remove( "navigateUp" );
                am.remove( "navigateDown" );
            }        	
        }
    }
	
    private static Set<KeyStroke> getManagingFocusForwardTraversalKeys() 
    {
    	// These static key sets are lazily initialised and shared by all instances. The check is
    	// unsynchronised and assumes the sets are built on one thread.
    	if (managingFocusForwardTraversalKeys == null) 
    	{
            managingFocusForwardTraversalKeys = new HashSet<KeyStroke>(1);
            managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        }
        
        return managingFocusForwardTraversalKeys;
    }
    
    private static Set<KeyStroke> getManagingFocusBackwardTraversalKeys() 
    {
        if (managingFocusBackwardTraversalKeys == null) 
        {
            managingFocusBackwardTraversalKeys = new HashSet<KeyStroke>(1);
            managingFocusBackwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
        }
        
        return managingFocusBackwardTraversalKeys;
    }

    /**
     * Used for an empty group: it has no handle, no settings and no command description. desc is a
     * fresh, empty container.
     */
    public ToolGroup()
	{
		super();
		desc = new DescContainer();
		setBackground(UIManager.getColor("control"));
		addFocusTraversalKeys();
	}

	/**
	 * 
	 * setPositions.
	 * <p>When X,Y position is not set publically then this function will use saved setting and load the position
	 * <p>otherwise externally X,Y will be set before calling this function and vice-versa.
	 * 
	 * @param defaultPos - loading published position or current position
	 */
	public void setPositions(boolean defaultPos)
	{
		
		int width = getPreferredSize().width;		
		int height = getPreferredSize().height;
		
		ToolbarItemSettings settings = null;
		// true selects the positions saved in the style. false selects the last captured current
		// settings, which are null until setCurrentSetings runs.
		settings = (defaultPos) ?  savedSettings : currentSettings;
		
		if( (null != settings) && (settings.isValid()))
		{
			setBounds(settings.getX(), settings.getY(),
						width, height);
			// A negative stored spacing is clamped to 0.
			if (settings.getXSpace() < 0)
			{
				setXSpacing(0);
			} // if
			else
			{
				setXSpacing(settings.getXSpace());
			}
			setWrapped(settings.isWrapped());
		}
		else
		{
			setBounds(0,0, width, height);
			setXSpacing(0);
			setWrapped(false);
		}

	}
	
	public Insets getInsets()
	{
		// All insets are forced to zero regardless of the look and feel, so items pack tightly
		// against the edges.
		Insets insets = super.getInsets();
		insets.top = 0;
		insets.bottom = 0;
		insets.left = 0;
		insets.right = 0;
		return insets;
	}

	/**
	 * This method is to return the id for the JComponent.
	 *
	 * @return .
	 */
	public String getID()
	{
		return desc.getDescName();
	}

	/**
	 * This method is to return the text for every JComponent.
	 *
	 * @return . The resource string
	 */
	public String getName()
	{
		if (super.getName() != null)
		{
			return super.getName();
		}else{
			return getMenuText();
		}
	}

	/**
	 * This method is to return the text for every JComponent.
	 *
	 * @return . The resource string
	 */
	public String getMenuText()
	{
		String name = desc.getParasItemValue("name");
		String i18nName = null;
		
		if (null != commInfo)
		{
        	i18nName = commInfo.getResString(name);
			if (i18nName == null)
			{
				i18nName = name;
			}
		}

		return i18nName;		
	}

	/**
	 * This method is to return the given id component.
	 *
	 * @return .
	 */
	public Component getButton(String buttonID)
	{
		int count = getComponentCount();
		Component comp = null;
		String id = null;
		
		for (int i = 0; i < count; i++)
		{
			comp = getComponent(i);
			
			id = (comp instanceof IComminiProperties) ? ((IComminiProperties) comp).getID() : null;
			
 			if (null == id)
			{
 				id = getComponentIdFromProperty(comp);
			}
			
			if (null != id && id.equals(buttonID))
			{
				return getComponent(i);
			}
		}
		
		return null;
	}

    /**
     * This method is to return the idex component.
     *
     * @return .
     */
    public Component getVisibleButton(int index)
    {
        return getButton(index,true);
    }

	/**
	 * This method is to return the idex component.
	 *
	 * @return .
	 */
	public Component getButton(int index)
	{
	    return getButton(index,false);
	}

	/**
	 * This method is to return the idex component.
	 *
	 * @return .
	 */
	private Component getButton(int index, boolean onlyVisible)
	{
		Component button = null;
		Component[] components = getComponents();
		// Negative indexes are not guarded and will throw.
		if (index < components.length)
		{
			button = components[index];
		}

		if (null != button && onlyVisible)
		{
			String id = (button instanceof IComminiProperties) ? ((IComminiProperties) button).getID() : null;

			if (null == id)
			{
				id = getComponentIdFromProperty(button);
			}

			// Hidden-set entries return null even though the index exists, so callers must handle
			// null.
			if (null != id && hiddenButtonComponents.contains(id))
			{
				return null;
			}
			else
			{
				return button;
			}
		}
		else
		{
			return button;
		}
	}

	/**
	 * This method is to return the number of buttons.
	 * @return . number of buttons
	 */
	public int getButtonCount()
	{
		return getComponentCount();
	}

	/**
	 * This method is to create the JToolBar Object.
	 * @return . is the UI Object of JToolBar
	 */
	public static Object getUIObject( DescContainer descContainer )
	{
		return new ToolGroup( descContainer );
	}

	/**
	 * This method is to add button.
	 */
	public void addButton( Component button )
	{
		add(button);
	}

	public void addButton( Component button, int index )
	{
		
		add(button, index);
	}
	
    public void removeHandler()
    {
        for (Component comp:this.getComponents())
        {
            if (comp instanceof ToolBarHandle)
                this.remove(comp);
        }
    }

    protected void cleanHandler()
    {
        for (Component comp:this.getComponents())
        {
            if (comp instanceof ToolBarHandle)
            {
                ((ToolBarHandle) comp).removeDragHandler();
                // Each handle detaches its drag listener before being removed. The radio button
                // groups are dropped as well, so a rebuild starts with fresh ButtonGroups.
                this.remove(comp);
            }
        }
        this.buttonGroupHash.clear();
    }

    public void addHandler()
    {
        // Guarded so that repeated calls never add a second handle.
        if (null != toolbarHandle && getComponentIndex(toolbarHandle)<0 )
            this.add(toolbarHandle, 0);
    }

	/**
	 * This method is to remove the button by using index.
	 *
	 * @param index .
	 */
	public void removeButton(int index)
	{
		remove(index);
		updateUI();
	}

	/**
	 * This method is to remove the button by using id.
	 *
	 * @param id .
	 */
	public void removeButton(String id)
	{
		Component component = getButton(id);
		
		if (component != null)
		{
			remove(component);
			updateUI();
		}
	}

	/** This method is get the isSelected value.
	 *
	 * @return .
	 */
	public boolean isUserSelected()
	{
		return selected;
	}

	/** This method is to set the isSelected value.
	 *
	 * @param  bDisplay . a value for the selected
	 */
	public void setUserSelected( boolean bDisplay )
	{
		selected = bDisplay;
		setVisible( selected );
		
		desc.setParasItem		// update the style instance
		(
			"isSelected",
			String.valueOf( selected ),
			true
		);
	}

	/**
	 * This method is to show the views.
	 *
	 * @param  buttonID . view id.
	 */
	public void showButton(String buttonID)
	{
		Component component = getButton(buttonID);
		
		if (component != null)
		{
			component.setVisible(true);
		}
	}

	/**
	 * This method is to hide the views.
	 *
	 * @param buttonID .
	 */
	public void hideButton(String buttonID)
	{
		Component component = getButton(buttonID);
		
		if (component != null)
		{
			component.setVisible(false);
		}
	}

	//Insert ICustomize stuff
	public void addIVSeparator()
	{
		IVSeparator ivSeparator = new IVSeparator();
		ivSeparator.setSeparatorSize(SEPARATOR_SIZE);
		ivSeparator.setBackground(UIManager.getColor("control"));
		add(ivSeparator);
	}

	/**
	 * This method is to return the sequential position of dynamically added tool
	 * group from XML DescContainer.
	 *
	 * @return * . the sequential position of JToolBar(tool group)
	 */
	public int getSerialNumber()
	{
		String serialNumber = desc.getParasItemValue("serialnumber");

		if (
			serialNumber != null && 
			serialNumber.trim().length() != 0
		)
		{
			// Only the text after the last '-' is parsed. For example, "grp-12" yields 12. Text
			// that is not numeric yields -1, which means unordered.
			int indx = CommonUtil.getLastIndexOf(serialNumber, "-");
			if (indx != -1)
			{
				serialNumber = serialNumber.substring(indx + 1);
			}

			try 
			{
				return Integer.parseInt(serialNumber);
			} // try 
			catch (NumberFormatException ex) 
			{
				LOGGER.error("sSerialNumber=" + serialNumber);
				
				LOGGER.trace(ex.getMessage(), ex);
				
				return -1;
			} // catch 
		} // if
		else
		{
			return -1;
		}
	}
	
	public void mergeToolGroup(ToolGroup toolGroup)
	{
		Component tempComponent = null;
		
		// Each insertComponent call reparents the first child into this group, which removes it
		// from toolGroup. That shrinks the source group, so this loop ends once toolGroup is
		// empty. The handle is moved along with the buttons.
		while (toolGroup.getComponentCount() > 0)
		{
			tempComponent = toolGroup.getComponent(0);
			insertComponent(tempComponent);
		}   		
   		
	}
	
	/**
	 * This method insert jbutton to specific position.
	 */
	public void insertComponent(Component component)
	{
		int serialno = -1;
		
		if (component instanceof IComminiProperties)
		{
		    serialno = ((IComminiProperties) component).getSerialNumber();
		}
		else
		{
			serialno = getComponentSerialNumberFromProperty(component);
		}
		
		int pos = getComponentCount();
		
		// Components without a serial number are appended at the end rather than placed by order.
		if (serialno != -1)
		{
			pos = getInsertPos(serialno);
		}

		// add(component) is used for pos == count because add(component, index) is meant for
		// indexes inside the current range.
		if (pos >= getComponentCount())
		{
			addButton(component);
		}
		else
		{
			addButton(component, pos);
		}
	}

	/**
	 * This method is to return the insert position for a component with the given serial number.
	 */
	private int getInsertPos(int serialnumber)
	{
		Component component = null;
		int count = getComponentCount();
		int index = 0;
		for (index = 0; index < count; index++)
		{
		    int serialno = -1;

		    component = getComponent(index);

            if (component instanceof IComminiProperties)
            {
                serialno = ((IComminiProperties) component).getSerialNumber();
            }
            else
            {
                serialno = getComponentSerialNumberFromProperty(component);
            }
		    // Items with no serial number (-1) never stop the scan, and the scan also passes over
		    // items whose number equals serialnumber. A new item therefore lands before the first
		    // item with a strictly greater number. Example: existing numbers 1, 3, -1, 5 with
		    // serialnumber 3 give index 3, just before the 5.
		    if (serialno != -1 && serialno > serialnumber)
			{
				return index;
			}
		}

		// When no larger number is found, index equals count, and the caller treats that as an
		// append.
		return index;
	}

	private void addJComponentType(DescContainer descContainer)
	{
		String className = descContainer.getParasItemValue("classname");
		JComponent component = getComponent(className);
		if (null != component)
		{
			String id = descContainer.getDescName();

			// Plain JComponents carry their id, name, serial number, selection flag and
			// description as client properties. Lookups such as getButton and changeVisiblity read
			// these properties back.
			component.putClientProperty("iview.component.id", id);
			
			String name = descContainer.getParasItemValue("name");
			
			if (null != name)
			{
				String resName = commInfo.getResString(name);

				if (null == resName)
				{
					resName = name;
				}
				
				component.putClientProperty("iview.component.name", resName);
			}

			component.putClientProperty("iview.component.desc", descContainer);

			String serialnumber = descContainer.getParasItemValue("serialnumber");
			component.putClientProperty("iview.component.serialnumber", getComponentSerialNumber(serialnumber));
			
			boolean bSelected = TypeConverter.toBoolean(descContainer.getParasItemValue("isSelected"), true);
			component.putClientProperty("iview.component.isuserselected", bSelected);
			
			component.setVisible(bSelected);

			String parasItemValue = descContainer.getParasItemValue( "description" );
			
			if (null != parasItemValue)
			{
				String text = commInfo.getResString( parasItemValue );
				
				if (null != text)
				{
					component.setToolTipText( text );
				}
				else
				{
					component.setToolTipText(parasItemValue);
				}
			}
			
			// Pinning the maximum, minimum and preferred sizes to the current preferred size keeps
			// FlowLayout from stretching or shrinking the item.
			component.setMaximumSize(component.getPreferredSize());
			component.setMinimumSize(component.getPreferredSize());
			component.setPreferredSize(component.getPreferredSize());

			String icon = descContainer.getParasItemValue( "icon" );
			
			if (null != icon)
			{
				if ((null != commInfo) && (null != commInfo.getPluginName()))
				{
			        component.putClientProperty("iview.component.icon",commInfo.getResource().getIcon(icon));
				}
				else
				{
			        component.putClientProperty("iview.component.icon",ResourceMng.getInstance().getIconDirect(icon));
				}
			}
			
			insertComponent( component );
		}
	}

	private JComponent getComponent(String className)
	{
		JComponent component = null;

		try
        {
            //if exception throw throw new ImapClientException(e) else go on
            try 
            {
                Class cls = ReflectionUtilities.forName(className);
                component = (JComponent) ReflectionUtilities.newInstance(cls);
            }catch (Exception e) {
            		throw new ImapClientException(e);    
            }
        } catch (ImapClientException e) {
            LOGGER.error("The className is invalid: "+className);
            LOGGER.error(e.getMessage(),e);
        }
		return component;
	}

	private String getComponentIdFromProperty(Component component)
	{
		if (component instanceof JComponent)
		{
			return (String) ((JComponent) component).getClientProperty("iview.component.id");
		}
		else
		{
			return null;
		}
	}

	private int getComponentSerialNumberFromProperty(Component component)
	{
		// The drag handle carries no serial number; like a missing one it counts as -1.
		if ((component instanceof JComponent) && !(component instanceof ToolBarHandle))
		{
            try 
            {
                //if exception throw ImapClientException(e) else go on
                try 
                {
                    // The property is stored as an Integer by addJComponentType. If it is absent,
                    // the unboxing fails and the result is -1 with only an error logged.
                    return ((Integer) ((JComponent) component).getClientProperty("iview.component.serialnumber")).intValue();
                }
                catch (Exception ex)
                {
                    throw new ImapClientException(ex.getMessage());
                }
            } //try
            catch (ImapClientException ex)
            {
                LOGGER.error("The serial number of component is invalid.");
            }
		}
		
		return -1;
	}

	/** This method is to return the Serial Number of buttons.
	 * @param serialNum
	 * @return . if no Serial Number -1
	 */
	public int getComponentSerialNumber( String serialNum )
	{
		String serialNumber = serialNum;

		if (
			(null == serialNumber) ||
			(0 == serialNumber.trim().length())
		)
		{
			return -1;
		}
		else
		{
			// Same parsing rule as getSerialNumber: keep the suffix after the last '-'. An empty
			// or null value returns -1, so insertComponent appends the component instead of
			// sorting it.
			int index = CommonUtil.getLastIndexOf( serialNumber, "-" );
			
			if (index != -1)
			{
				serialNumber = serialNumber.substring( index + 1);
				
			} //if (index != -1)
			
			try 
			{
				return Integer.parseInt( serialNumber );
			}
			catch( NumberFormatException ex ) 
			{
				LOGGER.error( "sSerialNumber=" + serialNumber );
				
				LOGGER.trace( ex.getMessage(), ex );
				
				return -1;
			} //catch
		} //else
		
	} //getComponentSerialNumber

	/** Update the button view
	 */
	public void updateToolGroup()
	{
		boolean toolGroupVisible = false;
		
		boolean toolGroupEnable = false;
		
		if (null != toolGroupAction)
		{
            try
            {
                try
                {
                    toolGroupVisible = toolGroupAction.isActionVisible();

                    toolGroupEnable = toolGroupAction.isActionEnabled();
                } //try
                catch (Throwable excep)
                {
                    throw new ImapClientException(excep);
                }
            } //try
            catch (ImapClientException ex)
            {
                LOGGER.error(ex.getMessage(),ex);
            }
			
			setEnabled(toolGroupEnable);
			setVisible(toolGroupVisible);
			
			// When the group action reports the group as hidden or disabled, the children are not
			// refreshed at all. If that action throws, both flags stay false, so the group becomes
			// hidden and disabled.
			boolean isDone = (!toolGroupVisible) || (!toolGroupEnable);
			
			if (isDone)
			{
				return;
			}
		}

		Component[] toolBarItems = getComponents();
		
		boolean isNotValid = (toolBarItems == null) || (toolBarItems.length == 0);
		
		if (isNotValid)
		{
			return;
		}

		Component toolBarItem = null;
		
		boolean isSubMenuActionDefined = true;
		boolean isAllItemActionDefined = true;		
		boolean isSubMenuViewDefeined = true;

		for (int i = 0; i < toolBarItems.length; i++)
		{
			toolBarItem = toolBarItems[i];
			
			changeVisiblity(toolBarItem);
			
			if (toolBarItem instanceof ToolBarButton)
			{
				ToolBarButton button = (ToolBarButton) toolBarItem;
				
			    button.updateToolBarButton();
			    
			    // These flags carry over from earlier items when the current item is neither kind
			    // of button. A ToolGroup or a plain JComponent is therefore judged by the flags of
			    // the previous button.
			    isSubMenuActionDefined = (null != button.getToolBarButtonAction());
			    
			    if (!isSubMenuActionDefined)
       		    { 	
			        isSubMenuViewDefeined = (null != button.getAuthorityViewAction());
       		    }
			} //if
			else if (toolBarItem instanceof ToggleButton)
			{
				ToggleButton button = (ToggleButton) toolBarItems[i];
				
				button.updateToggleButton();
				
			    isSubMenuActionDefined  = (null != button.getToggleButtonAction());
			    
			    if (!isSubMenuActionDefined)
       		    { 	
			        isSubMenuViewDefeined = (null != button.getAuthorityViewAction());
       		    }
			} //else if
			else if (toolBarItem instanceof ToolGroup)
			{
				((ToolGroup) toolBarItem).updateToolGroup();
			} //else if
			
			// Separators and the drag handle are excluded from the visible/enabled aggregation.
			// Without this, they would always count as enabled, visible items.
			if ((toolBarItems[i] instanceof JToolBar.Separator) || (toolBarItems[i] instanceof ToolBarHandle)) 
			{ //skip setting visible/enabled for toolgroups with Separators
			}
			else
			{
                updateAllToolButtonsFlags(toolBarItems, i);
                
				// One non-separator item that has neither a button action nor a view action clears
				// this flag for good. In that case updateMainStatus leaves both visibility and
				// enablement unchanged.
				if (isAllItemActionDefined && (! isSubMenuActionDefined) && (!isSubMenuViewDefeined))
				{
					isAllItemActionDefined = false;
				}
			}
		}

		updateMainStatus(isAllItemActionDefined);
	} //updateToolGroup

	/**update main status 
	 * 
	 * @param isAllItemActionDefined
	 */
	private void updateMainStatus(boolean isAllItemActionDefined)
	{
		// allToolButtonsEnable is only ever set to true and never reset. Once any item has been
		// seen enabled, this group is not disabled here on any later update.
		if (isAllItemActionDefined)
		{
			setVisible(selected);
			
			if (!allToolButtonsEnable)
			{
				setEnabled(false);
			}
		}
	}

	/**update allToolButtons flags 
	 * 
	 * @param toolBarItems
	 * @param i
	 */
	private void updateAllToolButtonsFlags(Component[] toolBarItems, int i)
	{
		if (toolBarItems[i].isVisible())
		{
		  allToolButtonsVisible = true;
		}
		
		if (toolBarItems[i].isEnabled())
		{
		  allToolButtonsEnable = true;
		}
	}

	private void changeVisiblity(Component button)
	{
		if (null == button)
		{
			return;
		}
		
		String id = (button instanceof IComminiProperties) ? ((IComminiProperties) button).getID() : null;

		if (null == id)
		{
			id = getComponentIdFromProperty(button);
		}
		
		boolean userSelected = true;
		
		if (button instanceof ToggleButton)
		{
			ToggleButton toggleButton = (ToggleButton) button;
			userSelected = toggleButton.isUserSelected();
		}
		else if (button instanceof ToolBarButton)
		{
			ToolBarButton toolBarButton = (ToolBarButton) button;
			userSelected = toolBarButton.isUserSelected();
		}
		else if (button instanceof JComponent)
		{
			JComponent jcomponent = (JComponent) button;
			Object property = jcomponent.getClientProperty("iview.component.isuserselected");
			
			if (null != property)
			{
                userSelected = ((Boolean) property).booleanValue();
			}
		}
		
		// This cast assumes every child is a JComponent. The handle, the separators and the
		// buttons added here all are.
		DescContainer descContainer = (DescContainer) ((JComponent) button).getClientProperty("iview.component.desc");
		
		if (null != descContainer)
		{
			PARA para = descContainer.getParasItem("isSelected");
			// An explicit "false" in the item's description overrides the flag read from the
			// component, so the item is not forced visible below.
			userSelected = (null != para && FALSE_STRING.equals(para.getValue().trim())) ? false : userSelected;
		}
		
		// The ids in the hidden set always win. When userSelected is false, the component's
		// current visibility is left unchanged.
		if (null != id && hiddenButtonComponents.contains(id))
		{
			button.setVisible(false);
		}
		else if (userSelected)
		{
			button.setVisible(true);
		}
	}

	/**
	 * Get the action of tool group.
	 *
	 * @return
	 */
	public AbstractAction getToolGroupAction()
	{
		return this.toolGroupAction;
	}

	/**
	 * Whether the command defined to the tool group.
	 *
	 * @return
	 */
	public boolean isCommandDefined()
	{
		return commandDefined;
	}

	/** Judging whether there has been one button visible in the tool group.
	 */
	public boolean isToolGroupHaveSelected()
	{
		Component[] components = getComponents();

        for (int i = 0; i < components.length; i++)
        {
        	if (components[i].isVisible() && !(components[i] instanceof IVSeparator) && !(components[i] instanceof ToolBarHandle))
        	{
        		return true;
        	}
        }

		return false;
	} //isToolGroupHaveSelected

	public void setWrapped( boolean isWrapped)
	{
		wrapped = isWrapped;
	}
	
	public boolean isWrapped()
	{
		return wrapped;
	}
	
	public int getXSpacing()
	{
		return xSpacing;
	}
	
	public void setXSpacing(int xSpacingValue)
	{
		xSpacing = xSpacingValue;
	}
	
	/**
	 * This method will store the X,Y,XSpacing and Drop 
	 * position on available slot dedicated to it.
	 * 
	 * @param index - stores the panel index of this toolbar.
	 * @param latest - status of whether to save dragged settings or saved settings
	 * @return boolean success failure <code>true</code> if success.
	 */
	public boolean savePositions(int index, boolean latest)
	{
		if ((latest) && (null != draggedSettings))
		{
			// latest=true saves the dragged settings, and latest=false saves the style's saved
			// settings. false is returned when the chosen one is null, for example after
			// clearSettings.
			return draggedSettings.savePositions(index);
		}
		if ((!latest) && (null != savedSettings))
		{
			return savedSettings.savePositions(index);
		}
		
		return false;
	}
	
    /**
	 * @return Returns the savedSettings.
	 */
	public final ToolbarItemSettings getSavedSettings()
	{
		return savedSettings;
	}
    /**
	 * @return Returns the desc.
	 */
	public final DescContainer getM_desc()
	{
		return desc;
	}

	/**
	 * Sets the current settings
	 *
	 */
	public void setCurrentSetings()
	{
		currentSettings = new ToolbarItemSettings(desc);
		setSettings(currentSettings);
	}

	private void setSettings(ToolbarItemSettings settings)
	{
		// The settings become valid only when the description has both a name and a "name"
		// parameter. An invalid result is ignored by setPositions, which then falls back to 0,0.
		settings.setPositions(getX(), getY(), 
				getXSpacing(), isWrapped());
		if (null != desc)
		{
			if ((null != desc.getDescName())&&
				(null != desc.getParasItem("name")))
			{
				settings.setValid(true);
			}
		}
	}

	/**
	 * Sets the dragged position settings.
	 * This is used to hold the last dragged location during the tool bar drag.
	 *
	 */
	public void setDraggedSetings()
	{
		draggedSettings = new ToolbarItemSettings(desc);
		setSettings(draggedSettings);
	}

	/**
	 * Clears current and saved settings
	 *
	 */
	public void clearSettings()
	{
		currentSettings = null;
		savedSettings = null;
	}

	public int getVisibleButtonCount()
	{
		int count = 0;

		for ( Component comp : getComponents() )
		{
			if 
				( comp.isVisible()
				&&
				! ( comp instanceof Separator )
				&&
				! ( comp instanceof ToolBarHandle )
				)
			{
				count ++ ;
			} //if
		} //for

		return count;
	} //getVisibleButtonCount

	public boolean setButtonVisible( boolean show, String buttonId )
	{
		boolean status = false;
		
		if ( null != buttonId )
		{
			if (show)
			{
				if (hiddenButtonComponents.contains(buttonId))
				{
					hiddenButtonComponents.remove(buttonId);
					status = true;
				}
			}
			else
			{
				// Adding an id reports true even if it was already present, while showing reports
				// true only if the id was actually hidden. The hidden state takes effect on the
				// next updateToolGroup or getVisibleButton call.
				hiddenButtonComponents.add( buttonId );
				status = true;
			}
		}
		
		return status;
	}

	public boolean isButtonsVisible()
	{
		boolean isToolButtonsVisible = false;

		for ( Component comp : getComponents() )
		{
			if
			(
				!( comp instanceof Separator ) &&
				! ( comp instanceof ToolBarHandle ) &&
				comp.isVisible()
			)
			{
				isToolButtonsVisible = true;
				break;
			}
		} //for

		return ( isToolButtonsVisible );
	} //isButtonsVisible

    public void addToolBarHandler()
    {
        // This replaces any earlier handle reference without removing the old component. Call
        // removeHandler first if one is already in the bar.
        toolbarHandle = new ToolBarHandle(this);
        toolbarHandle.updateUI();

        this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        this.setFloatable(false);
        this.setBorderPainted(false);
        this.addHandler();
    }
    
    public Component[] getComponents() 
    {
        Component[] components;
        // The snapshot is taken under the AWT tree lock, so iteration elsewhere in this class can
        // continue safely while children are being added or removed.
        synchronized(getTreeLock()) 
        {
        	components = super.getComponents();
        }
        return components;
    }
    
    public List<String> getVisibleAppIDs()
    {
        // The result is computed once and cached. Buttons added afterward are not reflected. If
        // computing it fails, the result stays null and the computation is retried on the next
        // call.
        if (null == visibleApps)
        {    
            try
            {
                try 
                {
                    visibleApps = getAppIDs(this);
                }catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error("Exception while getting visible app ids"+ e);
            }
            
        }
        return visibleApps;       
    }

    
    private List<String> getAppIDs(ToolGroup menu)
    {
    	List<String> appIds = new ArrayList<String>();

    	    Component[] menuComponents = menu.getComponents();
    	    if ( null != menuComponents)
    	    {
    	        for (int i = 0; i < menuComponents.length; i++) {
    	            if (menuComponents[i] instanceof ToolBarButton) {
    	                ToolBarButton button = (ToolBarButton) menuComponents[i];
    	                List<String> visibleAppIDs = button.getVisibleAppIDs();
    	                
                        if ( null != visibleAppIDs)
                        {    	                
                            appIds.addAll(visibleAppIDs);
                        }
    	            }
    	            else if (menuComponents[i] instanceof ToolGroup) {
                        // Nested groups are flattened recursively. Duplicate ids are kept.
                        List<String> visibleAppIDs = getAppIDs((ToolGroup)menuComponents[i]);

                        if ( null != visibleAppIDs)
                        {                       
                            appIds.addAll(visibleAppIDs);
                        }
    	            }
    	        }
    	    }

    	return appIds;            
    }
    
}
