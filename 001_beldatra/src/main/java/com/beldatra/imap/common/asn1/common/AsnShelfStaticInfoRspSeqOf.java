/*
 * Keeps an ordered list of AsnShelfStaticInfo elements and moves it to and from an encoded
 * SEQUENCE OF, and also renders it as indented text. serialize writes the elements in vector order
 * between serializeSequenceOf and finishedBy, using the number that serializeSequenceOf returned.
 * deserialize mirrors this, so element order survives a round trip.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import net.commustru.fstru.FStruct;

public class AsnShelfStaticInfoRspSeqOf extends java.util.Vector implements FStruct
{
  public AsnShelfStaticInfoRspSeqOf()
  {
  }

  /**
   * Copies the list only: both vectors then hold the same element objects, so a change to an
   * element shows through either one.
   */
  public AsnShelfStaticInfoRspSeqOf(AsnShelfStaticInfoRspSeqOf arg)
  {
    for(Enumeration e = arg.elements(); e.hasMoreElements(); )
    {
      this.addElement((AsnShelfStaticInfo)e.nextElement());
    }
  }

  public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
  {
    int seq_of_nr = enc.serializeSequenceOf();
    for(Enumeration e = this.elements(); e.hasMoreElements(); )
    {
      ((AsnShelfStaticInfo)e.nextElement()).serialize(enc);
    }
    enc.finishedBy(seq_of_nr);
  }

  public void deserialize(net.commustru.fstru.Decoder dec) throws net.commustru.fstru.FStruException
  {
    int seq_of_nr = dec.deserializeSequenceOf();
    // Appends to the existing contents rather than replacing them; an empty encoded sequence adds
    // nothing.
    while(!dec.finishedBy(seq_of_nr))
    {
      AsnShelfStaticInfo tmp = new AsnShelfStaticInfo();
      tmp.deserialize(dec);
      this.addElement(tmp);
    }
  }

  /**
   * Example at indent 0 with two elements: the header line, then two spaces and the first element
   * followed by a comma and newline, then two spaces and the second element followed by a newline,
   * then a closing brace with no trailing newline.
   */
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
      ((AsnShelfStaticInfo)e.nextElement()).print(os, indent + 2);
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
