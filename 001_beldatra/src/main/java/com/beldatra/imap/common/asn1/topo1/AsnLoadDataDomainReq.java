/*
 * Holds a request with a domain ID, a query mode, a keyword and two optional key-to-value maps,
 * encoded as an fstru SEQUENCE. The three mandatory fields are written and read unconditionally,
 * in order. lstCol2Val and mapExtend follow only when present, with implicit tags built from (2,
 * 0) and (2, 1). deserialize probes those tags in the same order that serialize writes them and
 * creates each map only when it reads it. print lists the set fields as indented text.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnEnumTopoRecords;
import com.beldatra.imap.common.asn1.common.AsnMAPTMKEY2SVAL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

public class AsnLoadDataDomainReq implements FStruct {
  public BigInteger iDomainID;

  public AsnEnumTopoRecords iQueryMode;

  /**
   * Mandatory: serialize, print and the copy constructor all use it without a null check.
   */
  public byte[] strKeyword;

  /**
   * Both maps are optional and null when absent, and the no-argument constructor leaves them null.
   */
  public AsnMAPTMKEY2SVAL lstCol2Val = null;

  public AsnMAPTMKEY2SVAL mapExtend = null;

  public AsnLoadDataDomainReq()
  {
    iQueryMode = new AsnEnumTopoRecords();
  }

  /**
   * arg.strKeyword must be non-null because its length is read. The two maps are copied only when
   * present and otherwise stay null.
   */
  public AsnLoadDataDomainReq(AsnLoadDataDomainReq arg) {
    this.iDomainID = arg.iDomainID;
    this.iQueryMode = new AsnEnumTopoRecords(arg.iQueryMode);
    this.strKeyword = new byte[arg.strKeyword.length];
    System.arraycopy(arg.strKeyword, 0,
      this.strKeyword, 0, arg.strKeyword.length);
    if (arg.lstCol2Val != null) {
      this.lstCol2Val = new AsnMAPTMKEY2SVAL(arg.lstCol2Val);
    }
    if (arg.mapExtend != null) {
      this.mapExtend = new AsnMAPTMKEY2SVAL(arg.mapExtend);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iDomainID); 
    iQueryMode.serialize(enc); 
    enc.serializeOctetString(strKeyword); 
    if (lstCol2Val != null) {
      enc.setNextImplicit(Encoder.buildTag(2,
        0));
      lstCol2Val.serialize(enc);
    }
    if (mapExtend != null) {
      // The distinct tag (2, 1) lets the decoder tell mapExtend apart from lstCol2Val, which uses
      // (2, 0), when either one is left out.
      enc.setNextImplicit(Encoder.buildTag(2,
        1));
      mapExtend.serialize(enc);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iDomainID = dec.deserializeInteger();
    iQueryMode.deserialize(dec);
    strKeyword = dec.deserializeOctetString();
    // Each map is read only when isNextOptional returns false for its own tag, so either map can
    // be present without the other. An absent map keeps its current value, which is null on a
    // fresh object.
    if (!dec.isNextOptional(Decoder.buildTag(2,
      0))) {
        lstCol2Val = new AsnMAPTMKEY2SVAL();
        dec.setNextImplicit(Decoder.buildTag(2, 0));
        lstCol2Val.deserialize(dec);
    }
    if (!dec.isNextOptional(Decoder.buildTag(2,
      1))) {
        mapExtend = new AsnMAPTMKEY2SVAL();
        dec.setNextImplicit(Decoder.buildTag(2, 1));
        mapExtend.deserialize(dec);
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      // iDomainID must be set before printing, since toString is called on it with no null check.
      os.print("iDomainID = "); os.print(iDomainID.toString());
    os.println(',');
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      os.print("iQueryMode = "); iQueryMode.print(os, indent+2);
    os.println(',');
    for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      os.print("strKeyword = "); os.print(
      FStruFormat.convertToString(strKeyword));
    os.println(',');
    if (lstCol2Val != null) {
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
        os.print("lstCol2Val = "); lstCol2Val.print(os, indent+2);
      os.println(',');
    }
    if (mapExtend != null) {
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
        os.print("mapExtend = "); mapExtend.print(os, indent+2);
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
