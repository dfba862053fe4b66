package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.model.XMLFileNotValidException;
import com.beldatra.iview.templates.devicepanel.view.xml.AltDown;
import com.beldatra.iview.templates.devicepanel.view.xml.CtrlDown;
import com.beldatra.iview.templates.devicepanel.view.xml.DevicePanelKey;
import com.beldatra.iview.templates.devicepanel.view.xml.KeyStroke;
import com.beldatra.iview.templates.devicepanel.view.xml.ShiftDown;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The class reads the key strokes from a device panel key configuration XML
 * file. The file is looked up on the file system first and then as a class
 * path resource.
 */
public class KeyConfigure {
    /**
     * logger.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(KeyConfigure.class, "IVIEW");
    /**
     * Singleton instanceHashMap.
     */
    private static HashMap instanceHashMap = new HashMap();

    /**
     * the file name.
     */
    private String xmlFileName = null;

    /**
     * Maps the action value to the pressed key stroke, and the action value
     * plus 5 to the released key stroke.
     */
    private HashMap keyStrokeHashMap = new HashMap(10);

    /**
     * Maps the action value to the lower case key name.
     */
    private HashMap keyNameToAction = new HashMap(10);

    /**
     * private constructor.
     *
     * @param xmlFileName
     *            file name
     * @throws XMLFileNotValidException
     *             ex
     */
    private KeyConfigure(String xmlFileName) throws XMLFileNotValidException {
        this.xmlFileName = xmlFileName;
        com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel xmlRoot = null;
        File file = CommonUtil.getAbsoluteFile(this.xmlFileName);

        // The file system is tried first; a null result leads to the class path lookup below.
        xmlRoot = com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel.unmarshal(file);

        if (null == xmlRoot) {
            ClassLoader classLoader = KeyConfigure.class.getClassLoader();
            if (classLoader == null) {
                // Without a class loader the resource lookup cannot run, so construction stops
                // here.
                throw new IllegalArgumentException("class loader is null");
            }

            InputStream inputStream = null;
            try {
                try {
                    inputStream = classLoader.getResourceAsStream(xmlFileName);

                    xmlRoot = com.beldatra.iview.templates.devicepanel.view.xml.DevicePanel.unmarshal(inputStream);

                } catch (Exception e) {
                    // Any failure in the class path lookup is wrapped and then only logged below,
                    // leaving xmlRoot null so the validity check reports the file.
                    throw new ImapClientException(e);
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LOGGER.info(e.getMessage(), e);
                        }
                    }
                }
            } catch (ImapClientException e) {
                LOGGER.info(e.getMessage(), e);
            }
        }

        // Both a missing root and one that fails validation end construction with the same
        // exception naming the file.
        if (xmlRoot == null || !xmlRoot.isValid()) {
            StringBuffer message = new StringBuffer("The file '");
            message.append(xmlFileName);
            message.append("' is not valid");
            throw new XMLFileNotValidException(message.toString());
        }

        // If it is valid, then,
        // read the Configures from xml file
        readKeyConfigure(xmlRoot.getDevicePanelKey());
    }

    /**
     * singleton getInstance.
     *
     * @param xmlFileName
     *            filename
     * @throws XMLFileNotValidException
     *             exception
     * @return return value
     */
    public static KeyConfigure getInstance(String xmlFileName) throws XMLFileNotValidException {
        // Instances are cached per file name, so each file is parsed only once until endTask
        // removes its entry.
        KeyConfigure instance = (KeyConfigure) instanceHashMap.get(xmlFileName);
        if (instance == null) {
            instance = new KeyConfigure(xmlFileName); // construct another one
            instanceHashMap.put(xmlFileName, instance);
        }

        return instance;
    }

    /**
     * read key configuration from file.
     *
     * @param devicePanelKey
     *            DevicePanelKey
     */
    private void readKeyConfigure(DevicePanelKey devicePanelKey) {
        KeyStroke xmlKeyStroke; // the key stroke from xml file
        int size = 0;

        size = devicePanelKey.getKeyStroke().length;

        // Read all the key stroke one by one
        for (int i = 0; i < size; i++) {
            // Get this key stroke
            xmlKeyStroke = devicePanelKey.getKeyStroke(i);
            // Initialize this Key Stroke
            initKeyStroke(xmlKeyStroke);
        }
    }

    /**
     * get key stroke hash map.
     *
     * @return a HashMap.
     */
    public HashMap getKeyStrokeHashMap() {
        return keyStrokeHashMap;
    }

    /**
     * Initialize single key stroke. The key code of the key name is combined
     * with the alt, ctrl and shift modifiers into a pressed and a released
     * key stroke, which are stored under the action value.
     *
     * @param singleKeyStroke
     *            KeyStroke
     */
    private void initKeyStroke(KeyStroke singleKeyStroke) {
        //  The Key Stroke is defined by the parameters combination below:
        String altKeyState = null;
        String ctrlKeyState = null;
        String shiftKeyState = null;
        // the key name
        String keyName = null;

        keyName = singleKeyStroke.getKeyNameText();

        // A key name that KeyStroke cannot parse gives null, and the entry is then skipped without
        // error.
        javax.swing.KeyStroke keystoke = javax.swing.KeyStroke.getKeyStroke(keyName);

        if (keyName == null || keystoke == null) {
            return;
        }

        int keyStrokeCode = keystoke.getKeyCode();

        String strValue = singleKeyStroke.getActionValueText();
        // The key name is stored before the action value is checked, so a null action value is
        // still a key in this map.
        keyNameToAction.put(strValue, CommonUtil.convertStrToLowerCase(keyName));

        AltDown altDown = singleKeyStroke.getAltDown();
        if (altDown != null) {
            altKeyState = altDown.getKeyPressedText();
        }
        CtrlDown ctrlDown = singleKeyStroke.getCtrlDown();
        if (ctrlDown != null) {
            ctrlKeyState = ctrlDown.getKeyPressedText();
        }
        ShiftDown shiftDown = singleKeyStroke.getShiftDown();
        if (shiftDown != null) {
            shiftKeyState = shiftDown.getKeyPressedText();
        }
        int modifier = 0;
        // A modifier is added only when its text equals "true" ignoring case; any other text or a
        // missing element leaves it out.
        if ((altKeyState != null) && ("true".equalsIgnoreCase(altKeyState))) {
            modifier = modifier | InputEvent.ALT_MASK;
        }
        if ((ctrlKeyState != null) && ("true".equalsIgnoreCase(ctrlKeyState))) {
            modifier = modifier | InputEvent.CTRL_MASK;
        }
        if ((shiftKeyState != null) && ("true".equalsIgnoreCase(shiftKeyState))) {
            modifier = modifier | InputEvent.SHIFT_MASK;
        }

        javax.swing.KeyStroke keyStrokePressed = javax.swing.KeyStroke.getKeyStroke(keyStrokeCode, modifier, false);
        javax.swing.KeyStroke keyStrokeRelease = javax.swing.KeyStroke.getKeyStroke(keyStrokeCode, modifier, true);
        // Put the pressed and released key strokes in to the Configures Map.
        if (null != strValue) {
            keyStrokeHashMap.put(strValue, keyStrokePressed);
            // The released stroke is stored under the action value plus 5, e.g. action "3" keeps
            // its pressed stroke under "3" and its released stroke under "8". The action value
            // must be an integer, or parseInt throws.
            strValue = String.valueOf(Integer.parseInt(strValue) + 5);
            keyStrokeHashMap.put(strValue, keyStrokeRelease);

        }

    }

    /**
     * Get the key name message.
     *
     * @return a HashMap.
     */
    public HashMap getKeyName() {
        return keyNameToAction;
    }

    /**
     * Free all resources.
     */
    public void endTask() {
        // Only the cache entry is removed; a later getInstance with the same name reads the file
        // again.
        instanceHashMap.remove(xmlFileName);
    }

}
