/*
 * A JToggleButton with the same hover-and-focus outline as a borderless toolbar button, plus a
 * selected state that keeps the outline and pressed fill. Mouse and focus events switch border
 * painting and repaint. paintBorder draws the one-pixel outline while that flag is on or the
 * button is selected. The inner ToggleButtonUI replaces Metal's painting: it lays out icon and
 * text itself, fills the pressed or hover colour, then draws icon, text and focus, taking colours
 * from UIManager keys.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.text.View;

public class BorderlessToggleButton extends javax.swing.JToggleButton implements MouseListener
{
	private static final long serialVersionUID = 1L;
	public BorderlessToggleButton()
    {
		buttonInit();
    }
	public BorderlessToggleButton(javax.swing.Icon icon)
    {
		super(icon);
		buttonInit();
    }
    public BorderlessToggleButton(String text){
		super(text);
		buttonInit();
	}
    public BorderlessToggleButton(String text, javax.swing.Icon icon){
		super(text, icon);
		buttonInit();
	}
	/**
	 * Unlike the plain borderless button, no client-property tag or ancestor listener is set here.
	 */
	private void buttonInit(){
        this.setName(BORDELESS_BUTTON_NAME);
		this.setBorderPainted(false);
		this.addMouseListener(this);
		this.addFocusListener(BORDER_PAINT_FOCUS_LISTNER);
		super.setUI(new ToggleButtonUI());
	}
	public void updateUI()
    {
		// Overridden so a look-and-feel update keeps ToggleButtonUI rather than the
		// look-and-feel's default.
		this.setUI(new ToggleButtonUI());
	}
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
			// Disabling clears the border; mouseEntered will not show it again until the button is
			// enabled.
			if(!enabled && isBorderPainted())
			{
			this.setBorderPainted(false);
			this.repaint();
		}
	}
	public boolean isFocusTraversable() {
        return super.isFocusTraversable();
    }
	public boolean hasFocus()
    {
		return super.hasFocus();
	}
	public void mouseClicked(MouseEvent event)
    {
	}
    public void mouseEntered(MouseEvent event)
    {
		if(!isBorderPainted() && isEnabled())
        {
			this.setBorderPainted(true);
			this.repaint();
		}
	}
    public void mouseExited(MouseEvent mouseEvt){
		if(isBorderPainted()){
			this.setBorderPainted(false);
			this.repaint();
		}
	}
    public void mousePressed(MouseEvent event)
    {
	}
    public void mouseReleased(MouseEvent event)
    {
	}
    /**
     * Shared by every instance; it acts only on sources of this class.
     */
    private static FocusListener BORDER_PAINT_FOCUS_LISTNER = new FocusListener()
	{
        public void focusLost(FocusEvent e)
        {
            if(e.getSource() instanceof BorderlessToggleButton)
            {
                BorderlessToggleButton comp = (BorderlessToggleButton) e.getSource();
                comp.setBorderPainted(false);
               comp.repaint();
            }
        }
        public void focusGained(FocusEvent e)
        {
            if(e.getSource() instanceof BorderlessToggleButton)
            {
			BorderlessToggleButton comp = (BorderlessToggleButton) e.getSource();
                comp.setBorderPainted(true);
                comp.repaint();
				   }
        }
    };
	
	protected class ToggleButtonUI extends javax.swing.plaf.metal.MetalToggleButtonUI
	{
		protected void paintButtonPressed(Graphics g, AbstractButton b)
        {
            g.setColor(UIManager.getColor(TOOLBAR_PRESS_CLIENT_KEY));
            // Inset one pixel so the outline from paintBorder stays visible around the pressed
            // fill.
            g.fillRect(1,1,b.getBounds().width-2,b.getBounds().height-2);
		}
        protected BasicButtonListener createButtonListener(AbstractButton b){
            return new BeldatraButtonListener(b);
        }
        /**
         * Paints everything itself and never calls super.paint, so Metal's own background and text
         * painting is not used.
         */
        public void paint(Graphics g, JComponent c)
        {
            AbstractButton b = (AbstractButton) c;
            
            FontMetrics fper = g.getFontMetrics();
            // Content area is the button size less its insets; width subtracts right plus x, where
            // x already holds left. A 30x20 button with 2-pixel insets gives x=2, y=2, width 26,
            // height 16.
            Rectangle viewRect = new Rectangle(b.getSize());
            Insets insets = c.getInsets();
            viewRect.x += insets.left;
            viewRect.y += insets.top;
            viewRect.width -= (insets.right + viewRect.x);
            viewRect.height -= (insets.bottom + viewRect.y);
            Rectangle iconRect = new Rectangle();
            Rectangle textRect = new Rectangle();
            g.setFont(c.getFont());
            // Fills iconRect and textRect and returns the text as laid out, possibly clipped. The
            // gap is zero when there is no text, so an icon alone gets no extra spacing.
            String text = SwingUtilities.layoutCompoundLabel(
                    c, fper, b.getText(), b.getIcon(),
                    b.getVerticalAlignment(), b.getHorizontalAlignment(),
                    b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                    viewRect, iconRect, textRect,
                    b.getText() == null ? 0 : b.getIconTextGap());
            g.setColor(b.getBackground());
            ButtonModel model = b.getModel();
            // A selected toggle keeps the pressed fill after release, so its state stays visible.
            if ((model.isArmed() && model.isPressed()) || model.isSelected())
            {
               paintButtonPressed(g,b);
            }
            else
            {
              // The hover fill applies only to opaque buttons, and only while the enclosing
              // button's border flag is on; checkBorderPainted reads that outer flag.
              if(b.isOpaque()){
                    Boolean isSetBackGround = (Boolean) b.getClientProperty(COMBO_DROP_TAG);
                    checkBorderPainted(g,b,isSetBackGround);
                    
              }
            }
            
            checkButtonIcon(g,b,iconRect);
            if (text != null && text.length() > 0)
            {
                // HTML text is rendered by the View that Swing stores under the "html" client
                // property; plain text goes through paintText.
                View v = (View) c.getClientProperty("html");
                if (v != null) 
                {
                    v.paint(g, textRect);
                } 
                else 
                {
                    paintText(g, (JComponent) b, textRect, text);
                }
            }
            checkButtonFeatures(g,b,viewRect,iconRect,textRect);
        }
        
        private void checkButtonIcon(Graphics g,AbstractButton b,Rectangle iconRect){
            if(b.getIcon()!=null)
                paintIcon(g,b,iconRect);
                
        }
        private void checkButtonFeatures(Graphics g,AbstractButton b,
            Rectangle viewRect, Rectangle iconRect, Rectangle textRect){
            // Focus is drawn only for a selected, focused button with focus painting enabled.
            if(b.isFocusPainted() && b.hasFocus()&&b.isSelected())
                paintFocus(g, b, viewRect, textRect, iconRect);
        }
        private void checkBorderPainted(Graphics g,AbstractButton b,Boolean isSetBackGround){
            if (isBorderPainted()){
            setGraphics(g,b,isSetBackGround);
            }
            
        }
        private void setGraphics(Graphics g,AbstractButton b,Boolean isSetBackGround){
             // Same rule as the plain button: the fill is skipped only when the "background"
             // property is TRUE and the background is not the Button.background colour object.
             if (isSetBackGround == null || !isSetBackGround.booleanValue()|| b.getBackground() == UIManager.getColor(BUTTON_BACKGROUND_CLIENT_KEY))
            {
                g.setColor(UIManager.getColor(TOOLBAR_REOVER_CLIENT_KEY));
                g.fillRect(1,1,b.getBounds().width-2,b.getBounds().height-2);
            }
        }       
	}
	protected void paintBorder(java.awt.Graphics g) {
		if(isBorderPainted()){
			g.setColor(UIManager.getColor(TOOLBAR_BORDER_CLIENT_KEY));
			g.drawRect(0,0,getBounds().width-1,getBounds().height-1);
		}else{
		    // A selected toggle keeps its outline after the pointer leaves or focus is lost.
		    if(getModel().isSelected()){
                g.setColor(UIManager.getColor(TOOLBAR_BORDER_CLIENT_KEY));
                g.drawRect(0,0,getBounds().width-1,getBounds().height-1);
            }else{
			    super.paintBorder(g);
            }
		}
	}
    private static final String BORDELESS_BUTTON_NAME = "BorderlessToggleButton";
    private static final String TOOLBAR_BORDER_CLIENT_KEY = "ToolbarButton.borderColor";
    private static final String TOOLBAR_PRESS_CLIENT_KEY = "ToolbarButton.pressedBackground";
    private static final String TOOLBAR_REOVER_CLIENT_KEY = "ToolbarButton.reoverBackground";
    private static final String COMBO_DROP_TAG = "background";
    private static final String BUTTON_BACKGROUND_CLIENT_KEY = "Button.background";
}
