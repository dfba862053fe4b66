/*
 * Carries a resource DN plus up to four optional attributes and converts them to and from the
 * fstru sequence form. An attribute is written only when its field is non-null, and on reading it
 * is recognised by its context tag. serialize, deserialize, the copy constructor and print all
 * handle the optional fields in the same order: label, maintype, subtype, wholeLabel. Each method
 * checks for null or absence one field at a time. print and toString render only the fields that
 * are present.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * A resource named by its DN. The fields after resDN are OPTIONAL, encoded only when
 * non-null, with implicit context tags 0 to 3 in field order.
 */
public class AsnDistinguishedResource implements FStruct {
  /**
   * resDN is mandatory and has no default. The copy constructor reads its length, so it must be
   * set before copying.
   */
  public byte[] resDN;
  public byte[] label = null;
  public BigInteger maintype = null;
  public BigInteger subtype = null;
  public byte[] wholeLabel = null;

  public AsnDistinguishedResource() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDistinguishedResource(AsnDistinguishedResource arg) {
    this.resDN = new byte[arg.resDN.length];
    System.arraycopy(arg.resDN, 0, this.resDN, 0, arg.resDN.length);
    // Optional arrays are copied only when present. A null field in arg stays null here, so the
    // same fields are absent in the copy.
    if (arg.label != null) {
      this.label = new byte[arg.label.length];
      System.arraycopy(arg.label, 0, this.label, 0, arg.label.length);
    }
    if (arg.maintype != null) {
      this.maintype = arg.maintype;
    }
    if (arg.subtype != null) {
      this.subtype = arg.subtype;
    }
    if (arg.wholeLabel != null) {
      this.wholeLabel = new byte[arg.wholeLabel.length];
      System.arraycopy(arg.wholeLabel, 0, this.wholeLabel, 0, arg.wholeLabel.length);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(resDN);
    if (label != null) {
      // The tag set here applies to the next value only and marks which optional field follows.
      // Its number must match the one deserialize checks for this field.
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      enc.serializeOctetString(label);
    }
    if (maintype != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 1));
      enc.serializeInteger(maintype);
    }
    if (subtype != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 2));
      enc.serializeInteger(subtype);
    }
    if (wholeLabel != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 3));
      enc.serializeOctetString(wholeLabel);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    resDN = dec.deserializeOctetString();
    // When isNextOptional answers false, the tagged field is taken as present and decoded under
    // the same implicit tag. When it answers true, the field is left as it was, not reset to null.
    // For input holding only resDN and subtype, the checks for tags 0 and 1 skip, tag 2 decodes
    // subtype, and tag 3 skips.
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      label = dec.deserializeOctetString();
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 1))) {
      dec.setNextImplicit(Decoder.buildTag(2, 1));
      maintype = dec.deserializeInteger();
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 2))) {
      dec.setNextImplicit(Decoder.buildTag(2, 2));
      subtype = dec.deserializeInteger();
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 3))) {
      dec.setNextImplicit(Decoder.buildTag(2, 3));
      wholeLabel = dec.deserializeOctetString();
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("resDN = ");
    os.print(FStruFormat.convertToString(resDN));
    os.println(',');
    // Only fields that are present get a line. Each of the first three optional lines ends with a
    // comma whatever comes next, and only wholeLabel ends with a bare newline.
    if (label != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("label = ");
      os.print(FStruFormat.convertToString(label));
      os.println(',');
    }
    if (maintype != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("maintype = ");
      os.print(maintype.toString());
      os.println(',');
    }
    if (subtype != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("subtype = ");
      os.print(subtype.toString());
      os.println(',');
    }
    if (wholeLabel != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("wholeLabel = ");
      os.print(FStruFormat.convertToString(wholeLabel));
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
