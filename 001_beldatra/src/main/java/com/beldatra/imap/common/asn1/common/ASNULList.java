/*
 * Holds a list of BigInteger values, converts it to and from the fstru sequence-of form and
 * renders it as indented text. serialize, deserialize and print all walk the elements in Vector
 * order, so the encoded and printed order is the list order. toString captures what print writes.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * A SEQUENCE OF INTEGER; the elements are BigInteger values.
 */
public class ASNULList extends Vector implements FStruct {
  public ASNULList() {
  }

  /**
   * The copy shares the element objects with arg; only the Vector is new.
   */
  public ASNULList(ASNULList arg) {
    // Each element is cast to BigInteger, so copying a list that holds any other type throws
    // ClassCastException.
    for (Enumeration e = arg.elements(); e.hasMoreElements(); ) {
      this.addElement((BigInteger) e.nextElement());
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    // The number returned here is passed back to finishedBy after the last element, pairing the
    // two calls for this sequence.
    int seq_of_nr = enc.serializeSequenceOf();
    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      enc.serializeInteger((BigInteger) e.nextElement());
    }
    enc.finishedBy(seq_of_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_of_nr = dec.deserializeSequenceOf();
    // Decoded elements are appended after any already present.
    while (!dec.finishedBy(seq_of_nr)) {
      addElement(dec.deserializeInteger());
    }
  }

  /**
   * For the elements 5 and 7 at indent 0 the output is four lines: '{ -- SEQUENCE OF --', '  5,',
   * '  7' and '}'. The comma before each later element comes from println(','), and only the last
   * element ends its own line. An empty list prints the header line, then indent spaces and the
   * closing brace.
   */
  public void print(PrintStream os, int indent) {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      if (!nonePrinted) {
        os.println(',');
      }
      nonePrinted = false;
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print(((BigInteger) e.nextElement()).toString());
      if (!e.hasMoreElements()) {
        os.println();
      }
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
