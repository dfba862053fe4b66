/*
 * Holds one row of an operation-result table as three public strings: the object operated on, its
 * result and the reason, any of which may be null.
 */
package com.beldatra.imap12.util.dialog;

/**
 * 界面向本窗口响应的对象结构
 * 
 */
public class InmOperResultStruct
{
    /**操作对象名称(如用户名称，子设备名称)*/
    public String operObj = null;
    /**操作结果*/
    public String operResult = null;
    /**结果信息*/
    public String operReason = null;

    public InmOperResultStruct()
    {}

    public InmOperResultStruct(String operationObj, String operationResult,
        String operationReason)
    {
        this.operObj = operationObj;
        this.operResult = operationResult;
        this.operReason = operationReason;
    }
}
