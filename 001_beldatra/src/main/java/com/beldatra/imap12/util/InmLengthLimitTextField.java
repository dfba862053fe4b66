/*
 * Installs an InmLengthLimitDocument, built from the constructor's size, in a single-line text
 * field and shows an optional pop-up hint when that document reports rejected input. The document
 * notifies the inner InvalidInputString listener with a type code. Code 0 leads to a hint with the
 * current limit read back from the document, and code 2 leads to a hint quoting the rejected text.
 * Both hints use one shared TipComponent and appear only after setTooltipEnabled(true). Focus loss
 * disposes the tip, and setMaxLength changes the document's limit first and then shortens text
 * that is already too long.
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

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 最大文字数制限付きのエディットフィールドコンポーネントを提供するクラスです。
 * 
 */
public class InmLengthLimitTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        InmLengthLimitTextField.class, "IVIEW");

    /** リソースバンドル */
    private static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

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
     *            設定する最大文字数
     */
    public InmLengthLimitTextField(final int iMaxField) {
        super();

        // The limit must be at least 1; for example, 0 or a negative value throws before the
        // document or the tip is created.
        if (iMaxField <= 0) {
            throw new IllegalArgumentException(
                "iMaxField CANNOT be equal or less than 0. =" + iMaxField);
        }

        // The field stores neither the limit nor the length mode itself; both live in this
        // document and are reached through getDocument() later.
        InmLengthLimitDocument doc = new InmLengthLimitDocument(iMaxField);
        setDocument(doc);

        setName("InmLengthLimitTextField");

        // One TipComponent serves every hint, and it is the same object the focus listener
        // disposes.
        tip = new TipComponent();
        tip.setDisplayTime(2000);
        // This listener is the only route from the document's invalid-input reports to the hint
        // methods.
        doc.addInputValidListener(new InvalidInputString());

        // コンポーネントからフォーカスを失った時に、ToolTipのコンポーネントを削除する
        addFocusListener(new FocusListener() {
            public void focusLost(final FocusEvent e) {
                // Disposing here removes any hint still showing once the user moves to another
                // component.
                tip.dispose();
            }

            public void focusGained(final FocusEvent evt) {
            }
        });
    }

    /**
     * バイト数を文字数として判断するか否での設定を行う。<br>
     * ここにおける　バイト数とは、２バイト文字を２バイトの文字として判断し、１バイト文字を１バイトの文字として判断
     * する。
     * 
     * @param judgeLengthByGBK
     *            バイト数を文字数として判断するか否か
     */
    public void setJudgeLengthByGBK(final boolean judgeLengthByGBK) {
        Document doc = getDocument();
        // The call is silently ignored when the current document is of another type.
        if (doc instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) doc).setJudgeLengthByGBK(judgeLengthByGBK);
        }
    }

    /**
     * ToolTipのモードをセットします。
     * 
     * @param enable
     *            true: ToolTipを行う，false: ToolTipを行わない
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
        // Nothing is shown while tooltipEnabled is false, which is its starting value.
        if (isTooltipEnabled()) {
            Document doc = getDocument();
            // Remains empty if the document has been replaced by another type, giving a message
            // with an empty argument.
            String maxLength = "";
            if (doc instanceof InmLengthLimitDocument) {
                maxLength = ((InmLengthLimitDocument) doc).getMaxLength();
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
     * @param maxLength
     *            最大文字数
     * @return 最大文字数を示すメッセージ
     */
    public String getToolTipTextForNumber(final String maxLength) {
        // The limit arrives as a String from the document and is substituted for argument 0 of the
        // resource pattern without number formatting.
        return MessageFormat
            .format(res.getString("InmLengthLimitTextField.tooltip.number"), maxLength);
    }

    /**
     * 入力不能の文字に対するメッセージを返します。
     * 
     * @param badString
     *            無効と判断された入力文字．
     * @return 入力不能な文字に対するメッセージ
     */
    public String getTooltipTextForString(final String badString) {
        return MessageFormat.format(res.getString("InmLengthLimitTextField.tooltip.string"),
            badString);
    }

    /**
     * 入力不能な文字を表示します。
     * 
     * @param invalidString
     *            無効と判断された入力文字．
     */
    private void showTipForString(final String invalidString) {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForString(invalidString));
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
         * Code 0 shows the limit hint and code 2 shows the rejected-text hint; other codes are
         * ignored. For code 2 the value must be a String or the cast throws ClassCastException.
         */
        public void inputInvalid(final int invalidType, final Object valueObject) {
            if (0 == invalidType) {
                showTipForNumber();
            } else if (2 == invalidType) {
                showTipForString((String) valueObject);
            }
        }

    }

    /**
     * 最大文字数を再設定します。 <br>
     * 現在の文字列が最大文字数を超える場合は切り詰めます。
     * 
     * @param length
     *            設定する最大文字数です。
     */
    public void setMaxLength(final int length) {
        // The document limit is changed first, so the setText below already runs against the new
        // limit.
        if (getDocument() instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) getDocument()).setMaxLength(length);
        }
        // if the current text is longer than length, cut it to length
        if (getText().length() > length) {
            try {
                // Keeps the first length chars: text "123456789" with length 5 becomes "12345".
                setText(getText(0, length));
            } catch (BadLocationException ex) {

                // If the prefix cannot be read, the exception is logged at trace level with its
                // stack trace and the text stays as it was.
                LOGGER.trace(ex.getMessage(), ex);
            }
        }
    }

    /**
     * InmLengthLimitDocumentを取得します。
     * 
     * @return 登録されたDocumentより生成されたInmLengthLimitDocument
     */
    public InmLengthLimitDocument getLimitDocument() {
        // Throws ClassCastException when another document type has been set on the field after
        // construction.
        return (InmLengthLimitDocument) getDocument();
    }
}
