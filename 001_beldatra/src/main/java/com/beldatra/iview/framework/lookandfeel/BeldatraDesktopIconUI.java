package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.templates.utils.MultiRowToolTip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BeldatraDesktopIconUI extends BasicDesktopIconUI
{

   private static final String TITLE = "title";

   private static final String FRAMEICON = "frameIcon";

   private static final int MAX_LINE_TOOLTIP = 10;

   private JButton button = null;

   private JLabel label = null;

   private TitleChangeListener titleChangeListener = null;

   private int width = 0;

   public static ComponentUI createUI(JComponent c)
   {
      return new BeldatraDesktopIconUI();
   }

   /**
    * Installs the UI for a component. This method is invoked by the <code>ComponentUI</code>
    * <code>createUI</code> method.
    *
    * @param c
    *           the component where this UI delegate is being installed
    */
   @Override
   public void installUI(JComponent c)
   {
      super.installUI(c);
      // Focus given to the icon is passed on to its button so the keyboard can deiconize the
      // frame.
      c.addFocusListener(new FocusAdapter() {

         @Override
         public void focusGained(FocusEvent e)
         {

            if (button != null) {
               button.requestFocus();
            }

         }

      });
   }

   /**
    * Installs defaults settings for desktopIcon. The following properties are installed:
    * <ul>
    * <li>opaque property == true</li>
    * <li>desktopIcon colors and font from "DesktopIcon.background", "DesktopIcon.foreground" and
    * "DesktopIcon.font"</li>
    * <li>width property defined by "DesktopIcon.width" in the defaults table
    * </ul>
    */
   protected void installDefaults()
   {
      super.installDefaults();
      LookAndFeel.installColorsAndFont(desktopIcon, "DesktopIcon.background", "DesktopIcon.foreground",
              "DesktopIcon.font");
      // Icon width comes from the defaults table; getMinimumSize, getPreferredSize and
      // getMaximumSize all use it.
      width = UIManager.getInt("DesktopIcon.width");
      desktopIcon.setOpaque(true);
   }

   /**
    * Creates a JButton with an icon and title from the DesktopIcon's internal frame, which deiconizes the frame when
    * pressed, and a label with a drag bumps icon to its left.
    */
   protected void installComponents()
   {
      // The button must exist first: initializeLabel sizes its bumps icon from the button's
      // preferred height.
      initializeButton();

      initializeLabel();

      desktopIcon.setLayout(new BorderLayout(2, 0));
      desktopIcon.add(button, BorderLayout.CENTER);
      desktopIcon.add(label, BorderLayout.WEST);
   }

   /**
    * Initialize label
    */
   private void initializeLabel()
   {
      int buttonH = button.getPreferredSize().height;
      // Bumps are one third as wide as they are tall; for a 24-pixel button, 8 by 24.
      Icon i = new IVBumps(buttonH / 3, buttonH, MetalLookAndFeel.getControlHighlight(),
              MetalLookAndFeel.getControlDarkShadow(), MetalLookAndFeel.getControl());
      label = new JLabel(i);
      label.setBorder(new MatteBorder(0, 2, 0, 1, desktopIcon.getBackground()));
   }

   /**
    * Initialize button
    */
   private void initializeButton()
   {
      // Sets the inherited frame field, which uninstallComponents clears again.
      frame = desktopIcon.getInternalFrame();

      button = new JButton(frame.getTitle(), frame.getFrameIcon()) {
         private static final long serialVersionUID = 1L;

         @Override
         public JToolTip createToolTip()
         {
            JToolTip ret = new MultiRowToolTip();
            ((MultiRowToolTip) ret).setMaxLineNumber(MAX_LINE_TOOLTIP);
            ret.setComponent(this);
            return ret;
         }
      };

      button.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent ev)
         {
            deiconize();
         }

      });
      button.setBackground(desktopIcon.getBackground());
      button.setFont(desktopIcon.getFont());
      button.setForeground(desktopIcon.getForeground());

      // The tooltip repeats the title because the fixed icon width can cut the button text short.
      button.setToolTipText(frame.getTitle());
   }

   /**
    * Destroys the JButton and JLabel subcomponents.
    *
    * @see #installComponents
    */
   protected void uninstallComponents()
   {
      desktopIcon.remove(button);
      // The label is removed but the field is not cleared; the next installComponents replaces it.
      button = null;

      desktopIcon.remove(label);

      frame = null;

      desktopIcon.setLayout(null);
   }

   protected void installListeners()
   {
      super.installListeners();
      titleChangeListener = new TitleChangeListener();
      desktopIcon.getInternalFrame().addPropertyChangeListener(titleChangeListener);
   }

   protected void uninstallListeners()
   {
      // The listener is removed from the same internal frame it was added to; if the icon's frame
      // changed in between, it stays attached to the old one.
      desktopIcon.getInternalFrame().removePropertyChangeListener(titleChangeListener);
      super.uninstallListeners();
      titleChangeListener = null;
   }

   /**
    * Preferred, minimum and maximum size are the same, so the icon keeps one fixed size.
    */
   public Dimension getPreferredSize(JComponent c)
   {
      return getMinimumSize(c);
   }

   public Dimension getMinimumSize(JComponent c)
   {
      LayoutManager layout = desktopIcon.getLayout();
      // Height follows the layout of button and label; width comes from the defaults table only.
      int height = layout.minimumLayoutSize(desktopIcon).height;
      return new Dimension(width, height);
   }

   public Dimension getMaximumSize(JComponent c)
   {
      return getMinimumSize(c);
   }

   private class TitleChangeListener implements PropertyChangeListener
   {

      /**
       * This method gets called when a bound property is changed.
       *
       * @param ev
       *           A PropertyChangeEvent object describing the event source and the property that has changed. Must
       *           not be null.
       * @exception NullPointerException
       *               if the event is null.
       */
      public void propertyChange(PropertyChangeEvent ev)
      {
         Object value = ev.getNewValue();
         String propName = ev.getPropertyName();

         // Title changes update both the text and the tooltip so they stay the same.
         if (TITLE.equals(propName)) {
            button.setToolTipText((String) value);
            button.setText((String) value);
         }

         if (FRAMEICON.equals(propName)) {
            button.setIcon((Icon) value);
         }
      }

   }

}
