package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * DateTimeChooserDlg is the date-time chooser dialog, it extends from InmDateChooserDlg.
 * <p>
 * Clicking a valid day in the day table confirms the selection.
 * 
 * @audience General
 */
public class DateTimeChooserDlg extends InmDateChooserDlg {

	private static final long serialVersionUID = 1L;

    /** Logger instance.*/
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(DateTimeChooserDlg.class,"IVIEW");

	DateTimeChooserDlg(Frame frame, String title, boolean modal, int hasFields,
			Calendar inputCal) {
		super(frame, title, modal, hasFields, inputCal);
	}
	
	DateTimeChooserDlg(Frame frame, String title, boolean modal, int hasFields,
			Calendar inputCal,boolean enableHour24) {
		super(frame, title, modal, hasFields, inputCal,enableHour24);
	}

	 /**
	 * DateTimeChooserDlg Constructor.
	 * 
	 * @param parent
	 *            The parent dialog within which this object is created.
	 * @param title
	 *            The dialog title string.
	 * @param modal
	 *            Whether this is a modal or non-modal dialog.
	 * @param hasFields
	 *            The decimal value indicates the date, time, and timezone whether to be displayed.
	 * @param inputCal
	 *            The default Calendar value indicates the date and time whether
	 *            to be displayed.
	 */
	DateTimeChooserDlg(Dialog parent, String title, boolean modal,
			int hasFields, Calendar inputCal) {
		super(parent, title, modal, hasFields, inputCal);
	}

	 /**
	 * DateTimeChooserDlg Constructor.
	 * 
	 * @param parent
	 *            The parent dialog within which this object is created.
	 * @param title
	 *            The dialog title string.
	 * @param modal
	 *            Whether this is a modal or non-modal dialog.
	 * @param hasFields
	 *            The decimal value indicates the date, time, and timezone whether to be displayed.
	 * @param inputCal
	 *            The default Calendar value indicates the date and time whether
	 *            to be displayed.
	 * @param enableHour24
	 *            The indicating Value The judge the Hour flag type of AM/PM or
	 *            24hour.
	 */
	DateTimeChooserDlg(Dialog parent, String title, boolean modal,
			int hasFields, Calendar inputCal, boolean enableHour24) {
		super(parent, title, modal, hasFields, inputCal, enableHour24);
	}

	/**
	 * Creates the panel that holds the time field and the increment/decrement buttons.
	 */
	@Override
	protected void createPanel() {

		// The add hooks below place components into this panel, so it has to exist before they
		// run.
		buttonsPanel = new JPanel(new GridBagLayout());
	}

	JPanel buttonsPanel = null;

	/**
	 * The inner panel gets no border in the date-time chooser.
	 */
	@Override
	protected void createBorderForPanel() {
	}

	/**
	 * Confirm and cancel buttons are not added in the date-time chooser.
	 */
	@Override
	protected void addConfirmAndCancel(JPanel buttonsPanel, JButton cancelButton) {
	}

	/**
	 * Create the day table for choose day.
	 * 
	 * @param isDateChooserDlg
	 *            - boolean values to decide whether this dialog is a date or
	 *            datetime chooser dialog.
	 */
	@Override
	protected void createDayTable(boolean isDateChooserDlg) {
		// Passing true makes TAB and Shift+TAB step through the cells instead of leaving the
		// table.
		chooseDayTable = new DayTable(dayTableModel, this, true);
		chooseDayTable.setFillsViewportHeight(false);
		chooseDayTable.setSelectionForeground(new Color(153, 0, 0));
		chooseDayTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Blank cells hold null or "". Only a cell holding a day confirms the choice, and
				// it does so at once because this chooser has no OK button.
				Object valueAt = chooseDayTable.getValueAt(chooseDayTable
						.getSelectedRow(), chooseDayTable.getSelectedColumn());
				if (null != valueAt && !"".equals(valueAt)) {
					// only when a valid day is chosen the confirm action is fired.
					confirmButton_actionPerformed(new ActionEvent(new Object(), 0, null));
				}
			}
		});
	}
	
	@Override
	protected void addIncrDecrButtons() {
		// The buttons occupy rows 0 and 1 of column 4. The SOUTH and NORTH anchors keep the
		// increment button directly above the decrement button.
		buttonsPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonsPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}
	
	@Override
	protected void addTextFieldHourAndMinuteCase() {
		buttonsPanel.add(timeTextField, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}
	
	@Override
	protected void addInitTimeField(boolean isNtHtt) {
		// gridheight 2 lets the time field span both button rows.
		buttonsPanel.add(timeTextField, new GridBagConstraints(0, 0, 1, 2,
				0.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// isNtHtt has no effect here; the field is always added.
		LOGGER.debug("Incase of DateTimeChooser,we are adding the buttonpanel regardless of isNtHtt value: "+isNtHtt);
	}
}
