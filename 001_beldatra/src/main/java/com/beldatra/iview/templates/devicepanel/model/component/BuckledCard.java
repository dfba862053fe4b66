/*
 * Models a card whose drawing and hit-testing can be handed to its child tree nodes, and which can
 * take over the empty slot before it. When visibleAllowed is false, the card draws and hit-tests
 * only through its children. When occupiedTwoSlots is set, adjustToAbsaluteCordination grows the
 * bound over a preceding EmptyComponent and hides that sibling. The overridden size and start
 * getters then report a half-size, shifted slot along the longer axis. Direction and the related
 * empty item come from a parent Card when there is one.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 一个卡件中的扣件
 * 
 */
public class BuckledCard extends DevicePanelItem {

	/** whether the card itself may be shown, or only its children */
	protected boolean visibleAllowed = true;

	// 标示是否占用两个槽位，true占用两个，false只占当前槽位
	protected boolean occupiedTwoSlots = false;

	public BuckledCard(String id, String name, Rectangle bound) {
		super(id, name, bound);
	}

	public BuckledCard(ComponentData data, Rectangle bound) {
		super(data, bound);
	}
	
	public void setVisibleAllowed(boolean visibleAllowed) {
		this.visibleAllowed = visibleAllowed;
	}
	public boolean isVisibleAllowed() {
		return visibleAllowed;
	}
	public void setBuckleWidth(String width) {
	}

	public void setBuckleHeight(String height) {
	}
	
	public void setExtendsDirection(String temp){
	}

	/**
	 * With visibleAllowed false, a hit that resolves to this card itself yields null, so only hits
	 * on a child component get through.
	 */
	@Override
	public DevicePanelComponent matchCurrentComponent(int posX, int posY) {
		// if visibleAllowed == true, this card itself can show;
		// else this card can't show, and it's child will show.
		DevicePanelComponent component = super.matchCurrentComponent(posX, posY);

		if (visibleAllowed) {
			return component;
		} 
		if (component != null && component != this) {
			return component;
		}
		return null;
	}

	/**
	 * When the card is not visible, every child is drawn with visibility false; otherwise a hidden
	 * card draws its children with visibility true. In both cases this card's facility and
	 * behind-enabled flags are copied to each child before it draws.
	 */
	@Override
	public void draw(Graphics2D g2d) {
		if (! isVisible()) {
			DefaultMutableTreeNode childTreeNode;
            DevicePanelComponent component;
            int size = relatedTreeNode.getChildCount();
            for (int i = 0; i < size; ++i) {
                childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
                component = (DevicePanelComponent) childTreeNode.getUserObject();
                component.setIsFacility(isIsFacility());
                component.setBehindEnabled(getBehindEnabled());
				component.setVisibility(false);
                component.draw(g2d);
            }
			return;
		}
		if (visibleAllowed) {
			
			super.draw(g2d);

		}else{
		
			DefaultMutableTreeNode childTreeNode;
	        DevicePanelComponent childComponent;
	        int size = relatedTreeNode.getChildCount();
	        for (int i = 0; i < size; i++) {
	            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
	            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
	            childComponent.setIsFacility(isIsFacility());
	            childComponent.setBehindEnabled(getBehindEnabled());
	            childComponent.setVisibility(true);
	            childComponent.draw(g2d);
	        }
		}
	}

	/**
	 * The not-visible branch matches draw. When the card is visible but visibleAllowed is false,
	 * children are drawn with their current flags and visibility left unchanged.
	 */
	@Override
	public void selectedShapedDraw(Graphics2D g2d) {
		if (! isVisible()) {
			DefaultMutableTreeNode childTreeNode;
            DevicePanelComponent childComponent;
            int size = relatedTreeNode.getChildCount();
            for (int i = 0; i < size; ++i) {
                childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
                childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
                childComponent.setIsFacility(isIsFacility());
                childComponent.setBehindEnabled(getBehindEnabled());
				childComponent.setVisibility(false);
                childComponent.draw(g2d);
            }
			return;
		}
		if (visibleAllowed) {
			
			super.selectedShapedDraw(g2d);
			
		}else{

			DefaultMutableTreeNode childTreeNode;
	        DevicePanelComponent childComponent;
	        int size = relatedTreeNode.getChildCount();
	        for (int i = 0; i < size; i++) {
	            childTreeNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
	            childComponent = (DevicePanelComponent) childTreeNode.getUserObject();
	            childComponent.draw(g2d);
	        }
		}
	}

	/**
	 * Uses the parent Card's direction, or 1 when the parent is not a Card.
	 */
	@Override
	public int getComponentDirection() {
		DevicePanelComponent parentComp = getParent();
		if (parentComp instanceof Card) {
			Card card = (Card) parentComp;
			return card.getComponentDirection();
		}

		return 1;
	}

	/**
	 * Returns null when the parent is not a Card.
	 */
	@Override
	public DevicePanelComponent getRelattedEmptyItem() {
		DevicePanelComponent parentComp = getParent();
		if (parentComp instanceof Card) {
			Card card = (Card) parentComp;
			return card.getRelattedEmptyItem();
		}
		return null;
	}

	public void setOccupiedTwoSlots(boolean occupiedTwoSlot) {
		this.occupiedTwoSlots = occupiedTwoSlot;
	}

	public boolean getOccupiedTwoSlots() {
		return this.occupiedTwoSlots;
	}
	
	/**
	 * For a tall two-slot card the reported width is half the bound: a 40x200 bound gives a width
	 * of 20.
	 */
	@Override
	public int getWidth(){
		int width = super.getWidth();
		if(occupiedTwoSlots && (width < super.getHeight())){
			width = width/2;
		}
		return width;
	}
	
	@Override
	public int getHeight(){
		int hght = super.getHeight();
		if(occupiedTwoSlots && (hght < super.getWidth())){
			hght = hght/2;
		}
		return hght;
	}
	
	/**
	 * For a wide two-slot card the start moves down by the halved height: a 200x40 bound starting
	 * at y=10 gives 10+20=30.
	 */
	@Override
	public int getStartY(){
		int startYIndex =super.getStartY();
		if(occupiedTwoSlots && (super.getHeight() < super.getWidth())){
			startYIndex = startYIndex + getHeight();
		}	
		return startYIndex;
	}
	
	/**
	 * This mirrors getStartY for tall cards: a 40x200 bound at x=10 reports 10+20=30.
	 */
	@Override
	public int getStartX(){
		int startXVal = super.getStartX();
		if(occupiedTwoSlots && (super.getWidth() < super.getHeight())){
			startXVal = startXVal + getWidth();
		}
		return startXVal;
	}
	
	/**
	 * 若所该卡件占两个槽，并且它所对应的前一个槽是空的
	 * 则该卡件所占的槽向前移
	 */
	@Override
	public void adjustToAbsaluteCordination(int parentX, int parentY) {
		// The parent tree node must exist here, because getIndex and getChildAt are called on it.
		if(occupiedTwoSlots){
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)relatedTreeNode.getParent();
			int thisIndex = parentTreeNode.getIndex(relatedTreeNode);
			// An index of 1 or more guarantees a preceding sibling; a card at index 0 keeps the
			// flag but is not extended.
			if(thisIndex >= 1 && thisIndex <= (parentTreeNode.getChildCount() - 1)){
				DefaultMutableTreeNode brotherTreeNode = (DefaultMutableTreeNode)(parentTreeNode.getChildAt(thisIndex - 1));
				if(brotherTreeNode.getUserObject() instanceof EmptyComponent){
					EmptyComponent brotherComponent = (EmptyComponent)brotherTreeNode.getUserObject();
					// Hiding the empty sibling stops it from drawing under the widened card.
					brotherComponent.setVisibleAllowed(false);
					// A tall card widens left over the sibling: bound.x becomes the sibling's
					// start X minus parentX, and its width grows by the sibling's width. A wide
					// card grows upward in the same way.
					if(getHeight() > getWidth()){
						bound.x = brotherComponent.getStartX() - parentX;
						bound.width += brotherComponent.getWidth();
					}else{
						bound.y = brotherComponent.getStartY() - parentY;
						bound.height += brotherComponent.getHeight();
					}
					// The icon is resized to the enlarged bound so that the image fills both
					// slots.
					if(imageIconUtilities != null){
						imageIconUtilities.update(bound.width, bound.height);
					}
				}else{
					// If the slot before is occupied, the card drops back to one slot for good, so
					// the halving getters no longer apply.
					occupiedTwoSlots = false;
				}
			}
		}
		// The superclass adjustment runs last so that it works on the already enlarged bound.
		super.adjustToAbsaluteCordination(parentX, parentY);
	}
}
