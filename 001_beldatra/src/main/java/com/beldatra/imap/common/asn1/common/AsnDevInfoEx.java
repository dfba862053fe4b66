/*
 * Carries four maintenance text fields of a device as byte arrays: maintenance unit, maintainer,
 * contact and location. It converts them to and from the fstru sequence form as four octet strings
 * in that order. print and toString show the same four fields through FStruFormat.convertToString.
 * No field has a default, so each is null until set or decoded.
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
 * The maintenance information of a device.
 */
public class AsnDevInfoEx implements FStruct {
  public byte[] strMaintainUnit;
  public byte[] strMaintainer;
  public byte[] strContact;
  public byte[] strLocation;

  public AsnDevInfoEx() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDevInfoEx(AsnDevInfoEx arg) {
    // Each array is duplicated with System.arraycopy, so the copy owns its bytes. All four arrays
    // in arg must be non-null, because each length is read.
    this.strMaintainUnit = new byte[arg.strMaintainUnit.length];
    System.arraycopy(arg.strMaintainUnit, 0, this.strMaintainUnit, 0, arg.strMaintainUnit.length);
    this.strMaintainer = new byte[arg.strMaintainer.length];
    System.arraycopy(arg.strMaintainer, 0, this.strMaintainer, 0, arg.strMaintainer.length);
    this.strContact = new byte[arg.strContact.length];
    System.arraycopy(arg.strContact, 0, this.strContact, 0, arg.strContact.length);
    this.strLocation = new byte[arg.strLocation.length];
    System.arraycopy(arg.strLocation, 0, this.strLocation, 0, arg.strLocation.length);
  }

  public void serialize(Encoder enc) throws FStruException {
    // The order of these four octet strings is the wire layout, and deserialize reads them back by
    // position. Swapping two lines here without the same change there would put, for example, the
    // contact text into strMaintainer on the reading side.
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strMaintainUnit);
    enc.serializeOctetString(strMaintainer);
    enc.serializeOctetString(strContact);
    enc.serializeOctetString(strLocation);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Each call returns an array that replaces the field's earlier reference.
    strMaintainUnit = dec.deserializeOctetString();
    strMaintainer = dec.deserializeOctetString();
    strContact = dec.deserializeOctetString();
    strLocation = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  /**
   * Every field but strLocation ends its line with a comma. strLocation ends with a bare newline,
   * and indent spaces then come before the closing brace.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strMaintainUnit = ");
    os.print(FStruFormat.convertToString(strMaintainUnit));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strMaintainer = ");
    os.print(FStruFormat.convertToString(strMaintainer));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strContact = ");
    os.print(FStruFormat.convertToString(strContact));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strLocation = ");
    os.print(FStruFormat.convertToString(strLocation));
    os.println();
    for (int ii = 0; ii < indent; ii++) {
      os.print(' ');
    }
    os.print('}');
  }

  public void print(PrintStream os) {
    print(os, 0);
  }

  /**
   * The text is built in memory and turned from bytes into a String with the platform default
   * charset.
   */
  public String toString() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
