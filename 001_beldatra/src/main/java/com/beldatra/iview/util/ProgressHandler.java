/*
 * Tracks long-running background tasks for two kinds of progress window and mirrors them in the
 * status bar, where a progress item replaces the notification item while work runs in the
 * background. The single-task path runs setProcess to build the dialog, then showProgress to
 * display it, and addProgress and removeProgress to count tasks under a lock against a limit read
 * once from a configuration file. The multitask path is wired by setMultiTaskProcess and torn down
 * by removeTaskdialog. Logout and exit hooks registered in the constructor call confirmCancel,
 * which may record a pending action that the finish listener or exitAfterProgressFinish carries
 * out later. Swing updates are re-posted to the event dispatch thread when called from elsewhere.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.IProcessor;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.multitaskdialog.ITaskFinish;
import com.beldatra.iview.templates.multitaskdialog.ITaskInfo;
import com.beldatra.iview.templates.multitaskdialog.MultiTaskProgressDialog;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskMgr;
import com.beldatra.iview.templates.progressdialog.IProgressFinish;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.MultipleProgressDialog;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.IModelChangeListener;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Singleton that tracks long-running background tasks. Single tasks are shown in a
 * MultipleProgressDialog together with a progress item in the status bar; multiple tasks
 * are shown in a MultiTaskProgressDialog whose finished tasks are reported through a bubble.
 * Logout and exit are intercepted so the user can confirm cancelling the running tasks.
 * 
 * HOW TO USE:
 * 1 Obtain the instance with getInstance().
 * 
 * 2 Call setProcess(Window) to create the MultipleProgressDialog for the given owner,
 *   then showProgress() to display it.
 * 
 * 3 Add progress bars with addProgress(JProgressBar, IStop) and remove them with
 *   removeProgress(JProgressBar).
 * 
 * 4 Call exitAfterProgressFinish() to carry out a logout or exit that was requested
 *   while tasks were still running.
 */
public final class ProgressHandler{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressHandler.class,"IVIEW");
    /**
     * Loaded once at class initialisation and shared by all instances and the static limit dialog;
     * it supplies the dialog texts and also the text for each task status, which taskFinish looks
     * up by the status's toString value.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
 
    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile ProgressHandler instance = null;
    /**
     * The dialog size is applied by showProgress as the preferred, minimum and maximum size of the
     * single-task dialog.
     */
    private static final int HEIGHT = 200;
    private static final int WIDTH = 500;
    
    /**
     * The section and parameter names are looked up by readTaskCount in the configuration file.
     */
    private static final String PROGRESS_TASKS_ETTIGN_DESC_NAME = "progresstaskSetting"; 
    
	private static final String TASK_LIMIT_PARA_NAME = "tasklimit";
	
	//Maximum number of tasks, read from the paged table setting file.
	private static final int MAX_TASK_COUNT = readTaskCount();
    /**
     * Exists only between setProcess and dispose; while it is null, addProgress refuses tasks and
     * removeProgress does nothing.
     */
    private MultipleProgressDialog progressDialog = null;
    /**
     * Set by setMultiTaskProcess and cleared by removeTaskdialog, so setMultiTaskProcess must be
     * called again for each new multitask session.
     */
    private MultiTaskProgressDialog multitaskDailog = null;
    /**
     * Fetched lazily on the first finished multitask task, then reused.
     */
    private BubbleStatusBarItem bubble = null;
    private StatusBarManager manager = null;
    /**
     * Fetched once, on the first setProcess call that has a status bar manager, together with its
     * listeners.
     */
    private ProgressStatusBarItem progressStatusbar = null;
    /**
     * Fetched once by setMultiTaskProcess; hideProgressBar and showProgressBar toggle its
     * visibility.
     */
    private ProgressStatusBarItem multiprogressStatusbar = null;
    /**
     * Hidden while either progress item is shown and made visible again when that item is hidden.
     */
    private StatusBarItem notificationItem = null;
    
    /**
     * Shared by both task kinds. setProcess and the multitask background button set it to false.
     * dispose, removeTaskdialog and exitAfterProgressFinish set it to true. confirmCancel asks the
     * user only while it is false.
     */
    private boolean isFinished = true;
    /**
     * A pending logout or exit is set by confirmCancel before it asks the user, and it is cleared
     * if the user agrees to cancel. If the user declines, the flag stays set, so the action runs
     * once the tasks finish.
     */
    private boolean isNeedLogout = false;
    private boolean isNeedExit = false;
    /**
     * Ensures showProgress adds the model change listener to progressStatusbar only once, although
     * showProgress may run many times.
     */
    private boolean isModelChangeListenerAdded = false;
    /**
     * Changed under lock by addProgress and removeProgress. It is reset to zero when a new dialog
     * is created and when dispose runs.
     */
    private int runningTaskCount = 0;
    private Object lock = new Object();
    
    /**
     * Runs once, through getInstance. It fetches the status bar, then hooks logout and exit so
     * that running tasks can veto or defer them.
     */
    private ProgressHandler(){
        manager = FrameworkUtilities.getStatusBarManager();
        if(null != manager)
        {
            notificationItem = manager.getStatusBarItem("NotificationMessageItem");
        }//end if
        
        // preProcess hands back confirmCancel's answer, so the logout hook reports whether the
        // user let logout go on; postProcess does nothing.
        IProcessor processor = new IProcessor(){
            public void postProcess() { 
                
            }

            public boolean preProcess() {
                return confirmCancel(false);
            }
        };
        
        FrameworkCommandProcessor.getInstance().setLogoutProcessor(processor);
        
        // The same as the logout hook, except that confirmCancel(true) uses the exit texts and
        // sets the pending exit flag.
        IProcessor exitProcessor = new IProcessor(){
            public void postProcess() { 
                
            }

            public boolean preProcess() {
            	return confirmCancel(true);
            }
        };
        
        FrameworkCommandProcessor.getInstance().addExitProcessor(exitProcessor);
    }

    /**
     * Asks the user whether running tasks may be cancelled before logout or exit.
	 * @param isExit true for exit, false for logout
	 * @return true if the logout or exit may go on
	 */
	private boolean confirmCancel(boolean isExit) {
		DetailMessageDlg messDlg = null;
    	// The single-task dialog takes precedence. The multitask branch is only checked when there
    	// is no single-task dialog or nothing is marked as running.
    	boolean checkIsFinishedAndProgressDialog = !isFinished && null != progressDialog;
    	
        if(checkIsFinishedAndProgressDialog)
        {
        	if(isExit)
        	{
	            // The flag is set before the prompt is shown so that, if the user declines, the
	            // requested exit is carried out later by the finish listener in setProcess.
	            isNeedExit = true;
		        messDlg = new DetailMessageDlg(progressDialog.getOwner(), 
		        							   res.getString("Progresshandler.option.title"),
		                                       res.getString("Progresshandler.option.exit.msg"),
		                                       3,
		                                       1,
		                                       res.getString("Progresshandler.option.exit.details"),
		                                       false);
        	}
        	else
        	{
        		isNeedLogout = true;
        		messDlg = new DetailMessageDlg(progressDialog.getOwner(), 
        				                       res.getString("Progresshandler.option.title"),
                                               res.getString("Progresshandler.option.msg"),
                                               3,
                                               1,
                                               res.getString("Progresshandler.option.details"),
                                               false);
        	}
        	
        	messDlg.pack();
            // A result of 0 is treated as consent to cancel the tasks. Any other value keeps them
            // running and vetoes the action.
            int result = messDlg.confirmShow();
            
            LOGGER.trace("User option is  = "+result);
            
            if(result == 0)
            {
            	// The pending flags are cleared because the action now goes ahead at once, instead
            	// of after the tasks finish.
            	isNeedLogout = false;
            	isNeedExit = false;
            	if(null != progressDialog)
            	{
            		// The dialog's cancel button is clicked programmatically so the dialog runs
            		// its own cancel handling. dispose then tears down the dialog and the status
            		// item, deferring that work to the event dispatch thread when needed.
            		progressDialog.getCancelRef().doClick();
            		dispose();
            	}//end if
                
                return true;
            }
            else
            {
                if(null != progressDialog)
                {
                    //disable the background button
                    progressDialog.getBackgroundButton().setEnabled(false);
                    progressDialog.getCancelRef().requestFocus();
                    showDialog(true);
                }//end if
                return false;
            }
        }
        else
        {
            // Handles the multitask running status when the user tries to log out or exit the system.
            if (!isFinished && null != multiprogressStatusbar && multiprogressStatusbar.isVisible())
            {
                // means some task maybe running.
            	if(isExit)
            	{
	                isNeedExit = true;
	                messDlg = new DetailMessageDlg(multitaskDailog.getOwner(),
	                								res.getString("Progresshandler.option.title"), 
	                								res.getString("Progresshandler.option.exit.msg"), 
	                								3, 
	                								1, 
	                								res.getString("Progresshandler.option.exit.details"), 
	                								false);
            	}
            	else
            	{
            		isNeedLogout = true;
                    messDlg = new DetailMessageDlg(multitaskDailog.getOwner(),
            				                       res.getString("Progresshandler.option.title"), 
            				                       res.getString("Progresshandler.option.msg"), 
            				                       3, 
            				                       1, 
            				                       res.getString("Progresshandler.option.details"), 
            				                       false);
            	}
            	
                messDlg.pack();
                int result = messDlg.confirmShow();
                
                if(result == 0)
                {
                	isNeedLogout = false;
                	isNeedExit = false;
                    // removeTaskdialog clears every multitask task and restores the status bar, so
                    // the logout or exit proceeds with nothing left running.
                    removeTaskdialog();
                    return true;
                }//end if
                else
                {
                    return false;
                }//end else
            }
            // Reached when nothing is marked as running. Any leftover multitask dialog is still
            // removed, so ProgressTaskMgr's instance is freed before the action goes on.
            if(null != multitaskDailog)
            {
               removeTaskdialog();
            }
            return true;
        }
	}
    
    /**
     * Double-checked locking: the unsynchronised check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both building it. The first call
     * also registers the logout and exit hooks.
     */
    public static ProgressHandler getInstance(){
        if(null == instance) {
            synchronized (ProgressHandler.class) {
                if(null == instance) {
                    instance = new ProgressHandler();
                }//end if
            }//end of sync
        }//end if
        return instance;
    }
    
    
    /**
     * When called off the event dispatch thread, the method re-posts itself there. It hides the
     * multitask progress item and its show button, stops the indeterminate animation, and brings
     * back the notification item.
     */
    public void hideProgressBar() {
        if(SwingUtilities.isEventDispatchThread()) 
        {
            if(null != multiprogressStatusbar && multiprogressStatusbar.isVisible()) 
            {
                multiprogressStatusbar.getProgressBar().setIndeterminate(false);
                multiprogressStatusbar.setVisible(false);
                multiprogressStatusbar.getShowButton().setVisible(false);
                manager.getStatusBarPanel().updateUI();   
            }//end if
            if(null != notificationItem)
            {
                notificationItem.setVisible(true);
            }//end if
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run() 
                {
                    hideProgressBar();
                }//end run
            });
            
        }//end else
    }
    
    
    /**
     * The counterpart of hideProgressBar. It relies on setMultiTaskProcess having fetched
     * multiprogressStatusbar and on the notification item existing. It also restores and raises
     * the main frame if it is minimised.
     */
    public void showProgressBar()
    {
        if(SwingUtilities.isEventDispatchThread()) 
        {
            if(null != manager) 
            {
                notificationItem.setVisible(false);
                multiprogressStatusbar.getShowButton().setVisible(true);
                multiprogressStatusbar.getProgressBar().setIndeterminate(true);
                multiprogressStatusbar.setVisible(true);
                manager.getStatusBarPanel().updateUI();   
                JFrame mainFrame = FrameworkUtilities.getMainFrame();
                if(null != mainFrame && mainFrame.getState() == Frame.ICONIFIED)
                {
                    mainFrame.setState(Frame.NORMAL);
                    mainFrame.toFront();
                }//end if
            }//end if
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable() 
            {
                public void run() 
                {
                    showProgressBar();
                }//end run
            });
            
        }//end else
    }
    

    /**
     * A null dialog is only logged and leaves the current multitask state unchanged.
     */
    public void setMultiTaskProcess(MultiTaskProgressDialog mutilProgTaskDailog)
    {
        if(null == mutilProgTaskDailog)
        {
            LOGGER.trace("mutiltask progress Dialog is null");
            return;
        }//end if
        multitaskDailog = mutilProgTaskDailog;
        
        // Closing the window only hides it, so the tasks keep running and the dialog can be
        // reopened from the status bar show button.
        multitaskDailog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent we)
            {
                multitaskDailog.setVisible(false);
            }//end windowClosing
        });
        // taskFinish reports each finished task in the bubble; removeTaskdialog detaches it again.
        multitaskDailog.addProgressFinishedListener(taskFinish);
        // The status item is fetched and given its mouse listener only the first time, so later
        // calls do not stack more listeners on the show button.
        if(null != manager && null == multiprogressStatusbar)
        {
            multiprogressStatusbar = (ProgressStatusBarItem)manager.getStatusBarItem("MultiProgressStatusBar");
            multiprogressStatusbar.getProgressBar().setIndeterminate(true);
            multiprogressStatusbar.getShowButton().addMouseListener(mouseListener);
        }

        // The dialog's background button hides the dialog and shows the multitask status item in
        // its place.
        multitaskDailog.getBackgroudButton().addActionListener(
                backgroundbtnAction
                );
        
    }
    
    /**
     * Performs the same pending action as the single-task finish listener, for callers that detect
     * completion themselves. If both flags are set, logout wins. Both flags are cleared before
     * acting so that the action runs once.
     */
    public void exitAfterProgressFinish()
    {
        isFinished =  true;
        
        if(isNeedLogout)
        {
        	isNeedLogout = false;
        	isNeedExit = false;
            LOGGER.trace("Logout initiated by the progress handler after background operation.");
            FrameworkCommandProcessor.getInstance().logoutDirectly();
        }
        else if(isNeedExit)
        {
            isNeedExit = false;
            isNeedLogout = false;
            LOGGER.trace("Exit initiated by the progress handler after background operation.");
            Main.instance().exitTerminal();
        }
    }
    
   /**
    * Kept in a field so removeTaskdialog can detach the same listener from the bubble. A click
    * opens the task manager dialog.
    */
   private   MouseAdapter bubblemouseListener = new MouseAdapter()
   {
       public void mouseClicked(MouseEvent evt)
       {
           ProgressTaskMgr.getInstance().showDialog();
       }
   };

    /**
     * The bubble is fetched on the calling thread but updated on the event dispatch thread. The
     * message is the task name, a space, and the bundle text keyed by the status's toString. For
     * example, a task named Export whose status prints as S shows "Export " followed by the entry
     * for S.
     */
    private ITaskFinish taskFinish = new ITaskFinish()
    {
        public void taskFinished(
            final ITaskInfo taskInfo)
        {
            
            if(null != manager && null == bubble){
                bubble = (BubbleStatusBarItem)manager.getStatusBarItem("Bubble");  
            }//end if
            
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    bubble.setEnableAutoHide(true);
                    bubble.setMessage(taskInfo.getTaskName()+" "+res.getString(taskInfo.getStatus().toString()));
                    bubble
                        .addProgressListener(bubblemouseListener);
                }
            });
        }
    };
    
    /**
     * Listens on the multitask show button. hideProgressBar is queued with invokeLater, so it runs
     * after this click handler has already made the dialog visible.
     */
    private MouseAdapter mouseListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            if(null != multitaskDailog && !multitaskDailog.isVisible())
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        hideProgressBar();
                    }//end run
                });
                multitaskDailog.setVisible(true);
            }//end if
        }//end mouseClicked
    };
    
    /**
     * The keyboard equivalent of clicking the single-task show button. Releasing Enter on that
     * button reopens a hidden dialog.
     */
    private KeyListener keyListener = new KeyAdapter(){
        public void keyReleased(KeyEvent ke){
            if(ke.getSource() == progressStatusbar.getShowButton()){
                if(ke.getKeyCode() == KeyEvent.VK_ENTER
                   && null != progressDialog 
                   && !progressDialog.isVisible())
                {
                    progressDialog.setVisible(true);
                 }//end if
            }//end if
        }
    };

    /**
     * Marks work as running and creates a dialog only if none exists. A JDialog owner gives a
     * dialog-owned window, and a JFrame or null owner gives a frame-owned one. Any other Window
     * type leaves progressDialog null, so addProgress then returns false.
     */
    public void setProcess(Window dialogOwner){
        isFinished =  false;
        
        if(null == progressDialog){
            if(!(dialogOwner instanceof JFrame) && null != dialogOwner) {
                if(dialogOwner instanceof JDialog) {
                    progressDialog = new MultipleProgressDialog((JDialog)dialogOwner,
                            res.getString("Progresshandler.title.text"), 
                            res.getString("Progresshandler.message.text"));
                    // The count resets only when a new dialog is built, so calling setProcess
                    // again while a dialog exists keeps the current count.
                    runningTaskCount = 0;
                }
            }
            else
            {
                progressDialog = new MultipleProgressDialog((JFrame)dialogOwner,
                                res.getString("Progresshandler.title.text"), 
                                res.getString("Progresshandler.message.text"));
                runningTaskCount = 0;
            }
            // Done only when the dialog is created, so the background button gets a single action
            // listener.
            setBackgroundAction();
        }//end if
        
        if(null != progressDialog)
        {
            progressDialog.setName("ProgressHandler.progressDialog");
        
            // When the dialog reports that its work is finished, it is torn down first. Then any
            // logout or exit deferred by confirmCancel runs, with logout checked first, and the
            // flags are cleared beforehand.
            progressDialog.addProgressFinishedListener(new IProgressFinish(){
                public void progressFinished() {
                    ProgressHandler.this.dispose();
                    if(isNeedLogout)
                    {
                        isNeedLogout = false;
                        isNeedExit = false;
                        LOGGER.trace("Logout initiated by the progress handler after background operation."); 
                        FrameworkCommandProcessor.getInstance().logoutDirectly();
                    }//end if
                    else if(isNeedExit)
                    {
                        isNeedExit = false;
                        LOGGER.trace("Exit initiated by the progress handler after background operation.");
                        Main.instance().exitTerminal();
                    }//end if
                    
                }//end of progressFinished
    
            });
        }//end if
        
        // The status item is set up once. Its show button reopens the single-task dialog on a
        // click or, through keyListener, on Enter.
        if(null == progressStatusbar && null != manager){
            progressStatusbar = (ProgressStatusBarItem)manager.getStatusBarItem("ProgressStatusBar");
            progressStatusbar.getProgressBar().setIndeterminate(true);
            // A separate listener is used here, so the shared mouseListener field keeps the
            // multitask handler for the multitask status bar item.
            MouseAdapter progressMouseListener = new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                    if(null != progressDialog && !progressDialog.isVisible())
                    {
                        progressDialog.setVisible(true);
                     }//end if
                }//end mouseClicked
            };
            progressStatusbar.getShowButton().addMouseListener(progressMouseListener);
            progressStatusbar.getShowButton().addKeyListener(keyListener);
        }//end if
    }
    
    
    /**
     * Returns at once if the dialog is already showing. Otherwise it fixes the size, centres the
     * dialog, and queues the status item and dialog display on the event dispatch thread.
     */
    public void showProgress() {
        if(null != progressDialog && progressDialog.isVisible())
        {
            return;
        }
        Dimension dim = new Dimension(WIDTH,HEIGHT);
        if(null != progressDialog){
            progressDialog.setPreferredSize(dim);
            progressDialog.setMaximumSize(dim);
            progressDialog.setMinimumSize(dim);
            progressDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }//end if
        if(null != progressStatusbar && !isModelChangeListenerAdded){
            
            // Whenever the status item's model changes, the dialog is made visible again on the
            // event dispatch thread.
            progressStatusbar.addModelChangeListener(new IModelChangeListener(){
                public void modelChanged() {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run() {
                            if(null != progressDialog)
                            {
                                progressDialog.setVisible(true);
                            }//end if
                        }
                    });
                }//end modelChanged
            });
            isModelChangeListenerAdded = true;
        }//end if
        ScreenToolKit.centerLocateToScreen(progressDialog);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // isFinished is read when the runnable runs, not when it is queued. If dispose has
                // already run by then, the status item is not shown again.
                if(null != manager && !isFinished) 
                {
                    notificationItem.setVisible(false);
                    progressStatusbar.getShowButton().setVisible(true);
                    progressStatusbar.getProgressBar().setIndeterminate(true);
                    progressStatusbar.setVisible(true);
                    manager.getStatusBarPanel().updateUI();   
                }//end if
                if(null != progressDialog) {
                    progressDialog.getBackgroundButton().requestFocus();
                    progressDialog.setVisible(true);
                }//end if
            }
        });
        
    }
    
    /**
     * Adds a progress bar to the dialog unless the task limit is reached.
     * @param progress the progress bar to add
     * @param cancel the stop handler of the task
     * @return true if the progress bar was added
     */
    public boolean addProgress(JProgressBar progress, IStop cancel)
    {
        // Without a dialog from setProcess, the task is refused and nothing is counted.
        if(null != progressDialog)
        {
        		synchronized(lock)
        		{
        		    // The check and the increment share one lock, so concurrent callers cannot
        		    // pass the limit. For example, with a limit of 5 and four running tasks, one
        		    // call succeeds and makes it 5, and the next call shows the limit dialog and
        		    // returns false.
        		    if (runningTaskCount == MAX_TASK_COUNT)
        		    {
        		    	showProgressLimitDialog();
        		    	return false;
        		    }
        		    progressDialog.addProgress(progress, cancel);
        		    runningTaskCount++;
        		    return true;
        		}
        }
        return false;
    }
    
    /**
     * Static so it can be called without an instance. The message is built on the event dispatch
     * thread from the bundle pattern with MAX_TASK_COUNT as its argument, and it is shown over the
     * main frame.
     */
    public static void showProgressLimitDialog() 
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	String msg = ResourceUtil.getRangeString(
            				res.getString("ProgressLimitReached"),
            				String.valueOf(MAX_TASK_COUNT));
            	OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                		                     msg,
                                             res.getString("information"),
                                             1);
            }

        });
    }
    
    /**
     * @return true if the number of running tasks equals the task limit
     */
    public boolean isReachLimit()
    {
    	// Uses the same equality test as addProgress, so it returns false whenever the limit is
    	// -1.
    	if(runningTaskCount == MAX_TASK_COUNT)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Reads the limit from the configuration file. A missing file or entry leaves count null, and
     * Integer.parseInt(null) throws NumberFormatException, which yields -1. For example, "8" gives
     * 8, while "0", "-3" and "abc" all give -1.
     */
    private static int readTaskCount()
	{
		String count = null;
		// it read pagedtablesetting file at the very beginning.
		CommStyleManager mgr = CommStyleManager.getInstance();
		CommStyleInfo info = mgr.getCommonStyleFile(getpagedTableConfFilePath(), false);
		if(null != info)
		{
		    count = info.getParasItemValue(PROGRESS_TASKS_ETTIGN_DESC_NAME, TASK_LIMIT_PARA_NAME);
		}
		int limit = 0;
		
		try
		{
			limit =  Integer.parseInt(count);
			
			if(limit > 0)
			{
				return limit;
			}
			else
			{
				return -1;
			}
		}
		catch(NumberFormatException ex)
		{
			LOGGER.debug("Exception ocurred while reading taskCount.");
		    limit = -1;
		    return limit;
		}
        
    }
    
    
    /**
     * Built with the platform separator, for example conf/templates/pagedtablesetting on a system
     * whose separator is a slash.
     */
    private static String getpagedTableConfFilePath()
	{
	    return "conf" + File.separator
	                + "templates" + File.separator  + "pagedtablesetting";
	}
    

    /**
     * Only bars the dialog still holds are removed, so removing the same bar twice decrements the
     * count once; the clamp keeps the count at zero or above.
     */
    public void removeProgress(JProgressBar progress)
    {
    	synchronized(lock)
    	{
	        if(null != progressDialog && null != progress && progressDialog.isProgressBarExist(progress))
	        {
	            progressDialog.removeProgress(progress);
	            runningTaskCount--;
	            if(runningTaskCount < 0)
	            {
	            	runningTaskCount = 0;
	            }
	        }
    	}
    }
    
    /**
     * Hides the dialog and restores the main frame if it is minimised. The status item stays
     * visible, so the user can reopen the dialog from it.
     */
    private void setBackgroundAction(){
        progressDialog.getBackgroundButton().addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(null != progressDialog && progressDialog.isVisible()){
                    progressDialog.setVisible(false);
                    JFrame mainFrame = FrameworkUtilities.getMainFrame();
                    if(null != mainFrame && mainFrame.getState() == Frame.ICONIFIED){
                        mainFrame.setState(Frame.NORMAL);
                        
                        mainFrame.toFront();// restore main frame
                    }//end if
                }//end if
            }//end of actionPerformed
        });
    }//end method setBackgroundAction
    
    /**
     * Marks work as running so that confirmCancel will prompt while the multitask dialog sits in
     * the background. It then hides the dialog and shows the status item instead.
     */
    private ActionListener backgroundbtnAction = new ActionListener()
    {   
        public void actionPerformed(ActionEvent event)
        {
            isFinished = false;  
            multitaskDailog.setVisible(false);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    showProgressBar();
                }//end run
            });
        }//end actionPerformed
    };
    
    /**
     * Clears all multitask tasks, detaches taskFinish and the bubble listener, restores the status
     * bar, and frees ProgressTaskMgr's instance. The multitask dialog reference is dropped, and
     * everything is marked as finished.
     */
    private void removeTaskdialog(){
        if(null != multitaskDailog)
        {
            multitaskDailog.clearAllTasks();
            multitaskDailog.removeProgressFinishedListener(taskFinish);
        }//end if
        if(null != multiprogressStatusbar)
        {
           multiprogressStatusbar.getProgressBar().setIndeterminate(false);
           multiprogressStatusbar.setVisible(false);
           multiprogressStatusbar.getShowButton().setVisible(false);
        }//end if
        if(null != notificationItem)
        {
            notificationItem.setVisible(true);
        }//end if
        
        if(null != bubble)
        {
            bubble.removeTipBubbleMouseListener(bubblemouseListener);
        }//end if
        ProgressTaskMgr.freeInstance();
        multitaskDailog = null;
        isFinished = true;
    }
    
    /**
     * Re-posts itself to the event dispatch thread when needed. It releases the single-task
     * dialog, resets the count, hides the progress item and brings back the notification item, so
     * the next setProcess builds a fresh dialog.
     */
    private void dispose()
    {
        if(SwingUtilities.isEventDispatchThread())
        {
	        if(null != progressDialog){
	            progressDialog.dispose();
	         }//end if
	        progressDialog = null;
	        runningTaskCount = 0;
	        if(null != progressStatusbar)
	        {
	           progressStatusbar.getProgressBar().setIndeterminate(false);
	           progressStatusbar.setVisible(false);
	           progressStatusbar.getShowButton().setVisible(false);
	        }//end if
	        if(null != notificationItem)
	        {
	            notificationItem.setVisible(true);
	        }//end if
	        isFinished = true;
        }//end if
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    dispose();
                }//end run
            });
        }//end else
    }
    
    /**
     * Reports zero rather than a negative count.
     */
    public int getRunningTaskNumber()
    {
    	if(runningTaskCount < 0)
    	{
    		return 0;
    	}//end if
        return runningTaskCount;
    }
    
    /**
     * Shows or hides the single-task dialog, re-posting itself to the event dispatch thread when
     * called from another thread; a null dialog is ignored.
     */
    private void showDialog(final boolean visible)
    {
        if(SwingUtilities.isEventDispatchThread())
        {
            if(null != progressDialog){
                progressDialog.setVisible(visible);
             }//end if
        }//end if
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    showDialog(visible);
                }//end run
            });
        }//end else
        
    }//end method to show Dialog
}
