/*
 * Renders table cells that hold a Date as the text an InmDateChooser shows for that date, and
 * renders any other value as empty text. The chooser is built with the field byte passed to the
 * constructor.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarRenderer extends EditableRenderer {
	private static final long     serialVersionUID = 1L;

	/**
	 * Public and static, so every renderer instance shares this one calendar, and setValue
	 * overwrites its time on each call.
	 */
	public static GregorianCalendar gCalendar	  = new GregorianCalendar();

	private InmDateChooser          dateChooser	  = null;

	/**
	 * Stays -1 when the no-argument constructor is used, and that value is then passed to the
	 * chooser.
	 */
	private byte  byHasField = -1;

	public CalendarRenderer() {
		super();
		init();
	}
	
	public CalendarRenderer(byte field) {
	   byHasField = field;
		init();
	}

	/**
	 * Initilize
	 */
	private void init() {
		dateChooser = new InmDateChooser(byHasField);
	}

	/**
	 * Sets the value of this cell. Only Date values are displayed, formatted by
	 * the date chooser.
	 */
	public void setValue(Object value) {
		if (value instanceof Date) {
			gCalendar.setTime((Date) value);
			dateChooser.setCalendar(gCalendar);
			// The displayed text is read back from the chooser's text field right after the
			// calendar is set.
			setText(dateChooser.getTextField().getText());
		} else {
			setText("");
		}
	}
}
