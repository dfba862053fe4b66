/*
 * An undecorated variant of the loading dialog with a thin rounded black border. It overrides
 * jbInit to stack a title image, the loading icon, the progress panel and the tip in four rows.
 * The animated label is not added here, so setProgressBarVisible has a visible effect only through
 * the progress panel. The superclass still provides modality, key filtering and the wait cursor.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * LoadProgressDlgApplication.
 */
public class LoadProgressDlgApplication extends LoadProgressDialog {

    private static final long serialVersionUID = 1L;

    /**
     * A title image looked up in ResourceMng under the ApplicationLoadingProgress key.
     */
    private IconLabel titleBar = new IconLabel(ResourceMng.getInstance().getIcon(
            "ApplicationLoadingProgress"));

    private IconLabel iconLabel1 = new IconLabel(ResourceAdapter.getLoadingIcon());

    /**
     * The superclass constructor calls this class's jbInit.
     */
    public LoadProgressDlgApplication(JFrame frame) {
        super(frame);
    }

    /**
     * initUI.
     */
    protected void jbInit() {
        setName("LoadApplicationProgressDialog");
        setSize(320, 200);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Set during construction, before the dialog is shown.
        setUndecorated(true);
        // One-pixel black border; true rounds its corners.
        LineBorder border = new LineBorder(Color.black, 1, true);
        getRootPane().setBorder(border);
        setResizable(false);

        // jbInit runs from the superclass constructor before this class's field initializers, so
        // both labels are still null here and must be created before they are added.
        iconLabel1 = new IconLabel(ResourceAdapter.getLoadingIcon());
        titleBar = new IconLabel(ResourceMng.getInstance()
                .getIcon("ApplicationLoadingProgress"));

        // res is the static bundle inherited from LoadProgressDialog.
        tipLabel.setText(res.getString("LoadProgressDialog_Loading_"));
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);

        getContentPane().setLayout(new GridBagLayout());
        // Rows 0 to 3 hold the title, the icon, the progress panel and the tip; only the progress
        // panel takes extra width and height.
        getContentPane().add(titleBar,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(iconLabel1,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(progressPanel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 20), 0, 0));
        // Stays hidden until setProgressBarVisible(true) is called.
        progressPanel.setVisible(false);

        getContentPane().add(tipLabel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(15, 20, 10, 20), 0, 0));
    }

    /**
     * IconLabel.
     */
    class IconLabel extends JLabel {

        private static final long serialVersionUID = 1L;

        /**
         * A separate copy of the icon for paintComponent.
         */
        Icon icon = null;

        public IconLabel(Icon icon) {
            super(icon);
            this.icon = icon;
        }

        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);

            // Draw the icon directly,regardless of the opaque property.
            if (icon instanceof ImageIcon) {
                // Each instance, including the loading icon, draws its image scaled to titleBar's
                // position and size.
                graphics.drawImage(((ImageIcon) icon).getImage(), titleBar.getX(), titleBar
                        .getY(), titleBar.getWidth(), titleBar.getHeight(), null);
            }
        }

    }

}
