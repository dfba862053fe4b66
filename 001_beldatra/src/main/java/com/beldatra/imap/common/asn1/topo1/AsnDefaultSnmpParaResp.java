/*
 * Holds a response made of a return code, a list of AsnDefaultSnmpParaRet results and an optional
 * reserve ID, and encodes it as an fstru SEQUENCE. The three fields are written and read in the
 * same fixed order. The optional octet string carries an implicit tag built from (2, 0) on both
 * sides, so encoder and decoder must agree on that tag.
 */
package com.beldatra.imap.common.asn1.topo1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

public class AsnDefaultSnmpParaResp implements FStruct {
  public BigInteger iReturnCode;

  public AsnDefaultSnmpParaRespSeqOf lstRet;

  /**
   * null means absent, and only a non-null value is encoded and printed.
   */
  public byte[] strReserveID = null;

  public AsnDefaultSnmpParaResp()
  {
    lstRet = new AsnDefaultSnmpParaRespSeqOf();
  }

  /**
   * iReturnCode is shared by reference, and lstRet gets a new list that holds the same result
   * objects. strReserveID is duplicated into a fresh array when present.
   */
  public AsnDefaultSnmpParaResp(AsnDefaultSnmpParaResp arg) {
    this.iReturnCode = arg.iReturnCode;
    this.lstRet = new AsnDefaultSnmpParaRespSeqOf(arg.lstRet);
    if (arg.strReserveID != null) {
      this.strReserveID = new byte[arg.strReserveID.length];
      System.arraycopy(arg.strReserveID, 0,
        this.strReserveID, 0, arg.strReserveID.length);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iReturnCode);
    lstRet.serialize(enc); 
    if (strReserveID != null) {
      enc.setNextImplicit(Encoder.buildTag(2,
        0));
      enc.serializeOctetString(strReserveID);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iReturnCode = dec.deserializeInteger();
    lstRet.deserialize(dec);
    // The reserve ID is read only when isNextOptional reports false for its tag, and otherwise the
    // field keeps its current value.
    if (!dec.isNextOptional(Decoder.buildTag(2,
      0))) {
        dec.setNextImplicit(Decoder.buildTag(2, 0));
        strReserveID = dec.deserializeOctetString();
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      // iReturnCode must be set before printing, since toString is called on it directly.
      os.print("iReturnCode = "); os.print(iReturnCode.toString());
    os.println(',');
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      os.print("lstRet = "); lstRet.print(os, indent+2);
    os.println(',');
    if (strReserveID != null) {
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
        os.print("strReserveID = "); os.print(
        FStruFormat.convertToString(strReserveID));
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
