/*
 * Puts an InmLengthLimitDocument, built from the size given to the constructor, into a multi-line
 * text area and shows an optional pop-up hint when that document reports bad input. The document
 * calls back through the inner InvalidInputString listener with a type code. Code 0 shows the
 * current limit and code 2 shows the rejected text. Both go through the single shared
 * TipComponent, and only while tooltipEnabled is true. The tip is disposed whenever the area loses
 * focus, and setMaxLength updates the document's limit before cutting any longer existing text.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 最大文字数制限付きのエディットフィールドコンポーネントを提供するクラスです。
 * 
 */
public class InmLengthLimitTextArea extends JTextArea {
  private static final long serialVersionUID = 1L;

  /** リソースバンドル */
  private static ResourceBundle res = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

  /** ロガー */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      InmLengthLimitPasswordField.class, "IVIEW");

  /** ツールヒントを表示するコンポーネント */
  private TipComponent tip = null;

  /** 
   * ツールヒント表示モード
   * 
   */
  private boolean tooltipEnabled = false;

  /**
   * インスタンス生成と同時に、最大文字数を指定します。
   * 
   * @param iMaxField
   *          設定する最大文字数
   */
  public InmLengthLimitTextArea(final int iMaxField) {
    super();

    // A non-positive limit is rejected before any document is created, so a call with 0 or -3
    // fails at construction with IllegalArgumentException.
    if (iMaxField <= 0) {
      throw new IllegalArgumentException("iMaxField CANNOT be equal or less than 0. ="
          + iMaxField);
    }

    // The document holds the limit and the length mode; the area keeps no copy of either, so later
    // changes and the tip reach them only through getDocument().
    InmLengthLimitDocument document = new InmLengthLimitDocument(iMaxField);
    setDocument(document);

    setName("InmLengthLimitTextArea");
    // Every hint writes into this one TipComponent, and the focus listener below disposes this
    // same instance.
    tip = new TipComponent();
    tip.setDisplayTime(2000);
    // Invalid-input reports from the document reach the hint methods only through this listener.
    document.addInputValidListener(new InvalidInputString());

    // コンポーネントからフォーカスを失った時に、ToolTipのコンポーネントを削除する
    addFocusListener(new FocusListener() {
      public void focusLost(final FocusEvent focEvent) {
        // Disposing on focus loss keeps a hint from staying on screen after the user has moved to
        // another component.
        tip.dispose();
      }

      public void focusGained(final FocusEvent focEvent) {
      }
    });
  }


  /**
   * バイト数を文字数として判断するか否での設定を行う。<br>
   * ここにおける　バイト数とは、２バイト文字を２バイトの文字として判断し、１バイト文字を１バイトの文字として判断
   * する。
   * 
   * @param judgeLengthByGBK
   *          バイト数を文字数として判断するか否か
   */
  public void setJudgeLengthByGBK(final boolean judgeLengthByGBK) {
    Document doc = getDocument();
    // If setDocument has since installed a different document type, the setting is silently
    // dropped.
    if (doc instanceof InmLengthLimitDocument) {
      ((InmLengthLimitDocument) doc).setJudgeLengthByGBK(judgeLengthByGBK);
    }
  }

  /**
   * 最大文字数を再設定します。 <br>
   * 現在の文字列が最大文字数を超える場合は切り詰めます。
   * 
   * @param maxLen
   *          設定する最大文字数です。
   */
  public void setMaxLength(final int maxLen) {
    // The limit is changed before the text is cut, so the setText below already runs against the
    // new limit rather than the old one.
    if (getDocument() instanceof InmLengthLimitDocument) {
      ((InmLengthLimitDocument) getDocument()).setMaxLength(maxLen);
    }
    // Truncation keeps the leading characters: with text "abcdef" and maxLen 4 the area ends up
    // holding "abcd". The comparison counts Java chars, whatever length mode the document is set
    // to.
    if (getText().length() > maxLen) {
      try {
        setText(getText(0, maxLen));
      } catch (BadLocationException ex) {
        // A failure to read the prefix is only logged at trace level, and the text is left
        // unchanged.
        LOGGER.trace(ex.getMessage());
      } 
    }
  }

  /**
   * InmLengthLimitDocumentを取得します。
   * 
   * @return 登録されたDocumentより生成されたInmLengthLimitDocument
   */
  public InmLengthLimitDocument getLimitDocument() {
    // Throws ClassCastException if a different kind of document has been set on the area since
    // construction.
    return (InmLengthLimitDocument) getDocument();
  }

  /**
   * ToolTipのモードをセットします。
   * 
   * @param enable
   *          true: ToolTipを行う，false: ToolTipを行わない
   */
  public void setTooltipEnabled(final boolean enable) {
    tooltipEnabled = enable;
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
   * 最大文字数を表示します。
   */
  private void showTipForNumber() {
    // tooltipEnabled starts false, so no hint appears until setTooltipEnabled(true) has been
    // called.
    if (isTooltipEnabled()) {
      Document document = getDocument();
      // Stays empty when the document is not an InmLengthLimitDocument, which gives a message with
      // an empty argument.
      String maxLength = "";
      if (document instanceof InmLengthLimitDocument) {
        maxLength = ((InmLengthLimitDocument) document).getMaxLength();
      }
      tip.setText(getToolTipTextForNumber(maxLength));
      tip.setInvoker(this);
      tip.setVisible(true);
      tip.disposeLater();
    }
  }

  /**
   * 最大文字数を示すメッセージを返します。
   * 
   * @param maxLen
   *          最大文字数
   * @return 最大文字数を示すメッセージ
   */
  public String getToolTipTextForNumber(final String maxLen) {
    // MessageFormat substitutes maxLen for argument 0 of the pattern stored under this key;
    // because maxLen is already a String, no number formatting is applied.
    return MessageFormat.format(res
        .getString("InmLengthLimitTextArea.tooltip.number"), maxLen);
  }

  /**
   * 入力不能の文字に対するメッセージを返します。
   * 
   * @param badString
   *          無効と判断された入力文字．
   * @return 入力不能な文字に対するメッセージ
   */
  public String getTooltipTextForString(final String badString) {
    return MessageFormat.format(res.getString("InmLengthLimitTextArea.tooltip.string"),
        badString);
  }

  /**
   * 入力不能な文字を表示します。
   * 
   * @param invalidStr
   *          無効と判断された入力文字．
   */
  private void showTipForString(final String invalidStr) {
    if (isTooltipEnabled()) {
      tip.setText(getTooltipTextForString(invalidStr));
      tip.setInvoker(this);
      tip.setVisible(true);
      tip.disposeLater();
    }
  }

  /**
   * InvalidInputStringクラス．
   * <p />
   * InputInvaildListenerの実装クラス
   * 
   */
  private class InvalidInputString implements InputInvalidListener {
    /**
     * 無効な入力があったとき
     * 
     * @param invalidType
     *          error type
     * @param valObject
     *          error object
     */
    public void inputInvalid(final int invalidType, final Object valObject) {
      // Only codes 0 and 2 are acted on, and any other code is ignored. For code 2 the value must
      // be a String, otherwise the cast throws ClassCastException.
      if (0 == invalidType) {
        showTipForNumber();
      } else if (2 == invalidType) {
        showTipForString((String) valObject);
      }
    }

  }
}
