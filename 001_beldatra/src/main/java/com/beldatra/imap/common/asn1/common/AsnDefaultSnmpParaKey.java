/*
 * Carries the start and end of an IP address range as raw byte arrays. It converts them to and
 * from the fstru sequence form as two octet strings, start first. print and toString show both
 * through FStruFormat.convertToString. Neither array has a default.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * Identifies a default SNMP parameter set by the IP address range it applies to.
 */
public class AsnDefaultSnmpParaKey implements FStruct {
  public byte[] strStartIP;
  public byte[] strEndIP;

  public AsnDefaultSnmpParaKey() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDefaultSnmpParaKey(AsnDefaultSnmpParaKey arg) {
    // New arrays of the same length are filled with System.arraycopy, so later writes to either
    // object's bytes do not reach the other. A null array in arg throws NullPointerException when
    // its length is read.
    this.strStartIP = new byte[arg.strStartIP.length];
    System.arraycopy(arg.strStartIP, 0, this.strStartIP, 0, arg.strStartIP.length);
    this.strEndIP = new byte[arg.strEndIP.length];
    System.arraycopy(arg.strEndIP, 0, this.strEndIP, 0, arg.strEndIP.length);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strStartIP);
    enc.serializeOctetString(strEndIP);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Decoding replaces both array references with the decoder's results and drops whatever arrays
    // the object held before.
    strStartIP = dec.deserializeOctetString();
    strEndIP = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  /**
   * At indent 2 the lines read '{ -- SEQUENCE --', then '    strStartIP = ...,' and '    strEndIP
   * = ...' with four leading spaces each, then '  }'. The first line carries no indent because the
   * caller has already placed the text.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strStartIP = ");
    os.print(FStruFormat.convertToString(strStartIP));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strEndIP = ");
    os.print(FStruFormat.convertToString(strEndIP));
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
