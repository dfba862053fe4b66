/*
 * Shows a single right-aligned status line inside an etched border. The constructor lays it out
 * once, and setStatus replaces the label text afterwards.
 */
package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>
 * Description: 状态提示Panel
 * </p>
 * 
 * @see JPanel
 */

public class StatusPanel extends JPanel {

	/**
	 * <code>serialVerionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	// 记录日志用对象
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StatusPanel.class,
			"IVIEW");

	private JLabel label = new JLabel();

	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Any failure in jbInit is wrapped and logged, not thrown, so construction always returns a
	 * panel, even when its label was not laid out.
	 */
	public StatusPanel() {
		super();
		try {
			try {
				jbInit();
			} catch (Exception expObj) {
				throw new ImapClientException(expObj);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * 设置该面板上要显示的信息内容
	 * 
	 * @param status 指定的状态
	 */
	public final void setStatus(String status) {
		label.setText(status);
	}

	private void jbInit() throws ImapClientException {
		try {
			this.setLayout(gridBagLayout1);

			label.setHorizontalAlignment(SwingConstants.RIGHT);
			// Placeholder text shown until the first setStatus call.
			label.setText("status");

			label.setName("StatusPanel_label");

			label.setVerticalAlignment(SwingConstants.BOTTOM);

			this.setBorder(BorderFactory.createEtchedBorder());
			// The left inset of 354 pixels pushes the label toward the right edge. BOTH fill with
			// the NORTHEAST anchor lets it take up the rest of the single grid cell.
			this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(2, 354, 3, 1),
					0, 0));
		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}
}
