package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This class represents a dialog that can be used to display progress
 * for one or more operations. Individual progress bars and their associated
 * cancel buttons with their associated listeners can be added
 * dynamically to the panel. The dialog is a fairly simple dynamic grouping of these elements.
 */
public class MultipleProgressDialog extends JDialog {
  /**
   * Explicit serial ID so serialized forms stay compatible across builds.
   */
  private static final long serialVersionUID = 3178101583673812573L;

  /** Resource bundle for this package*/
  private static ResourceBundle res =ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/progressdialog/resources/Res");
  /** Contains a background button*/
  private JButton backgroundButton = null;
  /** Context sensitive global cancel*/
  private JButton cancelAllButton = null;
  /** Holds all of the buttons*/
  private JPanel buttonPanel = null;
  /** Panel that holds all of the progress bars with their cancel buttons
   *  within a scroll pane
   */
  private JPanel progressPanel = null;
  /**Scroll pane that manages all of the progress bars*/
  private JScrollPane scrollPane = null;
  private String titleText = null;

  /**
   * Created lazily on the first listener registration, so it may be null until then.
   */
  private transient List<IProgressFinish> listnerList = null;
  /**
   * Keyed by each row's cancel button so removeProgress can drop a listener by that button;
   * concurrent so cancel-all can iterate while rows are removed.
   */
  private  transient Map< JButton, IStop> cancelListenersMap =null;
  /**
   * Creates a modal dialog owned by a frame
   */
  public MultipleProgressDialog(JFrame frm,String title,String tip){
    // Modal; the tip argument is accepted but not shown anywhere in this dialog.
    super(frm,title,true);
    this.titleText = title;
    createDialog();
  }

  public MultipleProgressDialog(JDialog dlg, String title, String tip) {
    super(dlg,title,true);
    this.titleText = title;
    createDialog();
  }

  /**
   * Performs GUI creation and initialization
   */
  private void createDialog() {
    createButtonPanel();
    createProgressPanel();
    setTitle(titleText);
    // Closing is routed through the window listener below so the close box acts as cancel-all
    // instead of hiding the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setLayout(new BorderLayout());
    add(buttonPanel,BorderLayout.SOUTH);
    add(scrollPane,BorderLayout.CENTER);
    // Packs before any rows exist, so the initial size reflects only the button bar and the empty
    // scroll pane.
    pack();
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Clicking the button rather than calling listeners directly keeps the close box, Escape
        // and the button on one code path.
        if (cancelAllButton!=null)
		cancelAllButton.doClick();
      }
    });
    // Must run after the buttons exist; the key actions only check the fields at key time, but
    // binding late keeps that order clear.
    initActionMap();
  }
  
  /**
   * Binds the escape key to cancel all and the enter key to the background button
   */
  private void initActionMap() {
	  KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
	  // Bound on the root pane's default input map, so it fires only while the root pane itself
	  // has focus, not from any focused child.
	  getRootPane().getInputMap().put(escapeKeyStroke, "escapePressed");
	  getRootPane().getActionMap().put("escapePressed", escapeAction);
	  KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
	  getRootPane().getInputMap().put(enterKeyStroke, "enterPressed");
	  getRootPane().getActionMap().put("enterPressed", enterAction);
  }
  
  /**
   * This action binds with escape key
   */
  private Action escapeAction = new AbstractAction() {
      // Anonymous serializable action; explicit ID as with the dialog.
      private static final long serialVersionUID = -8954532807566799259L;

	public void actionPerformed( ActionEvent evt )
	  {
		  if(cancelAllButton != null)
			  cancelAllButton.doClick();
	  }                       
  };
  
  /**
   * This action binds with enter key
   */
  private Action enterAction = new AbstractAction() {
      private static final long serialVersionUID = 6440729493238202058L;

	public void actionPerformed( ActionEvent evt )
	  {
		  if(backgroundButton != null)
			  backgroundButton.doClick();
	  }                       
};

  /**
   * Creates the components that deal with the button bar and align them
   */
  private void createButtonPanel() {
    backgroundButton =new JButton(res.getString("backGroundbutton.text"));
    backgroundButton.setName("MultipleProgressDialog.backgroundButton");
    cancelAllButton = new JButton(res.getString("cancelAllButton.text"));
    cancelAllButton.setName("MultipleProgressDialog.cancelAllButton");
    
    // Fixes the height at 21 while keeping the label's natural width, and locks min, max and
    // preferred so layouts cannot stretch it.
    Dimension size = new Dimension((backgroundButton.getPreferredSize()).width,21);
    backgroundButton.setMargin(new Insets(2,2,2,2));
    backgroundButton.setSize(size);
    backgroundButton.setPreferredSize(size);
    backgroundButton.setMaximumSize(size);
    backgroundButton.setMinimumSize(size);
    cancelAllButton.setPreferredSize(new Dimension(100,21));
    cancelAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	// With no rows added the map is null or empty and cancel-all does nothing; the dialog
      	// itself is not closed here.
      	if(null!=cancelListenersMap && !cancelListenersMap.isEmpty()){
      		Collection<IStop> values = cancelListenersMap.values();
      		// Rows added with a null listener are never put in the map, so they are not stopped by
      		// cancel-all.
      		for (IStop iStop : values) {
      			if (iStop!=null)
      				iStop.stop();
			}
      	}
      }
    });
    FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
    buttonPanel = new JPanel(flowLayout);
    buttonPanel.setName("MultipleProgressDialog.buttonPanel");
    buttonPanel.add(backgroundButton);
    buttonPanel.add(cancelAllButton);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,6,6));
    // Makes the background button the default button, matching the Enter binding.
    ScreenToolKit.setDefaultButtons(null,backgroundButton);
  }

  /**
   * Creates the panel and scroll pane that is used to dynamically manage
   * the progress bars and cancel listeners.
   */
  private void createProgressPanel() {
    progressPanel = new JPanel();
    progressPanel.setName("MultipleProgressDialog.progressPanel");
    progressPanel.setLayout(new BoxLayout(progressPanel,BoxLayout.Y_AXIS));
    // Vertical scrollbar always shown and horizontal never, so the fixed 500-pixel rows keep the
    // dialog width constant as rows come and go.
    scrollPane = new JScrollPane(progressPanel,
				 JScrollPane.
				 VERTICAL_SCROLLBAR_ALWAYS,
				 JScrollPane.
				 HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setName("MultipleProgressDialog.scrollPane");
    Border outsideBorder =
    BorderFactory.createEmptyBorder(12,12,5,10);
    // Keeps the scroll pane's own border inside the added 12,12,5,10 empty margin.
    Border insideBorder = scrollPane.getBorder();
    scrollPane.setBorder(BorderFactory.
			 createCompoundBorder(outsideBorder,
					      insideBorder));
  }

  /**
   * Adds a progress bar and a cancel button to the panel.
   * The cancel button is always added; it is wired to the cancel
   * listener only if the listener is not null.
   * @param progressBar Progress bar to be added to the panel, may not be null
   * @param cancelListener Cancel listener associated with the progress bar
   */
@SuppressWarnings("serial")
public void addProgress(
    JProgressBar progressBar,final IStop cancelListener) {
    /* The row panel forces a top inset so that the spacing between
    progress bars stays consistent even if this is called before the
    dialog is realized. */
    JPanel subPanel=new JPanel(){
    // Returns a copy with top forced to 5, so every row gets the same gap regardless of its
    // border.
    public Insets getInsets(){
    Insets inset=super.getInsets();
    inset.top=5;
    return inset;
    }
    };
    // First row creates the map, sized for 10 rows; it grows if more are added.
    if(null==cancelListenersMap){
    	cancelListenersMap = new ConcurrentHashMap<JButton, IStop>(10);
    }
    JButton cancel = new JButton(res.getString("cancelButton.text"));
    if(null!=cancelListener)
    cancelListenersMap.put(cancel, cancelListener);
    cancel.setName("Cancel_Button");  
    cancel.setPreferredSize(new Dimension(80,21));
    cancel.setMaximumSize(new Dimension(80,21));
    cancel.setMinimumSize(new Dimension(80,21));
    if (null!=cancelListener) 
	    cancel.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		      // The listener is final and already checked above; this check never fails.
		      IStop iStop = cancelListener;
		      if (iStop!=null)
		    	  iStop.stop();
	      }
	    });
    // Bar fixed at 360 by 20; with an 80-wide button and 5-pixel gaps the row fits in its 500 by
    // 28 panel.
    progressBar.setPreferredSize(new Dimension(360,20));
    progressBar.setMaximumSize(new Dimension(360,20));
    progressBar.setMinimumSize(new Dimension(360,20));
    subPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
    subPanel.setPreferredSize(new Dimension(500,28));
    subPanel.setMaximumSize(new Dimension(500,28));
    subPanel.setMinimumSize(new Dimension(500,28));
    subPanel.add(progressBar);
    // The cancel button must be the second child: removeProgress finds it by index 1.
    subPanel.add(cancel);
    // Does not revalidate; callers adding rows to a visible dialog may need to revalidate it.
    progressPanel.add(subPanel);
  }

  public JButton getBackgroundButton() {
    return backgroundButton;
  }

  /**
   * Removes a progress bar and its cancel button
   * from the display so that its not monitored. It allows
   * an operation to stop being monitored without actually having to
   * cancel the operation itself.
   * @param progressBar Progress bar to remove
   */
  public void removeProgress(JProgressBar progressBar) {
    // Assumes the bar was added through addProgress, so its parent is a row panel with the cancel
    // button at index 1; any other bar fails with a cast or index error.
    JPanel subPanel = (JPanel)progressBar.getParent();
    JButton cancelButton = (JButton) subPanel.getComponent(1) ;
    // Throws if no row was ever added, because the map is still null.
    cancelListenersMap.remove(cancelButton);
    progressPanel.remove(subPanel);
    // Layout and the finished check are deferred to the event thread, so listeners fire after the
    // removal is shown; removing the last row fires them once per such removal.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        validate();
        repaint();
	if (progressPanel.getComponentCount() == 0)
		fireAllTaskFinished();
      }
    });
  }

  
  /**
   * Checks if a progress bar exists in the panel or not to be added or removed
   * @param progressBar the progress bar to look for
   * @return true if the progress bar's row is in the panel
   */
  public boolean isProgressBarExist(JProgressBar progressBar){
	boolean exists=false;  
	// Compares row panels, so a bar whose parent is not a row here reports false.
	Component[] components = progressPanel.getComponents();
	for (Component component : components) {
		if (component instanceof JPanel){
			if (CommonUtil.isEquals(component,progressBar.getParent())){
				exists=true;
				break;
			}
		}
	}
	return exists;
  }
  
  private void fireAllTaskFinished(){
	  if (null!=listnerList){
		  // Listeners are called in registration order; a listener that changes the list during
		  // this loop causes a ConcurrentModificationException.
		  for (IProgressFinish finshCall : listnerList) {
			  finshCall.progressFinished();
		  }
	  }
  }
	
  public void addProgressFinishedListener(IProgressFinish listener){
	  if (null==listnerList){
		  listnerList = new ArrayList<IProgressFinish>(10);
	  }
	  // Duplicates are allowed and are then notified once per registration.
	  listnerList.add(listener);
  }
  
  public void removeProgressFinishedListener(IProgressFinish listener){
	  if(null!=listnerList){
		  listnerList.remove(listener); 
	  }
  }
  /**
   * @return the Cancel button reference
   */
  public JButton getCancelRef(){
	  return cancelAllButton;
  }
}
