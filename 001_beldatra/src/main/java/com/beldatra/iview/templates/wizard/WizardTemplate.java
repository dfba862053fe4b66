/*
 * Builds a Swing dialog that shows a sequence of wizard steps one at a time: the current step's
 * display panel sits in the center, a row of Help, Cancel, Previous, Next and Finish buttons sits
 * at the bottom, and an optional step list or image sits on the left. A WizardStyleInformation
 * holds the steps. It is supplied to setInformation either directly or through an
 * IWizardStyleInterface loader. That call gives every step this dialog as its parent and makes
 * step 0 current. Next validates the current step, pushes it onto a history list, jumps to the
 * step number it names and passes its data along; Previous pops that history. setCurrentStep is
 * the one place that swaps the panel, refreshes the buttons and moves the step-list selection. The
 * constructors that take only an owner leave currentStep null, so setInformation must run before
 * Next, Previous, Finish or Help is used.
 */
package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

public class WizardTemplate extends JDialog
{

	private static final long serialVersionUID = -4972242702124007236L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WizardTemplate.class, "IVIEW");

	// static reference to the ResourceBundle
	private static ResourceBundle res = null;
	
	/**
	 * Pixels added per character of the longest step name in getStepListWidth; a 30-character name
	 * adds 30 * 0.332 = 9.96 pixels.
	 */
	private static final double NEW_BOLD_CODE_INCREASE = 0.332;
	
	/**
	 * Lower bound on the dialog width, enforced by the resize listener in layoutComponents.
	 */
	private static final int MINIMUMWIDTH = 466;
	
	static
	{
		res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/wizard/Res");
	}

	/**
	 * Null until setInformation succeeds; setCurrentStep, addLeftPanel and getStepNumber
	 * dereference it.
	 */
	public WizardStyleInformation theWizardStyleInformation = null;

	private JButton nextButton = null;

	private JButton previousButton = null;

	private JButton finishButton = null;

	private JButton cancelButton = null;

	private JButton helpButton = null;

	private IWizardInterface currentStep = null;

	private final int ARRAY_CAPACITY = 5;

	/**
	 * History of the steps actually visited. nextClicked appends to it and previousClicked removes
	 * the last entry, so Previous retraces the path taken rather than going to the step with the
	 * lower index.
	 */
	private ArrayList<IWizardInterface> previousSteps = new ArrayList<IWizardInterface>(ARRAY_CAPACITY);

	private JPanel stepPanel = null;

	private JPanel leftPanel = null;

	/**
	 * Created only when the style information asks for a step list; setCurrentStep touches it only
	 * under that same flag.
	 */
	private StepList stepList = null;

	/**
	 * Opaque value that callers store and read back; nothing in this class inspects it.
	 */
	private Object userObject = null;

	private JPanel panelButtons = null;

	/**
	 * The order matters: layoutComponents adds the buttons created by initializeDialogComponents,
	 * and addListeners attaches handlers to those same buttons.
	 */
	public WizardTemplate(JDialog owner)
	{
		super(owner);
		initializeDialogComponents();
		layoutComponents();
		addListeners();

	}

	public WizardTemplate(JFrame owner)
	{
		super(owner);
		initializeDialogComponents();
		layoutComponents();
		addListeners();
	}

	/**
	 * A null style information makes setInformation log an error and throw NullPointerException
	 * out of this constructor.
	 */
	public WizardTemplate(JDialog owner, WizardStyleInformation styleInformation) throws Exception
	{
		this(owner);
		setInformation(styleInformation);
	}

	public WizardTemplate(JFrame owner, WizardStyleInformation styleInformation) throws Exception
	{
		this(owner);
		setInformation(styleInformation);

	}

	/**
	 * setInformation(manager) logs and swallows loader failures other than the rethrown types, so
	 * this constructor can return with no steps installed.
	 */
	public WizardTemplate(JDialog owner, IWizardStyleInterface manager) throws ClassNotFoundException, IOException
	{
		this(owner);
		setInformation(manager);

	}

	public WizardTemplate(JFrame owner, IWizardStyleInterface manager) throws ClassNotFoundException, IOException
	{
		this(owner);
		setInformation(manager);

	}

	private void initializeDialogComponents()
	{

		stepPanel = new JPanel(new BorderLayout());
		stepPanel.setName("WizardTemplate_stepPanel");

		// All five buttons share this fixed 80 x 21 size, so the row stays even whatever the
		// localized label lengths are.
		Dimension buttonDimension = new Dimension(80, 21);
		nextButton = new JButton();
		nextButton.setPreferredSize(buttonDimension);
		nextButton.setMaximumSize(buttonDimension);
		nextButton.setMinimumSize(buttonDimension);
		// Shrinks the left and right margins by 8 pixels from the current insets, which leaves
		// more room for label text inside the fixed 80-pixel width.
		Insets preInsets = nextButton.getInsets();
		nextButton.setMargin(new Insets(preInsets.top, preInsets.left - 8, preInsets.bottom, preInsets.right - 8));

		previousButton = new JButton();
		previousButton.setPreferredSize(buttonDimension);
		previousButton.setMaximumSize(buttonDimension);
		previousButton.setMinimumSize(buttonDimension);
		Insets insets = previousButton.getInsets();
		previousButton.setMargin(new Insets(insets.top, insets.left - 8, insets.bottom, insets.right - 8));

		finishButton = new JButton();
		finishButton.setPreferredSize(buttonDimension);
		finishButton.setMaximumSize(buttonDimension);
		finishButton.setMinimumSize(buttonDimension);

		cancelButton = new JButton();
		cancelButton.setPreferredSize(buttonDimension);
		cancelButton.setMaximumSize(buttonDimension);
		cancelButton.setMinimumSize(buttonDimension);

		helpButton = new JButton();
		helpButton.setPreferredSize(buttonDimension);
		helpButton.setMaximumSize(buttonDimension);
		helpButton.setMinimumSize(buttonDimension);

		nextButton.setText(res.getString("Next"));
		nextButton.setName("WizardTemplate_nextButton");
		previousButton.setText(res.getString("Previous"));
		previousButton.setName("WizardTemplate_previousButton");
		finishButton.setText(res.getString("Finish"));
		finishButton.setName("WizardTemplate_finishButton");
		cancelButton.setText(res.getString("Cancel"));
		cancelButton.setName("WizardTemplate_cancelButton");
		
		helpButton.setText(res.getString("Help"));
		helpButton.setName("WizardTemplate_helpButton");

		// The window frame never closes the dialog by itself; windowClosing calls cancelClicked,
		// which asks for confirmation first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// The mnemonic letters are fixed and do not follow the localized button text.
		nextButton.setMnemonic('N');
		previousButton.setMnemonic('P');
		finishButton.setMnemonic('F');
		cancelButton.setMnemonic('C');
		helpButton.setMnemonic('H');
	}

	private void layoutComponents()
	{
		// Grid columns are: 0 help, 1 stretchable glue, 2 cancel, 3 previous, 4 next, 5 finish, 7
		// empty label. Column 6 is left free for addCancelAtEnd.
		panelButtons = new JPanel(new GridBagLayout());

		GridBagConstraints gbcHelpButton = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 12, 12, 0), 0, 0);

		// Only this cell has weightx 1, so it takes all extra width, keeping Help at the left edge
		// and pushing the other buttons right. The 30-pixel ipadx keeps a minimum gap.
		GridBagConstraints gbcGlueArea = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 0, 12, 12),
				/* GAP BETWEEN THE LEFT AND THE RIGHT BUTTONS */30, 0);

		GridBagConstraints gbcCancelButton = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 10, 12, 10), 0, 0);

		GridBagConstraints gbcPreviousButton = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 0, 12, 0), 0, 0);

		GridBagConstraints gbcNextButton = new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 4, 12, 0), 0, 0);

		GridBagConstraints gbcFinishButton = new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(12, 4, 12, 0), 0, 0);

		// The empty label with a 12-pixel left inset gives the last button a right-hand margin.
		GridBagConstraints gcDummyArea = new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				12, 12, 12, 0), 0, 0);


		panelButtons.add(helpButton, gbcHelpButton);
		panelButtons.add(Box.createHorizontalGlue(), gbcGlueArea);
		panelButtons.add(cancelButton, gbcCancelButton);
		panelButtons.add(previousButton, gbcPreviousButton);
		panelButtons.add(nextButton, gbcNextButton);
		panelButtons.add(finishButton, gbcFinishButton);
		panelButtons.add(new JLabel(), gcDummyArea);

		leftPanel = new JPanel(new GridBagLayout());
		leftPanel.setName("WizardTemplate_leftpanel");
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(stepPanel, BorderLayout.CENTER);
		getContentPane().add(leftPanel, BorderLayout.WEST);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		
		// Snaps the width back to 466 whenever a resize goes below it; the height is left as the
		// user set it.
		addComponentListener(new ComponentAdapter()
		{		
			public void componentResized(ComponentEvent e)
			{
				if (WizardTemplate.this.getWidth() < MINIMUMWIDTH)
				{
					WizardTemplate.this.setSize(MINIMUMWIDTH, WizardTemplate.this.getHeight());
				}
			}
		});

		// Sizes the dialog before any step exists; setInformation packs again once the first step
		// panel is in place.
		pack();
	}

	/**
	 * Moves Cancel from column 2 to the free column 6, after Finish and before the trailing empty
	 * label, with no right inset.
	 */
	public void addCancelAtEnd()
	{
		GridBagConstraints gbcCancelButton = new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
				12, 10, 12, 0), 0, 0);

		panelButtons.remove(cancelButton);
		panelButtons.add(cancelButton, gbcCancelButton);

	}

	private void addListeners()
	{

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				cancelClicked();
			}
		});

		nextButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				nextClicked();
			}

		});

		previousButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				previousClicked();
			}
		});

		finishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				finishClicked();
			}
		});

		// The binding is registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape
		// reaches cancelClicked whichever component has focus.
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelClicked();
			}
		};
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				cancelClicked();
			}
		});

		helpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				helpClicked();
			}
		});

	}

	public WizardStyleInformation getInformation()
	{
		return theWizardStyleInformation;
	}

	/**
	 * Steps receive their parent before the first one is shown, so step code can call back into
	 * the dialog from the start. The left panel is built only if a step list or an image is
	 * requested. Finally step 0 becomes current and the dialog is packed to fit it.
	 */
	public void setInformation(WizardStyleInformation data) throws Exception
	{

		if (data == null)
		{
			LOGGER.error("Wizard style information object is null");
			throw new NullPointerException("Wizard style information object is null");
		}

		theWizardStyleInformation = data;

		IWizardInterface[] allSteps = theWizardStyleInformation.getSteps();

		for (int i = 0; i < allSteps.length; i++)
		{
			allSteps[i].setParent(this);
		}

		if (data.isShowStepList() || null != data.getLeftPanelImage())
		{
			addLeftPanel(data);

		}

		setCurrentStep(theWizardStyleInformation.getStepInformation(0));
		pack();

	}

	/**
	 * The step-list panel and the image label are both given grid cell (0,0) of leftPanel. Both
	 * use weights of 1 and fill BOTH, with a 12-pixel top and left inset.
	 */
	private void addLeftPanel(WizardStyleInformation data)
	{
		// The left panel's preferred size, width included, comes entirely from the style
		// information.
		Dimension leftPanelDimension = theWizardStyleInformation.getLeftPanelDimension();
		leftPanel.setPreferredSize(leftPanelDimension);

		if (theWizardStyleInformation.isShowStepList())
		{
			// create style of left panel , whether it has only step-list or
			// step-list with title.
			JPanel panelForStepList = createLeftPanel(data, leftPanelDimension);

			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.weightx = 1;
			gbConst.weighty = 1;
			gbConst.insets = new Insets(12, 12, 0, 0);
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.anchor = GridBagConstraints.NORTHWEST;

			leftPanel.add(panelForStepList, gbConst);

		}

		Icon icon = theWizardStyleInformation.getLeftPanelImage();
		JLabel imgLabel = null;

		if (null != icon)
		{

			GridBagConstraints gbConstLeftImage = new GridBagConstraints();
			gbConstLeftImage.gridx = 0;
			gbConstLeftImage.gridy = 0;
			gbConstLeftImage.weightx = 1;
			gbConstLeftImage.weighty = 1;
			gbConstLeftImage.insets = new Insets(12, 12, 0, 0);
			gbConstLeftImage.fill = GridBagConstraints.BOTH;
			gbConstLeftImage.anchor = GridBagConstraints.NORTHWEST;
			String imageLabelName = "WizardTemplate_LeftPanel_BGImage";


			imgLabel = new JLabel(icon);
			imgLabel.setName(imageLabelName);		
	        imgLabel.setVerticalAlignment(SwingConstants.TOP);
	        imgLabel.setHorizontalAlignment(SwingConstants.LEADING);
			leftPanel.add(imgLabel, gbConstLeftImage);
		}

	}

	/**
	 * used to create the different look and feel of the left panel.
	 * <p>
	 * e.g. with only step-list, step list with title etc.
	 * </p>
	 * 
	 * @param data
	 *            the wizard style information holding the steps
	 * @param dimension
	 *            the size of the left panel
	 * @return the panel holding the step list
	 */
	private JPanel createLeftPanel(WizardStyleInformation data, Dimension dimension)
	{
		// The title is optional. When getLeftPanelTitle returns null, the step list fills the
		// whole bordered panel.
		String title = theWizardStyleInformation.getLeftPanelTitle();
		JLabel label = null;

		if (null != title)
		{
			label = createTitleLabel(dimension, title);
		}

		JPanel panelForStepList = new JPanel(new BorderLayout());
		panelForStepList.setName("WizardTemplate_LeftPanel_StepListPanel");
		panelForStepList.setOpaque(false);

		panelForStepList.setBorder(new OnePxBevelBorder(BevelBorder.LOWERED));

		// Must run before getScrollPanelForStepList, which adds the stepList field that this call
		// creates.
		createStepList(data);

		if (null != label)
		{
			panelForStepList.add(label, BorderLayout.NORTH);
		}

		JScrollPane scrollpane = getScrollPanelForStepList();
		panelForStepList.add(scrollpane, BorderLayout.CENTER);
		return panelForStepList;
	}

	/**
	 * title label for the step list.
	 * 
	 * @param dimension
	 *            the size of the left panel
	 * @param title
	 *            the title text
	 * @return the title label
	 */
	private JLabel createTitleLabel(Dimension dimension, String title)
	{

		JLabel label = new JLabel(title);

		// The title is 18-point bold in the look-and-feel's label font family, in a 60-pixel-tall
		// label as wide as the left panel.
		int fontWidth = 18, labelHeight = 60;
		label.setOpaque(false);
		label.setPreferredSize(new Dimension(dimension.width, labelHeight));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		Font defaultFont = UIManager.getFont("Label.font");
		label.setFont(new Font(defaultFont.getFontName(), Font.BOLD, fontWidth));

		return label;
	}

	/**
	 * scrollpane to be used for step list, because, steplist is created with
	 * fixedcell width and height. If fixed cell height / width not set, this
	 * scrollpane will not serve any purpose.
	 * 
	 * @return the scrollpane holding the step list
	 */
	private JScrollPane getScrollPanelForStepList()
	{
		JPanel stepListPanel = new JPanel(new BorderLayout());

		// The 7-pixel empty label on the WEST side acts as a left indent for the list inside the
		// scroll pane.
		int dummyLabelWidth = 7, dummyLabelHeight = 20;
		JLabel dummy = new JLabel();
		dummy.setPreferredSize(new Dimension(dummyLabelWidth, dummyLabelHeight));
		stepListPanel.setOpaque(false);
		stepListPanel.add(dummy, BorderLayout.WEST);
		stepListPanel.add(stepList, BorderLayout.CENTER);

		
		JScrollPane scrollpane = new JScrollPane(stepListPanel);
		scrollpane.setName("WizardTemplate_steplist_scrollPane");
		scrollpane.setBorder(null);
		// The scroll pane, its viewport and both scroll bars are made non-opaque so the left
		// panel's background shows through.
		scrollpane.setOpaque(false);
		scrollpane.getViewport().setOpaque(false);

		scrollpane.getHorizontalScrollBar().setOpaque(false);
		scrollpane.getVerticalScrollBar().setOpaque(false);

		return scrollpane;

	}

	/**
	 * create step list only.
	 * 
	 * @param data
	 *            the wizard style information holding the steps
	 */
	private void createStepList(WizardStyleInformation data)
	{

		// Any exception from getSteps is wrapped in ImapClientException and then logged. In that
		// case objects stays null and the method returns without creating a list.
		IWizardInterface[] objects = null;
		try
		{
			try
			{
				objects = data.getSteps();
			}
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException e)
		{
			LOGGER.error("not able to read steps.", e);
		}

		if (null == objects)
		{
			return;
		}

		stepList = new StepList(objects, data);
		stepList.setOpaque(false);
		stepList.setFocusable(false);
		stepList.setName("WizardTemplate_steplist");
		int rowCount = 0;

		rowCount = objects.length;
		// Visible rows equal the step count and each cell is 30 pixels high, so 5 steps ask for a
		// 150-pixel-high view. The cell width comes from getStepListWidth, rounded to an int.
		stepList.setVisibleRowCount(rowCount);
		int cellHeight = 30;
		stepList.setFixedCellHeight(cellHeight);
		stepList.setFixedCellWidth((int) Math.round(getStepListWidth(stepList, objects)));

	}

	/**
	 * to calculate the StepList width as per the length of the steps to
	 * display.
	 * 
	 * @param step
	 *            the step list
	 * @param obj
	 *            the steps shown in the list
	 * @return the width for the step list cells
	 */
	private double getStepListWidth(StepList step, IWizardInterface[] obj)
	{
		// Takes the longest toString() among the steps and adds maxLen * 0.332 to the list's
		// maximum width. For a longest name of 25 characters, that adds 8.3 pixels.
		String stepname = null;

		int noChar = 0, maxLen = 0;

		for (IWizardInterface stepl : obj)
		{
			stepname = stepl.toString();
			noChar = stepname.length();

			if (maxLen < noChar)
			{
				maxLen = noChar;
			}

		}
		double size = step.getMaximumSize().getWidth() + (maxLen * NEW_BOLD_CODE_INCREASE);

		// The locale check is an exact string comparison with "en_US", so locales such as "en_GB"
		// also get the extra icon width.
		if (false == ResourceMng.getInstance().getLocaleString().equals("en_US"))
		{
			// * extra icon Witdh added in case of other languages.
			size = size + step.getListIcon(0).getIconWidth();
		}

		return size;

	}

	/**
	 * The border of the left panel is of 1px width.
	 */
	@SuppressWarnings("serial")
	private class OnePxBevelBorder extends BevelBorder
	{

		/**
		 * Only paintLoweredBevel is overridden. It draws single lines: top and left in the inner
		 * shadow color, bottom and right in the outer highlight color.
		 */
		OnePxBevelBorder(int bevelType)
		{
			super(bevelType);
		}

		protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height)
		{

			Color oldColor = g.getColor();
			int h = height;
			int w = width;

			// Drawing uses coordinates relative to the border origin; the translation and the
			// original color are both restored at the end.
			g.translate(x, y);

			g.setColor(getShadowInnerColor(c));
			g.drawLine(0, 0, 0, h - 1);
			g.drawLine(1, 0, w - 1, 0);

			g.setColor(getHighlightOuterColor(c));
			g.drawLine(1, h - 1, w - 1, h - 1);
			g.drawLine(w - 1, 1, w - 1, h - 1);

			g.translate(-x, -y);
			g.setColor(oldColor);
		}

	}

	/**
	 * ClassCastException, ClassNotFoundException, IOException and SecurityException are logged and
	 * rethrown. Any other exception, including the NullPointerException raised for a null loaded
	 * object, is wrapped, logged and not passed on to the caller.
	 */
	public void setInformation(IWizardStyleInterface manager) throws ClassNotFoundException, IOException
	{

		try
		{
			try
			{
				setInformation(manager.loadInformation());
			}
			catch (ClassCastException castExp)
			{
				LOGGER.error("Error while loading persisted object: " + castExp);
				throw castExp;
			}
			catch (ClassNotFoundException cnf)
			{
				LOGGER.error("Error while loading persisted object: " + cnf);
				throw cnf;
			}
			catch (IOException ioe)
			{
				LOGGER.error("Error while loading persisted object: " + ioe);
				throw ioe;
			}
			catch (SecurityException se)
			{
				LOGGER.error("Error while loading persisted object: " + se);
				throw se;
			}
			catch (Exception e)
			{
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException ex)
		{
			LOGGER.error("Error while loading persisted object: " + ex);
		}

	}

	/**
	 * If the entry is invalid, nothing happens. Step numbers are 1-based: a getNextStepNumber of 3
	 * selects the step at index 2.
	 */
	public void nextClicked()
	{
		if (currentStep.isUserEntryValid())
		{
			Object data = currentStep.getInformation();
			// The step is pushed before the switch so that Previous can return to it.
			previousSteps.add(currentStep);
			int nextStepNumber = currentStep.getNextStepNumber();
			IWizardInterface nextStepObject = theWizardStyleInformation.getStepInformation(nextStepNumber - 1);
			setCurrentStep(nextStepObject);
			// The data is handed over after the new step is already current and displayed.
			currentStep.setInformation(data);
		}
	}

	/**
	 * With an empty history the call does nothing. The restored step gets no data passed back to
	 * it.
	 */
	public void previousClicked()
	{
		int numberOfPreviousSteps = previousSteps.size();
		if (numberOfPreviousSteps >= 1)
		{
			IWizardInterface previousStepObject = previousSteps.remove(numberOfPreviousSteps - 1);
			setCurrentStep(previousStepObject);
		}
	}

	/**
	 * If the current step's entry is invalid, the dialog stays open and finishAction is not
	 * called.
	 */
	public void finishClicked()
	{
		if (currentStep.isUserEntryValid())
		{
			currentStep.finishAction();
			dispose();
		}
	}

	/**
	 * Steps implementing IWizardInterfaceEx are told before the prompt, and again if the user
	 * declines. Every null check on currentStep lets Cancel, Escape and window closing work before
	 * setInformation has run.
	 */
	public void cancelClicked()
	{
		if (currentStep != null && currentStep instanceof IWizardInterfaceEx)
		{
			((IWizardInterfaceEx) currentStep).preCancelAction();
		}
		int confirmation = OptionPane.showExtConfirmDialog(WizardTemplate.this, res.getString("Are_you_sure_you_want"), res.getString("Confirmation"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Any result other than YES_OPTION counts as declining, so the wizard stays open.
		if (confirmation == JOptionPane.YES_OPTION)
		{
			if (currentStep != null)
			{
				currentStep.cancelAction();
			}
			dispose();
		}
		else
		{
			if (currentStep != null && currentStep instanceof IWizardInterfaceEx)
			{
				((IWizardInterfaceEx) currentStep).notCancelAction();
			}
		}

	}

	public void helpClicked()
	{
		currentStep.displayHelp();
	}

	/**
	 * Returns wizard step number for the given stepRef.
	 * 
	 * @param stepRef
	 *            the step to look up
	 * @return The step number for the given step reference
	 */
	final int getStepNumber(IWizardInterface stepRef)
	{
		// A step that is not found maps to 1; otherwise the 0-based index becomes 1-based, so
		// index 2 gives 3.
		int step = theWizardStyleInformation.indexOfStep(stepRef);
		return (-1 == step) ? 1 : step + 1;
	}

	public void setNextEnabled(boolean enabled)
	{
		nextButton.setEnabled(enabled);
	}

	public void setCancelEnabled(boolean enabled)
	{
		cancelButton.setEnabled(enabled);
	}

	public void setFinishEnabled(boolean enabled)
	{
		finishButton.setEnabled(enabled);
	}

	public void setPreviousEnabled(boolean enabled)
	{
		previousButton.setEnabled(enabled);
	}

	public void setHelpEnabled(boolean enabled)
	{
		helpButton.setEnabled(enabled);
	}

	/**
	 * Despite the parameter name, this changes visibility. For AbstractWizardPanel steps,
	 * setButtonStatus overwrites it on every step change.
	 */
	public void setHelpButtonVisible(boolean enabled)
	{
		helpButton.setVisible(enabled);
	}

	/**
	 * Replaces whatever the step panel held with the new step's display panel, then re-derives the
	 * button states from that step.
	 */
	private void setCurrentStep(IWizardInterface step)
	{
		currentStep = step;
		stepPanel.removeAll();

		stepPanel.add(currentStep.getDisplayPanel(), BorderLayout.CENTER);
		setButtonStatus();
		// Guarded by the same flag that decides whether stepList was created; the selection is
		// then scrolled into view in the scroll pane.
		if (theWizardStyleInformation.isShowStepList())
		{
			int index = theWizardStyleInformation.indexOfStep(currentStep);
			stepList.setSelectedIndex(index);

			stepList.scrollRectToVisible(stepList.getCellBounds(index, index));
		}
		// Refreshes the step panel after its child component was replaced.
		stepPanel.updateUI();
	}

	/**
	 * Public so it can be called again after a step's permissions change. Every step controls
	 * whether Finish, Previous and Next are enabled. AbstractWizardPanel steps also set visibility
	 * for the buttons and whether Cancel and Help are enabled.
	 */
	public void setButtonStatus()
	{
		setFinishEnabled(currentStep.isFinishAllowed());
		setPreviousEnabled(currentStep.isPreviousAllowed());
		setNextEnabled(currentStep.isNextAllowed());

		if (currentStep instanceof AbstractWizardPanel)
		{
			AbstractWizardPanel panel = (AbstractWizardPanel) currentStep;

			helpButton.setVisible(panel.isHelpVisible());
			nextButton.setVisible(panel.isNextVisible());
			finishButton.setVisible(panel.isFinishVisible());
			cancelButton.setEnabled(panel.isCancelAllowed());
			setHelpEnabled(panel.isHelpAllowed());
			cancelButton.setVisible(panel.isCancelVisible());
			previousButton.setVisible(panel.isPreviousVisible());
		}
	}

	/**
	 * Stores the value as is; getUserObject returns the same reference.
	 */
	public void setUserObject(Object object)
	{
		userObject = object;
	}

	public Object getUserObject()
	{
		return userObject;
	}

}
