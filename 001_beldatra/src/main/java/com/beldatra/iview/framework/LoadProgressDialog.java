/*
 * A modal loading dialog that shows a loading icon, an animated label, a hidden progress panel and
 * a tip line. The animated label and the progress panel share one grid cell, and
 * setProgressBarVisible shows one while hiding the other. The constructor calls the overridable
 * jbInit, then filters keys, and shows a wait cursor on the glass pane. Closing from the window
 * frame is disabled.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * LoadProgressDialog
 */
public class LoadProgressDialog extends JDialog implements IProgressDialog {

    /**
     * Loaded once from Main's bundle when the class is initialized, and shared with subclasses.
     */
    protected static ResourceBundle res = Main.getResourceBundle();

    private static final long serialVersionUID = 1L;

    protected JLabel tipLabel = new JLabel();

    /**
     * Also the label whose bounds IconLabel.paintComponent reads when it draws.
     */
    protected IconLabel iconLabel = new IconLabel(ResourceAdapter.getLoadingIcon());

    /**
     * The GIF is resolved relative to the package of the runtime class.
     */
    protected JLabel loadProgressLabel = new JLabel(new ImageIcon(getClass().getResource(
            "loadingprogress.gif")));

    /**
     * Hidden until setProgressBarVisible(true) is called; getProgressPanel returns it.
     */
    protected ProgressPanel progressPanel = new ProgressPanel();

    /**
     * Constructor of LoadProgressDialog class.
     * 
     * @param frame
     *            JFrame
     */
    public LoadProgressDialog(JFrame frame) {
        // The third argument makes the dialog modal; the title comes from res.
        super(frame, res.getString("LoadProgressDialog_Loading_Title"), true);
        // A subclass's jbInit runs here, before that subclass's own field initializers have run.
        jbInit();
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                // Consumes every key press unless it is Alt+F4. For example, F4 alone is consumed,
                // while Alt+F4 passes on.
                if (event.isAltDown() == false || event.getKeyCode() != KeyEvent.VK_F4) {
                    event.consume();
                }
            }

            public void keyReleased(KeyEvent event) {
                if (event.isAltDown() == false || event.getKeyCode() != KeyEvent.VK_F4) {
                    event.consume();
                }
            }
        });
        // Set glasspane
        getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Making the glass pane visible shows the wait cursor over the whole dialog.
        getGlassPane().setVisible(true);
    }

    /**
     * Initiate the dialog.
     */
    protected void jbInit() {
        setName("LoadProgressDialog");
        setSize(320, 200);
        // Makes window-close requests do nothing, so the dialog cannot be closed from its frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        tipLabel.setText(res.getString("LoadProgressDialog_Loading_"));
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);

        getContentPane().setLayout(new GridBagLayout());
        // Row 0 holds the icon, row 1 holds both the animated label and the progress panel in the
        // same cell, and row 2 holds the tip.
        getContentPane().add(iconLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane()
                .add(loadProgressLabel,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                GridBagConstraints.NONE, new Insets(20, 20, 0, 20), 0, 0));
        getContentPane().add(progressPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 20), 0, 0));
        // Hidden at first, so the animated label is what shows in row 1.
        progressPanel.setVisible(false);

        getContentPane().add(tipLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(15, 20, 10, 20), 0, 0));
    }

    /**
     * Set current information.
     * 
     * @param sMessage
     *            String
     */
    public void setTipInfo(String sMessage) {
        tipLabel.setText(sMessage);
    }

    /**
     * Set progressbar visible.
     * 
     * @param flg
     *            boolean
     */
    public void setProgressBarVisible(boolean flg) {
        // Swaps the two row-1 components; for example, true shows the bar and hides the animated
        // label.
        progressPanel.setVisible(flg);
        loadProgressLabel.setVisible(!flg);
    }

    /**
     * Get progress panel.
     * 
     * @return ProgressPanel
     */
    public IProgressPanel getProgressPanel() {
        return progressPanel;
    }

    /**
     * Label that paints its icon directly, regardless of the opaque property.
     */
    class IconLabel extends JLabel {

        private static final long serialVersionUID = 1L;

        /**
         * A separate copy of the icon for paintComponent.
         */
        Icon icon = null;

        /**
         * Constructor of IconLabel class.
         * 
         * @param icon
         *            Icon
         */
        public IconLabel(Icon icon) {
            super(icon);
            this.icon = icon;
        }

        /**
         * Paint icon.
         * 
         * @param graphics
         *            Graphics
         */
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);

            // Draw the icon directly,regardless of the opaque property.
            if (icon instanceof ImageIcon) {
                // Scales the image to the outer iconLabel's bounds.
                graphics.drawImage(((ImageIcon) icon).getImage(), iconLabel.getX(), iconLabel
                        .getY(), iconLabel.getWidth(), iconLabel.getHeight(), null);
            }
        }

    }

}
