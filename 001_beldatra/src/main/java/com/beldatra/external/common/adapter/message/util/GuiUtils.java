/*
 * Static helpers that size buttons and components. formatButtons rounds each button's preferred
 * width up to a GuiStandard width and sets the standard button height. setPreferredHeight changes
 * only heights and keeps current widths.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;

public class GuiUtils {

	public GuiUtils() {

	}

	public static void makeButtonSameSize(JButton[] buttons, int defaultWidth) {
		ScreenToolKit.setPreferredSizeofButtons(buttons, defaultWidth);
	}

	public static void formatButtons(JButton[] buttons) {
		// 각 버튼을 표준 너비와 버튼 높이로 맞춘다.
		if (null != buttons && buttons.length > 0) {
			JComponent jcomp = null;
			int width = -1;
			for (int i = 0; i < buttons.length; i++) {
				if (null != buttons[i]) {
					jcomp = buttons[i];// button extend JCompoent
					width = buttons[i].getPreferredSize().width;
					// 너비에 따라 너비를 재정의 한다.
					width = GuiStandard.getButtonWidth(width);
					jcomp.setPreferredSize(new Dimension(width, GuiStandard.HEIGHT_BUTTON));
				}
			}
		}
	}

	public static void setPreferredHeight(Component[] components, int height) {
		if (null != components && components.length > 0) {
			JComponent jcomp = null;
			int width = -1;
			for (int i = 0; i < components.length; i++) {
				if (null != components[i]) {
					if (components[i] instanceof JComponent) {
						jcomp = (JComponent) components[i];
						width = ((JComponent) components[i]).getPreferredSize().width;
						jcomp.setPreferredSize(new Dimension(width, height));
					} else {
						// Plain AWT components have no preferred-size setter here, so their
						// current size is changed instead.
						components[i].setSize(components[i].getWidth(), height);
					}

				}
			}
		}
	}

	public static void setPreferredHeight(Component component, int height) {
		setPreferredHeight(new Component[] { component }, height);
	}

}
