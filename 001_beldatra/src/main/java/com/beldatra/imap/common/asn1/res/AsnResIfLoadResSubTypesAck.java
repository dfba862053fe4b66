/*
 * Encodes and decodes a reply that holds an INTEGER return code followed by an optional list of
 * subtype rows. The list is written only when aResSubTypeTab is non-null, and it is read only when
 * the decoder finds its tagged element next, so null means absent on both sides. Printing passes a
 * deeper indent down to AsnResIfLoadResSubTypesAckSeqOf, which prints each AsnResSubTypeTab row.
 */
package com.beldatra.imap.common.asn1.res;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * The reply to AsnResIfLoadResSubTypesReq: a return code (0 is success) and the
 * subtypes (OPTIONAL, implicit context tag 0).
 */
public class AsnResIfLoadResSubTypesAck implements FStruct {
  public BigInteger iReturnCode;
  public AsnResIfLoadResSubTypesAckSeqOf aResSubTypeTab = null;

  public AsnResIfLoadResSubTypesAck() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResIfLoadResSubTypesAck(AsnResIfLoadResSubTypesAck arg) {
    this.iReturnCode = arg.iReturnCode;
    // A null table stays null in the copy, so the copy also encodes without the optional element.
    if (arg.aResSubTypeTab != null) {
      this.aResSubTypeTab = new AsnResIfLoadResSubTypesAckSeqOf(arg.aResSubTypeTab);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iReturnCode);
    if (aResSubTypeTab != null) {
      // Replaces the list's own tag with buildTag(2, 0) for the element written next. deserialize
      // checks for and applies this same tag, so the two must change together.
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      aResSubTypeTab.serialize(enc);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iReturnCode = dec.deserializeInteger();
    // When the tagged list is not next, the field is left as it was, so an object reused from an
    // earlier decode keeps its old table.
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      aResSubTypeTab = new AsnResIfLoadResSubTypesAckSeqOf();
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      aResSubTypeTab.deserialize(dec);
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iReturnCode = ");
    os.print(iReturnCode.toString());
    os.println(',');
    if (aResSubTypeTab != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("aResSubTypeTab = ");
      aResSubTypeTab.print(os, indent + 2);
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
