/*
 * Provides a single-line field for whole numbers held between min and max, with checks at three
 * points. The inner LongDocument vets every insertion and deletion as it happens. It refuses text
 * that cannot be a long, that would pass the character limit, or that would push a positive value
 * above max or a negative value below min. It reports each refusal to InvalidInputString, which
 * shows a matching hint when tooltipEnabled is set. A focus listener checks the finished entry and
 * replaces an empty, unparsable or out-of-range value with min or empty text, optionally after an
 * error dialog, and a key handler clamps to the range. The isLocked and isDirectInsert flags let
 * the reset bypass the document checks and stop a nested focus loss from being checked again.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * 整数入力フィールドコンポーネントを提供するクラスです．<br>
 * 入力可能な整数値の最小値、最大値を設定することもできます <br>
 * 
 */
public class InmLongTextField extends JTextField {
  private static final long serialVersionUID = 1L;

  /** ロガー */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      InmLongTextField.class, "IVIEW");

  /** 整数の最大長 */
  private static final int LIMIT = 20;

  /** リソースバンドル */
  private static ResourceBundle res = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

  /** 範囲外入力警告の有無 */
  private boolean bAlarm = false;

  /** Documentの入力文字数上限 */
  private int nLimit = LIMIT;

  /** 最小値 */
  private long min = 0;

  /** 最大値 */
  private long max = Long.MAX_VALUE;

  /** フィールドのロック状態 */
  private boolean isLocked = false;

  /** LongDocumentから直接モデルにアクセスするための、ロック状態 */
  private boolean isDirectInsert = false;

  /** エラー時のフォーカス制御 */
  private boolean requestFocus = true;

  /** ツールチップコンポーネント */
  private TipComponent toolTip;

  /**
   * ツールヒント表示モード
   * 
   */
  private boolean tooltipEnabled = false;

  /**
   * 入力エラー時にフォーカスをリクエストするかどうかを設定します。<br>
   * 初期値はtrueです。
   */
  public void setFocusAfterError(final boolean isFocus) {
    // Read only by the focus-loss reset: when true, the field asks for focus back after its text
    // has been replaced.
    requestFocus = isFocus;
  }

  /**
   * 最小値0、最大値Long.MAX_VALUEが設定された、インスタンスを生成します。
   */
  public InmLongTextField() {
    // Delegates to the two-argument constructor, so every instance goes through the same bound
    // check, document setup and listener registration.
    this(0, Long.MAX_VALUE);
  }

  /**
   * 最大値Long.MAX_VALUE、最小値が引数に設定された、インスタンスを生成します。
   * 
   * @param minN
   *          最小値
   */
  public InmLongTextField(final long minN) {
    this(minN, Long.MAX_VALUE);
  }

  /**
   * 最大値、最小値を設定し、インスタンスを生成します。
   * 
   * @param minN
   *          フィールドに入力可能な整数値の最小値
   * @param maxN
   *          フィールドに入力可能な整数値の最大値
   */
  public InmLongTextField(final long minN, final long maxN) {
    super();
    // Equal bounds are accepted, so min == max allows exactly one value; only max < min throws,
    // and it does so before any state is set.
    if (maxN < minN) {
      throw new IllegalArgumentException("maximum can not less than minimum");
    }
    // The document is handed this field so it can read the whole current text during each insert
    // and remove; being an inner class, it also reads min, max, nLimit, bAlarm and isDirectInsert
    // directly from this instance.
    LongDocument doc = new LongDocument(this);
    setDocument(doc);
    toolTip = new TipComponent();
    toolTip.setDisplayTime(2000);
    doc.addInputValidListener(new InvalidInputString());
    setName("InmLongTextField");

    min = minN;
    max = maxN;
    // nLimit starts at 20, which fits a minus sign plus the 19 digits of the largest long. When
    // min is above zero, which also bars a typed minus sign in insertString, the limit drops to
    // 19. setRange does not repeat this adjustment.
    if (min > 0) {
      nLimit--;
    }
    addFocusListener(new FocusListener() {
      public void focusGained(final FocusEvent e) {
      }

      // Runs the final check on the finished entry: empty text, text that parseLong rejects, or a
      // value outside [min, max] all lead to the reset in the catch block. Example: with min 10
      // and max 100, "5" becomes "10", or empty text when defaultEnabled is false.
      public synchronized void focusLost(final FocusEvent e) {
        // コンポーネントからフォーカスを失った時に、ToolTipのコンポーネントを削除する
        toolTip.dispose();
        // ロック状態の場合は早抜け
        if (isLocked) {
          // isLocked is true while a caller has locked the field or while the reset below is
          // running, so a focus loss that arrives during the reset, for example while the error
          // dialog is open, returns at once.
          return;
        }
        String text = getText();
        try {
          long value;
          try {
            if (text.length() == 0) {
              // Empty text and out-of-range values are turned into exceptions so that they end in
              // the same catch block as a NumberFormatException from parseLong.
              throw new DataFormatException();
            }
            value = Long.parseLong(text);
            if (value < min || value > max) {
              throw new DataFormatException();
            }
          } catch (Exception ex) {
            throw new ImapClientException(ex);
          }
        } catch (ImapClientException ex) {
          // ロックを掛ける
          isLocked = true;
          // フォーカス解放時に範囲外数値チェックを行う仕様
          if (bAlarm) {
            // The message always shows min, whether the entry was too small, too large or not a
            // number.
            String message = MessageFormat.format(res.getString("Can_not_less"),
                String.valueOf(min));
            OptionPane.showErrorDialog(
                SwingUtilities.getWindowAncestor(InmLongTextField.this), message);
          }
          // モデルへの直接アクセス
          isDirectInsert = true;
          // isDirectInsert is set around the setText so that LongDocument.insertString writes the
          // replacement without its checks. It is cleared straight after, so the user's typing is
          // vetted again.
          if (defaultEnabled) {
            setText(min + "");
          } else {
            setText("");
          }
          isDirectInsert = false;
          // 入力エラー時のフォーカスがリクエストするかチェック
          if (requestFocus) {
            requestFocus();
          }
          // ロックを解除する
          isLocked = false;
        }
      }
    });
    addKeyListener();
  }

  /**
   * キーリスナーを追加します。
   */
  private void addKeyListener() {
    addKeyListener(new KeyAdapter() {
      /**
       * エンターキーをクリックすると、フィールド値制御を行います。
       */
      @Override
      public void keyTyped(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // Starting from min means a parse failure leaves value equal to min, so the first clamp
          // rewrites unparsable text to min.
          long value = min;
          try {
            try {
              value = Long.parseLong(getText());
            } catch (Exception exp) {
              throw new ImapClientException(exp);
            }
          } catch (ImapClientException exp) {
            LOGGER.trace(exp.getMessage(), exp);
          }
          // 値が最小値以下の場合は、強制的に最小値を設定します。
          if (min >= value) {
            // The test is min >= value, so a value equal to min is rewritten with the same text.
            // Example with min 0 and max 50: "70" becomes "50" and empty text becomes "0".
            setText(String.valueOf(min));
          }
          // 最大値より値が大きい場合は、強制的に最大値を設定します。
          if (max < value) {
            setText(String.valueOf(max));
          }
        }
      }
    });
  }

  /**
   * ToolTip使用ステータスを返します。
   * 
   * @return ToolTip使用可能モードの場合true
   */
  public boolean isTooltipEnabled() {
    return tooltipEnabled;
  }

  /**
   * 入力可能な範囲を表示します。
   */
  private void showTipForNumber() {
    // All four show methods share one TipComponent and do nothing unless tooltipEnabled is true;
    // it starts false.
    if (isTooltipEnabled()) {
      toolTip.setText(getToolTipTextForNumber());
      toolTip.setInvoker(this);
      toolTip.setVisible(true);
      toolTip.disposeLater();
    }
  }

  /**
   * ToolTipモード（使用する/使用しない）を設定します。
   * 
   * @param isEnable
   *          <code>true</code>の場合、ToolTipを使用する
   */
  public void setTooltipEnabled(final boolean isEnable) {
    tooltipEnabled = isEnable;
  }

  /**
   * 入力可能な範囲を示すメッセージを返します。
   * 
   * @return 入力可能な範囲を示すメッセージ
   */
  public String getTooltipTextForRange() {
    // Returns only the prefix; getToolTipTextForNumber appends the bounds after it.
    return res.getString("InmLongTextField.tooltip.number");
  }

  /**
   * 入力可能な範囲を示すメッセージを取得します。
   * 
   * @return 入力可能な範囲を示すメッセージ（範囲付き）
   */
  public String getToolTipTextForNumber() {
    // Example: min 1 and max 99 give the prefix followed by "[1, 99]"; min and max both 5 give the
    // prefix followed by "{5}".
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(getTooltipTextForRange());
    if (min == max) {
      stringBuffer.append("{");
      stringBuffer.append(min);
      stringBuffer.append("}");
    } else {
      stringBuffer.append("[");
      stringBuffer.append(min);
      stringBuffer.append(", ");
      stringBuffer.append(max);
      stringBuffer.append("]");
    }
    return stringBuffer.toString();
  }

  /**
   * 不正な入力文字対応toolTipを表示します。
   * 
   * @param badStr
   *          無効と判断された入力文字．
   */
  private void showTipForChar(final String badStr) {
    if (isTooltipEnabled()) {
      toolTip.setText(getTooltipTextForChar(badStr));
      toolTip.setInvoker(this);
      toolTip.setVisible(true);
      toolTip.disposeLater();
    }
  }

  /**
   * 入力不能な文字対応toolTipを表示します。
   * 
   * @param invalidString
   *          無効と判断された入力文字．
   */
  private void showTipForString(final String invalidString) {
    if (isTooltipEnabled()) {
      toolTip.setText(getTooltipTextForString(invalidString));
      toolTip.setInvoker(this);
      toolTip.setVisible(true);
      toolTip.disposeLater();
    }
  }

  /**
   * 入力不能な文字に対するメッセージを返します。
   * 
   * @param badInput
   *          入力された文字
   * @return 入力不能な文字に対するメッセージ
   */
  public String getTooltipTextForString(final String badInput) {
    return MessageFormat
        .format(res.getString("InmLongTextField.tooltip.string"), badInput);
  }

  /**
   * 正しくない文字が入力された場合のメッセージを返します。
   * 
   * @param badInput
   *          入力された文字
   * @return 正しくない文字に対するメッセージ
   */
  public String getTooltipTextForChar(final String badInput) {
    return MessageFormat.format(res.getString("InmLongTextField.tooltip.char"), badInput);
  }

  /**
   * 最大文字数を表示します。
   */
  private void showTipForMaxLength(final Integer numLength) {
    if (isTooltipEnabled()) {
      toolTip.setText(getTooltipTextForMaxLength(numLength));
      toolTip.setInvoker(this);
      toolTip.setVisible(true);
      toolTip.disposeLater();
    }
  }

  /**
   * 最大有効長を示すメッセージを返します。
   * 
   * @param maximumLength
   *          入力された最大文字
   * @return 入力エラーのメッセージ
   */
  public String getTooltipTextForMaxLength(final Integer maximumLength) {
    return MessageFormat.format(res
        .getString("InmLongTextField.tooltip.maxLength"), maximumLength);
  }

  /**
   * フィールドに格納されている整数値を取得します。<br>
   * 整数値が無い場合は最小値の値を返します。<br>
   * フィールドに格納されている整数値が範囲外の場合、<br>
   * 最小値の値を返します。
   * 
   * @return フィールドに格納されている整数値、空の場合最小値
   */
  public long getValue() {
    // Example with min 5 and max 10: empty text gives 5 and "7" gives 7. "12" gives 5, and a lone
    // "-" becomes 0, which is below min and so also gives 5. Text that parseLong rejects throws
    // NumberFormatException.
    long value = 0;
    String text = getText();
    if (text.length() == 0) {
      return min;
    }

    if ("-".equals(text)) {
      value = 0;
    } else {
      value = Long.parseLong(text);
    }
    // 格納された整数値が範囲外かチェックします。
    if (value < min || value > max) {
      value = min;
    }
    return value;
  }

  /**
   * フィールドに入力可能な整数値の範囲を設定します。
   * 
   * @param minArg
   *          フィールドに入力可能な整数値の最小値
   * @param maxArg
   *          フィールドに入力可能な整数値の最大値
   */
  public void setRange(final long minArg, final long maxArg) {
    if (maxArg < minArg) {
      throw new IllegalArgumentException("maximum can not less than minimum");
    }
    // Only the bounds change: the current text is not rechecked, and nLimit keeps the value chosen
    // in the constructor.
    min = minArg;
    max = maxArg;
  }

  /**
   * 入力可能な整数値の最小値を返します。
   * 
   * @return フィールドに入力可能な整数値の最小値
   */
  public long getMin() {
    return min;
  }

  /**
   * 入力可能な整数値の最大値を返します。
   * 
   * @return フィールドに入力可能な整数値の最大値
   */
  public long getMax() {
    return max;
  }

  /**
   * 最小値、最大値の範囲外の数値が、入力された場合に、 <br>
   * ダイアログボックスのアラームを有効にするかどうかを設定します。
   * 
   * @param bAlarmArg
   *          true ：入力された数値が範囲外の場合には 、 <br>
   *          ダイアログボックスによるアラームを表示する。<br>
   *          false：ダイアログボックスによるアラームを表示しない。
   */
  public void setAlarm(final boolean bAlarmArg) {
    // Read in two places: the focus-loss error dialog and the beep in LongDocument.removeValues.
    bAlarm = bAlarmArg;
  }

  /**
   * フィールドのロック状態を設定します。 <br>
   * ロック中はフォーカス喪失時の範囲チェックを行いません。
   * 
   * @param isLockedArg
   *          true ロック状態 false 非ロック状態
   */
  public void setLocked(final boolean isLockedArg) {
    // While locked, focus loss skips the range check entirely; LongDocument's checks on each edit
    // still apply.
    this.isLocked = isLockedArg;
  }

  /**
   * 文字入力を制御する内部クラスです。
   * 
   */
  private class InvalidInputString implements InputInvalidListener {
    /**
     * 無効な入力があった場合に呼び出されます。無効な入力に応じたToolTipを表示します。
     * 
     * @param inValidType
     *          無効な入力種別
     * @param valueObject
     *          無効な入力で使用された文字
     */
    public void inputInvalid(final int inValidType, final Object valueObject) {

      // Maps each LongDocument code to its hint. The value is an Integer, the character limit, for
      // INPUT_INVALID_MAXLENGTH and a String for the other codes. The range hint ignores the value
      // and builds its text from min and max.
      if (inValidType == LongDocument.INPUT_INVALID_NUMBER) {
        InmLongTextField.this.showTipForNumber();
      } else if (inValidType == LongDocument.INPUT_INVALID_MAXLENGTH) {
        InmLongTextField.this.showTipForMaxLength((Integer) valueObject);
      } else if (inValidType == LongDocument.INPUT_INVALID_STRING) {
        InmLongTextField.this.showTipForString((String) valueObject);
      } else if (inValidType == LongDocument.INPUT_INVALID_CHAR) {
        InmLongTextField.this.showTipForChar((String) valueObject);
      }
    }

  }

  /**
   * フィールドデータを制限します。<br>
   * フィールドに入力された値が範囲外になる場合は、<br>
   * 新しい値をフィールドにセットしません。
   * 
   */
  private class LongDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    /** 最大長を超えた時のObject */
    private static final int INPUT_INVALID_MAXLENGTH = 0;

    /** 範囲外の数値が入力された場合のObject */
    private static final int INPUT_INVALID_NUMBER = 1;

    /** 文字列が入力された場合のObject */
    private static final int INPUT_INVALID_STRING = 2;

    /** 不正な文字を入力した場合のObject */
    private static final int INPUT_INVALID_CHAR = 3;

    /** テキストコンポーネント */
    private JTextComponent textComponent;

    /** 余計なアラーム発生を防止するカウント */
    private int ct = 0;

    /**
     * コンストラクタです。<br>
     * 
     * @param tc
     *          対象テキストコンポーネント
     */
    LongDocument(final JTextComponent tc) {
      super();
      // Kept so insertString and remove can read the whole current text; it is the enclosing field
      // itself.
      textComponent = tc;
    }

    /**
     * テキスト入力時に呼ばれます。 <br>
     * 
     * @param offset
     *          入力位置
     * @param s
     *          入力文字列
     * @param attributeSet
     *          属性値
     * @throws BadLocationException
     *           オフセットの不正
     */
    public void insertString(final int offset, final String s,
        final AttributeSet attributeSet) throws BadLocationException {
      // 直接挿入時はチェックを行わない
      if (isDirectInsert) {
        // Used by the focus-loss reset so that min or an empty string is written without the
        // checks below.
        super.insertString(offset, s, attributeSet);
        return;
      }
      String prevStr = textComponent.getText();
      String dbgStr = "";
      // 最小値が0以上のとき，マイナス記号不可
      if ("-".equals(s) && min >= 0) {
        // Only an insertion of exactly "-" is stopped here, and only when min is 0 or more. A
        // pasted "-5" goes on to the range check, where a negative value under min is refused with
        // INPUT_INVALID_NUMBER.
        fireInValidString(INPUT_INVALID_CHAR, "-");
        return;
      }

      // 入力後の文字列が指定されたサイズを超える場合
      if (prevStr.trim().length() + s.trim().length() > nLimit) {
        // Lengths are compared after trimming. Example with nLimit 20: 19 characters already
        // present plus "12" makes 21, so nothing is inserted and listeners get
        // INPUT_INVALID_MAXLENGTH with 20.
        fireInValidString(INPUT_INVALID_MAXLENGTH, nLimit);
        return;
      }

      // 整数値解析
      String strForMsgID = "";
      try {
        try {
          // The candidate is built as the text would look after insertion: spliced into the
          // middle, prefixed at offset 0, or appended otherwise, including when offset equals the
          // current length.
          boolean isOffsetLength = offset > 0 && offset < prevStr.length();
          // 入力位置が文字列の途中の場合
          if (isOffsetLength) {

            // エディットボックス間の文字を取得
            dbgStr = prevStr.substring(0, offset) + s
                + prevStr.substring(offset, prevStr.length());

            // prevStrにSの文字列を足して long値にする．
            long value = Long.parseLong(dbgStr);

            // valueが最大値を超えたときTrue
            boolean isValueGreater = value >= 0 && value > max;
            // valueが最小値未満のときTrue
            boolean isValueLesser = value < 0 && value < min;

            // Only the bound on the value's own side is tested: a non-negative value against max,
            // a negative one against min. A non-negative value below min is let through, so with
            // min 10 the user can type "1" on the way to "15"; the focus-loss check catches a
            // value left below min.
            boolean isValueChecked = isValueGreater || isValueLesser;
            // 範囲外入力時の表示モード
            if (isValueChecked) {
              fireInValidString(INPUT_INVALID_NUMBER, strForMsgID);
              return;
            }
          } else if (offset == 0) {

            // A lone minus typed into an empty field skips parsing, since "-" alone is not a long,
            // and dbgStr stays empty.
            boolean isValidTextFormat = "-".equals(s) && textComponent.getText().length() == 0;
            if (!isValidTextFormat) {
              // sとprevStrを足した文字列
              dbgStr = s + prevStr;

              // prevStrにSの文字列を足して long値にする．
              long value = Long.parseLong(dbgStr);

              // valueが最大値を超えたときTrue
              boolean isValueGreater = value >= 0 && value > max;
              // valueが最小値未満のときTrue
              boolean isValueLesser = value < 0 && value < min;

              boolean isValueChecked = isValueGreater || isValueLesser;
              // 範囲外入力時の表示モード
              if (isValueChecked) {
                fireInValidString(INPUT_INVALID_NUMBER, strForMsgID);
                return;
              }
            }
          } else {
            // prevStrにSの文字列を足して long値にする．
            dbgStr = prevStr + s;
            long value = Long.parseLong(dbgStr);

            // valueが最大値を超えたときTrue
            boolean isValueGreater = value >= 0 && value > max;
            // valueが最小値未満のときTrue
            boolean isValueLesser = value < 0 && value < min;

            boolean isValueChecked = isValueGreater || isValueLesser;
            // 範囲外入力時の表示モード
            if (isValueChecked) {
              fireInValidString(INPUT_INVALID_NUMBER, strForMsgID);
              return;
            }
          }
        } catch (Exception ex) {
          throw new ImapClientException(ex);
        }
      } catch (ImapClientException ex) {
        // Any parse failure, whether from a non-digit or from digits too large for a long, ends
        // here without inserting; validateString decides which of the two it was.
        validateString(s, dbgStr, INPUT_INVALID_NUMBER);
        return;
      }

      // A candidate whose normalized form starts with 00 is refused, and the listeners get the
      // inserted text.
      dbgStr = CommonUtil.getNormalizedString(dbgStr);

      // 先頭の数字が00の場合
      if (CommonUtil.checkStartsWith(dbgStr, "00")) {
        fireInValidString(INPUT_INVALID_STRING, s);
        return;
      }
      // Insertion happens only after every check above has passed; the resulting text is then
      // parsed again and passed to removeValues as a second guard against exceeding max.
      super.insertString(offset, s, attributeSet);
      long value = 0;
      value = setTextComponentValues(s);
      removeValues(offset, INPUT_INVALID_NUMBER, value);

    }

    /**
     * textComponentの値を取得します。
     * 
     * @param s
     *          入力文字列
     * @return value データ型long
     */
    private long setTextComponentValues(final String s) {
      long value;
      // A lone "-" counts as 0, because parseLong would throw on it.
      if ("-".equals(s) && textComponent.getText().length() == 1) {
        value = 0;
      } else {
        value = Long.parseLong(textComponent.getText());
      }
      return value;
    }

    /**
     * 入力位置の文字を消去します。
     * 
     * @param offset
     *          入力位置
     * @param inputInvalidNumber
     *          範囲外の数値入力が入力された場合のObject
     * @param value
     *          データ型long
     * @exception BadLocationException
     *              オフセットの不正
     */
    private void removeValues(final int offset, final int inputInvalidNumber,
        final long value) throws BadLocationException {
      // 値が最大値より大きければ、入力した文字を消す
      if (value > max && max > 0) {
        // Removes one character at the insertion offset, whatever the inserted length, and only
        // when max is positive; the beep additionally needs bAlarm.
        super.remove(offset, 1);
        fireInValidString(inputInvalidNumber, "");
        if (bAlarm && ct == 0) {
          ct++;
          Toolkit.getDefaultToolkit().beep();
          ct--;
        }
      }
    }

    /**
     * 文字列の妥当性をチェックします。
     * 
     * @param s
     *          入力文字列
     * @param dbgStr
     *          入力された文字列
     * @param inputInvalidNumber
     *          範囲外の数値入力が入力された場合のObject
     */
    private void validateString(final String s, final String dbgStr,
        final int inputInvalidNumber) {
      // Scans from the last character backwards, and the first non-digit decides. A '-' at index 0
      // still counts as a digit. Example: twenty 9s are all digits but too large for a long, so
      // listeners get the range code with an empty value, while "12a" gives INPUT_INVALID_STRING
      // with the inserted text.
      boolean isDigit = true;
      int stringLength = dbgStr.length();
      while (stringLength > 0) {
        stringLength--;
        if (!Character.isDigit(dbgStr.charAt(stringLength))) {
          if (stringLength == 0 && dbgStr.charAt(0) == '-') {
            // 先頭のマイナス記号は数字扱い
            isDigit = true;
            break;
          } else {
            isDigit = false;
            break;
          }
        }
      }
      if (isDigit == false) {
        fireInValidString(INPUT_INVALID_STRING, s);
      } else {
        fireInValidString(inputInvalidNumber, "");
      }
    }

    /**
     * 削除後の値をチェックし、範囲内の場合のみ削除します。<br>
     * 削除後の文字列が空または-のみの場合も削除します。
     * 
     * @param offset
     *          入力位置
     * @param length
     *          文字数
     * @exception BadLocationException
     *              オフセットの不正
     */
    public void remove(final int offset, final int length) throws BadLocationException {
      // The deletion is allowed only if the result is empty, a lone "-", or a number that is
      // negative or not above max. Example with max 500: deleting the sign from "-900" would leave
      // 900, so the text stays.
      String prevStr = textComponent.getText();
      String newStr = prevStr.substring(0, offset)
          + prevStr.substring(offset + length);
      // Empty and lone-minus results are removed here; parseLong then throws on them and the catch
      // only logs, so they are not removed twice.
      if ("-".equals(newStr) || newStr.length() == 0) {
        super.remove(offset, length);
      }
      try {
        long newValue = Long.parseLong(newStr);
        if (newValue > max && newValue >= 0) {
          return;
        }
        super.remove(offset, length);
      } catch (NumberFormatException e) {
        // Any other result that does not parse as a long is also left in place, since the deletion
        // is skipped.
        LOGGER.trace(e.getMessage(), e);
      }
    }

    /**
     * InputInvalidListener にリスナーを追加します。
     * 
     * @param listener
     *          有効性チェック処理結果リスナー
     */
    public void addInputValidListener(final InputInvalidListener listener) {
      // Stored in the listenerList inherited from AbstractDocument, tagged with
      // InputInvalidListener.class.
      listenerList.add(InputInvalidListener.class, listener);
    }

    /**
     * InputInvalidListener に登録されたリスナーを削除します。
     * 
     * @param listener
     *          有効性チェック処理結果リスナー
     */
    public void removeInputValidListener(final InputInvalidListener listener) {
      listenerList.remove(InputInvalidListener.class, listener);
    }

    /**
     * 入力が無効な場合にリスナーへ通知します。
     * 
     * @param inValidID
     *          無効IDです。
     * @param value
     *          値
     */
    private void fireInValidString(final int inValidID, final Object value) {
      // The array holds class and listener pairs, so the index moves by two and listeners[i + 1]
      // is the listener for the class at i.
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying those
      // that are interested in this event
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == InputInvalidListener.class) {
          ((InputInvalidListener) listeners[i + 1]).inputInvalid(inValidID, value);
        }
      }
    }
  }

  /** デフォルト値の有効ステータス */
  private boolean defaultEnabled = true;

  /**
   * デフォルト値の有効ステータスを設定します。 <br>
   * 
   * @param isEnabled
   *          デフォルト値をセットする場合には<code> true </code>
   * <p />
   *          デフォルト値をセットしない場合には<code> false </code>
   */
  public void setDefaultEnabled(final boolean isEnabled) {
    // Read only by the focus-loss reset: true writes min into a field that failed the check, and
    // false empties it.
    defaultEnabled = isEnabled;
  }

  /**
   * デフォルト値の有効ステータスを返します。
   * 
   * @return デフォルト値をセットする場合には<code> true </code>
   * <p />
   *         デフォルト値をセットしない場合には<code> false </code>
   */
  public boolean isDefaultEnabled() {
    return defaultEnabled;
  }
  
  /**
   * True only for zero-length text, which getValue reports as min.
   */
  public boolean isEmpty() {
    return getText().length() == 0 ;
  }
}
