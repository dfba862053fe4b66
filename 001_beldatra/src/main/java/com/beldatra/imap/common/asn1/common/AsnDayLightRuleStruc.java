/*
 * Holds one daylight-saving rule point, converts it to and from the fstru sequence form by writing
 * and reading its eight fields in declaration order, and renders the same fields as indented text
 * through print and toString. The three nested values are created with the object and are decoded
 * into in place. The five BigInteger fields start null and are filled only by assignment or
 * decoding.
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
 * One daylight-saving rule point. Which day fields count depends on iDayLightRuleType:
 * iDay for type 0, iWeekofMonth and iDayOfWeek for type 1.
 */
public class AsnDayLightRuleStruc implements FStruct {
  public AsnZoneDayLightType iDayLightRuleType = new AsnZoneDayLightType();
  /**
   * iMonth and the other BigInteger fields have no default, and print calls toString on each of
   * them, so all five must be set before printing.
   */
  public BigInteger iMonth;
  public AsnZoneWeekOfMonth iWeekofMonth = new AsnZoneWeekOfMonth();
  public AsnZoneDayOfWeek iDayOfWeek = new AsnZoneDayOfWeek();
  public BigInteger iDay;
  public BigInteger iHour;
  public BigInteger iMinute;
  public BigInteger iSecond;

  public AsnDayLightRuleStruc() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDayLightRuleStruc(AsnDayLightRuleStruc arg) {
    // The nested values get new objects here; how deep the copy goes inside each one is up to that
    // type's own copy constructor.
    this.iDayLightRuleType = new AsnZoneDayLightType(arg.iDayLightRuleType);
    this.iMonth = arg.iMonth;
    this.iWeekofMonth = new AsnZoneWeekOfMonth(arg.iWeekofMonth);
    this.iDayOfWeek = new AsnZoneDayOfWeek(arg.iDayOfWeek);
    this.iDay = arg.iDay;
    this.iHour = arg.iHour;
    this.iMinute = arg.iMinute;
    this.iSecond = arg.iSecond;
  }

  public void serialize(Encoder enc) throws FStruException {
    // Fields are written in declaration order, and deserialize reads them back by position in the
    // same order, so any change to one order must be made in the other too.
    int seq_nr = enc.serializeSequence();
    iDayLightRuleType.serialize(enc);
    enc.serializeInteger(iMonth);
    iWeekofMonth.serialize(enc);
    iDayOfWeek.serialize(enc);
    enc.serializeInteger(iDay);
    enc.serializeInteger(iHour);
    enc.serializeInteger(iMinute);
    enc.serializeInteger(iSecond);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Nested values decode into the instances created with the object rather than into new ones,
    // so these fields must not have been set to null.
    iDayLightRuleType.deserialize(dec);
    iMonth = dec.deserializeInteger();
    iWeekofMonth.deserialize(dec);
    iDayOfWeek.deserialize(dec);
    iDay = dec.deserializeInteger();
    iHour = dec.deserializeInteger();
    iMinute = dec.deserializeInteger();
    iSecond = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  /**
   * Each field gets its own line, indented by indent + 2 spaces, and every line but the last ends
   * with a comma. Nested values print themselves at that deeper indent, and the closing brace
   * follows indent spaces. At indent 0 the output starts with '{ -- SEQUENCE --' and ends with '
   * iSecond = ...' followed by '}'.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDayLightRuleType = ");
    iDayLightRuleType.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iMonth = ");
    os.print(iMonth.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iWeekofMonth = ");
    iWeekofMonth.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDayOfWeek = ");
    iDayOfWeek.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDay = ");
    os.print(iDay.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iHour = ");
    os.print(iHour.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iMinute = ");
    os.print(iMinute.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iSecond = ");
    os.print(iSecond.toString());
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
   * Closing the PrintStream flushes it before the buffer is read. The bytes become text through
   * the platform default charset.
   */
  public String toString() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
