package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.templates.utils.ColorFilter;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * Provides a component that contains both a button's text and an image.
 * <p>
 * <code>ImageTextButton</code> extends <code>TextButton</code> with an icon
 * component that reacts to mouse hover and double clicks.
 * </p>
 */
public class ImageTextButton extends TextButton
{
	/**
	 * Identifies the component.
	 */
	private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ImageTextButton.class, "IVIEW");

	public ImageTextButton(DescContainer desc)
	{
		super(desc);
	}
    
	public ImageTextButton(DescContainer desc, Dimension dim) {
		super(desc, dim);
	}

	protected ImageTextButton(DescContainer desc, String defaultIcon, Dimension dim)
	{
	    super(desc, defaultIcon, dim);
	}
    
	/**
	 * Create a new Object for an <code>ImageTextButton</code>.
	 * 
	 * @param desc specialified by {@link DescContainer}
	 * @param defaultIcon default icon to be displayed when the image file is
	 *            not set in proper place
	 */
	protected ImageTextButton(DescContainer desc,String defaultIcon)
	{
		super(desc, defaultIcon);
	}
	
    /**
     * Assigns the <code>desc</code> parameter to a component.
     * 
     * @param desc the <code>DescContainer</code> containing all the settings
     *            needed for the new component
     *            
     * @return the composed {@link ImageTextButton}
     */
    public static Object getUIObject(DescContainer desc) { 
        // Entry point called by reflection to build the button from its description.
        return new ImageTextButton(desc);
    }
    
    /**
     * Label that paints the button's icon.
     */
    private class IconComponent extends JLabel
    {
        private static final long serialVersionUID = 1L;
        /**
         * Empty constructor for an icon component initalizating the icon's
         * opacity, size, cursor and mouse listener.
         */
        private IconComponent()
        {
            setOpaque(false);
            resetSize();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            addMouseListener();
        }
        
        /**
         * The paint method for the icon component.
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D) g;
            // The superclass paints first so the scaled image below is drawn on top of the label.
            super.paintComponent(g);
            
			/* if focus ,user focused icon image,--mouseMove */
            int width = isFocused() ? getIconFocusWidth() : getIconDefualtWidth();
            int height = isFocused() ? getIconFocusHeight() : getIconDefualtHeight();
            if (isTransparent())
            {
                // Transparent icons are drawn at half opacity; the composite is reset to full
                // opacity in the other case because the Graphics may keep the previous setting.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
            }
            else
            {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
            }
            
            // Centered horizontally and aligned to the top; for example a 64-pixel label with a
            // 48-pixel icon is drawn at x = 8.
            g.drawImage(getImage().getImage(), (this.getWidth() - width) / 2, 0, width, height, null);
        }
        
        /**
         * Creates a multi-row tooltip for the label.
         * 
         * @return the tooltip instance
         */
        @Override
        public JToolTip createToolTip()
        {
            MultiRowToolTip newToolTip = new MultiRowToolTip();
            // Tooltips are limited to four lines of text.
            newToolTip.setMaxLineNumber(4);
            newToolTip.setComponent(this);
            
            return newToolTip;
        }
        
        private void addMouseListener()
        {
            this.addMouseListener(new IconComponentMouseListener());
        }
        
        /**
         * Handles double clicks on the icon and the focus state on mouse
         * enter and exit.
         */
        private class IconComponentMouseListener extends MouseAdapter
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                try 
                {
                	try
                	{
	                    // The modifiers must equal BUTTON1_MASK exactly, so a double click with
	                    // any modifier key held is ignored.
	                    final boolean isDoubleClick = (2 == e.getClickCount()) && (MouseEvent.BUTTON1_MASK == e.getModifiers());                        
	                    if (!isDoubleClick)
	                    {
	                        return;
	                    }
	                    
	                    if (!ImageTextButton.this.isEnabled())
	                    {
	                        return;
	                    }
	                    
	                    // An executable button runs its command and skips the command or action
	                    // lookup below.
	                    if (isExecutable())
	                    {
	                        executeCommand();
	                        return;
	                    }
	                    
						handleCommandAndAction(e);
                	}
                	catch (Throwable ex) 
                	{
                		// Every throwable, including errors, is turned into one type so the outer
                		// handler removes the button from the welcome page.
                		throw new ImapClientException(ex);
					}
				}
                catch (ImapClientException ex) 
                {
                	// A failed click removes this button from the welcome page instead of
                	// reporting the error.
                	WelcomeManager.getWelcomeRef().removeTextButton(ImageTextButton.this);
                	LOGGER.trace("IView Handled Error in ImageTextButtion");
				}
            }
            
			private void handleCommandAndAction(MouseEvent e) throws ImapClientException 
			{
				try 
				{
					// A registered command takes priority over an action.
					boolean isCommand = (null != (getCommand())) && 
	                                    (hasValidCommand());
					if (isCommand)
					{
					    CommandManager.getInstance().invokeCommand(getCommand(), ImageTextButton.this);
					}
					else
					{
					    boolean isAction = ((null != getAction()) && 
					                         getAction().isActionEnabled()); 
					    
					    handleActionAndDefault(e, isAction);
					}
				} 
				catch (Exception ex) 
				{
					throw new ImapClientException(ex);
				}
			}
			
			private void handleActionAndDefault(MouseEvent e, boolean isAction) 
			{
				if (isAction)
				{
				    ActionEvent event = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null);
				    getAction().actionPerformed(event); 
				}
				else
				{
					// A button without a usable command or action is removed from the welcome page
					// when it is double clicked.
					WelcomeManager.getWelcomeRef().removeTextButton(ImageTextButton.this);
				}
			}
            
            @Override
            public void mouseExited(MouseEvent e)
            {
            	// Disabled buttons that are not executable keep their size on hover, so they
            	// neither grow nor shrink.
            	if (isEnabled() || isExecutable())
                {
            	    setFocused(false);
	                resetSize();
                    // Both the icon and the outer button are resized so the layout follows the
                    // focused size.
                    ImageTextButton.this.resetSize();
                }
            }
            
            @Override
            public void mouseEntered(MouseEvent e)
            {
            	handleMouseEntered(e);
            }
            
			private void handleMouseEntered(MouseEvent e) 
			{
				if (isEnabled() || isExecutable())
				{
				    setFocused(true);
				    
				    resetSize();
				    ImageTextButton.this.resetSize();
				    
					// Moves the event point back inside the bounds, to the last pixel; for example
					// x = 50 in a 50-pixel wide label becomes 49.
					if (e.getX() >= getWidth())
					{
						e.translatePoint(getWidth() - e.getX() - 1, 0);
					}
					if (e.getY() >= getHeight())
					{
						e.translatePoint(0 ,getHeight() - e.getY() - 1);
				    }
				}
			}
        }
        
        /**
         * Sizes the icon component to the focused or default icon dimensions.
         */
        private void resetSize()
        {
            int width = isFocused() ? getIconFocusWidth() : getIconDefualtWidth();
            final int height = isFocused() ? getIconFocusHeight() : getIconDefualtHeight();
            setSize(width, height);
            
            revalidate();
        }        
    }
    
    /**
     * Reloads the icon, greys it out when disabled and repaints the button.
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        // Without a root style description the icon cannot be reloaded, so the enabled state is
        // left unchanged.
        final CommStyleInfo parent = (CommStyleInfo) getDescContainer()._getRootParent();
        if (null == parent)
        {
            return;
        }
        
        // The icon is reloaded first so the grey filter is applied to the original image and not
        // to an already filtered one.
        readIcon(parent);
        
		if (isEnabled == false){
			// The filter is sized to the current icon, so it has to be created after readIcon.
			ColorFilter filter=new ColorFilter(true,45,2.0,Color.white,getImage().getIconWidth(),getImage().getIconHeight(),10,10);
			Image imgFiltered = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(getImage().getImage().getSource(), filter));
			setImage(new ImageIcon(imgFiltered));
        }

        repaint();
        
        // The superclass is updated last, after the icon has been replaced and a repaint
        // requested.
        super.setEnabled(isEnabled);
    }
    
    /**
     * Create and return the instance of {@link IconComponent}.
     * 
     * @return the instance of IconComponent
     */
    @Override
    public JLabel getImageComponent()
    {
        // A new label is created on every call, so callers must keep the returned instance rather
        // than call this again.
        return new IconComponent();
    }
}
