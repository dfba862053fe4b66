/*
 * Carries a start and end time of day as four INTEGER fields inside one SEQUENCE. serialize and
 * deserialize walk the fields in the same fixed order: start hour, start minute, end hour, end
 * minute. Because all four are INTEGERs, only their position tells them apart on the wire, so both
 * methods must change together if a field is added or moved. print lays the fields out one per
 * line, and toString captures that layout as a String.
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
 * A time-of-day segment from a start hour and minute to an end hour and minute.
 */
public class HourMinuteSegment implements FStruct {
  public BigInteger iStartHour;
  public BigInteger iStartMinute;
  public BigInteger iEndHour;
  public BigInteger iEndMinute;

  public HourMinuteSegment() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public HourMinuteSegment(HourMinuteSegment arg) {
    this.iStartHour = arg.iStartHour;
    this.iStartMinute = arg.iStartMinute;
    this.iEndHour = arg.iEndHour;
    this.iEndMinute = arg.iEndMinute;
  }

  public void serialize(Encoder enc) throws FStruException {
    // The number returned by serializeSequence identifies this open SEQUENCE and is handed back to
    // finishedBy after the last field to close it.
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iStartHour);
    enc.serializeInteger(iStartMinute);
    enc.serializeInteger(iEndHour);
    enc.serializeInteger(iEndMinute);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iStartHour = dec.deserializeInteger();
    iStartMinute = dec.deserializeInteger();
    iEndHour = dec.deserializeInteger();
    iEndMinute = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  /**
   * All four fields must be non-null, because each is printed with toString. Field lines are
   * padded by indent + 2 and the closing brace by indent, so with indent 2 the fields start after
   * four spaces and the brace after two.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iStartHour = ");
    os.print(iStartHour.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iStartMinute = ");
    os.print(iStartMinute.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iEndHour = ");
    os.print(iEndHour.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iEndMinute = ");
    os.print(iEndMinute.toString());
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
