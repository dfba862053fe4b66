/*
 * Keeps an ordered list of HourMinuteSegment entries and encodes or decodes it with fstru as a
 * SEQUENCE OF. Each element serializes and deserializes itself in list order, between the sequence
 * call and the finishedBy call that gets the same number. print lays the entries out one per line,
 * and toString returns that text.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class ValidHourMinuteSegmentList extends Vector implements FStruct {
  
  public ValidHourMinuteSegmentList()
  {
  }

  /**
   * Only the list is new: both lists hold the same HourMinuteSegment instances, so a change made
   * to an element through one list shows through the other.
   */
  public ValidHourMinuteSegmentList(ValidHourMinuteSegmentList arg) {
    for (Enumeration e = arg.elements(); e.hasMoreElements(); ) {         
      this.addElement((HourMinuteSegment) e.nextElement());
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_of_nr = enc.serializeSequenceOf();
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      ((HourMinuteSegment)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);               
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_of_nr = dec.deserializeSequenceOf();
    while (!dec.finishedBy(seq_of_nr)) {
      HourMinuteSegment tmp = new HourMinuteSegment();
      tmp.deserialize(dec);
      addElement(tmp);
    }
  }

  /**
   * For indent 0 and two entries A and B this prints the header line, then "  A," and "  B" on
   * their own lines, then a closing brace with no newline after it.
   */
  public void print(PrintStream os, int indent) {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      if (!nonePrinted) { os.println(','); }
      nonePrinted = false;
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      ((HourMinuteSegment)e.nextElement()).print(os, indent+2);
      if (!e.hasMoreElements()) { 
        os.println(); 
      }
    }
    for (int ii = 0; ii < indent; ii++) { os.print(' '); }
    os.print('}');
  }

  public void print(PrintStream os) { print(os, 0); }

  public String toString()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
