package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * This is ToolBarLayout class for ESearch IView. This class is a layout manager
 * implementation to accommodate ToolGroup JComponents to layout in Toolbar JPanel.
 * 
 */
public class ToolBarLayout implements LayoutManager {

  private static final int VGAP = 5;
  private static final int HGAP = 2;
  private static final int ICON_VGAP = 3;
  private static final int RIGHTPANEL_VGAP = 5;
  private static final int DEF_ARRAY_SIZE = 10;
  /**
   * Read once when the class loads; updateScreenWidth refreshes it, and reassignToolbarWidth caps
   * every computed toolbar width at this value.
   */
  private static int SCREEN_WIDTH = ScreenToolKit.getScreenWidth();

  private Toolbar toolbar = null;

  private int toolbarWidth = 0;
  
  /**
   * Refilled during each layout pass and cleared before and after it, so a group that was already
   * pushed to a new line is not pushed again in the same pass.
   */
  private ArrayList<ToolGroup> outOfBoundToolGroups = new ArrayList<ToolGroup>(DEF_ARRAY_SIZE);
  
  /**
   * Default constructor.
   */
  public ToolBarLayout() {
    
  }
  
  /**
   * Simply returns.
   * @param compName the name of the component.
   * @param comp the component to be added.
   */
  @Override
  public void addLayoutComponent(String compName, Component comp) {    
  }

  /**
   * Sets the size and location of components
   * @param target the specified container
   */
  @Override
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      // Every component but the right panel is treated as a ToolGroup, so this layout only works
      // on a Toolbar holding ToolGroups plus JPanel right panels.
      toolbar = (Toolbar) target;
      DefaultToolGroupRelocator relocator = new DefaultToolGroupRelocator(toolbar);
      // The width must be known before placement, since the right panel is pinned against its
      // right edge and any group whose start passes it wraps.
      reassignToolbarWidth(target);
      
      Component[] components = target.getComponents();
      if (components.length == 0) {
        return;
      }
      int lineY = VGAP;
      int row = 0;
      int lineHeight = 0;
      int highestIndex = 0;
      int lineX = 0;
      Component component = null;
      Component componentObj = null;
      ToolGroup toolGroup = null;
      ToolGroup toolGroupObj = null;
      boolean isFirst = true;
      int posX = 0;
      int nextXSpacing = 0;
      int nextPositionX = 0;
      int visibleToolGroupWidth = 0;
      
      ToolGroup[] toolGroupSiblings = null;

      outOfBoundToolGroups.clear();
      
      //FIRST PRE-READ POSITION COORDINATES FOR ALL VISIBLE TOOLGROUPS
      while (row != components.length) {
        lineHeight = 0;
        highestIndex = row;
        lineX = HGAP;
        //FIND THE LIMIT INDEX FOR ONE LINE
        for (; highestIndex < components.length; highestIndex++) {
          component = components[highestIndex];
          if (component.isVisible() && !(component instanceof JPanel)) {
            toolGroup = (ToolGroup) component;
            // Groups with no visible buttons take no space and never end a line.
            if (toolGroup.getVisibleButtonCount() < 1) {
              continue;
            }
            lineHeight = Math.max(lineHeight, component.getPreferredSize().height);
            // The first group of a line may itself be marked wrapped, since that flag is what
            // opened the line, so it must not end the line again.
            if (highestIndex != row) {
              if (toolGroup.isWrapped()) {
                break;
              }
            }                      
          }
        }
        
        //READ EACH ELEMENT FROM (row) to (highestIndex)
        isFirst = true;
        for (; row < components.length; row++) {
          componentObj = components[row];
          if (componentObj.isVisible()) {
            if (componentObj instanceof JPanel) {
              JPanel panel = (JPanel) componentObj;              
              // The right panel is pinned to the top-right corner whatever line is being built;
              // for example a 100 wide toolbar with a 30 wide panel puts it at x 68.
              panel.setBounds(
                  toolbarWidth - componentObj.getPreferredSize().width - HGAP, 
                  RIGHTPANEL_VGAP, 
                  componentObj.getPreferredSize().width, 
                  componentObj.getPreferredSize().height);
              continue;
            }
            
            toolGroupObj = (ToolGroup) componentObj;
            if (toolGroupObj.getVisibleButtonCount() < 1) {
              continue;
            }

            if (!isFirst && toolGroupObj.isWrapped()) {
              break;
            } else {
              isFirst = false;
            }
            
            // A negative x spacing is treated as zero; for example lineX 50 and spacing 10 give
            // posX 62.
            posX = (lineX + Math.max(0, toolGroupObj.getXSpacing()) + HGAP);            
            // When the start passes the toolbar width the group drops to the next line at the left
            // margin, and its spacing is reset so the next layout does not wrap it again.
            if (posX > toolbarWidth) {
              posX = HGAP;
              lineY += lineHeight;
              toolGroupObj.setXSpacing(HGAP);
            }
                 
            nextXSpacing = 0;
            // A right panel right after this group means there is no gap to add before what
            // follows.
            if (row < (highestIndex - 1) && components[row + 1] instanceof JPanel) {
              nextPositionX = posX + toolGroupObj.getPreferredSize().width;
            } else {
              ToolGroup next = relocator.getNextVisibleToolGroup(row);
              int nextItemXSpace = 0;
              if (null != next) {                
                nextItemXSpace = next.getXSpacing();
              }
              // The next group's spacing counts only when that group is still on this line; lineX
              // later takes it back off, so it is added just once, in the next group's posX.
              nextXSpacing = (row < (highestIndex - 1) ? Math.max(0, nextItemXSpace) : 0);
              
              nextPositionX = 
                  (row < (highestIndex - 1) 
                      ? (Math.max(0, nextItemXSpace) + posX + toolGroupObj.getPreferredSize().width + HGAP)
                          : (posX + toolGroupObj.getPreferredSize().width + HGAP));
            }
            
            // A group that runs past the toolbar or into the right panel is moved with the
            // siblings after it; the contains check keeps a group that was already moved from
            // being handled twice.
            if ((outOfRange(toolGroupObj) || isMovedToRightPanel(toolGroupObj)) 
                && !outOfBoundToolGroups.contains(toolGroupObj)) {              
              ToolGroup[] siblings = relocator.getLineItems(relocator.getItemIndex(toolGroupObj));
              List<ToolGroup> siblingList = Arrays.asList(siblings);
              ToolGroup nextVisible = relocator.getNextVisibleToolGroup(relocator.getItemIndex(siblings[siblingList.size() - 1]));
              // A group alone on its line cannot go to a new line, so only its spacing is pulled
              // back.
              if (siblings.length == 1) {
                moveBack(toolGroupObj);
              } else {
                int siblingIndex = siblingList.indexOf(toolGroupObj);                
                ToolGroup next = null;
                // Works from the last sibling back to this group, so each group pushed out hands
                // the line start on to the one before it.
                for (int index = siblingList.size() - 1; index >= siblingIndex; index--) {
                  arrangeToolGroup(siblings, siblingList, next, index);
                }
                // The group after this line now follows the pushed-out groups on the new line, so
                // it must no longer start a line of its own.
                if (null != nextVisible) {
                  nextVisible.setWrapped(false);
                }
                lineY += lineHeight;
                posX = HGAP;
              }              
            }
            
            visibleToolGroupWidth = nextPositionX - posX;
            toolGroupSiblings = relocator.getLineItems(relocator.getItemIndex(toolGroupObj));
            // The last group of a line gets only its own width plus the gap, so it does not reach
            // into the next group's spacing.
            if (toolGroupSiblings.length > 0) {
              if (CommonUtil.isEquals(toolGroupSiblings[toolGroupSiblings.length-1], toolGroupObj)) {
                visibleToolGroupWidth = toolGroupObj.getPreferredSize().width + HGAP;
              }
            }
            
            toolGroupObj.setBounds(posX, lineY, visibleToolGroupWidth, lineHeight);
            lineX = nextPositionX - nextXSpacing;
          }               
        }
        // ICON_VGAP separates lines; it is added after the line height.
        lineY = lineY + lineHeight + ICON_VGAP;        
      }
      
      outOfBoundToolGroups.clear();
      
      // Runs only after every group has a position, because it reads the positions set above.
      rearrangeToolGroups((Toolbar) target, relocator);
    }
  }
  
  /**
   * Starts laying out the tool group items from the listed siblings.
   * @param siblings Tool group collection as an array that represents an entire line.
   * @param siblingList the collection of the toolgroups.
   * @param nextGroup the next tool group.
   * @param index the index starting the arrangement.
   */
  private void arrangeToolGroup(ToolGroup[] siblings,
      List<ToolGroup> siblingList, ToolGroup nextGroup, int index) {
    ToolGroup outGroup = null;
    outGroup = siblings[index];
    outOfBoundToolGroups.add(outGroup);
    ToolGroup next = nextGroup;
    if (index + 1 < siblingList.size()) {
      next = siblings[index + 1];
    }
    // The first sibling cannot wrap onto a new line, so it is pulled back and the group after it
    // starts the next line.
    if (CommonUtil.isEquals(outGroup, siblings[0])) {
      moveBack(outGroup);
      if (null != next) {
        next.setWrapped(true);
      }
    } else {
      outGroup.setWrapped(true);
      if (null != next) {
        next.setWrapped(false);
      }
    }
  }
  
  /**
   * Shifts the tool groups below the right panel once a single-item line is found
   * that overlaps the right panel.
   * @param tempToolbar the toolbar whose components are rearranged.
   * @param relocator the relocator instance.
   */
  private void rearrangeToolGroups(Toolbar tempToolbar, DefaultToolGroupRelocator relocator) {
    if (null == toolbar || toolbar.getRightPanel().getComponentCount() == 0){
      return;
    }
    
    boolean yesInside = false;
    JPanel right = toolbar.getRightPanel();
    Component comp = null;
    int compCount = tempToolbar.getComponentCount();
    // Once a lone group overlapping the right panel is found, compIndex -1 starts the loop over
    // from the first component, and every group is then shifted down by the panel height and gap.
    for (int compIndex = 0; compIndex < compCount; compIndex++) {
      comp = tempToolbar.getComponent(compIndex);
      if (comp instanceof JPanel) {
        continue;
      } else if (comp instanceof ToolGroup && yesInside) {        
        int xValue = comp.getX();
        int yValue = comp.getY() + right.getPreferredSize().height + RIGHTPANEL_VGAP;
        int width = comp.getPreferredSize().width;
        int height = comp.getPreferredSize().height;
        comp.setBounds(xValue, yValue, width, height);
      } else if (comp instanceof ToolGroup && !yesInside) {
        ToolGroup[] pals = relocator.getLineItems(compIndex);
        if (pals.length == 1 && isMovedToRightPanel(pals[0])) {
          yesInside = true;
          compIndex = -1;
        }
      }
    }
    // The return value is not used.
    toolbar.getPreferredSize();
  }

  /**
   * Moves the toolgroup back to the legal position.
   * @param toolGroup the toolgroup to be moved back.
   */
  private void moveBack(ToolGroup toolGroup) {
    // This width is what is left of the toolbar's preferred width after the right panel and a gap
    // on each side.
    int panelWidth = toolbar.getPreferredSize().width - (toolbar.getRightPanel().getPreferredSize().width + 2*HGAP);
    if (panelWidth - toolGroup.getPreferredSize().width >= HGAP * 2) {
      // Subtracting four gaps leaves a margin; for example 300 left and a 100 wide group give a
      // spacing of 192.
      toolGroup.setXSpacing(panelWidth - toolGroup.getPreferredSize().width - HGAP*4);
    } else {
      toolGroup.setXSpacing(0);
    }
  }

  /**
   * Checks whether the argument toolgroup is out of toolbar range.
   * @param toolGroup the toolgroup to be checked.
   * @return <code>true</code> if the description of type <code>ToolGroup</code> represented
   * by the argument is outside toolbar range.
   */
  private boolean outOfRange(ToolGroup toolGroup) {
    int groupX = toolGroup.getX();
    int groupY = toolGroup.getY();
    // A group at the origin has not been laid out yet, so it is never counted as out of range.
    if (groupX == 0 && groupY == 0) {
      return false;
    }
    int x2 = groupX + toolGroup.getPreferredSize().width + HGAP * 2;
    int toolbarSizeWidth = toolbar.getPreferredSize().width;
    // A group at x 0 is out of range even if it fits, because every placed group starts at least
    // one gap in.
    if (groupX > 0 && x2 < toolbarSizeWidth) {
      return false;
    }
    return true;
  }
  
  /**
   * Checks whether the argument items if it is moved to right panel.
   * @param toolGroup the item to be checked.
   * @param toolbarDim the dimension for Toolbar.
   * @return <code>true</code> if the description of type <code>ToolGroup</code> represented
   * by the argument is moved to the rightpanel.
   */
  public boolean isMovedToRightPanel(ToolGroup toolGroup, Dimension toolbarDim) {
    if (null == toolbar) {
      return false;
    }
    JPanel panel = toolbar.getRightPanel();
    
    int panelWidth = panel.getPreferredSize().width;
    int panelHeight = panel.getPreferredSize().height;
    
    int newX1 = toolGroup.getX();
    int newY1 = toolGroup.getY();
    int newX2 = newX1 + toolGroup.getPreferredSize().width;
    
    int x3 = toolbarDim.width - panelWidth;
    int y3 = panel.getY() + panelHeight;
    // Either edge of the group to the right of the panel's left edge, above the panel's bottom,
    // counts as an overlap; a panel with a zero width, height or position never triggers.
    if (((newX1 >= x3 && newY1 < y3) || (newX2 >= x3 && newY1 < y3)) 
        && (panelWidth != 0 && panelHeight != 0 && x3 != 0 && y3 != 0)) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks whether the argument items if it is moved to right panel.
   * @param toolGroup the item to be checked.
   * @return <code>true</code> if the description of type <code>ToolGroup</code> represented
   * by the argument is moved to the rightpanel.
   */
  public boolean isMovedToRightPanel(ToolGroup toolGroup) {
    return isMovedToRightPanel(toolGroup, toolbar.getPreferredSize());
  }
  
  /**
   * @param target the specified container.
   * @return The minimum dimension needed to layout the components contained
   * in the specified target.
   */
  @Override
  public Dimension minimumLayoutSize(Container target) {
    reassignToolbarWidth(target);
    return new Dimension(toolbarWidth, 0);
  }

  /**
   * @param target the specified container.
   * @return The preferred dimension of the components 
   * contained in the specified container.
   */
  @Override
  public Dimension preferredLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Component[] components = target.getComponents();
      reassignToolbarWidth(target);
      int maxHeight = VGAP;
      
      // With no visible groups the height stays at the floor of 28.
      if (components.length != 0 && ((Toolbar) target).getVisibleCount() != 0) {        
        for (Component comp : components) {
          if (!comp.isVisible() ||
              (comp instanceof ToolGroup && ((ToolGroup) comp).getVisibleButtonCount() <= 0)) {
            continue;
          }
          // Height comes from the positions set by the last layout pass, so it lags until
          // layoutContainer has run.
          maxHeight = Math.max(maxHeight, comp.getY() + comp.getPreferredSize().height
              + RIGHTPANEL_VGAP);
        }        
      }      
      maxHeight = maxHeight < 28 
          ? 28 : maxHeight;          
      return new Dimension(toolbarWidth, maxHeight);
    }
  }
  
  /**
   * Reassigns the toolbar width.
   * @param target the container whose width is to be reassigned to Toolbar.
   */
  private void reassignToolbarWidth(Container target) {
    Container parent = target.getParent();
    
    // A custom width, once the toolbar is known, takes priority over the parent's inner width.
    if (null != toolbar && toolbar.getCustomWidth() > 0) {
      toolbarWidth = toolbar.getCustomWidth();
    } else if (null != parent) {
      // Uses the parent's width inside its insets, minus the toolbar's own x offset.
      toolbarWidth =  parent.getWidth() 
          - parent.getInsets().left 
          - parent.getInsets().right 
          - (int)target.getLocation().getX();
    }    
    toolbarWidth = toolbarWidth > SCREEN_WIDTH ? SCREEN_WIDTH : toolbarWidth;        
  }
  
  /**
   * Simply returns.
   * @param compObj the component to be removed.
   */
  @Override
  public void removeLayoutComponent(Component compObj) { 
    
  }
  
  /**
   * Updates the screen width.
   */
  static void updateScreenWidth() {
    SCREEN_WIDTH = ScreenToolKit.getScreenWidth();
  }

}
