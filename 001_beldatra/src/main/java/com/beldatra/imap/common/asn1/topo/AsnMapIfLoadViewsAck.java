/*
 * Wraps the view list of a load-views reply in a SEQUENCE whose only member is an
 * AsnMapIfLoadViewsAckSeqOf of AsnViewTab rows. aViewSet starts as an empty list, so a reply built
 * without adding views encodes an empty SEQUENCE OF.
 */
package com.beldatra.imap.common.asn1.topo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * The reply to AsnMapIfLoadViewsReq: the views found.
 */
public class AsnMapIfLoadViewsAck implements FStruct {
  public AsnMapIfLoadViewsAckSeqOf aViewSet = new AsnMapIfLoadViewsAckSeqOf();

  public AsnMapIfLoadViewsAck() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnMapIfLoadViewsAck(AsnMapIfLoadViewsAck arg) {
    this.aViewSet = new AsnMapIfLoadViewsAckSeqOf(arg.aViewSet);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    aViewSet.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Fills the list that already exists, so rows from an earlier decode into this object remain
    // ahead of the new ones.
    aViewSet.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("aViewSet = ");
    // The nested list receives indent + 2, so its rows sit two spaces deeper than this field name.
    aViewSet.print(os, indent + 2);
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
