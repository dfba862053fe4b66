package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Custom Button component for Welcome Workbench
 */
public class WelcomeTextButton extends TextButton{
    
	private static final long serialVersionUID = -7264290988001346839L;
	private static final Color SELECTED_COLOR = new Color(106,122,164);
	private static final Color WB_BORDER_TOP_CLR = new Color(54,127,167);
	private static final Color WB_BORDER_BOTTOM_CLR = new Color(128,160,192);
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomeTextButton.class,"IVIEW");	    
    protected transient ICommandProcessor m_commandProcessor = null;
    
    private boolean doubleClickSelected = false;
    private transient IClickListener iClickListener = null;
    
    private ShadowIconLabel shadowIconLabel = null;
    
    private transient BufferedImage copyImage = null;//This variable is used to hold an image copy for disablement


    private String descName = "";
    private boolean needCommit = false;
    private boolean buttonPasted = false;

    
    /**
     * getAccessibleContext
     * @return AccessibleContext
     */
    public AccessibleContext getAccessibleContext() 
    {
       if (accessibleContext == null) 
       {
           accessibleContext = new AccessibleWelcomeTextButton();
       }
       return accessibleContext;
    }
    
        
     private class AccessibleWelcomeTextButton extends AccessibleJComponent
     {
		private static final long serialVersionUID = 1L;

        private AccessibleWelcomeTextButton()
        {
            super();             
        }
        
        public AccessibleStateSet getAccessibleStateSet() 
        {
           AccessibleStateSet states = super.getAccessibleStateSet();
           states.add(AccessibleState.FOCUSED);
           return states;
        }
        
        public AccessibleRole getAccessibleRole() 
        {
          return AccessibleRole.LABEL;
        }
  
		public String getAccessibleName()
		{
			return getFullName();
		}
     }


    public WelcomeTextButton(DescContainer desc) 
    {
    	super(desc);
    	descName = desc.getDescName();   	
    	getAccessibleContext().setAccessibleName(descName);
     }
	
    public WelcomeTextButton(DescContainer desc, boolean isButtonCreate) 
    {
    	super(desc, isButtonCreate);
    	descName = desc.getDescName();   	
    	getAccessibleContext().setAccessibleName(descName);
     }
    
    public String getDescName()
    {
    	return descName;
    }
        	        	    
    /**
     * Constructor 
     * @param desc
     * @param iconDimesion
     */
    public WelcomeTextButton(DescContainer desc, Dimension iconDimesion) 
    {
    	super(desc, iconDimesion);
    	descName = desc.getDescName();     	
    	getAccessibleContext().setAccessibleName(descName);
     }

    public WelcomeTextButton(DescContainer desc, String defaultIcon,Dimension iconDimesion, int titleWidth)
    {
    	super(desc, defaultIcon, iconDimesion, titleWidth);
    	descName = desc.getDescName();     	
    	getAccessibleContext().setAccessibleName(descName);
    	
     }
   

    /**
     * Static method for creating WelcomeTextButton instance
     * @param descContainer
     * @return WelcomeTextButton
     */
    public static Object getUIObject(DescContainer descContainer)
	{
	    return new WelcomeTextButton(descContainer);
	}
    
    /**
     * Adds highlighting while mouse comes on button.
     */
	public JLabel getImageComponent()
	{
		shadowIconLabel = new ShadowIconLabel();
		return shadowIconLabel;
	}
	
	protected void removeImageComponent()
	{
		if (shadowIconLabel != null)
		{
			// Removes every listener and drops si so that the discarded label holds no references
			// to this button.
			MouseListener[] listener = shadowIconLabel.getMouseListeners();
			for (int i=0; i< listener.length; i++)
			{
				shadowIconLabel.removeMouseListener(listener[i]);
				listener[i]=null;
			}

			MouseMotionListener[] listeners = shadowIconLabel.getMouseMotionListeners();
			for (int i=0; i< listeners.length; i++)
			{
				shadowIconLabel.removeMouseMotionListener(listeners[i]);
				listeners[i]=null;
			}
			
			shadowIconLabel.si = null;

		}
		shadowIconLabel = null;
	}
	
    /**
     * Sets the focus selection
     * @param clickSelected
     */
    public void setFocusSelected(boolean clickSelected)
    {
        this.doubleClickSelected = clickSelected;
    }
    /**
     * Returns the focus selected state
     * @return boolean
     */
    public boolean isFocusSelected()
    {
        return doubleClickSelected;
    }    
    
    /**
     * Sets the button state to the provided state
     * @param state state to be set for this button
     */
    public void setState(int state)
    {
    	// si is null when the image could not be loaded, so a shadowIconLabel existing does not by
    	// itself guarantee si is present.
    	if(null != shadowIconLabel)  
    	{
    		shadowIconLabel.si.setState(state);
    	}       	
    	
    }
    
    public void setIsDefault(boolean val)
    {    	
    	if(null != shadowIconLabel) 	
    		shadowIconLabel.si.setDefault(val);    	
    }
    
    public boolean isButtonDefault(WelcomeTextButton btn)
    {
    	boolean flag = false;
    	if(null != shadowIconLabel) 
    		flag = shadowIconLabel.si.isDefault();
    	
    	return flag;
    }
	protected void showPopupForButton(MouseEvent event){};
	    
    protected void processClick(Object src)
    {	
    	try
    	{
    		try
    		{
    			// Nothing happens for a disabled button. A non-executable button runs its command,
    			// otherwise its enabled action, and a draggable button with neither is removed
    			// from the welcome page.
    			if(!isEnabled())
    				return;
    			if(!isExecutable())
    			{
    				if(null != getCommand() && hasValidCommand())
    				{
                        if(m_commandProcessor != null)
                            CommandManager.getInstance().invokeCommand(getCommand(), m_commandProcessor);
                        else
                            CommandManager.getInstance().invokeCommand(getCommand(), this);
    				}
    				else if(null != getAction() && getAction().isActionEnabled())
    				{
    					ActionEvent actionEvent = new ActionEvent(src,ActionEvent.ACTION_PERFORMED,null);
    					getAction().actionPerformed(actionEvent);
    				}
    				else if(this instanceof DraggableButton)
    				{
    					WelcomeManager.getWelcomeRef().removeTextButton(this);
    				}    				
    			}
    			else
    			{
    				//stop if the command path is not permitted
    				if(false == ExecutableLinkDialog.checkPermittedPath(getCommand(), true))
    					return;

    				if (IWBLauncherFactory.isExtensionExist())
    				{
    					executeCommand();
    				}
    				else
    				{
    					ResourceBundle res=ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");
    					String title = res.getString("infoDialog_title");
    					String mesgInformation = res.getString("exeWelPage_info");
    					OptionPane.showMessageDialog(this, mesgInformation + getCommand(),title, 
    							1);
    				}
    			} 
    		}
    		catch(Throwable exc)
    		{    			
    			// Wrapping every Throwable lets the single catch below deal with all failures: the
    			// button is removed from the welcome page and the error is only traced.
    			throw new ImapClientException(exc);
    		}
    	}
    	catch(ImapClientException clientException)
    	{
    		WelcomeManager.getWelcomeRef().removeTextButton(this);
    		LOGGER.trace("IView Handled error in welcome text Button mouse clickAction" + clientException);    		
    	}
    }

    protected void processTextClick(Object source)
    {
    	processClick(source);
    }
	
    private class ShadowIconLabel extends JLabel
    {    	  
		private static final long serialVersionUID = 3426478448160712757L;
		ShadowIcon si;
		private int shadowSize = 4;
		private int shadowOffsetX = 4;
		private int shadowOffsetY = 4;
		//In default state shadow is translucent black
		private final Color NORMAL_HIG_COLOR = new Color(0, 0, 0, 0); 
		private final Color NORMAL_LOW_COLOR = new Color(0, 0, 0,100);
		//In hover state shadow is darker translucent black
		private final Color HOVER_HIG_COLOR = new Color(0, 0, 0, 0); 
		private final Color HOVER_LOW_COLOR = new Color(0, 0, 0, 204);//80%
		  
		public ShadowIconLabel()
		{      	     
			ImageIcon icon=WelcomeTextButton.this.getImage();    	    
			BufferedImage image=null;
			try {
				// The icon description is used as an image URL; if reading it fails, the default
				// image is set and read once more, and if that also fails no icon or listeners are
				// installed and si stays null.
				image = ImageIO.read(new URL(icon.getDescription()));
			} catch (IOException e) {
				LOGGER.trace("exception when reading the buffered image",e);	
				resetDefaultImage();
				//get new value
				icon = WelcomeTextButton.this.getImage();
				image = null;
				try 
				{
					image = ImageIO.read(new URL(icon.getDescription()));
				} catch (IOException ex) {
					LOGGER.trace("exception when reading the default buffered image",ex);	
					image = null;
					return;
				}
			}
			
			// ImageIO.read returns null when no reader fits the data, so si and the listeners are
			// set up only for an image that could be decoded.
			if(null != image)
			{
				icon.setImage(image);
				this.si = new ShadowIcon(image);					
				changeSize();
				addListeners();		
				this.setIcon(si); 
			}
		}
		
		  private void resetEnabledImage()
		  {			 
			  if(null != copyImage)
			  {
				  
				  this.si = new ShadowIcon(copyImage);	
				  this.setIcon(si);
			  }
		  }
	            

		/**
		 * Handle mouse events on the button
		 */
		private void addListeners() 
		{        
			this.addMouseMotionListener(new MouseMotionListener() 
			{
				public void mouseDragged(MouseEvent e) 
				{
					if(WelcomeTextButton.this instanceof ApplicationButton)
					{
						if(!WelcomeTextButton.this.isSingleSelected()) //not selected, set to normal state
							si.setState(ShadowIcon.NORMAL);	    	
					}
					else
					{
						 si.setState(ShadowIcon.NORMAL);
					}
					
				}

				public void mouseMoved(MouseEvent e) 
				{        	
					if(WelcomeTextButton.this instanceof ApplicationButton)
					{
						//application buttons keep their state while the mouse moves
					}
					else
					{
						if(isHoverImage(si.getImage(),e.getPoint()))	        
							si.setState(ShadowIcon.HOVER);
						else
							si.setState(ShadowIcon.NORMAL);
					}
				}
			});
			this.addMouseListener(new MouseAdapter() {			     
	            
				public void mousePressed(MouseEvent e) 
				{    
					if(false == WelcomeTextButton.this instanceof ApplicationButton)
						si.setState(ShadowIcon.PRESSED);
					
					// Ctrl with the left button goes to control-click handling instead of the
					// normal click, so multi-select does not also fire the normal selection.
					if(SwingUtilities.isLeftMouseButton(e) && (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)
					{
						WelcomeTextButton.this.fireControlClick();
					}
					else
					{
						WelcomeTextButton.this.fireClickAction(SwingUtilities.isLeftMouseButton(e));
					}
					
					showPopupForButton(e);
				}
	      
				public void mouseExited(MouseEvent e) {        
				}
	     
				public void mouseClicked(MouseEvent e)
				{
	      	     
					// Compares the whole modifier mask with BUTTON1_MASK, so a double click runs
					// only with the left button and no modifier keys held.
					if (2 == e.getClickCount() && MouseEvent.BUTTON1_MASK == e.getModifiers()) 
					{	                		
						try
						{                	
							try
							{                		
								processClick(e.getSource());
							}
							catch(Throwable exc)
							{								
								throw new ImapClientException(exc);
							}
						}
						catch(ImapClientException exception)
						{
							WelcomeManager.getWelcomeRef().removeTextButton(WelcomeTextButton.this);
							LOGGER.trace("IView Handled error in welcome text Button mouse clickAction" + exception);
						}
	                	
					}	        
				}
			});        
		}
	    
		//This method will change the image size
		private void changeSize() {
			int iconWidth = WelcomeTextButton.this.getIconDefualtWidth();
			int iconHeight = WelcomeTextButton.this.getIconDefualtHeight();

			Dimension dimension = new Dimension(iconWidth, iconHeight);
			// Adds the shadow size to both dimensions so the shadow drawn below and to the right
			// is not clipped.
			dimension.setSize(dimension.getWidth() + shadowSize, dimension.getHeight() + shadowSize);
			setPreferredSize(dimension);
			revalidate();
		}

      
//	This method will determine whether the mouse pointer is within the image boundary,
//	by checking width and height of the image w.r.t image position
		private boolean isHoverImage(Image image,Point point)
		{
			int imageWidth = WelcomeTextButton.this.getIconDefualtWidth();
			int imageHeight = WelcomeTextButton.this.getIconDefualtHeight();

			//label width and height
			int labelWidth = getWidth();
			int labelHeight = getHeight();
			
			//init image x and y  
			//The image is drawn within label,so label should be used to determine
			//the hover status
			int iconX1 = (labelWidth - imageWidth ) / 2;
			// Centres the icon in the label, so a 60-pixel label with a 48-pixel icon counts x
			// from 6 to 54 as hovering; both edges are included.
			int iconY1 = (labelHeight - imageHeight) / 2;         
			int iconX2 = iconX1 + imageWidth;
			int iconY2 = iconY1 + imageHeight;

			//event point
			double mX = point.getX();
			double mY = point.getY();

			return mX >= iconX1 && mX <= iconX2 && mY >= iconY1 && mY <= iconY2;
		}

		private class ShadowIcon extends ImageIcon 
		{
			private static final long serialVersionUID = 5751299188989672652L;
			private static final int NORMAL  = 0;
			private static final int HOVER   = 1;
			private static final int PRESSED = 2;
			private int state;
			private boolean isDefault = false;//shows if this button is the default button
			private Color shadowHig = NORMAL_HIG_COLOR; /**<Higher end of shadow color.*/
			private Color shadowLow = NORMAL_LOW_COLOR; /**<Lower end of shadow color.*/
			private boolean disabled = false;
	      
			public ShadowIcon(BufferedImage image) {
				super(image);
			}
	      
			public void setState(int state) 
			{
				// Repaints only when the state actually changes, so the frequent mouse-move events
				// do not cause repeated repaints.
				if(this.state == state) 
					return;
				this.state = state;
				repaint();
			}
			
			
			/**
			 * set if this button is the default button
			 * @param b: true, this button is the default button
			 */
			void setDefault(boolean b)
			{
				this.isDefault = b;
			}
			
			boolean isDefault()
			{
				return this.isDefault;
			}
	      
	      
			public synchronized void paintIcon(Component component, Graphics graphics,
					int iconX, int iconY) 
			{
				Graphics2D g2d = (Graphics2D) graphics;
				if(WelcomeTextButton.this.isTransparent())
					g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 0.5f));
				else
					g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 1f));
				
				BufferedImage bi = (BufferedImage)getImage();
		        
				// A focus-selected or disabled button always shows the pressed look, whatever the
				// hover state is.
				if(!isFocusSelected() && WelcomeTextButton.this.isEnabled())
				{
					switch (state) {
					case NORMAL	         :	
						drawNorState(component, graphics, iconX, iconY, bi);
						break;
					case HOVER	         :
						// Sets the hover colors here as well as inside drawHoverState; either one
						// alone would give the same result.
						this.shadowHig = HOVER_HIG_COLOR;
						this.shadowLow = HOVER_LOW_COLOR;							
						drawHoverState(component, graphics, iconX, iconY, bi);
						break;
					case PRESSED	    :
						drawPressedState(component, graphics, bi);
						break;
						
					default: break;
					}
				}
				else
				{
					drawPressedState(component, graphics, bi);
				}
			}
			  
			private void drawNorState(Component component, Graphics graphics,
					int imageX, int imageY, BufferedImage bi) {
				this.shadowHig = NORMAL_HIG_COLOR;
				this.shadowLow = NORMAL_LOW_COLOR;
				drawShadowState(component, graphics, imageX, imageY, bi);
			}

			private void drawHoverState(Component component, Graphics graphics,
					int imageX, int imageY, BufferedImage bi) {
				this.shadowHig = HOVER_HIG_COLOR;
				this.shadowLow = HOVER_LOW_COLOR;
				drawShadowState(component, graphics, imageX, imageY, bi);
			}

			private void drawPressedState(Component component, Graphics graphics, BufferedImage bi){
				int iconWidth = WelcomeTextButton.this.getIconDefualtWidth();
				int iconHeight = WelcomeTextButton.this.getIconDefualtHeight();

				int newX = (ShadowIconLabel.this.getWidth() - iconWidth) / 2;
				graphics.drawImage(bi, newX + shadowOffsetX/2, shadowOffsetY/2, iconWidth, iconHeight, null);
				
				//move the origin to the drawn image
				graphics.translate(newX + shadowOffsetX/2, shadowOffsetY/2);
				//when disabling button, don't show border.
				if(WelcomeTextButton.this.isEnabled() &&
						(false == WelcomeTextButton.this instanceof ApplicationButton))
				{
					((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);						
					Paint gradPaint = new GradientPaint(0.0f, 0.0f, WB_BORDER_TOP_CLR, 0.0f, iconHeight, WB_BORDER_BOTTOM_CLR);
					drawImageBorder((Graphics2D)graphics, bi, gradPaint,4);
				}
				graphics.translate(-newX - shadowOffsetX/2, -shadowOffsetY/2);
				
				//don't change if already disabled. otherwise, will make the application's original
				//icon became gray though the mouse hover event
				if(!disabled && !WelcomeTextButton.this.isEnabled())
				{
					//handle disabled button
					disabled = true;
					convertToGrayscale(bi);
				}
			}

			private void drawShadowState(Component component, Graphics graphics,int axisX, int axisY, BufferedImage bi) 
			{
				int iconWidth = WelcomeTextButton.this.getIconDefualtWidth();
				int iconHeight = WelcomeTextButton.this.getIconDefualtHeight();
				if(WelcomeTextButton.this instanceof WorkbenchButton)
				{ 
					//generate shadow shape
					Shape shadowShape = ImageTool.getShape(smallerImage(bi), 100, iconWidth, iconHeight, true);
					//paint the shadow around the shape
					paintShadow((Graphics2D) graphics, shadowSize, shadowShape);									
				}		

				graphics.drawImage(bi, (ShadowIconLabel.this.getWidth()-iconWidth) / 2, 0, iconWidth, iconHeight,null);

				if(state == HOVER)
				{
					if(false == WelcomeTextButton.this.isPortalStyleButton())
					{
						drawImageBorder((Graphics2D)graphics, bi, Color.WHITE,2);
					}
				}
			}

			/**
			 * draw image border and if this button is selected and enabled then cover it with translucent SELECTED_COLOR
			 * @param g2d
			 * @param bi source image
			 * @param color color of border to be drawn
			 * @param thickness of the border line to be drawn
			 */
			private void drawImageBorder(Graphics2D g2d,BufferedImage bi,Paint color,int thickness)
			{
				int iconWidth = WelcomeTextButton.this.getIconDefualtWidth();
				int iconHeight = WelcomeTextButton.this.getIconDefualtHeight();

				int iconX = 0;
				// In the pressed path the caller has already translated to the icon, so the
				// horizontal centring offset is added here only for the hover path.
				if(state == HOVER && !WelcomeTextButton.this.isFocusSelected())
					iconX = (ShadowIconLabel.this.getWidth() - iconWidth) / 2;

				g2d.setPaint(color);			

//				HACK: Because some images are having dotted border which are displayed over the real border
				//we will scale the image down
				BufferedImage tmp = getBorderImage(bi);
				tmp = getBorderImage(tmp);
				
				//Translate by the border thickness before drawing
				g2d.translate(2+iconX, 2);
				g2d.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				//get the shape from image according to shape
				Shape shape = ImageTool.getShape(tmp, 0, iconWidth, iconHeight,false);
				//If the enabled button is selected, cover image with SELECTED_COLOR, with transparency
				if(WelcomeTextButton.this.isEnabled() && WelcomeTextButton.this.isSingleSelected())
				{
					g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 0.5f));    			
					g2d.setColor(SELECTED_COLOR);
					g2d.fill(shape);
				}
				//draw the colored line
				if(WelcomeTextButton.this.isDrawBorder())
				{
					g2d.setStroke(new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
					g2d.draw(shape);
				}

			}
	      	            
			/**
			 * Method to convert images to grayscale
			 * */
			public void convertToGrayscale(BufferedImage source) 
			{
				 BufferedImageOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
				 // Filters the image onto itself, so the original colors are lost unless a copy
				 // was kept earlier.
				 op.filter(source, source);
				 repaint();
			}
	      
			/**
			 * Creating the border image
			 * 
			 */
			private BufferedImage getBorderImage(BufferedImage bi)
			{
				AffineTransform tx = new AffineTransform();
				int width = WelcomeTextButton.this.getIconDefualtWidth();
				int height = WelcomeTextButton.this.getIconDefualtHeight();
				
				// Scales the image to two pixels less than the icon size; applied twice in
				// drawImageBorder, a 48-pixel source becomes 46 and then about 46 * 46/46 = 46
				// again relative to the icon size, so the result always targets width-2 by
				// height-2.
				tx.scale((width-2f)/bi.getWidth() ,(height-2f)/bi.getHeight());
				
				AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
				
				return op.filter(bi, null);
			}
			
			
			/**
			 * Draw a button with shadow.
			 * @param g2d : graphic 2d to draw button.
			 * @param begSize : shadow size of begin of shadow.If shadow side is 5
			 *                  it means endial shadow size is 5 too. begSize is double of 5.
			 * @param clipShape : shape of custom button.
			 */
			private void paintShadow(Graphics2D g2d, int begSize, Shape clipShape)
			{
		        int iconWidth = WelcomeTextButton.this.getIconDefualtWidth();
		        int shadowX = (ShadowIconLabel.this.getWidth() - iconWidth) / 2;	
		        // Shifts the origin to the centred icon plus the shadow offset and size, so the
		        // shadow is drawn 8 pixels right and down with the default values of 4; the
		        // matching translate back at the end must stay in step with this one.
		        g2d.translate(shadowX + shadowOffsetX + shadowSize ,
	        	 shadowOffsetY + shadowSize);
				//antialiasing is turned off so no small rect is left on the shadow bottom
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				int sw = begSize*2;//2 means one shadow size which equals one border thickness
				//draw shadow's border
				float pct = 2f/sw;
				// BigDecimal(1) minus pct gives the weight for the high color; the two weights
				// always add up to 1.
				BigDecimal temp = new BigDecimal(1);
				temp = temp.subtract(new BigDecimal(pct));
				Color color = getMixedColor(shadowLow,pct,shadowHig,temp.floatValue());
				// The stroke width steps down by 2 from sw to 0, so with begSize 4 (sw 8) the
				// shape is stroked at widths 8, 6, 4, 2 and 0, all in the same mixed color; the
				// wider strokes stay visible outside the narrower ones and build up the shadow
				// band.
				for(int i = sw; i >= 0; i -= 2)
				{
					g2d.setColor(color);
					//using BasicStroke to make shadow's border
					g2d.setStroke(new BasicStroke(i));
					//draw to make border
					g2d.draw(clipShape);
				}

				g2d.translate(-shadowX - shadowOffsetX - shadowSize ,
	        	  	    -shadowOffsetY - shadowSize);
			}
			
			/**
			 * Create a smaller image based on the provide image to act as a hollow shape
			 * @param bi
			 * @return the scaled image
			 */
			private BufferedImage smallerImage(BufferedImage bi)
			{
				AffineTransform tx = new AffineTransform();
				int width = WelcomeTextButton.this.getIconDefualtWidth();
				int height = WelcomeTextButton.this.getIconDefualtHeight();
				
				// Shrinks the image by twice the shadow size on each axis, so a 48-pixel icon
				// becomes 40 pixels and the shadow outline sits inside the icon area.
				tx.scale((width-shadowSize*2f)/bi.getWidth(),
						 (height-shadowSize*2f)/bi.getHeight());
				
				AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
				
				return op.filter(bi, null);
			}
	   }
	   /**
    	 * make a new color by mixing two color and the correspond percent to the last color.
    	 * The mixed color will be made up of four section equals c1.red*pct1 + c2.red*pct2
    	 *                                    green c1.green*pct1 + c2.green*pct2
    	 *                                    blue  c1.blue*pct1 + c2.blue*pct2
    	 *                                    alpha c1.alpha*pct1 + c2.alpha*pct2
    	 * @param c1:the color to be mixed. c1's percent in last color.
    	 * @param pct1:the weight percent put into last color factory
    	 * @param c2:another color to be mixed before return. its percent in last color.
    	 * @param pct2: the weight precent put into last color factory
    	 * @return mixed color.
    	 */
    private Color getMixedColor(Color c1, float pct1, Color c2, float pct2) 
    {
    	int[] clr1 = { c1.getRed(), c1.getGreen(), c1.getBlue(), c1.getAlpha()};
    	int[] clr2 = { c2.getRed(), c2.getGreen(), c2.getBlue(), c2.getAlpha()};
    	for (int i = 0; i < clr1.length; i++) 
    	{
    		// Each channel is a weighted sum truncated to int; with NORMAL colors (alpha 100 and
    		// 0) and weights 0.25/0.75 the alpha becomes 25. Weights summing above 1 could push a
    		// channel past 255, which the Color constructor rejects.
    		clr1[i] = (int) (clr1[i] * pct1 + clr2[i] * pct2);
    	}
    	return new Color(clr1[0], clr1[1], clr1[2], clr1[3]);
    }
    }

    @Override
    protected void executeCommand() 
    {
    	WelcomeManager.getWelcomeRef().getIWBExtension().execute(new WelcomeButtonInfo(this));
    }
    
    public void addSelectionListener(IClickListener listener)
    {
    	iClickListener = listener;
    }

    @Override
	public void fireClickAction(boolean isClick) 
    {    	
    	// A left click on a button that is already selected notifies the listener again; an
    	// unselected, enabled button notifies it on any button. Every other case returns without
    	// changing the selection.
    	if(isClick && isSingleSelected())
    	{
    		if(null != iClickListener)
    		{
    			iClickListener.buttonClicked(this);	
    		}
    	}
    	else if(!isSingleSelected() && null != iClickListener && this.isEnabled())
    	{
    		iClickListener.buttonClicked(this);	
    	}
    	else
    		return;
    	
    	setSingleSelected(true);
    	getTitleComponent().repaint();
    	
       //application buttons show the pressed state, other buttons the hover state
      
       if(this instanceof ApplicationButton)
       {  
    	   setState(ShadowIconLabel.ShadowIcon.PRESSED);
       }
       else
       {
    	   setState(ShadowIconLabel.ShadowIcon.HOVER);
       }
    	
	}
    
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		this.repaint();
	}
	
	/**
	 * Whether a border is drawn around the button image
	 * @return 
	 */
	public boolean isDrawBorder() 
	{
		return false;
	}
	
	/**
	 * Keeps a copy of the current image so it can be restored when the button is enabled
	 */
	void disableButton()
	{
		if(null == shadowIconLabel)
			return;
		
		// Copies the raster before the image is grayed, because convertToGrayscale later changes
		// the shared image in place; resetEnabledImage uses this copy to rebuild the icon.
		BufferedImage bi = (BufferedImage)shadowIconLabel.si.getImage();
		WritableRaster raster = bi.copyData(null);
		copyImage =  new BufferedImage(bi.getColorModel(), raster, bi.isAlphaPremultiplied(), null); 			
	}
	
	/**
	 * Enables button by restoring the copied image
	 */
	void enableButton()
	{		
		if(null != shadowIconLabel)
			shadowIconLabel.resetEnabledImage();		
		
	}
	public boolean setCommandProcessor(ICommandProcessor processor)
	{
	    
	    m_commandProcessor  = processor;
	    return true;
	}
	    
	public ICommandProcessor getCommandProcessor()
	{
	    return m_commandProcessor;
	}

	/**
	 * Check if button should be saved to the all users location 
	 * @return return the current location (all users ,single user) 
	 */
	protected boolean isPersistenceToAllUsers()
	{
		// Returns false when no welcome page instance exists yet, so nothing is saved to the
		// all-users location.
		if(null == WelcomeManager.getWelcomeRef())
			return false;
		return WelcomeManager.getWelcomeRef().isAllUsersLocation() ;
	}

	public boolean isNeedCommit() {
		return needCommit;
	}

	public void setNeedCommit(boolean needCommit) {
		this.needCommit = needCommit;
	}

	public void setButtonPasted(boolean buttonPasted) {
		this.buttonPasted = buttonPasted;
	}

	public boolean isButtonPasted() {
		return this.buttonPasted;
	}
	
	/**
	 * This method will check whether then button is already loaded to tree or not.
	 * If button is not loaded then put its name into the name set
	 * otherwise if  button is already loaded then stop loading that entry.
	 * 
	 * @param treeButtonNameSet names of buttons loaded on welcome page
	 */
	boolean isButtonLoaded(ArrayList<String> treeButtonNameSet)
	{
		String tempName = null;	
		// Workbench buttons are identified by full name alone and others by full name plus
		// category, so equal names in different categories are both loaded. A name not yet present
		// is added to the list.
		if(this instanceof WorkbenchButton)
			tempName = getFullName();
		else
			tempName = getFullName() + getCategory();
		
		if(treeButtonNameSet.contains(tempName))
		{
			LOGGER.trace("Fail to load as button with name " + tempName + " already loaded");
			return true;
		}
		else
		{
			treeButtonNameSet.add(tempName);
			return false;
		}
	}

}
