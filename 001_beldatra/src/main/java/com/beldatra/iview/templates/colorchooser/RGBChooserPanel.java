package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits the selected color as three decimal fields, one per channel, each limited to the range 0
 * to 255.
 */
final class RGBChooserPanel extends AbstractColorChooserPanel {

    private static final long  serialVersionUID   = 1L;

    //Resource bundle.
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile( "mainfrm/iview/templates/colorchooser/Res");

    /**
     * Constant for max RGB value.
     */
    private static final int MAX_RGB_VALUE = 255;

    /**
     * Constant for min RGB value.
     */
    private static final int MIN_RGB_VALUE = 0;

    /**
     * <code>RGBChooserPanel</code> RGB control field for red.
     */
    private ColorTextField redField;

    /**
     * <code>RGBChooserPanel</code> RGB control field for green.
     */
    private ColorTextField greenField;

    /**
     * <code>RGBChooserPanel</code> RGB control field for blue.
     */
    private ColorTextField blueField;

    /**
     * boolean - indicates if the input fields are being adjusted.
     */
    private boolean        isAdjusting        = false;

    RGBChooserPanel (ColorChooser chooser) {
        super (chooser);
    }

    /**
     * Overrides to clear the contents
     */
    @Override
    public void uninstallChooserPanel () {
        super.uninstallChooserPanel ();
        // Removes the fields, so a later install builds them again through buildChooser.
        removeAll ();
    }

    @Override
    protected void updateChooser () {
        // The flag breaks the loop between the model and the fields. Setting the model from a
        // field calls back here, and writing the text here would fire UpdateText again.
        if (!isAdjusting) {
            isAdjusting = true;
            final Color color = getColorFromModel ();

            updateRGBTextFields (color);
            isAdjusting = false;
        }
    }

    @Override
    protected void buildChooser () {

        setLayout (new BorderLayout ());

        //Build components.
        final JComponent rgbControls = buildRGBControls ();

        //Place components in place.
        add (rgbControls, BorderLayout.CENTER);
    }

    /**
     * Updates the RGB text fields values based on the given value.
     * @param color the user selected color
     */
    private void updateRGBTextFields (final Color color) {

        // Updates the RGB control fields
        redField.setText (String.valueOf (color.getRed ()));
        greenField.setText (String.valueOf (color.getGreen ()));
        blueField.setText (String.valueOf (color.getBlue ()));
    }

    /**
     * Creates the three text fields and their labels.
     * @return the panel that the created components are embedded in
     */
    private JComponent buildRGBControls () {

        // The main panel
        final JPanel panel = new JPanel (new SmartGridLayout (2, 3));

        // Sets the initial value of each field based on the given color
        final Color color = getColorFromModel ();

        // Each field starts from the model's color, so the panel is correct even before the first
        // updateChooser.
        redField = new RGBTextField (MIN_RGB_VALUE, MAX_RGB_VALUE,
                String.valueOf (color.getRed ()), 2);

        redField.setName ("RGBChooserPanel_redField");
        
        greenField = new RGBTextField (MIN_RGB_VALUE, MAX_RGB_VALUE,
                String.valueOf (color.getGreen ()), 2);

        greenField.setName ("RGBChooserPanel_greenField");
        
        blueField = new RGBTextField (MIN_RGB_VALUE, MAX_RGB_VALUE, String
                .valueOf (color.getBlue ()), 2);

        blueField.setName ("RGBChooserPanel_blueField");

        // Read labels.
        String redLabel = res.getString ("Red");
        String greenLabel = res.getString ("Green");
        String blueLabel = res.getString ("Blue");

        // Add components to the panel
        ColorTextField.addColorInfo(panel, redLabel, redField, 'R');
        ColorTextField.addColorInfo(panel, greenLabel, greenField, 'G');
        // The mnemonic for blue is 'U', not 'B'.
        ColorTextField.addColorInfo(panel, blueLabel, blueField, 'U');

        return panel;
    }

    /**
     * Class for custom text field use to represent RGB color values.
     * @exclude
     */
    private class RGBTextField extends ColorTextField {

        private static final long   serialVersionUID   = 1L;

        RGBTextField (int minValue, int maxValue, String initialValue,
                int columns) {
            
            super (minValue, maxValue, initialValue, columns);
        }
        
        @Override
        public void UpdateText () {

            // Skipped while the panel itself is writing the fields, so that one model change does
            // not set the model again.
            if (!RGBChooserPanel.this.isAdjusting) {
                RGBChooserPanel.this.isAdjusting = true;
                try {

                // The parse assumes every field holds a valid integer in range. Empty or
                // out-of-range text throws here; isAdjusting is still cleared afterwards so later
                // updates in both directions keep working.
                int red = Integer
                        .parseInt (RGBChooserPanel.this.redField
                                .getText ());
                int green = Integer
                        .parseInt (RGBChooserPanel.this.greenField
                                .getText ());
                int blue = Integer
                        .parseInt (RGBChooserPanel.this.blueField
                                .getText ());

                // Color rejects any channel outside 0 to 255.
                Color color = new Color (red, green, blue);
                RGBChooserPanel.this.getColorSelectionModel ()
                        .setSelectedColor (color);
                
                } finally {
                    RGBChooserPanel.this.isAdjusting = false;
                }

            }
        }
    }
}
