/*
 * A JButton for toolbars whose outline and hover fill appear only while the pointer is over it or
 * it has keyboard focus. Mouse entry and focus gain turn border painting on; mouse exit, focus
 * loss and disabling turn it off, and each change repaints. The inner ToolBarButtonUI reads that
 * same flag to decide whether to fill the background. paintBorder draws the one-pixel outline, and
 * all colours come from UIManager keys.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicButtonListener;

public class BorderlessButton extends javax.swing.JButton implements MouseListener, AncestorListener
{
	private static final long serialVersionUID = 1L;
	public BorderlessButton()
    {
		buttonInit();
	}
    public BorderlessButton(javax.swing.Icon icon)
    {
		super(icon);
		buttonInit();
	}
    public BorderlessButton(String text){
		super(text);
		buttonInit();
	}
    public BorderlessButton(String text, javax.swing.Icon icon){
		super(text, icon);
		buttonInit();
	}
	private void buttonInit()
	{
        super.putClientProperty(BORDELESS_BUTTON_CLIENT_KEY, Boolean.TRUE);
		this.setName(BORDELESS_BUTTON_NAME);
		this.setBorderPainted(false);
		this.addMouseListener(this);
		this.addAncestorListener(this);
		this.addFocusListener(BORDER_PAINT_FOCUS_LISTNER);
		super.setUI(new ToolBarButtonUI());
	}
	/**
	 * Overridden so a look-and-feel update keeps ToolBarButtonUI instead of installing the
	 * look-and-feel's default delegate.
	 */
	public void updateUI()
	{
		this.setUI(new ToolBarButtonUI());
	}
	public void setEnabled(boolean enabled)
    {
		super.setEnabled(enabled);
		// A disabled button may still be under the pointer, so the border is cleared here.
		// mouseEntered will not show it again until the button is enabled.
		if(!enabled && isBorderPainted())
        {
			this.setBorderPainted(false);
			this.repaint();
		}
	}
	public boolean hasFocus()
	{
		return super.hasFocus();
	}
	public  boolean isFocusTraversable() {
        return super.isFocusTraversable();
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
    public void mouseExited(MouseEvent event)
    {
		if(isBorderPainted())
        {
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
    public void ancestorAdded(AncestorEvent event)
    {
	}
    public void ancestorMoved(AncestorEvent event)
    {
	}
    public void ancestorRemoved(AncestorEvent event)
    {
	}
    /**
     * One listener is shared by every instance. It acts on the event's source and ignores sources
     * of any other type.
     */
    private static FocusListener BORDER_PAINT_FOCUS_LISTNER = new FocusListener(){
		public void focusLost(FocusEvent e)
        {
            if(e.getSource() instanceof BorderlessButton)
            {
				BorderlessButton comp = (BorderlessButton) e.getSource();
                comp.setBorderPainted(false);
                comp.repaint();
            }
        }
		public void focusGained(FocusEvent e)
        {
            if(e.getSource() instanceof BorderlessButton)
            {
                BorderlessButton comp = (BorderlessButton) e.getSource();
                comp.setBorderPainted(true);
                comp.repaint();
            }
        }
    };
	protected void paintBorder(java.awt.Graphics g) {
		if(isBorderPainted()){
			g.setColor(UIManager.getColor(TOOLBAR_BORDER_CLIENT_KEY));
			// Drawn at width-1 and height-1 so the one-pixel outline falls inside the bounds. A
			// 24x16 button gets a rectangle from (0,0) to (23,15).
			g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
		}else
			super.paintBorder(g);
	}
	
	protected class ToolBarButtonUI extends javax.swing.plaf.metal.MetalButtonUI
	{
		 protected void paintButtonPressed(Graphics g, AbstractButton b)
         {
             g.setColor(UIManager.getColor(TOOLBAR_PRESS_CLIENT_KEY));
             // Filled one pixel in from each edge so the outline drawn by paintBorder stays
             // visible.
             g.fillRect(1,1,b.getBounds().width-2,b.getBounds().height-2);
         }
		 protected BasicButtonListener createButtonListener(AbstractButton b)
         {
			 return new BeldatraButtonListener(b);
         }
		 public void paint(Graphics g, JComponent c)
		 {
		    AbstractButton b = (AbstractButton) c;
		    Boolean isSetBackGround = (Boolean) b.getClientProperty(COMBO_DROP_TAG);
		    // isBorderPainted here is the enclosing button's flag. The fill is skipped only when
		    // the "background" client property is TRUE and the background is not the same object
		    // as the Button.background colour, which keeps a custom background visible.
		    if (isBorderPainted() && (isSetBackGround == null || !isSetBackGround.booleanValue() || b.getBackground() == UIManager.getColor(BUTTON_BACKGROUND_CLIENT_KEY)))
            {
                if (b.getModel().isArmed() && b.getModel().isPressed())
		            paintButtonPressed(g, b);
                else
                {
                    g.setColor(UIManager.getColor(TOOLBAR_REOVER_CLIENT_KEY));
                    g.fillRect(0,0,b.getBounds().width-1,b.getBounds().height-1);
                }
		    }
		    // Metal then draws text and icon over the fill.
		    super.paint(g,c);
		 }
         /**
          * Left empty so no focus rectangle is drawn; the border shows focus instead.
          */
         protected void paintFocus(Graphics g, AbstractButton b,
                     Rectangle viewRect, Rectangle textRect, Rectangle iconRect){
      
     }
	}
    private static final String BORDELESS_BUTTON_CLIENT_KEY = "BorderlessButton";
    private static final String BORDELESS_BUTTON_NAME = "BorderlessButton";
    private static final String TOOLBAR_BORDER_CLIENT_KEY = "ToolbarButton.borderColor";
    private static final String TOOLBAR_PRESS_CLIENT_KEY = "ToolbarButton.pressedBackground";
    private static final String TOOLBAR_REOVER_CLIENT_KEY = "ToolbarButton.reoverBackground";
    private static final String COMBO_DROP_TAG = "background";
    private static final String BUTTON_BACKGROUND_CLIENT_KEY = "Button.background";
    
}
