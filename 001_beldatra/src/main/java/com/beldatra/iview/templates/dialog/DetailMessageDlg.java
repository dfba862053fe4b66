/*
 * A modal Swing dialog that shows a message from an OptionPane above a row of buttons, with a
 * detail area below that can be expanded and collapsed. Every constructor ends in setProperties,
 * which stores the message and detail data, builds the OptionPane and runs init. init lays out the
 * content pane as a GridBagLayout column (message in row 1, buttons in row 2, detail panel in row
 * 3 while expanded) and builds a sortable table for Object[][] detail data or a text area for
 * anything else. A component listener keeps the size at or above minimums recorded for each state
 * and rewraps String messages to the new width. show expands the details before the dialog becomes
 * visible, and confirmShow returns the option set by whichever button closed it.
 */
package com.beldatra.iview.templates.dialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortButtonRenderer;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.TextAreaCellRenderer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Modal message dialog with optional details. The YES/NO/OK/CANCEL/CLOSE constants are result
 * codes stored by setOption, and OK and YES share the value 0. OK_ONLY_OPTION and YES_NO_OPTION
 * are option types passed to init. init also reads CLOSE_OPTION and CANCEL_OPTION as option types,
 * so the values 2 and 3 act in both roles. Fields named lastDetail*size and
 * min*WhenShow/HideDetail carry size state between the toggle methods and the resize listener.
 */
public class DetailMessageDlg extends JDialog {
    
    /**
     * button index Yes.
     */
    public static final int YES_OPTION = 0;

    /**
     * button index No.
     */
    public static final int NO_OPTION = 1;

    /**
     * button index Ok.
     */
    public static final int OK_OPTION = 0;

    /**
     * button index Cancel.
     */
    public static final int CANCEL_OPTION = 2;

    /**
     * button index Close.
     */
    public static final int CLOSE_OPTION = 3;

    /**
     * Option of Ok Only.
     */
    public static final int OK_ONLY_OPTION = 0;

    /**
     * option of Yes and No.
     */
    public static final int YES_NO_OPTION = 1;
    /**
     * Supported Methods/Results Table Header.
     */
    public static final Vector OPERATION_RESULT_HEADER = new Vector(3);
    /**
     * Constant for serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Initializing IViewLog Instance.
     */
    private static final IviewLoggerProxy LOGGER =
                IviewLoggerProxy.getLogger(DetailMessageDlg.class, "IVIEW");

    /**
     * Resource bundle read from the .properties file with the resource
     * contents.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
                .getResourceBundleFromPropertyFile(
                            "mainfrm/iview/templates/dialog/Res");
    /**
     * Default size of the buttons.
     */
    private static final Dimension DEFAULT_BUTTON_SIZE =
                new Dimension(100, 21);

    /**
     * Minimum height of the detail information area.
     */
    private static final int MIN_DETAIL_INFO_HEIGHT = 96;
    
    /**
     * Maximum height of the detail information area.
     */
    private static final int MAX_DETAIL_INFO_HEIGHT = 144;
    
    /**
     * Width reserved for the other components when wrapping the message.
     */
    private static int DIALOG_COMPONENT_WIDTH = 50;
    
    /**
     * Constant for Chinese.
     */
    private static final String CH_LOCALE = "zh_CN";
    

    /**
     * ojbect for detailInformation.
     */
    protected Object detailInformation = null;

    /**
     * font matrix.
     */
    FontMetrics fontMetrics = null;
    /**
     * option.
     */
    private int option = 0;

    /**
     * holds rootcontainer.
     */
    private Container rootContainer = null;

    /**
     * Layout manager for rootContainer.
     */
    private GridBagConstraints constraints = null;

    /**
     * variable to show details of the error message and hide .
     */
    private JButton detailInfoButton = new JButton();
    /*
     * variable for ok button.
     */
    private JButton okButton = new JButton();

    /**
     * Close button.
     */
    private JButton closeButton = new JButton();

    /**
     * cancel button.
     */
    private JButton cancelButton = new JButton();
    /*
     * panel containing all buttons.
     */
    private JPanel buttonPanel = new JPanel();
    /*
     * panel containing the information.
     */
    private JPanel detailInfoPanel = new JPanel();
    /*
     * Flag indication the status of the button click Event.
     */
    private boolean bDetailShowed = false;

    /**
     * object message.
     */
    private Object message = "";

    /**
     * alertDialog panel.
     */
    private OptionPane tempPane = null;

    /**
     * pop table, where the data need to be displayed.
     */
    private ExtendedTable detailInfoTable = null;
    /**
     * pop textarea, where the data need to be displayed.
     */
    private JTextArea detailInfoTextArea = null;
    
    /*
     * The minimum width of this Dialog when we click the detail button.
     */
    private int minWidthWhenShowDetail = 0;

    /**
     * The minimum height of this Dialog when we click detail button.
     */
    private int minHeightWhenShowDetail = 0;

    /**
     * The minimum width of this Dialog when we don't click detail button.
     */
    private int minWidthWhenHideDetail = 0;

    /**
     * The minimum height of this Dialog when we don't click the detail button.
     */
    private int minHeightWhenHideDetail = 0;

  
    /**
     * boolean variable to determine if dialog size is resizable.
     */
    private boolean resizable = true;

    /**
     * To Hold on the size of alert dialog when details were shown.
     */
    private Dimension lastDetailShowsize = null;

    /**
     * To Hold on the size of alert dialog when details were hidden.
     */
    private Dimension lastDetailHidesize = null;

    
    /**
     * Component showing the message and its icon.
     */
    private Component messagePane;

    /**
     * button list which this dialog needs to show. This list has all the
     * default buttons which alert dialog needs to display on the dialog.
     */
    private ArrayList<JButton> buttonList = new ArrayList<JButton>(5);

    /**
     * Index of button which needs to be focused by default
     * 
     */
    private int buttonIndex = -1;

    /**
     * Constructor.
     * @param owner
     *            Dialog
     * @param title
     *            String
     * @param message
     *            Object
     * @param detailInfo
     *            Object
     */
    public DetailMessageDlg(
                final Dialog owner, final String title, final Object message,
                final Object detailInfo) {
        // Passes messageType 1 through unchanged to the OptionPane, without interpreting it here.
        this(owner, title, message, 1, detailInfo);
    }

    /**
     * Constructor.
     * @param owner
     *            Dialog
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param detailInfo
     *            Object
     */
    public DetailMessageDlg(
                final Dialog owner, final String title, final Object message,
                final int messageType, final Object detailInfo) {
        // Defaults to a resizable dialog.
        this(owner, title, message, messageType, detailInfo, true);
    }

    /**
     * Constructor.
     * @param owner
     *            Dialog
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param detailInfo
     *            Object
     * @param resizable
     *            boolean
     */
    public DetailMessageDlg(
                final Dialog owner, final String title, final Object message,
                final int messageType, final Object detailInfo,
                final boolean resizable) {
        // The Dialog-owner path has no option-type parameter. It always uses OK_ONLY_OPTION (0),
        // which matches none of the YES_NO, CLOSE or CANCEL branches in init, so the OK button is
        // created.
        super(owner);
        int optionType = OK_ONLY_OPTION;
        setProperties(title, message, messageType, detailInfo, resizable,
                    optionType);
    }

    /**
     * method to set the properties.
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param detailInfo
     *            Object
     * @param resizable
     *            boolean
     * @param optionType
     *            int
     */
    private void setProperties(
                final String title, final Object message,
                final int messageType, final Object detailInfo,
                final boolean resizable, final int optionType) {
        // This must be stored before init runs, because init calls setResizable with this field
        // and the resize listener reads it later.
        this.resizable = resizable;
        
        // The inner catch wraps any failure in ImapClientException and the outer catch only logs
        // it. A constructor therefore never throws from here, but the dialog can be left partly
        // built if init fails midway.
        try {
            try {
                setTitle(title);
                this.message = message;
                detailInformation = detailInfo;
                // The OptionPane owns the message component and later rewraps it. The third
                // argument is passed as-is.
                tempPane = new OptionPane(this.message, messageType, 1);
                init(optionType);
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor.
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param message
     *            Object
     * @param detailInfo
     *            Object
     */
    public DetailMessageDlg(
                final Frame owner, final String title, final Object message,
                final Object detailInfo) {
        // Frame-owner variant with messageType 1, forwarded to the five-argument Frame
        // constructor.
        this(owner, title, message, 1, detailInfo);
    }

    /**
     * Constructor.
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param detailInfo
     *            Object
     */
    public DetailMessageDlg(
                final Frame owner, final String title, final Object message,
                final int messageType, final Object detailInfo) {
        // Option type 0 is OK_ONLY_OPTION, so this constructor produces a dialog with an OK
        // button.
        this(owner, title, message, messageType, 0, detailInfo);
    }

    /**
     * Constructor.
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param optionType
     *            int
     * @param detailInfo
     *            Object
     */
    public DetailMessageDlg(
                final Frame owner, final String title, final Object message,
                final int messageType, final int optionType,
                final Object detailInfo) {
        // Resizable by default, like the Dialog-owner constructors.
        this(owner, title, message, messageType, optionType, detailInfo, true);
    }

    /**
     * Constructor.
     * @param owner
     *            Window
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param optionType
     *            int
     * @param detailInfo
     *            Object
     * @param resizable
     *            boolean
     */
    public DetailMessageDlg(
                final Window owner, final String title, final Object message,
                final int messageType, final int optionType,
                final Object detailInfo, final boolean resizable) {
        // Accepts any Window as owner. Callers holding a Dialog or Frame with an explicit option
        // type and resizable flag can reach the same setup here.
        super(owner);
        setProperties(title, message, messageType, detailInfo, resizable,
                    optionType);
    }

    /**
     * Constructor.
     * @param owner
     *            Frame
     * @param title
     *            String
     * @param message
     *            Object
     * @param messageType
     *            int
     * @param optionType
     *            int
     * @param detailInfo
     *            Object
     * @param resizable
     *            boolean
     */
    public DetailMessageDlg(
                final Frame owner, final String title, final Object message,
                final int messageType, final int optionType,
                final Object detailInfo, final boolean resizable) {
        // The same setup as the Window variant, selected by overload resolution when the owner is
        // typed as Frame.
        super(owner);
        setProperties(title, message, messageType, detailInfo, resizable,
                    optionType);
    }

    /**
     * Initialize DetailMessageDlg message dialog.
     * 
     * @param optionType
     *            int
     * @throws ImapClientException
     *             If Exception Occurs
     * 
     */
    private void init(final int optionType) throws ImapClientException {

        // Any exception during layout is rethrown as ImapClientException, which setProperties then
        // logs.
        try {
            LOGGER.debug("init() method execution started");

            // Closing through the window decoration disposes the dialog without calling setOption,
            // so the option keeps whatever value it had before the dialog was shown.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // make this dialog modal.
            setModal(true);
            // setting wheather user can change the size
            // of the dialog or not.
            setResizable(resizable);

            /*
             * added componentListener to listen when diloag resizes .
             */
            addComponentListener(new ComponentAdapter() {             

                // Runs on every resize, including the ones caused by pack and by its own setSize
                // calls. A nested resize stops changing the size once the minimums are met. A size
                // saved before a state change is restored once and then cleared. For example, with
                // expanded minimums of 400x300, a drag to 350x320 becomes 400x320.
                public void componentResized(final ComponentEvent e) {
                    // Expanded state: restores the size recorded by hideDetailInformation, then
                    // clamps to the expanded minimums set in showDetails.
                    if (bDetailShowed) {
                        if (resizable
                                    && null != lastDetailShowsize) {
                            setSize(lastDetailShowsize);
                            lastDetailShowsize = null;
                        }
                        int currentWidth = getWidth();
                        int currentHeight = getHeight();

                        if ((currentWidth < minWidthWhenShowDetail)
                                    && (currentHeight < minHeightWhenShowDetail)) {
                            setSize(minWidthWhenShowDetail,
                                        minHeightWhenShowDetail);
                        } else if (currentWidth < minWidthWhenShowDetail) {
                            setSize(minWidthWhenShowDetail, currentHeight);
                        } else if (currentHeight < minHeightWhenShowDetail) {
                            setSize(currentWidth, minHeightWhenShowDetail);
                        }

                    } else {
                        // Collapsed state: restores the size recorded by showDetailInformation
                        // while the dialog was visible, then clamps to the collapsed minimums set
                        // on the first show.
                        if (resizable
                                    && null != lastDetailHidesize) {
                            setSize(lastDetailHidesize);
                            lastDetailHidesize = null;
                        }
                        int currentWidth = getWidth();
                        int currentHeight = getHeight();

                        if ((currentWidth < minWidthWhenHideDetail)
                                    && (currentHeight < minHeightWhenHideDetail)) {
                            setSize(minWidthWhenHideDetail,
                                        minHeightWhenHideDetail);
                        } else if (currentWidth < minWidthWhenHideDetail) {
                            setSize(minWidthWhenHideDetail, currentHeight);
                        } else if (currentHeight < minHeightWhenHideDetail) {
                            setSize(currentWidth, minHeightWhenHideDetail);
                        }

                        LOGGER.debug(" After Setting size Prefred"
                                    + getPreferredSize());
                        LOGGER.debug("After Setting sizeSize Size "
                                    + getSize());

                    }
                    /*
                     * for resize, to display alert message and to set the
                     * default icons to dialogs.
                     */
                    if (resizable && tempPane.getMessage() instanceof String) {
                        
                        // Estimates how many characters fit on one line and lets the OptionPane
                        // rewrap. For example, a width of 500, an icon of 32, the reserved 50 and
                        // insets of 4+4 leave 410 px. A 120-character message measuring 720 px
                        // gives 410*120/720 = 68 characters per line.
                        int currentWidth = getWidth();
                        // Treats the message pane's child at index 1 as the icon and subtracts its
                        // width from the room available for text.
                        int iconWidth = ((JComponent) messagePane).getComponent(
                                    1).getWidth();

                        int availableWidthForMessage = currentWidth - iconWidth
                                    - DIALOG_COMPONENT_WIDTH
                                    - getInsets().left - getInsets().right;

                        String messageString = (String) tempPane.getMessage();
                        int totalCharsInMessage = messageString.length();
                        // Measures the whole message in the pane's current font. getGraphics is
                        // used here, so the pane needs to be displayable by the time a resize
                        // arrives.
                        int stringWidthForMessage = messagePane.getGraphics().
                            getFontMetrics().stringWidth(messageString);
                        
                        // Assumes an average character width across the whole message. A zero
                        // measured width falls back to 0, and the floor below then raises it.
                        int maxCharsPerLine = stringWidthForMessage > 0
                                    ? (availableWidthForMessage * totalCharsInMessage) / stringWidthForMessage
                                    : 0;
                        
                        //If a sufficient default value is not given the message
                        //will not be wrapped since the max characters per line 
                        //will be zero.
                        int defaultWrapWidth = 60;
                        // Any estimate below 60, including the zero fallback, is raised to 60. A
                        // very narrow dialog therefore still wraps at 60 characters rather than at
                        // fewer.
                        if (maxCharsPerLine < defaultWrapWidth) {
                            maxCharsPerLine = defaultWrapWidth;
                        }
                        
                        // Rebuilds the same row-1 constraints used in init, so the regenerated
                        // message component lands back in the message cell. This overwrites the
                        // shared constraints field.
                        tempPane.setMaxCharactersPerLineCount(maxCharsPerLine);
                        constraints = new GridBagConstraints();
                        constraints.gridx = 0;
                        constraints.gridy = 1;
                        constraints.gridwidth = 1;
                        constraints.insets = new Insets(12, 12, 12, 12);
                        constraints.anchor = GridBagConstraints.WEST;

                        // The old message component is removed before updateUI regenerates the
                        // OptionPane's children. Child 0 is then taken as the new message
                        // component and added back in the same cell.
                        rootContainer.remove(messagePane);
                        tempPane.updateUI();
                        messagePane = tempPane.getComponent(0);
                        rootContainer.add(messagePane, constraints);                        
                        // Revalidates the root pane so the swapped message component is laid out
                        // again at once.
                        rootPane.revalidate();
                    }
                }
            });

            // set the one mandatory panel(title and message
            // components will be added in this panel).
            rootContainer = this.getContentPane();
            // Layout column: row 1 holds the message, row 2 the button panel and row 3 the detail
            // panel, the last only while details are shown.
            rootContainer.setLayout(new GridBagLayout());
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(12, 12, 12, 12);
            constraints.anchor = GridBagConstraints.WEST;
            // Child 0 of the OptionPane is treated as the message-and-icon component. The resize
            // listener swaps it using the same index.
            messagePane = tempPane.getComponent(0);
            rootContainer.add(messagePane, constraints);
        

            // A horizontal BoxLayout, so the rigid areas added before and after the buttons set
            // the side padding.
            buttonPanel.setLayout(new BoxLayout(buttonPanel,
                        BoxLayout.X_AXIS));

            buttonPanel.setName("DetailMessageDlg_buttonPanel");

            // firstButton always becomes index 0 of buttonList. It is the detail toggle when
            // detail data exists and otherwise okButton. Option buttons follow, so YES_NO with
            // details gives [detail, yes, no]. With no details and the OK-only type, okButton sits
            // at both index 0 and index 1.
            JButton firstButton = null;

            if (detailInformation != null) {

                // let the detail information component be
                // the default button .

                firstButton = detailInfoButton;

                // Zero margins let the label and the >>/<< marker fit inside the fixed 100x21
                // size.
                detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
                detailInfoButton.setMnemonic('E');

                // A 60 px lead pad when the detail button is present, matched by the 60 px
                // trailing pad added after the option buttons. Without details both pads are 100
                // px.
                buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));
                // The ">>" suffix marks the collapsed state. showDetailInformation switches it to
                // "<<" and hideDetailInformation switches it back.
                detailInfoButton.setText(res
                            .getString("detailInfoButton.text") + ">>");

                detailInfoButton
                            .setName("DetailMessageDlg_detailInfoButton");
                detailInfoButton.setMargin(new Insets(0, 0, 0, 0));

                detailInfoButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
                detailInfoButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
                detailInfoButton.setMinimumSize(DEFAULT_BUTTON_SIZE);

                // Each click toggles between showing and hiding, decided by bDetailShowed.
                detailInfoButton.addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        detailInfoButtonActionPerformed();
                    }
                });

                buttonPanel.add(detailInfoButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));

                // Fills detailInfoPanel with a table or text area now. The panel only joins the
                // content pane when showDetailInformation adds it in row 3.
                setDetailInformation(detailInformation);
            } else {
                firstButton = okButton;
                buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));

            }
            // Records the first button before the option buttons, so setDefaultFocusButton and
            // setTextAndMnemonicForButtons index the buttons in this order.
            buttonList.add(firstButton);

            // YES_NO places Yes then No with a 5 px gap between them but none after the last.
            // Their action commands carry the result code that buttonAction stores.
            if (optionType == YES_NO_OPTION) {
                JButton[] btnGroup = createYesNoButton();
                for (int i = 0; i < btnGroup.length; i++) {
                    buttonPanel.add(btnGroup[i]);
                    buttonList.add(btnGroup[i]);
                    if (i != btnGroup.length - 1) {
                        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                    }
                }
                ScreenToolKit.setDefaultButtons(btnGroup[0],
                            btnGroup[1]);
            } else if (optionType == CLOSE_OPTION) {
                closeButton.setText(res
                            .getString("closeButton.text"));

                closeButton.setName("DetailMessageDlg_closeButton");
                closeButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
                closeButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
                closeButton.setMinimumSize(DEFAULT_BUTTON_SIZE);

                closeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        closeButtonActionPerformed();
                    }
                });

               
                buttonList.add(closeButton);
                buttonPanel.add(closeButton);
                ScreenToolKit.setDefaultButtons(firstButton,
                            closeButton);

            } else if (optionType == CANCEL_OPTION) {
                cancelButton.setText(res
                            .getString("cancelButton.text"));

                cancelButton.setName("DetailMessageDlg_closeButton");
                cancelButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
                cancelButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
                cancelButton.setMinimumSize(DEFAULT_BUTTON_SIZE);

                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        canceButtonActionPerformed();
                    }
                });

               
                buttonList.add(cancelButton);
                buttonPanel.add(cancelButton);
                ScreenToolKit.setDefaultButtons(firstButton,
                            cancelButton);

            } else {

                okButton.setText(res.getString("okButton.text"));

                okButton.setName("DetailMessageDlg_okButton");
                okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
                okButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
                okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);

                okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent evt) {
                        okButtonActionPerformed();
                    }
                });

                buttonPanel.add(okButton);
                buttonList.add(okButton);

                ScreenToolKit.setDefaultButtons(firstButton,
                            okButton);

            }

            // Trailing pad that mirrors the lead pad, so the buttons stay centred between equal
            // margins.
            if (detailInformation != null) {

                buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));

            } else {
                buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
            }

            // Saves the dialog location on close. It pairs with the restoreOldLocation call at the
            // end of init, which runs on the next construction.
            this.addWindowListener(new WindowAdapter() {
                public void windowClosed(final WindowEvent e) {
                   
                    ScreenToolKit.saveDialogLocation(e.getComponent());
                }
            });
            // A 1x1 GridLayout makes the single scroll pane fill the whole panel.
            detailInfoPanel.setLayout(new GridLayout(1, 1));

            detailInfoPanel.setName("DetailMessageDlg_detailInfoPanel");
            // Row-2 constraints for the button panel. The detail panel is not added here and gets
            // its own row-3 constraints when expanded.
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.insets = new Insets(12, 12, 11, 11);
            constraints.anchor = GridBagConstraints.CENTER;

            rootContainer.add(buttonPanel, constraints);
            LOGGER.debug("Pack start Prefred size :" + getPreferredSize());
            LOGGER.debug("Pack start Size :" + getSize());
            // The dialog is packed before the column widths are set, so getSize below reports the
            // packed width that the columns share.
            pack();

            LOGGER.debug("Pack Finished Prefred size :" + getPreferredSize());
            LOGGER.debug("Pack start Size :" + getSize());
            
            // Each table column gets a minimum of twice the width of "-" and an equal share of the
            // dialog width as its preferred width. For example, a 600 px dialog with 3 columns
            // gives 200 px each.
            if (null != detailInfoTable) {
                int countWidth = (int) getSize().getWidth();
                TableColumn column = null;
                fontMetrics =
                            detailInfoTable.getFontMetrics(detailInfoTable
                                        .getFont());
                int columnMinWidth = fontMetrics.stringWidth("-");
                int columnCount = detailInfoTable.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    column = detailInfoTable.getColumnModel().getColumn(i);
                    column.setMinWidth(2 * columnMinWidth);
                    column.setPreferredWidth((countWidth / columnCount));
                }
            }
    
	    // Places the dialog at a remembered location after sizing, using the location saved by the
	    // windowClosed listener.
	    ScreenToolKit.restoreOldLocation(this);
            LOGGER.debug("init() method execution finished");
        } catch (Exception e) {
            // Wraps the failure so setProperties can log it. Setup steps after the failing point
            // are skipped.
            throw new ImapClientException(e);

        }

    }

    /**
     * Sets the default focus on button
     * 
     * @param buttonIndex
     *            the button number which is to be focused by default.
     */
    public void setDefaultFocusButton(final int buttonIndex) {

        // The index is stored even when it is out of range. show then sees a value other than -1
        // and skips its own default focus on index 1.
        this.buttonIndex = buttonIndex;
        int len = buttonList.size();
        // invalid value of the buttonIndex.
        if (buttonIndex > (len - 1) || buttonIndex < 0) {
            return;
        }
        
        JButton btn = buttonList.get(buttonIndex);
        btn.requestFocus();

    }

    /**
     * Builds Yes and No with action commands "0" and "1", which buttonAction parses into
     * YES_OPTION and NO_OPTION. Only the preferred and maximum sizes are fixed here.
     */
    private JButton[] createYesNoButton() {
        JButton[] btnGroup = new JButton[2];
        btnGroup[0] = new JButton(res.getString("yesButton.text"));
        btnGroup[0].setName("DetailMessageDlg_YesButton");
        btnGroup[0].setActionCommand("0");
        btnGroup[0].setMnemonic('y');
        btnGroup[1] = new JButton(res.getString("noButton.text"));
        btnGroup[1].setName("DetailMessageDlg_NoButton");
        btnGroup[1].setActionCommand("1");
        btnGroup[1].setMnemonic('n');
        for (int i = 0; i < btnGroup.length; i++) {
            btnGroup[i].setPreferredSize(DEFAULT_BUTTON_SIZE);
            btnGroup[i].setMaximumSize(DEFAULT_BUTTON_SIZE);
            btnGroup[i].addActionListener((buttonAction));
        }

        return btnGroup;
    }

    /**
     * Shared by the Yes and No buttons. The button's numeric action command becomes the option,
     * then the dialog closes. As an instance field initializer it runs right after super(owner),
     * before setProperties reaches init.
     */
    private transient ActionListener buttonAction = new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
            setOption(Integer.parseInt(ae.getActionCommand()));
            closeWindow();
        }
    };

    static {
        
        // Fills the shared table header when the class loads. res is declared earlier, so static
        // initialization order guarantees it is set by now. The third entry is a literal rather
        // than a resource value.
        OPERATION_RESULT_HEADER.add(res
                    .getString("object"));
        OPERATION_RESULT_HEADER.add(res
                    .getString("result"));
        OPERATION_RESULT_HEADER.add("reason");

    }

    // events corresponding to buttons.
    private void detailInfoButtonActionPerformed() {
        // bDetailShowed is the single source of truth for the toggle. Both branches update it and
        // repack.
        if (!bDetailShowed) {
            showDetails();
        } else {
            hideDetailInformation();
        }

    }

    /**
     * Show details method.
     */
    private void showDetails() {
        // The minimums are taken from the packed expanded size, so the resize listener never lets
        // the expanded dialog shrink below its natural layout.
        showDetailInformation();
        minHeightWhenShowDetail = getHeight();
        minWidthWhenShowDetail = getWidth();

    }

    /**
     * Stores OK_OPTION (0) before closing, so confirmShow reads 0 once the modal show returns.
     */
    private void okButtonActionPerformed() {
        setOption(OK_OPTION);

        closeWindow();
    }

    /**
     * Stores CLOSE_OPTION (3), the same value confirmShow presets for a dialog closed without a
     * button.
     */
    private void closeButtonActionPerformed() {
        setOption(CLOSE_OPTION);
        closeWindow();
    }

    /**
     * Stores CANCEL_OPTION (2) before closing.
     */
    private void canceButtonActionPerformed() {
        setOption(CANCEL_OPTION);
        closeWindow();
    }
    
    /*
     * Hides/unloads the dialog. 
     */
    private void closeWindow() {

        // Hiding a modal dialog releases the blocked show call, and dispose then frees the native
        // resources.
        setVisible(false);
        dispose();
    }

    /**
     * Keeps the current expanded size so the resize listener restores it the next time details are
     * shown.
     */
    private void hideDetailInformation() {
        LOGGER.info("hiding details ");
        lastDetailShowsize = getSize();
      
        detailInfoButton.setText(res
                    .getString("detailInfoButton.text")
                    + ">>");
        detailInfoButton.getAccessibleContext().setAccessibleName(
                    res.getString("detailInfoButton.text"));
        detailInfoButton.getAccessibleContext().setAccessibleDescription(
                    res.getString("detailCollapse.text"));
        // Removes the detail panel and packs, shrinking the dialog to the collapsed layout. The
        // resize event that follows then restores any saved collapsed size.
        rootContainer.remove(detailInfoPanel);
        bDetailShowed = false;
        
        pack();
    }

    private void showDetailInformation() {
        LOGGER.info("showing  details ");
        // The collapsed size is only recorded while visible. The first expansion, called from show
        // before the dialog appears, has no user-chosen size to keep.
        if (isVisible()) {
            lastDetailHidesize = getSize();
        }
        // Full weight and BOTH fill let the detail area take all extra space when the user
        // enlarges the dialog.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;

        rootContainer.add(detailInfoPanel, constraints);
        detailInfoButton.setText(res
                    .getString("detailInfoButton.text")
                    + "<<");
        detailInfoButton.getAccessibleContext().setAccessibleName(
                    res.getString("detailInfoButton.text"));
        detailInfoButton.getAccessibleContext().setAccessibleDescription(
                    res.getString("detailExpand.text"));
        bDetailShowed = true;
      
        // pack grows the dialog to fit the detail panel and fires the resize listener, which
        // applies any saved expanded size.
        pack();
    }

    /**
     * Sets the frame resizable.
     * 
     * @param resizable
     *            boolean
     */
    public void setResizable(final boolean resizable) {
        // Keeps the field in step with the window flag, because the resize listener checks the
        // field before restoring sizes or rewrapping.
        this.resizable = resizable;
        super.setResizable(resizable);
    }

    /**
     * This methods set/update text and mnemonic for the buttons.
     * @param textArray
     *            String[]
     * @param mnemonicArray
     *            char[]
     * @param indexes
     *            int[]
     */
    public void setTextAndMnemonicForButtons(final String[] textArray,
                final char[] mnemonicArray, final int[] indexes) {

        // variables.
        boolean isNotValidLength = false;
        // All three arrays must be non-null, non-empty and of equal length, or
        // IllegalArgumentException is thrown before any button changes.
        boolean isEqualLength = false;
        int textArrayLength = 0;
        int mnemonicArrayLength = 0;
        int indexArrayLength = 0;

        boolean isNull =
                    (null == textArray) || (null == mnemonicArray)
                                || (null == indexes);

        if (!isNull) {
            textArrayLength = textArray.length;
            mnemonicArrayLength = mnemonicArray.length;
            indexArrayLength = indexes.length;

            isNotValidLength = false;
            if ((textArrayLength == 0) || (mnemonicArrayLength == 0)
                        || (indexArrayLength == 0)) {

                isNotValidLength = true;

            }
            isEqualLength =
                        (textArrayLength == mnemonicArrayLength)
                                    && (mnemonicArrayLength == indexArrayLength);
        } else {
            throw new IllegalArgumentException(
                        "Passed parameters contains null value.");
        }

        if (isNotValidLength || !isEqualLength) {
            throw new IllegalArgumentException(
                        "Passed parameter's lenght is not same.");
        }

        // Read once. It decides whether mnemonics are appended to labels in the loop.
        String localeString = ResourceMng.getInstance().getLocaleString();
        JButton tempButton = null;
        int btnIndex = 0;
        String btnName = "";
        char mnemonics = ' ';

        // Entries apply pairwise by position. A bad index part-way through throws after earlier
        // buttons have already been updated.
        for (int i = 0; i <= textArrayLength - 1; i++) {
            btnIndex = indexes[i];
            // Accepted indices run from 1 to size-1. Index 0, the detail or first button, is
            // always rejected. For example, with [detail, yes, no], only 1 and 2 are accepted.
            if (0 >= btnIndex || btnIndex >= buttonList.size()) {
                throw new IllegalArgumentException(
                            "buttonIndex should not be 0 or greater than button count.");
            }

            btnName = textArray[i];
            mnemonics = mnemonicArray[i];

            tempButton = buttonList.get(btnIndex);
            tempButton.setMnemonic(mnemonics);

            // In the zh_CN locale (compared case-insensitively), a label without "(" gets its
            // mnemonic appended. For example, "Accept" with 'a' becomes "Accept(a)".
            if (CH_LOCALE.equalsIgnoreCase(localeString) && !btnName.contains("(")) {
                btnName = btnName + '(' + mnemonics + ')';
            }
            tempButton.setText(btnName);

            LOGGER.debug("updated button text: " + btnName
                        + ", with mnemonics :" + mnemonics + ",on index :"
                        + String.valueOf(btnIndex));
        }

    }

    /**
     * @param detailInformation
     *            Object
     */
    private void setDetailInformation(final Object detailInformation) {
        LOGGER.debug("setDetailInformation() execution started");
        // A two-dimensional array is read as a table: row 0 holds the column names and the
        // remaining rows hold data. For example, 4 rows of 3 give a 3x3 model. An array with no
        // rows fails at index 0, and init wraps that failure.
        if (detailInformation instanceof Object[][]) {
            Object[][] detailInfoConverted =
                        (Object[][]) detailInformation;
            Object[][] contents =
                        new Object[detailInfoConverted.length - 1][detailInfoConverted[0].length];
            // Copies row references only, so the model's rows are the caller's row arrays.
            System.arraycopy(detailInformation, 1, contents, 0,
                        contents.length);
            // Cells are read-only. The model is created with the data rows and the header row.
            SortableTableModel model = new SortableTableModel(contents,
                        detailInfoConverted[0]) {

                private static final long serialVersionUID = 1L;

                public boolean isCellEditable(final int row, final int column) {
                    return false;
                }
            };
            // An Escape keystroke is left unhandled by the table so it can reach key bindings
            // higher in the component hierarchy. Other keys get the normal table handling.
            detailInfoTable = new ExtendedTable(model) {

                private static final long serialVersionUID = 1L;

                /*
                 * Process Key Binding.
                 * 
                 * @param ks
                 *                KeyStroke
                 * @param e
                 *                KeyEvent
                 * @param condition
                 *                int
                 * @param pressed
                 *                boolean
                 * @return boolean
                 */
                public boolean processKeyBinding(final KeyStroke ks,
                            final KeyEvent e, final int condition,
                            final boolean pressed) {
                    if (ks.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        return false;
                    }
                    return super.processKeyBinding(ks, e, condition, pressed);
                };

                /**
                 * Creates a multi-line tooltip.
                 * 
                 * @return a multi-line tooltip
                 */
                public JToolTip createToolTip() {
                    MultiRowToolTip tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }

            };
            detailInfoTable
                        .setName("DetailMessageDlg_detailInfoTable");
            // The text-area renderer shows each cell's content as a tooltip, and the multi-row
            // tooltip below can display it on several lines.
            TextAreaCellRenderer render = new TextAreaCellRenderer();
            render.setShowToolTip(true);
            detailInfoTable.setDefaultRenderer(Object.class, render);
            TableHeaderRender heaserRender = new TableHeaderRender();
            detailInfoTable.setSortableHeaderRenderer(heaserRender);
            detailInfoTable.getTableHeader().setReorderingAllowed(false);
            // The table's preferred height is clamped to 96..144 px and its width kept. For
            // example, a 40 px table gets 96 and a 300 px table gets 144.
            Dimension dimension = detailInfoTable.getPreferredSize();

            LOGGER.debug("detailInfoTable PerferredSize Size:"
                        + dimension.height + ' ' + dimension.width);
           
            if (dimension.height < MIN_DETAIL_INFO_HEIGHT) {
                dimension.height = MIN_DETAIL_INFO_HEIGHT;
            }
            if (dimension.height > MAX_DETAIL_INFO_HEIGHT) {
                dimension.height = MAX_DETAIL_INFO_HEIGHT;
            }
            // Every column is sortable with a single header click, and the rows start sorted on
            // column 0.
            for (int i = 0; i < detailInfoConverted[0].length; i++) {
                detailInfoTable.getSortableTableModel().setColumnSortable(i);
            }
            detailInfoTable.setAutoSelect(false);
            detailInfoTable.setScrolls(false);
            detailInfoTable.setSortableClickCount(1);
            detailInfoTable.getSortableTableModel().sortByColumn(0, true);           
            detailInfoTable.refurbishTable();

           
            JScrollPane scrollPane = new JScrollPane(detailInfoTable);
            scrollPane.setPreferredSize(dimension);
            detailInfoPanel.add(scrollPane);
        } else {
            // Any other object is shown through toString in a read-only text area that wraps at
            // word boundaries. Its preferred height is clamped to the same 96..144 px range.
            detailInfoTextArea = new JTextArea(detailInformation.toString());
            detailInfoTextArea.setEditable(false);
            detailInfoTextArea.setLineWrap(true);
            detailInfoTextArea.setWrapStyleWord(true);           
            detailInfoTextArea.setName("DetailMessageDlg_detailInfoTextArea");

           
            Dimension dim = detailInfoTextArea.getPreferredSize();
            LOGGER.debug("detailInfoTextArea PerferredSize Size:" + dim.height
                        + ' ' + dim.width);
        
            if (dim.height < MIN_DETAIL_INFO_HEIGHT) {
                dim.height = MIN_DETAIL_INFO_HEIGHT;
            }
            if (dim.height > MAX_DETAIL_INFO_HEIGHT) {
                dim.height = MAX_DETAIL_INFO_HEIGHT;
            }

            JScrollPane scrollPane = new JScrollPane(detailInfoTextArea);
            scrollPane.setPreferredSize(dim);
            detailInfoPanel.add(scrollPane);
        }
        LOGGER.debug("setDetailInformation() execution finished");
    }

    /**
     * Add the detail information to the existing detail information area. Note
     * that no new detail information icon will be added.
     * 
     * @param detailInfo
     *            Object
     * @return false in case the detail information area was not created
     *         by {@link #setDetailInformation(Object)} or adding failed.
     */
    public boolean addDetailMessage(final Object detailInfo) {

        // Arrays and Vectors go to the table and anything else goes to the text area. Object[][]
        // is also an Object[], so it is tested first inside this branch.
        if ((detailInfo instanceof Object[])
                    || (detailInfo instanceof Vector)) {
            try {
                try {
                    // Returns false when the dialog was built with text detail or none, since no
                    // table exists to receive rows.
                    if (null != detailInfoTable) {

                        if (detailInfoTable instanceof ExtendedTable) {
                            detailInfoTable.setAutoSelect(false);
                            detailInfoTable.setScrolls(false);

                        }
                        int length = 0;

                        // Each inner array becomes one appended row. The model is cast to
                        // DefaultTableModel, and any cast or row failure is caught below and
                        // reported as false.
                        if (detailInfo instanceof Object[][]) {
                            length = ((Object[][]) detailInfo).length;
                            for (int i = 0; i < length; i++) {
                                ((DefaultTableModel) detailInfoTable.getModel())
                                            .addRow(((Object[][]) detailInfo)[i]);
                            }
                        } else if (detailInfo instanceof Object[]) {

                            ((DefaultTableModel) detailInfoTable.getModel())
                                        .addRow((Object[]) detailInfo);
                        } else if (((Vector) detailInfo).firstElement() instanceof Vector) {
                            // A Vector of Vectors adds one row per element. Any other Vector is
                            // added as a single row. An empty Vector makes firstElement throw,
                            // which also returns false.
                            Vector rowData = null;
                            for (int i = 0; i < ((Vector) detailInfo).size(); i++) {
                                rowData = (Vector) ((Vector) detailInfo).get(i);
                                ((DefaultTableModel) detailInfoTable.getModel())
                                            .addRow(rowData);
                            }
                        } else {
                            ((DefaultTableModel) detailInfoTable.getModel())
                                        .addRow((Vector) detailInfo);

                        }

                    } else {
                        LOGGER.debug("detailInfoTable is null.");
                        return false;
                    }
                } catch (Exception e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.debug(e.getMessage(), e);
                return false;
            }

            // Reached only after rows were added. The method then returns true.
            detailInfoTable.repaint();

        } else {
            // The text is appended directly, with no separator between the old and new content.
            if (null != detailInfoTextArea && null != detailInfo) {
                detailInfoTextArea.append(detailInfo.toString());

                detailInfoTextArea.repaint();

                return true;

            } else {
                LOGGER.debug("detailInfoTextArea or detailInfo is null.");
                return false;
            }
        }

        return true;
    }

    /**
     * Header renderer that shows the column name as a tooltip. It clears the accessible
     * description when it equals the accessible name, so the same text is not exposed twice.
     */
    class TableHeaderRender extends SortButtonRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(
                    final JTable table,
                    final Object value, final boolean isSelected,
                    final boolean hasFocus, final int row, final int column) {
            Component comp =
                        super.getTableCellRendererComponent(table, value,
                                    isSelected, hasFocus, row, column);

            ((JComponent) comp).setToolTipText((value != null) ? value.toString()
                        : null);

            String description = comp.getAccessibleContext().getAccessibleDescription();
            String accName = comp.getAccessibleContext().getAccessibleName();
            if (null != accName && null != description
                        && accName.equals(description)) {
                comp.getAccessibleContext().setAccessibleDescription("");
            }
           
            return comp;

        }
    }

    /**
     * Shows the message dialog.
     */
    public void show() {
        // On the event dispatch thread it records the collapsed minimums, expands the details,
        // focuses index 1 unless a focus index was set, and hides the main frame's popup menu. The
        // modal super.show then blocks until the dialog closes. Off that thread it re-posts itself
        // with invokeLater and returns at once.
        if (SwingUtilities.isEventDispatchThread()) {
            saveDetailMsgDialogSizeWhenNotShownDetails();
            showDetails();
            if (buttonIndex == -1) {
                setDefaultFocusButton(1);
            }
            // Cast to MDIFrame without a type check. A null main frame simply skips hiding the
            // popup menu.
            MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
            
            if (null != mainFrame) {
                mainFrame.hidePopupMenu();
            }
            super.show();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    show();
                }
            });
        }

    }
  
    /**
     * Runs its body only once, while the collapsed minimum width is still 0 and details are
     * hidden. The dialog is packed and set to its preferred size, which becomes the floor for the
     * collapsed state.
     */
    private void saveDetailMsgDialogSizeWhenNotShownDetails() {
        /*
         * Save the dimension of this dialog when we don't click the Detail
         * button.
         */
        if ((minWidthWhenHideDetail == 0) && (!bDetailShowed)) {
            pack();
            LOGGER.debug("Prefred size of DetailMessageDialog is "
                        + getPreferredSize());
            LOGGER.debug("Size of DetailMessageDialog is " + getSize());
            Dimension prefDim = getPreferredSize();
            setSize(prefDim);
            minWidthWhenHideDetail = getWidth();
            minHeightWhenHideDetail = getHeight();
        }

    }

    /**
     * Shows the message dialog.
     * 
     * @return the index of button click. 0 for Yes or Ok, 1 fro No, 2 for
     *         Cancel, 3 for close.
     */
    public int confirmShow() {
        // Presets CLOSE_OPTION (3), so a dialog closed from the window decoration without pressing
        // a button reports 3. The result is read after the modal show returns.
        setOption(CLOSE_OPTION);
        show();
        return getOption();
    }

    /**
     * Because OK and YES share 0, the accepted values are exactly 0, 1, 2 and 3. For example, 4
     * throws IllegalArgumentException.
     */
    private void setOption(final int opt) {
        if (opt != YES_OPTION && opt != NO_OPTION && opt != OK_OPTION
                    && opt != CANCEL_OPTION && opt != CLOSE_OPTION) {
            throw new IllegalArgumentException(
                        "Para 'option' must one of YES, NO, OK, CANCEL, CLOSE, options");
        }
        option = opt;
    }

    /**
     * Returns the last stored result code, which confirmShow reads after the dialog closes.
     */
    private int getOption() {
        return option;
    }

}
