/*
 * Represents a list of AsnDefaultSnmpPara values carried as a SEQUENCE OF in the fstru encoding.
 * serialize and deserialize walk the elements in order, and the number returned by the opening
 * call links it to finishedBy. print and toString give a readable, indented dump of the same list.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpPara;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnCreateDefaultSnmpReqSeqOf extends Vector implements FStruct {
  
  public AsnCreateDefaultSnmpReqSeqOf()
  {
  }

  public AsnCreateDefaultSnmpReqSeqOf(AsnCreateDefaultSnmpReqSeqOf arg) {
    for (Enumeration e = arg.elements(); e.hasMoreElements(); ) {         
      this.addElement((AsnDefaultSnmpPara) e.nextElement());
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    // This number must be kept and handed to finishedBy after the last element, and the elements'
    // own serialize calls run in between.
    int seq_of_nr = enc.serializeSequenceOf();
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      ((AsnDefaultSnmpPara)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);               
  }

  public void deserialize(Decoder dec) throws FStruException {
    // An empty encoded sequence leaves the list untouched, because the loop checks finishedBy
    // before it creates any element.
    int seq_of_nr = dec.deserializeSequenceOf();
    while (!dec.finishedBy(seq_of_nr)) {
      AsnDefaultSnmpPara tmp = new AsnDefaultSnmpPara();
      tmp.deserialize(dec);
      addElement(tmp);
    }
  }

  public void print(PrintStream os, int indent) {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {         
      if (!nonePrinted) { os.println(','); }
      nonePrinted = false;
      for (int ii = 0; ii < indent+2; ii++) { os.print(' '); }
      ((AsnDefaultSnmpPara)e.nextElement()).print(os, indent+2);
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
