/*
 * Holds SSL settings as public int flags plus a certificate path, and prints them on one line.
 */
package com.beldatra.external.topo.data;

public class EmfSSLPara {

  //是否开启SSL保护
  public int iEnableSSL;

  //SSL协议类型
  public int iProtocolVersion;

  //加密级别
  public int iEcryptLevel;

  //是否启用认证
  public int iEnableAuthPeer;

  //是否启用SSL会话重用
  public int iEnableSessionReuse;

  //启用SSL端口自适应
  public int iEnableSSLPortAutoAdapt;

  //SSL会话失效时间　值 = 300
  public int iSessionTimeout;

  //证书处理状态
  public int iCertificateDisposeState;

  //证书路径
  public String strCertificatePath;

  // 构造函数，对所有数据成员进行初始化
  public EmfSSLPara()
  {
    // Defaults are SSL off, protocol version 3, encryption level 1, peer authentication and
    // session reuse on, port auto-adapt off, session timeout 300, dispose state 0 and no
    // certificate path.
    iEnableSSL = 0;
    iProtocolVersion = 3;
    iEcryptLevel = 1;
    iEnableAuthPeer = 1;
    iEnableSessionReuse = 1;
    iEnableSSLPortAutoAdapt = 0;
    iSessionTimeout = 300;
    iCertificateDisposeState = 0;
    strCertificatePath = null;
  }

  public String toString()
  {
    StringBuffer oBuffer = new StringBuffer();
    // Fields appear in declaration order as "name = value" separated by spaces. An unset
    // certificate path prints as the text null.
    oBuffer.append("iEnableSSL = ").append(iEnableSSL).append(" ")
    .append("iProtocolVersion = ").append(iProtocolVersion).append(" ")
    .append("iEcryptLevel = ").append(iEcryptLevel).append(" ")
    .append("iEnableAuthPeer = ").append(iEnableAuthPeer).append(" ")
    .append("iEnableSessionReuse = ").append(iEnableSessionReuse).append(" ")
    .append("iEnableSSLPortAutoAdapt = ").append(iEnableSSLPortAutoAdapt).append(" ")
    .append("iSessionTimeout = ").append(iSessionTimeout).append(" ")
    .append("iCertificateDisposeState = ").append(iCertificateDisposeState).append(" ")
    .append("strCertificatePath = ").append(strCertificatePath);
    return oBuffer.toString();
  }
}
