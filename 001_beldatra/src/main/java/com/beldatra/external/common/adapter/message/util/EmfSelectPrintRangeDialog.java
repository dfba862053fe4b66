/*
 * Modal dialog that asks for a start and end row inside the range passed to its constructor, and
 * reports the choice through a three-slot array. The constructor fills the array with the whole
 * range and builds one label-and-field row per bound through addProperty, then names the
 * components and wires the listeners. OK and Cancel both arrive at actionPerformed. doOK either
 * keeps the dialog open with a message or stores the chosen bounds and disposes, while doCancel
 * and closing the window set the array to null. Callers read getResult after the dialog closes.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EmfSelectPrintRangeDialog extends EmfBaseDialog implements ActionListener, FocusListener {

    private static final long serialVersionUID = 1L;

    protected JLabel minLabel;
    protected EmfIntegerTextField minInputer;

    protected JLabel maxLabel;
    protected EmfIntegerTextField maxInputer;

    protected JButton okButton;
    protected JButton cancelButton;

    private JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JPanel contentPanel = new JPanel(new GridBagLayout());

    /**
     * Holds start row, end row and row count; starts as the full range and becomes null once the
     * dialog is cancelled or closed from the title bar.
     */
    private int[] results = new int[3];

    public EmfSelectPrintRangeDialog(Component owner, int minValue, int maxValue) {
        super(JOptionPane.getFrameForComponent(owner), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(CommonResource.getString("COMMON_DIALOG_RANGE_SELECT"));

        results[0] = minValue;
        results[1] = maxValue;
        // The count includes both ends, e.g. a range of 1 to 10 gives 10 rows.
        results[2] = maxValue - minValue + 1;

        String fromStr = CommonResource.getString("COMMON_DIALOG_START_ROW");
        minLabel = new JLabel(fromStr + ":");//from row
        // Both fields accept the same bounds; the start field begins at the minimum and the end
        // field at the maximum.
        minInputer = new EmfIntegerTextField(minValue, maxValue, minValue);
        addProperty(minLabel, minInputer);

        String toStr = CommonResource.getString("COMMON_DIALOG_END_ROW");
        maxLabel = new JLabel(toStr + ":");//to row
        maxInputer = new EmfIntegerTextField(minValue, maxValue, maxValue);
        addProperty(maxLabel, maxInputer);

        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(-4, -4, -4, -4));
        String okStr = CommonResource.getString("COMMON_DIALOG_OK");//OK
        okButton = new JButton(okStr);
        okButton.setPreferredSize(new Dimension(80, 21));
        buttonsPanel.add(okButton);
        setEnterButton(okButton);

        String cancelStr = CommonResource.getString("COMMON_DIALOG_CANCEL");//Cancel
        cancelButton = new JButton(cancelStr);
        cancelButton.setPreferredSize(new Dimension(80, 21));
        buttonsPanel.add(cancelButton);
        setEscapeButton(cancelButton);

        Container container = getContentPane();

        container.setLayout(new BorderLayout());
        container.add(contentPanel, BorderLayout.CENTER);
        container.add(buttonsPanel, BorderLayout.SOUTH);

        //sets the Dialog's size
        setSize(285, 140);
        // Centring comes after setSize so the position is worked out from the final dialog size.
        ScreenToolKit.centerLocateToScreen(this);
        setResizable(false);

        setUIName();
        addListeners();
    }

    private void setUIName() {
        String className = getClass().getName();
        minLabel.setName(className + ".fromLabel");
        minInputer.setName(className + ".fromTextField");
        maxLabel.setName(className + ".toLabel");
        maxInputer.setName(className + ".toTextField");

        contentPanel.setName(className + ".contentPanel");

        okButton.setName(className + ".okButton");
        cancelButton.setName(className + ".cannelButton");
        buttonsPanel.setName(className + ".buttonsPanel");
    }

    private void addListeners() {
        // Closing the window goes through doCancel, so it leaves a null result just like the
        // Cancel button.
        addWindowListener(new WindowOpenedListener4FocusText(minInputer) {

            public void windowClosing(WindowEvent e) {
                EmfSelectPrintRangeDialog.this.doCancel();
            }
        });

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        minInputer.addFocusListener(this);
        maxInputer.addFocusListener(this);
    }

    protected void addProperty(JLabel label, JComponent component) {
        // Each row adds exactly two components, a label and its editor, so half the current count
        // is the next free grid row; after two rows the count is 4 and the third row lands at
        // gridy 2.
        int propertyCount = contentPanel.getComponentCount() / 2;
        JLabel tempLabel = label;
        JComponent tempComponent = component;

        // A null label or component is replaced by an empty placeholder, so the panel keeps two
        // components per row and the row arithmetic stays right.
        if (tempLabel == null) {
            tempLabel = new JLabel();
        }

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = propertyCount;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 12, 6);

        contentPanel.add(tempLabel, constraints);

        if (tempComponent == null) {
            tempComponent = new JPanel();
        }

        constraints = new GridBagConstraints();

        constraints.gridx = 1;
        constraints.gridy = propertyCount;
        // Only the editor column takes extra horizontal space, so labels keep their preferred
        // width.
        constraints.weightx = 1.0D;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 6, 12, 0);

        contentPanel.add(tempComponent, constraints);
    }

    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object instanceof JButton) {
            // Buttons are told apart by comparing their text to the same resource strings used to
            // label them, so a button whose text matches neither does nothing here.
            if (((JButton)object).getText().equals(CommonResource.getString("COMMON_DIALOG_OK"))) {
                doOK();
            }

            if (((JButton)object).getText().equals(CommonResource.getString("COMMON_DIALOG_CANCEL"))) {
                doCancel();
            }
        }
    }

    public void focusGained(FocusEvent focusEvent) {
        // Gaining focus on either field re-verifies both, so a bound typed into one field is
        // checked again as soon as focus moves.
        minInputer.verify();
        maxInputer.verify();
    }

    public void focusLost(FocusEvent event) {
    }

    protected void doOK() {
        String message = "";
        // A failed verify on either field, or a start greater than the end, keeps the dialog open
        // and returns focus to the start field; the stored results are left untouched.
        if (!minInputer.verify() || !maxInputer.verify() || minInputer.getValue() > maxInputer.getValue()) {
            message = CommonResource.getString("COMMON_DIALOG_TIPOFROWS");
            EmfOptionPane.showMessageDialog(this, message);
            minInputer.requestFocus();
        } else {
            results[0] = minInputer.getValue();
            results[1] = maxInputer.getValue();
            // e.g. start 3 and end 7 store a count of 5.
            results[2] = results[1] - results[0] + 1;
            dispose();
        }
    }

    protected void doCancel() {
        results = null;
        dispose();
    }

    /**
     * Returns null after Cancel or a window close; after OK, the start row, end row and count in
     * that order.
     */
    public int[] getResult() {
        return results;
    }
}
