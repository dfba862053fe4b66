package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The "Define" panel of the color chooser: a hue/saturation palette, a luminance bar with its
 * slider, and the Hue, Sat and Lum fields (each on a 0 to 240 scale, hue up to 239).
 */
final class HSLChooserPanel extends AbstractColorChooserPanel {

    private static final long serialVersionUID = 1L;

    //Resource bundle.
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/colorchooser/Res");

    /**
     * Scale of the H, S and L fields.
     */
    private static final int HSL_SCALE = 240;

    /**
     * Largest hue field value; 240 would be red again.
     */
    private static final int MAX_HUE = 239;

    /**
     * Size of the hue/saturation palette.
     */
    private static final int PALETTE_WIDTH = 192;

    private static final int PALETTE_HEIGHT = 160;

    /**
     * Width of the luminance bar.
     */
    private static final int LUM_BAR_WIDTH = 12;

    /**
     * Width of the luminance slider, which only shows its thumb.
     */
    private static final int SLIDER_WIDTH = 18;

    /**
     * Half the size of the cross marking the palette position.
     */
    private static final int CROSS_SIZE = 5;

    // Fields are left without initialisers: the superclass constructor calls buildChooser and
    // updateChooser before they would run.

    /**
     * The current hue, saturation and luminance, each 0 to 1. They are kept here rather than
     * derived from the model color each time, so grays keep the hue and saturation being edited.
     */
    private float hue;

    private float saturation;

    private float luminance;

    /**
     * True while this panel writes its own widgets or the model, to stop the echo.
     */
    private boolean isAdjusting;

    /**
     * True while the Define panel is shown; the palette images exist only then.
     */
    private boolean shown;

    private Palette palette;

    private LuminanceBar luminanceBar;

    private JSlider luminanceSlider;

    private HslControlPanel hslControlor;

    private ColorTextField hueField;

    private ColorTextField satField;

    private ColorTextField lumField;

    /**
     * Creates the HSL panel of the chooser.
     * @param chooser the color chooser.
     */
    HSLChooserPanel(final ColorChooser chooser) {
        super(chooser);
    }

    /**
     * Overrides to clear the contents.
     */
    @Override
    public void uninstallChooserPanel() {
        // Images are released while palette and bar still exist, and only then are the widgets
        // removed.
        super.uninstallChooserPanel();
        modifyState(false);
        removeAll();
    }

    @Override
    protected void buildChooser() {
        setLayout(new BorderLayout(6, 0));

        palette = new Palette();
        palette.setName("HSLChooserPanel_palette");

        // The slider covers 0 to 240 and starts at 120, half luminance.
        luminanceSlider = new JSlider(JSlider.VERTICAL, 0, HSL_SCALE, HSL_SCALE / 2);
        luminanceSlider.setName("HSLChooserPanel_luminanceSlider");
        // LuminanceBar reads track positions from this UI to line its rows up with the thumb; with
        // any other UI the bar falls back to its own height.
        luminanceSlider.setUI(new ColorSliderUI());
        luminanceSlider.setPaintTrack(false);
        luminanceSlider.setOpaque(false);
        luminanceSlider.setFocusable(false);
        luminanceSlider.setPreferredSize(new Dimension(SLIDER_WIDTH, PALETTE_HEIGHT));
        luminanceSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                // Ignores the setValue calls made by refreshWidgets and UpdateText, which would
                // otherwise call setHSL again.
                if (!isAdjusting) {
                    // Slider value over 240 gives the luminance, for example 180 gives 0.75.
                    setHSL(hue, saturation, (float) luminanceSlider.getValue() / HSL_SCALE);
                }
            }
        });

        luminanceBar = new LuminanceBar();
        luminanceBar.setName("HSLChooserPanel_luminanceBar");

        JPanel lumPanel = new JPanel(new BorderLayout(0, 0));
        lumPanel.add(luminanceBar, BorderLayout.WEST);
        lumPanel.add(luminanceSlider, BorderLayout.CENTER);

        add(palette, BorderLayout.CENTER);
        add(lumPanel, BorderLayout.EAST);

        hslControlor = new HslControlPanel();
        hslControlor.setName("HSLChooserPanel_hslControlor");
        // The hue field stops at 239 because 240 would be hue 1.0, red again.
        hueField = new HSLTextField(0, MAX_HUE);
        hueField.setName("HSLChooserPanel_hueField");
        satField = new HSLTextField(0, HSL_SCALE);
        satField.setName("HSLChooserPanel_satField");
        lumField = new HSLTextField(0, HSL_SCALE);
        lumField.setName("HSLChooserPanel_lumField");
        ColorTextField.addColorInfo(hslControlor, res.getString("Hue"), hueField, 'E');
        ColorTextField.addColorInfo(hslControlor, res.getString("Sat"), satField, 'S');
        ColorTextField.addColorInfo(hslControlor, res.getString("Lum"), lumField, 'L');
    }

    /**
     * Takes the model color into the palette, the slider and the fields.
     */
    @Override
    protected void updateChooser() {
        // Skips until the fields are built, and skips the model change that setHSL and UpdateText
        // make themselves, so their values are not replaced by ones read back from RGB.
        if (isAdjusting || hueField == null) {
            return;
        }
        Color color = getColorFromModel();
        float[] hsl = new float[3];
        Converter.RGBtoHSL(color.getRed(), color.getGreen(), color.getBlue(), hsl);
        // A gray has no hue or saturation of its own: keep the ones being edited.
        boolean gray = hsl[1] == 0;
        // If the current values already produce the model colour, with its alpha forced to full
        // for the comparison, they are kept, since reading them back from RGB may round them.
        boolean same = Converter.HSLtoRGB(hue, saturation, luminance) == (color.getRGB() | 0xff000000);
        if (!same) {
            // For a gray only the luminance is taken, so picking white or black keeps the hue and
            // saturation on screen.
            if (!gray) {
                hue = hsl[0];
                saturation = hsl[1];
            }
            luminance = hsl[2];
        }
        refreshWidgets();
    }

    /**
     * Switches the panel between shown (palette images built, model followed) and hidden (images
     * released, their generator threads stopped).
     * @param isShown whether the Define panel is shown.
     */
    void modifyState(final boolean isShown) {
        // Recorded before the null check, so painting knows the state even before the widgets
        // exist.
        shown = isShown;
        if (palette == null) {
            return;
        }
        if (isShown) {
            // The model may have changed while hidden, so its colour is read again.
            updateChooser();
        } else {
            // Flushed images are built again by the next paint while shown.
            palette.release();
            luminanceBar.release();
        }
        palette.repaint();
        luminanceBar.repaint();
    }

    /**
     * Returns the panel holding the Hue, Sat and Lum fields; requesting its focus focuses the Hue
     * field.
     * @return the H/S/L fields panel.
     */
    JComponent getHslControlor() {
        return hslControlor;
    }

    /**
     * Sets the current values and the model color, then brings the widgets in line.
     */
    private void setHSL(final float h, final float s, final float l) {
        hue = clamp(h);
        saturation = clamp(s);
        luminance = clamp(l);
        // The flag makes updateChooser ignore the model change that this call makes.
        isAdjusting = true;
        try {
            getColorSelectionModel().setSelectedColor(Converter.getHSLColor(hue, saturation, luminance));
        } finally {
            isAdjusting = false;
        }
        // Runs after the flag is cleared; refreshWidgets sets the flag itself while writing the
        // widgets.
        refreshWidgets();
    }

    /**
     * Writes the current values into the fields, the slider, the palette cross and the bar.
     */
    private void refreshWidgets() {
        // Restores the caller's flag rather than clearing it.
        boolean old = isAdjusting;
        isAdjusting = true;
        try {
            // Hue is truncated and capped, so 0.999 shows 239 and 1.0 never shows 240; saturation
            // and luminance are rounded, so 0.5 shows 120.
            setFieldText(hueField, Math.min(MAX_HUE, (int) (hue * HSL_SCALE)));
            setFieldText(satField, Math.round(saturation * HSL_SCALE));
            setFieldText(lumField, Math.round(luminance * HSL_SCALE));
            // Set under the flag so the slider's listener does not call setHSL.
            luminanceSlider.setValue(Math.round(luminance * HSL_SCALE));
        } finally {
            isAdjusting = old;
        }
        // The bar rebuilds only when hue or saturation actually changed.
        luminanceBar.setHueSaturation(hue, saturation);
        palette.repaint();
    }

    /**
     * Writes the value unless the field already shows it, so the caret of a field being typed in
     * stays.
     */
    private static void setFieldText(final ColorTextField field, final int value) {
        String text = String.valueOf(value);
        // Rewriting the same text would move the caret of the field being typed in.
        if (!text.equals(field.getText())) {
            field.setText(text);
        }
    }

    private static float clamp(final float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Field for one of H, S and L; an edit sets the color from the three fields.
     */
    private final class HSLTextField extends ColorTextField {

        private static final long serialVersionUID = 1L;

        HSLTextField(final int minValue, final int maxValue) {
            super(minValue, maxValue, "0", 2);
        }

        @Override
        public void UpdateText() {
            // Does nothing until all three fields exist, and nothing while the panel writes the
            // fields itself.
            if (isAdjusting || hueField == null || satField == null || lumField == null) {
                return;
            }
            try {
                // All three are parsed before any state changes, so a partial entry leaves the
                // colour as it was.
                int h = Integer.parseInt(hueField.getText());
                int s = Integer.parseInt(satField.getText());
                int l = Integer.parseInt(lumField.getText());
                isAdjusting = true;
                try {
                    // Field value over 240, for example 120 gives 0.5; anything beyond the scale
                    // is clamped to 0 or 1.
                    hue = clamp((float) h / HSL_SCALE);
                    saturation = clamp((float) s / HSL_SCALE);
                    luminance = clamp((float) l / HSL_SCALE);
                    getColorSelectionModel().setSelectedColor(
                            Converter.getHSLColor(hue, saturation, luminance));
                    // The fields are not rewritten here, so the one being typed in keeps its text
                    // and caret.
                    luminanceSlider.setValue(Math.round(luminance * HSL_SCALE));
                } finally {
                    isAdjusting = false;
                }
                luminanceBar.setHueSaturation(hue, saturation);
                palette.repaint();
            } catch (NumberFormatException e) {
                // A field being typed in may be empty or partial; the color follows once it parses.
                return;
            }
        }
    }

    /**
     * Panel of the H/S/L fields.
     */
    private final class HslControlPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        HslControlPanel() {
            super(new SmartGridLayout(2, 3));
        }

        @Override
        public void requestFocus() {
            hueField.requestFocus();
        }
    }

    /**
     * The hue (left to right) and saturation (top to bottom, full to none) palette at half
     * luminance, with a cross at the current hue and saturation.
     */
    private final class Palette extends JComponent {

        private static final long serialVersionUID = 1L;

        private Image image = null;

        Palette() {
            setBorder(new ImageBorder());
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            MouseAdapter adapter = new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent e) {
                    pick(e);
                }

                @Override
                public void mouseDragged(final MouseEvent e) {
                    pick(e);
                }
            };
            addMouseListener(adapter);
            addMouseMotionListener(adapter);
        }

        /**
         * Takes hue and saturation from the mouse position.
         */
        private void pick(final MouseEvent e) {
            // The image sits 1 pixel in from the border, so x = 1 gives hue 0 and x = 192 gives 1;
            // y = 1 gives full saturation and y = 160 none. Positions outside are clamped by
            // setHSL.
            float h = (float) (e.getX() - 1) / (PALETTE_WIDTH - 1);
            float s = 1f - (float) (e.getY() - 1) / (PALETTE_HEIGHT - 1);
            // Hue 1.0 is the same colour as 0, so it is capped at 239/240 to keep the cross at the
            // right edge.
            setHSL(Math.min(h, (float) MAX_HUE / HSL_SCALE), s, luminance);
        }

        void release() {
            if (image != null) {
                image.flush();
                image = null;
            }
        }

        @Override
        protected void paintComponent(final Graphics g) {
            // Nothing is drawn while hidden, so no image is built then.
            if (!shown) {
                return;
            }
            if (image == null) {
                // Built on the first paint after a release.
                image = createImage(new PaletteImage(PALETTE_WIDTH, PALETTE_HEIGHT));
            }
            g.drawImage(image, 1, 1, this);
            // Inverse of pick, so the cross lands on the pixel that was clicked.
            int x = 1 + Math.round(hue * (PALETTE_WIDTH - 1));
            int y = 1 + Math.round((1f - saturation) * (PALETTE_HEIGHT - 1));
            g.setColor(Color.black);
            // The arms run from 2 to 5 pixels out, leaving the 3 pixels around the centre clear so
            // the chosen colour shows.
            g.drawLine(x - CROSS_SIZE, y, x - 2, y);
            g.drawLine(x + 2, y, x + CROSS_SIZE, y);
            g.drawLine(x, y - CROSS_SIZE, x, y - 2);
            g.drawLine(x, y + 2, x, y + CROSS_SIZE);
        }

        @Override
        public Dimension getPreferredSize() {
            // Two extra pixels on each axis for the 1-pixel border on each side.
            return new Dimension(PALETTE_WIDTH + 2, PALETTE_HEIGHT + 2);
        }
    }

    /**
     * The luminance bar (full at the top, none at the bottom) for the current hue and saturation,
     * lined up with the slider positions.
     */
    private final class LuminanceBar extends JComponent {

        private static final long serialVersionUID = 1L;

        private Image image = null;

        /**
         * -1 means no hue and saturation given yet; the bar paints nothing until setHueSaturation
         * is called.
         */
        private float barHue = -1f;

        private float barSaturation = -1f;

        private int barHeight = 0;

        LuminanceBar() {
            setPreferredSize(new Dimension(LUM_BAR_WIDTH + 2, PALETTE_HEIGHT + 2));
            setBorder(BorderFactory.createEmptyBorder());
            MouseAdapter adapter = new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent e) {
                    pick(e);
                }

                @Override
                public void mouseDragged(final MouseEvent e) {
                    pick(e);
                }
            };
            addMouseListener(adapter);
            addMouseMotionListener(adapter);
        }

        /**
         * Takes the luminance from the mouse position, through the slider's scale.
         */
        private void pick(final MouseEvent e) {
            // The position becomes a slider value; setValue then reaches setHSL through the
            // slider's listener. With a slider UI that is not a BasicSliderUI, clicks do nothing.
            if (luminanceSlider.getUI() instanceof BasicSliderUI) {
                int value = ((BasicSliderUI) luminanceSlider.getUI()).valueForYPosition(e.getY());
                luminanceSlider.setValue(value);
            }
        }

        /**
         * Rebuilds the bar when hue or saturation changed.
         */
        void setHueSaturation(final float h, final float s) {
            // Exact float comparison, so any change at all rebuilds the image.
            if (h != barHue || s != barSaturation) {
                barHue = h;
                barSaturation = s;
                release();
                repaint();
            }
        }

        void release() {
            if (image != null) {
                image.flush();
                image = null;
            }
        }

        @Override
        protected void paintComponent(final Graphics g) {
            if (!shown || barHue < 0) {
                return;
            }
            int top = 1;
            int bottom = getHeight() - 2;
            // The rows for luminance 240 and 0 are taken from the slider track, so each bar row
            // matches a thumb position; otherwise the bar fills its own height less the frame.
            if (luminanceSlider.getUI() instanceof ColorSliderUI) {
                ColorSliderUI ui = (ColorSliderUI) luminanceSlider.getUI();
                top = ui.trackPositionOf(luminanceSlider.getMaximum());
                bottom = ui.trackPositionOf(luminanceSlider.getMinimum());
            }
            // At least one row, so an image can always be created.
            int height = Math.max(1, bottom - top + 1);
            // A new track height, for example after a resize, needs a new image.
            if (image == null || barHeight != height) {
                release();
                barHeight = height;
                image = createImage(new LuminanceImage(LUM_BAR_WIDTH, height, barHue, barSaturation));
            }
            g.drawImage(image, 1, top, this);
            g.setColor(Color.gray);
            // The gray frame sits one pixel outside the image on every side.
            g.drawRect(0, top - 1, LUM_BAR_WIDTH + 1, height + 1);
        }
    }

    /**
     * Pixels of the palette: hue across, saturation down, luminance one half.
     */
    private static final class PaletteImage extends SyntheticImage {

        PaletteImage(final int width, final int height) {
            super(width, height);
        }

        @Override
        protected void computeRow(final int y, final int[] row) {
            // Row 0 has full saturation and the last row none.
            float s = 1f - (float) y / (height - 1);
            for (int x = 0; x < width; x++) {
                // The last column gets hue 1.0, matching the 1 the pick maps to at the right edge.
                row[x] = Converter.HSLtoRGB((float) x / (width - 1), s, 0.5f);
            }
        }
    }

    /**
     * Pixels of the luminance bar: one color per row, luminance falling downwards.
     */
    private static final class LuminanceImage extends SyntheticImage {

        private final float h;

        private final float s;

        LuminanceImage(final int width, final int height, final float h, final float s) {
            super(width, height);
            this.h = h;
            this.s = s;
        }

        @Override
        protected void computeRow(final int y, final int[] row) {
            // A bar one row high would divide by zero, so it uses half luminance.
            float l = height > 1 ? 1f - (float) y / (height - 1) : 0.5f;
            int rgb = Converter.HSLtoRGB(h, s, l);
            for (int x = 0; x < width; x++) {
                row[x] = rgb;
            }
        }
    }
}
