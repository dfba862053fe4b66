package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * The persistent <code>stepComboBox</code>, which save the persistence information itself.
 */
public class PersistenceCombox extends stepComboBox
{
	/**
	 * serial version ID for this class
	 */
	private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        PersistenceCombox.class, "IVIEW");

	
	/**
	 * Model used to backup the persistence information
	 */
	private PersistenceComboxModel model = new PersistenceComboxModel();
	
	/** 
	 * Handler for persistent model
	 */
	private transient PersistenceHandlerInterface persistenceHandler = new DefaultPersistenceHandler();
	
	/** 
	 * persistence location, which is used to determine the path of file in local disk
	 */
	private Object persistenceLoaction = ""; 
	
	/**
	 * Constructor
	 */
	public PersistenceCombox (Object persistenceLoaction)
	{
		setPersistenceLoaction(persistenceLoaction);	
		try
		{
			try
			{
				jbInit();
			}
			catch (Exception exception)
			{
				throw new ImapClientException(exception);
			}
		}
		catch (ImapClientException ex)
		{
			LOGGER.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Initialize the <code>stepComboBox</code>
	 */
	private void jbInit()
	{
		setEditable(false);
		setBounds(new Rectangle(121, 18, 221, 21));
	}
	
	/**
	 * Save the persistence information
	 * 
	 * @throws Exception when error
	 */
	public void storeInfo() throws Exception
	{
		// initialize the persistence handler if necessary
		if (persistenceHandler == null)
		{
        	persistenceHandler = new DefaultPersistenceHandler();
		}
		
		// store the model
		int length = getItemCount();
		ArrayList objects = new ArrayList(16);

		for (int i = 0; i < length; i++)
		{
			objects.add (getItemAt(i));
		}
		
		model.setInforList(objects);
		persistenceHandler.savePersistenceInformation(model, persistenceLoaction);
	}
	
	/**
	 * Load the persistence information when initialization
	 * 
	 * @throws Exception when error
	 */
	public void loadInfo() throws Exception
	{
		// initialize the persistence handler if necessary
		if (persistenceHandler == null)
		{
        	persistenceHandler = new DefaultPersistenceHandler();
		}
		
		// load the model
		model = (PersistenceComboxModel)persistenceHandler.loadPersistenceInformation(persistenceLoaction);
		try
		{
			try
			{
				if (model == null)
				{
					model = new PersistenceComboxModel();
					return;
				}	
				// build the content from the loaded model
				setModel(new DefaultComboBoxModel (model.getInforList().toArray()));
				// An out-of-range stored index makes this call throw, which is caught and logged
				// below.
				setSelectedIndex(model.getSelectedIndex());
			}
			catch (Exception e)
			{
				throw new ImapClientException (e);
			}
		}
		catch (ImapClientException ex)
		{
			LOGGER.error(ex.getMessage(), ex);
		}
		
	}
	
	 /**
	 * Get current selected information
	 * 
	 * @return the string need to get
	 */
	public String getSelectInfo()
	{
		  Object[] obj = getSelectedObjects ();
		  if (null != obj && obj.length >= 1)
		  {
		    return (obj [0]).toString();
		  }
		  else
		  {
          return null;
		  }
	}
	 
	 /**
	 * Add new information to GUI which backuped by model
	 * 
	 * @param str the new string need to add to the GUI
	 */
	public void setSelectInfo(String str)
	{
	      model.addItem(str);
	      setModel(new DefaultComboBoxModel (model.getInforList().toArray()));
	}
	 
	/**
	 * Gets the persistenceHandler
	 * 
	 * @return the persistenceHandler
	 */
	public PersistenceHandlerInterface getPersistenceHandler()
	{
		return persistenceHandler;
	}
	
	/**
	 * Sets the persistenceHandler
	 * 
	 * @param persistenceHandler the persistenceHandler to set
	 */
	public void setPersistenceHandler(PersistenceHandlerInterface persistenceHandler)
	{
		this.persistenceHandler = persistenceHandler;
	}
	
	/**
	 * @return Returns the persistenceLoaction.
	 */
	public Object getPersistenceLoaction() 
	{
	    return persistenceLoaction;
	}
	
	/**
	 * @param persistenceLoactionp The persistenceLoaction to set.
	 */
	public void setPersistenceLoaction(Object persistenceLoactionp) 
	{
	    persistenceLoaction = persistenceLoactionp;
	}
}
