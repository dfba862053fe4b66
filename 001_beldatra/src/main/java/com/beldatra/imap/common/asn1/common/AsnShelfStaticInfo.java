/*
 * Pairs a shelf ID, held as an OCTET STRING, with an attribute list of type
 * AsnShelfStaticInfoSeqOf, and encodes both inside one SEQUENCE with the ID first. Decoding reads
 * them back in that order; the list object built at construction is filled by its own deserialize
 * rather than being replaced. print nests the list's output under the ID, two spaces deeper.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * The static information of one shelf: its ID and its attributes.
 */
public class AsnShelfStaticInfo implements FStruct {
  public byte[] strShelfID;
  public AsnShelfStaticInfoSeqOf aAttrs = new AsnShelfStaticInfoSeqOf();

  public AsnShelfStaticInfo() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnShelfStaticInfo(AsnShelfStaticInfo arg) {
    // strShelfID of arg must be non-null; the copy gets its own array and its own list built by
    // the list's copy constructor.
    this.strShelfID = new byte[arg.strShelfID.length];
    System.arraycopy(arg.strShelfID, 0, this.strShelfID, 0, arg.strShelfID.length);
    this.aAttrs = new AsnShelfStaticInfoSeqOf(arg.aAttrs);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strShelfID);
    aAttrs.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    strShelfID = dec.deserializeOctetString();
    aAttrs.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strShelfID = ");
    os.print(FStruFormat.convertToString(strShelfID));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("aAttrs = ");
    // The list is given indent + 2, the column of this block's field names, so its lines nest
    // under "aAttrs = ".
    aAttrs.print(os, indent + 2);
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
