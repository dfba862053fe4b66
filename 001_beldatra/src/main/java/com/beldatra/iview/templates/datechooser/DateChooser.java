package com.beldatra.iview.templates.datechooser;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.imap12.util.dateChooser.InmFormatDocument;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IVIEWThreadProxy;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import sun.util.calendar.ZoneInfo;

/** InmDateChooser subclass can be used to query the date, time, and timezone.
 *  It is nearly the same with the
 * InmDateChooser class, except that it has a DST JCheckBox. It is also used to set/get the DST status.
 *
 */
public class DateChooser extends InmDateChooser {

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DateChooser.class, "IVIEW");

    private static final double DOUBLE_WIDTH = 0.1;


    /**
     * 1,800,000 ms. Zones with this saving compare minutes instead of hours in the gap check.
     */
    private static final int HALF_HOUR_DST_OFFSET = 30 * 60 * 1000;

    private static final int MINUTE = 60*1000;

    private JCheckBox dstCheck = null;

    private Vector listenerList = new Vector(10);

    private ChangeEvent changeEvt = new ChangeEvent(this);

    private boolean isUserEnabled = false;

    private boolean isCalendarDST = false;

    private Calendar locCalendar = null;

    private boolean isResetStart = false;

    private boolean isRemoval = false;

    private boolean isDuplicateTime = false;

    public DateChooser(){
        jbInit(null);
    }

    public DateChooser(byte hf) {
        super(hf,new GregorianCalendar());
        jbInit(null);
    }

    public DateChooser(byte hf, TimeZone timeZone){
        this(hf,new GregorianCalendar(timeZone));
    }

    public DateChooser(TimeZone timeZone){
        this((byte) 3, new GregorianCalendar(timeZone));
    }

    public DateChooser(byte hf, Calendar calendar) {
        super(hf, calendar);
        jbInit(calendar);
    }

    /**
     * Sets the currently set date, time, and timezone.
     * @param aCalendar the date, time, and timezone to set
     */
    public void setCalendar(Calendar aCalendar){
        // Suppresses gap validation for the document events raised by super.setCalendar.
        // isCalendarDST records whether the given instant is in DST, so a duplicate time keeps
        // that choice.
        isRemoval = true;
        locCalendar = aCalendar;
        if (aCalendar != null){
            LOGGER.trace("The currentZone information is:" + aCalendar.getTimeZone());
            isCalendarDST = aCalendar.get(Calendar.DST_OFFSET) > 0;
        }
        super.setCalendar(aCalendar);
        isRemoval = false;
    }

    private void jbInit(Calendar calendar){

        locCalendar = calendar;
        int     index   = getCompIndex();

        dstCheck = new JCheckBox( res.getString( "DST" ) );
        dstCheck.setName("DateChooser_DSTCheck");
        dstCheck.addActionListener( new ActionListener(){

                                        public void actionPerformed( ActionEvent e ){
                                            // fireValueChanged skips setDstState while this flag
                                            // is set, so the user's click is not overwritten.
                                            isUserEnabled=true;
                                            fireChageEvent();
                                            isUserEnabled=false;
                                        }
                                    });


        dstCheck.setPreferredSize(new Dimension(dstCheck.getPreferredSize().width,21));



        add( dstCheck, new GridBagConstraints(
                 index,    // grid x
                 0,        // grid y
                 1,        // grid width
                 2,        // grid height
                 0.0, DOUBLE_WIDTH, // weight x,y
                 GridBagConstraints.WEST,
                 GridBagConstraints.NONE,
                 new Insets( 0, 0, 0, 0 ), // insets
                 0, 0 ) );
        // Starts disabled; setDstState enables it only for duplicate times.
        dstCheck.setEnabled(false);
        isDuplicateTime = false;
        isCalendarDST = false;
        if(calendar != null){
            LOGGER.trace("The currentZone info is:" + calendar.getTimeZone());
            isCalendarDST = calendar.get(Calendar.DST_OFFSET) > 0;
        }
        dstCheck.setVisible(Boolean.valueOf(System.getProperty("iview.datechooser.dstvisible","true")).booleanValue());
        addDocumentListener(documentListener);
        fireValueChanged(changeEvt);
    }

    private transient DocumentListener documentListener = new DocumentListener(){
        public void changedUpdate(DocumentEvent e) {
            doEmptyTimeValidation(e);
        }

        public void insertUpdate(DocumentEvent e) {
            doEmptyTimeValidation(e);

        }

        public void removeUpdate(DocumentEvent e) {
           // A removal is validated only when one of these document flags is set. Every other
           // removal sets isRemoval, which skips the gap check for partial input.
           if (InmFormatDocument.zFlag || InmFormatDocument.sMinFlag || (keyFlag && InmFormatDocument.sMinAndHourFlag)){
               isRemoval = false;
           } else {
               isRemoval = true;
           }
           doEmptyTimeValidation(e);
           isRemoval = false;

        }
    };

    private String dateFormatTooltip = null;

    private  void doEmptyTimeValidation(final DocumentEvent e){
        // Raised while the old text is restored, so the restore does not trigger validation again.
        if (isResetStart)
            return;
        fireValueChanged(changeEvt);
        // The gap check runs only when an existing value is edited. It is skipped for duplicate
        // times, for removals, and while DST is checked.
        if ((null != oldValue) && !isDuplicateTime && !isRemoval &&!dstCheck.isSelected() ){
           Calendar calendar = getCalendar(true);
           Calendar calendarForValidation = (Calendar)calendar.clone();
        boolean isJumpingArea = isJumpingTime(calendarForValidation);
        if (isJumpingArea){
               String message = null;
               TimeZone tz = calendar.getTimeZone();
               SimpleTimeZone zone = null;
               int startTime = 0;

               if (tz instanceof ZoneInfo){
                   zone = ((ZoneInfo)tz).getLastRuleInstance();
				   // Mode 2 is SimpleTimeZone.UTC_TIME. Adding the raw offset turns the rule's
				   // start into local standard time.
				   int startTimeMode = ((Integer)ReflectionUtilities.getFieldByObject(zone, "startTimeMode")).intValue();
                   startTime = ((Integer)ReflectionUtilities.getFieldByObject(zone, "startTime")).intValue();
                   if(startTimeMode == 2){
                	   startTime+=zone.getRawOffset();
                   }
               } else if (tz instanceof SimpleTimeZone){
                   zone = (SimpleTimeZone)tz;
                   startTime = ((Integer)ReflectionUtilities.getFieldByObject(zone, "startTime")).intValue();
               }
			if (zone instanceof SimpleTimeZone)
			{
                   Calendar startCalendar = (Calendar)calendar.clone();
				startCalendar.set(Calendar.HOUR, 0);
				startCalendar.set(Calendar.MINUTE, 0);
				startCalendar.set(Calendar.SECOND, 0);
				startCalendar.set(Calendar.MILLISECOND, 0);

				if (startTime == 0)
					startCalendar.set(Calendar.HOUR_OF_DAY, 02);
				else
					startCalendar.set(Calendar.HOUR_OF_DAY, 0);


				long startcalendermi =  startCalendar.getTimeInMillis();
				startCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + startTime);

                   String startDate = TimeDateFormatUtil.getFormatDate(startCalendar);
                   Calendar endCalendar = (Calendar)calendar.clone();
                   endCalendar.set(Calendar.HOUR, 0);
                   endCalendar.set(Calendar.MINUTE, 0);
                   endCalendar.set(Calendar.SECOND, 0);
                   endCalendar.set(Calendar.MILLISECOND, 0);
                   if (startTime == 0)
                       endCalendar.set(Calendar.HOUR_OF_DAY,01);
                   else
                       endCalendar.set(Calendar.HOUR_OF_DAY, 0);
				// Last millisecond of the gap. Example: a start of 7,200,000 (02:00) plus
				// 3,600,000 savings minus 1 gives 10,799,999, shown as 02:59:59.
				int endTime = startTime + zone.getDSTSavings()-1;

				endCalendar.setTimeInMillis(startcalendermi +  zone.getDSTSavings());

                   String endDate = TimeDateFormatUtil.getFormatDate(endCalendar);

				String formattedTime = getFormatedTime(startTime);

				String osName = CommonUtil.getSystemProperty("os.name");
				// On Windows a start shown as 23:59:59 is moved 1 ms later. A start of 86,399,999
				// becomes 86,400,000, which getFormatedTime prints as 00:00:00 because hours wrap
				// at 24.
				if((osName.indexOf("Windows") != -1) && "23:59:59".equals(formattedTime))
				{
					startTime =  startTime + 1;
				}

				String newtip=" (" + startDate + ' ' + getFormatedTime(startTime) + '~' + endDate + ' ' + getFormatedTime(endTime) + ") ";

                   message = res.getString("Emptystart") + newtip + res.getString("Emptyend");

                   // Saves the normal tooltip only when the current one is not already a gap tip,
                   // so repeated errors still restore the original.
                   if (null == timeTextField.getToolTipText() || !timeTextField.getToolTipText().startsWith(res.getString("Emptytip"))){
                       dateFormatTooltip = timeTextField.getToolTipText();
                   }
				timeTextField.setToolTipText(res.getString("Emptytip") + newtip);

               } else{
                   message = res.getString("Empty");
               }



			java.awt.Window contianingWindow = ScreenToolKit
					.getContainingWindow(this);
			if (null == contianingWindow)
				contianingWindow = FrameworkHelper.getMainFrame();

			OptionPane.showMessageDialog(contianingWindow, message);


			// Clears the pressed state of the spin buttons so they do not stay pressed after the
			// modal message.
			freedButtonPressed();
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					Document document = e.getDocument();
					if (document instanceof InmDateDocument)
					{
                        // Restores the last valid text and caret while isResetStart is raised, so
                        // the resulting document events are ignored. Listeners are notified
                        // afterwards on the event thread.
                        isResetStart = true;
						((InmDateDocument)document).getTextComponent().setText(oldValue );
                        ((InmDateDocument)document).getTextComponent().setCaretPosition(oldCaretPosition);
                        isResetStart = false;
						SwingUtilities.invokeLater(new Runnable(){
							public void run()
							{
								fireValueChanged(changeEvt);
							};
						});
					}
				}
			};
			IVIEWThreadProxy thread = IVIEWThreadProxy.createThread(runnable);
			CommonUtil.startThread(thread);
            } else {
                if (null != dateFormatTooltip){
                    timeTextField.setToolTipText(dateFormatTooltip);
                    dateFormatTooltip = null;
                }
            }
        } else {
            if (!isRemoval && null != dateFormatTooltip){
                timeTextField.setToolTipText(dateFormatTooltip);
                dateFormatTooltip = null;
            }
        }
    }




	private void freedButtonPressed()
	{
		if (incttButton.getModel().isPressed())
			incttButton.getModel().setPressed(false);
		if (decttButton.getModel().isPressed())
			decttButton.getModel().setPressed(false);

	}


    private void fireValueChanged(ChangeEvent event){
        if (!isUserEnabled){
            setDstState();
        }
        int size = listenerList.size();
        for(int i = 0 ; i < size; i++){
            ((ChangeListener)listenerList.elementAt(i)).stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener){
        // Null listeners and listeners already registered are ignored.
        if (null != listener && ! listenerList.contains(listener))
            listenerList.add(listener);
    }

    public void removeChangeListener(ChangeListener listener){
        listenerList.remove(listener);
    }

    /**
     * True for a wall time that occurs twice after a fallback. Example with 60 minute savings and
     * a 02:00 to 01:00 fallback: 01:30 standard time is outside DST, but the instant 60 minutes
     * earlier is 01:30 daylight time, which is inside DST.
     */
    private boolean isDuplicateTime(Calendar calendar, TimeZone timeZone){

        Calendar dupCalendar = (Calendar)calendar.clone();

        boolean outsideDst = !timeZone.inDaylightTime(calendar.getTime());
        //remove the time zone's DST offset
        dupCalendar.add(Calendar.MINUTE, -timeZone.getDSTSavings()/MINUTE);
        //the time is duplicated if it is outside DST but the shifted time
        //still falls within DST
        return timeZone.inDaylightTime(dupCalendar.getTime()) && outsideDst;

    }

    /**
     * Check whether the current calendar date is in a jumping area.
     * <CODE>true</CODE> if in,<CODE>false</CODE> otherwise.
     */

    private boolean isJumpingTime(Calendar calendar){

        // A typed time inside the spring-forward gap does not exist, so the lenient calendar moves
        // it forward and the value read back differs from the typed field. Example: 02:30 on a
        // 02:00 to 03:00 day comes back as 03:30. With 30 minute savings, 02:10 becomes 02:40, so
        // minutes are compared instead of hours.
        if (null != calendar){
            TimeZone timeZone = calendar.getTimeZone();
            if (timeZone.useDaylightTime()){
                String text = CommonUtil.getNormalizedString(timeTextField.getText());
                // Leading blanks mean the time field is empty, which never counts as a gap.
                if (CommonUtil.checkStartsWith(text, "  ")){
                    return false;
                }
                int curDstSavings = timeZone.getDSTSavings();
                if (curDstSavings == HALF_HOUR_DST_OFFSET){
                    String minStr = get(Calendar.MINUTE);
                    if (null != minStr){
                        int dateChooserVal = Integer.parseInt(minStr);
                        int calendarVal = calendar.get(Calendar.MINUTE);
                        return calendarVal != dateChooserVal;
                    }
                }else {

                    String hourStr = get(Calendar.HOUR);
                    if (null != hourStr){
                        return checkNormalJumpTime(calendar, hourStr);
                    }
                }
            }
        }
        return false;
    }

    private boolean checkNormalJumpTime(Calendar calendar, String hourStr){
        int dateChooserVal = Integer.parseInt(hourStr);
        boolean isTime12Hour = is12_HourLock();
        int calendarVal = 0;
        if (isTime12Hour){
            calendarVal = calendar.get(Calendar.HOUR);
            // The 12-hour field shows 12 where Calendar.HOUR returns 0.
            if (dateChooserVal == 12 && calendarVal == 0)
                dateChooserVal = 0;
        } else {
            calendarVal = calendar.get(Calendar.HOUR_OF_DAY);
        }
        return calendarVal != dateChooserVal;
    }

    /**
     * Enables or disables the component.
     * @param enable true to enable, false to disable
     */
    public void setEnabled( boolean enable ){
        super.setEnabled( enable );
        // Enabling defers to setDstState, which enables the checkbox only for a duplicate time.
        if(!enable)
            dstCheck.setEnabled( enable );
        else{
            setDstState();
        }
    }


    private void setDstState(){
        if (isResetStart)
            return;
            Calendar calendar = super.getCalendar(true);
            if (null == calendar)
                return;
            TimeZone timeZone = calendar.getTimeZone();
            if(timeZone.useDaylightTime()){
                boolean selectCheckbox = false;
                selectCheckbox = timeZone.inDaylightTime(calendar.getTime());
                boolean isDupTime = isDuplicateTime(calendar, timeZone);
                isDuplicateTime = isDupTime;
                if (isEnabled()){
                    dstCheck.setEnabled(isDupTime);
                }
                // For a duplicate time, the checkbox follows the DST state of the calendar that
                // was passed in, or is checked when none was given.
                if(isDupTime){
                    if(locCalendar!=null){
                        selectCheckbox = isCalendarDST;
                    }
                    else{
                        selectCheckbox = isDupTime;
                    }
                }

                String timeInTextField = getTextField().getText();
                // A blank time field never shows DST.
                if ((timeInTextField != null) && (timeInTextField.charAt(0) == ' ')){
                    selectCheckbox = false;
                }

                // For zones other than SimpleTimeZone, a time inside the gap is shown without DST.
                if (!(timeZone instanceof SimpleTimeZone) && selectCheckbox && isJumpingTime(calendar)){
                    selectCheckbox = false;
                }

                dstCheck.setSelected(selectCheckbox);
            }
    }


    /**
     * Gets the currently set date, time, and timezone.
     * @return the current date, time, and timezone
     */
    public Calendar getCalendar(){
        Calendar calendar = super.getCalendar();
        return setDSTOffset(calendar);
    }

    /**
     * Gets the currently set date, time, and timezone. For a duplicated
     * time the daylight savings offset follows the dstCheck.
     * @return the current date, time, and timezone, and daylight savings time offset
     */
    public Calendar getCalendar(boolean isLocal){
        Calendar calendar = super.getCalendar(isLocal);
        return setDSTOffset(calendar);
    }

    private Calendar setDSTOffset(Calendar calendar){
        // Only duplicate times take their offset from the checkbox; other times keep the
        // calendar's own offset.
        if(isDuplicateTime){
            if(dstCheck.isSelected()){
                calendar.set(Calendar.DST_OFFSET, calendar.getTimeZone().getDSTSavings());
            }else{
                calendar.set(Calendar.DST_OFFSET, 0);
            }
        }
        return calendar;
    }

    /**
     * Sets whether the daylight savings time checkbox is visible. Default
     * is true if "iview.datechooser.dstvisible" is not set, or the value
     * of "iview.datechooser.dstvisible".
     * @param visible if set to false, the checkbox in invisible
     */
    public void setDSTVisible (boolean visible)
    {
        String isDSTVisible;

        isDSTVisible = System.getProperty("iview.datechooser.dstvisible","true");
        // The system property can hide the checkbox but cannot force it to show.
        dstCheck.setVisible(visible && Boolean.valueOf(isDSTVisible).booleanValue());

    }

    /**
     * Determines whether the daylight savings time checkbox is visible. Default
     * is true if "iview.datechooser.dstvisible" is not set, or the value
     * of "iview.datechooser.dstvisible".
     * <CODE>true</CODE> if the checkbox is visible,<CODE>false</CODE> otherwise
     */
    public boolean isDSTVisible ()
    {
        return dstCheck.isVisible ();
    }

    private String getFormatedTime(int time)
	{

		// Milliseconds of day, truncated to whole seconds, with hours taken modulo 24. Returns
		// null if formatting fails.
		int timeToFormat = time/1000;
		String seconds = Integer.toString(timeToFormat%60);
		String minutes = Integer.toString((timeToFormat%3600 ) /60);
    	String hours = Integer.toString(((timeToFormat/3600) % (24)));

		if(seconds.length() < 2)
		{
			seconds = '0' + seconds;
		}
		if(minutes.length() < 2)
		{
			minutes = '0' + minutes;
		}
		if(hours.length() < 2)
		{
			hours = '0' + hours;
		}

		try
		{
			return TimeDateFormatUtil.getFormatTime(Integer.parseInt(hours), Integer.parseInt(minutes), Integer.parseInt(seconds));
		}
		catch (NumberFormatException e)
		{
            LOGGER.trace( "Exception while formatting "+hours+':'+minutes+':'+seconds, e);
		}
		catch (FormatException e)
		{
            LOGGER.trace("Exception while formatting "+hours+':'+minutes+':'+seconds, e);

		}
		return null;
	}
}
