/*
 * Carries a time zone's name, UTC offset and daylight flag, plus optional daylight start and end
 * rules and a daylight offset. It converts them to and from the fstru sequence form. serialize
 * writes the three mandatory fields first. Each optional field follows only when non-null and is
 * recognised on reading by its context tag, in the order start, end, offset. print and toString
 * render the mandatory fields and whichever optional ones are present.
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
 * A time zone: its name, its offset from UTC in minutes and, when iDayLightFlag is 1, the
 * daylight-saving start and end rules and offset (OPTIONAL, implicit context tags 0 to 2).
 */
public class AsnEmsIfZoneInfo implements FStruct {
  /**
   * The three mandatory fields have no default. The copy constructor reads strZoneName's length,
   * and print calls toString on both BigInteger fields, so all three must be set before copying or
   * printing.
   */
  public byte[] strZoneName;
  public BigInteger iTimeOffset;
  public BigInteger iDayLightFlag;
  public AsnDayLightRuleStruc oDayLightStart = null;
  public AsnDayLightRuleStruc oDayLightEnd = null;
  public BigInteger iDayLightOffset = null;

  public AsnEmsIfZoneInfo() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnEmsIfZoneInfo(AsnEmsIfZoneInfo arg) {
    this.strZoneName = new byte[arg.strZoneName.length];
    System.arraycopy(arg.strZoneName, 0, this.strZoneName, 0, arg.strZoneName.length);
    this.iTimeOffset = arg.iTimeOffset;
    this.iDayLightFlag = arg.iDayLightFlag;
    // Present daylight rules are rebuilt through AsnDayLightRuleStruc's copy constructor, which
    // also gives them new nested values. Absent rules stay null.
    if (arg.oDayLightStart != null) {
      this.oDayLightStart = new AsnDayLightRuleStruc(arg.oDayLightStart);
    }
    if (arg.oDayLightEnd != null) {
      this.oDayLightEnd = new AsnDayLightRuleStruc(arg.oDayLightEnd);
    }
    if (arg.iDayLightOffset != null) {
      this.iDayLightOffset = arg.iDayLightOffset;
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strZoneName);
    enc.serializeInteger(iTimeOffset);
    enc.serializeInteger(iDayLightFlag);
    // Whether each optional part is written depends only on whether its field is null.
    // iDayLightFlag is written as a plain integer and is not consulted here.
    if (oDayLightStart != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      oDayLightStart.serialize(enc);
    }
    if (oDayLightEnd != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 1));
      oDayLightEnd.serialize(enc);
    }
    if (iDayLightOffset != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 2));
      enc.serializeInteger(iDayLightOffset);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    strZoneName = dec.deserializeOctetString();
    iTimeOffset = dec.deserializeInteger();
    iDayLightFlag = dec.deserializeInteger();
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      // An optional rule is created only once the check says it is present. An absent rule
      // therefore leaves the field as it was instead of producing an empty rule object.
      oDayLightStart = new AsnDayLightRuleStruc();
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      oDayLightStart.deserialize(dec);
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 1))) {
      oDayLightEnd = new AsnDayLightRuleStruc();
      dec.setNextImplicit(Decoder.buildTag(2, 1));
      oDayLightEnd.deserialize(dec);
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 2))) {
      dec.setNextImplicit(Decoder.buildTag(2, 2));
      iDayLightOffset = dec.deserializeInteger();
    }
    dec.finishedBy(seq_nr);
  }

  /**
   * With no daylight parts at indent 0, the lines are '{ -- SEQUENCE --', '  strZoneName = ...,',
   * '  iTimeOffset = ...,', '  iDayLightFlag = ...,' and '}'. Only iDayLightOffset ends its line
   * with a bare newline.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strZoneName = ");
    os.print(FStruFormat.convertToString(strZoneName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iTimeOffset = ");
    os.print(iTimeOffset.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDayLightFlag = ");
    os.print(iDayLightFlag.toString());
    os.println(',');
    if (oDayLightStart != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("oDayLightStart = ");
      // The nested rule prints at indent + 2, so its own closing brace lines up with the field
      // names here.
      oDayLightStart.print(os, indent + 2);
      os.println(',');
    }
    if (oDayLightEnd != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("oDayLightEnd = ");
      oDayLightEnd.print(os, indent + 2);
      os.println(',');
    }
    if (iDayLightOffset != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("iDayLightOffset = ");
      os.print(iDayLightOffset.toString());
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
