/*
 * Paints a grey button border with trimmed corners, then, for enabled buttons, a two-colour inner
 * ring that shows pressed, hover or focus. paintBorder picks the full or small corner style by
 * size and the dark colour by enabled state. paintStateBorder chooses the state colours and
 * drawStateColor paints them inside the border. The drawing uses the button's own width and height
 * from (0, 0); the passed x, y, width and height only pick the style. Combo box arrow buttons keep
 * the Metal border.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalComboBoxButton;

public class BeldatraButtonBorder extends MetalBorders.ButtonBorder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Light edge colour, used for enabled and disabled buttons alike.
	 */
	private static final Color BORDER_LIGHT_COLOR = new Color(192, 192, 192);

	private static final Color BORDER_DARK_COLOR= new Color(77, 77, 77);
	
	/**
	 * Takes the place of BORDER_DARK_COLOR for disabled buttons.
	 */
	private static final Color DISABLE_BORDER_DARK_COLOR = new Color(134, 134, 134);
	
	/**
	 * Each state has a pair: the dark colour paints the outer state ring and the light colour the
	 * inner one.
	 */
	private static final Color HOVER_LIGHT_COLOR = new Color(255, 204, 153);
	
	private static final Color HOVER_DARK_COLOR = new Color(204, 153, 51);
	
	private static final Color FOCUSED_LIGHT_COLOR = new Color(153, 204, 255);
	
	private static final Color FOCUSED_DARK_COLOR = new Color(51, 153, 204);
	
	private static final Color PRESSED_LIGHT_COLOR = new Color(166, 202, 240);

	/**
	 * Same value as BORDER_DARK_COLOR.
	 */
	private static final Color PRESSED_DARK_COLOR = new Color(77, 77, 77);
	
	private static final int LINE_WIDTH = 1;
	
	/**
	 * Both dimensions must be at least 15 for the full style; for example, a 14x30 button gets the
	 * small style.
	 */
	private static final int MINI_BUTTON_WIDTH = 15;
	
	private static final int MINI_BUTTON_HIGHT = 15;
	
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		// Checked before the cast to AbstractButton below.
		if(component instanceof MetalComboBoxButton)
		{
			super.paintBorder(component, graphics, x, y, width, height);
			return;
		}
		
	    AbstractButton button = (AbstractButton) component;
	    ButtonModel model = button.getModel();
		if (model.isEnabled())
		{
		    if(width >= MINI_BUTTON_WIDTH && height >= MINI_BUTTON_HIGHT)
		    {
		    	drawBorderColor(graphics, button, BORDER_LIGHT_COLOR, BORDER_DARK_COLOR);
		    }
		    else
		    {
		    	drawSmallBorderColor(graphics, button, BORDER_LIGHT_COLOR, BORDER_DARK_COLOR);
		    }
		    
		    // Only enabled buttons get a state ring.
		    paintStateBorder(graphics, (JComponent)component);
		}
		else
		{
			// the disable button is different from the enable button.
		    if(width >= MINI_BUTTON_WIDTH && height >= MINI_BUTTON_HIGHT)
		    {
		    	drawBorderColor(graphics, button, BORDER_LIGHT_COLOR, DISABLE_BORDER_DARK_COLOR);
		    }
		    else
		    {
		    	drawSmallBorderColor(graphics, button, BORDER_LIGHT_COLOR, DISABLE_BORDER_DARK_COLOR);
		    }
		} 
	}
	
	/**
	 * Draws the whole rectangle plus four inner-corner dots in the light colour, then redraws each
	 * edge in the dark colour except its end pixels, so only the four corners stay light. Example
	 * w 12, h 10: the light rectangle covers x 0..11, y 0..9, and the dark top line covers x 1..10
	 * at y 0, which leaves (0,0) and (11,0) light.
	 */
	private void drawSmallBorderColor(Graphics graphics, AbstractButton button, Color outColor, Color innerColor)
	{
		int s_x = 0;
		int s_y = 0;
		int w = button.getWidth();
		int h = button.getHeight();
		
		//draw the border, the rectangle lose for conner
		graphics.setColor(outColor);
		graphics.drawRect(s_x, s_y, w - LINE_WIDTH, h - LINE_WIDTH);
		graphics.drawLine(s_x + LINE_WIDTH, s_y + LINE_WIDTH, s_x + LINE_WIDTH, s_y + LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + LINE_WIDTH,
				s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + LINE_WIDTH);
		graphics.drawLine(s_x + LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH, s_x + LINE_WIDTH, s_y
				+ h - LINE_WIDTH - LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH,
				s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH);
		
		//fill the conner
		graphics.setColor(innerColor);
		graphics.drawLine(s_x + LINE_WIDTH, s_y, s_x + w - LINE_WIDTH - LINE_WIDTH, s_y);
		graphics.drawLine(s_x + LINE_WIDTH, s_y + h - LINE_WIDTH, s_x + w - LINE_WIDTH - LINE_WIDTH,
				s_y + h - LINE_WIDTH);
		graphics.drawLine(s_x, s_y + LINE_WIDTH, s_x, s_y + h - LINE_WIDTH - LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH, s_y + LINE_WIDTH, s_x + w - LINE_WIDTH,
				s_y + h - LINE_WIDTH - LINE_WIDTH);	
	}

	/**
	 * Leaves the four corner pixels unpainted. Light edges run from 1 to w-2 or h-2, dark edges
	 * run from 2 to w-3 or h-3, and dark dots go at the inner corners (1,1), (w-2,1), (1,h-2) and
	 * (w-2,h-2). For w 20, the top row is x 0 empty, x 1 light, x 2..17 dark, x 18 light and x 19
	 * empty.
	 */
	private void drawBorderColor(Graphics graphics, AbstractButton button, Color outColor, Color innerColor)
	{
		int s_x = 0;
		int s_y = 0;
		int w = button.getWidth();
		int h = button.getHeight();
		
		//draw the border, the rectangle lose for conner
		graphics.setColor(outColor);
		graphics.drawLine(s_x + LINE_WIDTH, s_y, s_x + w - LINE_WIDTH - LINE_WIDTH, s_y);
		graphics.drawLine(s_x + LINE_WIDTH, s_y + h - LINE_WIDTH, s_x + w - LINE_WIDTH - LINE_WIDTH,
				s_y + h - LINE_WIDTH);
		graphics.drawLine(s_x, s_y + LINE_WIDTH, s_x, s_y + h - LINE_WIDTH - LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH, s_y + LINE_WIDTH, s_x + w - LINE_WIDTH, s_y + h
				- LINE_WIDTH - LINE_WIDTH);
		
		//fill the conner
		graphics.setColor(innerColor);
		graphics.drawLine(s_x + 2 * LINE_WIDTH, s_y, s_x + w - 2 * LINE_WIDTH - LINE_WIDTH, s_y);
		// h - 1 equals h - LINE_WIDTH here, since LINE_WIDTH is 1.
		graphics.drawLine(s_x + 2 * LINE_WIDTH, s_y + h - 1, s_x + w - 2 * LINE_WIDTH - LINE_WIDTH,
				s_y + h - 1);
		graphics.drawLine(s_x, s_y + 2 * LINE_WIDTH, s_x, s_y + h - 2 * LINE_WIDTH - LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH, s_y + 2 * LINE_WIDTH, s_x + w - LINE_WIDTH, s_y + h
				- 2 * LINE_WIDTH - LINE_WIDTH);

		
		graphics.drawLine(s_x + LINE_WIDTH, s_y + LINE_WIDTH, s_x + LINE_WIDTH,
				s_y + LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + LINE_WIDTH,
				s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + LINE_WIDTH);
		graphics.drawLine(s_x + LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH,
				s_x + LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH);
		graphics.drawLine(s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH,
				s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH);
	}
	
	/**
	 * Paints two rings inside the border. In the large style the outer colour is four lines one
	 * pixel in, without corners; in the small style it is a full rectangle spanning x 1..w-2. The
	 * inner colour is always a rectangle at (2,2) with width w-5, covering x 2..w-3. Example
	 * 20x20: outer top line x 2..17 at y 1, inner rectangle x 2..17, y 2..17.
	 */
	private void drawStateColor(Graphics graphics, JComponent component, Color outStateColor, Color innerStateColor)
	{   
		int s_x = 0;
		int s_y = 0;
		int w = component.getWidth();
		int h = component.getHeight();

		//draw the state border
		graphics.setColor(outStateColor);
		if(w >= MINI_BUTTON_WIDTH && h >= MINI_BUTTON_HIGHT)
		{
			graphics.drawLine(s_x + 2 * LINE_WIDTH, s_y + LINE_WIDTH, s_x + w - 2 * LINE_WIDTH - LINE_WIDTH, s_y
					+ LINE_WIDTH);
			graphics.drawLine(s_x + 2 * LINE_WIDTH, s_y + h - LINE_WIDTH - LINE_WIDTH, s_x + w - 2 * LINE_WIDTH - LINE_WIDTH,
					s_y + h - LINE_WIDTH - LINE_WIDTH);
			graphics.drawLine(s_x + LINE_WIDTH, s_y + 2 * LINE_WIDTH, s_x + LINE_WIDTH, s_y + h - 2 * LINE_WIDTH - LINE_WIDTH);
			graphics.drawLine(s_x + w - LINE_WIDTH - LINE_WIDTH, s_y + 2 * LINE_WIDTH, s_x + w - LINE_WIDTH
					- LINE_WIDTH, s_y + h - 2 * LINE_WIDTH - LINE_WIDTH);
		}
		else
		{
			graphics.drawRect(s_x + LINE_WIDTH, s_y + LINE_WIDTH, w - 2 * LINE_WIDTH - LINE_WIDTH, h - 2
					* LINE_WIDTH - LINE_WIDTH);
		}

		//draw the state border
		graphics.setColor(innerStateColor);
		graphics.drawRect(s_x + 2 * LINE_WIDTH, s_y + 2 * LINE_WIDTH, w - 4 * LINE_WIDTH - LINE_WIDTH, h - 4
				* LINE_WIDTH - LINE_WIDTH);
	}
	
	private void paintStateBorder(Graphics graphics, JComponent component)
	{
		if(component instanceof MetalComboBoxButton)
		{
			return;
		}
		
		AbstractButton button = (AbstractButton) component;
		Color outStateColor = null;
		Color innerStateColor = null;

		// The checks run in order. Disabled gives no ring; pressed while armed, or selected, gives
		// pressed colours; then rollover gives hover colours, and focus owner gives focused
		// colours. Selection therefore beats hover and focus, and a press with the pointer dragged
		// off (not armed) does not count as pressed.
		ButtonModel model = button.getModel();
		//判断是否按下、聚焦等状态
		if(!model.isEnabled())
		{
			outStateColor = null;
			innerStateColor = null;
		}
		else if((model.isPressed() && model.isArmed()) || model.isSelected())
		{
			outStateColor = PRESSED_DARK_COLOR;
			innerStateColor = PRESSED_LIGHT_COLOR;
		}
		else if (model.isRollover())
		{
			if (model.isSelected())
			{
				outStateColor = FOCUSED_DARK_COLOR;
				innerStateColor = FOCUSED_LIGHT_COLOR;
			}
			else
			{
				outStateColor = HOVER_DARK_COLOR;
				innerStateColor = HOVER_LIGHT_COLOR;
				
			}
		}
		else if (button.isFocusOwner())
		{
			outStateColor = FOCUSED_DARK_COLOR;
			innerStateColor = FOCUSED_LIGHT_COLOR;
		}
		else
		{
			outStateColor = null;
			innerStateColor = null;
		}
		
		// The two colours are null only together; null leaves the plain border alone.
		if(outStateColor != null && innerStateColor != null)
		{
			drawStateColor(graphics, component, outStateColor, innerStateColor);
		}
	}
}
