/*
 * Builds and reads a node query as a SEQUENCE of a user ID, an AsnEnumTopoRecords selector and an
 * object ID held as octets. The selector is a nested type that encodes itself between the two
 * plain fields, so its position is part of the wire layout. print gives the selector the deeper
 * indent and renders the ID bytes through FStruFormat.
 */
package com.beldatra.imap.common.asn1.topo;

import com.beldatra.imap.common.asn1.common.AsnEnumTopoRecords;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * Asks for the topology nodes of an object; iRecNum selects which records come back.
 */
public class AsnMapIfLoadNodesReq implements FStruct {
  public BigInteger iUserID;
  /**
   * Created along with the object because deserialize fills this instance in place rather than
   * assigning a new one.
   */
  public AsnEnumTopoRecords iRecNum = new AsnEnumTopoRecords();
  public byte[] strObjID;

  public AsnMapIfLoadNodesReq() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnMapIfLoadNodesReq(AsnMapIfLoadNodesReq arg) {
    this.iUserID = arg.iUserID;
    this.iRecNum = new AsnEnumTopoRecords(arg.iRecNum);
    // strObjID must be non-null in arg, or reading its length throws NullPointerException.
    this.strObjID = new byte[arg.strObjID.length];
    System.arraycopy(arg.strObjID, 0, this.strObjID, 0, arg.strObjID.length);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iUserID);
    // iRecNum writes itself here, between the two plain fields. deserialize reads it at the same
    // position, so the order in both methods must stay matched.
    iRecNum.serialize(enc);
    enc.serializeOctetString(strObjID);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iUserID = dec.deserializeInteger();
    iRecNum.deserialize(dec);
    strObjID = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iRecNum = ");
    iRecNum.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strObjID = ");
    os.print(FStruFormat.convertToString(strObjID));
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
