package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Default implementation of {@link com.beldatra.iview.templates.persistencecombobox.PersistenceHandlerInterface},
 * loading the model from a local serialized file, or 
 * saving the model into it.
 */
public class DefaultPersistenceHandler implements PersistenceHandlerInterface
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			DefaultPersistenceHandler.class, "IVIEW");
	
	/**
	 * The file input stream
	 */
	private FileInputStream fileInput = null;
	/**
	 * The object input stream
	 */
	private ObjectInputStream objectInput = null;
	
	/**
	 * The file output stream
	 */
	private FileOutputStream fileOutput = null;
	/**
	 * The object output stream
	 */
	private ObjectOutputStream objectOutput = null;

	/**
	 * Load the persistence data from sepcific location
	 * 
	 * @param location the location, the path of file in local disk
	 * 
	 * @return the model
	 * 
	 * @throws Exception when error occurs during loading
	 */
	public synchronized Object loadPersistenceInformation(Object location) throws Exception
	{
		try
		{
			try
			{
				if (location == null)
				{
					LOGGER.trace("log_client->Statistic->DefaultPersistenceHandler->location is null!");
					return null;
				}
		
				File file = null;
				file = new File(CommonUtil.getAbsolutePath(location.toString()));
				return loadObject(file);
			}
			catch (Exception exception)
			{	
				throw new ImapClientException (exception);
			}
		}
		catch (ImapClientException e)
		{
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Save the persistent information of <code>PersistenceComboxModel</code>
	 * to specific location
	 * 
	 * @param model the model needing to be saved
	 * @param location the location, the path of file in local disk
	 * 
	 * @throws Exception when error occurs during saving
	 */
	public synchronized void savePersistenceInformation(Object model, Object location) throws Exception
	{
			// A null location throws a NullPointerException here, unlike loading.
			File file = null;
			file = new File(CommonUtil.getAbsolutePath(location.toString()));
			saveObject(model, file);
	}

	/**
	 * Save a <code>PersistenceComboxModel</code> into the file
	 * 
	 * @param obj the object need to be saved
	 * @param file where object would be saved
	 * 
	 * @throws ImapClientException when error occurs during saving
	 */
	private void saveObject(Object obj, File file) throws ImapClientException
	{
		try
		{
			File parentFile = file.getParentFile();
			if ((null != parentFile) && (!parentFile.exists()))
			{
				boolean created = parentFile.mkdirs();
				/*
				 * If the folder cannot be created, the failure is only logged
				 * and saving is still attempted.
				 */
				if (!created)
				{
					LOGGER.debug("dir creation failed.");
				}
			}
			try
			{
				// Create an output stream to the file output
				fileOutput = FortifyTools.createFileOutPutstream(file);

				// Create an ObjectOutputStream based on the file output
				objectOutput = new ObjectOutputStream(fileOutput);

				// Write the object to the file
				objectOutput.writeObject(obj);
				objectOutput.flush();
				// Clears the stream's handle table after the write; the data has already been
				// flushed.
				objectOutput.reset();
			}
			catch (Exception e)
			{
				LOGGER.trace(e.getMessage(), e);
				throw e;
			}
			finally
			{
				if (fileOutput != null)
				{
					try
					{
						fileOutput.close();
					}
					catch (IOException e)
					{
						LOGGER.error("Error occured during closing stream");
					}
				}
				if (objectOutput != null)
				{
					try
					{
						objectOutput.close();
					}
					catch (IOException e)
					{
						LOGGER.error("Error occured during closing stream");
					}
				}
			}
		}
		catch (Exception e)
		{
			// errors while writing are rethrown to the caller
			throw new ImapClientException(e);
		}
	}

	/**
	 * Load the <code>PersistenceComboxModel</code> from the file
	 * 
	 * @param file where the object is saved
	 * 
	 * @return The <code>PersistenceComboxModel</code> model loaded from the file
	 */
	private Object loadObject(File file)
	{
		try
		{
			Object loadedObject = null;
			try
			{
				/*
				 * if the file cannot be found, then create it, and return a null object
				 */
				if (!file.exists())
				{
					boolean created = file.createNewFile();
					// if the file cannot be created, nothing is loaded
					if (false == created)
					{

						return null;
					}
				}
				// Create an input stream to the file stored
				fileInput = FortifyTools.createFileInPutstream(file);

				// if the file is empty, then return a null object
				int numByte = fileInput.available();
				// Returns before an ObjectInputStream is built, since building one on an empty
				// stream fails while reading the header.
				if (numByte == 0)
				{
					fileInput.close();
					return null;
				}
				// Create an ObjectInputStream based on the fileInputStream
				objectInput = new ObjectInputStream(fileInput);

				// Read the object written to the file
				Object returnObject = objectInput.readObject();
				loadedObject = returnObject;
			}
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
			finally
			{
				
				try
				{
					if (objectInput != null)
					{
						objectInput.close();
					}
				} catch (IOException e)
				{
					LOGGER.error("Exception ocurred while closing objectInputstream.");
				}
				try
				{
					if (fileInput != null)
					{
						fileInput.close();
					}
				} catch (IOException e)
				{
					LOGGER.error("Exception ocurred while closing objectInputstream.");
				}
				// The output streams are shared fields; closing them here also closes whatever a
				// previous save left open.
				try
				{
					if (fileOutput != null)
					{
						fileOutput.close();
					}
				} catch (IOException e)
				{
					LOGGER.error("Exception ocurred while closing objectInputstream.");
				}
				try
				{
					if (objectOutput != null)
					{
						objectOutput.close();
					}
				} catch (IOException e)
				{
					LOGGER.error("Exception ocurred while closing objectInputstream.");
				}
			}
			
			return loadedObject;
		}
		catch (ImapClientException e)
		{
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}
}
