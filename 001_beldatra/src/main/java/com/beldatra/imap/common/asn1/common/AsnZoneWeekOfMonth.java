/*
 * Carries one ENUMERATED value as a BigInteger, encodes and decodes it through the fstru codec,
 * and prints it as a plain number for logs and toString.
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
 * ENUMERATED week of the month a daylight-saving rule starts in.
 */
public class AsnZoneWeekOfMonth implements FStruct {
  public BigInteger value;

  public AsnZoneWeekOfMonth() {
  }

  public AsnZoneWeekOfMonth(int value) {
    this.value = BigInteger.valueOf(value);
  }

  /**
   * Both objects point at the same immutable BigInteger, so reassigning value on one never changes
   * the other.
   */
  public AsnZoneWeekOfMonth(AsnZoneWeekOfMonth arg) {
    this.value = arg.value;
  }

  public void serialize(Encoder enc) throws FStruException {
    enc.serializeEnumerated(value);
  }

  public void deserialize(Decoder dec) throws FStruException {
    value = dec.deserializeEnumerated();
  }

  /**
   * Prints the number on the caller's current line and adds no indentation or newline; a null
   * value throws NullPointerException.
   */
  public void print(PrintStream os, int indent) {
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
