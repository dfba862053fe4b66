/*
 * Paints toggle buttons. A selected button, or one that is armed and pressed, gets Metal's pressed
 * painting. Otherwise an opaque button gets the normal or disabled skin image, shared through
 * package fields of BeldatraButtonUI. Icon and text are then laid out and painted as in that
 * class, HTML view included. One shared delegate serves every toggle button, and mouse handling
 * comes from BeldatraButtonListener.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

public class BeldatraToggleButtonUI extends MetalToggleButtonUI {
	private static final BeldatraToggleButtonUI BELDATRA_TOGGLE_BUTTON_UI = new BeldatraToggleButtonUI();

	public static ComponentUI createUI(JComponent component) {
		return BELDATRA_TOGGLE_BUTTON_UI;
	}

	protected BasicButtonListener createButtonListener(AbstractButton button) {
		return new BeldatraButtonListener(button);
	}

	public void paint(Graphics gc, JComponent comp) {
		AbstractButton btn = (AbstractButton) comp;
		ButtonModel model = btn.getModel();
		Dimension size = btn.getSize();
		FontMetrics fm = gc.getFontMetrics();
		Insets compInsets = comp.getInsets();
		Rectangle viewRectangle = new Rectangle(size);
		viewRectangle.x += compInsets.left;
		viewRectangle.y += compInsets.top;
		// An 80x24 button with insets top 3, left 5, bottom 3, right 5 gives a view rectangle of
		// (5,3,70,18).
		viewRectangle.width -= compInsets.right + viewRectangle.x;
		viewRectangle.height -= compInsets.bottom + viewRectangle.y;
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Font font = comp.getFont();
		gc.setFont(font);
		String text = SwingUtilities.layoutCompoundLabel(comp, fm, btn.getText(), btn.getIcon(),
				btn.getVerticalAlignment(), btn.getHorizontalAlignment(), btn.getVerticalTextPosition(),
				btn.getHorizontalTextPosition(), viewRectangle, iconRect, textRect,
				(btn.getText() == null) ? 0 : btn.getIconTextGap());
		gc.setColor(btn.getBackground());
		// && binds tighter than ||, so selection alone is enough: a selected toggle is drawn
		// pressed even with the mouse away.
		boolean checkModelIsArmedAndPressed = (model.isArmed() && model.isPressed() || model.isSelected());
		if (checkModelIsArmedAndPressed) {
			paintButtonPressed(gc, btn);
		} else if (btn.isOpaque()) {
			Insets insets = btn.getInsets();
			Insets margin = btn.getMargin();
			// The pressed skin is never used here; pressed looks come from paintButtonPressed
			// instead.
			ImageIcon bgi = btn.getModel().isEnabled() ? BeldatraButtonUI.BACKGROUND_ICON
					: BeldatraButtonUI.DISABLE_BACKGROUND_ICON;
			Boolean isSetBackGround = (Boolean) btn.getClientProperty("background");
			if (bgi != null) {
				boolean checkBGColorIsNull = (isSetBackGround == null || !isSetBackGround.booleanValue()
						|| btn.getBackground() == UIManager.getColor("Button.background"));
				// With no margin the skin image is left out, since the sums below need it.
				if (checkBGColorIsNull && null != margin) {
					// The image covers the area inside insets minus margin: with insets 5 and
					// margins 2 on each side of an 80-wide button it starts at x 3 and is 74 wide.
					gc.drawImage(bgi.getImage(), insets.left - margin.left, insets.top - margin.top,
							size.width - (insets.left - margin.left) - (insets.right - margin.right),
							size.height - (insets.top - margin.top) - (insets.bottom - margin.bottom),
							bgi.getImageObserver());
				}
			}
		}
		if (btn.getIcon() != null)
			paintIcon(gc, btn, iconRect);
		boolean hasText = (text != null && !"".equals(text));
		if (hasText) {
			View view = (View) comp.getClientProperty("html");
			if (view != null) {
				view.paint(gc, textRect);
			} else {
				paintText(gc, (JComponent) btn, textRect, text);
			}
		}
		// Unlike BeldatraButtonUI, this paint does call paintFocus, but the override below draws
		// nothing.
		boolean checkFocusPaintedAndHasFocus = (btn.isFocusPainted() && btn.hasFocus());
		if (checkFocusPaintedAndHasFocus)
			paintFocus(gc, btn, viewRectangle, textRect, iconRect);
	}

	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
			Rectangle iconRect) {
	}
}
