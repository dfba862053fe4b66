/*
 * Pairs an AsnDefaultSnmpParaKey with a numeric result and optional error text, encoded as an
 * fstru SEQUENCE in that field order. The error info is written only when non-null, under an
 * implicit tag built from (2, 0), and deserialize checks for the same tag before reading it. print
 * and toString render the fields as indented text.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpParaKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

public class AsnDefaultSnmpParaRet implements FStruct {
  public AsnDefaultSnmpParaKey oDefSnmpKey;

  public BigInteger iRet;

  /**
   * null stands for no error info, and serialize and print both skip the field in that case.
   */
  public byte[] strErrInfo = null;

  public AsnDefaultSnmpParaRet()
  {
    oDefSnmpKey = new AsnDefaultSnmpParaKey();
  }

  /**
   * The key is rebuilt through its own copy constructor, and iRet is shared by reference.
   * strErrInfo is copied into a new array when present.
   */
  public AsnDefaultSnmpParaRet(AsnDefaultSnmpParaRet arg) {
    this.oDefSnmpKey = new AsnDefaultSnmpParaKey(arg.oDefSnmpKey);
    this.iRet = arg.iRet;
    if (arg.strErrInfo != null) {
      this.strErrInfo = new byte[arg.strErrInfo.length];
      System.arraycopy(arg.strErrInfo, 0,
        this.strErrInfo, 0, arg.strErrInfo.length);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    oDefSnmpKey.serialize(enc); 
    enc.serializeInteger(iRet);
    if (strErrInfo != null) {
      enc.setNextImplicit(Encoder.buildTag(2,
        0));
      enc.serializeOctetString(strErrInfo);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    oDefSnmpKey.deserialize(dec);
    iRet = dec.deserializeInteger();
    // If the next element is not the tagged error info, strErrInfo keeps whatever value it had,
    // which is null for a freshly built object.
    if (!dec.isNextOptional(Decoder.buildTag(2,
      0))) {
        dec.setNextImplicit(Decoder.buildTag(2, 0));
        strErrInfo = dec.deserializeOctetString();
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      os.print("oDefSnmpKey = "); oDefSnmpKey.print(os, indent+2);
    os.println(',');
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      // iRet must be non-null here, because its toString is called without a check.
      os.print("iRet = "); os.print(iRet.toString());
    os.println(',');
    if (strErrInfo != null) {
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
        os.print("strErrInfo = "); os.print(
        FStruFormat.convertToString(strErrInfo));
      os.println();
    }
    for (int ii = 0; ii < indent; ii++) { os.print(' '); }
      os.print('}');
  }

  public void print(PrintStream os) { print(os, 0); }

  public String toString()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
