/*
 * Wraps the node list of a load-nodes reply in a SEQUENCE whose only member is an
 * AsnMapIfLoadNodesAckSeqOf of AsnNodeTab rows. oNodeSet starts as an empty list, so serialize
 * writes an empty SEQUENCE OF when no nodes were added.
 */
package com.beldatra.imap.common.asn1.topo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * The reply to AsnMapIfLoadNodesReq: the nodes found.
 */
public class AsnMapIfLoadNodesAck implements FStruct {
  public AsnMapIfLoadNodesAckSeqOf oNodeSet = new AsnMapIfLoadNodesAckSeqOf();

  public AsnMapIfLoadNodesAck() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnMapIfLoadNodesAck(AsnMapIfLoadNodesAck arg) {
    this.oNodeSet = new AsnMapIfLoadNodesAckSeqOf(arg.oNodeSet);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    oNodeSet.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Decodes into the list that already exists, so decoding two replies into one object leaves
    // the nodes of both in oNodeSet.
    oNodeSet.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oNodeSet = ");
    // Passes indent + 2 so the list's rows and closing brace line up under this field's name.
    oNodeSet.print(os, indent + 2);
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
