package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 *This class allows to show a component dynamically over a container, placed
 * on the popup layer of the main frame.
 */
public class InmToolTipPanel extends Panel
{
	private static final long serialVersionUID = 1L;
	private boolean isadd=false;
	private Container container = null;
	private Component tipComp;
	
	/**
	 * Instantiates a new inm tool tip panel.
	 * 
	 * @param component :Representing  inner component of ToolTip.
	 * @param container :On which ToolTip need to be shown.
	 */
	public InmToolTipPanel(Component component,Container container)
	{
		this.container = container;
		tipComp = component;
		setLayout(new BorderLayout());
		add(tipComp, BorderLayout.CENTER);
	}
	
	/**
	 * Instantiates a new inm tool tip panel.
	 * 
	 * @param container The container to add the tooltip on.
	 */
	public InmToolTipPanel(Container container)
	{
		this.container = container;
		tipComp = null;
		setLayout(new BorderLayout());
	}
	/**
	 * Use to show the actual component on specified position of container.
	 * 
	 * @param midX the x position in the container
	 * @param midY the y position in the container
	 */
	public void show( int midX, int midY)
	{
		// if ToolTip component is null so no need to put null.
		if (tipComp == null)
		{
			// return if no component to show
			return;
		}
		
		Dimension dim = tipComp.getPreferredSize();
		Dimension dimensionOfContainer = container.getSize();
		int tipX= midX;
		if( tipX + dim.width > dimensionOfContainer.width)
		{
			tipX= dimensionOfContainer.width - dim.width;
		}
		int tipY= midY;
		if( tipY + dim.height > dimensionOfContainer.height )
		{
			tipY= dimensionOfContainer.height - dim.height;
		}
		
		// Added to the main frame's popup layer only once; isadd stays true until removeTip.
		if( !isadd )
		{
			JRootPane rootPane = FrameworkUtilities.getMainFrame().getRootPane();
			if( rootPane == null )
			{
				return;
			}
			JLayeredPane layeredPane = rootPane.getLayeredPane(); 
			layeredPane.add( this, JLayeredPane.POPUP_LAYER, 0 );
			isadd=true;
		}
		Point point = new Point( tipX, tipY );
		// The position is in container coordinates and must be converted to the layered pane,
		// which is the parent after adding.
		point = SwingUtilities.convertPoint( container, point, this.getParent() );
		this.setLocation( point );
		this.setSize( dim );
		this.setVisible( true );
		this.validate();
	}

	/**
	 * Paints the panel directly without clearing the background first.
	 * 
	 * @param g : A Graphics context instance
	 */
	@Override
	public void update(Graphics g)
	{
		paint(g);
	}	 

	/**
	 * Use to add new component on ToolTip.
	 * 
	 * @param component the component
	 */
	public void addTip( Component component )
	{
		removeAll();
		tipComp = component;
		add(tipComp, BorderLayout.CENTER);
	}
	
	/**
	 *The toolTip is removed from its parent's GUI component hierarchy.
	 */
	public void removeTip()
	{
		this.getParent().remove(this);
		this.isadd = false;
	}
}
