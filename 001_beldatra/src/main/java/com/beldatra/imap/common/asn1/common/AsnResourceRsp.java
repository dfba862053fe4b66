/*
 * Encodes a reply as a SEQUENCE holding the INTEGER result and, only when resinfo is non-null, the
 * AsnResourceInfo. On decode, when isNextOptional reports true for that tag, resinfo is left as it
 * was; otherwise a new AsnResourceInfo is created and filled. The copy constructor keeps a null
 * resinfo null and otherwise copies the nested info.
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
 * The reply to an AsnResourceReq: a result code (0 is success) and, on success, the resource
 * (OPTIONAL, implicit context tag 0).
 */
public class AsnResourceRsp implements FStruct {
  public BigInteger result;
  public AsnResourceInfo resinfo = null;

  public AsnResourceRsp() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResourceRsp(AsnResourceRsp arg) {
    this.result = arg.result;
    if (arg.resinfo != null) {
      this.resinfo = new AsnResourceInfo(arg.resinfo);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(result);
    if (resinfo != null) {
      // setNextImplicit comes right before the nested serialize so the tag applies to that
      // element; the decode side uses the same buildTag arguments, and the two must stay in step.
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      resinfo.serialize(enc);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    result = dec.deserializeInteger();
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      resinfo = new AsnResourceInfo();
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      resinfo.deserialize(dec);
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("result = ");
    os.print(result.toString());
    os.println(',');
    // An absent resinfo prints no line, so the block goes straight from the result line to the
    // closing brace.
    if (resinfo != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("resinfo = ");
      resinfo.print(os, indent + 2);
      os.println();
    }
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
