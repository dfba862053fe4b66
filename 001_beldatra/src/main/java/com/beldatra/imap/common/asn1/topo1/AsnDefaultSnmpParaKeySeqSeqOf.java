/*
 * Wraps an ordered list of AsnDefaultSnmpParaKey entries for the fstru encoder and decoder as a
 * SEQUENCE OF. Encoding walks the list front to back, and decoding rebuilds entries one at a time
 * until the decoder signals the end of the sequence. print builds nested text with each element
 * indented two spaces beyond the list.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpParaKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnDefaultSnmpParaKeySeqSeqOf extends Vector implements FStruct {
  
  public AsnDefaultSnmpParaKeySeqSeqOf()
  {
  }

  /**
   * Only the list is new, and its entries are the same AsnDefaultSnmpParaKey objects held by arg.
   */
  public AsnDefaultSnmpParaKeySeqSeqOf(AsnDefaultSnmpParaKeySeqSeqOf arg) {
    for (Enumeration e = arg.elements(); e.hasMoreElements(); ) {         
      this.addElement((AsnDefaultSnmpParaKey) e.nextElement());
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_of_nr = enc.serializeSequenceOf();
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      ((AsnDefaultSnmpParaKey)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);               
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_of_nr = dec.deserializeSequenceOf();
    while (!dec.finishedBy(seq_of_nr)) {
      AsnDefaultSnmpParaKey tmp = new AsnDefaultSnmpParaKey();
      tmp.deserialize(dec);
      addElement(tmp);
    }
  }

  public void print(PrintStream os, int indent) {
    // nonePrinted marks the first element, so the comma-and-newline separator is written only
    // between elements.
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      if (!nonePrinted) { os.println(','); }
      nonePrinted = false;
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      ((AsnDefaultSnmpParaKey)e.nextElement()).print(os, indent+2);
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
    // Prints into an in-memory buffer, and closing the PrintStream flushes it before the bytes
    // become a String in the platform default charset.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
