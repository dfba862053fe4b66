/*
 * Encodes a device type as one SEQUENCE of thirteen fields: seven INTEGERs, five OCTET STRINGs and
 * a nested AsnTopoDevTypeInt for the protocol. serialize, deserialize, print and the copy
 * constructor all walk the fields in declaration order, and the decoder takes fields by position,
 * so a field added, removed or moved must change at the same place in each. iProtocol is built at
 * construction and filled in place on decode; every other field is replaced by a newly decoded
 * value.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * A topology device type: process, series, type and version with their names, plus flags.
 */
public class AsnTopoDevType implements FStruct {
  public BigInteger iDaemoniProcID;
  public BigInteger iDevSeriesID;
  public BigInteger iDevTypeID;
  /**
   * Starts as an empty object so deserialize can fill it in place; its value stays null until
   * then.
   */
  public AsnTopoDevTypeInt iProtocol = new AsnTopoDevTypeInt();
  public byte[] strDevSeriesName;
  public byte[] strDevSysOID;
  public byte[] strDevTypeName;
  public BigInteger iDevVersionID;
  public byte[] strDevVersionName;
  public BigInteger iUserCreateable;
  public byte[] strTreeName;
  public BigInteger iSupportZone;
  public BigInteger iExtAttr;

  public AsnTopoDevType() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnTopoDevType(AsnTopoDevType arg) {
    // Every byte array of arg must be non-null, as each length is read; the seven BigIntegers are
    // shared, and iProtocol gets a new wrapper around the same value.
    this.iDaemoniProcID = arg.iDaemoniProcID;
    this.iDevSeriesID = arg.iDevSeriesID;
    this.iDevTypeID = arg.iDevTypeID;
    this.iProtocol = new AsnTopoDevTypeInt(arg.iProtocol);
    this.strDevSeriesName = new byte[arg.strDevSeriesName.length];
    System.arraycopy(arg.strDevSeriesName, 0, this.strDevSeriesName, 0, arg.strDevSeriesName.length);
    this.strDevSysOID = new byte[arg.strDevSysOID.length];
    System.arraycopy(arg.strDevSysOID, 0, this.strDevSysOID, 0, arg.strDevSysOID.length);
    this.strDevTypeName = new byte[arg.strDevTypeName.length];
    System.arraycopy(arg.strDevTypeName, 0, this.strDevTypeName, 0, arg.strDevTypeName.length);
    this.iDevVersionID = arg.iDevVersionID;
    this.strDevVersionName = new byte[arg.strDevVersionName.length];
    System.arraycopy(arg.strDevVersionName, 0, this.strDevVersionName, 0, arg.strDevVersionName.length);
    this.iUserCreateable = arg.iUserCreateable;
    this.strTreeName = new byte[arg.strTreeName.length];
    System.arraycopy(arg.strTreeName, 0, this.strTreeName, 0, arg.strTreeName.length);
    this.iSupportZone = arg.iSupportZone;
    this.iExtAttr = arg.iExtAttr;
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iDaemoniProcID);
    enc.serializeInteger(iDevSeriesID);
    enc.serializeInteger(iDevTypeID);
    // The protocol is written inline as a bare INTEGER between the IDs and the names, since
    // AsnTopoDevTypeInt adds no SEQUENCE of its own.
    iProtocol.serialize(enc);
    enc.serializeOctetString(strDevSeriesName);
    enc.serializeOctetString(strDevSysOID);
    enc.serializeOctetString(strDevTypeName);
    enc.serializeInteger(iDevVersionID);
    enc.serializeOctetString(strDevVersionName);
    enc.serializeInteger(iUserCreateable);
    enc.serializeOctetString(strTreeName);
    enc.serializeInteger(iSupportZone);
    enc.serializeInteger(iExtAttr);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    // Each read matches, by position and type, the write at the same step of serialize.
    int seq_nr = dec.deserializeSequence();
    iDaemoniProcID = dec.deserializeInteger();
    iDevSeriesID = dec.deserializeInteger();
    iDevTypeID = dec.deserializeInteger();
    iProtocol.deserialize(dec);
    strDevSeriesName = dec.deserializeOctetString();
    strDevSysOID = dec.deserializeOctetString();
    strDevTypeName = dec.deserializeOctetString();
    iDevVersionID = dec.deserializeInteger();
    strDevVersionName = dec.deserializeOctetString();
    iUserCreateable = dec.deserializeInteger();
    strTreeName = dec.deserializeOctetString();
    iSupportZone = dec.deserializeInteger();
    iExtAttr = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    // Each field goes on its own line at indent + 2 and ends with a comma, except iExtAttr, which
    // ends with a plain newline; the closing brace sits at indent with no newline after it. Every
    // BigInteger field must be set, since each is printed through toString and null would throw.
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDaemoniProcID = ");
    os.print(iDaemoniProcID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDevSeriesID = ");
    os.print(iDevSeriesID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDevTypeID = ");
    os.print(iDevTypeID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iProtocol = ");
    // The nested value prints just its number, so this line looks like the INTEGER lines around
    // it.
    iProtocol.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevSeriesName = ");
    // Octet strings are turned into text by FStruFormat.convertToString rather than printed as raw
    // bytes.
    os.print(FStruFormat.convertToString(strDevSeriesName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevSysOID = ");
    os.print(FStruFormat.convertToString(strDevSysOID));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevTypeName = ");
    os.print(FStruFormat.convertToString(strDevTypeName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDevVersionID = ");
    os.print(iDevVersionID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevVersionName = ");
    os.print(FStruFormat.convertToString(strDevVersionName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iUserCreateable = ");
    os.print(iUserCreateable.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strTreeName = ");
    os.print(FStruFormat.convertToString(strTreeName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iSupportZone = ");
    os.print(iSupportZone.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iExtAttr = ");
    // The last field has no comma, so the closing brace follows directly on the next line.
    os.print(iExtAttr.toString());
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
    // Captures print output in a buffer at indent 0, using the platform default charset both for
    // the PrintStream and for baos.toString.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
