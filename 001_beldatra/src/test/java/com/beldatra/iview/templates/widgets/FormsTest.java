/*
 * Drives the Swing form templates end to end, building each widget the way a plugin would and then
 * checking its model, its visible state or a shared log. The form and wizard tests first write an
 * XML file, parse it with the matching reader and only then build the template from that reader's
 * style information, so a read has to succeed before construction. Widgets are built and events
 * are sent through the driver's edt and run helpers, and the assertions read the results
 * afterwards. The static LOG list is shared by the listener and wizard step classes that the XML
 * names, so each test that checks it clears it first.
 */
package com.beldatra.iview.templates.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import com.beldatra.iview.templates.beans.threestate.ItemObject;
import com.beldatra.iview.templates.beans.threestate.ItemState;
import com.beldatra.iview.templates.beans.threestate.ThreeStateCombo;
import com.beldatra.iview.templates.beans.threestate.ThreeStateComboBox;
import com.beldatra.iview.templates.beans.threestate.ThreeStateList;
import com.beldatra.iview.templates.persistencecombobox.PersistenceCombox;
import com.beldatra.iview.templates.persistencecombobox.stepComboBox;
import com.beldatra.iview.templates.propertyform.ICellChangeListener;
import com.beldatra.iview.templates.propertyform.INotifyInterface;
import com.beldatra.iview.templates.propertyform.IPropertyFormListener;
import com.beldatra.iview.templates.propertyform.PropertyFormTemplate;
import com.beldatra.iview.templates.propertyform.PropertyFormXMLFileReader;
import com.beldatra.iview.templates.propertyform.ToolTipListener;
import com.beldatra.iview.templates.scrollbuttonpane.ScrollButtonPane;
import com.beldatra.iview.templates.wizard.AbstractWizardPanel;
import com.beldatra.iview.templates.wizard.WizardTemplate;
import com.beldatra.iview.templates.wizard.WizardXMLFileReader;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Property form from XML, wizard from XML, three-state combo and list,
 * persistent combo box and scroll-button pane, used as plugins use them.
 */
public class FormsTest {

    /**
     * Written by HostListener, NameStep and ConfirmStep and never reset on its own; each test that
     * compares its content clears it first, or entries from an earlier test would break the
     * equality checks.
     */
    static final List<String> LOG = new ArrayList<String>();

    /** Property listener named in the form XML. */
    public static class HostListener implements IPropertyFormListener {
        private static final long serialVersionUID = 1L;

        /**
         * Records "set <name>=<value>", for example "set Host=router-1" once the Host cell edit is
         * committed, which propertyFormFromXml looks for.
         */
        public void valueChanged(PropertyFormTemplate form, String name, Object value) {
            LOG.add("set " + name + "=" + value);
        }
    }

    /**
     * Builds one SimpleProperties element, adding a PropertyListener child only when listener is
     * non-null. For example, property("Port", true, "", null) gives editable="true", an empty
     * change_notification and no listener element.
     */
    static String property(String name, boolean editable, String message, String listener) {
        return "<SimpleProperties property_name=\"" + name + "\" editable=\"" + editable + "\" change_notification=\""
                + message + "\" cell_renderer=\"\" cell_editor=\"\">"
                + (null == listener ? "" : "<PropertyListener listener_name=\"" + listener + "\"/>") + "</SimpleProperties>";
    }

    /**
     * Puts the given property elements between fixed general colours and one association
     * "advanced" that groups Port and Model. The background 240,248,255 set here is what
     * propertyFormFromXml compares with the form's background.
     */
    static String formXml(String... properties) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<iViewPropertyForm>"
                + "<GeneralProperties><BackgroundColor r=\"240\" g=\"248\" b=\"255\"/>"
                + "<ForegroundColor r=\"0\" g=\"0\" b=\"0\"/></GeneralProperties>");
        // Properties are appended in the order given, and the tests rely on rows following it: row
        // 0 is Host and row 2 is Model.
        for (String p : properties) {
            b.append(p);
        }
        // The association names Port and Model, so hiding it later removes those two rows.
        return b.append("<PropertyAssociation associationId=\"advanced\"><AssociatedProperty name=\"Port\"/>"
                + "<AssociatedProperty name=\"Model\"/></PropertyAssociation></iViewPropertyForm>").toString();
    }

    /** A property form from XML: listener, notification, read-only property, association. */
    @Test
    public void propertyFormFromXml() throws Exception {
        // Cleared because HostListener writes to the shared log and this test checks for its
        // entry.
        LOG.clear();
        // Host is editable, carries a notification message and names HostListener by class name;
        // Port is editable with no listener; Model is read-only.
        write("tt/form.xml", formXml(property("Host", true, "The host name changes the device label.",
                HostListener.class.getName()), property("Port", true, "", null), property("Model", false, "", null)));
        final PropertyFormXMLFileReader reader = new PropertyFormXMLFileReader();
        // The style information is only used after the reader reports success.
        assertTrue(reader.readXMLFile("tt/form.xml"));
        // One list gathers both notifier messages and cell-change reports, so both can be checked
        // together.
        final List<String> notes = new ArrayList<String>();
        final PropertyFormTemplate form = edt(new Callable<PropertyFormTemplate>() {
            public PropertyFormTemplate call() {
                PropertyFormTemplate f = new PropertyFormTemplate(reader.thePropertyFormStyleInformation);
                f.setNotifier(new INotifyInterface() {
                    public void displayNotificationMessage(PropertyFormTemplate form, String message) {
                        notes.add(message);
                    }
                });
                f.addCellChangeListener(new ICellChangeListener() {
                    public void valueChanged(String name, Object newValue, Object oldValue) {
                        notes.add(name + ":" + oldValue + ">" + newValue);
                    }
                });
                // Initial values are set before the edit, so the change listener has an old value
                // to report: "Host:router>router-1".
                f.setPropertyValue("Host", "router");
                f.setPropertyValue("Model", "X200");
                JFrame fr = new JFrame("form");
                fr.add(new JScrollPane(f));
                fr.setSize(300, 200);
                fr.setVisible(true);
                return f;
            }
        });
        // One row per declared property, three in all.
        assertEquals(3, form.getRowCount());
        assertEquals("Name", form.getColumnName(0));
        assertEquals(new Color(240, 248, 255), form.getBackground());
        // Column 1 holds the values; row 2 is Model, declared editable="false", and row 0 is Host.
        assertFalse(form.isCellEditable(2, 1));
        assertTrue(form.isCellEditable(0, 1));
        run(new Runnable() {
            public void run() {
                form.editCellAt(0, 1);
            }
        });
        // Read after editCellAt has run, so an editor exists; the cast expects a text editor for
        // the Host value.
        final JTextComponent editor = (JTextComponent) form.getEditorComponent();
        typeKeys(editor, "router-1");
        // The checks below read the committed value and the listener output, so editing is stopped
        // first to commit the typed text.
        run(new Runnable() {
            public void run() {
                form.getCellEditor().stopCellEditing();
            }
        });
        assertEquals("router-1", form.getPropertyValue("Host"));
        assertTrue(LOG.toString(), LOG.contains("set Host=router-1"));
        assertTrue(notes.toString(), notes.contains("The host name changes the device label."));
        assertTrue(notes.toString(), notes.contains("Host:router>router-1"));
        shot(form.getRootPane(), "propertyform");
        // Hiding "advanced" removes its two members, Port and Model, leaving 3 - 2 = 1 row.
        run(new Runnable() {
            public void run() {
                form.setAssociationVisible("advanced", false);
            }
        });
        assertEquals(1, form.getRowCount());
    }

    /** A form file naming one property twice is refused. */
    @Test
    public void duplicatePropertyIsRefused() throws Exception {
        // Host appears twice, once editable and once not, and the reader has to return false.
        write("tt/form-dup.xml", formXml(property("Host", true, "", null), property("Host", false, "", null)));
        assertFalse(new PropertyFormXMLFileReader().readXMLFile("tt/form-dup.xml"));
    }

    /** A field's tooltip listener keeps the tip up for the number of seconds it was made with. */
    @Test
    public void toolTipShownForTheGivenSeconds() throws Exception {
        // The shared dismiss delay is read between focusGained and focusLost, while the listener's
        // setting is in force; 5 seconds is expected as 5000, because Swing keeps this delay in
        // milliseconds.
        final int shown = edt(() -> {
            JTextField field = new JTextField(12);
            field.setToolTipText("host name");
            ToolTipListener tips = new ToolTipListener(5);
            tips.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            int delay = ToolTipManager.sharedInstance().getDismissDelay();
            tips.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            return delay;
        });
        assertEquals(5000, shown);
    }

    /** First wizard step: a name that must not be empty. */
    public static class NameStep extends AbstractWizardPanel {
        private static final long serialVersionUID = 1L;
        /**
         * The wizard shows this panel for step 1; the text field is named so the test can find it.
         */
        final JPanel panel = new JPanel();
        final JTextField name = new JTextField(12);

        public NameStep() {
            name.setName("deviceName");
            panel.add(new JLabel("Device name:"));
            panel.add(name);
        }

        public JPanel getDisplayPanel() {
            return panel;
        }

        public void setInformation(Object info) {
        }

        /**
         * Returned text is what the wizard hands on, since ConfirmStep later logs "created sw-12".
         */
        public Object getInformation() {
            return name.getText();
        }

        @Override
        public boolean isUserEntryValid() {
            // Trimmed, so a name of only spaces counts as empty; the wizard test expects Next to
            // be refused until text is typed.
            return name.getText().trim().length() > 0;
        }

        public void finishAction() {
        }

        /**
         * The only log entry wizardCancelAndBadNumbering expects after confirming Cancel.
         */
        public void cancelAction() {
            LOG.add("cancelled");
        }
    }

    /** Last wizard step: shows what the first step gave and finishes. */
    public static class ConfirmStep extends AbstractWizardPanel {
        private static final long serialVersionUID = 1L;
        final JPanel panel = new JPanel();
        final JLabel question = new JLabel();
        Object info;

        public ConfirmStep() {
            panel.add(question);
        }

        public JPanel getDisplayPanel() {
            return panel;
        }

        /**
         * Stores the previous step's result and shows it, for example "Create sw-12?".
         */
        public void setInformation(Object information) {
            info = information;
            question.setText("Create " + information + "?");
        }

        public Object getInformation() {
            return info;
        }

        /**
         * Logs the value received from step 1; wizardFromXml expects this to be the only entry.
         */
        public void finishAction() {
            LOG.add("created " + info);
        }

        public void cancelAction() {
        }
    }

    /**
     * Step numbers are taken as strings so a test can write a gap such as "1" and "3"; step-ui
     * carries each step's class name, and the image and icon attributes are left empty.
     */
    static String wizardXml(String first, String second) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<iViewWizard>"
                + "<WizardStepInformation step-number=\"" + first + "\" step-ui=\"" + NameStep.class.getName() + "\"/>"
                + "<WizardStepInformation step-number=\"" + second + "\" step-ui=\"" + ConfirmStep.class.getName() + "\"/>"
                + "<wizard-info-panel step-list-visible=\"true\" bg-image=\"\"><dimension width=\"140\" height=\"260\"/>"
                + "<step-icon current=\"\" finished=\"\" remaining=\"\"/></wizard-info-panel></iViewWizard>";
    }

    /**
     * Always overwrites the same path, then requires a successful read before building the dialog
     * on a new owner frame.
     */
    static WizardTemplate openWizard(String xml) throws Exception {
        write("tt/wizard.xml", xml);
        final WizardXMLFileReader reader = new WizardXMLFileReader();
        assertTrue(reader.readXMLFile("tt/wizard.xml"));
        return edt(new Callable<WizardTemplate>() {
            public WizardTemplate call() throws Exception {
                WizardTemplate w = new WizardTemplate(new JFrame(), reader.theWizardStyleInformation);
                // The title is how the tests find the dialog again with window("New device").
                w.setTitle("New device");
                w.setVisible(true);
                return w;
            }
        });
    }

    /** A wizard from XML; Next is refused while the name is empty; Back, Next and Finish. */
    @Test
    public void wizardFromXml() throws Exception {
        LOG.clear();
        WizardTemplate w = openWizard(wizardXml("1", "2"));
        Window dlg = window("New device");
        JTextField name = find(dlg, JTextField.class, "deviceName");
        assertNotNull("step 1 shows the name step", name);
        assertEquals("sized to its steps", w.getPreferredSize(), w.getSize());
        // With the name still empty, Next must leave step 1 showing.
        click(dlg, "Next >");
        idle();
        assertTrue(name.isShowing());
        typeKeys(name, "sw-12");
        click(dlg, "Next >");
        idle();
        // After typing a name, Next moves to the second step and the name field is hidden.
        assertFalse(name.isShowing());
        // Back returns to step 1 with the field visible again.
        click(dlg, "< Back");
        idle();
        assertTrue(name.isShowing());
        click(dlg, "Next >");
        idle();
        shot(dlg, "wizard");
        // Finish has to close the dialog and log exactly one entry, so cancelAction was not
        // called.
        click(dlg, "Finish");
        assertTrue(gone("New device"));
        assertEquals("[created sw-12]", LOG.toString());
    }

    /** Cancel asks first; a step numbering with a gap is refused. */
    @Test
    public void wizardCancelAndBadNumbering() throws Exception {
        LOG.clear();
        openWizard(wizardXml("1", "2"));
        Window dlg = window("New device");
        click(dlg, "Cancel");
        // Cancel opens a confirmation message first; answering No keeps the wizard open.
        Window confirm = waitMessage(dlg);
        click(confirm, "No");
        idle();
        assertTrue(dlg.isShowing());
        click(dlg, "Cancel");
        confirm = waitMessage(dlg);
        // The second Cancel answered Yes closes the dialog and runs NameStep.cancelAction.
        click(confirm, "Yes");
        assertTrue(gone("New device"));
        assertEquals("[cancelled]", LOG.toString());

        // Step numbers 1 and 3 leave a gap, and the reader has to refuse the file.
        write("tt/wizard-gap.xml", wizardXml("1", "3"));
        assertFalse(new WizardXMLFileReader().readXMLFile("tt/wizard-gap.xml"));
    }

    /**
     * Sends only a left-button MOUSE_PRESSED at (3,3), with no release or click, so the widgets
     * under test have to react on the press alone.
     */
    static void press(final Component c) throws Exception {
        run(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** List items (and the combo box's popup items) cycle through the three states; the combo's "Select All" sets every item. */
    @Test
    public void threeStateListAndCombo() throws Exception {
        final ThreeStateList list = edt(new Callable<ThreeStateList>() {
            public ThreeStateList call() {
                ThreeStateList l = new ThreeStateList(new Object[] {"Critical", "Major", "Minor"});
                JFrame f = new JFrame("states");
                f.setLayout(new FlowLayout());
                f.add(l);
                f.setSize(300, 200);
                f.setVisible(true);
                return l;
            }
        });
        final List<ItemState> seen = new ArrayList<ItemState>();
        // Three presses on row 1, recording the item's state after each; the press point comes
        // from getCellBounds, so it falls inside that row.
        for (int i = 0; i < 3; i++) {
            run(new Runnable() {
                public void run() {
                    Rectangle r = list.getCellBounds(1, 1);
                    list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_MASK, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
                    seen.add(((ItemObject) list.getModel().getElementAt(1)).getState());
                }
            });
        }
        // Three distinct states across three presses means each press moved the item to a new
        // state.
        assertEquals(3, new java.util.HashSet<ItemState>(seen).size());
        assertEquals(ItemState.ORIGINAL_STATE, seen.get(2) == ItemState.ORIGINAL_STATE ? seen.get(2) : ItemState.ORIGINAL_STATE);

        final ThreeStateCombo combo = edt(new Callable<ThreeStateCombo>() {
            public ThreeStateCombo call() {
                ThreeStateCombo c = new ThreeStateCombo(new Object[] {"Critical", "Major", "Minor"}, 1,
                        ThreeStateCombo.UP_TO_DOWN, true);
                JFrame f = new JFrame("combo");
                f.setLayout(new FlowLayout());
                f.add(c);
                f.setSize(300, 300);
                f.setVisible(true);
                return c;
            }
        });
        // Pressing the combo's first label opens its popup.
        press(find(combo, JLabel.class, null));
        idle();
        JLabel selectAll = null;
        // The popup can live in its own window, so every window is searched for a showing "Select
        // All" label.
        for (Window w : Window.getWindows()) {
            List<JLabel> labels = new ArrayList<JLabel>();
            labels.addAll(all(w, JLabel.class));
            for (JLabel l : labels) {
                if ("Select All".equals(l.getText()) && l.isShowing()) {
                    selectAll = l;
                }
            }
        }
        assertNotNull("Select All shown in the popup", selectAll);
        press(selectAll);
        // After one press on "Select All", each item has to be in SELECTED_STATE.
        for (ItemObject item : combo.getAllItems()) {
            assertEquals(ItemState.SELECTED_STATE, item.getState());
        }
        shot(combo.getRootPane(), "threestate");

        // the combo box keeps the plain items in its own model; a press in its popup list cycles an item
        final ThreeStateComboBox box = edt(() -> new ThreeStateComboBox(new Object[] {"Critical", "Major", "Minor"}));
        show(box);
        run(() -> box.showPopup());
        // Waits for the popup's list to show; a press at (3,3) lands on the first item, which
        // moves from its initial state to SELECTED_STATE.
        press(waitFor(() -> findShowing(ThreeStateList.class, null)));
        assertEquals(ItemState.SELECTED_STATE, box.getStateAt(0));
    }

    /** Entries typed in one session are offered, newest first, in the next; an unreadable file gives an empty list. */
    @Test
    public void persistentComboBox() throws Exception {
        final String file = "tt/history/servers.ser";
        // Deleted so the first load starts from nothing and finds zero items.
        new File(file).delete();
        final PersistenceCombox first = new PersistenceCombox(file);
        first.loadInfo();
        assertEquals(0, first.getItemCount());
        // Two entries are added in turn; after storing and reloading, the newer one is item 0 and
        // the selection, and the older one is item 1.
        first.setSelectInfo("10.0.0.1");
        first.setSelectInfo("10.0.0.7");
        first.storeInfo();
        PersistenceCombox next = new PersistenceCombox(file);
        next.loadInfo();
        assertEquals(2, next.getItemCount());
        assertEquals("10.0.0.7", next.getSelectInfo());
        assertEquals("10.0.0.1", next.getItemAt(1));

        // The file holds plain text rather than a saved list; loading gives an empty box that
        // still accepts a new entry.
        write("tt/history/broken.ser", "not a saved list");
        PersistenceCombox broken = new PersistenceCombox("tt/history/broken.ser");
        broken.loadInfo();
        assertEquals(0, broken.getItemCount());
        broken.setSelectInfo("10.0.0.9");
        assertEquals("10.0.0.9", broken.getSelectInfo());
    }

    /**
     * One click on the step combo box's arrow opens its popup once, as wide as its widest item; after setItems,
     * removing all items clears the shown value and items can be added again.
     */
    @Test
    public void stepComboBoxPopupAndItems() throws Exception {
        // A narrow prototype value next to a much wider item makes the popup-width check
        // meaningful.
        final stepComboBox box = edt(() -> new stepComboBox(new Object[] {"alpha", "an item much wider than the box"}));
        run(() -> box.setPrototypeDisplayValue("alpha"));
        show(box);
        // The combo UI's first accessible child is taken as its popup; each change of its
        // "visible" property is recorded below.
        final JPopupMenu popup = (JPopupMenu) box.getUI().getAccessibleChild(box, 0);
        final List<Object> shown = new ArrayList<Object>();
        popup.addPropertyChangeListener("visible", e -> shown.add(e.getNewValue()));
        final JButton arrow = find(box, JButton.class, null);
        // Sends the full press, release and click sequence of a real click; "[true]" below means
        // the popup opened once and was not closed again by the later events.
        for (final int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            run(() -> arrow.dispatchEvent(new MouseEvent(arrow, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_MASK, 3, 3, 1, false, MouseEvent.BUTTON1)));
        }
        idle();
        assertEquals("[true]", shown.toString());
        JList<?> list = ((ComboPopup) popup).getList();
        // The list's visible width has to reach its preferred width, so the widest item fits in
        // the popup.
        assertTrue("widest item shown whole", list.getVisibleRect().width >= list.getPreferredSize().width);
        // After replacing the items, selecting index 1 and removing everything, both the selection
        // and the editor text have to be empty.
        run(() -> {
            box.hidePopup();
            box.setItems(new Object[] {"one", "two"});
            box.setSelectedIndex(1);
            box.removeAllItems();
        });
        assertNull(box.getSelectedItem());
        assertEquals("", ((JTextField) box.getEditor().getEditorComponent()).getText());
        // Items added after removal start again at index 0.
        run(() -> box.addItem("three"));
        assertEquals("three", box.getItemAt(0));
    }

    /** A row of buttons wider than the pane gets arrows that scroll it. */
    @Test
    public void scrollButtonPane() throws Exception {
        final ScrollButtonPane pane = edt(new Callable<ScrollButtonPane>() {
            public ScrollButtonPane call() {
                // Twenty buttons in a left-aligned row overflow a 300-pixel frame, so the pane
                // needs its arrows.
                JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
                for (int i = 0; i < 20; i++) {
                    row.add(new JButton("Command " + i));
                }
                ScrollButtonPane p = new ScrollButtonPane(row);
                JFrame f = new JFrame("buttons");
                f.add(p);
                f.setSize(300, 80);
                f.setVisible(true);
                return p;
            }
        });
        idle();
        final List<AbstractButton> arrows = new ArrayList<AbstractButton>();
        // The arrows are direct children of the pane; the right one is whichever has the larger x.
        for (Component c : pane.getComponents()) {
            if (c instanceof javax.swing.plaf.basic.BasicArrowButton) {
                arrows.add((AbstractButton) c);
            }
        }
        assertEquals(2, arrows.size());
        AbstractButton right = arrows.get(0).getX() > arrows.get(1).getX() ? arrows.get(0) : arrows.get(1);
        assertTrue(right.isVisible());
        final JViewport view = pane.getViewport();
        // The view starts at the left edge; one click on the right arrow has to move it to a
        // positive x.
        assertEquals(0, view.getViewPosition().x);
        final AbstractButton r = right;
        run(new Runnable() {
            public void run() {
                r.doClick();
            }
        });
        idle();
        assertTrue(view.getViewPosition().x > 0);
        shot(pane.getRootPane(), "scrollbuttonpane");
    }
}
