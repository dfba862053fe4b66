package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.NameValuePair;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.omg.CORBA.ORB;

/**
 * Acts as a controller class for the skin UI viz., skin selection combobox
 * 
 */
public class SkinSettings extends BaseClientSettings
{
	
	/**
	 *  The unique string contain the name of the module 
	 */
	public static final String MODULE_NAME = "SkinSettings";
	
	/**
	 *The {@code IviewLoggerProxy} to use the various loggers 
	 *to display the log messages in different formate
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SkinSettings.class, "IVIEW");
	
	/**
	 *The {@code ResourceBundle} used to display the messages in the according to the locale
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");

	/** 
	 * {@value} 
	 */
	private static final int EMPTY_BORDERWIDTH	= 12;
	
	/** 
	 * {@value} ,  The width of the {@code JComboBox}
	 */
	private static final int SKINBOX_WIDTH		= 120;
	
	/** 
	 * {@value} , The height of the {@code JComboBox}
	 */
	private static final int SKINBOX_HEIGHT		= 20;
	
	/**
	 * The JPanel used to display the skin settings
	 */
	private JPanel skinPanel = null;
	
	/**
	 * The JCombobox to set the Skins 
	 */
	private JComboBox skinCombo = null;
	
	/**
	 * The Dimension holding the size of the gap between the lables 
	 */
	private final Dimension HGAP12 = new Dimension(12, 1);
	
	/**
	 * The boolean value is true when skin has changed else false
	 */
	private boolean changed = false;
	

	/**
	 * Constructs a Skin Settings object.
	 * 
	 * @param moduleMgr The module manager.
	 * @param orbRef The ORB.
	 * @param terminalIdValue The terminal Id.
	 * @param instanceIdValue The instance Id.
	 * 
	 * @throws ModuleManagementException If the base settings module cannot be created.
	 */
	public SkinSettings(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue) 
										throws ModuleManagementException	{
		super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
		initialize();
	}

	/**
	 * Constructs a Skin Settings object.
	 * 
	 * @param moduleMgr The module manager.
	 * 
	 * @throws ModuleManagementException If the base settings module cannot be created.
	 */
	public SkinSettings(ModuleManager moduleMgr) throws ModuleManagementException	{
		super(moduleMgr);
		initialize();
	}
	
	/**
	 * Used to choose the skin
	 * @return the boolean value true when apply the skin
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#apply()
	 */
	@Override
	public boolean apply() {
		return actionPerformed();
	}

	/**
	 * 
	 * It is just to exit from the settings. 
	 * @return the boolean value true if completed the task
	 */
	@Override
	public boolean exit() {
		selectCurrentSkinSettings();
		return true;
	}
	

	/**
	 * Selects the combo entry matching the currently selected skin.
	 */
	private void selectCurrentSkinSettings(){
		NameValuePair<String> pair;
		
		for (int i = 0; i < skinCombo.getItemCount(); i++){
			// The combo holds only NameValuePair items from getSkinCombos, whose value is the skin
			// id.
			pair = (NameValuePair<String>)skinCombo.getItemAt(i);
			// If no entry matches, the combo selection is left unchanged.
			if (pair.getValue().equals(SkinManager.getInstance().getSelectedSkin())){
				skinCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * It is used to return the {@code JPanel} in which the settings panel with colors are present
	 * @return the skinPanel.
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getSettingsPanel()
	 */
	@Override
	public JPanel getSettingsPanel()	{
		return skinPanel;
	}
	

	/**
	 * This method will reinitialize and select the current selected skin in the combo.
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
	 * 
	 * 
	 */
	@Override
	public void reinitialize()	{
		super.reinitialize();
		
		// Deferred to the event thread because it touches a Swing component.
		SwingUtilities.invokeLater(new Runnable()	{
			@Override
			public void run()	{	
				try	{
					try	{
						// The combo may not exist yet if reinitialize runs before the panel is
						// built.
						if (skinCombo != null)	{
							selectCurrentSkinSettings();
						}
					}catch (Exception ex)	{
						throw new ImapClientException(ex.getMessage());
					}
				}catch (ImapClientException ex)	{
					LOGGER.error("Exception while reinitializing skin settings");
				}
			}
		});
	}

	/**
	 * It return true if the skin has changed else false. 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#isChanged()
	 * 
	 */
	@Override
	public boolean isChanged()	{
		return changed;
	}
	
	/**
	 * It returns the JTabLabel for Skin setings. 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTabLabel()
	 * 
	 */
	@Override
	public String getTabLabel()	{
		return res.getString("Skin");
	}

	/**
	 * It returns the icon for Skin settings. 
	 * 
	 * @return returns null for NULL Icon
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTabIcon()
	 * 
	 * 
	 */
	@Override
	public Icon getTabIcon()	{
		return null;
	}

	/**
	 * It is used to initialize the panel. 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#initialize()
	 * 
	 * 
	 */
	@Override
	public void initialize()	{
		skinPanel = new JPanel();
		skinPanel.setLayout(new BorderLayout());		
		skinPanel.setBorder(new EmptyBorder(EMPTY_BORDERWIDTH, EMPTY_BORDERWIDTH, EMPTY_BORDERWIDTH, EMPTY_BORDERWIDTH));
		
		JPanel fontPanel = createSkinPanel();
		skinPanel.add(fontPanel, BorderLayout.NORTH);
	}

	
	/**
	 * It is used to create the panel with label and combo box to select the skin. 
	 * 
	 * @return The JPanel with all the skin text settings in the form of a component
	 * 
	 * 
	 */
	private JPanel createSkinPanel()	{
		
		final JPanel fontPanel = new JPanel();
		fontPanel.setLayout(new GridBagLayout());
		
		String skinName = res.getString("Skin");
		
		final TitledBorder fontTitledBorder =
			BorderFactory.createTitledBorder(
			  BorderFactory.createEtchedBorder(
				skinPanel.getBackground().brighter(),
				skinPanel.getBackground().darker()),
				skinName);
		
		fontPanel.setBorder(fontTitledBorder);
		
		final JPanel fontSizePanel = new JPanel();
		fontSizePanel.setLayout(new BoxLayout(fontSizePanel,BoxLayout.X_AXIS));
		final JLabel fontSizeLabel = new JLabel(res.getString("SkinSettings"));
		// The items come from a HashMap, so their order in the combo is not fixed.
		HashMap<String,String> skins = SkinManager.getInstance().getSkins();
		Object[] items = this.getSkinCombos(skins);
		
		skinCombo = new JComboBox(items);
		skinCombo.setName("Skin");
		skinCombo.setPreferredSize(new Dimension(SKINBOX_WIDTH,SKINBOX_HEIGHT));
		skinCombo.setMinimumSize(new Dimension(SKINBOX_WIDTH,SKINBOX_HEIGHT));
		
		// Selected before the listener is added so this initial selection does not mark the
		// settings as changed.
		selectCurrentSkinSettings();
		
		final ActionListener skinBoxAL = new ActionListener()	{
			@Override
			public void actionPerformed(ActionEvent event)	{
				skinBoxActionPerformed();
			}
		};
		
		skinCombo.addActionListener(skinBoxAL);
		skinCombo.setRenderer(new TooltipListCellRenderer(skinCombo));
		
		fontSizePanel.add(fontSizeLabel);
		fontSizePanel.add(Box.createRigidArea(HGAP12));
		fontSizePanel.add(skinCombo);
		fontSizePanel.add(Box.createRigidArea(HGAP12));
		
		fontPanel.add(fontSizePanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		        GridBagConstraints.WEST, GridBagConstraints.BOTH,
		        new Insets(6, 17, 12, 0), 0, 0));
		
		return fontPanel;
	}

	/**
	 * It is used to set whether the skin has changed or which skin to be selected
	 * 
	 * 
	 */
	protected void skinBoxActionPerformed()	{
		
		// Compares the skin id, not the display name, with the skin in effect.
		String selectedSkin = (String) ((NameValuePair<?>) skinCombo.getSelectedItem()).getValue();
		
		if(selectedSkin.equals(SkinManager.getInstance().getSelectedSkin()))	{
			changed = false;
		}	else	{
			changed = true;
		}
		
		notifyChange();
	}
	
	/**
	 * This method will hold the different skins availiable with the client.
	 * 
	 * @param skins The cached skins
	 * @return the items to add to a combo 
	 * 
	 * 
	 */
	@SuppressWarnings("rawtypes")
	private Object[] getSkinCombos(HashMap<String,String> skins)	{
		
		Object[] items = new Object[skins.size()];
		int startingIndex = 0;
		
		Set<Map.Entry<String,String>> skinEntries = skins.entrySet();
		for (Map.Entry<String,String> entry : skinEntries){
			// Display name first and skin id second, so the combo shows the name while the value
			// carries the id.
			items[startingIndex++] = new NameValuePair(entry.getValue(), entry.getKey());
		}
		return items;
	}
	
	/**
	 * Performs the action of applying the skin settings selected.
	 * 
	 * @return true if apply performed successfully
	 */
	public boolean actionPerformed()	{
		NameValuePair<String> pair;
		SystemSettingsManager manager = null;
		
		try	{
			manager = (SystemSettingsManager) getLocalReference("mainsystemsettingmanager");
			pair = (NameValuePair<String>) skinCombo.getSelectedItem();
			String oldSelectedSkin = SkinManager.getInstance().getSelectedSkin();
			// Writes the setting; an unknown id is ignored there, so this still reports success.
			SkinManager.getInstance().setSelectedSkinSettings(pair.getValue());	
			
			// Choosing the skin already in effect needs no restart.
			if((pair.getValue()).equals(oldSelectedSkin))	{
				manager.setSystemSettingStatus(getTabLabel(), true, "");	
			} else	{
				changed = false;
				notifyChange();
				// A new skin only takes effect after relogin, because colors are read once at
				// startup.
				manager.setNeedRestartSystem(true);
				manager.setSystemSettingStatus(getTabLabel(), true, manager.getReloginMessage());
			}	
		}catch (IOException e)	{
			ResourceBundle resource;
			resource = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");
			LOGGER.debug("IOException during the apply." + e);
			// manager is null here if getLocalReference threw before this point.
			manager.setSystemSettingStatus(getTabLabel(), false, resource.getString("Fail_msg"));
			return false;
			
		}catch(ModuleManagementException exp)	{
			LOGGER.trace("get SystemSettingsManager Exception in skin settings");
			LOGGER.trace(exp);
			
		}
		return true;
	}
	
	/**
	 * Notifies the system settings manager whether the skin selection has changed.
	 */
	private void notifyChange()	{
		// Reports the current changed flag so the settings dialog can update its state for this
		// module.
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), changed);
	}

	/**
	 * This will get the unique name of the module to identify
	 * @return MODULE_NAME
	 * 
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getModuleName()
	 */
	@Override
	public String getModuleName()	{
		return MODULE_NAME;
	}
	
	/**
	 * Returns the text used to describe this Settings Component uniquely in the Tooltip of the
	 * module tree.
	 *
	 * @return String The module description.
	 * 
	 * 
	 */
	@Override
	public String getSettingDescription()	{
		return res.getString("SkinSetting_Descr");	
	}
	
	/**
	 * Returns the title display value depending on whether the profile parser is local.
	 * @return the integer used as input to titled border for displyaing in different ways
	 * 
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getTitleDescription()
	 * 
	 */
	@Override
	public int getTitleDescription() {
		// Returns 5 for a local profile parser and 1 otherwise; the caller reads these values as
		// title display modes.
		IProfileParser profileParsser = CommStyleParserFactory.getInstance().createProfileParser();
		if (profileParsser instanceof LocalProfileParser) {
			return 5;
		}else	{
			return 1;
		}
	}
}
