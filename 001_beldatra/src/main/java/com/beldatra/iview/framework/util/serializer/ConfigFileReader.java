/*
 * Reads a key=value config file into an ordered map of value lists and prepares the startup class
 * loader, subsystems and plugin manager. It then replays each listed entry against the style,
 * resource and plugin managers and writes the serialized data. Next it clears two resource caches
 * and swaps the resource manager between en_US and zh_CN through reflection. If any resource or
 * icon key was present, it loads those entries again in the swapped locale and writes the
 * resources a second time. The order matters: readFile, then initializePlugin, then
 * executeSerializeMethod, which ends with clearResetLocale and the second pass.
 */
package com.beldatra.iview.framework.util.serializer;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.startup.StartupClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigFileReader {

  /**
   * Read once when the class is loaded, so a later change to the property is not seen.
   */
  private static String configpath = CommonUtil.getSystemProperty("SerialConfigPath");

  /**
   * Initial capacity of each value list created in readFile.
   */
  private static final int CONST = 10;

  private static final String LANGUAGE = "language";

  private static final String EN_PATH = "style/defaultstyle/locale/en_US/";

  private static final String ZH_PATH = "style/defaultstyle/locale/zh_CN/";

  /**
   *
   * Reads the serialization config file and executes the serialized API's listed in it.
   *
   */
  public static boolean readSerializeConfig() {
    DebugTracer.trace("Read SerializeConfig started.");

    // reading Config
    LinkedHashMap<String, ArrayList<String>> hashMap = readFile(configpath);
    // readFile returns null when the file does not exist or when reading fails before the first
    // line; a failure after that yields a partial map instead.
    if (null == hashMap) {
      DebugTracer.trace("Config Serialization file is not present or not able to read." + configpath);
      // Serialization file is not present or could not be read
      return false;
    }

    // Plugins must be available before the entries run, because the plugin keys look plugins up by
    // folder name.
    initializePlugin();

    executeSerializeMethod(hashMap);

    DebugTracer.trace("Read SerializeConfig finished.");
    return true;
  }

  private static void initializePlugin() {
    // initialize plugin
    StartupClassLoader startupClassLoader = StartupClassLoader.getInstance();
    if (null == startupClassLoader) {
      // Falls back to a new loader whose parent is this class's loader when no shared instance
      // exists.
      startupClassLoader = new StartupClassLoader(ConfigFileReader.class.getClassLoader());
    }
    // Set on the current thread, so code on this thread that resolves classes through the context
    // loader uses the startup loader.
    Thread.currentThread().setContextClassLoader(startupClassLoader);
    Main.loadSubsystemManager();
    PluginManager.getInstance();
  }

  private static void executeSerializeMethod(LinkedHashMap<String, ArrayList<String>> hashMap) {
    DebugTracer.trace("Executing the serialized API's started.");

    // Executing serialization
    Set<Map.Entry<String, ArrayList<String>>> entries = hashMap.entrySet();
    int size = 0;
    String key = null;
    ArrayList<String> values = null;
    boolean isResource = false;
    // The map is a LinkedHashMap, so keys run in the order they first appear in the file. Keys not
    // matched below are ignored.
    for (Map.Entry<String, ArrayList<String>> entry : entries) {
      key = entry.getKey();
      values = entry.getValue();

      if ("ConfigFile.iview".equals(key)) {
        continue;
      } else if ("DirFileList.iview".equals(key)) {
        DebugTracer.trace("Executing DirFileList.iview started.");
        CommStyleManager managerInstance = CommStyleManager.getInstance();
        size = values.size();
        for (int i = 0; i < size; i++) {
          managerInstance.getAllFilesFromAllDirectory(values.get(i));
        }
        DebugTracer.trace("Executing DirFileList.iview finished.");
      } else if ("PathFileList.iview".equals(key)) {
        DebugTracer.trace("Executing PathFileList.iview started.");
        CommStyleManager managerInstance = CommStyleManager.getInstance();
        size = values.size();
        for (int i = 0; i < size; i++) {
          managerInstance.getAllFilesFromAllPaths(values.get(i));
        }
        DebugTracer.trace("Executing PathFileList.iview finished.");
      } else if ("ResourceFile.iview".equals(key)) {
        // Any of the four resource or icon keys sets this flag, which enables the second pass
        // after the locale swap.
        isResource = true;
        DebugTracer.trace("Executing ResourceFile.iview started.");
        executeResource(values);
        DebugTracer.trace("Executing ResourceFile.iview finished.");
      } else if ("IconFile.iview".equals(key)) {
        isResource = true;
        DebugTracer.trace("Executing IconFile.iview started.");
        executeIcon(values);
        DebugTracer.trace("Executing IconFile.iview finished.");
      } else if ("plugin.IconFile.iview".equals(key)) {
        isResource = true;
        executePluginIcon(values);
      } else if ("plugin.ResourceFile.iview".equals(key)) {
        isResource = true;
        executePluginResource(values);
      }
    }

    // write the serialized
    SerializationHandler.getInstance().writeSerializedData();
    // Runs after writeSerializedData, so the first pass is written in the original locale before
    // the swap.
    clearResetLocale(ResourceMng.getInstance());

    // Only resource and icon entries are replayed; directory and path lists are not. Keys that are
    // absent give null, which each helper ignores.
    if (isResource) {
      // load resources and icons again in the switched locale and write them out
      executeResource(hashMap.get("ResourceFile.iview"));
      executeIcon(hashMap.get("IconFile.iview"));
      // serFolder falls back to "Default", matching the folder name used by SerializerTool.
      ResourceMng.getInstance().writeSerializedResource(System.getProperty("serFolder", "Default"));
      executePluginIcon(hashMap.get("plugin.IconFile.iview"));
      executePluginResource(hashMap.get("plugin.ResourceFile.iview"));
      PluginSerializationHandler.writeSerializedResource(System.getProperty("serFolder", "Default"));
    }

    DebugTracer.trace("Executing the serialized API's finished.");
  }

  private static void executePluginResource(ArrayList<String> values) {
    DebugTracer.trace("Executing plugin.ResourceFile.iview started.");
    if (values != null) {
      PluginManager managerInstance = PluginManager.getInstance();
      int size = values.size();
      String value = null;
      String[] paths = null;
      Plugin plugin = null;
      for (int j = 0; j < size; j++) {
        value = values.get(j);
        // Each value has the form folder:path. For example, "myplug:res/a.properties" gives
        // paths[0] = "myplug", and "res/a.properties" is passed on. Values whose folder matches no
        // plugin are skipped.
        paths = value.split(":");
        plugin = managerInstance.getPluginFromFolder(paths[0]);
        if (null != plugin) {
          plugin.getResource().getResourceBundleFromPropertyFile(value.replaceFirst(paths[0] + ':', ""));
        }
      }
    }
    DebugTracer.trace("Executing plugin.ResourceFile.iview finished.");
  }

  private static void executePluginIcon(ArrayList<String> values) {
    if (null != values) {
      DebugTracer.trace("Executing plugin.IconFile.iview started.");
      PluginManager managerInstance = PluginManager.getInstance();
      int size = values.size();
      String value = null;
      String[] paths = null;
      Plugin plugin = null;
      for (int i = 0; i < size; i++) {
        value = values.get(i);
        paths = value.split(":");
        // Same folder:path split as executePluginResource, but the remainder is loaded as an icon.
        plugin = managerInstance.getPluginFromFolder(paths[0]);
        if (null != plugin) {
          plugin.getResource().getIcon(value.replaceFirst(paths[0] + ':', ""));
        }
      }
      DebugTracer.trace("Executing plugin.IconFile.iview finished.");
    }
  }

  private static void executeIcon(ArrayList<String> values) {
    if (null != values) {
      ResourceMng managerInstance = ResourceMng.getInstance();
      int size = values.size();
      for (int i = 0; i < size; i++) {
        // Called for its effect on the manager; the returned value is discarded.
        managerInstance.getURLFromProOrDefault(values.get(i));
      }
    }
  }

  private static void executeResource(ArrayList<String> values) {
    if (null != values) {
      ResourceMng managerInstance = ResourceMng.getInstance();
      int size = values.size();
      for (int i = 0; i < size; i++) {
        // Loads each listed property file through the shared manager; nothing is kept here.
        managerInstance.getResourceBundleFromPropertyFile(values.get(i));
      }
    }
  }

  /**
   * After Resource and icon are loaded, clear the cache and reset the locale.
   *
   * @param managerInstance
   */
  private static void clearResetLocale(ResourceMng managerInstance) {
    // Private fields are read by name through reflection. Emptying these maps means the second
    // pass loads entries again instead of finding those from the first locale.
    ConcurrentHashMap<?, ?> map = (ConcurrentHashMap<?, ?>) ReflectionUtilities.getFieldByObject(managerInstance, "defaultResBundles");
    if (null != map) {
      map.clear();
    }

    map = (ConcurrentHashMap<?, ?>) ReflectionUtilities.getFieldByObject(managerInstance, "iconPathMap");
    if (null != map) {
      map.clear();
    }

    String language = (String) ReflectionUtilities.getFieldByObject(managerInstance, LANGUAGE);
    String country = (String) ReflectionUtilities.getFieldByObject(managerInstance, "country");

    // Only en_US and zh_CN are swapped. Any other locale is left unchanged, so the second pass
    // loads the same locale again.
    if ("en".equals(language) && "US".equals(country)) {// switch to chinese
      ReflectionUtilities.setFieldByObject(managerInstance, LANGUAGE, "zh");
      ReflectionUtilities.setFieldByObject(managerInstance, "country", "CN");
      // RESOURCE_DIR is switched along with language and country, so loading reads from the
      // matching locale folder.
      ReflectionUtilities.setFieldByObject(managerInstance, "RESOURCE_DIR", ZH_PATH);
    } else if ("zh".equals(language) && "CN".equals(country)) {// switch to english
      ReflectionUtilities.setFieldByObject(managerInstance, LANGUAGE, "en");
      ReflectionUtilities.setFieldByObject(managerInstance, "country", "US");
      ReflectionUtilities.setFieldByObject(managerInstance, "RESOURCE_DIR", EN_PATH);
    }
  }

  /**
   * read the key=value lines of the config file into a map of value lists.
   *
   * @param confpath path of the config file
   * @return hashmap containg the configuration
   */
  private static LinkedHashMap<String, ArrayList<String>> readFile(String confpath) {
    LinkedHashMap<String, ArrayList<String>> hashMap = null;
    File configFile = CommonUtil.getAbsoluteFile(confpath);
    if (configFile.exists()) {
      FileReader loadStratergyReader = null;
      BufferedReader loadStratergyBufReader = null;
      try {
        loadStratergyReader = new FileReader(configFile);
        loadStratergyBufReader = new BufferedReader(loadStratergyReader);
        String readLine = CommonUtil.readBufferedLine(loadStratergyBufReader);
        hashMap = new LinkedHashMap<String, ArrayList<String>>();
        ArrayList<String> arrayList = null;
        int length = 0;
        int index = 0;
        String key;
        String value;
        ArrayList<String> list;
        // Each line is trimmed and kept only when it is longer than one character and '=' is not
        // the first character. For example, "a=" gives key "a" with value "". "=x" and lines
        // without '=' are skipped. Text is split at the first '='. Spaces just before it stay in
        // the key, and spaces after it stay in the value.
        while (null != readLine) {
          readLine = readLine.trim();
          length = readLine.length();
          index = readLine.indexOf("=");
          if (length > 1 && index > 0) {
            key = readLine.substring(0, index);
            value = readLine.substring(index + 1);
            list = hashMap.get(key);

            // The first value for a key is stored even when empty. Later empty values for the same
            // key are dropped, so a list can hold one leading empty string.
            if (null == list) {
              arrayList = new ArrayList<String>(CONST);
              arrayList.add(value);
              hashMap.put(key, arrayList);
            } else {
              if (value.length() > 0) {
                list.add(value);
              }
            }
          }
          readLine = CommonUtil.readBufferedLine(loadStratergyBufReader);
        }
      } catch (IOException e) {
        DebugTracer.trace("Exception while reading the " + confpath + ". : " + e);
      } finally {
        // The buffered reader and the file reader are both closed, each in its own try, so a
        // failure closing one does not skip the other.
        if (null != loadStratergyBufReader) {
          try {
            loadStratergyBufReader.close();
          } catch (IOException e) {
            DebugTracer.trace("Exception while Closing the Stream of BufferedReader");
          }
        }
        if (null != loadStratergyReader) {
          try {
            loadStratergyReader.close();
          } catch (IOException e) {
            DebugTracer.trace("Exception while Closing the Stream of Reader");
          }
        }
      }
    }
    return hashMap;
  }
}
