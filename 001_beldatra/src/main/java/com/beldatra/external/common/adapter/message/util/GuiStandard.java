package com.beldatra.external.common.adapter.message.util;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Shared layout constants in pixels.
 */
public class GuiStandard {

	/** 들여쓰기 크기 */
	public static final int INDENT = 12;

	/** 마진 크기 */
	public static final int MARGIN = 12;

	/** 위 마진 크기 */
	public static final int MARGIN_TOP = 11;

	/** 왼쪽 마진 크기 */
	public static final int MARGIN_LEFT = 9;

	/** 아래 마진 크기 */
	public static final int MARGIN_BOTTOM = 9;

	/** 오른쪽 마진 크기 */
	public static final int MARGIN_RIGHT = 9;

	/** 버튼간 마진 크기 */
	public static final int MARGIN_BUTTON = 10;

	/** 그룹 버튼간 마진 크기 */
	public static final int MARGIN_GROUP_BUTTON = 4;

	/** 단일 라인 컴포넌트의 높이 크기 */
	public static final int HEIGHT_SINGLELINE_COMPONET = 20;

	/** 버튼의 크기 */
	public static final int HEIGHT_BUTTON = HEIGHT_SINGLELINE_COMPONET + 1;

	/** checkbox radiobox 의 크기 */
	public static final int HEIGHT_CHECK_RADIO = 13;

	/**
	 * Standard dialog size, 410 by 310.
	 */
	public static final Dimension SIZE_DIALOG = new Dimension(410, 310);

	// 색깔 정보.
	public static final Color BORDER_COLOR = new Color(148, 145, 140);

	// button
	public static final int BUTTON_WIDTH = 80;
	public static final int BIG_BUTTON_WIDTH = 85;
	public static final int LARGE_BUTTON_WIDTH = 120;

	/**
	 * Rounds a width up to the next standard size: 80, 85 or 120. Example: 90 becomes 120, and 130
	 * stays 130.
	 */
	public static int getButtonWidth(int origWidth) {
		int retValue = BUTTON_WIDTH;

		if (origWidth <= BUTTON_WIDTH) {
			retValue = BUTTON_WIDTH;
		} else if (origWidth <= BIG_BUTTON_WIDTH) {
			retValue = BIG_BUTTON_WIDTH;
		} else if (origWidth <= LARGE_BUTTON_WIDTH) {
			retValue = LARGE_BUTTON_WIDTH;
		} else {
			retValue = origWidth;// 가운데 사이즈가 없으면 그냥 크기를 준다.
		}

		return retValue;
	}

}
