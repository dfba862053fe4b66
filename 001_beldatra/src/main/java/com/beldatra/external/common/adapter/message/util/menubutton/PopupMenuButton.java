package com.beldatra.external.common.adapter.message.util.menubutton;

import com.beldatra.external.common.adapter.message.util.EmfCommonRes;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Class PopupMenuButton.java
 */
public class PopupMenuButton {
    //디폴트 버튼
    private JButton menuButton = null;

    //버튼과 결부된 팝업 메뉴 버튼
    private ButtonMenu menuButtonPopup;

    /**
     * 생성자
     */
    public PopupMenuButton(String label, ButtonMenu menuButtonPopup) {
        menuButton = createButton(label);
        this.menuButtonPopup = menuButtonPopup;
    }

    /**
     * create button
     */
    private JButton createButton(String label) {
        // The up arrow with text on its left signals that the menu opens above the button.
        JButton button = new JButton(label, EmfCommonRes.getImageIcon("uparrow.gif"));
        button.setHorizontalTextPosition(JButton.LEFT);
        button.addActionListener(new ButtonAction());

        return button;
    }

    /**
     * 팝업 메뉴
     */
    private JPopupMenu popupMenu = null;

    /**
     * show popup menu
     */
    private void popUp() {
        //버튼이 위치한 곳의 좌표
        Point point = menuButton.getLocation();

        if (menuButtonPopup != null) {
            popupMenu = menuButtonPopup.getPopupMenu();

            if (popupMenu != null) {
                //메뉴가 보여 지는 중이면 , 일단 메뉴를 감춘다.
                if (popupMenu.isShowing()) {
                    // Hiding a menu that is already showing makes a second click re-show it at the
                    // correct position.
                    popupMenu.setVisible(false);
                }

                int height = 0;
                // Packing first gives the real preferred height for the current items, which is
                // needed to place the menu above the button.
                popupMenu.pack();
                popupMenu.validate();

                Dimension dim = popupMenu.getPreferredSize();
                height = dim.height;

                // Example: button at y=200 with a menu 80 px tall shows the menu at y=120, so its
                // bottom touches the button's top.
                int yy = (int) (point.getY() - height);
                popupMenu.show(menuButton.getParent(), (int) point.getX(), yy);
            }
        }
    }

    /**
     * Defalut 버튼 클릭에 대한 Action 만듬
     */
    private class ButtonAction implements ActionListener {
        /**
         * Method actionPerformed.
         * @param e
         */
        public void actionPerformed(ActionEvent e) {
            popUp();
        }
    }

    /**
     * Method getButton.
     * @return JButton
     */
    public JButton getButton() {
        return menuButton;
    }
}

// end of class PopupMenuButton.java
