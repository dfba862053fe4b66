package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class allows the user to generate a modal dialog that contains a progress
 * bar as well as a textual description of the monitored operation. An optional
 * cancel button may also be displayed.
 * The GUI elements may be attached to a JDialog, or JFrame parent.
 */
public class ProgressDialogTemplate extends JDialog
{
	private static final long serialVersionUID = 1L;
	/** Logger for this package */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressDialogTemplate.class,"IVIEW");
    /** Resource bundle for this package*/
    private static ResourceBundle res =ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/progressdialog/resources/Res");

    /**
     * Reference to the content pane
     */
    private Container rootContainer = null ;

    /**
     * Ref to the cancel button.
     */
    private JButton cancelButton = null ;

    /**
     * This is used as the callback for user cancels.
     * The use is assumed to have a small checking period for determining
     * if a user has cancelled. This is only applicable if the cancel
     * button is active
     */
    private  IStop stop = null ;

    /**
     * Attributes that determine the look of the dialog
     */
    private ProgressDialogStyleInformation styleInformation ;

    /**
     * The progress bar that does the real work of displaying the progress of the
     * monitored operation
     */
    private JProgressBar progressBar = new JProgressBar();

    /**
     * A caption text that's displayed within a label on the dialog
     */
    private JLabel tipLabel = new JLabel();

    /**
     * The text displayed for the tip
     */
    private String tipText = null;

    /*
     *Label where we display the desired icon
     */
    private JLabel iconLabel = new JLabel ();

    /**
     *icon displayed in the modal dialog
     */
    private Icon icon = null ;

    /**
     * Creates a modal dialog owned by a frame.
     * @param frm Parent frame
     * @param title Title text that shows up on the window decorator
     * @param tip Description text which shows up below the progress bar
     * @param icon Icon that is displayed on the modal dialog.
     */
    public ProgressDialogTemplate (
		    JFrame frm,
		    String title,
		    String tip,
		    Icon icon)
    {
        // Modal; the tip and icon must be stored before createDialog, which reads them.
        super(frm,title,true);
        this.tipText = tip;
        this.icon = icon;
		//initialise the style information
        styleInformation = new ProgressDialogStyleInformation();
        createDialog ();
    }

    /** Creates a modal dialog owned by a dialog. */
    public ProgressDialogTemplate ( JDialog dlg,
		    String title,
		    String tip,
		    Icon icon)
    {
        super(dlg,title,true);
        this.tipText = tip;
        this.icon = icon;
        styleInformation = new ProgressDialogStyleInformation();
        createDialog();
    }

    /**
     * Constructor to accept style information from some external
     * persistent manager.
     *
     * @param manager IProgressDialogStyleInterface Instance
     * @exception ClassNotFoundException Problems finding the loaded object.
     * @exception IOException Problem loading the object.
     */
    public ProgressDialogTemplate (JFrame frm, IProgressDialogStyleInterface manager )
    throws ClassNotFoundException,IOException
    {
        super(frm);
        // Style must be loaded before createDialog so the bar already has its model and range; tip
        // and icon stay null here.
        setDialogInformation(manager);
        createDialog();
    }

    /** <b>Description</b> : Set the progress dialog information*/
    private void setDialogInformation(IProgressDialogStyleInterface manager) throws ClassNotFoundException, IOException
    {
        try
        {
            try
            {
                // Local variable shadows the field; setInformation assigns the field.
                ProgressDialogStyleInformation styleInformation = manager.loadInformation();

                setInformation(styleInformation);
            }
            catch(ClassCastException castExp)
            {
                LOGGER.warn("Error while loading persisted object: "+castExp);
                // Each expected failure is logged and rethrown to the constructor.
                throw castExp;
            }
            catch(ClassNotFoundException cnf)
            {
                LOGGER.warn("Error while loading persisted object: "+cnf);
                throw cnf;
            }
            catch(IOException ioe)
            {
                LOGGER.warn("Error while loading persisted object: "+ioe);
                throw ioe;
            }
            catch(SecurityException se)
            {
                LOGGER.warn("Error while loading persisted object: "+se);
                throw se;
            }
            catch(Exception e)
            {
                // Any other checked failure is wrapped so it is only logged; the dialog is then
                // built with default style information.
                throw new ImapClientException(e);
            }
        }
        catch(ImapClientException ex)
        {
            // In that case the default style information is used.
            LOGGER.warn("Error while loading persisted object: "+ex);
            styleInformation = new ProgressDialogStyleInformation();
        }
    }
    /**
     * Constructor to accept style information from some external
     * persistent manager.
     *
     * @param manager IProgressDialogStyleInterface Instance
     * @exception ClassNotFoundException Problems finding the loaded object.
     * @exception IOException Problem loading the object.
     */
    public ProgressDialogTemplate (JDialog dlg, IProgressDialogStyleInterface manager )
    throws ClassNotFoundException,IOException
    {
        super(dlg);
        setDialogInformation(manager);
        createDialog ();
    }

    /**
     * Constructor accepting a descriptor instance.
     * @param frm Parent frame
     * @param information ProgressDialogStyleInformation instance.
     */
    public ProgressDialogTemplate (Frame frm,ProgressDialogStyleInformation information)
    {
        super( frm );
        setInformation(information);
        createDialog();
    }

    /** Default */
    public ProgressDialogTemplate ( Dialog owner )
    {
        super( owner );
        //initialise the style information
        styleInformation = new ProgressDialogStyleInformation();
        createDialog();
    }

    /** Default Constructor */
    public ProgressDialogTemplate (Frame owner)
    {
        super ( owner );
        //initialise the style information
        styleInformation = new ProgressDialogStyleInformation();
        createDialog();
    }

    /**
     * Returns the style information instance.
     */
    public ProgressDialogStyleInformation getInformation()
    {
       return styleInformation ;
    }
    /**
     * The style information Instance can be set using this method
     *
     * @param data ProgressDialogStyleInformation instance.
     */
    public void setInformation ( ProgressDialogStyleInformation data)
    {
        //the config information is checked
        if(data == null)
        {
            LOGGER.warn("progress dialog style information object is null");
            throw new NullPointerException("progress dialog style information object is null");
        }
        this.styleInformation = data;
        // getModel may instantiate the model by name; a null result keeps the bar's current model.
        if(styleInformation.getModel() != null)
        {
            progressBar.setModel(styleInformation.getModel());
        }
        this.setTitle(styleInformation.getTitle());
        this.setModal(styleInformation.isModal());
        progressBar.setName("ProgressDialogTemplate_progressBar");
        // Minimum and maximum are applied after the model, so they overwrite that model's range;
        // with the defaults both are 0.
        progressBar.setMinimum(styleInformation.getMinimum());
        progressBar.setMaximum(styleInformation.getMaximum());
        progressBar.setStringPainted(styleInformation.isCountDisplayed());
    }

    /**
     * Does nothing more that do basic GUI css. (Container assignments, layouts)
     * and place the components on the container.
     */
    private void createDialog()
    {
        // Closing goes through the window listener, which clicks cancel, so the dialog closes only
        // if the caller disposes it.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        rootContainer = this.getContentPane();
        rootContainer.setName("ProgressDialogTemplate_rootContainer");
        rootContainer.setLayout (new GridBagLayout());

        if(icon != null)
        {
            iconLabel.setIcon(icon);
        }
        iconLabel.setName("ProgressDialogTemplatge_iconLabel");
        progressBar.setPreferredSize(new Dimension(200,20));

        //text description is set only if the text is added
        if(tipText != null && tipText.length()>0)
        {
            tipLabel.setText (tipText) ;
        }
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tipLabel.setName("ProgressDialogTemplatge_tipLabel");

        //the cancel button is created here but only shown once a stop monitor is set
        cancelButton = new JButton(res.getString("cancelButton.text"));
        cancelButton.setName("ProgressDialogTemplate_cancelButton");
        cancelButton.setPreferredSize(new Dimension(80, 20));
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    IStop stop = ProgressDialogTemplate.this.stop;
                    if (stop!=null) {
                        stop.stop();
                    }
            }
        });
        // Registered as default button here, but it is only in the layout once setStop supplies a
        // listener.
        ScreenToolKit.setDefaultButtons(null,cancelButton);

        if(null!= icon)
        {
            rootContainer.add (iconLabel,
                    new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    new Insets (12,0,0,0),0,0));
        }
        // Fixed grid rows 0 to 3 leave the icon and tip slots empty when unused, and row 3 free
        // for the cancel button.
        rootContainer.add (progressBar,
                new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets (12,5,12,5),0,0));
        if(tipText != null && tipText.length()>0)
        {
            rootContainer.add (tipLabel,
                    new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets (0,10,12,10),0,0));
        }
        this.pack();
        setResizable(false);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Clicks cancel even when it is not displayed; with no stop listener this does
                // nothing.
                if(cancelButton != null)
                    cancelButton.doClick();
            }
        });
    }

    /**
     * OPEN ISSUE: If the value written to this is outside the model max, min bounds
     * should an exception be thrown?
     * Sets the current progress value. This method is thread safe and can be called
     * without caring about the progress bar.
     *
     * @param value Current value on the range of max, min values.
     */
    public void setCurrentValue (int value)
    {
        // Off the event thread the update is queued, so getValue right after may still return the
        // old value.
        if (SwingUtilities.isEventDispatchThread())
        {
            progressBar.setValue (value) ;
        }
        else
        {
            SwingUtilities.invokeLater(new UpdateRunnable(value));
        }
    }

    /**
     * Captures the value at call time so queued updates apply in call order.
     */
    private final class UpdateRunnable implements Runnable
    {
        private int value = 0;

        public UpdateRunnable(int value)
        {
            this.value = value;
        }

        public void run()
        {
            progressBar.setValue(value);
        }
    }

    /**
     * Increments the progress value. OPEN ISSUE: What happens if the model.getMax
     * is exceeded does this wrap to model.getMin?
     * @param units The number of incrementSteps to increment the progress value.
     */
    public void incrementValue (int units)
    {
        // The current value is read on the event thread, so queued increments accumulate; the
        // model clamps the result to its range.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    incrementValue(units);
                }
            });
            return;
        }
        this.setCurrentValue(this.progressBar.getValue () + styleInformation.getIncrementSteps() *units);
    }

    /**
     * Returns the progress bar instance.
     * @return JProgressBar instance.
     */
    public JProgressBar getProgressBar ()
    {
        return this.progressBar ;
    }

    /**
     * convenience method to get the model contained by
     * the progress bar
     * @return BoundedRange The current model used by the progressbar
     */
    public BoundedRangeModel getModel ()
    {
        return this.progressBar.getModel();
    }

    /**
     * convenience method to set the model contained by
     * the progress bar
     * @param bound Assigns a new bounded range to the model
     */
    public void setModel (BoundedRangeModel bound)
    {
        if(bound == null)
        {
            // Null resets to a fresh default model, 0 to 100, rather than leaving the bar without
            // one.
            this.progressBar.setModel (new DefaultBoundedRangeModel ());
        }
        else
        {
            this.progressBar.setModel (bound);
        }
    }

    /**
     * This is something of an expert method allowing the
     * caller to change, add or remove the stop monitor instance at any time.
     * The cancel button is only visible while a stop monitor instance is set.
     * @param stop The stop monitor or a null reference. If null, then the cancel on the
     * dialog is not visible.
     */
    public void setStop (IStop stop)
    {
        //if the stopmonitor is set to null then remove the button
        if(stop == null)
        {
            // Removing when not added does nothing; pack shrinks the dialog back.
            rootContainer.remove (cancelButton);
            this.pack();
            this.stop = null;
        }
        else
        {
            //the next step will preserve the location of the cancelButton in the Dialog
            this.stop = stop;
            // Calling this again with another listener re-adds the same button, which only moves
            // it; the listener reference is simply replaced.
            rootContainer.add (cancelButton,
                    new GridBagConstraints(0,3,1,1,0.0,1.0,GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets (0,20,12,20),0,0));
            this.getRootPane().setDefaultButton (cancelButton);
            this.pack();
        }
    }
}
