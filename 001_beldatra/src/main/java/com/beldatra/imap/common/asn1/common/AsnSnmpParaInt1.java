/*
 * Reads and writes a single INTEGER directly into the surrounding encoding, with no SEQUENCE
 * around it. deserialize stores whatever integer the decoder returns, and the copy constructor
 * shares that BigInteger.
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
 * INTEGER with named values: whether an AsnSnmpPara uses GetBulk (0 no, 1 yes).
 */
public class AsnSnmpParaInt1 implements FStruct {
  public BigInteger value;

  public AsnSnmpParaInt1() {
  }

  public AsnSnmpParaInt1(AsnSnmpParaInt1 arg) {
    this.value = arg.value;
  }

  public void serialize(Encoder enc) throws FStruException {
    enc.serializeInteger(value);
  }

  public void deserialize(Decoder dec) throws FStruException {
    value = dec.deserializeInteger();
  }

  public void print(PrintStream os, int indent) {
    // value must be non-null here, since toString is called on it; the indent argument is ignored.
    os.print(value.toString());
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
