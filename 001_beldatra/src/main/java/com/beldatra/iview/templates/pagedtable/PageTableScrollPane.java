/*
 * Wraps a PagedTable in a scroll pane that repaints it on model changes and scrolls it by a fixed
 * step on the mouse wheel. While the vertical bar is pressed or dragged, a "row n of total" tip is
 * shown beside the bar. init wires the model listener, wheel listener and back-reference, then
 * adds focus, mouse and motion listeners to the bar. A press saves the previous focus owner and
 * shows the tip; a release hides the tip and returns focus. Once setRefreshTime enables it, each
 * drag restarts a timer that later moves the viewport to the bar value on the event thread.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ScrollPaneUI;

public class PageTableScrollPane extends JScrollPane implements
	TableModelListener,
	MouseWheelListener
{
	public static int prevousRow = 0;
	
	protected static ResourceBundle res = null;
		static {
			ResourceMng resMng = ResourceMng.getInstance();
			res = resMng.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/pagedtable/Res");
	}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Delay in milliseconds for the drag timer until setRefreshTime supplies another.
	 */
	private static final int DEFAULT_INTIAL_DELAY = 200;

	protected PagedTable pagedTable = null;
	
	/**
	 * Refers to the tooltip window. 
	 */
	protected InmToolTipPanel tooltipPanel = null;
	
	/** The tip x pos. */
	private int tipXPos = 0;
	
	/** The tip y pos. */
	private int tipYPos = 0;
	
	/** The scrollincrement. */
	private int scrollIncrement = 6;
	
	/**
	 * Saved on mouse press and cleared after focus is handed back on release.
	 */
	private Component lastFocusComp = null;
	
	/**
	 * The wait before start the scrolling event
	 */
	private long wait_time =  (long) DEFAULT_INTIAL_DELAY;
	
	/**
	 * Becomes true only when setRefreshTime gets a positive period; until then a drag only updates
	 * the tip.
	 */
	private boolean isMouseDragEvent =  false ;
	   
	
	/**
	 * At most one timer is pending, because each drag cancels the previous one before scheduling.
	 */
	private transient Timer timer =  null;
	
	/**
	 * Constructor
	 * @param pagedTable paged table object
	 */
	public PageTableScrollPane( PagedTable pagedTable )
	{
		this.pagedTable = pagedTable;
		init();

	}
	
	/**
	 * Constructor.
	 * @param pagedTableModel  paged table model
	 */
	public PageTableScrollPane( PagedTableModel pagedTableModel )
	{
		pagedTable = new PagedTable( pagedTableModel );
		init();
		
	}
	
	/**
	 * Method init.
	 */
	private void init()
    {
	 	this.pagedTable.getModel().addTableModelListener( this );
	 	this.pagedTable.addMouseWheelListener( this );
	 	this.pagedTable.setTableScrollPane( this );
	 	setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
	 	setHorizontalScrollBarPolicy( HORIZONTAL_SCROLLBAR_AS_NEEDED);
	 	setDoubleBuffered( true );
	 	getViewport().add( pagedTable );
		tooltipPanel =  new InmToolTipPanel( getVerticalScrollBar() );	
		tooltipPanel.setVisible( false );
		
		getVerticalScrollBar().addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				hideTip();
			}
		});

		getVerticalScrollBar().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
				Component lastFocuscomp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				// The bar itself is not recorded, so a release never hands focus back to the bar.
				if(getVerticalScrollBar() != lastFocuscomp){
					storeLastFocus(lastFocuscomp);
				}
				// The bar takes focus so that its focusLost listener can hide the tip later.
				event.getComponent().requestFocus();
				
				showTip();
			}

			@Override
			public void mouseReleased(MouseEvent event)
			{
				hideTip();
				if(null != lastFocusComp){
					lastFocusComp.requestFocus();
					lastFocusComp = null;
				}
			}
		});

		getVerticalScrollBar().addMouseMotionListener (new MouseMotionAdapter(){

			@Override
			public void mouseDragged(MouseEvent event)
			{
				event.getComponent().requestFocus();
				showTip();
				if( isMouseDragEvent ) {
					 if( null != timer ){
                         // Cancelling the earlier timer means only the last drag's timer fires
                         // once the delay passes.
                         timer.cancel();
                         timer = null;
                    }
				  timer = new Timer();
                  timer.schedule(new TimerTask()
                  {
                      @Override
					public void run() {
                          // Runs on the timer thread. It acts only while the bar is still
                          // adjusting and hands the viewport change to the Swing event thread.
                          if(getVerticalScrollBar().getValueIsAdjusting()) {
                              SwingUtilities.invokeLater(new Runnable() {

                              	@Override
								public void run() {
                              		Point p = getViewport().getViewPosition();
            	    	        	p.y = getVerticalScrollBar().getValue();
            	    	        	getViewport().setViewPosition( p );
            	    	        	getViewport().invalidate();
            	    	        	getViewport().repaint();
                              	}
                              });
                          }
                      }
                  }, wait_time);
				}
			}

		});
    }
	private void storeLastFocus(Component comp){
		 lastFocusComp = comp;
	}
	
	/**
	 * Shows the tooltip window.
	 */	
	private void showTip()
	{	
		// Each of these three checks skips the tip: a disabled bar, an empty table, or a fully
		// visible range. In the last case, the row formula would divide by zero.
		if(!getVerticalScrollBar().isEnabled()){
            return ;
        }
		if(0 == pagedTable.getRowCount() ){
			return ;
		}
		if( getVerticalScrollBar().getMaximum() == getVerticalScrollBar().getVisibleAmount(  ) ){
			return;	
		}
		refreshTipText( getVerticalScrollBar().getValue() );
		tooltipPanel.show(tipXPos, tipYPos);
		tooltipPanel.repaint();
	}	
	
	/**
	 * Closes the tooltip window.
	 */
	private void hideTip()
	{
		if (tooltipPanel.isVisible())
		{
			tooltipPanel.setVisible(false);
		}
	}
	
	

	@Override
	public void mouseWheelMoved(MouseWheelEvent mouseWheelEvt)
	{
		 int value = getVerticalScrollBar().getValue();
		 // A positive rotation scrolls down and any other scrolls up, always by one increment
		 // whatever the rotation size.
		 if( mouseWheelEvt.getWheelRotation()>0 )
		 {
			 value= value + scrollIncrement;
		 }
		 else
		 {
			 value= value - scrollIncrement;
		 }
		 srollToPosition(value) ;   
	}
	

	/**
	 * Method setScrollIncrement.
	 * @param increment 
	 */
	public void setScrollIncrement(int increment)
	{
		this.scrollIncrement = increment;
	}
	
	/**
	 * Method getscrollincrement.
	 * @return increment
	 */
	public int getscrollIncrement()
	{
		return this.scrollIncrement;
	}
	
	/**
	 * Updates the tooltip with the row matching the given scrollbar position.
	 */
	private void refreshTipText(int index)
	{
		if (getVerticalScrollBar().isEnabled()
				&& (getVerticalScrollBar().getMaximum() > getVerticalScrollBar()
					.getVisibleAmount()))
		{

			// Example: maximum 1000, visible amount 200, value 400 gives 0.5. With 50 rows that is
			// 25 + 1 = 26. At value 800 it gives 51, clamped to 50.
			float fPercent = (index)
				/ (float) (getVerticalScrollBar().getMaximum() - getVerticalScrollBar()
					.getVisibleAmount());
			int iRow = (int) (pagedTable.getRowCount() * fPercent) + 1;
			if (pagedTable.getRowCount() < iRow)
			{
				iRow = pagedTable.getRowCount();
			}
			
			JToolTip toolTip = new JToolTip();
			String tipText = MessageFormat.format(res.getString("NO_TOTAL_KEY"),
					String.valueOf(iRow),
					String.valueOf(pagedTable.getRowCount()));
			toolTip.setTipText(tipText);
			tooltipPanel.addTip(toolTip);
			// Passing the current visibility leaves the tip shown or hidden as it was.
			tooltipPanel.setVisible(tooltipPanel.isVisible());
			repaint();
		}
	}
	
	/**
	 * @return the row matching the current scrollbar position
	 */
	public int getCurrentRow()
	{
		// Zero-based with no clamp. With maximum 1000, visible amount 200 and 50 rows, value 400
		// gives 25 and value 800 gives 50.
		float fPercent = getVerticalScrollBar().getValue()
			/ (float) (getVerticalScrollBar().getMaximum() - getVerticalScrollBar()
				.getVisibleAmount());
		return (int) (pagedTable.getRowCount() * fPercent);
	}
	
	/**
	 * Revalidates and repaints the table when the table model changes.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		pagedTable.revalidate();
		pagedTable.repaint();
	}
	
	/**
	 * Gets the  vertical ScrollBar.
	 * 
	 * @return the vertical scroll bar
	 */
	public JScrollBar getInmVerticalScrollBar()
	{	
		return getVerticalScrollBar();
	}


	/**
	 * Method srollToPosition.
	 * @param value 
	 */
	public void srollToPosition( int value ){
		// JScrollBar.setValue keeps the value within the bar's range, so wheel steps past either
		// end stop there.
		getVerticalScrollBar().setValue( value ) ;
	}
	
	/**
	 * Scroll to row.
	 * 
	 * @param row the row
	 */
	public void scrollToRow(int row){
		// Scales by the full maximum rather than maximum minus visible amount; row 25 of 50 with
		// maximum 1000 gives 500.
		float fPercent = ((float)row)/(float)pagedTable.getRowCount();
		int iValue =(int)( getVerticalScrollBar().getMaximum()*fPercent);
		getVerticalScrollBar().setValue( iValue );
	}

	@Override
	public void updateUI()
	{
      setUI((ScrollPaneUI)BeldatraScrollPaneUI.createUI(this));
	}

	/**
	 * Method setRefreshTime.
	 * @param period 
	 */
	public void setRefreshTime(long period){
		// Non-positive periods are ignored, and nothing here turns the delayed viewport update off
		// again.
		if(period >0) {
			isMouseDragEvent = true;
			this.wait_time =  period;
		}
	}
}
