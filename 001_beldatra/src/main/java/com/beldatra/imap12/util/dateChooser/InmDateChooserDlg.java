/*
 * Implements a date and time picker dialog whose visible inputs are chosen by an integer field-set
 * code: a year field with spinner buttons, a month combo box, a seven-column day grid and a time
 * field with spinner buttons, in the combinations that code allows. Every input edits one shared
 * Calendar, which is the caller's own object when one is passed in, and the day grid is rebuilt
 * from that Calendar whenever the year or month changes. Confirming parses the time text and the
 * selected day cell into the Calendar, marks the dialog applied and disposes it; the caller then
 * reads getCalendar and isApplied. Held spinner buttons repeat through a java.util.Timer whose
 * tasks hand each step back to the Swing event thread.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.imap12.util.InmIntegerTextField;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The InmDateChooserDlg class is the date chooser dialogs.This class can
 * set the date using <code>InmDateChooserDlg</code> and get the selected date
 * in {@code Calendar} format after the permission string is entered
 * perfectly. This date can be used directly.<BR>
 *
 * @see Calendar.
 */
public class InmDateChooserDlg extends JDialog {
    /**
     * <code>serialVersionUID</code> number.
     */
    private static final long serialVersionUID = 7449833191481644088L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        InmDateChooserDlg.class, "IVIEW");
    
    /** Constant of hour with 24. */
    private static final int TWENTY_FOUR = 24;

    /** Constant of default maxYear. */
    private static final int DEFAULT_MAX_YEAR = 9999;

    /** Constant of default minYear. */
    private static final int DEFAULT_MIN_YEAR = 1;

    /** Constant of twelve. */
    private static final int TWELVE = 12;

    /**
     * Constant of dealy time.
     */
    private static final int DEFAULT_DELAYTIME = 200;

    /**
     * Wait in milliseconds before a held spinner button starts repeating. It is static, so one
     * value serves every dialog.
     */
    private static int delayTime = DEFAULT_DELAYTIME;

    /**
     * Constant of period time.
     */
    private static final int DEFAULT_PERIODTIME = 50;
    /**
     * Interval in milliseconds between repeats once a held spinner has started: with 200 and 50,
     * holding a button for one second gives the immediate step plus steps at about 200, 250 ...
     * 1000 ms, 18 steps in total.
     */
    private static int periodTime = DEFAULT_PERIODTIME;

    /** Constant of button height. */
    private static final int DEFAULT_BTN_HEIGHT = 21;

    /** Constant of button width. */
    private static final int DEFAULT_BTN_WIDTH = 80;
    
    /**
     * Shared resource bundle taken from InmDateChooser; every label, weekday, month name and error
     * message in this dialog is looked up here by key, and a missing key throws
     * MissingResourceException at the lookup.
     */
    private static ResourceBundle res = InmDateChooser.res;

    /**
     * Backing model of the day grid, created with the seven weekday column names; fillDayTable
     * clears and refills its rows for the current month. Stays null when no day field is built.
     */
    DefaultTableModel dayTableModel = null;
    /**
     * Up and down buttons of the time spinner; only initTimeField and initHourAndMinuteField
     * create them, so they stay null for date-only dialogs, which the null checks in
     * addSpinnerMouseListener rely on.
     */
    JButton incttButton = null;
    JButton decttButton = null;
    /**
     * Day grid; null unless the field-set code includes a day, which is why jbInit checks it
     * before binding Enter and Escape.
     */
    JTable chooseDayTable = null;
    JButton confirmButton = null;
    /**
     * Time input; jbInit creates it for every field set, so it is non-null whenever the confirm
     * button exists.
     */
    JTextField timeTextField = null;
    private String[] columnNames = null;
    private String[] monthItems = null;
    /**
     * The one piece of date state the whole dialog edits: year, month and day actions write into
     * it directly, fillDayTable reads it, and confirm parses the time into it. When a calendar is
     * passed in it is that same object, so the caller's instance changes even if the dialog is
     * then cancelled.
     */
    private Calendar calendar = null;
    /**
     * Field-set code passed to the constructor; -1 only until jbInit copies it. updateisApply and
     * the window bounds in jbInit test its raw value.
     */
    private int hFields = -1;
    /**
     * Flags set by analyseHasFileds from the field-set code; they decide which inputs jbInit
     * builds and which parts confirm parses. The year, month and day flags gate their own fields;
     * ht selects the hh:mm:ss time path, hhour with hminute the hh:mm path, htt adds the meridiem,
     * and hsecond records whether the time text carries seconds.
     */
    private boolean hy = false;
    private boolean hm = false;
    private boolean hd = false;
    private boolean ht = false;
    private boolean hhour = false;
    private boolean hminute = false;
    private boolean hsecond = false;
    private boolean htt = false;
    /**
     * True only after a confirm that passes every check and reaches updateisApply with a code from
     * 0 to 20; cancel sets it back to false.
     */
    private boolean isApply = false;
    private JPanel subMainPanel = null;
    private JComboBox monthComboBox = null;
    private InmIntegerTextField yearTextField = null;
    private JButton incYearButton = null;
    private JButton decYearButton = null;
    /**
     * Document installed on the time field; its separator array holds the offsets of the separator
     * characters, which getTimeFieldChar, the change methods and setSelection all use as field
     * boundaries.
     */
    private InmDateDocument document = null;
    /**
     * Hour-24 setting that confirmButton_actionPerformed passes to initDialogValue; the
     * constructors' enableHour24 argument goes to the time field setup directly instead.
     */
    private boolean enabled24 = false;
    /**
     * Last cell handled by modifyDate, so a selection event that leaves the same cell selected
     * does not rewrite the day. Both start at 0.
     */
    private int oldRow = 0;
    private int oldCol = 0;

    /**
     * Triangle icons shared by the up buttons and the down buttons of both spinners.
     */
    private transient Icon upIcon = new InmTriangleIcon(Color.black, 0);
    private transient Icon downIcon = new InmTriangleIcon(Color.black, 1);

    /**
     * Year bounds given to the year field when it is built; setYearRange updates them together
     * with the field's own range and tooltip.
     */
    private int minYear = DEFAULT_MIN_YEAR;
    private int maxYear = DEFAULT_MAX_YEAR;

    /**
     * Repeat timer of the spinner button being held; each press creates a new one and
     * doTimeReleased cancels it, and the field holds only the latest.
     */
    private transient Timer timer = null;
    /**
     * Clears the year field's modified flag when the time field, the month combo or the day table
     * gains focus.
     */
    private transient FocusListener focusListener = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
            if (yearTextField != null) {
                yearTextField.setIsModify(false);
            }
        }
    };

    /**
     * Routes every edit of the year text, typed or set by code, to yearchanged, which moves the
     * calendar to the new year and refreshes the day grid. handleHyHmHd detaches it while writing
     * the year so that write does not feed back.
     */
    private transient DocumentListener documentListener =
        new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                yearchanged();
            }

            public void removeUpdate(DocumentEvent e) {
                yearchanged();
            }

            public void changedUpdate(DocumentEvent e) {
                yearchanged();
            }
        };

    /**
     * Constructs a InmDateChooserDlg from the args.
     *
     * @param frame The frame parameter whose purpose is to accept the
     * input of the frame type object.
     * @param title A title initialized for the dialog.
     * @param modal A flag determines whether the dialog is a <code>modal</code>.
     * @param hasFields Is the set of the year, month and day.
     * @param inputCal The date that is initialized to the dialog.
     */
    InmDateChooserDlg(Frame frame, String title, boolean modal, int hasFields,
            Calendar inputCal) {
        // Builds the whole dialog in jbInit before setting the close operation; the 24-hour
        // display is off in this form.
        super(frame, title, modal);
        jbInit(hasFields, inputCal, false);

        // Closing through the window frame disposes the dialog without touching isApply, so the
        // result reads as not applied, as with cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Constructs a InmDateChooserDlg from the args.
     *
     * @param frame The frame parameter whose purpose is to accept the
     * input of the frame type object.
     * @param title A title initialized for the dialog.
     * @param modal A flag determines whether the dialog is a <code>modal</code>.
     * @param hasFields Is the set of the year, month and day.
     * @param inputCal The date that is initialized to the dialog.
     * @param enableHour24 Whether enables the <code>hour24</code>.
     */
    InmDateChooserDlg(Frame frame, String title, boolean modal, int hasFields,
            Calendar inputCal, boolean enableHour24) {
        // Same as the form above but passes enableHour24 to the time field setup.
        super(frame, title, modal);
        jbInit(hasFields, inputCal, enableHour24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Constructs a InmDateChooserDlg from the args.
     *
     * @param parent The frame parameter whose purpose is to accept the
     * input of the parent type object.
     * @param title A title initialized for the dialog.
     * @param modal A flag determines whether the dialog is a <code>modal</code>.
     * @param hasFields Is the set of the year, month and day.
     * @param inputCal The date that is initialized to the dialog.
     */
    InmDateChooserDlg(Dialog parent, String title, boolean modal,
            int hasFields,
            Calendar inputCal) {
        // Variant owned by another dialog instead of a frame; otherwise built the same way.
        super(parent, title, modal);
        jbInit(hasFields, inputCal, false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Constructs a InmDateChooserDlg from the args.
     *
     * @param parent The frame parameter whose purpose is to accept the
     * input of the parent type object.
     * @param title A title initialized for the dialog.
     * @param modal A flag determines whether the dialog is a <code>modal</code>.
     * @param hasFields Is the set of the year, month and day.
     * @param inputCal The date that is initialized to the dialog.
     * @param enableHour24 Whether enables the <code>hour24</code>.
     */
    InmDateChooserDlg(Dialog parent, String title, boolean modal, int hasFields,
            Calendar inputCal, boolean enableHour24) {
        super(parent, title, modal);
        jbInit(hasFields, inputCal, enableHour24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * When the year is changed it will calculate the date and refresh the
     * dialogs.
     */
    private void yearchanged() {
        // Reads the year through the field's getValue rather than the raw text, then keeps the
        // month while clamping the day, e.g. 29 February becomes 28 February in a non-leap year.
        this.adjustYearMonthDay(calendar, yearTextField.getValue());

        // The grid exists only with a day field, so it is refilled only then.
        if (hd)
            fillDayTable();
    }

    /**
     * Builds the dialog in a fixed order: localized texts, calendar, field flags, panels and
     * buttons, then the fields the flags choose, window size, initial values and key bindings. The
     * texts must exist before initMonthField and initDayField read them, and the flags before any
     * field is built. An unknown field-set code returns early and leaves an empty dialog with no
     * buttons.
     */
    private void jbInit(int hasFields, Calendar inputCal, boolean enableHour24) {       
    	// Subclass hook run first, before any component or text exists.
    	createPanel();
    	
        // Seven weekday headers in Sunday-first order, matching fillDayTable, which uses
        // DAY_OF_WEEK minus 1 as the column index.
        columnNames = new String[7];
        monthItems = new String[12];

        String strCancelButton = res.getString("Cancel");
        String strOkButton = res.getString("OK");

        columnNames[0] = res.getString("Sun");
        columnNames[1] = res.getString("Mon");
        columnNames[2] = res.getString("Tues");
        columnNames[3] = res.getString("Wed");
        columnNames[4] = res.getString("Thurs");
        columnNames[5] = res.getString("Friday");
        columnNames[6] = res.getString("Sat");

        monthItems[0] = res.getString("January");
        monthItems[1] = res.getString("February");
        monthItems[2] = res.getString("March");
        monthItems[3] = res.getString("April");
        monthItems[4] = res.getString("May");
        monthItems[5] = res.getString("June");
        monthItems[6] = res.getString("July");
        monthItems[7] = res.getString("August");
        monthItems[8] = res.getString("September");
        monthItems[9] = res.getString("October");
        monthItems[10] = res.getString("November");
        monthItems[11] = res.getString("December");

        hFields = hasFields;

        // The given calendar is kept, not copied; a null one is replaced by the current date and
        // time in the default time zone.
        if (inputCal != null) {
            calendar = inputCal;
        } else {
            calendar = new GregorianCalendar();
        }

        // Returns before any component is added, so confirmButton, timeTextField and all fields
        // stay null.
        if (!analyseHasFileds(hFields)) {
            return;
        }

        JPanel mainPanel = new JPanel();
        mainPanel.setName("InmDateChooserDlg_mainPanel");
        subMainPanel = new JPanel();
        subMainPanel.setName("InmDateChooserDlg_subMainPanel");
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setName("InmDateChooserDlg_buttonsPanel");
        confirmButton = new JButton(strOkButton);
        confirmButton.setName("InmDateChooserDlg_confirmButton");
        JButton cancelButton = new JButton(strCancelButton);
        cancelButton.setName("InmDateChooserDlg_cancelButton");
        ScreenUIToolKit.setDefaultButtons(confirmButton, cancelButton);
        JButton[] buttons = { confirmButton, cancelButton };

        ScreenUIToolKit.setPreferredSizeofButtons(buttons,
        		DEFAULT_BTN_HEIGHT);
        mainPanel.setLayout(new GridBagLayout());

        // Runs after subMainPanel is created above, since this overridable hook sets that panel's
        // border.
        createBorderForPanel();
        subMainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonsPanel.setLayout(new GridBagLayout());

        getContentPane().add(mainPanel);
        // Needs confirmButton already built; an override receives the cancel button as an argument
        // and reads confirmButton from the field.
        addConfirmAndCancel(buttonsPanel, cancelButton);

        // The field panel takes all spare height (weighty 1.0) while the button row keeps its
        // preferred height below it, 10 pixels lower.
        mainPanel.add(subMainPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonsPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        confirmButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    confirmButton_actionPerformed(e);
                }
            });
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed(e);
                }
            });
        // Created for every field set, even without a time part, because confirm and the shared
        // focus listener refer to it.
        timeTextField = new JTextField();
        timeTextField.setName("InmDateChooserDlg_timeTextField");
        timeTextField.addFocusListener(focusListener);
        timeTextField.setMinimumSize(new Dimension(122, DEFAULT_BTN_HEIGHT));
        timeTextField.setPreferredSize(new Dimension(122, DEFAULT_BTN_HEIGHT));

        // Fields are added left to right in fixed grid columns: year text 0 and its buttons 1,
        // month 2, time 3 and its buttons 4, and the day grid on row 2 under all five.
        if (hy) {
            initYearField();
        }

        if (hm) {
            initMonthField();
        }

        if (hd) {
            initDayField();
        }

        //有秒显示的逻辑
        if (ht) {
            // The seconds path wins when ht is set; otherwise the hour-minute path runs only if
            // both the hour and minute flags are set.
            initTimeField(enableHour24);
        } else if (hhour && hminute) {
            initHourAndMinuteField(enableHour24);
        }

        // Codes 4, 0, 1 and 6 get the smaller 300 by 180 window; every other code gets 400 by 286.
        if ((hFields == 4) || (hFields == 0) || (hFields == 1) ||
                (hFields == 6)) {
            this.setBounds(200, 200, 300, 180);
        } else {
            this.setBounds(200, 200, 400, 286);
        }

        // Writing the year fires documentListener, which runs yearchanged and so fills the day
        // grid for the first time; the calendar's month and day are kept.
        if (hy) {
            yearTextField.setText((Integer.valueOf(calendar.get(
                        Calendar.YEAR))).toString());
        }

        if (hm) {
            // Selecting the calendar's month index (0 for January) can fire the combo's action
            // listener, which runs monthComboBoxActionPerformed and refills the grid.
            monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        }

        // Binding both keys in the table's focused input map makes Enter and Escape on the day
        // grid confirm and cancel the dialog like the two buttons.
        if (null != chooseDayTable) {
        	String enter = "ENTER"; //$NON-NLS-1$
        	String escape = "ESCAPE"; //$NON-NLS-1$
        	chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(enter), enter);
        	chooseDayTable.getActionMap().put(enter, new AbstractAction() {
				private static final long serialVersionUID = 1L;
				
				public void actionPerformed(ActionEvent evt) {
					confirmButton_actionPerformed(evt);
				}
				
			});
        	chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(escape), escape);
        	chooseDayTable.getActionMap().put(escape, new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
					cancelButtonActionPerformed(evt);
				}
				
			});
        }
    	// When the dialog loses window focus while a spinner button is held, the real release may
    	// never arrive; posting a synthetic release lets that button's mouseReleased handler
    	// cancel the repeat timer.
    	this.addWindowFocusListener(new WindowAdapter() {
			public void windowLostFocus(WindowEvent e) {
				generateAndPostPseudoEvent();
			}
		});
    	// Runs last so every spinner button that was built exists; absent ones are null and
    	// skipped.
    	addSpinnerMouseListener();
    }
    
    /**
     * Empty hook for subclasses; jbInit calls it before anything else is built.
     */
    protected void createPanel() {
    	
    }
    
    /**
     * Adds confirm and cancel buttons to bottom panel.
     * 
     * @param buttonsPanel the <code>JPanel</code> with grid bag layout for layouting buttons. 
     * @param cancelButton the cancel button to add next to the confirm button.
     */
    protected void addConfirmAndCancel(JPanel buttonsPanel, JButton cancelButton) {
        // The OK button has weightx 1 and anchors east, pushing both buttons to the right edge;
        // Cancel follows 4 pixels after it.
        buttonsPanel.add(confirmButton,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        buttonsPanel.add(cancelButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 4, 0, 4), 0, 0));                	
    }
    protected void createBorderForPanel() {
    	// Etched border with no title text around the fields, plus 10 pixels of inner padding.
    	subMainPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(
                    BorderFactory.createEtchedBorder(
                        Color.white, new Color(148, 145, 140))),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }
    
    /**
     * Last press on a spinner button, kept for generateAndPostPseudoEvent; doTimeReleased clears
     * it.
     */
    private MouseEvent mouseEvent = null;
    private void generateAndPostPseudoEvent(){
    	if(mouseEvent != null) {
	    	// Copies the stored press's source, time, modifiers and position into a single-click
	    	// button-1 release, so the handlers that compare getButton with BUTTON1 accept it.
	    	MouseEvent pseudoEvent =  new MouseEvent((Component) mouseEvent.getSource(), MouseEvent.MOUSE_RELEASED,
	    			mouseEvent.getWhen(), mouseEvent.getModifiers(), mouseEvent.getX(),
	    			mouseEvent.getY(), 1, false, MouseEvent.BUTTON1 );
	    	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(pseudoEvent);			    	
    	}
    }
    
    /**
     * Registers one shared press recorder on every spinner button that exists.
     */
    private void addSpinnerMouseListener(){
    	MouseAdapter adapter = new MouseAdapter() {
    		public void mousePressed(MouseEvent event){
    			// Keeps the first press on a button; a press on another button replaces it.
    			if(mouseEvent == null || mouseEvent.getSource() != event.getSource()) {
    				mouseEvent = event;
    			}
    		}
		};
		if(incttButton != null)
			incttButton.addMouseListener(adapter);
		if(decttButton != null)
			decttButton.addMouseListener(adapter);
		if(incYearButton != null)
			incYearButton.addMouseListener(adapter);
		if(decYearButton != null)
			decYearButton.addMouseListener(adapter);
    }
    
    /**
     * Analyses whether configurate the diffrent formats of date or time,
     * the formats of date or time are translated to different forms belong
     * to different boolean.
     *
     * @param hasFileds the field set code of the dialog.
     *
     * @return the analyse result.
     */
    private boolean analyseHasFileds(int hasFileds) {
        // Turns the field-set code into the flags; codes that share a branch get identical flags.
        // Each branch sets only the flags it needs and leaves the others false, and the
        // hour-minute branches set hsecond to false explicitly.
        switch (hasFileds) {
        case InmDateChooser.HAS_YF:
            hy = true;

            return true;

        case InmDateChooser.HAS_YMF:
            hy = true;
            hm = true;

            return true;

        case InmDateChooser.HAS_YMDF:
        case InmDateChooser.HAS_DMYF:
        case InmDateChooser.HAS_MDYF:
            hy = true;
            hm = true;
            hd = true;

            return true;

        case InmDateChooser.HAS_YMDTF:
        case InmDateChooser.HAS_DMYTF:
        case InmDateChooser.HAS_MDYTF:
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            hsecond = true;

            return true;

        case InmDateChooser.HAS_TF:
            ht = true;
            hsecond = true;

            return true;

        case InmDateChooser.HAS_YMDHMF:
        case InmDateChooser.HAS_DMYHMF:
        case InmDateChooser.HAS_MDYHMF:
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;

            return true;

        case InmDateChooser.HAS_HMF:
            hhour = true;
            hminute = true;
            hsecond = false;

            return true;

        case InmDateChooser.HAS_YMDTFT:
        case InmDateChooser.HAS_DMYTFT:
        case InmDateChooser.HAS_MDYTFT:
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            htt = true;
            hsecond = true;

            return true;

        case InmDateChooser.HAS_TFT:
            htt = true;
            hsecond = true;

            return true;

        case InmDateChooser.HAS_YMDHMFT:
        case InmDateChooser.HAS_DMYHMFT:
        case InmDateChooser.HAS_MDYHMFT:
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;

            return true;

        case InmDateChooser.HAS_HMFT:
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;

            return true;

        // Any code not listed leaves every flag false and makes jbInit stop.
        default:
            return false;
        }
    }

    /**
     * Initializes year field.
     */
    private void initYearField() {
        // The year field is limited to minYear..maxYear, 1 to 9999 unless setYearRange changes it
        // afterwards.
        yearTextField = new InmIntegerTextField(minYear, maxYear);
        yearTextField.setName("InmDateChooserDlg_yearTextField");
        yearTextField.setRegularValue(true);
        yearTextField.setToolTipText("[" + minYear + ", " + maxYear + ']');
        // Losing focus stops any held year or time repeat and moves the caret back to the start of
        // the text.
        yearTextField.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    doTimeReleased();
                    yearTextField.setCaretPosition(0);
                }
            });
        // Up and Down arrow keys step the year like the buttons, with the same wrap-around at the
        // range ends.
        yearTextField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        incYearButtonActionPerformed(null);
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        decYearButtonActionPerformed(null);
                    }
                }
            });
        yearTextField.setFocusAfterError(false);
        // From here on any text change, including the spinners' own setText, reaches yearchanged.
        yearTextField.getDocument().addDocumentListener(documentListener);
        incYearButton = new JButton("", upIcon);
        incYearButton.setName("InmDateChooserDlg_incYearButton");
        decYearButton = new JButton("", downIcon);
        decYearButton.setName("InmDateChooserDlg_decYearButton");
        // The spinner buttons never take focus, so clicking them leaves the keyboard focus where
        // it was.
        incYearButton.setFocusable(false);
        decYearButton.setFocusable(false);
        yearTextField.setMinimumSize(new Dimension(80, DEFAULT_BTN_HEIGHT));
        yearTextField.setPreferredSize(new Dimension(80, DEFAULT_BTN_HEIGHT));
        incYearButton.setMaximumSize(new Dimension(39, 15));
        incYearButton.setMinimumSize(new Dimension(20, 10));
        incYearButton.setPreferredSize(new Dimension(20, 10));
        decYearButton.setMaximumSize(new Dimension(39, 15));
        decYearButton.setMinimumSize(new Dimension(20, 10));
        decYearButton.setPreferredSize(new Dimension(20, 10));
        subMainPanel.add(yearTextField,
                new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(incYearButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decYearButton,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // A button-1 press steps once at once and schedules repeats after delayTime every
        // periodTime; the timer thread only posts each step with invokeLater, so the Swing
        // components are changed on the event thread.
        decYearButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        timer = new Timer();

                        TimerTask timerTask = new TimerTask() {
                                public void run() {
                                    SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                decYearButtonActionPerformed(null);
                                            }
                                        });
                                }
                            };

                        timer.schedule(timerTask, delayTime, periodTime);
                        decYearButtonActionPerformed(null);
                    }
                }

                // Release cancels the repeat; the synthetic release posted on window focus loss
                // also arrives here.
                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        doTimeReleased();
                    }
                }
            });
        // Mirror of the down button, stepping the year upward.
        incYearButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        timer = new Timer();

                        TimerTask task = new TimerTask() {
                                public void run() {
                                    SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                incYearButtonActionPerformed(null);
                                            }
                                        });
                                }
                            };

                        timer.schedule(task, delayTime, periodTime);
                        incYearButtonActionPerformed(null);
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        doTimeReleased();
                    }
                }
            });
    }

    /**
     * Initializes the month field.
     */
    private void initMonthField() {
        // Items are the twelve localized month names in order, so the selected index equals
        // Calendar.MONTH (0 for January).
        monthComboBox = new JComboBox<String>(monthItems);
        monthComboBox.setName("InmDateChooserDlg_monthComboBox");
        monthComboBox.setMinimumSize(new Dimension(80, DEFAULT_BTN_HEIGHT));
        monthComboBox.setPreferredSize(new Dimension(80, DEFAULT_BTN_HEIGHT));
        monthComboBox.addFocusListener(focusListener);
        // Enter confirms the dialog only while the popup is closed, leaving Enter in the open list
        // to the combo box.
        monthComboBox.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if ((e.getKeyCode() == KeyEvent.VK_ENTER) &&
                            !monthComboBox.isPopupVisible()) {
                        confirmButton.doClick();
                    }
                }
            });
        subMainPanel.add(monthComboBox,
                new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));

        monthComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    monthComboBoxActionPerformed(e);
                }
            });
    }

    /**
     * Initializes the <code>day field</code>.
     */
    private void initDayField() {
        // Builds the day grid as a table in a scroll pane spanning the width of the field rows.
        JScrollPane chooseDayScrlPane = new JScrollPane();
        chooseDayScrlPane.setName("InmDateChooserDlg_chooserDayScrollPane");
        dayTableModel = new DefaultTableModel(columnNames, 0);
        createDayTable(false);
        chooseDayTable.setName("InmDateChooserDlg_chooseDayTable");
        chooseDayTable.addFocusListener(focusListener);
        // Moving between cells of one row changes only the column selection, which the row
        // selection listener below does not see; this listener covers that case.
        chooseDayTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e) {
			}

			public void columnRemoved(TableColumnModelEvent e) {
			}

			public void columnMoved(TableColumnModelEvent e) {
			}

			public void columnMarginChanged(ChangeEvent e) {
			}

			public void columnSelectionChanged(ListSelectionEvent e) {
				modifyDate();
			}           	
		});
        // Row changes arrive through the row selection model; both paths end in modifyDate, which
        // ignores repeats of the last cell.
        chooseDayTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {                    	
                    	modifyDate();
                    }
                });
        // fillDayTable and modifyDate address cells by view column, which must stay equal to
        // DAY_OF_WEEK minus 1, so columns cannot be moved or resized.
        chooseDayTable.getTableHeader().setReorderingAllowed(false);

        chooseDayTable.getTableHeader().setResizingAllowed(false);

        // Row and column selection together give cell selection, so one day cell is highlighted
        // rather than a whole week.
        chooseDayTable.setCellSelectionEnabled(true);

        chooseDayTable.setColumnSelectionAllowed(true);

        chooseDayTable.setRowSelectionAllowed(true);

        // Look-and-feel keys DateChooser.background and DateChooser.foreground can set the
        // selection colours; without them light gray and a fixed RGB foreground are used.
        Color colorBackground = UIManager.getColor(
                "DateChooser.background");
        if (null == colorBackground) {
        	colorBackground = Color.lightGray;
        }
        Color colorForeground = UIManager.getColor(
                "DateChooser.foreground");
        if (null == colorForeground) {
        	colorForeground = new Color(0x95, 0x00, 0x00);
        }
        chooseDayTable.setSelectionBackground(colorBackground);

        chooseDayTable.setSelectionForeground(colorForeground);

        chooseDayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        chooseDayScrlPane.getViewport().setBackground(Color.white);

        chooseDayTable.setBorder(BorderFactory.createEtchedBorder());
        // A gridheight of 0 is GridBagConstraints.REMAINDER, so the grid takes the rest of the
        // column height; gridwidth 5 spans the year, month and time columns.
        subMainPanel.add(chooseDayScrlPane,
            new GridBagConstraints(0, 2, 5, 0, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(10, 0, 0, 0), 0, 0));
        // The viewport takes the table's background, so the space below the last week row matches
        // the cells.
        chooseDayScrlPane.getViewport().add(chooseDayTable, null);
        chooseDayScrlPane.getViewport().setBackground(chooseDayTable.getBackground());
    }
    
    protected void createDayTable(boolean isDateChooserDlg) {
    	// Wraps DayTable so every cell uses one right-aligned renderer; getCellRenderer ignores
    	// the row and column.
    	chooseDayTable = new DayTable(dayTableModel, this, isDateChooserDlg) {
	    	private static final long serialVersionUID = 1L;
	    	DefaultTableCellRenderer rightAlignCellRenderer
	        = new DefaultTableCellRenderer();
	    	{
		    	rightAlignCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	    	}	    
           public TableCellRenderer getCellRenderer(int row, int column) {       	    		
               return rightAlignCellRenderer;
           }                  
        };
        // Sets a fixed selection foreground; initDayField later replaces it with the look-and-feel
        // colour or the same fallback.
        chooseDayTable.setSelectionForeground(new Color(0x95, 0x00, 0x00));    	
    }

    /**
     * Initializes <code>time</code> field.
     *
     * @param isEnableHour24 Boolean parameter whether enables time for
     *         24 hours.
     */
    private void initTimeField(boolean isEnableHour24) {
        // Builds the hh:mm:ss time field, with a meridiem when htt is set, filled from the
        // calendar's current time, then adds the time spinner buttons at column 4.
        if (htt) {
            document = new InmDateDocument(timeTextField,
            		InmDateDocument.TIMEINITSTRT,
            		InmDateDocument.TIMESEPT,
                    InmDateChooser.HAS_TFT);
            timeTextField.setDocument(document);
            document.setEnableHour24(isEnableHour24);
            // The document is installed before the text is written, so the first value already
            // goes through that document.
            timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(calendar,
                    isEnableHour24));
        } else {
            document = new InmDateDocument(timeTextField,
            		InmDateDocument.TIMEINITSTR,
            		InmDateDocument.TIMESEP,
                    InmDateChooser.HAS_TF);
            timeTextField.setDocument(document);
            document.setEnableHour24(isEnableHour24);
            timeTextField.setText(InmCommonUtil.toTimeString(calendar,
                    isEnableHour24));
            boolean isNotHtt = false;
            addInitTimeField(isNotHtt);
        }
        
        addInitTimeField(true);

        // false marks the seconds layout, where arrow keys pull focus back to the time field after
        // each step.
        addListenersToTimeTextfield(false);

        incttButton = new JButton("", upIcon);
        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton = new JButton("", downIcon);
        decttButton.setName("InmDateChooserDlg_decttButton");
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);
        incttButton.setMaximumSize(new Dimension(39, 15));
        incttButton.setMinimumSize(new Dimension(20, 10));
        incttButton.setPreferredSize(new Dimension(20, 10));
        decttButton.setMaximumSize(new Dimension(39, 15));
        decttButton.setMinimumSize(new Dimension(20, 10));

        decttButton.setPreferredSize(new Dimension(20, 10));
        subMainPanel.add(incttButton,
                new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton,
                new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // A button-1 press steps the field under the caret and starts repeating; release stops it.
        decttButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                    	boolean isAsc = false;
                        doTimePressed(isAsc);
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                    	doTimeReleased();
                    }
                }
            });

        incttButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                    	boolean isAsc = true;
                        doTimePressed(isAsc);
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                    	doTimeReleased();
                    }
                }
            });
    }

    /**
     * Add to initialize the <code>time field</code>
     * 
     * @param isNtHtt boolean parameter whether condition is after not 'Htt'
     */
    protected void addInitTimeField(boolean isNtHtt) {    
    	// Places the time field at column 3; false gives it a width of two grid columns, true a
    	// width of one.
    	if(false == isNtHtt) {
    		subMainPanel.add(timeTextField,
                    new GridBagConstraints(3, 0, 2, 2, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(0, 10, 0, 0), 0, 0));
    	} else {
    		subMainPanel.add(timeTextField,
                    new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(0, 10, 0, 0), 0, 0));
    	}
    }
    
    /**
     * Initializes the <code>hour</code> and <code>minute</code> field.
     *
     * @param enableHour24 whether enables time for 24 hours.
     */
    private void initHourAndMinuteField(boolean enableHour24) {
        // Builds the hh:mm time field, with a meridiem when htt is set, and its spinner buttons;
        // the field is placed first through an overridable hook.
        addTextFieldHourAndMinuteCase();

        if (htt) {
            if (hsecond) {
                document = new InmDateDocument(timeTextField,
                		InmDateDocument.TIMEINITSTRT,
                		InmDateDocument.TIMESEPT,
                        InmDateChooser.HAS_TFT);
                timeTextField.setDocument(document);
                document.setEnableHour24(enableHour24);
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(
                        calendar, enableHour24));
            } else {
                document = new InmDateDocument(timeTextField,
                		InmDateDocument.HMINITSTRT,
                		InmDateDocument.HMSEPT,
                        InmDateChooser.HAS_HMFT);
                timeTextField.setDocument(document);
                document.setEnableHour24(enableHour24);

                String timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
                        enableHour24);
                // Drops the seconds from the meridiem text by cutting characters 5 to 8, e.g.
                // 09:30:15 PM becomes 09:30 PM.
                timeTextField.setText(timeStr.substring(0, 5) +
                    timeStr.substring(8));
            }
        } else {
            document = new InmDateDocument(timeTextField,
            		InmDateDocument.HMINITSTR,
            		InmDateDocument.HMSEP, InmDateChooser.HAS_HMF);
            timeTextField.setDocument(document);
            document.setEnableHour24(enableHour24);
            timeTextField.setText(InmCommonUtil.toHourMinString(calendar,
                    enableHour24));
        }

        // true marks the hour-minute layout, where arrow keys do not request focus again.
        addListenersToTimeTextfield(true);
        incttButton = new JButton("", upIcon);
        decttButton = new JButton("", downIcon);
        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton.setName("InmDateChooserDlg_decttButton");
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);
        incttButton.setMaximumSize(new Dimension(39, 15));
        incttButton.setMinimumSize(new Dimension(20, 10));
        incttButton.setPreferredSize(new Dimension(20, 10));
        decttButton.setMaximumSize(new Dimension(39, 15));
        decttButton.setMinimumSize(new Dimension(20, 10));

        decttButton.setPreferredSize(new Dimension(20, 10));

        // Overridable placement of the spinner buttons at column 4, rows 0 and 1.
        addIncrDecrButtons();

        // Unlike the seconds layout, these handlers react to any mouse button.
        decttButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                	boolean isAsc = false;
                    doTimePressed(isAsc);
                }

                public void mouseReleased(MouseEvent e) {
                    doTimeReleased();
                }
            });

        incttButton.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                	boolean isAsc = true;
                    doTimePressed(isAsc);
                }

                public void mouseReleased(MouseEvent e) {
                    doTimeReleased();
                }
            });
    }

    /**
     * Add to listen to <code>time text field</code> events.
     * 
     * @param isHourMinute boolean parameter whether is hour and minute case
     */
    private void addListenersToTimeTextfield(final boolean isHourMinute) {
        // Starts with the caret at the hour, so the first arrow key steps the hour.
        timeTextField.setCaretPosition(0);
        timeTextField.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    // Leaving the field stops any held spinner and puts the caret back on the
                    // hour.
                    doTimeReleased();
                    timeTextField.setCaretPosition(0);
                }
            });

        // Up and Down step the field that holds the caret through doTimeDirectionKey, which then
        // selects that field's text.
        timeTextField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                    	boolean isAsc = true;
                        doTimeDirectionKey(isAsc);
                        
                        // In the seconds layout focus is requested back on the time field after
                        // each step; the hour-minute layout skips this.
                        if(false == isHourMinute)
                        	timeTextField.requestFocus();
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    	boolean isAsc = false;
                        doTimeDirectionKey(isAsc);
                        
                        if(false == isHourMinute)
                        	timeTextField.requestFocus();
                    }
                }
            });
    }   
    
    /**
     * Adds a textField for case of hour and minute.
     */
	protected void addTextFieldHourAndMinuteCase() {
		// Time field at column 3 with a width of one, beside the spinner buttons at column 4.
		subMainPanel.add(timeTextField,
            new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 10, 0, 0), 0, 0));
	}
	
    /**
     * Adds an increase and decrease buttons.
     */
    protected void addIncrDecrButtons() {
    	// One Insets instance with no margins is shared by both constraints.
    	Insets insets = new Insets(0, 0, 0, 0);
    	subMainPanel.add(incttButton,
            new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                    insets, 0, 0));
        subMainPanel.add(decttButton,
            new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    insets, 0, 0));	
    }

    private void modifyDate() {
		// Copies the day in the selected grid cell into the calendar when the selected cell
		// changes. Events with no selection, row or column -1, are ignored.
		int selRow = chooseDayTable.getSelectedRow();
		int selCol = chooseDayTable.getSelectedColumn();
		if(selRow < 0 || selCol < 0)
			return;
		if(! (oldRow == selRow && oldCol == selCol)) {
			oldRow = selRow;
			oldCol = selCol;
            // Deferred to the event queue so the row and column of a new selection are both
            // updated before the cell is read; the cell is read again there rather than from
            // selRow and selCol.
            SwingUtilities.invokeLater(new Runnable() {
				public void run() {
		            String dateStr = ((chooseDayTable.getValueAt(
		                            chooseDayTable.getSelectedRow(),
		                            chooseDayTable.getSelectedColumn()).toString()));

		            // Blank padding cells hold an empty string and leave the day as it is; a value
		            // that is not a number is only logged.
		            if (!"".equals(dateStr) && dateStr != null) {
	                    try{
			                calendar.set(Calendar.DATE,
			                    (Integer.valueOf(dateStr)).intValue());
	                    }catch (NumberFormatException ex) {
	                    	LOGGER.trace(ex.getMessage(), ex);
                        }
		            }				
				}
   		
            });
		}	    	
    }
    
    /**
     * Validates the year, parses the time and day into the calendar, lets initDialogValue rewrite
     * the shown values, and closes only when that rewrite left the time text unchanged. Any early
     * return keeps the dialog open with isApply untouched.
     */
    void confirmButton_actionPerformed(ActionEvent e) {
        // The year checks below run only when a year field is present.
        if (yearTextField != null) {
        if (yearTextField.getIsModify()) {
            yearTextField.setIsModify(false);
        }

        try {
            String text = yearTextField.getText();
            int year = -1;
            // Blank year text leaves year at -1, below the default minimum of 1, so it takes the
            // out-of-range path.
            boolean isCheckText = (text != null) && (text.trim().length() > 0);

            if (isCheckText) {
                year = (Integer.valueOf(text.trim())).intValue();
            }

            // True when the parsed year lies outside the field's range; then modifyText corrects
            // the text and the OK button takes focus.
            boolean isValidateYear = (year < yearTextField.getMin()) ||
                (year > yearTextField.getMax());

            if (isValidateYear) {
                yearTextField.modifyText();
                confirmButton.requestFocus(true);
                yearTextField.setIsModify(false);

                return;
            }

            if (text == null) {
                throw new IllegalArgumentException("the text is null.");
            }

            // Rejects text whose parsed value prints differently, e.g. "02024" parses to 2024,
            // which does not equal the trimmed text, so the year is corrected and the dialog stays
            // open.
            boolean isResourceCheck = !ResourceUtil.areEquals(String.valueOf(year), text.trim());

            if (isResourceCheck) {
                yearTextField.modifyText();
                confirmButton.requestFocus(true);
                yearTextField.setIsModify(false);

                return;
            }
        } catch (Exception exp) {
            // Text that is not an integer makes Integer.valueOf throw; the error is logged and the
            // dialog stays open with no message to the user.
            LOGGER.error("Exception ocurred while confirmButton_actionPerformed() method execution.");
            return;
        }
        }

        // Time and day parsing only run when a year, day or time field exists; a parse failure
        // shows an error and keeps the dialog open.
        if (hy || hd || ht || hhour) {
            try {
                // Writes the time fields and the selected day into the calendar; any failure,
                // including a blank cell or an empty hour, minute or second, shows the localized
                // Time_selection_error message.
                getInputValue();
            } catch (Exception ex) {
                OptionPane.showErrorDialog(FrameworkHelper.getMainFrame(), 
                                           res.getString("Time_selection_error"));
                return;
            }
        }
        
        // initDialogValue may shift the calendar and rewrite the time text; if the text changed,
        // the dialog stays open so the user sees the adjusted value.
        if( timeTextField != null ){
        	String timeText = timeTextField.getText();
        	initDialogValue( getCalendar(), enabled24, timeText, hFields  );  
        	String otherTimeText = timeTextField.getText();
        	if( !ResourceUtil.areEquals( timeText, otherTimeText ) ) {
            	return;
        	}
        }
        // isApply is set before dispose, so a caller blocked on a modal show sees the result as
        // soon as the dialog closes.
        updateisApply();
        dispose();
    }

    private void updateisApply() {
        // Marks the dialog applied for field-set codes 0 through 20 and leaves isApply unchanged
        // for any other code.
        switch (hFields) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
            isApply = true;

            break;

        default:
            break;
        }
    }

    private void initDialogValue( Calendar calendar, boolean enableHour24, String dialogText, int hf  ) {
    	// Adjusts the confirmed calendar for hour-24 midnight and then writes the calendar back
    	// into every visible field. The midnight check applies only to codes that have both a date
    	// and a time.
    	boolean isMatchFields = hf == InmDateChooser.HAS_DMYHMF || hf == InmDateChooser.HAS_MDYHMF || hf == InmDateChooser.HAS_YMDHMF || hf == InmDateChooser.HAS_DMYTF || hf == InmDateChooser.HAS_MDYTF || hf == InmDateChooser.HAS_YMDTF
    		|| hf == InmDateChooser.HAS_DMYHMFT || hf == InmDateChooser.HAS_MDYHMFT || hf == InmDateChooser.HAS_YMDHMFT || hf == InmDateChooser.HAS_DMYTFT || hf == InmDateChooser.HAS_MDYTFT || hf == InmDateChooser.HAS_YMDTFT;
    	if( isMatchFields ){
    		String text = CommonUtil.getNormalizedString( dialogText );
    		// With hour 24 on, it matches normalized text that, by the CommonUtil checks, starts
    		// with 00, has 00 from offset 3 and ends with 00, such as 00:00:00, or that starts
    		// with 00 and ends with AM.
    		boolean isCheck = enableHour24 && (
    				(  CommonUtil.checkStartsWith( text, "00" ) &&  CommonUtil.checkEndsWith( text, "00" )  && text.substring( 3 ).startsWith( "00" ) )  //$NON-NLS-1$ //$NON-NLS-2$
    		    || ( CommonUtil.checkStartsWith( text, "00" ) &&  CommonUtil.checkEndsWith( text, "AM" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
    		if( isCheck ){
    			// Setting HOUR_OF_DAY to -24 on a lenient calendar moves it back one whole day
    			// with the hour at 0, e.g. 5 March 00:00 becomes 4 March 00:00.
    			calendar.set( Calendar.HOUR_OF_DAY, -TWENTY_FOUR );
    		}
    	}
    	
    	// Rewrites the time text in the same format it was built with, so confirm can compare it
    	// with the text it read before.
    	if( ht ) {
            if (htt) {
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(calendar, enableHour24));
            } else {
                timeTextField.setText(InmCommonUtil.toTimeString(calendar, enableHour24));
            }
        } else if (hhour && hminute) {
            if (htt) {
                if (hsecond) {
                    timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(calendar,
                            enableHour24));
                } else {
                    String timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
                            enableHour24);
                    timeTextField.setText(timeStr.substring(0, 5) +
                        timeStr.substring(8));
                }
            } else {
                timeTextField.setText(InmCommonUtil.toHourMinString(calendar,
                        enableHour24));
            }
        }
    	// Year, month and day fields follow, since the day shift above can change any of them.
    	handleHyHmHd(calendar);
    }
    /**
     * Shows the year, month and day of the calendar in their fields.
     *
     * @param calendar the calendar to show.
     */
    private void handleHyHmHd(Calendar calendar) {
        if (hy) {
            // The listener is detached while the year is written, so the write does not run
            // yearchanged and adjust the calendar again.
            yearTextField.getDocument().removeDocumentListener(documentListener);
            yearTextField.setText((Integer.valueOf(calendar.get(
                        Calendar.YEAR))).toString());
            yearTextField.getDocument().addDocumentListener(documentListener);
        }

        if (hm) {
            monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        }

        if (hd) {
            fillDayTable();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent event) {
        // Leaves the calendar as the dialog's edits left it; only isApply tells the caller to
        // disregard it.
        isApply = false;
        dispose();
    }

    private void monthComboBoxActionPerformed(ActionEvent event) {
        // Index -1 means no month is selected, and then nothing changes.
        if (monthComboBox.getSelectedIndex() != -1) {
            // Clamps the day to the new month, e.g. 31 January moved to index 1 gives 28 or 29
            // February.
            adjustMonthDay(calendar, monthComboBox.getSelectedIndex());
            if (hd) {
                fillDayTable();
            }
            // Finds the popup through the accessibility child at index 0 and, when it is a
            // ComboPopup, resets its list's anchor and lead to the selected index, clearing both
            // to -1 first so both end on that item.
            Accessible access = monthComboBox.getUI().getAccessibleChild(monthComboBox, 0);
            if (access instanceof ComboPopup) {
                JList popupList = ((ComboPopup) access).getList();
                int index = popupList.getSelectedIndex();
                popupList.getSelectionModel().setAnchorSelectionIndex(-1);
                popupList.getSelectionModel().setLeadSelectionIndex(-1);
                popupList.getSelectionModel().setAnchorSelectionIndex(index);
                popupList.getSelectionModel().setLeadSelectionIndex(index);
            }
        }
    }

    private void incYearButtonActionPerformed(ActionEvent event) {
        // Steps the year up by one, wrapping from the maximum to the minimum, e.g. 9999 becomes 1
        // with the default range.
        int yearVal = yearTextField.getValue() + 1;

        if (yearVal > yearTextField.getMax()) {
            yearVal = yearTextField.getMin();
        }

        // The text and the calendar are both set here, and the grid is refilled when a day field
        // exists.
        yearTextField.setText((Integer.valueOf(yearVal)).toString());
        adjustYearMonthDay(calendar, yearVal);

        if (hd) {
            fillDayTable();
        }
        // Focus goes to the day grid when it exists and then back to the year field, whose whole
        // text ends up selected.
        if (chooseDayTable != null) {
            chooseDayTable.requestFocus();
        }
        yearTextField.requestFocus();
        yearTextField.selectAll();
    }

    private void decYearButtonActionPerformed(ActionEvent event) {
        // Steps the year down by one, wrapping from the minimum to the maximum, e.g. 1 becomes
        // 9999 with the default range.
        int year = yearTextField.getValue() - 1;

        if (year < yearTextField.getMin()) {
            year = yearTextField.getMax();
        }

        yearTextField.setText((Integer.valueOf(year)).toString());
        adjustYearMonthDay(calendar, year);

        if (hd) {
            fillDayTable();
        }
        if (chooseDayTable != null) {
            chooseDayTable.requestFocus();
        }
        yearTextField.requestFocus();
        yearTextField.selectAll();
    }

    /**
     * The method,<code>doAmAndPmChanged</code>, is used to change meridiem
     * to show on <code>timeTextField</code>.
     */
    private void doAmAndPmChanged() {
        // Swaps the meridiem after the last separator, keeping the digits before it: text equal to
        // the first symbol of InmDateDocument becomes the second, and any other text becomes the
        // first.
        String times = timeTextField.getText();
        String time = null;
        String amPm = null;

        // With seconds the meridiem follows the third TIMESEPT separator, otherwise the second
        // HMSEPT separator.
        if (hsecond) {
            amPm = times.substring(InmDateDocument.TIMESEPT[2] + 1)
                        .trim();
            time = timeTextField.getText()
                                .substring(0,
                    InmDateDocument.TIMESEPT[2]);
        } else {
            amPm = times.substring(InmDateDocument.HMSEPT[1] + 1).trim();
            time = timeTextField.getText()
                                .substring(0, InmDateDocument.HMSEPT[1]);
        }

        if (InmDateDocument.time_AM_PM_symbols[0].equals(amPm)) {
            time = new StringBuffer(time).append(' ').append(InmDateDocument.time_AM_PM_symbols[1])
                                         .toString();
        } else {
            time = new StringBuffer(time).append(' ').append(InmDateDocument.time_AM_PM_symbols[0])
                                         .toString();
        }

        timeTextField.setText(time);
    }

    /**
     * Fill the table according to different data.
     */
    private void fillDayTable() {
        // Rebuilds the grid for the calendar's month, one row per week starting on Sunday, and
        // selects the cell of the calendar's day.
        int totalDays = 0;
        int firstDayOfWeek = 0;
        int rowNumber = 0;
        int counter = 0;
        // getActualMaximum gives the real length of this month, from 28 to 31.
        totalDays = calendar.getActualMaximum(Calendar.DATE);

        // A clone finds the weekday of day 1 without moving the dialog's calendar.
        Calendar tpCal = (Calendar) calendar.clone();
        tpCal.set(Calendar.DATE, 1);
        firstDayOfWeek = tpCal.get(Calendar.DAY_OF_WEEK);
        tpCal = null;
        // The number of rows is counted on the Sunday-to-Saturday grid, and the loop also stops
        // when all days are placed.
        rowNumber = (totalDays + firstDayOfWeek - 2) / 7 + 1;

        // All old rows are removed first, so a shorter month leaves no stale week behind.
        while (dayTableModel.getRowCount() > 0) {
            dayTableModel.removeRow(0);
        }

        Vector rowData = null;

        // Rows are bounded by rowNumber, e.g. 31 days starting on Wednesday (4) give (31 + 4 - 2)
        // / 7 + 1 = 5 rows; the loop ends when all days are placed or that count is reached.
        for (int i = 0; (counter < totalDays && i < rowNumber); i++) {
            rowData = new Vector(7, 1);

            // Only the first row gets firstDayOfWeek - 1 leading blanks.
            if (i == 0) {
                for (int m = 1; m < firstDayOfWeek; m++) {
                    rowData.addElement("");
                }
            }

            for (int j = (i == 0) ? firstDayOfWeek : 1;
                    ((j <= 7) && (counter < totalDays)); j++) {
                counter++;
                rowData.addElement(counter);

                // After the last day the rest of that row is filled with blanks.
                if (counter == totalDays) {
                    for (; j <= 7; j++) {
                        rowData.addElement("");
                    }
                }
            }

            dayTableModel.addRow(rowData);
        }

        // The row is counted from the day of month on the Sunday-based grid and the column comes
        // from DAY_OF_WEEK minus 1; the first row is padded with firstDayOfWeek - 1 blanks, e.g.
        // a month starting on Wednesday (4) gets three blanks and day 1 lands in column 3.
        int selectedCellRow = (calendar.get(Calendar.DATE) + firstDayOfWeek - 2) / 7;
        int selectedCellColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Worked case: with day 1 on Wednesday, day 10 is a Friday (6), so row (10 + 4 - 2) / 7 =
        // 1 and column 5 are selected. Selecting the cell fires the selection listeners and so
        // modifyDate.
        chooseDayTable.setRowSelectionInterval(selectedCellRow, selectedCellRow);
        chooseDayTable.setColumnSelectionInterval(selectedCellColumn,
            selectedCellColumn);
    }

    /**
     * adjust month with day.
     *
     * @param cal  The date that is initialized to the dialog.
     * @param inputMonth the month to set.
     *
     */
    private Calendar adjustMonthDay(Calendar cal, int inputMonth) {
        // Sets the month and clamps the day if the lenient calendar rolled into another month,
        // e.g. 31 January set to February rolls into early March, so the month check fails, day 1
        // is set, February restored and the day set to its last day. Returns the same calendar.
        cal.set(Calendar.MONTH, inputMonth);

        if (cal.get(Calendar.MONTH) != inputMonth) {
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.MONTH, inputMonth);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        }

        return cal;
    }

    /**
     * adjust year with day.
     *
     * @param cal The date that is initialized to the dialog.
     * @param inputYear the year to set.
     *
     */
    private Calendar adjustYearMonthDay(Calendar cal, int inputYear) {
        // Sets the year keeping month and day where possible: 29 February 2024 moved to 2023 rolls
        // to 1 March, the day check sees 1 instead of 29, and the date becomes 28 February 2023.
        int tpDay = cal.get(Calendar.DATE);
        int tpMonth = cal.get(Calendar.MONTH);
        cal.set(Calendar.YEAR, inputYear);

        if (cal.get(Calendar.DATE) != tpDay) {
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.MONTH, tpMonth);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        }

        return cal;
    }

    /**
     * The method <code>getInputValue</code> is used to obtain the input value.
     *
     * @throws ImapClientException Detail message info to be saved.
     */
    private void getInputValue() throws ImapClientException {
        // Reads the time text at fixed offsets and the selected day into the calendar. Every
        // failure leaves as an ImapClientException: those raised by the checks are rethrown as
        // they are, other exceptions such as a bad number or a short text are wrapped.
        try {
            if (ht) {
                String timeStr = timeTextField.getText();
                // The seconds layout is read as hh:mm:ss with the meridiem at offsets 9 to 11,
                // e.g. 09:30:15 PM gives hour 9, minute 30, second 15.
                String hourStr = timeStr.substring(0, 2).trim();
                String minStr = timeStr.substring(3, 5).trim();
                String secStr = timeStr.substring(6, 8).trim();
                int hour = -1;
                int min = -1;
                int sec = -1;
                validateHourStr(hourStr);
                hour = ((Integer.valueOf(hourStr))).intValue();
                validateMinStr(minStr);
                min = ((Integer.valueOf(minStr))).intValue();
                validateSecStr(secStr);
                sec = ((Integer.valueOf(secStr))).intValue();

                if (htt) {
                    String tt = timeStr.substring(9, 11).trim();
                    // 12-hour text is turned into HOUR_OF_DAY before writing, e.g. hour 9 with the
                    // second meridiem symbol becomes 21.
                    hour = handleHour(hour, tt);
                }

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, sec);
            } else if (hhour && hminute) {
                String timeStr = timeTextField.getText();
                String hourStr = timeStr.substring(0, 2).trim();
                String minStr = timeStr.substring(3, 5).trim();
                int hour = -1;
                int min = -1;
                validateHourStr(hourStr);
                hour = ((Integer.valueOf(hourStr))).intValue();
                validateMinStr(minStr);
                min = ((Integer.valueOf(minStr))).intValue();

                if (htt) {
                    // Without seconds the meridiem starts at offset 6, as in 09:30 PM.
                    String tt = timeStr.substring(6).trim();
                    hour = handleHour(hour, tt);
                }

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
            }

            if (hd) {
                // With no selected cell the row or column is -1 and getValueAt throws, which is
                // wrapped below.
                String dateStr = ((chooseDayTable.getValueAt(
                                chooseDayTable.getSelectedRow(),
                                chooseDayTable.getSelectedColumn()).toString()));

                // A blank padding cell cannot be confirmed as a day.
                if ("".equals(dateStr)) {
                    throw new ImapClientException(res.getString("Time_selection_error"));
                }

                calendar.set(Calendar.DATE, (Integer.valueOf(dateStr)).intValue());
            }
        } catch (ImapClientException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ImapClientException(ex);
        }
    }

    private int handleHour(int hour, String time) {
        // Converts a 12-hour value: with the second meridiem symbol 12 stays 12 and 1 to 11 gain
        // 12 (3 becomes 15); with any other text 12 becomes 0 and other hours stay as they are.
        int hourValue = hour;

        if (InmDateDocument.time_AM_PM_symbols[1].equals(time)) {
            if (hourValue != TWELVE) {
                hourValue += TWELVE;
            }
        } else if (hourValue == TWELVE) {
            hourValue = 0;
        }

        return hourValue;
    }

    /**
     * Validates the<code>second</code> of the text.
     */
    private void validateSecStr(String secStr) throws ImapClientException {
        try {
            // An empty string raises an ImapClientException with the localized message; the catch
            // below rethrows whatever it catches wrapped in another ImapClientException, so a null
            // string ends the same way.
            if (secStr.length() == 0) {
                throw new ImapClientException(res.getString("The_second_field_is"));
            }
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Validates the<code>minute</code> of the text.
     */
    private void validateMinStr(String minStr) throws ImapClientException {
        try {
            // Same check as for seconds, applied to the minute text.
            if (minStr.length() == 0) {
                throw new ImapClientException(res.getString("The_minute_field_is"));
            }
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Validates the<code>hour</code>  of the text.
     */
    private void validateHourStr(String hourStr) throws ImapClientException {
        try {
            // Same check as for seconds, applied to the hour text.
            if (hourStr.length() == 0) {
                throw new ImapClientException(res.getString("The_hour_field_is"));
            }
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Returns the calendar.
     *
     * @return the calendar of the dialog.
     */
    final Calendar getCalendar() {
        return calendar;
    }

    /**
     * Returns isApply.
     *
     * @return isApply.
     */
    final boolean isApplied() {
        return isApply;
    }

    /**
     * Sets the range of years.
     *
     * @param minYearArg Min year.
     * @param maxYearArg Max year.
     */
    public void setYearRange(int minYearArg, int maxYearArg) {
        // Takes effect only once the year field exists; otherwise the call is ignored, the stored
        // bounds included.
        if (yearTextField != null) {
            yearTextField.setRange(minYearArg, maxYearArg);
            this.minYear = minYearArg;
            this.maxYear = maxYearArg;
            yearTextField.setToolTipText("[" + minYearArg + ", " + maxYearArg +
                ']');
            repaint();
        }
    }

    private void doTimeDirectionKey(boolean isAsc) {
        // Steps the time field that contains the caret up or down and then selects that field's
        // text.
        int position = timeTextField.getCaretPosition();
        int field = getTimeFieldChar(position);
        increase(field, isAsc);
        setSelection(position);
    }

    private int getTimeFieldChar(int position) {
        // Maps a caret offset to a field index: up to the first separator is 0, past the last is
        // separator.length, otherwise the index i with separator[i - 1] < position <=
        // separator[i]. With separators at 2 and 5, as in the hh:mm:ss text getInputValue reads,
        // caret 4 gives field 1 and caret 7 gives field 2.
        int[] separator = document.separator;
        int field = 0;

        for (int index = 0; index < separator.length; index++) {
            if (position <= separator[0]) {
                field = 0;

                break;
            } else if (position > separator[separator.length - 1]) {
                field = separator.length;

                break;
            } else if (position <= separator[index] &&
                    position > separator[index - 1]) {
                field = index;

                break;
            }
        }

        return field;
    }

    private void increase(int field, boolean isAsc) {
        int[] separator = document.separator;

        // Dispatches on the field index: 0 is the hour, 1 the minute, 2 the second or meridiem,
        // and anything higher the meridiem.
        switch (field) {
        case 0: //hour

            doHourChanged(isAsc);

            break;

        case 1: //MINUTE

            doMinuteChanged(field, isAsc);

            break;

        case 2: //SECOND or meridiem

            // Index 2 is the meridiem only when the text has two separators, the hour-minute
            // layout with a meridiem; with three separators it is the seconds.
            if (htt && (field == separator.length)) {
                doAmAndPmChanged();
            } else {
                doSecondChanged(field, isAsc);
            }

            break;

        default:
            doAmAndPmChanged();
        }
    }

    private void doHourChanged(boolean isAsc) {
        // Steps the hour before the first separator, wrapping within 1 to 12 with a meridiem and 0
        // to 23 without, e.g. 12 up becomes 01 and 00 down becomes 23.
        String fieldText = "";
        String timeText = timeTextField.getText();
        int[] separator = document.separator;
        int value = -1;
        int max = 0;
        int min = 0;
        fieldText = timeText.substring(0, separator[0]);
        max = htt ? TWELVE : 23;
        min = htt ? 1 : 0;
        value = Integer.parseInt(fieldText);
        value = isAsc ? ++value : --value;

        if ((value > max) && isAsc) {
            value = min;
        } else if (!isAsc && (value < min)) {
            value = max;
        }

        // Single digits are zero-padded so the separator offsets stay where the document expects
        // them.
        String tempHour = (value < 10) ? ("0" + value) : String.valueOf(value);
        String newTimeText = tempHour + timeText.substring(separator[0]);
        timeTextField.setText(newTimeText);
    }

    private void doMinuteChanged(int field, boolean isAsc) {
        // Rebuilds the text with the stepped minute: everything up to and including the preceding
        // separator, the two-digit value, then the rest starting at the next separator when one
        // follows.
        String timeText = timeTextField.getText();
        int[] separator = document.separator;
        int value = -1;
        int minute = Calendar.MINUTE;
        value = getValueFromField(field, isAsc, timeText, separator, minute);

        String tempMinute = (value < 10) ? ("0" + value) : String.valueOf(value);

        StringBuffer sb = new StringBuffer(10);
        sb.append(timeText.substring(0, separator[field - 1] + 1));
        sb.append(tempMinute);

        if (field != separator.length) {
            sb.append(timeText.substring(separator[field]));
        }

        timeTextField.setText(sb.toString());
    }

    private void doSecondChanged(int field, boolean isAsc) {
        // Same rebuild as doMinuteChanged, for the seconds field.
        String timeText = timeTextField.getText();
        int[] separator = document.separator;
        int value = -1;
        int second = Calendar.SECOND;
        value = getValueFromField(field, isAsc, timeText, separator, second);

        String tempSecond = (value < 10) ? ("0" + (value)) : String.valueOf(value);

        StringBuffer sb = new StringBuffer(10);
        sb.append(timeText.substring(0, separator[field - 1] + 1));
        sb.append(tempSecond);

        if (field != separator.length) {
            sb.append(timeText.substring(separator[field]));
        }

        timeTextField.setText(sb.toString());
    }

    private int getValueFromField(int field, boolean isAsc, String timeText,
        int[] separator, int type) {
        // Reads the digits between the separators around the field, or after the last separator
        // for the final field, and steps them with wrap-around between the maximum and 0.
        String fieldText = "";
        int max = 0;
        int min = 0;

        if (field == separator.length) {
            fieldText = timeText.substring(separator[field - 1] + 1);
        } else {
            fieldText = timeText.substring(separator[field - 1] + 1,
                    separator[field]);
        }

        // The Calendar field id passed in, MINUTE or SECOND, gives the upper bound, 59 for both on
        // a Gregorian calendar, so 59 up becomes 0 and 0 down becomes 59.
        max = calendar.getActualMaximum(type);
        int value = Integer.parseInt(fieldText);
        value = isAsc ? ++value : --value;

        if ((value > max) && isAsc) {
            value = min;
        } else if (!isAsc && (value < min)) {
            value = max;
        }

        return value;
    }

    private void setSelection(int position) {
        // Selects the text of the field that contains the caret offset: from the start to the
        // first separator, between two separators, or from the last separator to the end. The
        // caret is first moved to the end, then select marks the span.
        int[] separator = document.separator;
        int selectionStart = 0;
        int selectionEnd = timeTextField.getText().length();

        if (separator.length > 0) {
            if (position <= separator[0]) {
                selectionStart = 0;
                selectionEnd = separator[0];
            } else if (position <= separator[separator.length - 1]) {
                for (int i = 0; i < separator.length; i++) {
                    if (position <= separator[i]) {
                        selectionStart = separator[i - 1] + 1;
                        selectionEnd = separator[i];

                        timeTextField.setCaretPosition(timeTextField.getText()
                                                                  .length());
                        timeTextField.select(selectionStart, selectionEnd);

                        return;
                    }
                }
            } else {
                selectionStart = separator[separator.length - 1] + 1;
                selectionEnd = timeTextField.getText().length();
            }
        }

        timeTextField.setCaretPosition(timeTextField.getText().length());
        timeTextField.select(selectionStart, selectionEnd);
    }
    
    private void doTimePressed(final boolean isAsc){
    	// Does nothing on a disabled time field; otherwise takes focus, steps once now and repeats
    	// after delayTime every periodTime, each step posted to the event thread.
    	if (!timeTextField.isEnabled()) {
            return;
        }

        timeTextField.requestFocus();
        // The timer field now holds this repeat, which doTimeReleased cancels.
        timer = new Timer();

        TimerTask task = new TimerTask() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                doTimeDirectionKey(isAsc);
                            }
                        });
                }
            };

        timer.schedule(task, delayTime, periodTime);
        doTimeDirectionKey(isAsc);    	
    }
    
    private void doTimeReleased(){
    	// Cancels and drops the running repeat and forgets the last press, so a later loss of
    	// window focus posts no release. With nothing held it has no effect.
    	if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(mouseEvent != null){
        	mouseEvent = null;
        }
    }    
}
