/*
 * Filters typing into one IPv4 octet field of an IPv6TextField in overwrite style: typed text
 * replaces the characters after the caret, or the selection if there is one. The candidate text is
 * normalized and must be at most three digits parsing to no more than 255; only then are the
 * covered characters removed and the text inserted. Deletion is gated by the text field's
 * canRemove flag. Focus may then jump to the next octet field.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Title:InnerIPV4 Document 用于过滤IPv6_4Field、IPv4Fields的输入</p>
 * <p>Description:InnerIPV4 Document 用于过滤IPv6_4Field、IPv4Fields的输入</p>
 */
final class InnerIPv4Document extends PlainDocument {

	private static final long serialVersionUID = 1L;
	
	/** 日志记录器 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(InnerIPv4Document.class, "IVIEW");
	
	/** IPv4输入框最大光标位置*/
	private static final int IPV4_LAST_CARET_POSITION = 3;
	
	/** IPv4输入框最大长度*/
	private static final int IPV4_MAX_LENGTH = 3;
	
	/** 当前串在IPV6TextField中的位置，从0开始，0-3*/
	private int index = 0;
	
	/**输入缓冲器，初始容量为IPV4_MAX_LENGTH个字符*/
	private StringBuffer input = new StringBuffer(IPV4_MAX_LENGTH);
	
	/** 期望的字符串格式*/
	private String regex = "[0-9]{0,3}";
	
	/** 与期望格式有关的Pattern*/
	private Pattern pattern = Pattern.compile(regex);
	
	/** 自定义的文本框*/
	private IPv6TextField textField = null;
	
	/**
	 * 构造函数
	 * @param index 所包含该类的部件在其容器中的位置，该值从0开始计数起
	 */
	public InnerIPv4Document(IPv6TextField textField ,int index){
		this.index = index;
		this.textField = textField;
	}
	
	/**
	 * Override the method of insertString in PlainDocument 
	 * @param offset 要插入文本的位置（从零开始）
	 * @param txt 将插入 txt 指定的字符串
	 * @param attrSet 字符的属性
	 */
	public void insertString(int offset, String txt, AttributeSet attrSet)
			throws BadLocationException {
		//直接填充时不做校验，只插入一次
		if(textField.directFill){
			// directFill is one-shot: it is cleared before inserting, so only the next insert
			// skips the checks.
			textField.directFill = false;
			super.insertString(offset, txt, attrSet);
			return;
		}		
		
		int length = this.getLength();
		String text = this.getText(0, length);
			
		input.setLength(0);
		int removedCount = 0;
		String selectText = textField.IPv4Fields[index].getSelectedText();
		if(selectText == null){
			// If the new text ends inside the old text, as many characters as were typed are
			// overwritten: "123", offset 0, "4" gives "423" with one removal. Otherwise the tail
			// is dropped: "12", offset 1, "5" gives "15", also removing one.
			if(offset + txt.length() < length){
				//覆盖offset之后的字符
				input.append(text.substring(0,offset)).append(txt)
						.append(text.substring(offset + txt.length()));
				removedCount = txt.length();
			}else{
				input.append(text.substring(0,offset)).append(txt);
				removedCount = length - offset;
			}			
		} else{
			//用txt替换选中的文本
			input.append(text.substring(0, textField.IPv4Fields[index].
	                getSelectionStart())).append(txt).append(
		                    text.substring(textField.IPv4Fields[index].getSelectionEnd()));
		}
		String tempStr = input.toString();
			
		tempStr = CommonUtil.getNormalizedString(tempStr);
			
		//如果符合给定正则表达式
		Matcher matcher = pattern.matcher(CommonUtil.convertStrToLowerCase(tempStr));
			
		if(matcher.matches()){
			int tempInt = 0;
			try{
				// Empty text matches the regex but fails to parse here, so the insert is dropped
				// after a trace log.
				tempInt = Integer.valueOf(tempStr);
			} catch(NumberFormatException e){
				LOGGER.trace(e.getMessage(), e);
				return;
			}
			//超过255时不接受输入
			if(tempInt > 255){	
				// A rejected value still moves focus if the caret sat at 2 in one of the first
				// three fields with no selection. Typing 6 after "25" gives 256, so the next field
				// gets focus with its first three characters selected.
				if(index < 3 && 
						textField.IPv4Fields[index].getCaretPosition() == IPV4_MAX_LENGTH - 1 
						&& textField.moveFocusToNext && selectText == null){
					textField.IPv4Fields[index + 1].requestFocus();
					textField.IPv4Fields[index + 1].setSelectionStart(0);
					textField.IPv4Fields[index + 1].setSelectionEnd(IPV4_LAST_CARET_POSITION);
				}
				return;
			}
			//得到的是[0~255]之间的数，合法
			
			//删除被覆盖或选中的文本
			if(selectText == null){
				// super.remove bypasses this class's remove, so the canRemove gate does not apply
				// to overwritten or selected text.
				super.remove(offset, removedCount);
			}else{
				super.remove(textField.IPv4Fields[index].getSelectionStart(), 
                        selectText.length());
			}
			
			super.insertString(offset, txt, attrSet);
			
			textField.clearSelectionAll(-1);
		} else if(selectText != null) {
			return ;
		}
		
		//输入满三位时，将焦点移到下一个输入框并选中相应文字
		removeFocusToNext();
	}

	public void remove(int offset, int len) throws BadLocationException {
		//仅在允许删除时执行删除
		if(textField.canRemove()){
			super.remove(offset, len);
			textField.setCanRemove(false);
		}			
	}
	
	/**
	 * 输入满三位时将焦点调整到下一个IPV4输入框<br>
	 */
	private void removeFocusToNext(){
		// The first call after isRemoveFocus is cleared only sets it. A later call moves focus,
		// once the field holds three characters with the caret at the end, in one of the first
		// three fields.
		if(!textField.IPv4Fields[index].isRemoveFocus){
			textField.IPv4Fields[index].isRemoveFocus = true;
		} else{
			if(getLength() == IPV4_MAX_LENGTH && index < 3 && 
					textField.IPv4Fields[index].getCaretPosition() == IPV4_LAST_CARET_POSITION
					&& textField.moveFocusToNext){
				textField.IPv4Fields[index + 1].requestFocus();
				textField.IPv4Fields[index + 1].setSelectionStart(0);
				textField.IPv4Fields[index + 1].setSelectionEnd(IPV4_LAST_CARET_POSITION);
			}
		}
	}
}
