package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.Serializable;

import javax.swing.BoundedRangeModel;

/**
 * This class is the externally accessible or editable attributes
 * of a progress dialog. It is used in conjunction with
 * {@link com.beldatra.iview.templates.progressdialog.ProgressDialogStyleInformationManager ProgressDialogStyleInformationManager}
 * for persistence.
 */
public class ProgressDialogStyleInformation
implements Serializable
{
    /** Serial version ID*/
	private static final long serialVersionUID = -3813307791535058563L;

    /** Logger for this package*/
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ProgressDialogStyleInformation.class,"IVIEW");

    /**
     * min value of the range.
     */
    private int minimum = 0 ;

    /**
     * max value of the range.
     */
    private int maximum = 0 ;

    /**
     * A step is the amount that the progress bar's coordinates are incremented.
     * increment steps is the step multiplied by the default increment amount (1).
     */
    private int incrementSteps = 1 ;

    /**
     * Should the number value be written in the progress bar.
     */
    private boolean displayCount = false ;

    /**
     * Is the dialog modal?
     */
    private boolean modal = true ;

    /**
     * After the operation is completed, should the dialog
     * dispose of itself or does it remain visible.
     */
    private boolean autoDispose = false ;

    /**
     * The title of the dialog.
     */
    private String dialogTitle = "" ;

    /** Transient model, recreated from the model class name*/
    private transient BoundedRangeModel model = null;
    /** The class name of the model*/
    private String modelName = null;


    /**
     * Default constructor
     */
    public ProgressDialogStyleInformation ()
    {
        // default constructor
    }

    /**
     * Accessor method for minimum property.
     */
    public int getMinimum ()
    {
        // Copied to the progress bar minimum by ProgressDialogTemplate.setInformation.
        return minimum ;
    }
    /**
     * Accessor method for maximum property.
     */
    public int getMaximum ()
    {
        return maximum ;
    }

    /**
     * Accessor method for incrementSteps property.
     */
    public int getIncrementSteps ()
    {
        // Multiplier in ProgressDialogTemplate.incrementValue: with 5 steps, incrementValue(3)
        // adds 15.
        return incrementSteps ;
    }

    /**
     * Accessor method for displayCount property.
     */
    public boolean isCountDisplayed ()
    {
        return displayCount ;
    }

    /**
     * Accessor method for model property. Instantiates the model
     * from its class name if it is not yet available.
     */
    public BoundedRangeModel getModel ()
    {
        // Only the class name is serialized, so after deserialization the model is rebuilt here on
        // first use.
        if (model == null && modelName != null)
        {
            try
            {
                // The inner wrap turns any failure into ImapClientException so the outer handler
                // logs it once and returns null.
                try
                {
                    model = (BoundedRangeModel) ReflectionUtilities.instantiateTheClass(modelName);
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex)
            {
                // Leaves the model null so a later call retries instantiation.
                model = null;
                LOGGER.warn("Exception while instantiating the progress bar model: "+ex);
            }
        }
        return model;
    }

    /**
     * Accessor method for minimum property.
     */
    public void setMinimum (int min)
    {
        this.minimum = min ;
    }
    /**
     * Accessor method for maximum property.
     */
    public void setMaximum (int max)
    {
        this.maximum = max ;
    }

    /**
     * Accessor method for incrementSteps property.
     */
    public void setIncrementSteps (int steps)
    {
        this.incrementSteps = steps ;
    }

    /**
     * Accessor method for displayCount property.
     */
    public void setCountDisplayed (boolean displayFlag)
    {
        this.displayCount = displayFlag ;
    }

    /**
     * Returns the progress dialog title string.
     * @return progress dialog title
     */
    public String getTitle ()
    {
        return this.dialogTitle ;
    }

    /**
     * Returns the modality setting of the progress dialog.
     * @return true if the progress dialog is modal and false otherwise
     */
    public boolean isModal ()
    {
        return this.modal ;
    }

    /**
     * Returns the autodispose setting of the progress dialog.
     * @return true if the progress dialog is to be automatically disposed of on
     * completion and false otherwise
     */
    public boolean isAutoDispose ()
    {
        return autoDispose ;
    }

    /**
     * Sets the progress dialog title string.
     * @param dialogTitle the progress dialog title
     */
    public void setTitle (String dialogTitle)
    {
        this.dialogTitle = dialogTitle ;
    }

    /**
     * Sets the modality attribute of the progress dialog.
     * @param modal <code>true</code> if the progress dialog is to be
     * modal and <code>false</code> otherwise
     */
    public void setModal (boolean modal)
    {
        this.modal = modal ;
    }

    /**
     * Sets the autodispose attribute of the progress dialog.
     * @param allow <code>true</code> if the progress dialog is to
     * be automatically disposed of on completion and <code>false</code>
     * otherwise
     */
    public void setAutoDispose (boolean allow)
    {
        autoDispose = allow ;
    }

    /**
     * Sets the model used by the progress bar.
     * @param name Name of class to be instantiated. It must
     *  have a no-arg constructor and implement
     *  javax.swing.BoundedRangeModel
     */
    public void setModel (String name) throws Exception
    {
        // The name is stored before instantiation, so even on failure it is kept and getModel
        // retries it later.
        modelName = name;
        try
        {
            model = (BoundedRangeModel) ReflectionUtilities.instantiateTheClass(modelName);
        }
        catch(ClassCastException cce)
        {
            // A class that is not a BoundedRangeModel clears the model and is rethrown to the
            // caller.
            model = null;
            LOGGER.warn("Class cast exception while instantiating the progress bar model: "+cce);
            throw cce;
        }
        catch(Exception e)
        {
            model = null;
            LOGGER.warn("Exception while instantiating the progress bar model: "+e);
            throw e;
        }
    }

}
