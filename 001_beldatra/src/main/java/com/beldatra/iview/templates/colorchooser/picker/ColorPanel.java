package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.commstyle.commini.BorderlessButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.colorchooser.ColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;

final class ColorPanel extends JPanel
{

	private static final long serialVersionUID = 1L;

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/colorchooser/Res");

	/**
	 * Exactly 40 entries, in row-major order of the 5x8 grid.
	 */
	private static final Color[] DEFAULT_COLOR_LIST =
	{
		new Color(0,0,0), new Color(153,51,0), new Color(51,51,0), new Color(0,51,51), new Color(0,51,102), new Color(0,0,128), new Color(51,51,153), new Color(51,51,51), new Color(128,0,0), new Color(255,102,102), new Color(128,128,00)
		, new Color(00,128,0), new Color(0,128,128), new Color(0,0,255), new Color(102,102,153), new Color(128,128,128), new Color(255,0,0), new Color(255,153,0), new Color(153,204,0), new Color(51,153,204), new Color(51,204,204)
		, new Color(51,102,255), new Color(128,0,128), new Color(153,153,153), new Color(255,0,255), new Color(255,204,0), new Color(255,255,0), new Color(0,255,0), new Color(0,255,255), new Color(0,204,255), new Color(153,51,102)
		, new Color(192,192,192), new Color(255,153,204), new Color(255,204,153), new Color(255,255,153), new Color(204,255,204), new Color(204,255,255), new Color(153,204,255), new Color(204,153,253), new Color(255,255,255)
	};

     int index=-1;
	private HashMap buttons = new HashMap(40);
    private HashMap<ColorButton, Integer> buttonIndexMap = new HashMap<ColorButton, Integer>();

	private Color selectedColor = null;

	private ColorButton selectedButton = null;

	private JPanel centerPanel = new JPanel();

	private JPanel southPanel = new JPanel();

	private JPanel totalPanel = new JPanel();

	private Component component = null;

	private Color initialColor = null;

	private JDialog colorChooserDialog = null;

	private ColorChooser chooserPane = null;

	ColorPanel(Component parent)
	{
		component = parent;
		init();
	}

	private void init()
	{
		// 5 rows of 8 hold the 40 palette colors. getIndex steps 8 per row, so both must change
		// together.
		centerPanel.setLayout(new GridLayout(5, 8, 0, 0));
		initCenterPanel(centerPanel, DEFAULT_COLOR_LIST);
		initSouthPanel(southPanel);
		totalPanel.setLayout(new BorderLayout(0, 4));
		setLayout(new FlowLayout(FlowLayout. CENTER, 3, 3));
		totalPanel.add(centerPanel, BorderLayout.CENTER);
		totalPanel.add(southPanel, BorderLayout.SOUTH);
		add(totalPanel);
	}

	private void initCenterPanel(JPanel centerPanel, Color[] colorList)
	{
		ColorButton button = null;
		for (int i = 0; i < colorList.length; i++)
		{
			button = new ColorButton(colorList[i]);
			button.addActionListener(new ColorButtonActionListener(button.getSelectedColor()));
			buttons.put(colorList[i], button);
            buttonIndexMap.put(button, i);
			centerPanel.add(button);
		}
	}

	private void initSouthPanel(JPanel southPanel)
	{
		southPanel.setLayout(new BorderLayout());
		JButton btnShow = new BorderlessButton(res.getString("OtherColor"))
        {
			private static final long serialVersionUID = 1L;

            // Not focusable, so keyboard focus stays on the palette for the arrow and Enter keys.
            public boolean isFocusable()
            {
                return false;
            }
        };
		// Width 0 has no effect because the BorderLayout center stretches the button; only the 21
		// pixel height counts.
		btnShow.setPreferredSize(new Dimension(0,21));

		btnShow.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Closes the open menu popup before the modal dialog appears.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				showColorChooser(component, initialColor);
			}
		});
		btnShow.setMnemonic('O');
		southPanel.add(btnShow);
	}

	final void setColor(Color color)
	{
		Color oldValue = selectedColor;
		selectedColor = color;
		// Components skip a change event when old and new are equal and non-null. Nulling the old
		// value makes picking the same color again still notify, and a null-to-null change reports
		// white as the old value.
		if ((oldValue == null) && (null == selectedColor))
		    oldValue = Color.white;
		else if ((oldValue != null) && oldValue.equals(selectedColor))
		    oldValue = null;
		// Also becomes the starting color of the next chooser dialog.
		initialColor = color;
		checkInTheButtons(selectedColor, buttons);
		firePropertyChange("COLOR_CHANGE", oldValue, selectedColor);
	}

	private void checkInTheButtons(Color color, HashMap buttons)
	{
		if (selectedButton != null)
		{
			// Picking the highlighted color again keeps it lit and skips the repaint.
			if (selectedButton.getSelectedColor().equals(color))
			{
				return;
			}
			selectedButton.setButtonSelected(false);
			selectedButton.repaint();
			selectedButton = null;
		}
		// The lookup uses Color equality, so a dialog color with the same RGB as a swatch
		// highlights that swatch. Any other color leaves no swatch highlighted.
		if (buttons.containsKey(color))
		{
			selectedButton = (ColorButton)buttons.get(color);
			selectedButton.setButtonSelected(true);
			selectedButton.repaint();
		}
	}

	private void showColorChooser(Component component, Color initialColor)
	{
		// The dialog is built once and reused; later openings only reset its color. It is modal,
		// so setVisible blocks until it closes.
		if (null == colorChooserDialog || null == chooserPane)
		{
		    chooserPane = new ColorChooser(initialColor);
			colorChooserDialog = ColorChooser.createDialog(component, null, true, chooserPane, new ChooserOKListener(), null);
		}
		else
		{
			chooserPane.setColor(initialColor);
		}
		colorChooserDialog.setVisible(true);
	}

	private final class ChooserOKListener extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e){
			setColor(chooserPane.getColor());
		}
	}

    void processColorKeybindings(KeyEvent ke)
    {
    	Color color = null;
    	index = -1;

        if (null!=selectedButton){
        		color = selectedButton.getSelectedColor();
        }
        for (int loopIndex = 0; loopIndex < DEFAULT_COLOR_LIST.length; loopIndex++){
        		// Matches by reference rather than equals, so index stays -1 when nothing is
        		// selected or the selected color is not one of these array instances.
        		if (color ==  DEFAULT_COLOR_LIST[loopIndex]){
        			index = loopIndex;
        	    }
        	}

		if ((ke.getKeyCode() == KeyEvent.VK_ENTER) && (null != selectedButton)){
			setColor(selectedButton.getSelectedColor());
			ke.consume();
		}
		else
		{
            // Arrow keys only move the highlight through checkInTheButtons. COLOR_CHANGE fires
            // only on Enter or a click.
            changeSelection(getIndex(ke.getKeyCode(),index));
		}
    }

	private final class ColorButtonActionListener implements ActionListener
	{

		private Color color = null;

		ColorButtonActionListener(Color color)
		{
			this.color = color;
		}

		public void actionPerformed(ActionEvent e)
		{
			setColor(color);
		}
	}


      /**
       * Moves through the 5x8 grid: left and right by 1 with no wrap, so RIGHT from 7 lands on 8,
       * the first swatch of the next row; up and down by 8. From -1, RIGHT gives 0 and selects the
       * first swatch, while LEFT (-2), UP (-9) and DOWN (stays -1) are ignored by changeSelection.
       */
      private int getIndex(int keyCode,int oldIndex){
	      int newIndex = oldIndex;
        switch (keyCode)
        {
          case KeyEvent.VK_LEFT:
            newIndex--;
			break;
          case KeyEvent.VK_RIGHT:
            newIndex++;
			break;
          case KeyEvent.VK_UP:
            newIndex -= 8;
            break;
          case KeyEvent.VK_DOWN:
            if(newIndex != -1)
            {
            	newIndex += 8;
            }
            break;
        }
        return newIndex;
    }


    private void changeSelection(int index){
		   if ((index < 0) || (index >= DEFAULT_COLOR_LIST.length))
				return;
          checkInTheButtons(DEFAULT_COLOR_LIST[index],buttons);
    }

}
