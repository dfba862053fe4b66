package com.beldatra.imap.common.commoninterface.general;

/**
 * EMS通用常量类，主要包括FIVE级别告警和 FOUR级别告警到数据库中的值的定义.
 *
 */
public interface GeneralConstant
{


/**
 * FIVE级别告警到严重告警在数据库中的值，用常量5代替
 */
  public static final int FIVE_SEVERITY                    = 5;

/**
 * FOUR级别告警到严重告警在数据库中的值，用常量4代替
 */
  public static final int FOUR_SEVERITY                    = 4;
}
