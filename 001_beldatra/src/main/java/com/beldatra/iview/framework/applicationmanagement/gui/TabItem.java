/*
 * Draws one fixed-size tab as a chamfered polygon holding an icon and name, and keeps at most one
 * tab selected across all instances through a shared weak reference. A mouse press calls
 * setSelected(true), which deselects the previous tab, recolours, relays out the FloatingAppPanel
 * singleton, repaints and notifies this tab's listeners. The polygon arrays are built lazily in
 * the custom UI paint and read by TabItemBorder, which Swing paints after the panel UI.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicPanelUI;

public class TabItem extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is shared by all tabs; weak, so it does not keep a discarded tab reachable.
	 */
	private static WeakReference<TabItem> selectedTabReference = null;

	/**
	 * Package-visible so TabItemBorder can trace the same outline; null until the first paint.
	 */
	int[] xPointsSelected = null;
	int[] yPointsSelected = null;
	int[] yPointsDeSelected = null;

	private boolean isSelected = false;

	private Color backgroundColor = null;

	private JLabel label = new JLabel();

	private List<TabSelectionListener> selectionListeners = new ArrayList<TabSelectionListener>();

	private JComponent component = null;

	public TabItem(String name, Icon icon, JComponent component) {
		// Tab icon and name are centre aligned
		FlowLayout tabLayout = new FlowLayout(FlowLayout.CENTER, 0, 1);
		setLayout(tabLayout);
		this.component = component;

		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Not opaque, so Swing fills no background rectangle and only the polygon from updateUI
		// shows.
		setOpaque(false);

		label.setText(name);
		label.setIcon(icon);

		label.setHorizontalTextPosition(SwingConstants.RIGHT);

		add(label); //  To add tab icon & name

		label.setPreferredSize(new Dimension(70, 23));

		setPreferredSize(new Dimension(80, 23));
		setMinimumSize(new Dimension(80, 23));
		setMaximumSize(new Dimension(80, 23));

		setBorder(new TabItemBorder());

		// The default panel background, kept so a deselected tab can be restored to it.
		backgroundColor = getBackground();

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				TabItem.this.setSelected(true);
			}

		});

	}

	@Override
	public void updateUI() {
		setUI(new BasicPanelUI() {

			@Override
			public void paint(Graphics g, JComponent c) {

				// Built once from the size at the first paint; for 80x23, x is {0,0,4,75,79,79}
				// and selected y is {22,4,0,0,4,22}, while deselected y starts 2 pixels lower, so
				// an unselected tab looks shorter.
				if (null == xPointsSelected) {
					int width = TabItem.this.getSize().width;
					int height = TabItem.this.getSize().height;

					xPointsSelected = new int[] { 0, 0, 4, width - 5, width - 1, width - 1 };
					yPointsSelected = new int[] { height - 1, 4, 0, 0, 4, height - 1 };
					yPointsDeSelected = new int[] { height - 1, 6, 2, 2, 6, height - 1 };
				}

				g.getColor();
				TabItem item = (TabItem) c;
				if (item.isSelected()) {
					g.setColor(Color.WHITE);
					g.fillPolygon(xPointsSelected, yPointsSelected, 6);
				} else {
					g.setColor(backgroundColor);
					g.fillPolygon(xPointsSelected, yPointsDeSelected, 6);
				}

				super.paint(g, c);
			}
		});

	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {

		// An unchanged state returns early, so pressing the already selected tab fires no
		// listeners.
		if (isSelected == selected) {
			return;
		}

		isSelected = selected;

		if (isSelected) {
			if (null != selectedTabReference) {

				TabItem item = selectedTabReference.get();
				// On a switch, the old tab's listeners get false before this tab's listeners get
				// true.
				if (null != item && item != this) {
					item.setSelected(false);
				}
			}

			selectedTabReference = new WeakReference<TabItem>(this);

			setBackground(Color.WHITE);
			label.setForeground(Color.BLUE);

		} else {

			setBackground(backgroundColor);
			label.setForeground(Color.BLACK);
		}

		FloatingAppPanel.getInstance().revalidate();
		repaint(0);

		fireSelectionChanged();

	}

	public void addSelectionListener(TabSelectionListener selectionListener) {
		selectionListeners.add(selectionListener);
	}

	public void removeSelectionListener(TabSelectionListener selectionListener) {
		selectionListeners.remove(selectionListener);
	}

	private void fireSelectionChanged() {
		for (TabSelectionListener selectionListener : selectionListeners) {
			selectionListener.selectionChanged(isSelected);
		}
	}

	public JComponent getComponent() {
		return component;
	}

}
