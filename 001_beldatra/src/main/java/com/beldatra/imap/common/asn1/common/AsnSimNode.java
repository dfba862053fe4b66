/*
 * Carries a record of two required octet strings followed by five optional fields; it encodes the
 * record as a SEQUENCE, decodes it back, and prints it as indented text. An optional field is
 * present exactly when it is non-null. serialize writes only the non-null optional fields, each
 * preceded by its own implicit tag, and deserialize checks for each tag in the same order, filling
 * only the fields it finds. The field order and tag arguments in serialize and deserialize must
 * stay in step, or decoding misreads the stream.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

public class AsnSimNode implements FStruct
{
  public byte[] strParentSubmapID;
  public byte[] strNodeID;
  /**
   * null marks an optional field as absent; the two fields above have no default value and must be
   * non-null before the copy constructor reads their length.
   */
  public byte[] strParentFDN = null;
  public BigInteger iParentFlag = null;
  public BigInteger iNodeFlag = null;
  public BigInteger iOldOrNewFlag = null;
  public BigInteger iViewID = null;

  public AsnSimNode()
  {
  }

  public AsnSimNode(AsnSimNode arg)
  {
    // The required arrays are copied without a null check, so a null in arg throws
    // NullPointerException here; each array gets fresh storage, so the copy shares no bytes with
    // arg.
    this.strParentSubmapID = new byte[arg.strParentSubmapID.length];
    System.arraycopy(arg.strParentSubmapID, 0, this.strParentSubmapID, 0, arg.strParentSubmapID.length);
    this.strNodeID = new byte[arg.strNodeID.length];
    System.arraycopy(arg.strNodeID, 0, this.strNodeID, 0, arg.strNodeID.length);
    if(arg.strParentFDN != null)
    {
      this.strParentFDN = new byte[arg.strParentFDN.length];
      System.arraycopy(arg.strParentFDN, 0, this.strParentFDN, 0, arg.strParentFDN.length);
    }
    // The BigInteger flags are immutable, so sharing arg's references is enough; flags that are
    // null in arg stay null and remain absent.
    if(arg.iParentFlag != null)
    {
      this.iParentFlag = arg.iParentFlag;
    }
    if(arg.iNodeFlag != null)
    {
      this.iNodeFlag = arg.iNodeFlag;
    }
    if(arg.iOldOrNewFlag != null)
    {
      this.iOldOrNewFlag = arg.iOldOrNewFlag;
    }
    if(arg.iViewID != null)
    {
      this.iViewID = arg.iViewID;
    }
  }

  public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
  {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strParentSubmapID);
    enc.serializeOctetString(strNodeID);
    // Each optional field gets a distinct tag (second argument 0 to 4), so the decoder can tell
    // which trailing fields are present even when earlier ones are skipped. Example: with only
    // iNodeFlag and iViewID set, the sequence holds the two strings followed by integers tagged
    // with second arguments 2 and 4.
    if(strParentFDN != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 0));
      enc.serializeOctetString(strParentFDN);
    }
    if(iParentFlag != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 1));
      enc.serializeInteger(iParentFlag);
    }
    if(iNodeFlag != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 2));
      enc.serializeInteger(iNodeFlag);
    }
    if(iOldOrNewFlag != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 3));
      enc.serializeInteger(iOldOrNewFlag);
    }
    if(iViewID != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 4));
      enc.serializeInteger(iViewID);
    }
    enc.finishedBy(seq_nr);
  }

  public void deserialize(net.commustru.fstru.Decoder dec) throws net.commustru.fstru.FStruException
  {
    int seq_nr = dec.deserializeSequence();
    strParentSubmapID = dec.deserializeOctetString();
    strNodeID = dec.deserializeOctetString();
    // Each check looks for one tag; when isNextOptional reports that field absent, the field is
    // left as it was, so a reused instance keeps its earlier value for any field missing from the
    // new input.
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 0)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 0));
      strParentFDN = dec.deserializeOctetString();
    }
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 1)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 1));
      iParentFlag = dec.deserializeInteger();
    }
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 2)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 2));
      iNodeFlag = dec.deserializeInteger();
    }
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 3)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 3));
      iOldOrNewFlag = dec.deserializeInteger();
    }
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 4)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 4));
      iViewID = dec.deserializeInteger();
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent)
  {
    os.println("{ -- SEQUENCE --");
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("strParentSubmapID = ");
    os.print(FStruFormat.convertToString(strParentSubmapID));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("strNodeID = ");
    os.print(FStruFormat.convertToString(strNodeID));
    os.println(',');
    // An absent optional field prints nothing, not even a placeholder line.
    if(strParentFDN != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("strParentFDN = ");
      os.print(FStruFormat.convertToString(strParentFDN));
      os.println(',');
    }
    if(iParentFlag != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("iParentFlag = ");
      os.print(iParentFlag.toString());
      os.println(',');
    }
    if(iNodeFlag != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("iNodeFlag = ");
      os.print(iNodeFlag.toString());
      os.println(',');
    }
    if(iOldOrNewFlag != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("iOldOrNewFlag = ");
      os.print(iOldOrNewFlag.toString());
      os.println(',');
    }
    if(iViewID != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("iViewID = ");
      os.print(iViewID.toString());
      os.println();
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
