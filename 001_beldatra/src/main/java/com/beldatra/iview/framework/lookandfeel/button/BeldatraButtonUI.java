/*
 * Paints Swing push buttons with a skin image stretched behind the icon and text. On each paint it
 * picks the normal, disabled or pressed image from the button model. One shared delegate serves
 * every button, so paint keeps all its working values in locals. Combo-box arrow buttons get plain
 * Metal painting instead. Mouse handling comes from BeldatraButtonListener, and no focus rectangle
 * is drawn, because paint never calls paintFocus and the override is empty.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.text.View;

public class BeldatraButtonUI extends MetalButtonUI {
	/**
	 * The three skin images are loaded once, when the class loads, and shared with
	 * BeldatraToggleButtonUI. A null image makes paint skip the background.
	 */
	static final ImageIcon BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
			"button_normal.gif", BeldatraButtonUI.class);

	static final ImageIcon DISABLE_BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
			"button_disabled.gif", BeldatraButtonUI.class);

	static final ImageIcon PRESSED_BACKGROUND_ICON = SkinManager.getInstance().getSkinImage("button",
			"button_pressed.gif", BeldatraButtonUI.class);

	private static final BeldatraButtonUI BELDATRA_BUTTON_UI = new BeldatraButtonUI();

	/**
	 * Every button gets this same instance, so any per-button field added here would be shared by
	 * all buttons.
	 */
	public static ComponentUI createUI(JComponent c) {
		return BELDATRA_BUTTON_UI;
	}

	public void paint(Graphics graphics, JComponent component) {
		if (component instanceof MetalComboBoxButton) {
			super.paint(graphics, component);
			return;
		}
		Rectangle textRect = new Rectangle(0, 0, 0, 0);
		Rectangle iconRect = new Rectangle(0, 0, 0, 0);
		Rectangle viewRect = new Rectangle();
		AbstractButton button = (AbstractButton) component;
		FontMetrics fm = graphics.getFontMetrics();
		Insets insets = component.getInsets();
		viewRect.x = insets.left;
		viewRect.y = insets.top;
		// The view area is the button minus its insets: a 100x30 button with insets top 4, left 6,
		// bottom 4, right 6 gives viewRect (6,4,88,22).
		viewRect.width = button.getWidth() - (insets.right + viewRect.x);
		viewRect.height = button.getHeight() - (insets.bottom + viewRect.y);
		Font font = component.getFont();
		graphics.setFont(font);
		// Fills iconRect and textRect and returns the text to draw, clipped if it does not fit;
		// the icon-text gap only counts when there is text.
		String text = SwingUtilities.layoutCompoundLabel(component, fm, button.getText(), button.getIcon(),
				button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(),
				button.getHorizontalTextPosition(), viewRect, iconRect, textRect,
				(button.getText() == null) ? 0 : button.getIconTextGap());
		// Sets Metal's text shift to zero, so paintText draws pressed text in the same place as
		// unpressed text.
		clearTextShiftOffset();
		ImageIcon bgi = button.getModel().isEnabled() ? BACKGROUND_ICON : DISABLE_BACKGROUND_ICON;
		// The pressed image overrides the enabled or disabled choice made above.
		if (button.getModel().isPressed())
			bgi = PRESSED_BACKGROUND_ICON;
		// the skin image is drawn unless a custom background colour has been set on the button
		Boolean isSetBackGround = (Boolean) button.getClientProperty("background");
		// The skin is skipped only when the "background" client property is TRUE and the
		// background is not the very Color object UIManager holds for Button.background.
		if (bgi != null)
			if (isSetBackGround == null || !isSetBackGround.booleanValue()
					|| button.getBackground() == UIManager.getColor("Button.background"))
				paintIconOnButton(graphics, button, bgi);
		if (button.getIcon() != null)
			paintIcon(graphics, component, iconRect);
		if (text != null && !"".equals(text)) {
			View view = (View) component.getClientProperty("html");
			// HTML text is painted by the View stored under the "html" client property; plain text
			// goes through Metal's paintText.
			if (view != null) {
				view.paint(graphics, textRect);
			} else {
				paintText(graphics, (JComponent) button, textRect, text);
			}
		}
	}

	protected BasicButtonListener createButtonListener(AbstractButton button) {
		return new BeldatraButtonListener(button);
	}

	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
			Rectangle iconRect) {
	}

	private void paintIconOnButton(Graphics g, AbstractButton btn, ImageIcon icon) {
		// The image is stretched over the whole button, borders included, from (0,0) to the
		// button's width and height.
		if (g != null && icon != null)
			g.drawImage(icon.getImage(), 0, 0, btn.getWidth(), btn.getHeight(), icon.getImageObserver());
	}
}
