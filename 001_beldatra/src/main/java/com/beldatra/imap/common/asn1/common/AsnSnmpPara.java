/*
 * Carries a flat record of twenty-one fields; it encodes the record as a SEQUENCE, decodes it
 * back, and prints it as indented text. iVersion and iUseGetBulk are nested FStruct values that
 * encode themselves, and every other field is written directly as an INTEGER or OCTET STRING. Only
 * szLocation and szEngineID are optional; they are sent with implicit tags and sit between
 * szPrivPwd and the required iUserID. Field order must therefore match exactly between serialize
 * and deserialize.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.FStruct;
import net.commustru.util.FStruFormat;

public class AsnSnmpPara implements FStruct
{
  /**
   * Created eagerly so that deserialize can decode into it in place; setting it to null would make
   * serialize, deserialize and print throw NullPointerException.
   */
  public AsnSnmpParaInt iVersion = new AsnSnmpParaInt();
  public byte[] szGetCommunity;
  public byte[] szSetCommunity;
  public BigInteger iPort;
  public BigInteger iStatusPollInterval;
  public BigInteger iConfPollInterval;
  public BigInteger iTimeout;
  public BigInteger iRetries;
  /**
   * Like iVersion, this is built up front because serialize, deserialize and print call methods on
   * it directly.
   */
  public AsnSnmpParaInt1 iUseGetBulk = new AsnSnmpParaInt1();
  public BigInteger iMinRepeat;
  public BigInteger iMaxRepeat;
  public byte[] szDevstrUserName;
  public byte[] szContextName;
  public byte[] szContextID;
  public BigInteger iAuthProto;
  public byte[] szAuthPwd;
  public BigInteger iPrivProto;
  public byte[] szPrivPwd;
  /**
   * These are the only two optional fields; null means absent and keeps them out of both the
   * encoding and the printout.
   */
  public byte[] szLocation = null;
  public byte[] szEngineID = null;
  /**
   * Required and encoded last, after the optional fields, so the decoder reaches it only after
   * both optional tags have been checked.
   */
  public BigInteger iUserID;

  public AsnSnmpPara()
  {
  }

  public AsnSnmpPara(AsnSnmpPara arg)
  {
    // The two nested values get new instances through their own copy constructors rather than
    // sharing arg's objects.
    this.iVersion = new AsnSnmpParaInt(arg.iVersion);
    // Each required byte array is copied into new storage with no null check, so every required
    // array in arg must be non-null or NullPointerException is thrown. The BigInteger fields are
    // shared, which is enough because BigInteger is immutable.
    this.szGetCommunity = new byte[arg.szGetCommunity.length];
    System.arraycopy(arg.szGetCommunity, 0, this.szGetCommunity, 0, arg.szGetCommunity.length);
    this.szSetCommunity = new byte[arg.szSetCommunity.length];
    System.arraycopy(arg.szSetCommunity, 0, this.szSetCommunity, 0, arg.szSetCommunity.length);
    this.iPort = arg.iPort;
    this.iStatusPollInterval = arg.iStatusPollInterval;
    this.iConfPollInterval = arg.iConfPollInterval;
    this.iTimeout = arg.iTimeout;
    this.iRetries = arg.iRetries;
    this.iUseGetBulk = new AsnSnmpParaInt1(arg.iUseGetBulk);
    this.iMinRepeat = arg.iMinRepeat;
    this.iMaxRepeat = arg.iMaxRepeat;
    this.szDevstrUserName = new byte[arg.szDevstrUserName.length];
    System.arraycopy(arg.szDevstrUserName, 0, this.szDevstrUserName, 0, arg.szDevstrUserName.length);
    this.szContextName = new byte[arg.szContextName.length];
    System.arraycopy(arg.szContextName, 0, this.szContextName, 0, arg.szContextName.length);
    this.szContextID = new byte[arg.szContextID.length];
    System.arraycopy(arg.szContextID, 0, this.szContextID, 0, arg.szContextID.length);
    this.iAuthProto = arg.iAuthProto;
    this.szAuthPwd = new byte[arg.szAuthPwd.length];
    System.arraycopy(arg.szAuthPwd, 0, this.szAuthPwd, 0, arg.szAuthPwd.length);
    this.iPrivProto = arg.iPrivProto;
    this.szPrivPwd = new byte[arg.szPrivPwd.length];
    System.arraycopy(arg.szPrivPwd, 0, this.szPrivPwd, 0, arg.szPrivPwd.length);
    // Optional arrays are copied only when present, so absent ones stay null in the copy.
    if(arg.szLocation != null)
    {
      this.szLocation = new byte[arg.szLocation.length];
      System.arraycopy(arg.szLocation, 0, this.szLocation, 0, arg.szLocation.length);
    }
    if(arg.szEngineID != null)
    {
      this.szEngineID = new byte[arg.szEngineID.length];
      System.arraycopy(arg.szEngineID, 0, this.szEngineID, 0, arg.szEngineID.length);
    }
    this.iUserID = arg.iUserID;
  }

  public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
  {
    int seq_nr = enc.serializeSequence();
    // Nested values write their own encoding inline at their position in the sequence; no tag is
    // set for them here.
    iVersion.serialize(enc);
    enc.serializeOctetString(szGetCommunity);
    enc.serializeOctetString(szSetCommunity);
    enc.serializeInteger(iPort);
    enc.serializeInteger(iStatusPollInterval);
    enc.serializeInteger(iConfPollInterval);
    enc.serializeInteger(iTimeout);
    enc.serializeInteger(iRetries);
    iUseGetBulk.serialize(enc);
    enc.serializeInteger(iMinRepeat);
    enc.serializeInteger(iMaxRepeat);
    enc.serializeOctetString(szDevstrUserName);
    enc.serializeOctetString(szContextName);
    enc.serializeOctetString(szContextID);
    enc.serializeInteger(iAuthProto);
    enc.serializeOctetString(szAuthPwd);
    enc.serializeInteger(iPrivProto);
    enc.serializeOctetString(szPrivPwd);
    // The optional fields get distinct implicit tags (second argument 0 and 1). Example: with
    // szLocation null and szEngineID set, only szEngineID is written, and its tag tells the
    // decoder which field it is.
    if(szLocation != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 0));
      enc.serializeOctetString(szLocation);
    }
    if(szEngineID != null)
    {
      enc.setNextImplicit(net.commustru.fstru.Encoder.buildTag(2, 1));
      enc.serializeOctetString(szEngineID);
    }
    // iUserID carries no tag, so it must follow both optional fields here and in deserialize.
    enc.serializeInteger(iUserID);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(net.commustru.fstru.Decoder dec) throws net.commustru.fstru.FStruException
  {
    int seq_nr = dec.deserializeSequence();
    // Decodes into the existing nested instance rather than a newly allocated one.
    iVersion.deserialize(dec);
    szGetCommunity = dec.deserializeOctetString();
    szSetCommunity = dec.deserializeOctetString();
    iPort = dec.deserializeInteger();
    iStatusPollInterval = dec.deserializeInteger();
    iConfPollInterval = dec.deserializeInteger();
    iTimeout = dec.deserializeInteger();
    iRetries = dec.deserializeInteger();
    iUseGetBulk.deserialize(dec);
    iMinRepeat = dec.deserializeInteger();
    iMaxRepeat = dec.deserializeInteger();
    szDevstrUserName = dec.deserializeOctetString();
    szContextName = dec.deserializeOctetString();
    szContextID = dec.deserializeOctetString();
    iAuthProto = dec.deserializeInteger();
    szAuthPwd = dec.deserializeOctetString();
    iPrivProto = dec.deserializeInteger();
    szPrivPwd = dec.deserializeOctetString();
    // When the decoder reports the tag with second argument 0 absent, szLocation is left
    // untouched, so a reused instance can keep a value from an earlier decode; the same holds for
    // szEngineID.
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 0)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 0));
      szLocation = dec.deserializeOctetString();
    }
    if(!dec.isNextOptional(net.commustru.fstru.Decoder.buildTag(2, 1)))
    {
      dec.setNextImplicit(net.commustru.fstru.Decoder.buildTag(2, 1));
      szEngineID = dec.deserializeOctetString();
    }
    // Read only after both optional checks, matching the order in serialize, which the decoder
    // depends on.
    iUserID = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }

  /**
   * Writes one line per field at indent + 2, each ending in a comma except the iUserID line, which
   * closes the list. Example at indent 0: the header line, then lines such as two spaces and
   * "iPort = 10,", and finally a closing brace with no trailing newline, so an enclosing print
   * such as the SEQUENCE OF ones can add a comma after it.
   */
  public void print(PrintStream os, int indent)
  {
    os.println("{ -- SEQUENCE --");
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iVersion = ");
    // The nested value continues on the same line after its label, and the comma follows whatever
    // the nested value prints.
    iVersion.print(os, indent + 2);
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szGetCommunity = ");
    os.print(FStruFormat.convertToString(szGetCommunity));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szSetCommunity = ");
    os.print(FStruFormat.convertToString(szSetCommunity));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iPort = ");
    // Required BigInteger fields are printed with toString, so any field still null after
    // construction makes print and toString throw NullPointerException.
    os.print(iPort.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iStatusPollInterval = ");
    os.print(iStatusPollInterval.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iConfPollInterval = ");
    os.print(iConfPollInterval.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iTimeout = ");
    os.print(iTimeout.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iRetries = ");
    os.print(iRetries.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iUseGetBulk = ");
    iUseGetBulk.print(os, indent + 2);
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iMinRepeat = ");
    os.print(iMinRepeat.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iMaxRepeat = ");
    os.print(iMaxRepeat.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szDevstrUserName = ");
    os.print(FStruFormat.convertToString(szDevstrUserName));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szContextName = ");
    os.print(FStruFormat.convertToString(szContextName));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szContextID = ");
    os.print(FStruFormat.convertToString(szContextID));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iAuthProto = ");
    os.print(iAuthProto.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szAuthPwd = ");
    os.print(FStruFormat.convertToString(szAuthPwd));
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iPrivProto = ");
    os.print(iPrivProto.toString());
    os.println(',');
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("szPrivPwd = ");
    os.print(FStruFormat.convertToString(szPrivPwd));
    os.println(',');
    // Optional fields print only when present; nothing marks an absent one.
    if(szLocation != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("szLocation = ");
      os.print(FStruFormat.convertToString(szLocation));
      os.println(',');
    }
    if(szEngineID != null)
    {
      for(int ii = 0; ii < indent + 2; ii++)
      {
        os.print(' ');
      }
      os.print("szEngineID = ");
      os.print(FStruFormat.convertToString(szEngineID));
      os.println(',');
    }
    for(int ii = 0; ii < indent + 2; ii++)
    {
      os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID.toString());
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
    // Renders into memory at indent 0; closing the PrintStream flushes it before the bytes are
    // turned into a String using the platform default charset.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    print(ps);
    ps.close();
    return baos.toString();
  }
}
