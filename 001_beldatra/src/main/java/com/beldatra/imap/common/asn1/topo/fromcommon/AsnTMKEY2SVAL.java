/*
 * Holds a key and a value as two byte strings and encodes them as one sequence of two octet
 * strings, key first. deserialize reads them back in the same order, so the two methods must stay
 * in step; print renders each through FStruFormat after its field name.
 */
package com.beldatra.imap.common.asn1.topo.fromcommon;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * One key-to-string-value pair.
 */
public class AsnTMKEY2SVAL implements FStruct {
  public byte[] asnKey;
  public byte[] asnVal;

  public AsnTMKEY2SVAL() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnTMKEY2SVAL(AsnTMKEY2SVAL arg) {
    // Both arrays of arg must be non-null, since their lengths are read; the copy gets fresh
    // arrays, so later changes to arg's bytes do not reach it.
    this.asnKey = new byte[arg.asnKey.length];
    System.arraycopy(arg.asnKey, 0, this.asnKey, 0, arg.asnKey.length);
    this.asnVal = new byte[arg.asnVal.length];
    System.arraycopy(arg.asnVal, 0, this.asnVal, 0, arg.asnVal.length);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(asnKey);
    enc.serializeOctetString(asnVal);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    asnKey = dec.deserializeOctetString();
    asnVal = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  /**
   * Field lines are indented by indent + 2 and the closing brace by indent; the opening line gets
   * no indent because a caller such as a parent print has already written a field label before it.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("asnKey = ");
    os.print(FStruFormat.convertToString(asnKey));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("asnVal = ");
    os.print(FStruFormat.convertToString(asnVal));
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
