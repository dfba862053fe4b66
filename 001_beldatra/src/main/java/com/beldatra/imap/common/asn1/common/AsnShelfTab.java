/*
 * Wraps a single integer, iCount, as an encoded SEQUENCE holding one INTEGER, and as indented
 * text. deserialize reads the field in the same order that serialize writes it.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.FStruct;

public class AsnShelfTab implements FStruct
{
  public BigInteger iCount;

  public AsnShelfTab()
  {
  }

  /**
   * BigInteger is immutable, so sharing arg's reference is enough to make an independent copy.
   */
  public AsnShelfTab(AsnShelfTab arg)
  {
    this.iCount = arg.iCount;
  }

  public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
  {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iCount);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(net.commustru.fstru.Decoder dec) throws net.commustru.fstru.FStruException
  {
    int seq_nr = dec.deserializeSequence();
    iCount = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent)
  {
    os.println("{ -- SEQUENCE --");
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iCount = ");
    // iCount must be set before print or toString is called, because both call iCount.toString,
    // which throws NullPointerException while it is still null.
    os.print(iCount.toString());
    os.println();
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
