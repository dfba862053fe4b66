/*
 * In the constructors that run initComboBox, the combo box acts as a selector whose editor text
 * field cannot be typed into: a left press on it toggles the popup, and typed keys pick items
 * through a buffered key selection manager. Each item added or set is measured with the combo
 * box's font metrics to keep maxItemWidth. The custom popup uses that width to grow wider than the
 * combo box and, when the container held in cframe lacks room on the right, to open leftwards from
 * the combo's right edge. Whichever UI createUI installs stores its arrow button in the shared
 * button field, so the UI must be installed before listeners and names are attached. The editor's
 * colours follow focus and whether the selection equals the default index.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class stepComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixels added to each measured item text width.
	 */
	private static final int OFFSET = 16;
	/**
	 * Extra popup height added when items are wider than the popup, giving room for a horizontal
	 * scroll bar.
	 */
	private static final int INCREASE_HEIGHT = 16;
	/**
	 * Widest item text in pixels plus OFFSET; zero means nothing has been measured. The popup's
	 * show uses it as the wanted popup width.
	 */
	protected int maxItemWidth = 0;
	/**
	 * Container whose width and screen position decide on which side of the combo box the popup
	 * opens; when it is null, show keeps maxItemWidth and opens the popup to the right.
	 */
	protected Container cframe = null;
	
	/**
	 * Taken once, from the font at construction time, so a later setFont does not change how items
	 * are measured.
	 */
	private FontMetrics fm = getFontMetrics(getFont());
	
	/**
	 * Set only by setItems; removeAllItems then clears it directly instead of using JComboBox's
	 * own removal.
	 */
	private ExDefaultComboBoxModel mydataModel = null;
	/**
	 * Assigned by createArrowButton of the installed UI.
	 */
	private JButton button = null;
	
	//デフォルト値は、ユーザが設定しているかどうかです。
	private boolean hasDefaultValue = false;
	//デフォルト値Index
	private int defaultValueIndex = -1;
	
	/**
	 * Installs the custom UI but not the listeners of initComboBox. The setName call needs button,
	 * which setUI has just created.
	 */
	public stepComboBox(){
		super();
		// While constructing, getParent() is still null, so cframe stays null until setcframe is
		// called again with a container.
		setcframe(this.getParent());
		setUI(createUI());
		this.setName("stepComboBox");
	}
	
	public stepComboBox(ComboBoxModel aModel){
		super(aModel);
		setcframe(this.getParent());
		initComboBox();
	}
	
	public stepComboBox(Object[] items){
		super(items);
		setcframe(this.getParent());
		// Measured here because fm was still null when the super constructor called setModel, so
		// that call skipped measuring.
		resetMaxItemWidth(items);
		initComboBox();
	}
	
	public stepComboBox(Object[] items, Container cframe){
		super(items);
		setcframe(cframe);
		resetMaxItemWidth(items);
		initComboBox();
	}
	
	public stepComboBox(Vector items){
		super(items);
		setcframe(this.getParent());
		resetMaxItemWidth(items.toArray());
		initComboBox();
	}
	
	public stepComboBox(Vector items, Container cframe){
		super(items);
		setcframe(cframe);
		resetMaxItemWidth(items.toArray());
		initComboBox();
	}
	
	public stepComboBox(Container cframe){
		super();
		setcframe(cframe);
		initComboBox();
	}

	private void initComboBox(){
		setUI(createUI());
		// setEditable(true) shows a text field; making the field itself non-editable blocks typing
		// while it still takes focus, presses and keys.
		setEditable(true);
		((JTextField)this.getEditor().getEditorComponent()).setEditable(false);
		((JTextField)this.getEditor().getEditorComponent()).addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseEvent) {
				if (SwingUtilities.isLeftMouseButton(mouseEvent)){
					// Left presses toggle the popup open or closed.
					showMypopup();
				}
			}
		});
		((JTextField)this.getEditor().getEditorComponent()).addFocusListener(new FocusAdapter() {

			// While focused, the field uses highlight colours; losing focus and every text change
			// return it to the colours from setEditorBg.
			public void focusGained(FocusEvent focusEvent) {
				((JTextField)stepComboBox.this.getEditor().getEditorComponent()).setBackground(new Color(52,97,139));
				((JTextField)stepComboBox.this.getEditor().getEditorComponent()).setForeground(Color.white);
			}
			public void focusLost(FocusEvent focusEvent) {
				setEditorBg();
			}
		});
		((JTextField)this.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {

			// Fires when the shown text is replaced, so the colours follow the new selection.
			public void removeUpdate(DocumentEvent documentEvent) {
				setEditorBg();
			}
			public void insertUpdate(DocumentEvent documentEvent) {
				setEditorBg();
			}
			public void changedUpdate(DocumentEvent documentEvent) {
			}
		});
		((JTextField)this.getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent keyEvent) {
				 // JComboBox.selectWithKeyChar asks the manager from
				 // createDefaultKeySelectionManager for an index and selects it when one is found.
				 selectWithKeyChar(keyEvent.getKeyChar());
			}
		});
		// button is assigned inside createArrowButton of the UI installed by createUI, so setUI
		// must run before this line or it throws NullPointerException.
		// The UI's own press handler on the button already toggles the popup, so these two only
		// restore the editor colours that the focus taken on the press has changed.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				setEditorBg();
			}
		});
		button.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent mouseEvent) {
				if (SwingUtilities.isLeftMouseButton(mouseEvent)){
					setEditorBg();
				}
			}
		});
		this.setName("stepComboBox");
	}

	/**
	 * Also names the editor field and the arrow button, so button must already exist; each
	 * constructor installs the UI first. Example: "stepComboBox" gives "stepComboBox_TextField"
	 * and "stepComboBoxbutton".
	 */
	public void setName(String aName){
		super.setName(aName);
		((JTextField)this.getEditor().getEditorComponent()).setName(aName+"_TextField");
		button.setName(aName+"button");
	}

	/**
	 * Resets the editor colours before opening, replacing any focus highlight.
	 */
	public void showPopup(){
		setEditorBg();
		setPopupVisible(true);
	}

	/**
	 * A defaultValueIndex of -1 means no default, so the first colour set is then never used.
	 */
	private void setEditorBg(){
		if (this.getSelectedIndex() == getDefaultValueIndex() && getDefaultValueIndex() != -1){
			((JTextField)this.getEditor().getEditorComponent()).setBackground(new Color(182,182,182));
			((JTextField)this.getEditor().getEditorComponent()).setForeground(Color.black);
		}else{
			((JTextField)this.getEditor().getEditorComponent()).setBackground(new Color(227,232,233));
			((JTextField)this.getEditor().getEditorComponent()).setForeground(Color.black);
	 	}
	}

	private void showMypopup(){
		if (isPopupVisible()) {
			hidePopup();
		} else {
			showPopup();
		}
	}

	public void addItem(Object anObject){
		//データアップダートする場合、MaxItemWidthリセットするのが必要です。
		if (this.getItemCount() < 1) maxItemWidth = 0;
		// Null items are neither measured nor added.
		if (anObject == null) return;
		int tempwidth = fm.charsWidth(anObject.toString().toCharArray(), 0, anObject.toString().length()) + OFFSET;
		if (tempwidth > maxItemWidth) maxItemWidth = tempwidth;
		super.addItem(anObject);
	}

	/**
	 * Measures like addItem but never resets the maximum, even on an empty list.
	 */
	public void insertItemAt(Object anObject, int index){
		if (anObject == null) return;
		int tempwidth = fm.charsWidth(anObject.toString().toCharArray(), 0, anObject.toString().length()) + OFFSET;
		if (tempwidth > maxItemWidth) maxItemWidth = tempwidth;
		super.insertItemAt(anObject, index);
	}

	public void removeAllItems(){
		maxItemWidth = 0;
		// removeAllObjects leaves the model's selection as it was, so it is cleared separately
		// here.
		if (mydataModel != null){
			mydataModel.removeAllObjects();
			this.setSelectedItem(null);
		}else{//super(items)の場合があるので
			super.removeAllItems();
		}
	}

	public void setModel(ComboBoxModel aModel){
		super.setModel(aModel);
		//スーパークラスのコンストラクタから呼ばれる時はfmがまだnullです。
		if (fm != null) resetMaxItemWidth(aModel);
	}

	/**
	 * The longest text is chosen by character count and only that one is measured; ties keep the
	 * earlier item. Example: for "ab", "abcd", "wxyz" index 1 is measured.
	 */
	private void resetMaxItemWidth(Object[] items){
		if (items == null || items.length == 0) return;
		int maxleni = 0;
		for(int index = 0; index < items.length; index++){
			if (items[index].toString().length() > items[maxleni].toString().length()){
				maxleni = index;
			}
		}
		maxItemWidth = fm.charsWidth(items[maxleni].toString().toCharArray(), 0, items[maxleni].toString().length()) + OFFSET;
	}

	/**
	 * Same choice as the array version, reading elements through the model.
	 */
	private void resetMaxItemWidth(ComboBoxModel aModel){
		int size = aModel.getSize();
		if (size == 0) return;
		int maxleni = 0;
		for(int index = 0; index < size; index++){
			if (aModel.getElementAt(index).toString().length() > aModel.getElementAt(maxleni).toString().length()){
				maxleni = index;
			}
		}
		maxItemWidth = fm.charsWidth(aModel.getElementAt(maxleni).toString().toCharArray(), 0, aModel.getElementAt(maxleni).toString().length()) + OFFSET;
	}

	/**
	 * setModel already remeasures from the new model because fm is set by now; the next call
	 * measures the same items again from the array.
	 */
	public void setItems(Object[] items){
		mydataModel = new ExDefaultComboBoxModel(items);
		setModel(mydataModel);
		resetMaxItemWidth(items);
	}

	public int getmaxItemWidth(){
		return maxItemWidth;
	}

	public void setmaxItemWidth(int maxWidth){
		maxItemWidth = maxWidth;
	}

	public Container getcframe(){
		return cframe;
	}

	public void setcframe(Container cframe){
		if (cframe == null){
			this.cframe = this.getParent();
		}else{
			this.cframe = cframe;
		}
	}

	/**
	 * Records the index that setEditorBg treats as the default and selects it.
	 */
	public void setDefaultValue(int index){
		defaultValueIndex = index;
		this.setSelectedIndex(index);
	}

	public int getDefaultValueIndex(){
		return defaultValueIndex;
	}

	public void setDefaultValue(String i_value){
	}

	/**
	 * The flag is only stored and returned here.
	 */
	public void setHasDefaultValue(boolean flg){
		hasDefaultValue = flg;
	}

	public boolean getHasDefaultValue(){
		return hasDefaultValue;
	}

	public boolean isValidValue(){
		return true;
	}

	public void showErrorMessage(){
	}

	/**
	 * Chooses the Metal-based UI when the look and feel's name contains "Metal"; both UIs install
	 * SteppedComboPupop and store their arrow button in button.
	 */
	private ComboBoxUI createUI(){
		if (UIManager.getLookAndFeel().getName().indexOf("Metal") > -1){
			return new SteppedMetalComboBoxUI();
		}else{
			return new SteppedComboBoxUI();
		}
	}

	/**
	 * Imitates DefaultComboBoxModel and allows removing all elements at once.
	 */
	private final class ExDefaultComboBoxModel extends AbstractListModel
	 	implements MutableComboBoxModel {

		private static final long serialVersionUID = 1L;
	 	private	Vector		objects = new Vector(10);
		private	Object		selectedObject = null;

		public ExDefaultComboBoxModel(){
			super();
		}

		public ExDefaultComboBoxModel (Object items[]) {
			int i,c;
			for ( i=0,c=items.length;i<c;i++) {
			  objects.addElement (items[i]);
		  }
		}

		public ExDefaultComboBoxModel(Vector dataVector){
			objects.addAll(dataVector);
		}
	  
		/**
		 * Fires with -1, -1, the index pair DefaultComboBoxModel also uses for a selection change.
		 */
		public void setSelectedItem(Object anObject) {
			selectedObject = anObject;
			fireContentsChanged(this,-1,-1);
		}

		public Object getSelectedItem(){
			return	selectedObject;
		}

		public int getSize(){
			return objects.size();
		}

		/**
		 * Out-of-range indexes, including -1, return null instead of throwing.
		 */
		public Object getElementAt (int index) {
			if (index >= 0 && index < objects.size())
				return objects.elementAt(index);
			else return null;
		}

		public int getIndexOf(Object anObject) {
			return	objects.indexOf(anObject);
		}

		/**
		 * The first non-null element added to an empty model with no selection becomes selected.
		 */
		public void addElement(Object anObject) {
			objects.addElement(anObject);
			fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
			if (objects.size() == 1 && selectedObject == null && anObject != null) {
				setSelectedItem(anObject);
			}
		}

		/**
		 * Unlike addElement, never changes the selection.
		 */
		public void insertElementAt(Object anObject, int index) {
			objects.insertElementAt(anObject, index);
			fireIntervalAdded(this, index, index);
		}

		/**
		 * Compared by identity, so the selection moves only when this exact object is selected.
		 * Removing the selected first element selects the next one, or null if it was the only
		 * one; otherwise the previous one is selected. Example: removing selected index 2 of [a,
		 * b, c] selects b.
		 */
		public void removeElementAt(int index) {
			if (getElementAt(index) == selectedObject) {
				if (index == 0) {
					setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
				} else {
					setSelectedItem(getElementAt(index - 1));
				}
			}
			objects.removeElementAt(index);
			fireIntervalRemoved(this, index, index);
		}

		public void removeElement(Object anObject) {
			int index = objects.indexOf(anObject);
			if (index != -1) {
				removeElementAt(index);
			}
		}

		/**
		 * Reports the whole old range in one removal event and leaves selectedObject as it is.
		 */
		private void removeAllObjects(){
			int firstIndex = 0;
			int lastIndex = objects.size() - 1;
			objects.removeAllElements();
			fireIntervalRemoved(this, firstIndex, lastIndex);
		}
	}

	
	/**
	 * JComboBox obtains its key selection manager from here, so typed keys go through
	 * KeySelectionManagerEX.
	 */
	protected KeySelectionManager createDefaultKeySelectionManager() {
		return new KeySelectionManagerEX();
	}

	private final class KeySelectionManagerEX implements KeySelectionManager, Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * Keystrokes more than this many milliseconds apart start a new search buffer.
		 */
		private static final long SPACH_TIME = 3000L;
		
		/**
		 * Time of the previous keystroke; nextTime holds the current one after each call.
		 */
		private long beginTime = 0L;
		private long nextTime = 0L;
		private StringBuffer keyString = new StringBuffer(16);

		/**
		 * The timestamps move on before the defined-character check, so rejected keys still count
		 * toward the gap. The first call sees a gap from 0 and starts a fresh buffer.
		 */
		public int selectionForKey(char inputChart, ComboBoxModel aModel){
			beginTime = nextTime;
			nextTime = System.currentTimeMillis();
			
			if (!Character.isDefined(inputChart)) return -1;

			if (nextTime - beginTime > SPACH_TIME){
				keyString.delete(0, keyString.length());
				keyString.append(inputChart);
			}else{
				keyString.append(inputChart);
			}

			int modelSize = aModel.getSize();
			int currentSelection = stepComboBox.this.getSelectedIndex();
			
			String value = null;
			Object elem = null;
			// First pass returns the first element that CommonUtil.checkStartsWith accepts against
			// the whole buffer, both passed through CommonUtil.convertStrToLowerCase.
			for(int i = 0; i < modelSize; i++){
				elem = aModel.getElementAt(i);
				if (elem != null){
					value = CommonUtil.convertStrToLowerCase(elem.toString());
					if (value.length() > 0 && CommonUtil.checkStartsWith(value, CommonUtil.convertStrToLowerCase(keyString.toString()))){
						return i;
					}
				}
			}
			
			// For a buffer of two or more keys with no match, cycle from the element after the
			// current selection to the first whose first character equals the last key lowercased,
			// and restart the buffer from that key. Example: selection 2 of 5 tests 3, 4, then 0,
			// 1, never the selected item. With no selection, -1 becomes 0 and the first loop
			// covers every index.
			if (keyString.toString().length() > 1){
				currentSelection++;
				for(int i = currentSelection; i < modelSize; i++){
					elem = aModel.getElementAt(i);
					if (elem != null){
						value = CommonUtil.convertStrToLowerCase(elem.toString());
						if (value.length() > 0 && value.charAt(0) == Character.toLowerCase(inputChart)){
							keyString.delete(0, keyString.length());
							keyString.append(inputChart);
							return i;
						}
					}
				}
				for(int i = 0; i < currentSelection; i++){
					elem = aModel.getElementAt(i);
					if (elem != null){
						value = CommonUtil.convertStrToLowerCase(elem.toString());
						if (value.length() > 0 && value.charAt(0) == Character.toLowerCase(inputChart)){
							keyString.delete(0, keyString.length());
							keyString.append(inputChart);
							return i;
						}
					}
				}
			}
			
			// -1 makes JComboBox leave the selection unchanged.
			return -1;
		}
	}

	
	private final class SteppedComboBoxUI extends BasicComboBoxUI{

		protected ComboPopup createPopup(){
			BasicComboPopup popup = new SteppedComboPupop(comboBox);
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			popup.setName("SteppedComboBoxUI_popup");
			return popup;
		}

		/**
		 * The button is stored in the outer field that initComboBox and setName use; its tooltips
		 * are MultiRowToolTip instances.
		 */
		protected JButton createArrowButton(){
			button = new BasicArrowButton(BasicArrowButton.SOUTH,
										  UIManager.getColor("ComboBox.buttonBackground"),
										  UIManager.getColor("ComboBox.buttonShadow"),
										  UIManager.getColor("ComboBox.buttonDarkShadow"),
										  UIManager.getColor("ComboBox.buttonHighlight")){

				private static final long serialVersionUID = 1L;								 
				public JToolTip createToolTip(){
					MultiRowToolTip tip = new MultiRowToolTip();
					tip.setComponent(this);
					return tip;
				}
									 
			};
			button.setName("StepComboBox_button1");
			return button;
		}
	}

	
	private final class SteppedComboPupop extends BasicComboPopup{
		private static final long serialVersionUID = 1L;

		public SteppedComboPupop( JComboBox cm ){
			super(cm);
		}

		/**
		 * Both scroll bars appear as needed, so items wider than the popup can be scrolled
		 * sideways.
		 */
		protected JScrollPane createScroller(){
			return new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		
		//ポップアップのデフォルトのキー処理を無効にします。
		protected KeyListener createKeyListener() {
			return new myInvocationKeyListener();
		}
		
		//ポップアップの位置と大きさを計算して表示します。
		public void show(){
			boolean isRightSide = true;
			Dimension popupSize = new Dimension();
			
			// A combo box wider than maxItemWidth keeps the popup at the combo's own width.
			int needWidth = ((stepComboBox)comboBox).getmaxItemWidth();
			int needHeigth = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
		
			if (needWidth < ((stepComboBox)comboBox).getSize().width){
				needWidth = ((stepComboBox)comboBox).getSize().width;
			}else{
				Container cparent = ((stepComboBox)comboBox).getcframe();
				if (cparent != null){
					Dimension parenSize = new Dimension(0, 0);
					if (cparent instanceof JComponent){
						((JComponent)cparent).getSize(parenSize);
					}else{
						parenSize = cparent.getSize();
					}
					// widthRight is the room from the combo's left edge to cframe's right edge;
					// widthLeft is the room from cframe's left edge to the combo's right edge.
					// Example: cframe 500 wide, combo at x 350 and 100 wide gives widthRight 150
					// and widthLeft 450.
					int widthRight = parenSize.width - (((stepComboBox)comboBox).getLocationOnScreen().x - cparent.getLocationOnScreen().x);
					int widthLeft = parenSize.width - widthRight + ((stepComboBox)comboBox).getWidth();
					//幅が大きいない右側になければ
					if (needWidth > widthRight){
						//左側では幅が大きくないなら（左端に基づいて表示する）
						if (needWidth < widthLeft){
							// In the example, a need of 200 fits on the left, so the popup's right
							// edge lines up with the combo's and it extends leftwards.
							isRightSide = false;
						}else{
							//左と右名比較し、大きいの方により高さによって変更する。
							if (widthRight > widthLeft){
								needWidth = widthRight;
								needHeigth += INCREASE_HEIGHT;
							}else{
								// In the example, a need of 600 fits neither side, so the larger
								// room, 450 on the left, becomes the width and the height grows by
								// 16.
								needWidth = widthLeft;
								needHeigth += INCREASE_HEIGHT;
								isRightSide = false;
							}
						}
					}
				}
			}
		
			popupSize.setSize(needWidth, needHeigth);
			
			Rectangle rectPopupBounds = null;

			// x 0 lines up the left edges; the other x lines up the right edges. Both start just
			// below the combo box.
			if (isRightSide){
				rectPopupBounds = computePopupBounds(0,comboBox.getBounds().height,popupSize.width,popupSize.height);
			}else{
				rectPopupBounds = computePopupBounds(comboBox.getBounds().width - popupSize.width,comboBox.getBounds().height,popupSize.width,popupSize.height);
			}

			adjustPopupHeight(rectPopupBounds);//横スクロールバーが表示される場合は高さを増やします。

			// Fixing all three sizes keeps the popup layout from resizing the scroller away from
			// the computed bounds.
			scroller.setMaximumSize(rectPopupBounds.getSize());
			scroller.setPreferredSize(rectPopupBounds.getSize());
			scroller.setMinimumSize(rectPopupBounds.getSize());

			list.invalidate();

			// Copies the combo selection into the list, clearing it for -1, then scrolls that row
			// into view.
			int indexSelected = comboBox.getSelectedIndex();
			if (indexSelected == -1){
				list.clearSelection();
			}else{
				list.setSelectedIndex(indexSelected);
			}

			list.ensureIndexIsVisible(list.getSelectedIndex());

			setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
			Insets insets = getInsets(); 

			// The popup's insets are added so the scroller gets the whole computed height.
			setPopupSize(new Dimension(rectPopupBounds.width,rectPopupBounds.height + insets.bottom + insets.top));
			show(comboBox,rectPopupBounds.x,rectPopupBounds.y);
		}

		/**
		 * Measures every row through the list's renderer and grows bounds in place; this check is
		 * separate from the one in show, so both can add INCREASE_HEIGHT.
		 */
		private void adjustPopupHeight(Rectangle bounds){
			int rowCount = list.getModel().getSize();
			ListCellRenderer renderer = list.getCellRenderer();
			Object value = null;
			Component comp = null;
			int maxWidth = 0;
			for(int i = 0; i < rowCount; i++){
				value = list.getModel().getElementAt(i);
				comp = renderer.getListCellRendererComponent( list, value, i, false, false );
				Dimension prefSize = comp.getPreferredSize();
				if (maxWidth < prefSize.width){
					maxWidth = prefSize.width;
				}
			}
			if (maxWidth > comboBox.getSize().width){
				bounds.height += INCREASE_HEIGHT;
			}
		}

		/**
		 * Bounds are in combo box coordinates. The available area is the outermost ancestor,
		 * stopping early at a JApplet, or the screen from ScreenToolKit when there is no parent.
		 */
		protected Rectangle computePopupBounds(int px, int py, int pw, int ph){
			
			Rectangle absBounds = null;
			Rectangle rectangle = new Rectangle(px, py, pw, ph);
			
			boolean inModalDialog = inModalDialog();
			Container cparent = null;

			Container tempcparent = ((stepComboBox)comboBox).getParent();
			while(tempcparent != null){
				cparent = tempcparent;
				if (cparent instanceof JApplet){
					break;
				}
				tempcparent = tempcparent.getParent();
			}

			Point point = null;
			Dimension scrSize = null;
			absBounds = new Rectangle();

			if (cparent != null){
				scrSize = cparent.getSize();
				point = cparent.getLocationOnScreen();
			}else{
				scrSize = ScreenToolKit.getScreenSize();
				absBounds = new Rectangle();
				point = new Point(0, 0);
			}

			// Moves the area's screen origin into combo coordinates so it can be compared with the
			// popup rectangle.
			SwingUtilities.convertPointFromScreen(point, comboBox);

			absBounds.x = point.x;
			absBounds.y = point.y;
			absBounds.width = scrSize.width; 
			//高さを40減少する
			absBounds.height = scrSize.height - 40;

			// The place below the combo box is kept when it fits inside the area.
			if(SwingUtilities.isRectangleContainingRectangle(absBounds,rectangle)){
				return rectangle;
			} 
			//直上に補正
			Rectangle r2 = new Rectangle(rectangle.x, -rectangle.height,rectangle.width,rectangle.height);
			if(SwingUtilities.isRectangleContainingRectangle(absBounds,r2)) {
				return r2;
			} 
			// In a dialog, both candidates are clipped to the area in place and the taller wins,
			// ties going to the placement above; elsewhere the placement above is returned
			// unclipped.
			if(inModalDialog) {
				SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width, absBounds.height, rectangle);
				SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width, absBounds.height, r2);
				if(rectangle.height > r2.height) {
					return rectangle;
				} 
				return r2;
			} 
			return r2;
		}

		private Dialog getDialog() {
			Container parent = null;
			// A Dialog is a Window, so the walk stops at the first window of either kind and
			// returns it only when it is a Dialog.
			for (parent = comboBox.getParent(); parent != null && !(parent instanceof Dialog) && !(parent instanceof Window); parent = parent.getParent()) {
			}
			if (parent instanceof Dialog) {
				return (Dialog) parent;
			}
			return null;
		}

		private boolean inModalDialog() {
			return getDialog() != null;
		}

		public class myInvocationKeyListener extends KeyAdapter{

			public void keyReleased(KeyEvent e){
			}
		}
	}

	private final class SteppedMetalComboBoxUI extends MetalComboBoxUI{

		protected ComboPopup createPopup(){
			BasicComboPopup popup = new SteppedComboPupop(comboBox);
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			popup.setName("SteppedMetalComboBoxUI_popup");
			return popup;
		}

		/**
		 * Metal arrow button, also stored in button; the name given here is replaced by the
		 * constructors' later setName call.
		 */
		protected JButton createArrowButton(){
			button = new MetalComboBoxButton(comboBox,
											 new MetalComboBoxIcon(),
											 comboBox.isEditable(),
											 currentValuePane,
											 listBox){
				private static final long serialVersionUID = 1L;

				public JToolTip createToolTip(){
					MultiRowToolTip tip = new MultiRowToolTip();
					tip.setComponent(this);
					return tip;
				}
			};

			((stepComboBox.this.button)).setName("stepComboBox_button0");
			((stepComboBox.this.button)).setMargin(new Insets(0, 1, 1, 3));

			return button;
		}
	}
}
