/*
 * Builds an application's right-click style popup menu from menu sets found under the
 * application's extension paths and in its startup plugins. All sets are merged into one MenuSet.
 * Each time the popup opens, that set is flattened into a single column: every shown top-level
 * menu gives a bold header followed by its items, and nested menus give further headers at deeper
 * levels. Long lists are paged with Next/Previous buttons by hiding the components outside the
 * current page. Labels, fonts and colors are styled when the popup shows and reverted when it
 * hides. The paging flags and the list of hidden components are shared between the page actions
 * and the popup listener.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItemUI;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.PopupMenuUI;

public class AppPopupMenuManager {
	private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(AppPopupMenuManager.class);
	/**
	 * Menu set id passed to both the extension and the plugin loaders, so both sources contribute
	 * to the same logical menu.
	 */
	private static final String MENUSET_ID = "mainMenu";
	/**
	 * Prefix added to level-2 labels while the popup is showing; its two characters are what
	 * substring(2) strips off again on hide.
	 */
	private static final String SEPARATOR ="- ";
	private MenuSet menuSet = null;
	private Application application = null;
	/**
	 * Components hidden by paging, kept so the popup listener can make them visible again and then
	 * clear the list.
	 */
	private ArrayList<Component> visibleComplist = null;
	/**
	 * First component of the following page; null means paging starts from the top.
	 */
	private Component nextComp = null;
	/**
	 * First component of the page being shown when moving forward; the Previous page walks back
	 * from it.
	 */
	private Component previousComp=null;
	private AppMenuItem previousButton = null;
	/**
	 * Set by the Next and Previous actions just before reopening the popup and cleared when it
	 * hides, so willBecomeVisible knows to page instead of rebuilding.
	 */
	private boolean isNextpage = false;
	private boolean isPreviousPage = false;
	private AppMenuItem nextButton = null;
	/**
	 * Initial value is replaced in the constructor; the paging buttons take this color when they
	 * are first created.
	 */
	private Color menuColor = new Color( 0, 0, 255 ); 
	private AppPopupMenu popupMenu;
	/**
	 * Set once the hide clean-up has run, so popupMenuWillBecomeInvisible does not revert a second
	 * time after popupMenuCanceled.
	 */
	private boolean isCancel = false;
	/**
	 * Extension menus are stored before plugin menus, so an extension set, if any, becomes the
	 * base that later sets merge into.
	 */
	AppPopupMenuManager(Application application) {
		this.application = application;
		loadExtMenus();
		loadPluginMenus();
		updateAppPopUP();
		menuColor = ApplicationManager.getInstance().getAppMenuColor();
	}

	/**
	 * Rebuilds the popup's flat component list from menuSet. If the popup was open, it is hidden
	 * first and shown again after the rebuild.
	 */
	public void updateAppPopUP() {
		boolean isVisible = false;
		// Thread.interrupted() also clears the interrupt flag, so only the first call after an
		// interrupt is skipped.
		if (Thread.interrupted()){
			logger.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
			return;
		}
		if (null != menuSet) {
			logger.debug("updating the AppPopUp menu for app: "+application);
			if (null != popupMenu && popupMenu.isVisible()) {
				isVisible = true;
				popupMenu.setVisible(false);
			}
			Map<KeyHolder, List<JComponent>> sortedMenus = getSortedMenus();
			// With no eligible menus, the popup keeps whatever components it had from the last
			// rebuild.
			if (sortedMenus.size() > 0) {
				getNonNullPopupMenu().removeAll();
				Set<KeyHolder> keySet = sortedMenus.keySet();
				AppPopupLayout appLayout = new AppPopupLayout(0,1,0,1);
				getNonNullPopupMenu().setLayout(appLayout);
				KeyHolder next = null;
				Iterator<KeyHolder> iter = keySet.iterator();
				while (iter.hasNext()) {
					next = iter.next();
					// Each key is a top-level menu id, in menuSet order, and starts at level 0 so
					// its header is level 0 and its items are level 1.
					loadMenus(sortedMenus.get(next), 0, next, true);
				}
				// Separators are fixed before setFixedSize so that the layout measures the final
				// visible set.
				validateAppMenuSeparator(getNonNullPopupMenu().getComponents());
				appLayout.setFixedSize(getNonNullPopupMenu().getComponents());
				// A fresh component list invalidates the old page markers, so the next show pages
				// from the top again.
				nextComp = null;
				previousComp=null;
			}
		}
		if(isVisible && null!=popupMenu){
			popupMenu.setVisible(true);
		}

	}

	/**
	 * Asks each top-level AppMenu shown in the portal to update itself; the popup's flattened
	 * components are not rebuilt here.
	 */
	public void updatePopupMenu() {
		if (Thread.interrupted()){
			logger.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
			return;
		}
		if (null == menuSet){
			return;
		}
		int menuCount = menuSet.getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			AppMenu menu = (AppMenu) menuSet.getMenu(i);
			if(menu.isShowInPortal()){
				menu.updateMenu();
			}
		}
	}

	// Shows one page of up to 100 visible items and inserts the paging buttons where needed.
	private void updateParent(AppPopupMenu parent) {
		// The paging buttons are removed first so they are neither counted as items nor inserted
		// twice.
		if(getNextButton().getParent() !=null){
			getNextButton().getParent().remove(getNextButton());
		}
		if(getPreviousBtn().getParent() !=null){
			getPreviousBtn().getParent().remove(getPreviousBtn());
		}
		int size = 100;
		if (isPreviousPage == false){
			int endRow = parent.getComponentCount();
			// getComponentIndex returns -1 when nextComp is null or not in the popup, which the
			// code below treats as index 0.
			int lastIndex = getNonNullPopupMenu().getComponentIndex(nextComp);
			if(endRow - lastIndex < size){
				size = endRow - lastIndex;
			}
			// Remembers where this page starts so a later Previous can walk back from it.
			previousComp = nextComp;
			Component compnt = null;
			int count = lastIndex;
			count = count == -1 ? 0 : count;
			// On a page reached by Next, the Previous button sits at the page's first slot; hiding
			// everything before count leaves it visible.
			if(isNextpage){
				parent.insert(getPreviousBtn(), count);
			}
			updateChildVisibilty(count, true);
			// i counts only visible, non-separator components; the --i on other components undoes
			// the loop's increment. Trace with 250 plain items on the first page: i reaches 100
			// with count at 100, Next is inserted at 99, the former item 99 moves to index 100 and
			// becomes nextComp, and everything from 100 on is hidden. The page shows items 0–98
			// plus Next.
			for (int i = 0; i <= size; i++){
				if(count >= endRow){
					break;
				}
				compnt  = parent.getComponent(count);
				// Only reached when more than 100 countable components remain; otherwise the loop
				// ends at endRow and no Next button is added.
				if (i >= 100) {    
					parent.insert(getNextButton(), count - 1);
					nextComp = parent.getComponent(count);
					updateChildVisibilty(count, false);
					break;
				} 
				count++;
				if(false == compnt.isVisible()){
					--i;
				}else if(compnt instanceof JSeparator){
					--i;
				}
			}
			return;
		}
		updateParentForPreviousPage(parent, size);

	}

	/**
	 * Called only when isPreviousPage is true. Walks backwards from the start of the page that was
	 * showing to find the start of the page before it.
	 */
	private void updateParentForPreviousPage(AppPopupMenu parent, int size) {
		// The page being left becomes the one Next returns to.
		nextComp = previousComp ;
		int count = getNonNullPopupMenu().getComponentIndex(previousComp); 
		Component component = null;
		if(isPreviousPage)
		{   
			// Inserting Next at previousComp's index moves previousComp one slot down, so ++count
			// below points at it again and hides it and everything after it.
			parent.insert(getNextButton(), count);
		}
		updateChildVisibilty(++count, false);
		for (int i = 0; i <= size; i++)
		{
			// Reaching the top means fewer than 100 countable components lie before; with a
			// negative count the hide call does nothing, so the whole head stays visible and no
			// Previous button is added.
			if(count < 0){
				updateChildVisibilty(count, true);
				break;
			}
			component  = parent.getComponent(count);
			// After 100 countable components, count + 2 is the last one counted. It becomes the
			// page start, Previous is inserted before it, and everything above Previous is hidden.
			if (i >= 100) 
			{
				previousComp = parent.getComponent(count + 2);
				parent.insert(getPreviousBtn(), count + 2);
				updateChildVisibilty(count + 2, true);
				break;
			} 
			count--;
			if(false == component.isVisible()){
				--i;
			}else if(component instanceof JSeparator){
				--i;
			}
		}
	}

	/**
	 * Hides visible popup components before count (isPrevious true) or from count to the end
	 * (false). Only components that were visible are recorded, so the listener restores exactly
	 * these and leaves already-hidden ones hidden.
	 */
	private void updateChildVisibilty(int count, boolean isPrevious) {
		Component component =null;
		if(visibleComplist == null){
			visibleComplist =  new ArrayList<Component>(); 
		}
		if(isPrevious)
		{  
			for(int i=0; i<count;i++){
				component = getNonNullPopupMenu().getComponent(i);
				if(component.isVisible()) {
					visibleComplist.add(component);
					component.setVisible(false);
				}
			}
		}
		else
		{
			for(int i=count; i<getNonNullPopupMenu().getComponentCount();i++){
				component = getNonNullPopupMenu().getComponent(i);
				if(component.isVisible()) {
					visibleComplist.add(component);
					component.setVisible(false);
				}
			} 
		}
	}

	/**
	 * Created once and reused. The NotAItem type and level 1 make the styling treat it like a
	 * header, and the separator pass hides a separator that follows it.
	 */
	private AppMenuItem getNextButton() {
		if (null == nextButton) {
			nextButton = new AppMenuItem() {
				private static final long serialVersionUID = 1L;

				@Override
				public AppMenuItemProperties.MenuItemType getMenuType() {
					return AppMenuItemProperties.MenuItemType.NotAItem;
				}
			};
			String text = ApplicationUtilities.getString("NextPage");
			nextButton.setText(text);
			nextButton.setForeground(menuColor);  
			nextButton.setName("Appmenu.nextButton");
			nextButton.setMnemonic(('N'));
			nextButton.setLevel(1);
			nextButton.setAction(getNextAction());

		}
		return nextButton;
	}

	/**
	 * Setting the flag and reopening makes popupMenuWillBecomeVisible skip the rebuild and call
	 * updateParent, which moves forward from nextComp.
	 */
	private Action getNextAction() {
		Action action = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				AppPopupMenu appPopUp = getNonNullPopupMenu();
				isNextpage = true;
				isPreviousPage = false;
				appPopUp.setVisible(true);
			}
		};
		return action;
	}

	private AppMenuItem getPreviousBtn() {
		if (null == previousButton) {
			previousButton = new AppMenuItem() {
				private static final long serialVersionUID = 1L;
				@Override
				public AppMenuItemProperties.MenuItemType getMenuType() {
					return AppMenuItemProperties.MenuItemType.NotAItem;
				}
			};
			String text = ApplicationUtilities.getString("PreviousPage");
			previousButton .setText(text);
			previousButton.setForeground(menuColor); 
			previousButton .setName("Appmenu.PreviousButton");
			previousButton.setMnemonic('P');
			previousButton.setLevel(1);
			previousButton .setAction(getPreviousAction());
		}
		return previousButton;
	}

	/**
	 * Mirror of the Next action: the flag sends updateParent into updateParentForPreviousPage.
	 */
	private Action getPreviousAction() {
		Action action = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent event) {
				AppPopupMenu appPopUp = getNonNullPopupMenu();
				isPreviousPage = true;
				isNextpage = false;
				appPopUp.setVisible(true);
			}
		};
		return action;
	}


	/**
	 * Three passes over the popup's components. The first hides a separator at the start or after
	 * another separator, and shows it after a visible menu or menu item. The second hides trailing
	 * separators, stopping at the first visible non-separator, and never looks at index 0. The
	 * third hides a separator right after any NotAItem header or button. Example with JMenuItems:
	 * [Item, Sep, Sep, Item, Sep] ends as Item, Sep, Item.
	 */
	private void validateAppMenuSeparator(Component[] array) {
		boolean lastSeparator =true;
		Component tempComp = null;
		for (int i = 0; i < array.length; i++) {
			tempComp = array[i];
			lastSeparator =componentValidation(lastSeparator, tempComp);
		}
		for (int i = array.length - 1; i > 0; i--) {
			tempComp = array[i];
			if (tempComp instanceof JSeparator) {
				tempComp.setVisible(false);
			} else if (tempComp.isVisible()) {
				break;
			} 
		}
		for (int i = 0; i < array.length; i++) {
			tempComp = array[i];
			if (tempComp instanceof AppMenuItem   && ((AppMenuItem)tempComp).getMenuType() ==AppMenuItemProperties.MenuItemType.NotAItem) {
				if ((i + 1) <= array.length - 1 ){
					tempComp = array[i + 1];
					if (tempComp instanceof JSeparator){
						tempComp.setVisible(false);
					}
				}
			} 
		}
	}

	/**
	 * Returns the new "last was separator" state. Invisible items and components that are neither
	 * menus nor menu items leave the state unchanged, so a separator after a hidden item counts as
	 * following the previous separator.
	 */
	private boolean componentValidation(boolean isLastSeparator, Component tempComponent) {
		boolean isLast = isLastSeparator;
		if (tempComponent instanceof JSeparator) {
			if (isLast) {
				tempComponent.setVisible(false);
			} else {
				tempComponent.setVisible(true);
			}
			isLast=true;
		}else if((tempComponent instanceof JMenu || tempComponent instanceof JMenuItem) && tempComponent.isVisible()){
			isLast =false;
		}
		return isLast;
	}

	/**
	 * Adds a header for the given key at the given level, then its children one level deeper.
	 * Nothing is added, not even nested menus, when none of the components is visible. The
	 * isFirstlevel argument is not read.
	 */
	private void loadMenus(List<JComponent> components, int level, KeyHolder key, boolean isFirstlevel) {
		boolean allMenuItemsVisible = false;
		// The header is a NotAItem item with its own MenuItemUI, so the lookups, the leaf test and
		// the separator pass all treat it as a header rather than a selectable entry.
		AppMenuItem mainMenu = new AppMenuItem() {
			private static final long serialVersionUID = 1L;

			@Override
			public AppMenuItemProperties.MenuItemType getMenuType() {
				return AppMenuItemProperties.MenuItemType.NotAItem;
			}

			@Override
			public void updateUI() {
				setUI(new MenuItemUI());
			}

			@Override
			public boolean isConsumeEvent(MouseEvent e) {
				return true;
			}
		};
		// Despite its name, allMenuItemsVisible becomes true as soon as any single component is
		// visible.
		for (int i = 0; i < components.size(); i++) {           
			if (components.get(i).isVisible()) {
				allMenuItemsVisible = true;
				break;
			}
		}
		int menuLevel = level;
		if (allMenuItemsVisible) {
			String text = ApplicationUtilities.replacePopupMenuMnemonic(key.name);
			mainMenu.setText(text);
			mainMenu.setLevel(menuLevel);
			mainMenu.setName(key.id);
			mainMenu.setEnabled(true);
			Color color = Color.BLACK;
			mainMenu.setForeground(color);
			// The header font always uses the level-0 size, even for nested menu headers at deeper
			// levels.
			float size = ApplicationManager.getInstance().getAppMenuLevelFont(0);  
			Font font = (UIManager.getFont("MenuItem.font")).deriveFont(Font.BOLD, size);
			mainMenu.setFont(font);
			getNonNullPopupMenu().add(mainMenu);
			// Children go one level below their header: top-level items are level 1 and items of a
			// nested menu are level 2, the two levels that updateColorAndFont styles.
			menuLevel++;
			loadSubMenus(components, menuLevel);
		}else{
			logger.debug("No child visible for parent Menu"+key.id);
		}
	}

	/**
	 * Flattens childList into the popup. Nested AppMenus are filtered through addMenuToMap and
	 * recursed into as their own headers; any other component is tagged with the level and added
	 * directly. The inner size check is always true inside the loop.
	 */
	private void loadSubMenus(List<JComponent> childList, int level) {
		int maxSize = childList.size();    
		int index = 0;
		while (index < maxSize) {
			if (maxSize > index) {
				JComponent comp = childList.get(index);
				comp.setBackground(new Color(239,239,239));
				// A nested menu's items are gathered with the same portal and application checks
				// as the top level uses.
				if (comp instanceof AppMenu) {
					AppMenu appMenu = (AppMenu) comp;
					KeyHolder holder = new KeyHolder(appMenu.getText(), appMenu.getID());
					Component[] menuArr = appMenu.getMenuComponents();
					List<JComponent> list = new ArrayList<JComponent>();
					for (Component menuComp : menuArr) {
						if (menuComp instanceof JComponent) {
							addMenuToMap((JComponent) menuComp, list);
						}
					}
					loadMenus(list, level, holder, false);
				} else {
					if(comp instanceof AppMenuItemProperties){
						((AppMenuItemProperties)comp).setLevel(level);
					}
					getNonNullPopupMenu().add(comp);
				}
			}                           
			index++;
		}
	}

	/**
	 * Returns the top-level menus to show, keyed by id in menuSet order. Two top-level menus with
	 * the same id share one entry: the second appends to the first's list and, because
	 * LinkedHashMap keeps the original key on put, the header shows the first menu's text.
	 */
	private Map<KeyHolder, List<JComponent>> getSortedMenus() {
		Map<KeyHolder, List<JComponent>> menuMap = new LinkedHashMap<KeyHolder, List<JComponent>>();
		if (null == menuSet) {
			return menuMap;
		}
		int count = menuSet.getMenuCount();
		int index = 0;
		Component comp = null;
		while (index < count) {
			comp = menuSet.getMenu(index);
			if (comp instanceof AppMenu) {
				AppMenu appMenu = (AppMenu) comp;
				// Menus not flagged for the portal are skipped entirely, children included.
				if(appMenu.isShowInPortal()) {
					KeyHolder holder = new KeyHolder(appMenu.getText(),appMenu.getID());
					Component[] menuArr = appMenu.getMenuComponents();
					List<JComponent> list = menuMap.get(holder);
					if(null == list){
						list = new ArrayList<JComponent>();
					}
					for (Component menuComp : menuArr) {
						if (menuComp instanceof JComponent) {
							addMenuToMap((JComponent) menuComp, list);
						}
					}
					// A menu whose filtered children hold no menu items gets no header.
					if(!list.isEmpty() && ApplicationUtilities.isComponentsHasMenuItems(list)){
						menuMap.put(holder, list);
					}
				}
			}
			index++;
		}
		return menuMap;
	}

	/**
	 * Keeps a component only if it is flagged for the portal. A submenu is first updated for this
	 * application and kept only if it still contains menu items; a plain item is kept only if it
	 * is valid for this application's id.
	 */
	private void addMenuToMap(JComponent comp, List<JComponent> componentList) {
		if (comp instanceof AppMenuItemProperties) {
			AppMenuItemProperties appMenu = (AppMenuItemProperties) comp;
			if(appMenu.isShowInPortal()){
				if (appMenu instanceof AppMenu ) {
					ApplicationUtilities.updateMenuComponent(appMenu, application.getId(), true);
					if (ApplicationUtilities.isMenuContainsMenuItems(appMenu)){
						componentList.add(comp);	
					}
				} else if (appMenu instanceof AppMenuItemProperties && ApplicationUtilities.isValidapp(appMenu,application.getId())) {
					componentList.add(comp);
				}
			}
		}
	}

	/**
	 * Map key for a header. Equality and hash use only the id and the owning manager, so the name
	 * is carried for display but never compared.
	 */
	private class KeyHolder {
		String name = null;
		String id = null;

		KeyHolder(String khName, String khId) {
			name = khName;
			id = khId;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			return getResult(prime);
		}

		@Override
		public boolean equals(Object object ) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()){
				return false;
			}
			KeyHolder other = (KeyHolder) object;
			// Keys from different manager instances never match, even with the same id.
			if (!CommonUtil.isEquals(getOuterType(), other.getOuterType())){
				return false;
			}           
			if (id == null) {
				if (other.id != null) {
					return false;
				}
			} else if (!id.equals(other.id)) {
				return false;
			}
			return true;
		}

		@Override
		public String toString() {
			return id + " : " + name;
		}

		private AppPopupMenuManager getOuterType() {
			return AppPopupMenuManager.this;
		}

		private int getResult(final int prime) {
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}
	}

	/**
	 * Creates the popup lazily and registers the listener once. The listener ties paging and
	 * styling to show and hide: every show runs updateColorAndFont(true), and each hide should
	 * undo it exactly once.
	 */
	private AppPopupMenu getNonNullPopupMenu() {
		if (null == popupMenu) {
			popupMenu = new AppPopupMenu(application.getId());
			popupMenu.addPopupMenuListener(new PopupMenuListener() {
				// Reverts the styling, makes every component hidden by paging visible again and
				// clears both paging flags, so the next normal show starts unpaged.
				public void popupMenuCanceled(PopupMenuEvent e) {
					updateColorAndFont(false);
					if (null != visibleComplist){
						int size = visibleComplist.size();
						for(int i=0;i<size;i++){
							visibleComplist.get(i).setVisible(true);
						}
						visibleComplist.clear();
					}
					isPreviousPage=false;
					isNextpage = false;
					isCancel  = true;
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// Skipped when popupMenuCanceled has already cleaned up. Running
					// updateColorAndFont(false) twice would strip two more characters from each
					// level-2 label.
					if(!isCancel){
						updateColorAndFont(false);
						CommonUtil.hideShowTooltip();
						if (null != visibleComplist){
							int size = visibleComplist.size();
							for(int j=0;j<size;j++){
								visibleComplist.get(j).setVisible(true);
							}
							visibleComplist.clear();
						}
						isPreviousPage=false;
						isNextpage = false;
						isCancel  = true;
					}
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					isCancel = false;
					logger.debug("Popup menu become visible");
					if (false == isNextpage && false ==isPreviousPage) {
						updateAppPopUP();
					}
					updateParent(getNonNullPopupMenu());
					updateColorAndFont(true);
				}
			});
		}
		return popupMenu;
	}

	/**
	 * With isVisible true, applies the application's menu color and level font sizes. With false,
	 * it restores the UIManager defaults. Level-1 leaf items get the color and a plain font.
	 * Level-1 headers and the paging buttons get the bold font but keep their color. Level-2 items
	 * get the prefix, the smaller font and the color. Other levels only get the background.
	 */
	private void updateColorAndFont (boolean isVisible){
		getNonNullPopupMenu().setBackground(new Color(239,239,239)); 
		Component[] components = getNonNullPopupMenu().getComponents();
		Color color = null;
		Font font3 = null;
		Font font2 = null;
		Font font2Leaf = null;
		float size = 0;

		Font font = UIManager.getFont("MenuItem.font");
		if(isVisible){
			color = ApplicationManager.getInstance().getAppMenuColor();
			size = ApplicationManager.getInstance().getAppMenuLevelFont(1);
			font2 = font.deriveFont(Font.BOLD, size);
			font2Leaf = font.deriveFont(size);
			size = ApplicationManager.getInstance().getAppMenuLevelFont(2);
			font3 = font.deriveFont(size);
		}else{
			color = UIManager.getColor("MenuItem.foreground");
			font2Leaf = font;
			font2 =font;
			font3 = font;
		}
		for (Component comp : components) {
			comp.setBackground(new Color(239,239,239)); 
			if (comp instanceof AppMenuItemProperties ) {
				AppMenuItemProperties menuItem = (AppMenuItemProperties) comp;
				if(menuItem.getLevel() == 1){
					if(isLeaf(menuItem.getMenuType())){
						comp.setForeground(color);
						comp.setFont(font2Leaf);
					}else{
						comp.setFont(font2);
					}
				}else if(menuItem.getLevel() == 2){
					// Level-2 components are cast to JMenuItem for their text, so anything placed
					// at level 2 must be a menu item.
					JMenuItem item = (JMenuItem)comp;
					if(isVisible){
						// Example: "Open" becomes "- Open" on show and goes back to "Open" on
						// hide, which only works if show and hide alternate.
						item.setText(SEPARATOR+(item.getText())); 
					}else{
						item.setText((item.getText().substring(2)));
					}
					char ch = (char) item.getMnemonic();
					item.setMnemonic(ch);
					comp.setFont(font3);
					comp.setForeground(color);
				}
			}
		}
	}

	/**
	 * Every type except NotAItem counts as a leaf, so checkbox and radio items are styled like
	 * plain items.
	 */
	private boolean isLeaf(AppMenuItemProperties.MenuItemType type) {
		return type != AppMenuItemProperties.MenuItemType.NotAItem;
	}

	/**
	 * Each filtered extension name maps to a relative folder, for example "reports" to
	 * conf/reports/app/menu. Extensions without a menu set there are skipped.
	 */
	private void loadExtMenus() {
		String[] exts = application.getExtsFromLinks();
		FrameworkCommandProcessor fcp = FrameworkCommandProcessor.getInstance();
		String[] extPaths = fcp.getFilteredExtPaths(exts);
		for (String extName : extPaths) {
			String relativePath = "conf"+"/"+extName+"/app"+"/menu";
			MenuSet menusSet =null;
			menusSet = UIObjMng.getInstance().getApppopupMenuSetOfExtPath(relativePath, MENUSET_ID, extName);
			if(null != menusSet){
				storeMenuSet(menusSet);
			}
		}
	}

	/**
	 * Every set gets the framework command processor as its command source. The first set becomes
	 * the base; later ones are merged into it by the menu manager, and the insert index is set
	 * after each store.
	 */
	private void storeMenuSet(MenuSet menuSet) {
		if (null == menuSet) {
			return;
		}
		CommandManager.getInstance().addCommandSourceToMenuSet(menuSet, 
				FrameworkCommandProcessor.getInstance());
		MenuManager menuManager = FrameworkUtilities.getMenuManager();
		if (null == this.menuSet) {
			this.menuSet = menuSet;
		} else {
			menuManager.mergeIndepndtMenuSet(menuSet, this.menuSet);
		}
		menuManager.setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
	}

	public MenuSet getMenuset() {
		return menuSet;
	}

	/**
	 * For each filtered startup plugin, reads its "menu" style info, attaches a resource bundle
	 * and turns it into a popup menu set. Plugins with no folder, no style reader, no menu info or
	 * no resulting set are skipped.
	 */
	private void loadPluginMenus() {
		List<String> pluginNames = application.getNormalPluginNames();
		pluginNames = ApplicationUtilities.getFilteredStartupPlugins(pluginNames);       	
		for (Object plugin : pluginNames) {
			Plugin pluginObj = PluginManager.getInstance().getPluginFromFolder((String)plugin);
			if (null == pluginObj) {
				continue;
			}
			CommStyleParser pluginReader = pluginObj.getIntegrateCommStyleReader();
			Resource resource = pluginObj.getResource();
			if (null != pluginReader) {
				CommStyleInfo commInfo = pluginReader.getCommStyleInfo("menu");
				if (null == commInfo) {
					continue;
				}
				// Only the first area container is searched for resource descriptors.
				AreaDescContainer areaDescContainer = commInfo.getAreaDescContainer(0);
				ResourceBundle resourceBundle = null;
				// Each resource descriptor overwrites the bundle, so the last matching descriptor
				// wins. Only "XmlFile" goes through the XML loader.
				for (int index = 0; index < areaDescContainer.getDescContainerCount(); index++) {
					DescContainer resDesc = areaDescContainer.getDescContainer(index);
					String type = resDesc.getParasItemValue("type");
					if("ResourceBundle".equals(type)){
						String res = resDesc.getParasItemValue("resourceBundleName");
						resourceBundle = resource.getResourceBundleFromPropertyFile(res);
					}else if("PropertyFile".equals(type)){
						String res = resDesc.getParasItemValue("resourceBundleName");
						resourceBundle = resource.getResourceBundleFromPropertyFile(res);
					}else if("XmlFile".equals(type)){
						String res = resDesc.getParasItemValue("resourceBundleName");
						resourceBundle = resource.getResourceBundleFromXmlFile(res);
					}
					commInfo.setResourceBundle(resourceBundle);   
				}
				// The menu set is built only after the loop, so it sees whichever bundle was set
				// last.
				MenuSet menusSet = UIObjMng.getInstance().getAppPopupMenuSet(commInfo,MENUSET_ID);
				if (null == menusSet) {
					continue;
				}
				storeMenuSet(menusSet);
			}
		}       
	}
	/**
	 * Get PopupMenu
	 * @return JPopupMenu
	 */
	public JPopupMenu getPopupMenu(){
		// Stays null until the first rebuild that finds menus or the first show, so callers must
		// handle null.
		return popupMenu;
	}

	/**
	 * Get the MenuItem from the top level of the popUp
	 * @param menuItemID
	 * @return AppMenuItem
	 */
	public AppMenuItem getMenuItem(String menuItemID){
		return getMenuItem(menuItemID, false);
	}
	/**
	 * To add AppMenuItem to the menuset
	 * @param menuId
	 * @param menuItem 
	 */
	public void addMenuItem(String menuId,AppMenuItem menuItem){
		// Ignored without a menu set, an item or a matching menu; otherwise the item is added to
		// the source menu and the popup is rebuilt.
		if (null == menuSet || null == menuItem) {
			return; 
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(menuItem);
		updateAppPopUP();
	}

	/**
	 * Get the MenuItem from the popUp
	 * @param menuItemId
	 * @param isRecursive
	 * @return AppMenuItem
	 */
	public AppMenuItem getMenuItem(String menuItemId,boolean isRecursive){
		// Searches the popup's current flattened components, not menuSet, so the result depends on
		// the last rebuild. Recursion goes only into components that are Menu instances.
		if (null == popupMenu){
			return null;
		}
		Component[] components = popupMenu.getComponents();
		String id =null;
		for (Component component : components) {
			id = (component instanceof IComminiProperties ? ( (IComminiProperties)component).getID() : null);
			// The first matching component wins; a match by id that is not an AppMenuItem is
			// skipped, and the search continues.
			if(id !=null && id.equals(menuItemId) && component instanceof AppMenuItem){
				return (AppMenuItem)component;
			}else if( component instanceof Menu&& isRecursive){
				Component subMenuItem = ((Menu)component).getMenuItem(menuItemId, true);
				if(null  !=subMenuItem && subMenuItem instanceof AppMenuItem){
					return (AppMenuItem)subMenuItem;
				}
			}
		}
		return null;
	}

	/**
	 * Add the entire menu to the popUpMenuset
	 * @param menuID
	 * @param menu
	 */
	public void addMenu(String menuID,AppMenu menu) {
		// Any existing menu with the same id is removed first, so the id ends up with only the new
		// menu, and the popup is rebuilt.
		if (null == menuSet || null == menu) {
			return; 
		}
		Menu oldMenu = menuSet.getMenu(menuID);
		if(null != oldMenu){
			menuSet.removeMenu(oldMenu);
		}
		menuSet.insertMenu(menu);
		updateAppPopUP();
	}

	/**
	 * Get the main level menu
	 * @param menuID
	 * @return AppMenu
	 */
	public AppMenu getMenu(String menuID) {
		// The cast assumes every menu in the set with this id is an AppMenu.
		AppMenu menu =null;
		if (menuSet == null) {
			return menu;
		}
		menu = (AppMenu) menuSet.getMenu(menuID);
		return menu;
	}

	/**
	 * Hides the popupmenu if it is visible.
	 */
	public void hidePopupMenu(){
		if(null !=popupMenu && popupMenu.isVisible()){
			popupMenu.setVisible(false);
		}
	}
	/**
	 * To add  the checkbox menuItem to menuset
	 * @param menuID
	 * @param menuItem 
	 */
	public void addMenuItem(String menuID,AppCheckboxMenuItem menuItem) {
		if (null == menuSet || null == menuItem) {
			return; 
		}
		Menu menu = menuSet.getMenu(menuID);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(menuItem);
		updateAppPopUP();
	}
	/**
	 * To add  the radio button menuItem to menuset
	 * @param menuId
	 * @param menuItem 
	 */
	public void addMenuItem(String menuId,AppRadioButtonMenuItem menuItem) {
		if (null == menuSet || null == menuItem) {
			return; 
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(menuItem);
		updateAppPopUP();
	}
	/**
	 * Get the RadioButtonMenuItem from the specified menuitemId
	 * @param menuItemID
	 * @param isRecursive
	 * @return AppRadioButtonMenuItem
	 */
	public AppRadioButtonMenuItem getRadioButtonMenuItem(String menuItemID,boolean isRecursive){
		// Same search as getMenuItem, but only AppRadioButtonMenuItem matches.
		if (null == popupMenu){
			return null;
		}
		Component[] components = popupMenu.getComponents();
		String id =null;
		for (Component component : components) {
			id = (component instanceof IComminiProperties ? ( (IComminiProperties)component).getID() : null);
			if(id !=null && id.equals(menuItemID) && component instanceof AppRadioButtonMenuItem){
				return (AppRadioButtonMenuItem)component;
			}else if( component instanceof Menu&& isRecursive){
				Component subMenuItem = ((Menu)component).getMenuItem(menuItemID, true);
				if(null  != subMenuItem && subMenuItem instanceof AppRadioButtonMenuItem){
					return (AppRadioButtonMenuItem)subMenuItem;
				}
			}
		}
		return null;
	}

	/**
	 * Get the CheckboxMenuItem from the specified menuitemId
	 * @param menuItemID
	 * @param isRecursive
	 * @return AppCheckboxMenuItem
	 */
	public AppCheckboxMenuItem getCheckBoxMenuItem(String menuItemID,boolean isRecursive){
		// Same search as getMenuItem, but only AppCheckboxMenuItem matches.
		if (null == popupMenu){
			return null;
		}
		Component[] components = popupMenu.getComponents();
		String id =null;
		for (Component component : components) {
			id = (component instanceof IComminiProperties ? ( (IComminiProperties)component).getID() : null);
			if(id !=null && id.equals(menuItemID) && component instanceof AppCheckboxMenuItem){
				return (AppCheckboxMenuItem)component;
			}else if( component instanceof Menu&& isRecursive){
				Component subMenuItem = ((Menu)component).getMenuItem(menuItemID, true);
				if(null  !=subMenuItem && subMenuItem instanceof AppCheckboxMenuItem){
					return (AppCheckboxMenuItem)subMenuItem;
				}
			}
		}
		return null;
	}
	/**
	 * Get the AppMenuItemProperties from the specified menuitemId
	 * @param menuItemID
	 * @param recursive
	 * @return AppMenuItemProperties
	 */
	public AppMenuItemProperties getAppMenuItemProperties(String menuItemID,boolean recursive){
		// Same search, but headers and paging buttons are excluded because they are NotAItem.
		if (null == popupMenu){
			return null;
		}
		Component[] components = popupMenu.getComponents();
		String id =null;
		for (Component component : components) {
			id = (component instanceof IComminiProperties ? ( (IComminiProperties)component).getID() : null);
			if(id !=null && id.equals(menuItemID) && component instanceof AppMenuItemProperties && ((AppMenuItemProperties)component).getMenuType() !=AppMenuItemProperties.MenuItemType.NotAItem){
				return (AppMenuItemProperties)component;
			}else if( component instanceof Menu&& recursive){
				Component subMenuItem = ((Menu)component).getMenuItem(menuItemID, true);
				if(null  != subMenuItem && subMenuItem instanceof AppMenuItemProperties && ((AppMenuItemProperties)subMenuItem).getMenuType() !=AppMenuItemProperties.MenuItemType.NotAItem){
					return (AppMenuItemProperties)subMenuItem;
				}
			}
		}
		return null;
	}


	/**
	 * Builds the description that the item constructors read. The type is always JMenuItem, the
	 * item is flagged for the portal panel and not as a favourite, whatever kind of item is being
	 * created.
	 */
	private DescContainer getaDesc(String id, String text,String description,String mnemonic,String command,String accelarator) {
		DescContainer descContainer = new DescContainer();
		descContainer.setDescName(id);
		descContainer.setParasItem("name", text, true);
		descContainer.setParasItem("type", "JMenuItem", true);
		descContainer.setParasItem("description", description, true);
		descContainer.setParasItem("showInPortalPanel", "true", true);
		descContainer.setParasItem("isFavourite", "false", true);
		descContainer.setParasItem("command", command, true);
		descContainer.setParasItem("mnemonic", mnemonic, true);
		descContainer.setParasItem("accelarator", accelarator, true);
		CommStyleInfo commInfo = new CommStyleInfo();
		commInfo.addAreaDescContainer(new AreaDescContainer());
		commInfo.getAreaDescContainer()[0].addDescContainer(descContainer);
		return descContainer;
	}

	/**
	 * Create an AppMenuItem from the given values
	 * @param appMenuItemId
	 * @param text
	 * @param description
	 * @param mnemonic
	 * @param command
	 * @param accelarator
	 * @param action
	 * @return AppMenuItem
	 */
	public AppMenuItem getAppMenuItem(String appMenuItemId, String text,String description,String mnemonic,String command,String accelarator, Action action) {
		AppMenuItem item = null ;
		String id =appMenuItemId;
		try {
			// A null id falls back to the label text, so two such items with the same text share
			// an id.
			if(null == id){
				id = text;	
			}
			item = new AppMenuItem(getaDesc(id, text, description,mnemonic,command,accelarator));
			// The supplied action is applied only when there is no command, so a command always
			// takes precedence over the action.
			if( null==command){
				item.setAction(action);
			}	
		} catch (UIObjectDescriptionNotCorrectException e) {
			logger.debug("UIObjectDescriptionNotCorrectException while getting AppMenuItem "+ e);			
		}
		return item;
	}
	/**
	 * Create a CheckboxMenuItem from the given values
	 * @param appMenuItemId
	 * @param text
	 * @param description
	 * @param mnemonic
	 * @param command
	 * @param accelarator
	 * @param action
	 * @return AppCheckboxMenuItem
	 */
	public AppCheckboxMenuItem getAppCheckboxMenuItem(String appMenuItemId, String text,String description,String mnemonic,String command,String accelarator, Action action){
		// Same id fallback, command-over-action rule and null on a rejected description as
		// getAppMenuItem.
		String id =appMenuItemId;
		AppCheckboxMenuItem item = null;
		try {
			if(null == id){
				id = text;	
			}
			item = new AppCheckboxMenuItem(getaDesc(id, text, description,mnemonic,command,accelarator));
			if(null == command){
				item.setAction(action);
			}
		} catch (UIObjectDescriptionNotCorrectException e) {
			logger.debug("UIObjectDescriptionNotCorrectException while getting checkboxmenuitem "+ e);
		}
		return item;
	}
	/**
	 * Create a RadioButtonMenuItem from the given values
	 * @param appMenuItemId
	 * @param text
	 * @param description
	 * @param mnemonic
	 * @param command
	 * @param accelarator
	 * @param action
	 * @return AppRadioButtonMenuItem
	 */
	public AppRadioButtonMenuItem getAppRadioMenuItem(String appMenuItemId,String text,String description,String mnemonic,String command,String accelarator, Action action){
		// Same id fallback, command-over-action rule and null on a rejected description as
		// getAppMenuItem.
		String id =appMenuItemId;
		AppRadioButtonMenuItem item = null;
		try {
			if(null== id){
				id = text;	
			}
			item = new AppRadioButtonMenuItem(getaDesc(id, text, description,mnemonic,command,accelarator));
			if(null == command){
				item.setAction(action);
			}
		} catch (UIObjectDescriptionNotCorrectException e) {
			logger.debug("UIObjectDescriptionNotCorrectException while getting radiomenuitem "+ e);
		}
		return item;
	}

	/**
	 * To clear the complete popup menu
	 */
	public void clear() {
		// Uninstalls the UI of each popup child and of the popup itself after removing all
		// children. The popup field keeps the same object afterwards.
		if(null != popupMenu){
			int componentCount = popupMenu.getComponentCount();

			Component comp = null;
			for (int index = 0; index < componentCount; index++) {
				comp = popupMenu.getComponent(index);
				// FoldingMenu is tested before the general JMenuItem branch so that its listeners
				// are uninstalled as well.
				if(comp instanceof FoldingMenu){
					FoldingMenu foldMenu = (FoldingMenu)comp;
					foldMenu.uninstallListners();
					foldMenu.removeAll();
					ButtonUI ui = foldMenu.getUI();
					ui.uninstallUI(foldMenu);
				}else if(comp instanceof JMenuItem){
					JMenuItem menuItem = (JMenuItem)comp;
					menuItem.removeAll();
					menuItem.getUI().uninstallUI(menuItem);
				}
			}
			popupMenu.removeAll();
			PopupMenuUI ui = popupMenu.getUI();
			if(null != ui){
				ui.uninstallUI(popupMenu);
			}
		}
	}
}
