/*
 * Ties a device IP address, held as raw bytes, to an SNMP parameter set. It converts both to and
 * from the fstru sequence form, address first. print and toString render them as indented text,
 * with the parameters printed through their own print at a deeper indent.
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
 * The SNMP parameters of one device, given by its IP address.
 */
public class AsnDevSnmpPara implements FStruct {
  public byte[] strDevIP;
  public AsnSnmpPara oSnmpPara = new AsnSnmpPara();

  public AsnDevSnmpPara() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDevSnmpPara(AsnDevSnmpPara arg) {
    // The address bytes are duplicated and the parameters are rebuilt through their copy
    // constructor. A null strDevIP in arg throws NullPointerException.
    this.strDevIP = new byte[arg.strDevIP.length];
    System.arraycopy(arg.strDevIP, 0, this.strDevIP, 0, arg.strDevIP.length);
    this.oSnmpPara = new AsnSnmpPara(arg.oSnmpPara);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strDevIP);
    oSnmpPara.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // strDevIP is replaced by the decoder's array, while oSnmpPara, which was created with the
    // object, is filled in place.
    strDevIP = dec.deserializeOctetString();
    oSnmpPara.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strDevIP = ");
    os.print(FStruFormat.convertToString(strDevIP));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oSnmpPara = ");
    // The nested value receives indent + 2, so its closing brace lines up with this object's field
    // names.
    oSnmpPara.print(os, indent + 2);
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
