package com.beldatra.iview.templates.persistencecombobox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The serializable model of the persistent <code>stepComboBox</code>
 */
public class PersistenceComboxModel implements Serializable
{	
	/**
	 * Serial version Id for this class
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * List that stores the items of the combo box
	 */
	private ArrayList inforList = null;
	
	/**
	 * Index of the selected item.
	 */
	private int selectedIndex = 0;
	
	public PersistenceComboxModel()
	{
		
	}
	
	/**
	 * Get the information list of this model
	 * 
	 * @return  the information list
	 */
	public ArrayList getInforList()
	{
		if (inforList == null)
		{
		    inforList = new ArrayList(16);
		}
		return inforList;
	}
	
	/**
	 * Get the selected index of this model
	 * 
	 * @return  the selected index
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	/**
	 * Set the information list of this model
	 * 
	 * @param inforList the information list
	 */
	public void setInforList(ArrayList inforList)
	{
		this.inforList = inforList;
	}
	
	/**
	 * Set the selected index of this model
	 * 
	 * @param selectedIndex the index to set
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Serializes the object.
	 * 
	 * @param oos The object stream to write
	 *  
	 * @throws IOException an I/O error occurred
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
	}

	/**
	 * Deserializes the object.
	 * 
	 * @param ois The object stream to read
	 *  
	 * @throws ClassNotFoundException The class of a serialized object cannot be found
	 * @throws IOException an I/O error occurred
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
	}
	
	/**
	 * Adds item at the beginning in the combo box model. If empty, creates the list and
	 * adds the item.
	 * 
	 * @param object
	 *            the object to be added
	 */
	public synchronized void addItem(Object object)
	{
		if (inforList == null)
        {
			inforList = new ArrayList(16);
		}
		
		inforList.add(0, object);
	}
}
