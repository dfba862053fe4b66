/*
 * Encodes and decodes one topology node as a SEQUENCE of thirteen fixed fields, a nested fix flag
 * and up to three optional trailing members. The fixed fields are read and written strictly by
 * position. Each optional member is written only when non-null, under its own implicit tag, and
 * read only when the decoder finds that tag next. The int fields are widened to BigInteger for
 * encoding and narrowed back with intValue when decoding. print lays out every field one per line
 * and leaves out absent optional members.
 */
package com.beldatra.imap.common.asn1.topo.fromcommon;

import com.beldatra.imap.common.asn1.common.ASNULList;
import com.beldatra.imap.common.asn1.common.AsnMAPTMKEY2SVAL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

/**
 * One topology node row. The numeric position and ID fields are Java ints on the wire as
 * INTEGER. oStatus, iRoleType and asnKey2Val are OPTIONAL, with implicit context tags 0 to 2.
 */
public class AsnNodeTab implements FStruct {
  public int iViewID;
  public byte[] strNodeID;
  /**
   * Colon-separated type text with at least four fields.
   */
  public byte[] strNodeType;
  public byte[] strNodeAlias;
  public byte[] strLabel;
  public byte[] strParentSubmapID;
  public byte[] strComment;
  public int iPosX;
  public int iPosY;
  /**
   * 255 marks a container (subnet).
   */
  public int iLevel;
  public int iDaemoniProcID;
  public int iDevID;
  public byte[] strDevIP;
  /**
   * Created along with the object because deserialize fills it in place. serialize writes it
   * unconditionally, so it is always present on the wire.
   */
  public AsnNodeTabInt iFixFlag = new AsnNodeTabInt();
  /**
   * oStatus, iRoleType and asnKey2Val use null to mean absent: a null field writes nothing, and an
   * absent element leaves the field as it was.
   */
  public AsnNodeTabSeqOf oStatus = null;
  public ASNULList iRoleType = null;
  public AsnMAPTMKEY2SVAL asnKey2Val = null;

  public AsnNodeTab() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnNodeTab(AsnNodeTab arg) {
    // Every byte array in arg must be non-null. A null one throws NullPointerException when its
    // length is read, before the later fields are copied.
    this.iViewID = arg.iViewID;
    this.strNodeID = new byte[arg.strNodeID.length];
    System.arraycopy(arg.strNodeID, 0, this.strNodeID, 0, arg.strNodeID.length);
    this.strNodeType = new byte[arg.strNodeType.length];
    System.arraycopy(arg.strNodeType, 0, this.strNodeType, 0, arg.strNodeType.length);
    this.strNodeAlias = new byte[arg.strNodeAlias.length];
    System.arraycopy(arg.strNodeAlias, 0, this.strNodeAlias, 0, arg.strNodeAlias.length);
    this.strLabel = new byte[arg.strLabel.length];
    System.arraycopy(arg.strLabel, 0, this.strLabel, 0, arg.strLabel.length);
    this.strParentSubmapID = new byte[arg.strParentSubmapID.length];
    System.arraycopy(arg.strParentSubmapID, 0, this.strParentSubmapID, 0, arg.strParentSubmapID.length);
    this.strComment = new byte[arg.strComment.length];
    System.arraycopy(arg.strComment, 0, this.strComment, 0, arg.strComment.length);
    this.iPosX = arg.iPosX;
    this.iPosY = arg.iPosY;
    this.iLevel = arg.iLevel;
    this.iDaemoniProcID = arg.iDaemoniProcID;
    this.iDevID = arg.iDevID;
    this.strDevIP = new byte[arg.strDevIP.length];
    System.arraycopy(arg.strDevIP, 0, this.strDevIP, 0, arg.strDevIP.length);
    this.iFixFlag = new AsnNodeTabInt(arg.iFixFlag);
    // An optional member that is null in arg stays null in the copy, so the copy encodes the same
    // set of optional elements.
    if (arg.oStatus != null) {
      this.oStatus = new AsnNodeTabSeqOf(arg.oStatus);
    }
    if (arg.iRoleType != null) {
      this.iRoleType = new ASNULList(arg.iRoleType);
    }
    if (arg.asnKey2Val != null) {
      this.asnKey2Val = new AsnMAPTMKEY2SVAL(arg.asnKey2Val);
    }
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    // Each int is widened with BigInteger.valueOf, so any int value, negative ones included, is
    // encoded exactly.
    enc.serializeInteger(BigInteger.valueOf(iViewID));
    enc.serializeOctetString(strNodeID);
    enc.serializeOctetString(strNodeType);
    enc.serializeOctetString(strNodeAlias);
    enc.serializeOctetString(strLabel);
    enc.serializeOctetString(strParentSubmapID);
    enc.serializeOctetString(strComment);
    enc.serializeInteger(BigInteger.valueOf(iPosX));
    enc.serializeInteger(BigInteger.valueOf(iPosY));
    enc.serializeInteger(BigInteger.valueOf(iLevel));
    enc.serializeInteger(BigInteger.valueOf(iDaemoniProcID));
    enc.serializeInteger(BigInteger.valueOf(iDevID));
    enc.serializeOctetString(strDevIP);
    iFixFlag.serialize(enc);
    // The three optional members are written after iFixFlag in tag order 0, 1, 2. deserialize
    // probes for them in the same order, so the order here and there must match.
    if (oStatus != null) {
      // Makes the next element written, the oStatus list, carry buildTag(2, 0) in place of its own
      // tag. deserialize sets the same tag before reading it.
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      oStatus.serialize(enc);
    }
    if (iRoleType != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 1));
      iRoleType.serialize(enc);
    }
    if (asnKey2Val != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 2));
      asnKey2Val.serialize(enc);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // intValue keeps only the low 32 bits, so an INTEGER outside the int range arrives as a
    // different number; for example, 4294967297 (2^32 + 1) decodes to 1.
    iViewID = dec.deserializeInteger().intValue();
    strNodeID = dec.deserializeOctetString();
    strNodeType = dec.deserializeOctetString();
    strNodeAlias = dec.deserializeOctetString();
    strLabel = dec.deserializeOctetString();
    strParentSubmapID = dec.deserializeOctetString();
    strComment = dec.deserializeOctetString();
    iPosX = dec.deserializeInteger().intValue();
    iPosY = dec.deserializeInteger().intValue();
    iLevel = dec.deserializeInteger().intValue();
    iDaemoniProcID = dec.deserializeInteger().intValue();
    iDevID = dec.deserializeInteger().intValue();
    strDevIP = dec.deserializeOctetString();
    // iFixFlag is decoded into the existing instance, unlike the optional members, which get new
    // objects.
    iFixFlag.deserialize(dec);
    // Each optional member is created only when its tag is next. Otherwise the field keeps
    // whatever it held, which for a new object is null.
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      oStatus = new AsnNodeTabSeqOf();
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      oStatus.deserialize(dec);
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 1))) {
      iRoleType = new ASNULList();
      dec.setNextImplicit(Decoder.buildTag(2, 1));
      iRoleType.deserialize(dec);
    }
    if (!dec.isNextOptional(Decoder.buildTag(2, 2))) {
      asnKey2Val = new AsnMAPTMKEY2SVAL();
      dec.setNextImplicit(Decoder.buildTag(2, 2));
      asnKey2Val.deserialize(dec);
    }
    dec.finishedBy(seq_nr);
  }

  /**
   * iFixFlag must be non-null here. Field lines sit at indent + 2, and each nested value receives
   * indent + 2 for its own inner lines, so with indent 2 the field names start after four spaces.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iViewID = ");
    // int fields print directly through PrintStream.print(int), without the BigInteger conversion
    // the codec uses.
    os.print(iViewID);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strNodeID = ");
    // Byte-array fields are turned into display text by FStruFormat.convertToString; serialize and
    // deserialize pass them as octet strings without conversion.
    os.print(FStruFormat.convertToString(strNodeID));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strNodeType = ");
    os.print(FStruFormat.convertToString(strNodeType));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strNodeAlias = ");
    os.print(FStruFormat.convertToString(strNodeAlias));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strLabel = ");
    os.print(FStruFormat.convertToString(strLabel));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strParentSubmapID = ");
    os.print(FStruFormat.convertToString(strParentSubmapID));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strComment = ");
    os.print(FStruFormat.convertToString(strComment));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iPosX = ");
    os.print(iPosX);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iPosY = ");
    os.print(iPosY);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iLevel = ");
    os.print(iLevel);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDaemoniProcID = ");
    os.print(iDaemoniProcID);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iDevID = ");
    os.print(iDevID);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevIP = ");
    os.print(FStruFormat.convertToString(strDevIP));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("iFixFlag = ");
    iFixFlag.print(os, indent + 2);
    os.println(',');
    // Absent optional members print nothing, not even their names, so the number of printed fields
    // depends on which of them were decoded.
    if (oStatus != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("oStatus = ");
      oStatus.print(os, indent + 2);
      os.println(',');
    }
    if (iRoleType != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("iRoleType = ");
      iRoleType.print(os, indent + 2);
      os.println(',');
    }
    if (asnKey2Val != null) {
      for (int ii = 0; ii < indent + 2; ii++) {
        os.print(' ');
      }
      os.print("asnKey2Val = ");
      asnKey2Val.print(os, indent + 2);
      os.println();
    }
    for (int ii = 0; ii < indent; ii++) {
      os.print(' ');
    }
    os.print('}');
  }

  public void print(PrintStream os) {
    print(os, 0);
  }

  /**
   * Renders print at indent 0 into a byte buffer. Closing the PrintStream flushes it before the
   * bytes are turned into a String using the platform default charset.
   */
  public String toString() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
