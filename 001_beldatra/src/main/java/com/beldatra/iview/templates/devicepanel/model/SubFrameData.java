/*
 * Holds the one or two device panels of a sub-frame and builds that sub-frame's part of a display
 * tree from their models. The constructor caches one tree model per panel; createSubFrameNode then
 * picks one of three paths: an empty shelf, a single shelf copied from one model, or a shelf
 * composed from two models whose children are paired by position. Each model's shelf node is
 * reached as root, first child, first child. The label and bound given through the setters are
 * read while nodes are built, so they should be set before createSubFrameNode is called.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.ComposeEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyShelf;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.view.DevicePanel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data of single subframe. The devicepanelnumber of a subframe is 1 or 2.
 * 
 */
public class SubFrameData {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SubFrameData.class, "IVIEW");
	/**
	 * Panels in slot order; a null slot means that panel is absent, and its index is used as
	 * devicePanelIndex on the copied nodes.
	 */
	private DevicePanel[] panels = null;

	/**
	 * Parallel to panels: models[i] is panels[i]'s model, or null where panels[i] is null.
	 */
	private DevicePanelTreeModel[] models = null;

	private int subFrameNo;

	// shelf label
	private String label = null;

	/**
	 * Bound given to the created empty shelf or cloned shelf; read by createSubFrameNode.
	 */
	private Rectangle subFrameBound = null;

	/**
	 * Raw height as set; getEmptyShelfHeight applies the minimum.
	 */
	private int curEmptyShelfHeight = 0;

	/**
	 * getModels runs here, so the model array is fixed from the panels passed in at construction.
	 */
	public SubFrameData(DevicePanel[] devicePanels, int subFrameNumber) {
		this.panels = devicePanels;
		getModels();
		this.subFrameNo = subFrameNumber;
	}

	public DevicePanel[] getDevicePanels() {
		return panels;
	}

	public void setLabel(String ss) {
		label = ss;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Builds the cache only on the first call with non-null panels; later calls return the same
	 * array. If panels is null, null is returned.
	 */
	public DevicePanelTreeModel[] getModels() {
		if ((models == null) && (panels != null)) {
			models = new DevicePanelTreeModel[panels.length];
			for (int i = 0; i < panels.length; i++)
				if (panels[i] != null)
					models[i] = panels[i].getModel();
		}

		return models;
	}

	/**
	 * Empty when there are no model slots or every slot is null, so a frame with two absent panels
	 * counts as empty.
	 */
	public boolean isEmptySubFrame() {
		if (models == null || models.length==0) {
			return true;
		} else {
			for (int i = 0; i < models.length; i++) {
				if (models[i] != null) {
					return false;
				}
			}
			return true;
		}
	}

	public int getPanelsCount() {
		if (panels != null) {
			return panels.length;
		} else {
			return 0;
		}
	}

	/**
	 * Uses the first non-null model only; for models {null, m2} the size comes from m2.
	 */
	public Dimension getSubFrameSize() {
		if (models == null || models.length<1) {
			return null;
		}
		else {
			for (int i = 0; i < models.length; i++) {
				if (models[i] != null) {
					return models[i].getFirstShelfRealSize();
				}
			}
			return null;
		}
	}
	
	public int getEmptyShelfHeight(){
        // Enforces a minimum of 70: a stored 40 returns 70, a stored 90 returns 90.
        return curEmptyShelfHeight>=70?curEmptyShelfHeight:70;
	}

	public void setEmptyShelfHeight(int height){
		this.curEmptyShelfHeight = height;
	}

	public void setSubFrameBound(Rectangle bound) {
		this.subFrameBound = bound;
	}

	/**
	 * If both devicepanels of the subframe exist, their shelves must have the
	 * same child count; more than two devicepanels are not allowed.
	 * 
	 */
	public void isValid() throws DataNotValidException {
		// An empty sub-frame is always valid.
		if (isEmptySubFrame())
			return;

		// With two slots and only one model present nothing is compared and the check passes.
		if (models.length == 2) {
			if (models[0] != null && models[1] != null) {
				DefaultMutableTreeNode tempNode1 = (DefaultMutableTreeNode) (models[0].getRoot());
				DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode) (models[1].getRoot());

				tempNode1 = (DefaultMutableTreeNode) tempNode1.getChildAt(0).getChildAt(0);
				tempNode2 = (DefaultMutableTreeNode) tempNode2.getChildAt(0).getChildAt(0);

				// For example, shelves with 6 and 7 children throw code 2; more than two slots
				// throw code 3.
				if (tempNode1.getChildCount() != tempNode2.getChildCount())
					throw new DataNotValidException("the child count is not equal!", 2);
			}
		} else if (models.length > 2)
			throw new DataNotValidException("the devicepanel's count is not correct!", 3);
	}

	/**
	 * Create whole shelf tree from models' root. Depend on devicepanel count
	 * and devicepanel status, the tree shape is divided in several conditions.
	 * 
	 * @param parentNode
	 *            the root of frame node
	 */
	public void createSubFrameNode(DefaultMutableTreeNode parentNode) throws DataNotValidException {
		// if the subframe is empty, only a empty shelf node will be created.
		if (isEmptySubFrame()) {
			// The empty shelf takes the frame's background, so the parent node's user object must
			// be a DevicePanelComponent.
			EmptyComponent emptyComponent = ComponentFactory.createEmptyComponent(EmptyShelf.class,
					subFrameBound);
			emptyComponent.setBackground(((DevicePanelComponent) (parentNode.getUserObject())).getBackground());
			emptyComponent.subFrameNo = subFrameNo;
			// A zero-height bound hides the empty shelf, and it then gets no label.
			if (subFrameBound.getHeight() == 0.0){
				emptyComponent.setVisibleAllowed(false);
			}else{
				if(emptyComponent instanceof EmptyShelf)
				   ((EmptyShelf)emptyComponent).setLabel(label);
			}

			// Appended as the parent's last child, keeping sub-frames in call order.
			ModelFactory.createTreeNode(parentNode, emptyComponent, parentNode.getChildCount());
			return;
		}

		// One slot, or two slots with one null, copies a single shelf; only two present models are
		// composed.
		if (models.length == 1) {
			// only one devicepanel exists
			createSingleShelfNode(parentNode, 0);

		} else if (models.length == 2) {
			// two devicepanels exist in the subframe
			if (models[0] != null && models[1] != null) {
				// if both devicepanels exist,compose them!
				createComposeShelfNode(parentNode, parentNode.getChildCount());
			} else if (models[0] != null) {
				// if only the first devicepanel exists
				createSingleShelfNode(parentNode, 0);
			} else {
				// if only the second devicepanel exists
				createSingleShelfNode(parentNode, 1);
			}
		} else {
			throw new DataNotValidException("the devicepanel's count is not correct!", 3);
		}
	}

	/**
	 * To estimate whether this subframe has high shelf.
	 * 
	 * @return true if exist high shelf in this subframe.
	 */
	public boolean isHighShelf() {
		if (models== null){
			return false;
		}
		// The inner catch turns any runtime failure (such as a shelf node that is missing or is
		// not a Shelf) into ImapClientException, which the outer catch logs and answers with
		// false.
		try {
			try {
				for (int i = 0; i < models.length; i++) {
					if (models[i] != null) {
						DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) (models[i].getRoot());
						// get the shelf model from shelf node
						tempNode = (DefaultMutableTreeNode) tempNode.getChildAt(0).getChildAt(0);
						// an empty shelf is never a high shelf
						if (tempNode.getUserObject() instanceof EmptyComponent)
							return false;

						Shelf shelf = (Shelf) tempNode.getUserObject();
						// the shelf occupie several shelf orders.
						if (shelf.getOccupiedShelfNum() > 1) {
							return true;
						}
					}
				}
				return false;
			} catch(Exception ex){
				throw new ImapClientException(ex);
			}
		}catch(ImapClientException ex){
			LOGGER.trace("Exception in isHighShelf(), the EXCEPTION is:");
			LOGGER.error(ex.getMessage(), ex);
			return false;
		}
	}

	public PopupMenuAuthorization getPopupMenuAuthorization(int index) {
		// index must lie within the panels array.
		DevicePanel panel = panels[index];

		if (panel == null)
			return null;

		return panel.getPopupMenuAuthorization();
	}

	public ConfigureUtilities getConfigureUtilities(int index) {
		// Out-of-range indexes and absent models both give null.
		if(models == null || models.length<1 || index >= models.length){
		    return null;
		}
		DevicePanelTreeModel model = models[index];

		if (model == null) {
			return null;
		}

		return model.getConfigureUtilities();
	}

	/**
	 * If only one devicepanel exists,just draw the shelf according to models'
	 * treenode.
	 * 
	 * @param parentNode
	 * @param modelIndex
	 */
	private void createSingleShelfNode(DefaultMutableTreeNode parentNode, int modelIndex) {
		DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) (models[modelIndex].getRoot());
		tempNode = (DefaultMutableTreeNode) tempNode.getChildAt(0).getChildAt(0);
		Object object = tempNode.getUserObject();
		Dimension size = models[modelIndex].getFirstShelfRealSize();
		// an empty shelf only gets the label, no node is created
		if (object instanceof EmptyShelf){
			((EmptyShelf)object).setLabel(label);
			return;
		}
        
		// Child positions are computed on the source shelf before it is cloned.
		if(null != size)
		    ((Shelf) object).calculateChildPosition(size.width, size.height);
		
		// The clone, not the model's own shelf, goes into the new tree with this sub-frame's
		// bound, label and indices; reinit runs after setBound.
		Shelf shelf = (Shelf) ((Shelf) object).clone();
		shelf.setBound(subFrameBound);
		shelf.setEnvironmentItemVisible(true);
		shelf.reinit();
		shelf.setLabel(label);
		shelf.subFrameNo = subFrameNo;
		shelf.devicePanelIndex = modelIndex;

		ModelFactory.createTreeNode(parentNode, shelf, parentNode.getChildCount());

		// Children are attached under the node returned by the clone's getRelatedTreeNode.
		DefaultMutableTreeNode shelfTreeNode = shelf.getRelatedTreeNode();

		// create the child nodes of the shelf
		for (int i = 0; i < (tempNode.getChildCount()); i++) {
			// create the component node
			createComponentNode(shelfTreeNode, (DefaultMutableTreeNode) tempNode.getChildAt(i), modelIndex);
		}
	}

	/**
	 * Add the component node to parent node
	 * 
	 * @param parentNode
	 * @param componentNode
	 * @param modelindex
	 */
	private void createComponentNode(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode componentNode, int modelindex) {
		DevicePanelItem object = (DevicePanelItem) (componentNode.getUserObject());
		
		// The item is cloned and its displayed bound reset from realBound, so the source model's
		// item is left unchanged.
		DevicePanelItem component = (DevicePanelItem) object.clone();
		component.setBound(component.realBound);
		component.subFrameNo = subFrameNo;
		component.devicePanelIndex = modelindex;

		// The node is added before any image work, so an EmptyComponent still gets a node.
		ModelFactory.createTreeNode(parentNode, component, parentNode.getChildCount());
		if (component instanceof EmptyComponent) {
			return;
		}
		
		if (component instanceof Card) {			
			// The card type is looked up in the same model the card came from, and the image is
			// sized to the clone's width and height.
			CardType cardType = (CardType) (getConfigureUtilities(modelindex).getComponentType(component.getType()));									
			// With no card type, the card keeps whatever image it was cloned with.
			if(null != cardType){
            	ImageIconUtilities image = cardType.getComposeImageIconUtilities(getConfigureUtilities(modelindex),component.getWidth(),component.getHeight());
	    		if(image!=null)
		    	{
	                component.setImageIconUtilities(image);
		    	}else{
		    		component.setImageIconUtilities(null);
		    	}
			}
		}else{
			// Items that are not cards never carry an image.
			component.setImageIconUtilities(null);
		}
	}

	/**
	 * Compose the information of two devicepanels.
	 * 
	 * @param parentNode
	 *            the root of shelf node
	 * @param index
	 *            the index of this shelf note in the parent note
	 * @throws DataNotValidException
	 */
	public void createComposeShelfNode(DefaultMutableTreeNode parentNode, int index) throws DataNotValidException {
		// Callers reach this only when both models are present; the shelves are read by the same
		// root, first child, first child path.
		DefaultMutableTreeNode tempNode1 = (DefaultMutableTreeNode) (models[0].getRoot());
		DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode) (models[1].getRoot());

		tempNode1 = (DefaultMutableTreeNode) tempNode1.getChildAt(0).getChildAt(0);
		tempNode2 = (DefaultMutableTreeNode) tempNode2.getChildAt(0).getChildAt(0);
       
		Shelf object1 = (Shelf) (tempNode1.getUserObject());
		Shelf object2 = (Shelf) (tempNode2.getUserObject());

		// Checked again here because this method is public and children are paired by index below.
		if (tempNode1.getChildCount() != tempNode2.getChildCount())
			throw new DataNotValidException("the child count is not equal!", 2);
		
		// The first model's shelf size is applied to both shelves so that paired children are laid
		// out on the same grid.
		Dimension size = models[0].getFirstShelfRealSize();
        if(null != size){
            object1.calculateChildPosition(size.width, size.height);
            object2.calculateChildPosition(size.width, size.height);
        }
 		// add shelf object
		Shelf shelf = (Shelf) object1.clone();
		shelf.setBound(subFrameBound);
		shelf.setEnvironmentItemVisible(true);
		shelf.reinit();
		shelf.setLabel(label);
		// for Compose Shelf,get compose ID and Name
		shelf.setID(object1.getID()+'+'+object2.getID());
		shelf.setShelfName(object1.getShelfName()+'+'+object2.getShelfName());
		shelf.subFrameNo = subFrameNo;
		shelf.devicePanelIndex = 0;

		// Inserted at the given index instead of appended.
		ModelFactory.createTreeNode(parentNode, shelf, index);
		DefaultMutableTreeNode shelfTreeNode = shelf.getRelatedTreeNode();
		// Child i is passed true when it falls among the front children; with frontChildCount 4,
		// children 0 to 3 get true.
		int frontChildCount = shelf.getFrontChildCount();
		// create the child nodes of the shelf
		for (int i = 0; i < (tempNode1.getChildCount()); i++) {
			createComposeCardNode(shelfTreeNode, (DefaultMutableTreeNode) tempNode1.getChildAt(i),
					(DefaultMutableTreeNode) tempNode2.getChildAt(i), i < frontChildCount);
		}
	}

	/**
	 * Add the compose component node to parent node.
	 * 
	 * @param parentNode
	 * @param node1
	 * @param node2
	 * @param flg
	 */
	private void createComposeCardNode(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode node1,
			DefaultMutableTreeNode node2, boolean flg) {
		// Pairing cases in order: two cards make a DoubleCard; two environment items make a
		// ComposeEnvironmentItem; a card or item on only one side is copied alone from its model;
		// anything else is copied once from the first side as a compose item.
		Object object1 = node1.getUserObject();
		Object object2 = node2.getUserObject();

		if (object1 instanceof Card && object2 instanceof Card) {
			Card card1 = (Card) ((Card) object1).clone();
			
			// The card type is looked up in the first model, which card1 belongs to.
			CardType cardType = (CardType) (getConfigureUtilities(0).getComponentType(card1.getType()));
			card1.subFrameNo = subFrameNo;
			card1.devicePanelIndex = 0;
			// Any failure while building card1's image leaves card1 with no image.
			try{
				try{
		            if(null != cardType){
		            	ImageIconUtilities image = cardType.getComposeImageIconUtilities(models[0].getConfigureUtilities(),card1.getWidth(),card1.getHeight());
		            	if(image!=null)
		            	{
		                    card1.setImageIconUtilities(image);
		            	}else{
		            		card1.setImageIconUtilities(null);
		            	}
		    	    }
				}catch(Exception ex){
	    			throw new ImapClientException(ex);
	    		}
			}catch(ImapClientException ex){
    			card1.setImageIconUtilities(null);
    		}
	    	
			Card card2 = (Card) ((Card) object2).clone();
			card2.subFrameNo = subFrameNo;
			card2.devicePanelIndex = 1;
			try{
				try{
		            // Unlike card1, a missing card type clears card2's image by forcing the catch
		            // path.
		            if(null == cardType){
		            	throw new ImapClientException("CArd type is null.");
		            }
		            ImageIconUtilities image = cardType.getComposeImageIconUtilities(models[1].getConfigureUtilities(),card2.getWidth(),card2.getHeight());
		            if(image!=null){
		            	card2.setImageIconUtilities(image);
		            }
		            else{
		                card2.setImageIconUtilities(null);
		            }
				}catch(Exception ex){
	    			throw new ImapClientException(ex);
	    		}
			}catch(ImapClientException ex){
    			card2.setImageIconUtilities(null);
    		}
			String doubleCardId = card1.getID()+'+'+card2.getID();
			String doubleCardName = "DoubleCard";
			String doubleCardPopMenu = card1.getPopupMenuReferrenceName()+'+'+card2.getPopupMenuReferrenceName();
			// The double card occupies card1's real bound.
			DoubleCard doubleCard = new DoubleCard(doubleCardId, doubleCardName, card1.realBound, card1, card2);
			if (doubleCard == null) {
				LOGGER.trace("DoubleCard create file!");
			} else {
				// The popup menu name joins both cards' names with '+'.
				doubleCard.setPopupMenuReferrenceName(doubleCardPopMenu);
				doubleCard.subFrameNo = subFrameNo;
				doubleCard.devicePanelIndex = 1;
				ModelFactory.createTreeNode(parentNode, doubleCard, parentNode.getChildCount());
			}
		} else if ((object1 instanceof EnvironmentItem) && (object2 instanceof EnvironmentItem)) {
			EnvironmentItem item1 = (EnvironmentItem) ((EnvironmentItem) object1).clone();
			item1.subFrameNo = subFrameNo;
			item1.devicePanelIndex = 0;
			EnvironmentItem item2 = (EnvironmentItem) ((EnvironmentItem) object2).clone();
			item2.subFrameNo = subFrameNo;
			item2.devicePanelIndex = 1;

			String doubleCardId = item1.getID()+'+'+item2.getID();
			String doubleCardName = "DoubleCard";
			ComposeEnvironmentItem composeitem = new ComposeEnvironmentItem(doubleCardId, doubleCardName,
					item1.realBound, item1, item2);
			composeitem.subFrameNo = subFrameNo;
			composeitem.devicePanelIndex = 1;
			ModelFactory.createTreeNode(parentNode, composeitem, parentNode.getChildCount());
		} else if ((object1 instanceof Card) || (object1 instanceof EnvironmentItem)) {
			createComponentNode(parentNode, node1, 0);

		} else if ((object2 instanceof Card) || (object2 instanceof EnvironmentItem)) {
			((DevicePanelItem) object2).realBound = (Rectangle) ((DevicePanelComponent) object1).realBound.clone();
			createComponentNode(parentNode, node2, 1);

		} else {
			// the object instance may be Component or ComposeComponent in
			// notcompose shelf node, move them directly.
			DevicePanelItem component1 = (DevicePanelItem) ((DevicePanelItem) object1).clone();
			DevicePanelItem component2 = (DevicePanelItem) object2;
			component1.setBound(component1.realBound);
			component1.subFrameNo = subFrameNo;
			component1.devicePanelIndex = 1;
			component1.setComposeFlg(true);
			component1.setIndexInNotCompose(((DevicePanelItem) object1).getIndexInNotCompose());
			component1.setPopupMenuReferrenceName(component1.getPopupMenuReferrenceName()+'+'+component2.getPopupMenuReferrenceName());
			ModelFactory.createTreeNode(parentNode, component1, parentNode.getChildCount());
		}
	}

	/**
	 * The listener is registered on the data source of each present model; an empty sub-frame
	 * registers nothing.
	 */
	public void addDataSourceChangeListner(SourceChangeListener l) {
		if (isEmptySubFrame())
			return;

		for (int i = 0; i < models.length; i++) {
			if (models[i] != null)
				models[i].dataSource.addSourceChangeListener(l);
		}
	}

	/**
	 * Removes from the same data sources that addDataSourceChangeListner registers on.
	 */
	public void removeDataSourceChangeListener(SourceChangeListener l) {
		if (isEmptySubFrame())
			return;

		for (int i = 0; i < models.length; i++) {
			if (models[i] != null)
				models[i].dataSource.removeSourceChangeListener(l);
		}
	}
}
