/*
 * Draws Swing tool tips that add a keyboard shortcut hint after the tip text. createUI hands out
 * one shared instance for every tool tip. installUI derives a font two points smaller and reads
 * the shortcut delimiter. paint lets the Metal UI draw the tip, then asks getAcceleratorString for
 * the shortcut and draws it in the small font. The shortcut lookup works through the tip field:
 * the private overload stores the tool tip there for the call and sets it back to null afterwards.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.util.CommonUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.text.View;

public class BeldatraToolTipUI extends MetalToolTipUI {

    /**
     * Every tool tip uses this one object, so smallFont and acceleratorDelimiter hold the values
     * from whichever tool tip was installed most recently.
     */
    private static BeldatraToolTipUI sharedInstance = new BeldatraToolTipUI();
    private Font smallFont = null;
    private JToolTip tip = null;
    private String acceleratorDelimiter = null;

    //CHECKSTYLE IGNORE THE INTERFACE METHOD PARAMETER FOR THE NEXT LINE
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    /**
     * Installs the UI for a component.
     *
     * @param component the tool tip component
     */
    public void installUI(JComponent component) {
        super.installUI(component);
        tip = (JToolTip) component;

        Font font = component.getFont();
        // Hint font is two points below the tip font, so a 12-point tip font gives a 10-point
        // hint.
        smallFont = new Font(font.getName(), font.getStyle(), font.getSize() - 2);

        acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");

        if (acceleratorDelimiter == null) {
            // Fallback used when the look and feel defines no delimiter, giving hints such as
            // Ctrl-S.
            acceleratorDelimiter = "-";
        }
    }

    /**
     * Uninstalls the UI for a component.
     *
     * @param component the tool tip component
     */
    public void uninstallUI(JComponent component) {
        super.uninstallUI(component);
        // Only tip is cleared; the font and delimiter stay on the shared instance for other tool
        // tips.
        tip = null;
    }

    /**
     * @param graphics the painting utility
     * @param component the tool tip that needs to be drawn
     * @see MetalToolTipUI#paint
     */
    public void paint(Graphics graphics, JComponent component) {

        JToolTip toolTip = (JToolTip) component;

        // The superclass paints the background and tip text first, so the hint is drawn on top of
        // them.
        super.paint(graphics, component);

        String keyText = getAcceleratorString(toolTip);
        String tipText = toolTip.getTipText();

        if (tipText == null) {
            tipText = "";
        }

        // An empty shortcut string means no hint is drawn.
        if (!"".equals(keyText)) {
            graphics.setFont(smallFont);

            // An enabled target component uses the tool tip accelerator color; a disabled or
            // missing target uses the Metal dark shadow.
            if ((toolTip.getComponent() != null) && toolTip.getComponent().isEnabled()) {
                graphics.setColor(UIManager.getColor("ToolTip.acceleratorForeground"));
            } else {
                graphics.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
            }

            Font font = component.getFont();
            // Metrics are for the regular tip font, not smallFont, because they measure the tip
            // text and its baseline.
            FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            String javaVersion = CommonUtil.getSystemProperty("java.version");
            if (null == javaVersion) {
                throw new IllegalArgumentException("the javaVersion is null.");
            }
            //java 1.4 or 1.5
            if (javaVersion.indexOf("1.4") != -1 || javaVersion.indexOf("1.5") != -1) {
                // Runtime version strings containing "1.4" or "1.5" take this path, which places
                // the hint just after the text: a tip 80 px wide gives x = 6 + 80 + 6 = 92, with
                // the baseline at 2 + ascent.
                graphics.drawString(keyText,
                        6 + metrics.stringWidth(tipText) + 6,
                               2 + metrics.getAscent());
            } else {
                // Any other runtime version aligns the hint to the right edge instead.
                drawAccelString(graphics, component, metrics);
            }

        }

    }

    private void drawAccelString(Graphics graphics, JComponent component, FontMetrics metrics) {
        JToolTip toolTip = (JToolTip) component;
        // Plain text uses the regular font ascent as its baseline; HTML tips replace it below.
        int accelBL = metrics.getAscent();

        String accelString = getAcceleratorString(toolTip);
        FontMetrics accelMetrics = graphics.getFontMetrics(smallFont);

        // Reserves room for the hint: 12 px plus its width in the small font, or 0 when there is
        // none.
        int accelSpacing = calcAccelSpacing(accelMetrics, accelString);

        Insets insets = toolTip.getInsets();
        Dimension size = component.getSize();

        // Tip text area: 3 px in from the left inset, narrowed by 6 px and by the hint spacing.
        Rectangle paintTextR =
                new Rectangle(insets.left + 3, insets.top,
                        size.width - (insets.left + insets.right) - 6 - accelSpacing,
                        size.height - (insets.top + insets.bottom));

        // BasicHTML stores a View under this key when the tip text is HTML.
        View view = (View) component.getClientProperty("html");

        if (view != null) {
            // HTML tips take their baseline from the rendered view so the hint lines up with the
            // HTML text.
            accelBL = BasicHTML.getHTMLBaseline(view, paintTextR.width, paintTextR.height);
            // x works out to width - 1 - right inset - hint width - 3. With width 200, right inset
            // 3 and a 40 px hint (spacing 52), x = 200-1-3-52+12-3 = 153, so the hint ends 4 px
            // before the right inset.
            graphics.drawString(accelString,
                    toolTip.getWidth()-1
                          - insets.right - accelSpacing + 6+6
                          - 3,
                    paintTextR.y + accelBL);
        } else {
            graphics.drawString(accelString,
                    toolTip.getWidth()-1
                          - insets.right - accelSpacing + 6 + 6
                          - 3,
                    paintTextR.y + accelBL);
        }
    }


    private int calcAccelSpacing(FontMetrics fm, String accel) {
        return "".equals(accel) ? 0 : 12 + fm.stringWidth(accel);
    }



    private String getAcceleratorString(JToolTip tip) {

        // The no-argument method reads the tip field, so the tool tip is stored for the call and
        // set to null afterwards.
        this.tip = tip;
        String resultValue = getAcceleratorString();
        this.tip = null;

        return resultValue;

    }

    /**
     * Returns "" when no tool tip is set, when MetalToolTipUI reports accelerators hidden, or when
     * the tool tip has no target component.
     */
    public String getAcceleratorString() {

        if ((tip == null) || isAcceleratorHidden()) {
            return "";
        }

        JComponent component = tip.getComponent();
        if (component == null) {
            return "";
        }

        KeyStroke[] keyStrokeArr = component.getRegisteredKeyStrokes();
        String controlKeyString = "";

        // Only keystrokes registered for WHEN_IN_FOCUSED_WINDOW that use Ctrl, Meta, Shift or Alt
        // count. The text is the modifier names, the delimiter, then the key name.
        for (int i = 0; i < keyStrokeArr.length; i++) {
            int modifier = keyStrokeArr[i].getModifiers();
            int condition = component.getConditionForKeyStroke(keyStrokeArr[i]);

            if ((condition == JComponent.WHEN_IN_FOCUSED_WINDOW)
                            && (((modifier & KeyEvent.CTRL_MASK) != 0)
                                        || ((modifier & KeyEvent.META_MASK) != 0)
                                        || ((modifier & KeyEvent.SHIFT_MASK) != 0)
                                        || ((modifier & KeyEvent.ALT_MASK) != 0))) {
                controlKeyString =
                        KeyEvent.getKeyModifiersText(modifier) + acceleratorDelimiter
                                + KeyEvent.getKeyText(keyStrokeArr[i].getKeyCode());

                // The first qualifying keystroke wins, in the order getRegisteredKeyStrokes
                // returns them.
                break;
            }
        }

        // If no keystroke qualifies, a menu item's mnemonic is shown as an Alt shortcut.
        if (("".equals(controlKeyString)) && (component instanceof JMenuItem)) {
            int mnemonic = ((JMenuItem) component).getMnemonic();

            if (mnemonic != 0) {
                controlKeyString = KeyEvent.getKeyModifiersText(KeyEvent.ALT_MASK) + acceleratorDelimiter
                                + ((char) mnemonic);
            }
        }

        return controlKeyString;
    }


}
