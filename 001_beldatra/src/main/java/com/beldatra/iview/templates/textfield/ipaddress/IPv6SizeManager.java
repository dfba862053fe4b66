/*
 * Keeps the widths and heights of an IPv6TextField's fields, separator labels, prefix field, edit
 * field and mode button in step with the size asked of the whole component. setPreferredSize
 * applies the height first, then the width, then resets the component's minimum width from
 * getMinimalWidth. A width change goes one of two ways. Once a field width has been set
 * explicitly, field widths stay put, the remaining room goes to each mode's area width, and fields
 * are hidden right to left when room runs out. Otherwise the change is spread over the fields and
 * the rest goes to the areas. The four area widths are then passed to createNewArea and the
 * current mode's area is re-added.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <p>Title:IPV6 Size Manager IPV6组件大小管理类</p>
 * <p>Description:对IPV6组件的大小进行管理及控制</p>
 */
public class IPv6SizeManager {

	/**用于基本地址区域的宽度*/
	private static final int BASICAREAWIDTH = 32;
	
	/**用于IPV4地址区域的宽度*/
	private static final int IPV4AREAWIDTH = 168;

	/** IPV6组件 */
	private IPv6TextField ipv6 = null;
	
	/** IPV6地址输入框的preferred宽度*/
	private int ipV6PreferredWidth = 29;
	
	/** IPV4地址输入框的preferred宽度*/
	private int ipV4PreferredWidth = 22;
	
	/** 间隔符的preferred宽度*/
	private int labelPreferredWidth = 3;
	
	/** 是否固定输入框的宽度，即在用户是否设定了输入框的宽度*/
	private boolean isFixed = false;
	
	/**基本地址区域的宽度*/
	private int basicAreaWidth = BASICAREAWIDTH;
	
	/** 子网地址区域的宽度*/
	private int prefixAreaWidth = 9;
	
	/** IPV4地址区域的宽度*/
	private int ipV4AreaWidth = IPV4AREAWIDTH;
	
	/** IPV6/IPV4点分十进制地址区域的宽度*/
	private int ipV6_4AreaWidth = 0;
	
	/**
	 * Together with middle and right, this tracks where input components stand. resumeAllComp puts
	 * every field and label in middle in container order. hidePartComp moves hidden ones to the
	 * front of right, so right stays in left-to-right order.
	 */
	private LinkedList left = new LinkedList();
	
	/** 仍然显示在输入框中的组件*/
	private LinkedList middle = new LinkedList();
	
	/** 已被隐藏的组件*/
	private LinkedList right = new LinkedList();
	
	/**是否隐藏了组件*/
	private boolean hasHideComp = true;
	
	/**
	 * 构造函数
	 */
	public IPv6SizeManager(IPv6TextField ipv6) {
		this.ipv6 = ipv6;
	}
	
	/**
	 * 设置每一个IPv6组件preferred、minimum及maximum宽度，同时修改其他组件的宽度
	 * @param width 期望长度
	 */
	public void setIPv6FieldPreferredWidth(int width){
		// Marks widths as user-set, which makes setPreferredWidth keep field widths and absorb any
		// change in the area widths instead.
		this.isFixed = true;
		this.ipV6PreferredWidth = width;
		// Height is read from element 0, so the array needs at least one element. Every field then
		// gets the same fixed size.
		int height = ipv6.IPv6Fields[0].getPreferredSize().height;
		Dimension dimension = new Dimension(width,height);
		
		for(int i=0;i < ipv6.IPv6Fields.length;i++){
			ipv6.IPv6Fields[i].setPreferredSize(dimension);
			ipv6.IPv6Fields[i].setMinimumSize(dimension);
			ipv6.IPv6Fields[i].setMaximumSize(dimension);
		}
		
		// Recomputed here because getMinimalWidth reads the fields' new preferred widths.
		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}
		
	/**
	 * 设置每一个IPv4组件preferred、minimum及maximum宽度，同时修改其他组件的宽度
	 * @param width 期望长度
	 */
	public void setIPv4FieldPreferredWidth(int width){
		this.isFixed = true;
		this.ipV4PreferredWidth = width;
		int height = ipv6.IPv4Fields[0].getPreferredSize().height;
		Dimension dimension = new Dimension(width,height);
		
		for(int i=0;i < ipv6.IPv4Fields.length;i++){
			ipv6.IPv4Fields[i].setPreferredSize(dimension);
			ipv6.IPv4Fields[i].setMinimumSize(dimension);
			ipv6.IPv4Fields[i].setMaximumSize(dimension);
		}
		
		// The prefix field shares the IPv4 width, which is why the fixed branch of
		// setPreferredWidth counts it as one ipV4PreferredWidth in the prefix mode.
		ipv6.prefixTextField.setPreferredSize(dimension);
		ipv6.prefixTextField.setMinimumSize(dimension);
		ipv6.prefixTextField.setMaximumSize(dimension);
		
		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}

	/**
	 * 设置IPv6Field的尺寸
	 * @param preferredSize 期望的尺寸
	 */
	public void setPreferredSize(Dimension preferredSize){
		// A null size is ignored and leaves every size unchanged.
		if(preferredSize == null)
			return;
		
		// Height goes first so that the width pass, which reuses each field's current height,
		// keeps the new height.
		setPreferredHeight(preferredSize.height);
		setPreferredWidth(preferredSize.width);
		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}
	
	/**
	 * 设置IPv6Field的高度
	 * @param height 期望的高度
	 */
	private void setPreferredHeight(int height){
		//每个输入框的高度比整体高度少4个像素
		if(ipv6.getPreferredSize().getHeight() != height){				
			
			// Each group keeps its own current width and takes height - 4. Widths are read from
			// element 0, so each array needs at least one element.
			int width = ipv6.IPv6Fields[0].getPreferredSize().width;
			Dimension size = new Dimension(width, height - 4);		
			int len = ipv6.IPv6Fields.length;
			for(int i=0; i < len; i++){
				ipv6.IPv6Fields[i].setPreferredSize(size);
				ipv6.IPv6Fields[i].setMinimumSize(size);
				ipv6.IPv6Fields[i].setMaximumSize(size);
			}
			
			width = ipv6.IPv6Labels[0].getPreferredSize().width;
			size = new Dimension(width, height - 4);
			len = ipv6.IPv6Labels.length;
			for(int i=0; i < len; i++){
				ipv6.IPv6Labels[i].setPreferredSize(size);
				ipv6.IPv6Labels[i].setMinimumSize(size);
				ipv6.IPv6Labels[i].setMaximumSize(size);
			}
			
			width = ipv6.IPv4Fields[0].getPreferredSize().width;
			size = new Dimension(width, height - 4);		
			len = ipv6.IPv4Fields.length;
			for(int i=0; i < len; i++){
				ipv6.IPv4Fields[i].setPreferredSize(size);
				ipv6.IPv4Fields[i].setMinimumSize(size);
				ipv6.IPv4Fields[i].setMaximumSize(size);
			}
			
			width = ipv6.IPv4Labels[0].getPreferredSize().width;
			size = new Dimension(width, height - 4);
			len = ipv6.IPv4Labels.length;
			for(int i=0; i < len; i++){
				ipv6.IPv4Labels[i].setPreferredSize(size);
				ipv6.IPv4Labels[i].setMinimumSize(size);
				ipv6.IPv4Labels[i].setMaximumSize(size);
			}
			
			size = new Dimension(ipv6.prefixLengthLabel.getPreferredSize().width, height - 4);
			ipv6.prefixLengthLabel.setPreferredSize(size);
			ipv6.prefixLengthLabel.setMinimumSize(size);
			ipv6.prefixLengthLabel.setMaximumSize(size);
			
			size = new Dimension(ipv6.prefixTextField.getPreferredSize().width, height - 4);
			ipv6.prefixTextField.setPreferredSize(size);
			ipv6.prefixTextField.setMinimumSize(size);
			ipv6.prefixTextField.setMaximumSize(size);
			
			size = new Dimension(ipv6.editTextField.getPreferredSize().width, height - 4);
			ipv6.editTextField.setPreferredSize(size);
			ipv6.editTextField.setMinimumSize(size);
			ipv6.editTextField.setMaximumSize(size);
			
			//ChangeModeBtn的Size随高度变化
			size = new Dimension(height, height);
			// The mode button is square at the full height, and its icon is rebuilt from that
			// height. For example, height 24 gives (24+1)/3 = 8 and 10 as the last two icon
			// arguments.
			ipv6.changeModeBtn.setMaximumSize(size);
			ipv6.changeModeBtn.setMinimumSize(size);
			ipv6.changeModeBtn.setPreferredSize(size);
			InnerIPv6BtnIcon changeModeIcon = new InnerIPv6BtnIcon(Color.black, 1, 12, 8, 
					(height+1)/3, (height+1)/3+2);
			ipv6.changeModeBtn.setIcon(changeModeIcon);
		}
	}

	/**
	 * 设置IPV6轮廓的宽度<br>
	 * @param width 期望的宽度
	 */
	private void setPreferredWidth(int width) {
		// Compares against the component's current preferred width, so asking for the same width
		// again does nothing.
		int addW = width - ipv6.getPreferredSize().width;
		if(addW == 0)
			return;
		
		if(isFixed){//如果之前已经设置过IPV6输入框或IPV4输入框的Size
			
			// The button's width plus one pixel is reserved only when containChangeModeBtn is set.
			int btnSize = 0;
			if(ipv6.containChangeModeBtn){
				btnSize = ipv6.changeModeBtn.getPreferredSize().width + 1;
			}		
			
			//调整基本区域的宽度
			basicAreaWidth = width - 
			ipV6PreferredWidth * 8/*IPV6输入框的个数*/ - labelPreferredWidth * 7 /*输入框间的label的个数*/ - 4 - btnSize;
			//调整网络前缀输入框的宽度
			prefixAreaWidth = width - 
			ipV6PreferredWidth * 8 - labelPreferredWidth * 8 - ipV4PreferredWidth * 1 - 4 - btnSize;
			//调整IPV6/IPV4混合格式输入框的宽度
			ipV6_4AreaWidth = width - 
							ipV6PreferredWidth * 6 - labelPreferredWidth * 9 - ipV4PreferredWidth * 4 - 4 - btnSize;
			//调整IPV4格式输入框的宽度
			ipV4AreaWidth = width - 
							labelPreferredWidth * 3 - ipV4PreferredWidth * 4 - 4 - btnSize;
			
			// Each area width is what remains of width after that mode's fields, labels, a 4-pixel
			// margin and the button. With widths 29/22/3, width 300 and no button, the basic area
			// gets 300 - 232 - 21 - 4 = 43.
			this.setAreaPreferredWidth();

			//多余的组件由右向左进行隐藏
			hidePartComp(width);
		} else{
			// The change is spread in steps of a tenth, rounded toward negative infinity. addW 25
			// gives 2; addW -15 gives -1, which is then lowered to -2.
			int preLength = addW/10;
			if(addW < 0 && addW%10 != 0){//修改preLength的值，因为java除法向0取整
				preLength--;
			}
			// Every IPv6 field, every IPv4 field and the prefix field grow by the same preLength.
			ipV6PreferredWidth += preLength;
			
			int height = ipv6.IPv6Fields[0].getPreferredSize().height;
			for(int i=0, len = ipv6.IPv6Fields.length; i < len; i++){
				ipv6.IPv6Fields[i].setPreferredSize(new Dimension(ipV6PreferredWidth, height));
				ipv6.IPv6Fields[i].setMinimumSize(new Dimension(ipV6PreferredWidth, height));
				ipv6.IPv6Fields[i].setMaximumSize(new Dimension(ipV6PreferredWidth, height));
			}
		
			ipV4PreferredWidth += preLength;
			height = ipv6.IPv4Fields[0].getPreferredSize().height;
			for(int i=0, len = ipv6.IPv4Fields.length; i < len; i++){
				ipv6.IPv4Fields[i].setPreferredSize(new Dimension(ipV4PreferredWidth, height));
				ipv6.IPv4Fields[i].setMinimumSize(new Dimension(ipV4PreferredWidth, height));
				ipv6.IPv4Fields[i].setMaximumSize(new Dimension(ipV4PreferredWidth, height));
			}
			
			ipv6.prefixTextField.setPreferredSize(
					new Dimension(ipV4PreferredWidth, ipv6.prefixTextField.getPreferredSize().height));
			
			// Whatever the fields did not absorb goes to each area. Basic mode has 8 grown fields,
			// prefix mode 9 plus one extra pixel, mixed mode 10, IPv4 mode 4. For example, addW 25
			// with preLength 2 raises basicAreaWidth by 25 - 16 = 9.
			basicAreaWidth = basicAreaWidth + (addW - preLength * 8);
			
			prefixAreaWidth = prefixAreaWidth + (addW - preLength * 9) + 1;
			
			ipV6_4AreaWidth = ipV6_4AreaWidth + (addW - preLength * 10);
			
			ipV4AreaWidth = ipV4AreaWidth + (addW - preLength * 4);			

			this.setAreaPreferredWidth();		
		}
		
		// The edit field takes the full width less the button and 5 pixels in both branches,
		// whether or not containChangeModeBtn is set.
		int editWidth = width - ipv6.changeModeBtn.getPreferredSize().width - 5;
		Dimension size = new Dimension(editWidth, ipv6.editTextField.getPreferredSize().height);
		ipv6.editTextField.setPreferredSize(size);
		ipv6.editTextField.setMinimumSize(size);
		ipv6.editTextField.setMaximumSize(size);
	}
	
	/**
	 * 设置更改后的Area的preferred宽度<br>
	 */
	private void setAreaPreferredWidth(){		

		//按当前模式重建对应区域
		switch(ipv6.mode){
		case 0: //基本地址
			// The mode's area field is read again after createNewArea, so the component added back
			// is whatever that call left in the field.
			ipv6.inputPane.remove(ipv6.basicArea);		
				ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, 
								ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.basicArea, IPv6TextField.areaConsts);
			break;
		case 1: //带网络前缀
			ipv6.inputPane.remove(ipv6.prefixArea);		
				ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, 
								ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.prefixArea, IPv6TextField.areaConsts);
			break;
		case 2: //IPV6/IPV4混合格式
			ipv6.inputPane.remove(ipv6.IPv6_4Area);		
				ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, 
								ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.IPv6_4Area, IPv6TextField.areaConsts);
			break;			
		default: //IPV4
			ipv6.inputPane.remove(ipv6.IPv4Area);		
				ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, 
								ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.IPv4Area, IPv6TextField.areaConsts);
			break;
		}		
	}
	
	/**
	 * 显示所有Field、Label，并恢复输入框的宽度
	 */
	final void resumeAllComp(){
		// Undoes any hiding: every component becomes visible and fields regain their stored
		// widths, reversing any shrink from hidePartComp. Fields and labels are then listed in
		// middle.
		hasHideComp = false;
		left.clear();
		middle.clear();
		right.clear();
		
		for(int i =0; i < ipv6.inputPane.getComponentCount(); i++){
			Component comp = ipv6.inputPane.getComponent(i);
			comp.setVisible(true);
			if(comp instanceof InnerIPv6TextField){
				((JTextField)comp).setPreferredSize(new Dimension(
						ipV6PreferredWidth, comp.getPreferredSize().height));
				middle.add(comp);
			} else if(comp instanceof InnerIPv4TextField){
				((JTextField)comp).setPreferredSize(new Dimension(
						ipV4PreferredWidth, comp.getPreferredSize().height));
				middle.add(comp);
			} else if(comp instanceof JLabel){
				middle.add(comp);
			}
		}
	}
	
	public boolean hasHideComp(){
		return this.hasHideComp;
	}
	
	/**
	 * 从右侧向左边将输入框隐藏
	 * @param width 设置宽度
	 */
	final void hidePartComp(int width){
		// Starts from the all-shown state, so repeated calls do not compound earlier hiding.
		this.resumeAllComp();
		int total = 0, showWidth = 0;
		
		switch(ipv6.getAddressMode()){
		case 0:	
			// total is the width the mode's fields and labels need. With defaults, basic mode
			// needs 8*29 + 7*3 = 253.
			total = ipV6PreferredWidth * 8 + labelPreferredWidth * 7;
			showWidth = ipv6.basicArea.getWidth();
			break;
		case 1:
			total = ipV6PreferredWidth * 8 + ipV4PreferredWidth * 1 + labelPreferredWidth * 8;
			showWidth = ipv6.prefixArea.getWidth();
			break;
		case 2:
			total = ipV6PreferredWidth * 6 + ipV4PreferredWidth * 4 + labelPreferredWidth * 9;
			showWidth = ipv6.IPv6_4Area.getWidth();
			break;
		default:
			total = ipV4PreferredWidth * 4 + labelPreferredWidth * 3;
			showWidth = ipv6.IPv4Area.getWidth();
		}
		
		int btnSize = 0;
		if(ipv6.containChangeModeBtn){
			btnSize = ipv6.changeModeBtn.getPreferredSize().width + 1;
		}
		//可用于显示输入框的宽度
		showWidth = width - btnSize - 4 - showWidth;
		Component comp = null;
		// Walks right to left, looking at component i-1 each time. It hides whole parts until
		// total fits and stops at the first point where it already fits.
		for(int i = ipv6.inputPane.getComponentCount() - 1; i> 0; i--){
			if(total > showWidth){
				hasHideComp = true;
				comp = ipv6.inputPane.getComponent(i - 1);
				if(comp instanceof JLabel){
					// With under 3 pixels over, the mode's area width becomes 3 minus the overflow
					// (overflow 1 gives 2). The area is rebuilt before the label is hidden.
					if((total - showWidth) < 3){
						switch(ipv6.getAddressMode()){
						case 0:	
							basicAreaWidth = 3 - (total - showWidth);
							break;
						case 1:
							prefixAreaWidth = 3 - (total - showWidth);
							break;
						case 2:
							ipV6_4AreaWidth = 3 - (total - showWidth);
							break;
						default:
							ipV4AreaWidth = 3 - (total - showWidth);
						}
						setAreaPreferredWidth();
					}
					total -= comp.getPreferredSize().width;
					comp.setVisible(false);
					middle.remove(comp);
					right.add(0, comp);
				} else if(comp instanceof JTextField){
					// If dropping this field would overshoot, the field is shrunk by exactly the
					// overflow and the walk ends. For example, total 253, room 240 and field 29
					// give 224 <= 240, so the field becomes 29 - 13 = 16 wide.
					if((total - comp.getPreferredSize().width) <= showWidth){
						((JTextField)comp).setPreferredSize(new Dimension(
								comp.getPreferredSize().width - (total - showWidth), 
								comp.getPreferredSize().height));
						break;
					}
					total -= comp.getPreferredSize().width;
					comp.setVisible(false);
					middle.remove(comp);
					right.add(0, comp);
				}
			} else{
				// Fitting on the very first check means nothing was hidden.
				if(i == ipv6.inputPane.getComponentCount() - 1){
					hasHideComp = false;
				}
				break;
			}
		}
	}
	
	/**
	 * 该方法返回IPv6Field的最小宽度
	 */
	final int getMinimalWidth(){
    	// Returns the largest need over the supported modes: fields, 3-pixel labels, 5 pixels,
    	// plus the button when shown. With 29-pixel IPv6 fields and no button, mode 0 needs 8*29 +
    	// 21 + 5 = 258. An empty mode array gives 0.
    	int minWidth = 0;
    	int max = 0;
    	int[] supportedMode = ipv6.getSupportedMode();
    	for(int i=0; i < supportedMode.length; i++){
    		switch(supportedMode[i]){
    		case 2: 
    			max = 6 * (int)ipv6.IPv6Fields[0].getPreferredSize().getWidth() + 
    				  4 * (int)ipv6.IPv4Fields[0].getPreferredSize().getWidth() + 9 * 3;
    			break;
    		case 3: 
    			max = 4 * (int)ipv6.IPv4Fields[0].getPreferredSize().getWidth() + 9;
    			break;
    		case 1: 
    			max = 8 * (int)ipv6.IPv6Fields[0].getPreferredSize().getWidth() + 3 *7 + 
				  3 + (int)ipv6.prefixTextField.getPreferredSize().getWidth();
    			break;
    		default:
	    		max = 8 * (int)ipv6.IPv6Fields[0].getPreferredSize().getWidth() + 3 *7;    		
	    	}
    		max += 5;
    		if(ipv6.containChangeModeBtn){
    			max += (int)ipv6.changeModeBtn.getPreferredSize().getWidth();
    		}
    		if(minWidth < max){
    			minWidth = max;
    		}
    	}
	    return minWidth;
	}

}
