/*
 * Implements a modal Swing dialog for choosing which toolbar groups and group members are shown.
 * Groups appear as check-box rows in a table, and the "advanced" pane splits the selected group's
 * members into an available list and a chosen list. Every edit changes only each SelectObject's
 * temporary flag. isChange scans groups and members to enable Apply, and apply commits every
 * object, asks the Toolbar to rebuild and store its settings, and flips the recorded changes back
 * if that throws. jbInit must build the widgets and list models before setSelectObjects fills the
 * table, and close, Cancel and Escape all go through exit, which can discard edits.
 */
package com.beldatra.iview.framework.customizedialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * CustomizeDialog used to choose which toolbar groups and members are selected.
 *
 */
public class CustomizeDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Loaded once per class; every visible label, title, accessible name and message below is
     * looked up by key in this bundle.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/customizedialog/Res");
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CustomizeDialog.class);
    /**
     * Shared preferred height for all three button groups (group, dialog and member buttons).
     */
    private static final int BUTTON_HEIGHT = 21;
    /**
     * Width is fixed in both states because the dialog is not resizable and advancedBtn only
     * switches the height.
     */
    private static final int DIALOG_WIDTH = 512;
    /**
     * Height used while only the group table is shown; the split divider at 134 leaves the rest of
     * this for the button bar.
     */
    private static final int DIALOG_NORMAL_HEIGHT = 196;
    /**
     * Height used while memberPane is attached below the group table.
     */
    private static final int DIALOG_EXPAND_HEIGHT = 350;
    private static final EtchedBorder ETCHED_BORDER = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    private static final EtchedBorder FOCS_BORDER = new EtchedBorder(EtchedBorder.LOWERED, Color.RED, new Color(148, 145, 140));
    
    /**
     * Enables Add and member reset when the available list has a selected row; losing the
     * selection disables only Add and leaves resetMemberBtn as it was. addBtnActionPerformed and
     * deleteBtnActionPerformed detach this listener while they rebuild the lists.
     */
    transient ListSelectionListener memberListSelectionListener = new ListSelectionListener()
    {
        public void valueChanged(final ListSelectionEvent event)
        {
            if (memberList.getSelectedIndex() >= 0)
            {
                addBtn.setEnabled(true);
                resetMemberBtn.setEnabled(true);
            }
            else
            {
                addBtn.setEnabled(false);
            }
        }
    };
    private JSplitPane splitPane = new JSplitPane();
    private JButton applyBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private JButton okBtn = new JButton();
    private JPanel memberPane = new JPanel();
    private JScrollPane groupScrollPane = new JScrollPane();
    private JPanel rightPane = new JPanel();
    private JButton advancedBtn = new JButton();
    private JButton resetGroupBtn = new JButton();
    /**
     * Column 0 holds the SelectObject itself, so the renderer and editor can read and write its
     * flag; column 1 holds its text.
     */
    private DefaultTableModel groupModel = new DefaultTableModel()
    {

        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(final int row, final int column)
        {
            // only the first column is editable.
            return column == 0;
        }
    };
    private JTable groupTable = new JTable(groupModel);
    /**
     * Single check box shared by chkboxEditor and the ChangeListener in jbInit that refreshes
     * Apply while the user toggles a group.
     */
    private JCheckBox editor = new JCheckBox(null, null, false);;
    private JButton addBtn = new JButton();
    private JButton deleteBtn = new JButton();
    private JButton resetMemberBtn = new JButton();
    private JList<SelectObject> memberList = new JList<SelectObject> ();
    private JList<SelectObject> selectionList = new JList<SelectObject> ();
    /**
     * True while memberPane is attached to splitPane; advancedBtn_actionPerformed flips it
     * together with the dialog height.
     */
    private boolean bShowDetail = false;
    private Toolbar toolbar = null;

    /**
     * Top-level groups, each carrying its members in getDetailSelectObject; isChange, apply, reset
     * and the button handlers index it without a null check, so it must be set before any of them
     * run.
     */
    private SelectObjectVector theSelectObjectVector = null;

    private transient Icon selectIcon = null;
    private transient Icon noneSelectIcon = null;

    /**
     * Both names are empty because updateGroupTable removes the table header.
     */
    private String[] columnNames =
    {
        "", ""
    };
    /**
     * Draws the group check box from the temporary flag, not the committed one, so edits not yet
     * applied show at once.
     */
    private DefaultTableCellRenderer checkboxRenderer =
            new DefaultTableCellRenderer()
            {
                private static final long serialVersionUID = 1L;
                private JCheckBox renderer = new JCheckBox(null, null, false);

                public Component getTableCellRendererComponent(
                        final JTable table, final Object value,
                        final boolean isSelected, final boolean hasFocus, final int row,
                        final int column)
                {
                    // Values that are not SelectObject leave the check box as it was last drawn,
                    // and only the colours below are updated.
                    if (value instanceof SelectObject)
                    {
                        boolean tempSelected =
                                ((SelectObject) value).isTempSelected();
                        renderer.setSelected(tempSelected);

                        renderer.setName(((SelectObject) value).getText());
                        renderer
                                .getAccessibleContext()
                                .setAccessibleName(renderer.getName());

                        // The custom GIF icons replace the look-and-feel box, so the icon must
                        // follow the flag or a ticked row would look unticked.
                        if (tempSelected)
                        {
                            renderer.setIcon(selectIcon);
                        }
                        else
                        {
                            renderer.setIcon(noneSelectIcon);
                        }

                        if (hasFocus)
                        {
                            setBorder(UIManager
                                    .getBorder("Table.focusCellHighlightBorder"));
                        }
                        else
                        {
                            setBorder(noFocusBorder);
                        }
                    }

                    // Colours are set on every call because one check box instance paints every
                    // row and would otherwise keep the previous row's colours.
                    if (isSelected)
                    {
                        renderer.setBackground(table.getSelectionBackground());
                        renderer.setForeground(table.getSelectionForeground());
                    }
                    else
                    {
                        renderer.setBackground(table.getBackground());
                        renderer.setForeground(table.getForeground());
                    }
                    return renderer;
                }
            };

    /**
     * Copies the row's temporary flag into the shared check box when editing starts and writes the
     * box state back when editing stops. For example, clicking an unticked row toggles the box to
     * true, getCellEditorValue sets that object's temporary flag true, and the same object goes
     * back into the model.
     */
    private DefaultCellEditor chkboxEditor = new DefaultCellEditor(editor)
    {
        private static final long serialVersionUID = 1L;
        // Remembers the object being edited, since the check box alone cannot tell which row it
        // belongs to.
        private SelectObject editorValue = null;

        public Component getTableCellEditorComponent(final JTable table,
                final Object value, final boolean isSelected, final int row, final int column)
        {
            if (value instanceof SelectObject)
            {
                editorValue = (SelectObject) value;
                editor.setSelected(((SelectObject) value).isTempSelected());
                editor.getAccessibleContext().setAccessibleName(
                        ((SelectObject) value).getText());
            }
            return editor;
        }

        // Returns the same SelectObject rather than a Boolean so column 0 keeps holding objects
        // the renderer can read.
        public Object getCellEditorValue()
        {
            if (editorValue != null)
            {
                editorValue.setTempSelected(editor.isSelected());
            }

            return editorValue;
        }
    };
    /**
     * Mirror of memberListSelectionListener for the chosen list: enables Delete and member reset,
     * and deselection disables only Delete.
     */
    private transient ListSelectionListener selectionListSelectionListener = new ListSelectionListener()
    {
        public void valueChanged(final ListSelectionEvent e)
        {
            if (selectionList.getSelectedIndex() >= 0)
            {
                deleteBtn.setEnabled(true);
                resetMemberBtn.setEnabled(true);
            }
            else
            {
                deleteBtn.setEnabled(false);
            }
        }
    };
    
    /**
     * A left double-click on the chosen list removes its selected members, and on the available
     * list adds them, as the Delete and Add buttons do.
     */
    private transient MouseListener mouseListener = new MouseAdapter(){
    	public void mouseClicked(MouseEvent me){
    		if(SwingUtilities.isLeftMouseButton(me)&& me.getClickCount() ==2){
    			if(me.getSource() == selectionList){
    				deleteBtnActionPerformed();
    			}else if(me.getSource() == memberList){
    				addBtnActionPerformed();
    			}
    		}
    	}
    };
    
    /**
     * CustomizeDialog construct. Used to choose the selected toolbar groups and members.
     *
     * @param parentFrame parent frame.
     * @param title set dialog's title.
	 * @param groupTitle used to display the group title.
	 * @param memberTitle used to display the member title.
     * @param selectObjects selected toolbar object vector.
     * @param toolbar iview toolbar.
     */
    public CustomizeDialog (final Frame parentFrame, final String title, final String groupTitle, 
    		final String memberTitle, final SelectObjectVector selectObjects,
            final Toolbar toolbar)
    {
        // Modal, so the caller's code after setVisible runs only once the dialog is disposed, and
        // it can then query isApplied.
        super(parentFrame, true);
        // Icons are resolved on the classpath next to this class and drawn by checkboxRenderer for
        // ticked and unticked groups.
        selectIcon = new ImageIcon(getClass().getResource("select.gif"));
        noneSelectIcon = new ImageIcon(getClass().getResource("none.gif"));

        // Must run before setSelectObjects, because groupChanged casts the list models to
        // DefaultListModel and those models are installed only in jbInit.
        jbInit();
        ScreenToolKit.centerLocateToScreen(this);
        // Closing the window is routed to exit so pending edits can be confirmed or discarded
        // instead of closing silently.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(final WindowEvent e)
            {
                exit();
            }
        });

        if (title != null)
        {
            this.setTitle(title);
        }
        this.toolbar = toolbar;

        // Fills the group table and selects its first row, which in turn fills both member lists.
        this.setSelectObjects(selectObjects);
        // The casts hold because jbInit gave both panes a TitledBorder; a null title keeps the
        // bundle's default text.
        if(groupTitle != null)
        {
			((TitledBorder)(groupScrollPane.getBorder()))
										.setTitle(groupTitle);
        }
        if(memberTitle != null)
        {
			((TitledBorder)(memberPane.getBorder()))
										.setTitle(memberTitle);
        }
    }

    /**
     * Function used to set the objects need to be selected.
     * @param selectObjects SelectObjectVector
     */
    public void setSelectObjects (final SelectObjectVector selectObjects)
    {
        // A null or empty vector is stored, but updateGroupTable returns early, so rows from a
        // previous call stay on screen.
        theSelectObjectVector = selectObjects;
        updateGroupTable();
    }

    private void jbInit ()
    {
        // Builds the whole widget tree, wires every listener and sets all buttons except OK and
        // Cancel to their initial disabled state.
        this.setModal(true);
        this.setResizable(false);
        this.setName("CustomizeDialog");
        this.setSize(DIALOG_WIDTH, DIALOG_NORMAL_HEIGHT);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A zero divider size hides the divider, so the split pane works as a fixed two-part stack
        // rather than a user-movable split.
        splitPane.setDividerSize(0);
        splitPane.setName(this.getName() + "_splitPane");
        cancelBtn.setText(res.getString("CustomizeDialog_cancelBtn_Text"));
        cancelBtn.setName(this.getName() + "_cancelBtn");
        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                exit();
            }
        });
        applyBtn.setText(res.getString("CustomizeDialog_applyBtn_Text"));
        applyBtn.setName(CustomizeDialog.this.getName() + "_applyBtn");
        applyBtn.setMnemonic('A');
        applyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                apply();
            }
        });

        okBtn.setText(res.getString("CustomizeDialog_okBtn_Text"));
        okBtn.setName(CustomizeDialog.this.getName() + "_okBtn");
        okBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                okBtnActionPerformed(event);
            }
        });

        // Registers OK and Cancel with the shared helper that handles default-button behaviour for
        // this dialog.
        ScreenToolKit.setDefaultButtons(okBtn, cancelBtn);

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 5));
        JPanel groupPane = new JPanel(new BorderLayout(0, 5));

        advancedBtn.setText(res
                .getString("CustomizeDialog_advancedBtn_Text"));
        advancedBtn.setName(CustomizeDialog.this.getName() + "_advancedBtn");
        advancedBtn.setMnemonic('V');
        advancedBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                advancedBtn_actionPerformed(event);
            }
        });

        resetGroupBtn.setText(res.getString("CustomizeDialog_resetGroupBtn_Text"));
        resetGroupBtn.setName(CustomizeDialog.this.getName() + "_resetGroupBtn");
        resetGroupBtn.setMnemonic('R');
        resetGroupBtn.addActionListener(new ActionListener(){
               public void actionPerformed(final ActionEvent event){
                   resetGroupBtnActionPerformed(event);
               }
                });
        
        rightPane.setLayout(new GridBagLayout());
        // Vertical padding keeps the two group buttons aligned with the table area rather than the
        // scroll pane's titled border.
        rightPane.setBorder(BorderFactory.createEmptyBorder(25, 0, 25, 0));
        groupScrollPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY")));
        memberPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY1")));
        memberPane.setLayout(new GridBagLayout());

        JScrollPane memberScrollPane = new JScrollPane();
        memberScrollPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY2")));

        JScrollPane selectionScrollPane = new JScrollPane();
        selectionScrollPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY3")));

        addBtn.setText(res.getString("CustomizeDialog_addBtn_Text"));
        addBtn.setName(CustomizeDialog.this.getName() + "_addBtn");
        addBtn.getAccessibleContext().setAccessibleName(
                res.getString("CustomizeDialog_selectBtn_Text"));
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                addBtnActionPerformed();
            }
        });

        deleteBtn.setText(res.getString("CustomizeDialog_deleteBtn_Text"));
        deleteBtn.setName(CustomizeDialog.this.getName() + "_deleteBtn");
        deleteBtn.getAccessibleContext().setAccessibleName(res.getString("CustomizeDialog_deSelectBtn_Text"));
        deleteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                deleteBtnActionPerformed();
            }
        });

        // These buttons start disabled; only list selection, the group check-box ChangeListener
        // and groupChanged enable them again.
        deleteBtn.setEnabled(false);
        addBtn.setEnabled(false);
        resetMemberBtn.setEnabled(false);
        resetGroupBtn.setEnabled(false);

        // The grey line border shows which of the two lists has keyboard focus, since the lists
        // have no other focus cue.
        selectionList.addFocusListener(new FocusListener(){
                public void focusLost(FocusEvent e){
                    selectionList.setBorder(BorderFactory.createEmptyBorder());
                }

                public void focusGained(FocusEvent e){
                    selectionList.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));
                }
            });

        selectionList.addListSelectionListener(selectionListSelectionListener);
        memberList.addListSelectionListener(memberListSelectionListener);
        memberList.addFocusListener(new FocusListener(){
                public void focusLost(FocusEvent e){
                    memberList.setBorder(BorderFactory.createEmptyBorder());
                }

                public void focusGained(FocusEvent e){
                   memberList.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
                }
            });
        
        selectionList.addMouseListener(mouseListener);
        memberList.addMouseListener(mouseListener);
        resetMemberBtn.setText(res.getString("CustomizeDialog_resetMemberBtn_Text"));
        resetMemberBtn.setName(CustomizeDialog.this.getName() + "_resetMemberBtn");
        resetMemberBtn.setMnemonic('S');
        resetMemberBtn.addActionListener(new ActionListener(){
                public void actionPerformed(final ActionEvent event){
                    resetMemberBtnActionPerformed(event);
                }
            });

        groupPane.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

        // Each string serves as both the InputMap key and the ActionMap key, linking the key
        // stroke to its action.
        String enter = "ENTER";
        String escape = "ESCAPE";

        groupTable.setName(CustomizeDialog.this.getName() + "_groupTable");
        InputMap gT_inputMap = groupTable.getInputMap();
        // Enter pressed in the table would otherwise move to the next row; here it acts like OK,
        // applying and closing.
        gT_inputMap.put(KeyStroke.getKeyStroke(enter), enter);
        groupTable.getActionMap().put(enter, new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent evt)
            {
                okBtnActionPerformed(evt);
            }
        });

        // Escape in the table goes through exit, so unsaved changes still trigger the
        // confirmation.
        gT_inputMap.put(KeyStroke.getKeyStroke(escape), escape);
        ActionMap actionMap = groupTable.getActionMap();
        actionMap.put(escape, new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent evt)
            {
                exit();
            }
        });

        groupTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        groupTable.setShowHorizontalLines(false);
        groupTable.setShowVerticalLines(false);
        // Every row selection change, including a cleared selection (index -1), rebuilds both
        // member lists for the new group.
        groupTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(final ListSelectionEvent e)
                    {
                        groupChanged(groupTable.getSelectedRow());
                    }
                });

        // A check box ChangeListener fires on each button-model change such as arm, press and
        // rollover, so this recheck runs several times per click. A change enables Apply and group
        // reset, while no change disables only Apply and leaves group reset enabled.
        editor.addChangeListener(new ChangeListener()
        {
            public void stateChanged(final ChangeEvent ce)
            {
               
                LOGGER.trace("stateChanged had happened" + ce);
                Component focusOwner =
                        KeyboardFocusManager
                                .getCurrentKeyboardFocusManager()
                                .getFocusOwner();

                if (isChange())
                {
                    if (focusOwner != null)
                    {
                        LOGGER.trace("Focus Owner is:" + focusOwner);
                    }
                    applyBtn.setEnabled(true);
                    resetGroupBtn.setEnabled(true);
                }
                else
                {
                    if (focusOwner != null)
                    {
                        LOGGER.trace("Focus Owner is:" + focusOwner);
                    }
                    applyBtn.setEnabled(false);
                }
            }
        });

        this.getContentPane().add(splitPane, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
        btnPanel.add(okBtn, null);
        btnPanel.add(cancelBtn, null);
        btnPanel.add(applyBtn, null);
        // Only the group pane is attached at first; memberPane is added to the bottom slot by
        // advancedBtn_actionPerformed.
        splitPane.add(groupPane, JSplitPane.LEFT);

        splitPane.setBottomComponent(null);

        //Resize the button to the preferred size
        JButton[] groupButtons =
        {
            advancedBtn, resetGroupBtn
        };
        ScreenToolKit.setPreferredSizeofButtons(groupButtons, BUTTON_HEIGHT);

        //Resize the button to the preferred size
        JButton[] dialogButtons =
        {
            okBtn, cancelBtn, applyBtn
        };
        ScreenToolKit.setPreferredSizeofButtons(dialogButtons, BUTTON_HEIGHT);

        //Resize the button to the same size
        JButton[] memberButtons = new JButton[3];
        memberButtons[0] = resetMemberBtn;
        memberButtons[1] = addBtn;
        memberButtons[2] = deleteBtn;
        ScreenToolKit.setPreferredSizeofButtons(memberButtons, BUTTON_HEIGHT);

        // All three member buttons are pinned to one size, so the GridBag column neither stretches
        // nor shrinks any of them.
        Dimension memberButtonSize = resetMemberBtn.getPreferredSize();
        resetMemberBtn.setMaximumSize(memberButtonSize);
        resetMemberBtn.setMinimumSize(memberButtonSize);

        addBtn.setMaximumSize(memberButtonSize);
        addBtn.setMinimumSize(memberButtonSize);

        deleteBtn.setMaximumSize(memberButtonSize);
        deleteBtn.setMinimumSize(memberButtonSize);

        groupTable.getAccessibleContext().setAccessibleName(
                res.getString("CustomizeDialog_KEY"));

        groupPane.add(groupScrollPane, BorderLayout.CENTER);
        groupPane.add(rightPane, BorderLayout.EAST);
        // Group reset sits at the top, and advancedBtn takes the remaining vertical weight of 1.0,
        // pushing it below with extra space.
        rightPane.add(resetGroupBtn,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 3, 10, 3), 0, 0));
        rightPane.add(advancedBtn,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 3, 1, 3), 0, 0));       
        groupScrollPane.getViewport().add(groupTable, null);

        // Both lists get equal weight of 100 and span three rows, so they share the width evenly,
        // with the button column between them sized to its contents.
        memberPane.add(memberScrollPane,
                new GridBagConstraints(0, 0, 1, 3, 100.0, 100.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 3, 1, 8), 0, 0));

        // The Add and reset buttons carry the vertical weight, anchored south and north, so the
        // three buttons gather around Delete in the middle.
        memberPane.add(addBtn,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
                        , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 0, 13, 0), 0, 0));

        memberPane.add(deleteBtn,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                       , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 13, 0), 0, 0));

        memberPane.add(resetMemberBtn,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
                        , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));

        memberPane.add(selectionScrollPane,
                new GridBagConstraints(2, 0, 1, 3, 100.0, 100.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 8, 1, 3), 0, 0));


        memberScrollPane.getViewport().add(memberList, null);
        // Replaced with DefaultListModel because groupChanged casts to it to clear and refill the
        // list.
        memberList.setModel(new DefaultListModel<SelectObject> ());
        memberList.setName(CustomizeDialog.this.getName() + "_memberList");
        
        memberList.getAccessibleContext().setAccessibleName(
                res.getString("CustomizeDialog_KEY2"));
        
        selectionScrollPane.getViewport().add(selectionList, null);
        selectionList.setModel(new DefaultListModel<SelectObject> ());
        selectionList.setName(CustomizeDialog.this.getName() + "_selectionList");

        selectionList.getAccessibleContext().setAccessibleName(
                res.getString("CustomizeDialog_KEY3"));

        // Fixes the group area at 134 pixels, whether or not the member pane is shown.
        splitPane.setDividerLocation(134);

        memberPane.getAccessibleContext().setAccessibleName(
                res.getString("CustomizeDialog_KEY1"));

        // One renderer instance serves both lists, showing each object's own text and icon; it
        // casts every value to SelectObject, so the lists must hold nothing else.
        DefaultListCellRenderer lc = new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(
                    final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus)
            {
                setComponentOrientation(list.getComponentOrientation());

                if (isSelected)
                {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                else
                {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                SelectObject selectObject = (SelectObject) value;

                setText(selectObject.getText());
                setIcon(selectObject.getIcon());

                setEnabled(list.isEnabled());
                setFont(list.getFont());
                setBorder((cellHasFocus)
                	? UIManager.getBorder("List.focusCellHighlightBorder")
                    : noFocusBorder);

                return this;
            }
        };

        memberList.setCellRenderer(lc);
        selectionList.setCellRenderer(lc);
    }

    /**
     * Rebuilds the table rows from theSelectObjectVector in vector order; the backward loop still
     * writes row i from element i, so three groups G0, G1, G2 become rows 0, 1, 2.
     */
    private void updateGroupTable ()
    {
        if (theSelectObjectVector == null
                || theSelectObjectVector.size() == 0)
            return;

        int iSize = theSelectObjectVector.size();
        Object[][] values = new Object[iSize][2];

        SelectObject obj = null;

        for (int i = iSize - 1; i >= 0; i--)
        {
            obj = theSelectObjectVector.getElement(i);
            values[i][0] = obj;
            values[i][1] = obj.getText();
        }

        // setDataVector recreates the table columns, which is why the renderer, editor and widths
        // are attached again on every call and not once in jbInit.
        groupModel.setDataVector(values, columnNames);

        groupTable.setTableHeader(null);
        groupTable.setShowGrid(false);
        TableColumn column1 = groupTable.getColumnModel().getColumn(0);
        column1.setCellRenderer(checkboxRenderer);
        column1.setCellEditor(chkboxEditor);

        // Makes the check-box column square; with a row height of 16 the column is pinned at 16
        // pixels and column 1 takes the rest.
        int rowHeight = groupTable.getRowHeight();
        column1.setMinWidth(rowHeight);
        column1.setMaxWidth(rowHeight);
        groupTable.sizeColumnsToFit(0);

        // Selecting row 0 normally refreshes the member lists through the selection listener; the
        // explicit call below also covers the case where no selection event fires.
        if (groupTable.getRowCount() > 0)
        {
            groupTable.setRowSelectionInterval(0, 0);
        }

        groupChanged(groupTable.getSelectedRow());
    }

    /**
     * Clears both member lists, then puts each member of group index into the chosen list if its
     * temporary flag is set, else into the available list. For example, members A (set), B (unset)
     * and C (set) give chosen [A, C] and available [B]. Index -1 leaves both lists empty and Apply
     * unchanged.
     */
    private void groupChanged (final int index)
    {
        DefaultListModel<SelectObject>  memberModel
                = (DefaultListModel<SelectObject> ) memberList.getModel();
        DefaultListModel<SelectObject>  selectionModel
                = (DefaultListModel<SelectObject> ) selectionList.getModel();

        memberModel.clear();
        selectionModel.clear();

        if (index == -1)
        {
            return;
        }

        // The dereference assumes index is a valid row of theSelectObjectVector.
        SelectObjectVector theVector
                = theSelectObjectVector.getElement(index)
                .getDetailSelectObject();

        if (theVector == null
                || theVector.size() == 0)
            return;

        SelectObject obj = null;

        int vecSize = theVector.size();

        for (int i = 0; i < vecSize; i++)
        {
            obj = theVector.getElement(i);

            if (obj.isTempSelected())
            {
                selectionModel.addElement(obj);
            }
            else
            {
                memberModel.addElement(obj);
            }
        }
        // Apply tracks changes across all groups, not only this one; no change disables only
        // Apply, and group reset keeps whatever state it had.
        if(isChange())
        {
            applyBtn.setEnabled(true);
            resetGroupBtn.setEnabled(true);
        }
        else
        {
            applyBtn.setEnabled(false);
        }
    }

    /**
     * Discards all temporary edits, then rebuilds the table and lists so the check boxes and lists
     * show the restored flags.
     */
    private void resetGroupBtnActionPerformed(final ActionEvent event)
    {
        reset();
        updateGroupTable();
        resetMemberBtn.setEnabled(false);
        resetGroupBtn.setEnabled(false);
    }

    /**
     * Toggles the member pane: detaching it shrinks the dialog to the normal height, attaching it
     * expands to the taller height, and the button text swaps between the two bundle keys.
     */
    private void advancedBtn_actionPerformed (final ActionEvent e)
    {
        if (bShowDetail)
        {
            splitPane.remove(memberPane);
            advancedBtn
                    .setText(res
                            .getString("CustomizeDialog_advancedBtn_Text"));
            bShowDetail = false;
            this.setSize(DIALOG_WIDTH, DIALOG_NORMAL_HEIGHT);
        }
        else
        {
            splitPane.add(memberPane, JSplitPane.BOTTOM);
            advancedBtn.setText(
                    res.getString("CustomizeDialog_advancedBtn_Text_2")
                    );
            bShowDetail = true;
            this.setSize(DIALOG_WIDTH, DIALOG_EXPAND_HEIGHT);
        }
    }

    /**
     * Moves the selected available members into the chosen list by setting their temporary flag,
     * then ticks the owning group as well. Both list listeners are detached first, so clearing and
     * refilling the models does not flip buttons mid-update, and they are attached again on every
     * return path.
     */
    private void addBtnActionPerformed()
    {
    	selectionList.removeListSelectionListener(selectionListSelectionListener);
    	memberList.removeListSelectionListener(memberListSelectionListener);
        int memberSelectedIndex = memberList.getSelectedIndex();
        if (memberSelectedIndex == -1)
        {
        	selectionList.addListSelectionListener(selectionListSelectionListener);
        	memberList.addListSelectionListener(memberListSelectionListener);
            return;
        }

        // Handles multiple selection; every selected member is moved, not just the first.
        Object[] selects = memberList.getSelectedValues();

        if (selects != null)
        {
            SelectObject obj = null;

            for (int i = selects.length - 1; i >= 0; i--)
            {
                obj = (SelectObject) selects[i];
                obj.setTempSelected(true);
            }

            groupChanged(groupTable.getSelectedRow());
            
            // Keeps the cursor near where it was. If four members were available with index 3
            // selected and one was added, three remain, so index 3 is clamped to 2; if none
            // remain, the selection is cleared.
            int iSize = memberList.getModel().getSize();
            if (memberSelectedIndex < iSize)
            {
            	memberList.setSelectedIndex(memberSelectedIndex);
            }
            else if (memberSelectedIndex >= iSize && iSize > 0)
            {
            	memberList.setSelectedIndex(iSize - 1);
            }
            else
            {
            	memberList.clearSelection();
            }
            // Adding any member also ticks the group in the table, and repaint shows the new check
            // state.
            theSelectObjectVector.getElement(groupTable.getSelectedRow()).setTempSelected(true);
            repaint();
        }

        // Button states are recomputed by hand because the listeners were detached while the
        // selection changed.
        setAddDeleteBtnStatus();
        selectionList.addListSelectionListener(selectionListSelectionListener);
        memberList.addListSelectionListener(memberListSelectionListener);
    }

    /**
     * Moves the selected chosen members back to the available list by clearing their temporary
     * flag, with the same listener detach and reattach as addBtnActionPerformed. Only when the
     * chosen list ends up empty is the group itself unticked and the lists rebuilt a second time.
     */
    private void deleteBtnActionPerformed ()
    {
        selectionList.removeListSelectionListener(selectionListSelectionListener);
        memberList.removeListSelectionListener(memberListSelectionListener);
        
        int selectedIndex = selectionList.getSelectedIndex();
        if (selectedIndex == -1)
        {
        	selectionList.addListSelectionListener(selectionListSelectionListener);
        	memberList.addListSelectionListener(memberListSelectionListener);
            return;
        }

        Object[] selects = selectionList.getSelectedValues();
        if (selects != null)
        {
        	SelectObject obj = null;
        	for (int i = selects.length - 1; i >= 0; i--)
        	{
        		obj = (SelectObject) selects[i];
        		obj.setTempSelected(false);
        	}
        	
        	groupChanged(groupTable.getSelectedRow());
        	
        	// Same clamping as in addBtnActionPerformed; for example, removing the only chosen
        	// member leaves size 0, which clears the selection and unticks the group.
        	int iSize = selectionList.getModel().getSize();
        	if (selectedIndex < iSize)
        	{
        		selectionList.setSelectedIndex(selectedIndex);
        	}
        	else if (selectedIndex >= iSize && iSize > 0)
        	{
        		selectionList.setSelectedIndex(iSize - 1);
        	}
        	else
        	{
        		selectionList.clearSelection();
        		theSelectObjectVector.getElement(groupTable.getSelectedRow()).setTempSelected(false);
        		groupChanged(groupTable.getSelectedRow());
        		repaint();
        	}
        }
        setAddDeleteBtnStatus();
        selectionList.addListSelectionListener(selectionListSelectionListener);
        memberList.addListSelectionListener(memberListSelectionListener);
    }

    /**
     * Each of Delete and Add is enabled only when its source list is non-empty and has a selected
     * row.
     */
    private void setAddDeleteBtnStatus ()
    {
        if (selectionList.getSelectedIndex() >= 0
                && selectionList.getModel().getSize() > 0)
        {
            deleteBtn.setEnabled(true);
        }
        else
        {
            deleteBtn.setEnabled(false);
        }

        if (memberList.getSelectedIndex() >= 0
                && memberList.getModel().getSize() > 0)
        {
            addBtn.setEnabled(true);
        }
        else
        {
            addBtn.setEnabled(false);
        }
    }

    /**
     * Calls reset on the selected group and on each of its members, then rebuilds the lists; it
     * assumes a group row is selected, which holds whenever the list listeners could enable this
     * button.
     */
    private void resetMemberBtnActionPerformed(final ActionEvent event)
    {
        SelectObject obj =
                theSelectObjectVector
                        .getElement(groupTable.getSelectedRow());

        obj.reset();

        SelectObjectVector theVector = obj.getDetailSelectObject();

        int vecSize = theVector.size();

        for (int i = 0; i < vecSize; i++)
        {
            theVector.getElement(i).reset();
        }

        groupChanged(groupTable.getSelectedRow());
        resetMemberBtn.setEnabled(false);
        repaint();
    }

    /**
     * apply handles its own toolbar failure, so the dialog is disposed whether or not the toolbar
     * update succeeded.
     */
    private void okBtnActionPerformed(final ActionEvent event)
    {
        apply();
        this.dispose();
    }

    /**
     * Commits every group and member by calling apply on it, first recording in two vectors the
     * objects that reported a change, so they can be reverted if the toolbar update throws.
     */
    private void apply()
    {
        // Captured before the loop, because the loop calls apply on every object and the toolbar
        // decision must reflect the state before those calls.
        boolean isSettingChanged = isChange();

        SelectObjectVector appliedParentVector = new SelectObjectVector();
        SelectObjectVector appliedChildVector = new SelectObjectVector();
        SelectObjectVector childVector = null;
        SelectObject obj = null;

        int vecSize = theSelectObjectVector.size();
        int childVecsize = 0;

        for (int i = 0; i < vecSize; i++)
        {
            obj = theSelectObjectVector.getElement(i);

            if (obj.isChanged())
            {
                appliedParentVector.add(obj);
            }

            obj.apply();

            childVector = obj.getDetailSelectObject();

            childVecsize = childVector.size();

            for (int j = 0; j < childVecsize; j++)
            {
                if (childVector.getElement(j).isChanged())
                {
                    appliedChildVector.add(childVector.getElement(j));
                }

                childVector.getElement(j).apply();
            }
        }
        // Set on every call, even when nothing changed; only the catch block below clears it.
        applied = true;
        applyBtn.setEnabled(false);
        memberList.clearSelection();
        selectionList.clearSelection();
        resetMemberBtn.setEnabled(false);

        // The toolbar is rebuilt and stored only when some object had changed; otherwise apply
        // only commits the flags and clears the list selections.
        if (isSettingChanged)
        {
            try
            {
                toolbar.setCurrentComponentsPositions();
                toolbar.updateToolbars();
                toolbar.storeToolbarSettingToServer();
            }
            catch (Exception e)
            {
                // Reverts only the recorded objects: their selected flag is flipped back, their
                // temporary flag is set to the opposite of the restored value, and reset is then
                // called on them.
                int selVecSize = theSelectObjectVector.size();
                int childSelVecSize = 0;
                
                for (int i = 0; i < selVecSize; i++)
                {
                    obj = theSelectObjectVector.getElement(i);
                    
                    if (appliedParentVector.contains(obj))
                    {
                        obj.setSelected(!obj.isSelected());
                        obj.setTempSelected(!obj.isSelected());
                        obj.reset();
                    }

                    childVector = obj.getDetailSelectObject();

                    childSelVecSize = childVector.size();

                    for (int j = 0; j < childSelVecSize; j++)
                    {
                        if (appliedChildVector.contains(childVector.getElement(j)))
                        {
                            childVector.getElement(j).setSelected(
                                    !childVector.getElement(j).isSelected());
                            childVector.getElement(j).setTempSelected(
                                    !childVector.getElement(j).isSelected());
                            childVector.getElement(j).reset();
                        }
                    }
                    // Runs once per group inside the outer loop, so the member lists and check
                    // boxes are rebuilt after each group is reverted.
                    groupChanged(groupTable.getSelectedRow());
                    repaint();
                }
               applied = false;
                applyBtn.setEnabled(false);
                // Rebuilds the toolbars again so they match the reverted flags before the failure
                // message is shown.
                toolbar.setCurrentComponentsPositions();
                toolbar.updateToolbars();
                DetailMessageDlg messDlg = new DetailMessageDlg(
                        FrameworkUtilities.getMainFrame(),
                        res.getString("CustomizeDialog_title"),
                        res.getString("CustomizeDialog_Failed"),
                        JOptionPane.INFORMATION_MESSAGE,
                        JOptionPane.YES_NO_OPTION, 
                        res.getString("CustomizeDialog_Fail"), 
                        false);
                messDlg.pack();
                messDlg.show();
            }

            // These three calls run after both success and failure, since the catch block does not
            // return.
            toolbar.rearrangeCurrentOrder();
            toolbar.resetPositions();
            toolbar.storeOldPositions();
        }
    }

    /**
     * Calls reset on every group and every member, dropping all temporary edits; used by group
     * reset and by exit when changes are discarded.
     */
    private void reset()
    {
        SelectObjectVector childVector = null;
        SelectObject obj = null;

        int vecSize = theSelectObjectVector.size();
        int chVecSize = 0;

        for (int i = 0; i < vecSize; i++)
        {
            obj = theSelectObjectVector.getElement(i);
            obj.reset();
            childVector = obj.getDetailSelectObject();
            chVecSize = childVector.size();

            for (int j = 0; j < chVecSize; j++)
            {
                childVector.getElement(j).reset();
            }
        }
    }

    private void exit()
    {
       

    // Without pending changes the dialog closes at once; otherwise the user is asked, and
    // answering no leaves the dialog open with the edits intact.
    if (!isChange())
    {
    	if(null != mouseListener)
    	{
    	    selectionList.addMouseListener(mouseListener);
    	    memberList.addMouseListener(mouseListener);
    	}
        this.dispose();
    }
    else
    {
        if (sureIgnoreChange())
        {
            if(null != mouseListener)
            {
                selectionList.addMouseListener(mouseListener);
                memberList.addMouseListener(mouseListener);
            }
            reset();
            this.dispose();
        }
    }
    }

    /**
     * True if the most recent apply call finished without a toolbar exception; false before any
     * apply and after a failed one.
     */
    private boolean applied = false;
    
    /**
     * Return true if the settings had been applied.
     * @return true if the last apply succeeded. 
     */
    public boolean isApplied()
    {
        return applied;
    }
    
    /**
     * Return true if any object's selection status had been changed.
     * @return if any selection status had been changed.
     */
    private boolean isChange()
    {
        // Returns on the first changed object, checking each group before its members in vector
        // order; an empty vector yields false.
        int selVecSize = theSelectObjectVector.size();
        int detObjSize = 0;

        SelectObject obj = null;
        SelectObjectVector objectVector = null;

        for (int i = 0; i < selVecSize; i++)
        {
            obj = theSelectObjectVector.getElement(i);

            if (obj.isChanged())
            {
                return true;
            }

            objectVector = obj.getDetailSelectObject();
            detObjSize = objectVector.size();

            for (int j = 0; j < detObjSize; j++)
            {
                if (objectVector.getElement(j).isChanged())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ask user whether to ignore the setting changes.
     * @return if the setting changes should be ignored.
     */
    private boolean sureIgnoreChange()
    {
        // Only the Yes answer discards changes; No or closing the confirmation returns false and
        // keeps the dialog open.
        int select = OptionPane.showConfirmDialog(this, res.getString("CustomizeDialog_KEY4"),
                res.getString("CustomizeDialog_tint"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (select == JOptionPane.YES_OPTION)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
