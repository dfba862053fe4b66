/*
 * Keeps an ordered list of AsnResAttrTab elements and moves it to and from an encoded SEQUENCE OF,
 * and also renders it as indented text; every cast, read and print here uses AsnResAttrTab.
 * serialize writes the elements in vector order between serializeSequenceOf and finishedBy with
 * the returned number, and deserialize reads them back in that order.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import net.commustru.fstru.FStruct;

public class AsnShelfStaticInfoSeqOf extends java.util.Vector implements FStruct
{
  public AsnShelfStaticInfoSeqOf()
  {
  }

  /**
   * Shares the element objects with arg instead of copying them; an element of any other type
   * makes the cast throw ClassCastException.
   */
  public AsnShelfStaticInfoSeqOf(AsnShelfStaticInfoSeqOf arg)
  {
    for(Enumeration e = arg.elements(); e.hasMoreElements(); )
    {
      this.addElement((AsnResAttrTab)e.nextElement());
    }
  }

  public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
  {
    int seq_of_nr = enc.serializeSequenceOf();
    for(Enumeration e = this.elements(); e.hasMoreElements(); )
    {
      ((AsnResAttrTab)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);
  }

  public void deserialize(net.commustru.fstru.Decoder dec) throws net.commustru.fstru.FStruException
  {
    int seq_of_nr = dec.deserializeSequenceOf();
    // Loops until the decoder reports the end of the sequence, appending each decoded element
    // after any already held.
    while(!dec.finishedBy(seq_of_nr))
    {
      AsnResAttrTab tmp = new AsnResAttrTab();
      tmp.deserialize(dec);
      this.addElement(tmp);
    }
  }

  public void print(PrintStream os, int indent)
  {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    for(Enumeration e = this.elements(); e.hasMoreElements(); )
    {
      if(!nonePrinted)
      {
        os.println(',');
      }
      nonePrinted = false;
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      ((AsnResAttrTab)e.nextElement()).print(os, indent + 2);
      // Only the last element gets a bare newline; earlier ones get theirs from the comma printed
      // before the next element. With no elements, the output is the header line followed by the
      // indent and the closing brace.
      if(!e.hasMoreElements())
      {
        os.println();
      }
    }
    for(int ii = 0; ii < indent; ii++)
    {
      os.print(' ');
    }
    os.print('}');
  }

  public void print(PrintStream os)
  {
    print(os, 0);
  }

  public String toString()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
