package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.ModelFactory;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.view.DevicePanel;
import com.beldatra.iview.templates.devicepanel.view.DrawingPanel;

/**
 * A facility panel whose shelf has a rear side (XML {@code <back>} positions) turned to its
 * rear, and the enlarged (emulational) view of the shelf that the plugin supplies from a second XML.
 */
public class DevicePanelRearTest
{
    /** Response object the XML names (menus are not used here). */
    public static class NoResponse implements ResponseObject
    {
        /**
         * The XML's menu item names this method, "none", by its method-name.
         */
        public void none(ActionEvent e, DevicePanelComponent c)
        {
        }
    }

    /**
     * These must equal the RGB of states 0 and 1 in the XML exactly, because pixels are counted by
     * exact colour.
     */
    private static final Color NORMAL = new Color(0, 160, 0);
    private static final Color FAULT = new Color(200, 0, 0);

    private static String pos(int x, int y, int w, int h)
    {
        return "<child-position><bound><x>" + x + "</x><y>" + y + "</y><w>" + w + "</w><h>" + h + "</h></bound></child-position>";
    }

    /** One frame with one shelf of two front slots and one rear slot, all sizes times k. */
    private static String xml(int k, boolean facility)
    {
        // Every size is multiplied by k. The enlarged XML uses k = 2, so its shelf is twice as
        // wide. The one rear position (x 30, width 55) spans both front slots.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<device-panel><type-descriptor>"
                + "<frame><type>FRAME_R</type><area-height>20</area-height><popupmenu-ref>m</popupmenu-ref>" + pos(10 * k, 10 * k, 120 * k, 140 * k) + "</frame>"
                + "<shelf><type>SHELF_R</type><popupmenu-ref>m</popupmenu-ref><front>" + pos(30 * k, 25 * k, 25 * k, 90 * k) + pos(60 * k, 25 * k, 25 * k, 90 * k)
                + "</front><back>" + pos(30 * k, 25 * k, 55 * k, 90 * k) + "</back></shelf>"
                + "<card><type>CARD_R</type><popupmenu-ref>m</popupmenu-ref></card>"
                + "</type-descriptor><assembly-descriptor>"
                + "<panel-descriptor><size><width>" + 300 * k + "</width><height>" + 220 * k + "</height></size><background><color><r>200</r><g>200</g><b>200</b></color></background>"
                + "<resource-directory>images/</resource-directory></panel-descriptor>"
                + "<state-descriptor><state><value>0</value><name>Normal</name><color><r>0</r><g>160</g><b>0</b></color></state>"
                + "<state><value>1</value><name>Fault</name><color><r>200</r><g>0</g><b>0</b></color></state></state-descriptor>"
                + "<alarm-descriptor><without-alarm><value>0</value></without-alarm><alarm><value>2</value><name>Critical</name><icon>critical.gif</icon></alarm></alarm-descriptor>"
                + "<popupmenu-descriptor><popupmenu><name>m</name><response-object-class-name>" + NoResponse.class.getName()
                + "</response-object-class-name><menuitem><name>none</name><label-text>None</label-text><method-name>none</method-name></menuitem></popupmenu></popupmenu-descriptor>"
                + "<locale-descriptor><locale><language-country>en_US</language-country></locale></locale-descriptor>"
                + "</assembly-descriptor>" + (facility ? "<isfacility-panel>true</isfacility-panel>" : "") + "</device-panel>\n";
    }

    /** Front card c1 (Normal), empty second slot, rear card c2 (Fault). */
    private static DataSource data()
    {
        ComponentData c1 = new ComponentData("c1", "CARD_R", "front card", new ComponentData[0]);
        ComponentData c2 = new ComponentData("c2", "CARD_R", "rear card", new ComponentData[0]);
        // The null leaves the second front slot empty. c2 is the card expected on the rear.
        ComponentData shelf = new ComponentData("s1", "SHELF_R", "Shelf:1 main", new ComponentData[] {c1, null, c2});
        return new DataSource(new ComponentData[] {new ComponentData("f1", "FRAME_R", "", new ComponentData[] {shelf})});
    }

    /** Counts the pixels of the colour in what the panel paints. */
    private static int pixels(javax.swing.JComponent c, Color colour) throws Exception
    {
        return edt(() -> {
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            c.paint(g);
            g.dispose();
            int n = 0;
            for (int x = 0; x < img.getWidth(); x++)
            {
                for (int y = 0; y < img.getHeight(); y++)
                {
                    n += (img.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff) ? 1 : 0;
                }
            }
            return n;
        });
    }

    @Test
    public void turnsTheShelfToItsRearAndOpensItEnlarged() throws Exception
    {
        // the panel's own texts are read only for the locale the XML names
        java.util.Locale.setDefault(java.util.Locale.US);
        // The path is relative, so this runs against the working directory.
        File dir = new File("conf/dp5");
        new File(dir, "images").mkdirs();
        Files.write(new File(dir, "facility.xml").toPath(), xml(1, true).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "enlarged.xml").toPath(), xml(2, false).getBytes(StandardCharsets.UTF_8));
        // An existing image is copied under the icon name the alarm descriptor uses.
        // REPLACE_EXISTING lets the test run again.
        Files.copy(new File("style/defaultstyle/locale/en_US/mainfrm/popup.gif").toPath(), new File(dir, "images/critical.gif").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        JFrame frame = mainFrame(700, 500);

        // the plugin answers a double click (or openEmulationalShelf) with a model from the enlarged XML
        // (read first: only a non-facility XML names the panel's text file)
        ConfigureUtilities enlarged = ConfigureUtilities.getInstance("conf/dp5/", "enlarged.xml");
        ConfigureUtilities facility = ConfigureUtilities.getInstance("conf/dp5/", "facility.xml");
        assertTrue(facility.getIsFacility());
        DataSource ds = data();
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(ds, facility);
        DataSource emuData = data();
        // This is a one-element holder, so the listener can hand its model back to the test.
        DevicePanelTreeModel[] emuModel = new DevicePanelTreeModel[1];
        model.addEmulationalListener(new EmulationalListener()
        {
            public DevicePanelTreeModel openEmulationalPanel(DevicePanelComponent cmp)
            {
                try
                {
                    emuModel[0] = ModelFactory.createDevicePanelTreeModel(emuData, enlarged);
                    // The enlarged view has its own data source, so its states are set separately
                    // from ds.
                    emuData.notifyStateChanged(new String[] {"c1", "c2"}, new int[] {0, 1});
                    return emuModel[0];
                }
                catch (Exception e)
                {
                    // Rethrown unchecked, so a failed model build fails the test.
                    throw new IllegalStateException(e);
                }
            }

            public void closeEmulationalPanel(DevicePanelComponent cmp)
            {
            }

            public DevicePanelTreeModel switchEmulationalPanel(DevicePanelComponent cmp)
            {
                // Switching builds the model the same way as opening.
                return openEmulationalPanel(cmp);
            }
        });
        DevicePanel panel = edt(() -> {
            DevicePanel p = new DevicePanel(frame, model);
            frame.getContentPane().add(p);
            frame.validate();
            return p;
        });
        // States are only sent once the panel is showing.
        waitFor(() -> panel.isShowing());
        ds.notifyStateChanged(new String[] {"c1", "c2"}, new int[] {0, 1});
        DrawingPanel drawing = all(panel, DrawingPanel.class).get(0);
        waitFor(() -> pixels(drawing, NORMAL) > 0);
        shot(null, "devicepanel-front");
        // from the front only the shelf's state bar tells of the faulty rear card
        int barOnly = pixels(drawing, FAULT);
        int frontCard = pixels(drawing, NORMAL);

        // rear view: the frame turns round, the rear card shows and the front card is gone
        DevicePanelComponent f1 = (DevicePanelComponent) model.findTreeNode("f1").getUserObject();
        DevicePanelComponent s1 = (DevicePanelComponent) model.findTreeNode("s1").getUserObject();
        // -1 for a shelf and 1 for a frame.
        assertEquals("a shelf cannot be turned, only a frame", -1, (int) edt(() -> panel.switchFrameDirection(s1)));
        assertEquals(1, (int) edt(() -> panel.switchFrameDirection(f1)));
        assertTrue(panel.getIsBehind());
        // The rear card must add at least 50 x 80 = 4000 fault pixels beyond the bar. That fits
        // inside the 55 x 90 rear slot.
        waitFor(() -> pixels(drawing, FAULT) > barOnly + 50 * 80);
        shot(null, "devicepanel-rear");
        // and now only the bar tells of the front card
        assertTrue(pixels(drawing, NORMAL) < frontCard / 4);

        // enlarged view of the shelf: a dialog sized to the shelf of the enlarged XML (twice as big)
        edt(() -> {
            panel.openEmulationalShelf(s1);
            return null;
        });
        JDialog dialog = panel.getEmulationalDialog();
        waitFor(() -> dialog.isShowing());
        DevicePanelComponent bigShelf = (DevicePanelComponent) emuModel[0].findTreeNode("s1").getUserObject();
        assertEquals(2 * s1.getWidth(), bigShelf.getWidth());
        // The dialog is expected to be exactly 8 pixels wider than the enlarged shelf.
        assertEquals(bigShelf.getWidth() + 8, dialog.getWidth());
        // The title starts with the shelf's name from the data ("Shelf:1 main") and ends with the
        // side shown.
        assertTrue(dialog.getTitle(), dialog.getTitle().startsWith("Enlarged View - Shelf:1 ") && dialog.getTitle().endsWith("Rear View"));
        DrawingPanel big = all(dialog, DrawingPanel.class).get(0);
        // the enlarged shelf shows the side the facility shelf shows: its rear card
        waitFor(() -> pixels(big, FAULT) > pixels(drawing, FAULT));
        // The front card's normal colour must not show at all in the enlarged view.
        assertFalse(pixels(big, NORMAL) > 0);
        shot(null, "devicepanel-enlarged");
    }
}
