/*
 * Encodes one subtype row as a SEQUENCE of main type ID, subtype ID and a name held as raw octets.
 * The name stays a byte array throughout: serialize and deserialize pass it through as an octet
 * string, and only print turns it into text through FStruFormat.convertToString. Rows are created
 * and read by AsnResIfLoadResSubTypesAckSeqOf.
 */
package com.beldatra.imap.common.asn1.res;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * One resource subtype: main type, subtype and name.
 */
public class AsnResSubTypeTab implements FStruct {
  public BigInteger iMainTypeID;
  public BigInteger iSubTypeID;
  public byte[] strName;

  public AsnResSubTypeTab() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResSubTypeTab(AsnResSubTypeTab arg) {
    this.iMainTypeID = arg.iMainTypeID;
    this.iSubTypeID = arg.iSubTypeID;
    // strName must be non-null in arg, because reading the length of a null array throws
    // NullPointerException.
    this.strName = new byte[arg.strName.length];
    System.arraycopy(arg.strName, 0, this.strName, 0, arg.strName.length);
  }

  /**
   * This field order is the wire order. iMainTypeID and iSubTypeID are both INTEGERs, so swapping
   * their order in only one of serialize and deserialize would decode without error into the wrong
   * fields.
   */
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iMainTypeID);
    enc.serializeInteger(iSubTypeID);
    enc.serializeOctetString(strName);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iMainTypeID = dec.deserializeInteger();
    iSubTypeID = dec.deserializeInteger();
    // strName is replaced by whatever array the decoder returns, not filled in place.
    strName = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iMainTypeID = ");
    os.print(iMainTypeID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iSubTypeID = ");
    os.print(iSubTypeID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strName = ");
    os.print(FStruFormat.convertToString(strName));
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
