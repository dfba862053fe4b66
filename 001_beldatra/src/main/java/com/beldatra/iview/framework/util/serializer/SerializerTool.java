/*
 * Clears the files in ./configuration/Serializable/<serFolder>, then runs ConfigFileReader's
 * serialization and ends the process.
 */
package com.beldatra.iview.framework.util.serializer;

import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FortifyTools;

import java.io.File;

public class SerializerTool {

  /**
   * Method used for serializing all the object of this application.
   *
   */
  public static void serialize() {
    DebugTracer.trace("serialization ...........  start.");

    String serializeFolder = System.getProperty("serFolder", "Default");

    File file = new File("./configuration/Serializable/" + serializeFolder);
    if (file.exists()) {
      File[] arrFile = file.listFiles();
      // listFiles gives null when the path is not a readable directory; serialization is then not
      // started.
      if (null == arrFile) {
        return;
      }
      for (int i = 0; i < arrFile.length; i++) {
        boolean delFlg = arrFile[i].delete();
        if (false == delFlg) {
          DebugTracer.trace("Failed to delete the file");
        }
      }
      // Finding any entry ends this run, whether or not it was deleted, so serialization only
      // proceeds when the folder is missing or empty.
      if (arrFile.length > 0) {
        DebugTracer.trace("Please delete the Configuration folder and start serialization again.");
        return;
      }
    }

    startSerialization();
  }

  private static void startSerialization() {
    // Set before the config is read so it is in place for everything the run triggers.
    System.setProperty("serialize", "true");
    if (ConfigFileReader.readSerializeConfig()) {
      DebugTracer.trace("serialization ...........  end.");
    }
    // Reached after both success and failure of the config run.
    FortifyTools.systemExit(-1);
  }
}
