/*
 * Encodes a request as a SEQUENCE of the nested resource followed by the INTEGER iFlag, and
 * decodes in the same order because the decoder takes fields by position. res is created at
 * construction and filled in place by deserialize, whereas iFlag is replaced by the decoded value.
 * The copy gets its own resource object but shares the iFlag BigInteger, which cannot change.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * A request for one resource; iFlag selects what the reply carries.
 */
public class AsnResourceReq implements FStruct {
  public AsnDistinguishedResource res = new AsnDistinguishedResource();
  public BigInteger iFlag;

  public AsnResourceReq() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResourceReq(AsnResourceReq arg) {
    this.res = new AsnDistinguishedResource(arg.res);
    this.iFlag = arg.iFlag;
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    res.serialize(enc);
    enc.serializeInteger(iFlag);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    res.deserialize(dec);
    iFlag = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("res = ");
    res.print(os, indent + 2);
    // The comma after res separates it from the next field; the last field ends with a plain
    // newline instead.
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iFlag = ");
    // iFlag is null after the no-argument constructor, so it must be set before printing or
    // toString throws.
    os.print(iFlag.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) {
      os.print(' ');
    }
    os.print('}');
  }

  public void print(PrintStream os) {
    print(os, 0);
  }

  public String toString() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
