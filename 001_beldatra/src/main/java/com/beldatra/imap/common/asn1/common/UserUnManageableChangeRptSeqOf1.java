/*
 * Holds an ordered list of AsnDistinguishedResource values and converts it to and from the fstru
 * encoding as a SEQUENCE OF. serialize writes the elements in list order between
 * serializeSequenceOf and the matching finishedBy. deserialize reads elements until the decoder
 * reports that sequence closed, and print renders indented text that toString captures.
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

public class UserUnManageableChangeRptSeqOf1 extends Vector implements FStruct {
  
  public UserUnManageableChangeRptSeqOf1()
  {
  }

  /**
   * Shares element objects with arg rather than cloning them, and an element of another type fails
   * the cast with ClassCastException.
   */
  public UserUnManageableChangeRptSeqOf1(UserUnManageableChangeRptSeqOf1 arg) {
    for (Enumeration e = arg.elements(); e.hasMoreElements(); ) {         
      this.addElement((AsnDistinguishedResource) e.nextElement());
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_of_nr = enc.serializeSequenceOf();
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      ((AsnDistinguishedResource)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);               
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_of_nr = dec.deserializeSequenceOf();
    // Decoded elements are appended, so reading into a non-empty list keeps its old entries in
    // front.
    while (!dec.finishedBy(seq_of_nr)) {
      AsnDistinguishedResource tmp = new AsnDistinguishedResource();
      tmp.deserialize(dec);
      addElement(tmp);
    }
  }

  public void print(PrintStream os, int indent) {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      // A separator goes before every element except the first, so the last element gets a plain
      // line break instead of a comma.
      if (!nonePrinted) { os.println(','); }
      nonePrinted = false;
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      ((AsnDistinguishedResource)e.nextElement()).print(os, indent+2);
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
