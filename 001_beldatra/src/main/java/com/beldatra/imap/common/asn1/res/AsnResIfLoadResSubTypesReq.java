/*
 * Wraps a single INTEGER user ID in a SEQUENCE for encoding, decoding and printing.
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
 * Asks for the resource subtypes visible to a user.
 */
public class AsnResIfLoadResSubTypesReq implements FStruct {
  public BigInteger iUserID;

  public AsnResIfLoadResSubTypesReq() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResIfLoadResSubTypesReq(AsnResIfLoadResSubTypesReq arg) {
    this.iUserID = arg.iUserID;
  }

  public void serialize(Encoder enc) throws FStruException {
    // serialize and deserialize both place the one field between opening the sequence and calling
    // finishedBy with the same number, which is how this SEQUENCE is closed.
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iUserID);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iUserID = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  /**
   * iUserID must be set before printing. At indent 0 the output is three lines: the header, the
   * field after two spaces, and the closing brace.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID.toString());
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
