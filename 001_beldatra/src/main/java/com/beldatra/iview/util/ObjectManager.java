package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Use to save or get Object from File.
 */

public class ObjectManager {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ObjectManager.class, "IVIEW");
    
    /**
     * the fileInput.
     */
    static FileInputStream fileInput = null;
    /**
     * the objectInput.
     */
    static ObjectInputStream objectInput = null;
    /**
     * the fileOutput.
     */
    static FileOutputStream fileOutput = null;
    /**
     * the objectOuput.
     */
    static ObjectOutputStream objectOutput = null;
    /**
     * Save an object to a file.
     * @param filename the name of the file in which the object should be stored.
     * @param obj the object that should be preserved.
     * @exception IOException input or output exception. 
     */
    public static void saveObject(String filename, Object obj)
        throws IOException {
        saveObject(CommonUtil.getAbsoluteFile(filename), obj);
    }

    /**
     * Save the object to the file specified.
     * @param outFile File StoreFile
     * @param obj Object
     * @exception IOException input or output exception.
     */
    public static synchronized void saveObject(File outFile, Object obj)
        throws IOException {
        try {
            // The streams are static fields used by both methods. These static synchronized
            // methods lock the class, so only one save or load uses them at a time.
            fileOutput =  FortifyTools.createFileOutPutstream(outFile);
            objectOutput = new ObjectOutputStream(fileOutput);

            objectOutput.writeObject(obj);
        	objectOutput.flush();
        	// reset clears the stream's back-reference table; the stream is closed right after.
        	objectOutput.reset();
            
        } finally {
            if (null != objectOutput){
                try {
                    // Closing the ObjectOutputStream also closes fileOutput, so the second close
                    // below has no further effect. Close failures are only logged, so they never
                    // replace an exception from the write.
                    objectOutput.close();
                } catch (IOException ex) {
                    LOGGER.debug(
                        "Exception ocurred while closing the objectOutput Stream");
                }
            }
            if (null != fileOutput) {
                try {
                    fileOutput.close();
                } catch (IOException ex) {
                    LOGGER.debug(
                        "Exception ocurred while closing the fileOutput Stream");
                }
            }
        }
     
    }

    /**
     * Load an object from a file.
     * @param filename the name of the file in which the object is stored.
     * @exception ClassNotFoundException if the class of a serialized object cannot
     * be found.
     * @exception SecurityException thrown while opening the file.
     * @exception IOException input or output exception.
     * @return the loaded object.
     */
    public static Object loadObject(String filename)
        throws ClassNotFoundException, SecurityException, IOException {
        return loadObject(CommonUtil.getAbsoluteFile(filename));
    }

    /**
     * Load the object from the file specified.
     * @param inFile File StoreFile
     * @return Object
     * @exception ClassNotFoundException if the class of a serialized object cannot
     * be found.
     * @exception SecurityException thrown while opening the file.
     * @exception IOException input or output exception.
     */
    public static synchronized Object loadObject(File inFile)
        throws ClassNotFoundException, SecurityException, IOException {
        Object returnObject = null;

        try {
            fileInput = FortifyTools.createFileInPutstream(inFile);
            objectInput =  new ObjectInputStream(fileInput);
            // Only the first object in the file is read, and the caller must cast it.
            returnObject = objectInput.readObject();
            
        } finally {
            // Close failures are logged at debug level and never replace the loaded object or an
            // exception from the read.
            if (null != fileInput) {
                try {
                    fileInput.close();
                } catch (IOException ex) {
                    LOGGER.debug(
                        "Exception ocurred while closing the fileInput Stream");
                }
            }
            if (null != objectInput){
                try {
                    objectInput.close();
                } catch (IOException ex) {
                    LOGGER.debug(
                        "Exception ocurred while closing the objInput Stream");
                }
            }
        }
        // null is returned only when the stored object was itself null; read failures throw
        // instead.
        return returnObject;
    }

    
}
