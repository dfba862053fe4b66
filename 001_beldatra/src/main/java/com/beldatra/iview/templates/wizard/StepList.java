package com.beldatra.iview.templates.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * This is the class which extends the JList and is in charge of displaying the steps in the LeftPanel of the Wizard. This facilitates in displaying the current, completed and remaining steps in
 * different modes. This utilises the icons belonging to the WizardStyleInformation class specified by the consumers of the wizard.
 */
class StepList extends JList
{
    /**
     * Automatically generated serialVersionUID to make the class implement Serializable
     */
    private static final long serialVersionUID = 6020017883262862188L;

    /**
     * The default font size to be used in the step list
     */
    private static final int DEFAULT_FONT_SIZE = 12;

    /**
     * The green colour green value
     */
    private static final int RGB_GREEN_VALUE = 200;

    /**
     * The wizard information. This has the icons presently used for the wizard step list.
     */
    private WizardStyleInformation info = null;

    /**
     * Constructs the step list by initializing with the wizard information.
     * 
     * @param listData
     *            The initial data for this step list.
     * 
     * @param info
     *            The information belonging to the style of the wizard.
     */
    StepList(final Object[] listData, final WizardStyleInformation info)
    {
	super(listData);
	this.info = info;

	setUI(new StepListUI());
	setCellRenderer(new StepListRenderer());
    }

    /**
     * Custom implementation of the ListCellRenderer interface for the step list. This facilitates in rendering the steps in the step list differently based on the
     * position of the step with respect to the step currently highlighted by the wizard.
     */
    private class StepListRenderer extends DefaultListCellRenderer
    {
	/**
	 * Automatically generated serialVersionUID to make the class implement serializable
	 */
	private static final long serialVersionUID = -7005032362684163899L;

	/*
	 * (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
		final boolean isSelected, final boolean cellHasFocus)
	{
	    // A null value renders as empty text instead of throwing.
	    setText(value == null ? "" : value.toString());

	    // With no opaque background, the list's own background shows through and selection is not
	    // highlighted. The step state is shown only by font weight and icon.
	    setOpaque(false);
	    setForeground(list.getForeground());

	    final int selIndex = list.getSelectedIndex();

	    // The selected index marks the current step, so only that row is drawn in bold.
	    if (selIndex == index)
		setFont(new Font("Dialog", Font.BOLD, DEFAULT_FONT_SIZE));

	    else
		setFont(new Font("Dialog", Font.PLAIN, DEFAULT_FONT_SIZE));

	    // place the text to the right of the icon
	    setVerticalTextPosition(SwingConstants.CENTER);
	    setHorizontalTextPosition(SwingConstants.RIGHT);

	    // The icon comes from the offset to the current step: a negative offset means a finished
	    // step, zero means the current step and a positive offset means a remaining step.
	    setIcon(getListIcon(index - selIndex)); // set the icon for this list item.

	    return this;
	}
    }

    /**
     * Returns the icon required for a particular step in the step list of the wizard. Default icons would be displayed if no icons were specified using the Wizard information.
     * 
     * @param index
     *            The index at which the calculation is required. Finds the difference between the passed index and the current step index and takes decision as to which icons to be picked.
     * 
     * @return Returns the icon required for the step that is indexed at the parameter position. If the default icons are used returns an ArrowIcon.
     */
    protected Icon getListIcon(final int index)
    {
	// This maps the sign of the offset to a case: for example, -2 maps to 0 (finished), 0 maps to
	// 1 (current) and 3 maps to 2 (remaining).
	final int iconIndex = (index == 0 ? 1 : (index < 0 ? 0 : 2));
	Icon icon = null;

	switch (iconIndex)
	{

	// The step has already been completed.
	case 0:

	    // info must not be null here. When no icon is configured, a new ArrowIcon is created on
	    // every call.
	    icon = info.getFinishedStepIcon();
	    if (null == icon)
		icon = new ArrowIcon(new Color(0, RGB_GREEN_VALUE, 0));

	    break;

	// The step is the current one.
	case 1:

	    icon = info.getCurrentStepIcon();
	    if (null == icon)
		icon = new ArrowIcon(Color.GREEN);

	    break;

	// The step has still to be completed.
	default:

	    icon = info.getRemainingStepIcon();
	    if (null == icon)
		// Default is always red
		icon = new ArrowIcon(Color.RED);

	    break;
	}

	return icon;
    }

    /**
     * Extends the BasicListUI to disable the handling of mouse (include right/left clicks) events by the JList. Since we donot desire the user to activate any step itself.
     */
    private class StepListUI extends BasicListUI
    {

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicListUI#createMouseInputListener()
	 */
	@Override
	protected MouseInputListener createMouseInputListener()
	{
	    // No mouse listener is installed, so clicks never change the selection. The current step
	    // can only be changed in code.
	    return null;
	}
    }
}
