package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ColorChooserUI;
import javax.swing.plaf.ComponentUI;

/**
 * Used to replace the BasicColorChooserUI.
 */
public class BeldatraColorChooserUI extends ColorChooserUI
{
    // Color chooser resource bundle.
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/colorchooser/Res");
    
    private static final int DEFINE_BUTTON_WIDTH = 195; // Width of define button.
    private static final int CUS_BUTTON_WIDTH = 236; // Width of add button.
    private static final int BUTTON_HEIGHT = 21; // Height of buttons.
    
    // Chooser.
    private ColorChooser chooser;
    
    // Panels.
    private AbstractColorChooserPanel HSLChooserPanel;
    private AbstractColorChooserPanel RGBChooserPanel;
    private AbstractColorChooserPanel basicColorChooserPanel;
    private AbstractColorChooserPanel previewPanel;
    private JPanel panelLeft;
    private JPanel panelRight;
    
    // Buttons.
    private JButton addToCusButton;
    private JButton defineButton;
    private JButton okButton;
    private JButton cancelButton;

    // Actions.
    private ActionListener addToCusTableAct = null;
    private ActionListener showDefPanelAct = null;

    /**
     * Create UI for specified component.
     * @param c The component to create UI for.
     * @return The new UI.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new BeldatraColorChooserUI();
    }
    
    /**
     * Installs a UI for a component. 
     * Creates the chooser panels, lays them out on the chooser and installs the listeners.
     * @param component The component to install UI for.
     */
    public void installUI(JComponent component)
    {
        // The cast requires the component to be a ColorChooser; any other JComponent fails here
        // with a ClassCastException.
        chooser = (ColorChooser)component;
        // The chooser field must be set before the panels are created, because every panel
        // constructor below receives it.
        super.installUI(component);
        
        // Initialize panels.
        createDefaultChoosers();
        // Panels must exist before layout, since setPanelsToChooser places the fields created just
        // above.
        setPanelsToChooser();
        
        // Add listeners to the components.
        installListeners();
    }
    /**
     * uninstalls the UI for a component.
     * This method should be used to uninstall the defaults, listeners and keyboard actions.
     * @param c The component to uninstall UI for.
     */
    public void uninstallUI(JComponent c)
    {
        // Panels are uninstalled before the listeners are removed; both steps use the fields set
        // in installUI, so calling this without a prior installUI throws NullPointerException.
        uninstallDefaultChoosers();
        
        // Remove listeners from the component.
        uninstallListeners();
    }

    // Create default panels.
    private void createDefaultChoosers()
    {
        RGBChooserPanel = new RGBChooserPanel(chooser);
        HSLChooserPanel = new HSLChooserPanel(chooser);
        basicColorChooserPanel = new BasicColorChooserPanel(chooser);
        previewPanel = new PreviewPanel(chooser);
    }
    
    // Uninstall panels.
    private void uninstallDefaultChoosers()
    {
        HSLChooserPanel.uninstallChooserPanel();
        RGBChooserPanel.uninstallChooserPanel();
        basicColorChooserPanel.uninstallChooserPanel();
        previewPanel.uninstallChooserPanel();
        
        chooser.remove(HSLChooserPanel);
        chooser.remove(RGBChooserPanel);
        chooser.remove(basicColorChooserPanel);
        chooser.remove(previewPanel);
        
        // Clears whatever the chooser itself holds beyond the four panels removed just above.
        chooser.removeComponents();
    }
    
    /**
     * Set panels which user created to default chooser.
     */
    private void setPanelsToChooser()
    {
        // Zero gaps let the left and right panels sit flush; the right panel starts hidden, so the
        // chooser widens only when it is shown.
        chooser.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        intLeftPanel();
        intRightPanel();
        
        chooser.add(panelLeft);
        chooser.add(panelRight);
    }
    
    /**
     * Init left panel of color chooser.
     */
    private void intLeftPanel()
    {
        panelLeft = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 6));
        JPanel panel = new JPanel(new BorderLayout());
        // Default color chooser panel.
        panel.add(basicColorChooserPanel, BorderLayout.NORTH);
        // Define, ok cancel buttons's panel.
        JPanel defButtonPanel = defButtonPanelCreator();
        panel.add(defButtonPanel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // The OK and Cancel buttons belong to the chooser, so the UI only names, sizes and places
        // them here.
        okButton = chooser.getOkButton();
        okButton.setName("BeldatraColorChooserUI_okButton");
        cancelButton = chooser.getCancelButton();
        cancelButton.setName("BeldatraColorChooserUI_cancelButton");
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);
        // Only the height is fixed to BUTTON_HEIGHT; widths are left to ScreenToolKit.
        ScreenToolKit.setPreferredSizeofButtons(new JButton[]{okButton, cancelButton}, 
                BUTTON_HEIGHT);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        panelLeft.add(panel);
    }

    /**
     * Init right panel of color chooser.
     */
    private void intRightPanel()
    {
        panelRight = chooser.getPanelRight();
        // Showing or hiding the right panel switches the HSL panel's state, so it reacts only
        // while visible.
        panelRight.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                ((HSLChooserPanel)HSLChooserPanel).modifyState(true);
            }
            
            public void componentHidden(ComponentEvent e)
            {
                ((HSLChooserPanel)HSLChooserPanel).modifyState(false);
            }
        });
        panelRight.setLayout(new BorderLayout(0, 0));
        // Hidden at first; its listener above fires componentShown when it is later made visible.
        panelRight.setVisible(false);
        JPanel northPanel = new JPanel(new BorderLayout()); // Contains HSL panel.
        // Blank labels act as fixed-size spacers around the HSL panel, e.g. 8 pixels of padding on
        // the west side.
        northPanel.add(blankLabelCreator(0, 2), BorderLayout.NORTH);
        northPanel.add(blankLabelCreator(8, 0), BorderLayout.WEST);
        northPanel.add(HSLChooserPanel, BorderLayout.CENTER);
        northPanel.add(blankLabelCreator(2, 0), BorderLayout.EAST);
        northPanel.add(blankLabelCreator(0, 1), BorderLayout.SOUTH);
        JPanel southPanel = new JPanel(new BorderLayout(0, 0)); // Contains custom and preview panel.
        // Preview and text field panel.
        JPanel preAndTextPanel = preAndTextPanelCreator();
        // Custom button panel.
        JPanel cusButtonPanel = cusButtonPanelCreator();
        
        southPanel.add(blankLabelCreator(8, 0), BorderLayout.WEST);
        southPanel.add(preAndTextPanel, BorderLayout.CENTER);
        southPanel.add(blankLabelCreator(8, 0), BorderLayout.EAST);
        southPanel.add(cusButtonPanel, BorderLayout.SOUTH);

        panelRight.add(northPanel, BorderLayout.NORTH);
        panelRight.add(southPanel, BorderLayout.SOUTH);
    }
    
    // Create define button panel.
    private JPanel defButtonPanelCreator()
    {
        JPanel defButtonPanel = new JPanel(new BorderLayout(0, 0));
        defineButton = chooser.getDefineButton();
        defineButton.setName("BeldatraColorChooserUI_defineButton");
        // Width 195 and height 21 give the define button a fixed preferred size.
        defineButton.setPreferredSize(new Dimension(DEFINE_BUTTON_WIDTH,
                BUTTON_HEIGHT));
        // The mnemonic key is fixed and does not follow the localized label.
        defineButton.setMnemonic('D');
        
        defButtonPanel.add(blankLabelCreator(0, 8), BorderLayout.NORTH);
        defButtonPanel.add(blankLabelCreator(2, 0), BorderLayout.WEST);
        defButtonPanel.add(defineButton, BorderLayout.CENTER);
        defButtonPanel.add(blankLabelCreator(2, 0), BorderLayout.EAST);
        defButtonPanel.add(blankLabelCreator(0, 8), BorderLayout.SOUTH);
        
        return defButtonPanel;
    }
    
    // Create preview panel and text field panel.
    private JPanel preAndTextPanelCreator()
    {
        // Horizontal gap of 2 pixels between the preview, HSL field and RGB field columns.
        JPanel preAndTextPanel = new JPanel(new BorderLayout(2, 0));
        // RGB text field. Pls refer to class RGBChooserPanel.
        preAndTextPanel.add(RGBChooserPanel, BorderLayout.EAST);
        // HSL text field.
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        centerPanel.add(((HSLChooserPanel)HSLChooserPanel).getHslControlor());
        // Added without a constraint, so BorderLayout places it in CENTER.
        preAndTextPanel.add(centerPanel);
        // Preview panel.
        JPanel prePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // previewPanel is added to prePanel and then to preAndTextPanel; a component has one
        // parent, so the second add moves it out of prePanel and prePanel is never shown.
        prePanel.add(previewPanel);
        preAndTextPanel.add(previewPanel, BorderLayout.WEST);
        
        return preAndTextPanel;
    }
    
    // Create add to custom table button panel.
    private JPanel cusButtonPanelCreator()
    {
        JPanel cusButtonPanel = new JPanel(new BorderLayout(0, 0));
        // Label text comes from the resource bundle key "Add"; a missing key throws
        // MissingResourceException.
        addToCusButton = new JButton(res.getString("Add"));
        addToCusButton.setName("BeldatraColorChooserUI_addToCusButton");
        addToCusButton.setPreferredSize(new Dimension(CUS_BUTTON_WIDTH, BUTTON_HEIGHT));
        addToCusButton.setMnemonic('A');
        
        cusButtonPanel.add(blankLabelCreator(0, 4), BorderLayout.NORTH);
        cusButtonPanel.add(blankLabelCreator(8, 0), BorderLayout.WEST);
        // Added without a constraint, so the button takes the CENTER region between the spacers.
        cusButtonPanel.add(addToCusButton);
        cusButtonPanel.add(blankLabelCreator(8, 0), BorderLayout.EAST);
        cusButtonPanel.add(blankLabelCreator(0, 6), BorderLayout.SOUTH);
        
        return cusButtonPanel;
    }
    
    /**
     * Installs the listeners for this UI.
     */
    private void installListeners()
    {
        // Listener instances are kept in fields so uninstallListeners can remove these same
        // objects.
        addToCusTableAct = new AddToCusTableAct();
        showDefPanelAct = new ShowDefPanelAct();
        defineButton.addActionListener(showDefPanelAct);
        addToCusButton.addActionListener(addToCusTableAct);
    }

    /**
     * Uninstalls the listeners for this UI.
     */
    private void uninstallListeners()
    {
        defineButton.removeActionListener(showDefPanelAct);
        addToCusButton.removeActionListener(addToCusTableAct);
    }
    
    /**
     * Create a blank label.
     * @param width Width of the label.
     * @param height Height of the label.
     * @return The label.
     */
    private static JLabel blankLabelCreator(int width, int height)
    {
        JLabel blankLabel = new JLabel();
        // Only the preferred size is set, so the label's effect as a spacer depends on the layout
        // honouring it.
        blankLabel.setPreferredSize(new Dimension(width, height));
        return blankLabel;
    }
    
    /**
     * Action of show define panel.
     */
    private class ShowDefPanelAct implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Disabled after one use, and nothing in this class re-enables it.
            defineButton.setEnabled(false);
            ((HSLChooserPanel)HSLChooserPanel).getHslControlor().requestFocus();
        }
    }
    
    /**
     * Action of add color to custom color table .
     */
    private class AddToCusTableAct implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            ((BasicColorChooserPanel)basicColorChooserPanel).
                getCustomColorChooserTable().updateColor(chooser.getColor());
        }
    }
}
