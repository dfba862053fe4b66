/*
 * Writes a device panel description (ne.xml), a key file and a broken description under conf/dp16.
 * It then builds DevicePanelTreeModel trees from DataSource component trees with ModelFactory and
 * shows them in DevicePanel or DevicePanelEx on a shared frame. ComponentData nests frame, shelf
 * and card by id and type, and the types match the FRAME_A, SHELF_A and CARD_A entries of the XML;
 * a null child leaves a slot empty. Live changes go in through the DataSource notify calls and are
 * checked on the model items, found by id. Several tests ask ConfigureUtilities.getInstance for
 * the same folder and file; one test changes a state colour on it and sets it back.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelFactory;
import com.beldatra.iview.templates.devicepanel.model.XMLFileNotValidException;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.SubFrameData;
import com.beldatra.iview.templates.devicepanel.view.DevicePanel;
import com.beldatra.iview.templates.devicepanel.view.DevicePanelEx;
import com.beldatra.iview.templates.devicepanel.view.KeyConfigure;

/**
 * A device panel built from an XML description the test writes, live state and
 * alarm updates, its popup menu calling the response object, a panel composed of sub-frames, and
 * key shortcuts from a key file.
 */
public class DevicePanelTest
{
    /**
     * Created once in setUp and shared by every panel test.
     */
    private static JFrame frame;

    /** Response object named in the XML; records the menu calls. */
    public static class CardResponse implements ResponseObject
    {
        /**
         * Static, because the panel calls the class named in the XML, so the test never holds the
         * instance. Each entry is "reset " plus the component id.
         */
        static final List<String> CALLS = new ArrayList<String>();

        /**
         * Matches the method-name reset of the XML menu item, with the action event and the
         * component the menu was opened on.
         */
        public void reset(ActionEvent e, DevicePanelComponent c)
        {
            CALLS.add("reset " + c.getID());
        }
    }

    /**
     * Wraps one bound in a child-position element. The two front positions of the shelf match the
     * two children of each test shelf.
     */
    private static String pos(int x, int y, int w, int h)
    {
        return "<child-position><bound><x>" + x + "</x><y>" + y + "</y><w>" + w + "</w><h>" + h + "</h></bound></child-position>";
    }

    /**
     * Frame FRAME_A is 400 by 200 at the origin and the shelf has two front slots. State 0 is
     * Normal in green and state 1 is Fault in red, alarm 2 is Critical with critical.gif from
     * images/, and cardMenu calls reset on CardResponse, named by its class.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<device-panel><type-descriptor>"
            + "<frame><type>FRAME_A</type><area-height>300</area-height><popupmenu-ref>cardMenu</popupmenu-ref>" + pos(0, 0, 400, 200) + "</frame>"
            + "<shelf><type>SHELF_A</type><popupmenu-ref>cardMenu</popupmenu-ref><front>" + pos(10, 10, 60, 150) + pos(80, 10, 60, 150) + "</front></shelf>"
            + "<card><type>CARD_A</type><label>LINE</label><popupmenu-ref>cardMenu</popupmenu-ref></card>"
            + "</type-descriptor><assembly-descriptor>"
            + "<panel-descriptor><size><width>500</width><height>300</height></size><background><color><r>200</r><g>200</g><b>200</b></color></background>"
            + "<resource-directory>images/</resource-directory></panel-descriptor>"
            + "<state-descriptor><state><value>0</value><name>Normal</name><color><r>0</r><g>160</g><b>0</b></color></state>"
            + "<state><value>1</value><name>Fault</name><color><r>200</r><g>0</g><b>0</b></color></state></state-descriptor>"
            + "<alarm-descriptor><without-alarm><value>0</value></without-alarm><alarm><value>2</value><name>Critical</name><icon>critical.gif</icon></alarm></alarm-descriptor>"
            + "<popupmenu-descriptor><popupmenu><name>cardMenu</name><response-object-class-name>" + CardResponse.class.getName()
            + "</response-object-class-name><menuitem><name>reset</name><label-text>Reset</label-text><method-name>reset</method-name></menuitem></popupmenu></popupmenu-descriptor>"
            + "</assembly-descriptor></device-panel>\n";

    @BeforeClass
    public static void setUp() throws Exception
    {
        // The path is relative to the working directory, matching the conf/dp16/ folder that
        // getInstance is given below.
        File dir = new File("conf/dp16");
        dir.mkdirs();
        Files.write(new File(dir, "ne.xml").toPath(), XML.getBytes(StandardCharsets.UTF_8));
        new File(dir, "images").mkdirs();
        // An existing GIF serves as the critical.gif that the alarm names. REPLACE_EXISTING lets
        // the setup run again over files left by an earlier run.
        Files.copy(new File("style/defaultstyle/locale/en_US/mainfrm/popup.gif").toPath(), new File(dir, "images/critical.gif").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Holds two strokes: Ctrl+A for action 0, and an unknown key name for action 1, which the
        // key test expects to get no entry.
        Files.write(new File(dir, "keys.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<device-panel><device-panel-key>"
                + "<key-stroke><key-name>A</key-name><alt-down><key-pressed>false</key-pressed></alt-down><ctrl-down><key-pressed>true</key-pressed></ctrl-down>"
                + "<shift-down><key-pressed>false</key-pressed></shift-down><action-value>0</action-value></key-stroke>"
                + "<key-stroke><key-name>NO_SUCH_KEY</key-name><alt-down><key-pressed>false</key-pressed></alt-down><ctrl-down><key-pressed>false</key-pressed></ctrl-down>"
                + "<shift-down><key-pressed>false</key-pressed></shift-down><action-value>1</action-value></key-stroke>"
                + "</device-panel-key></device-panel>\n").getBytes(StandardCharsets.UTF_8));
        // Has an empty type-descriptor and no assembly-descriptor. The last test expects it to be
        // refused with its file name in the message.
        Files.write(new File(dir, "broken.xml").toPath(), "<device-panel><type-descriptor/></device-panel>".getBytes(StandardCharsets.UTF_8));
        frame = mainFrame(600, 400);
    }

    /**
     * Looks a node up by component id and returns its user object as a DevicePanelItem. An absent
     * id fails the test with the id as the message.
     */
    private static DevicePanelItem item(DevicePanelTreeModel model, String id)
    {
        DefaultMutableTreeNode node = model.findTreeNode(id);
        assertNotNull(id, node);
        return (DevicePanelItem) node.getUserObject();
    }

    @Test
    public void showsThePanelFollowsLiveChangesAndAnswersItsMenu() throws Exception
    {
        ConfigureUtilities cu = ConfigureUtilities.getInstance("conf/dp16/", "ne.xml");
        ComponentData card = new ComponentData("card-1", "CARD_A", "line card", new ComponentData[0]);
        // The second slot is null and stays empty.
        ComponentData shelf = new ComponentData("shelf-1", "SHELF_A", "", new ComponentData[] {card, null});
        DataSource ds = new DataSource(new ComponentData[] {new ComponentData("f1", "FRAME_A", "", new ComponentData[] {shelf})});
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(ds, cu);
        DevicePanel panel = edt(() -> {
            DevicePanel p = new DevicePanel(frame, model);
            frame.getContentPane().add(p);
            frame.validate();
            return p;
        });
        waitFor(() -> panel.isShowing());

        // State 1 is Fault in the XML. The update may reach the item later, so the test waits on
        // the value before checking the name.
        ds.notifyStateChanged(new String[] {"card-1"}, new int[] {1});
        waitFor(() -> null != item(model, "card-1").getStateObject() && 1 == item(model, "card-1").getStateObject().getValue());
        assertEquals("Fault", item(model, "card-1").getStateObject().getName());
        // Alarm 2 is the Critical alarm of the XML.
        ds.notifyAlarmChanged(new String[] {"card-1"}, new int[] {2});
        waitFor(() -> null != item(model, "card-1").getAlarmObject() && 2 == item(model, "card-1").getAlarmObject().getValue());

        Thread.sleep(1000);
        shot(null, "devicepanel");
        // The card's menu is cardMenu, and its first component is the Reset item taken from
        // label-text.
        JPopupMenu menu = edt(() -> panel.getPopupMenu((DevicePanelComponent) item(model, "card-1")));
        JMenuItem reset = (JMenuItem) menu.getComponent(0);
        assertEquals("Reset", reset.getText());
        edt(() -> {
            // The call into CardResponse may come later, so the test waits for CALLS instead of
            // asserting at once.
            reset.doClick();
            return null;
        });
        waitFor(() -> CardResponse.CALLS.contains("reset card-1"));
    }

    @Test
    public void composesOnePanelFromSubFrames() throws Exception
    {
        ConfigureUtilities cu = ConfigureUtilities.getInstance("conf/dp16/", "ne.xml");
        DevicePanel[] parts = new DevicePanel[2];
        for (int i = 0; i < 2; i++)
        {
            // Ids are built as "card-" + i + "1", giving card-01 and card-11, with frames sub0 and
            // sub1 and shelves shelf-0 and shelf-1.
            ComponentData card = new ComponentData("card-" + i + "1", "CARD_A", "", new ComponentData[0]);
            ComponentData shelf = new ComponentData("shelf-" + i, "SHELF_A", "", new ComponentData[] {card, null});
            DataSource ds = new DataSource(new ComponentData[] {new ComponentData("sub" + i, "FRAME_A", "", new ComponentData[] {shelf})});
            DevicePanelTreeModel m = ModelFactory.createDevicePanelTreeModel(ds, cu);
            parts[i] = edt(() -> new DevicePanel(frame, m));
        }
        // Each SubFrameData wraps one panel with the number 1 or 2. The new frame f2 has no
        // children of its own, yet the composed model is expected to hold the sub-panels' shelves
        // and cards by id.
        DevicePanelTreeModel composed = ModelFactory.createComposeModel(new SubFrameData[] {new SubFrameData(new DevicePanel[] {parts[0]}, 1),
                new SubFrameData(new DevicePanel[] {parts[1]}, 2)}, new ComponentData("f2", "FRAME_A", "", new ComponentData[0]), 0);
        DevicePanelEx panel = edt(() -> {
            DevicePanelEx p = new DevicePanelEx(frame, composed, new java.awt.Dimension(500, 300));
            frame.getContentPane().removeAll();
            frame.getContentPane().add(p);
            frame.validate();
            return p;
        });
        waitFor(() -> panel.isShowing());
        assertNotNull(composed.findTreeNode("shelf-0"));
        assertNotNull(composed.findTreeNode("card-11"));
        try
        {
            // An array holding only null, with no frame, must be refused with
            // DataNotValidException.
            ModelFactory.createComposeModel(new SubFrameData[] {null}, null, 0);
            throw new AssertionError("no sub-frame data must be refused");
        }
        catch (com.beldatra.iview.templates.devicepanel.model.DataNotValidException expected)
        {
            // refused as the callers expect
        }
    }

    @Test
    public void composesAroundAMissingSubFrame() throws Exception
    {
        ConfigureUtilities cu = ConfigureUtilities.getInstance("conf/dp16/", "ne.xml");
        ComponentData card = new ComponentData("card-n1", "CARD_A", "", new ComponentData[0]);
        DataSource ds = new DataSource(new ComponentData[] {new ComponentData("subn", "FRAME_A", "",
                new ComponentData[] {new ComponentData("shelf-n", "SHELF_A", "", new ComponentData[] {card, null})})});
        DevicePanelTreeModel m = ModelFactory.createDevicePanelTreeModel(ds, cu);
        DevicePanel part = edt(() -> new DevicePanel(frame, m));
        // A null entry next to a real one is accepted, and the real sub-frame's card-n1 still
        // appears.
        DevicePanelTreeModel composed = ModelFactory.createComposeModel(new SubFrameData[] {new SubFrameData(new DevicePanel[] {part}, 1), null},
                new ComponentData("fn", "FRAME_A", "", new ComponentData[0]), 0);
        assertNotNull(composed.findTreeNode("card-n1"));
    }

    @Test
    public void theLenientBuilderBuildsEveryFrame() throws Exception
    {
        ConfigureUtilities cu = ConfigureUtilities.getInstance("conf/dp16/", "ne.xml");
        // new ComponentData[2] gives each shelf two empty slots, so neither shelf has a card.
        DataSource ds = new DataSource(new ComponentData[] {
                new ComponentData("fa", "FRAME_A", "", new ComponentData[] {new ComponentData("shelf-a", "SHELF_A", "", new ComponentData[2])}),
                new ComponentData("fb", "FRAME_A", "", new ComponentData[] {new ComponentData("shelf-b", "SHELF_A", "", new ComponentData[2])})});
        java.util.Map<ComponentData, DefaultMutableTreeNode> failed = new java.util.HashMap<ComponentData, DefaultMutableTreeNode>();
        // This builder collects components that fail to build into the map it is given; here the
        // map must stay empty.
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(ds, cu, failed);
        assertNotNull(model.findTreeNode("shelf-a"));
        assertNotNull(model.findTreeNode("shelf-b"));
        assertTrue(failed.isEmpty());
    }

    @Test
    public void aPanelWithoutLegendTakesAStateColourChange() throws Exception
    {
        ConfigureUtilities cu = ConfigureUtilities.getInstance("conf/dp16/", "ne.xml");
        ComponentData card = new ComponentData("card-l", "CARD_A", "", new ComponentData[0]);
        DataSource ds = new DataSource(new ComponentData[] {new ComponentData("fl", "FRAME_A", "",
                new ComponentData[] {new ComponentData("shelf-l", "SHELF_A", "", new ComponentData[] {card, null})})});
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(ds, cu);
        // The two false flags give a panel without a legend, as the assertion below checks.
        DevicePanel panel = edt(() -> new DevicePanel(frame, model, new java.awt.Dimension(500, 300), false, false));
        edt(() -> {
            // The colour of state 1 is changed through the data source, and the change shows on
            // the shared ConfigureUtilities state object, so the other tests would see blue unless
            // it is set back.
            ds.notifyStateColorChanged(new int[] {1}, new java.awt.Color[] {java.awt.Color.BLUE});
            return null;
        });
        assertEquals(null, panel.getLegendPanel());
        assertEquals(java.awt.Color.BLUE, cu.getStateObject(1).getColor());
        // the XML colour back for the other cases
        edt(() -> {
            ds.notifyStateColorChanged(new int[] {1}, new java.awt.Color[] {new java.awt.Color(200, 0, 0)});
            return null;
        });
    }

    @Test
    public void keyShortcutsComeFromTheKeyFile() throws Exception
    {
        KeyConfigure keys = KeyConfigure.getInstance("conf/dp16/keys.xml");
        // The map is keyed by action value as a string. Action 0 is Ctrl+A on key press
        // (onKeyRelease false).
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false), keys.getKeyStrokeHashMap().get("0"));
        // The map also holds action 5 as Ctrl+A on release, though the file does not list it.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, true), keys.getKeyStrokeHashMap().get("5"));
        // Action 1, with the unknown key name, gets no entry.
        assertEquals(null, keys.getKeyStrokeHashMap().get("1"));
    }

    @Test
    public void refusesAnIncompleteDescription() throws Exception
    {
        try
        {
            // getInstance is expected to throw XMLFileNotValidException, with a message that names
            // the file.
            ConfigureUtilities.getInstance("conf/dp16/", "broken.xml");
            throw new AssertionError("an incomplete description must be refused");
        }
        catch (XMLFileNotValidException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("broken.xml"));
        }
    }
}
