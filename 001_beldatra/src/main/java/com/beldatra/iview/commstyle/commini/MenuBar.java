/*
 * Builds a Swing menu bar either from an ordered MenuSet or from a style-file description tree,
 * where each child description of type JMenu becomes a Menu through Menu.getUIObject. The static
 * getUIObject factories wrap the description constructor and return null after logging when
 * building fails. Menus are found afterwards by their IComminiProperties ID, which getMenu and
 * removeMenu share. Selection changes are passed to FoldingMenuUtilities so folding menus follow
 * whether any menu is open.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * JMenuBar.
 *
 */
public class MenuBar extends JMenuBar {
	
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(MenuBar.class, "IVIEW");
    /**
     * コンストラクタ
     *
     */
    public MenuBar(MenuSet menuSet) {
        setName("MenuBar");
                
        // Menus are added in the MenuSet's order, which becomes their left-to-right order on the
        // bar; every element must be a JMenu or the cast fails.
        Vector menuOrder = menuSet.getMenuOrder();
        
        for (Enumeration e = menuOrder.elements(); e.hasMoreElements();) {
            add((JMenu) e.nextElement());
        }        
    }
    
    public void removeMenu(String id) {
    	// An unknown id makes getMenu return null and leaves the bar unchanged; after a removal
    	// updateUI reinstalls the bar's UI delegate.
    	JMenu menu = getMenu(id);
    	if (menu != null) {
    		remove(menu);
    		updateUI();
    	}
    }

    /**
     * コンストラクタ
     * 説明クラスから本ウィジットを生成
     * @param descContainer 説明クラス
     * @exception UIObjectDescriptionNotCorrectException 処理が失敗されました。
     *
     */
    public MenuBar(DescContainer descContainer)
        throws UIObjectDescriptionNotCorrectException {
        // The inner try turns any failure, including a failing child Menu, into
        // ImapClientException; the outer one replaces it with a fixed style-file message, so the
        // cause text does not reach the caller.
        try {
            try {
                // A container whose type is not JMenuBar is only traced, and building continues.
                if (!"JMenuBar".equals(
                            descContainer.getParasItemValue("type"))) {
                    LOGGER.trace("descContainer is not JMenuBar type");
                }

                setName("MenuBar");
                int menuCount = descContainer.getSubDescCount();

                for (int i = 0; i < menuCount; i++) {
                    // Children of any other type are skipped.
                    if ("JMenu".equals(
                                descContainer.getDescContainer(i)
                                             .getParasItemValue("type"))) {
                        add(
                            (JMenu) Menu.getUIObject(
                                descContainer.getDescContainer(i)));
                    }
                    
                }                 // for
            
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            throw new UIObjectDescriptionNotCorrectException(
                "MenuBar:UI Object can not be create from the Description, check your Style file ");
        }
    }

    /**
     * staticなファクトリーメソッド。<br>
     * 説明クラスからwidgetを作成する
     * @param DescContainer 説明クラス
     * @return widgetのObject
     * @exception なし
     *
     */
    public static Object getUIObject(DescContainer descContainer) {
        MenuBar menuBar = null;

        // On failure the error is logged and null is returned, so callers must check for null.
        try {
            menuBar = new MenuBar(descContainer);
        } catch (UIObjectDescriptionNotCorrectException ex) {
            LOGGER.error(ex.getMessage());
        }                 // try exit

        return menuBar;
    }

    /**
     * staticなファクトリーメソッド。<br>
     * 説明クラスからwidgetを作成する
     * @param String 説明クラスのファイル名
     * @param String 説明クラス名
     * @return Object widgetのObject
     * @exception なし
     *
     */
    public static Object getUIObject(String styleFileName, String descName) {
        MenuBar menuBar = null;

        try {
            try {
                // The named description is looked up in the first area container (index 0) of the
                // style file; a missing file, area or name raises an exception and yields null.
                DescContainer desc = CommStyleManager.getInstance()
                                                     .getCommonStyleFile(styleFileName).getAreaDescContainer(0)
                                                     .getDescContainer(descName);
                menuBar = new MenuBar(desc);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
            
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage());
        }                 // try exit

        return menuBar;
    }

    /**
    * 指定IDのメニューを取得する
    * @return 該当するMenu、見つからない場合はnull
    */
      public Menu getMenu(String menuID) {
          int count = getMenuCount();
          Component comp = null;
          // Only the first getMenuCount components are scanned, and components that don't
          // implement IComminiProperties are skipped; the first match wins, a null menuID never
          // matches, and a matching component must also be a Menu for the cast.
          for (int i = 0; i < count; i++) {
              comp = getComponent(i);
              String id = comp instanceof IComminiProperties ? ((IComminiProperties)comp).getID() : null;

              if (id != null && id.equals(menuID)) {
                  return ((Menu) getComponent(i));
              }
          }

          return null;
      }

   /**
    * メニュー選択状態に応じて折りたたみメニューの状態を更新する
    * @param isIncluded boolean
    */
   @Override
   public void menuSelectionChanged(boolean isIncluded) {
       // Selection is judged from the default MenuSelectionManager's path rather than the
       // isIncluded argument: a non-empty path marks the main menu selected, and an empty one also
       // collapses the folding menus.
       MenuElement[] me = MenuSelectionManager.defaultManager().getSelectedPath();
       boolean selected = me != null && me.length > 0;
       FoldingMenuUtilities.setMainMenuSelected(selected);
       if (!selected) {
           FoldingMenuUtilities.setExpanded(false);
       }
   }
   
}                 // public class MenuBar extends JMenuBar exit
