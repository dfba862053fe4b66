/*
 * Pairs an address-range key with an SNMP parameter set and converts the pair to and from the
 * fstru sequence form, key first. Both members are created with the object. Encoding, decoding and
 * printing each delegate to the members' own methods in the same key-then-parameters order.
 */
package com.beldatra.imap.common.asn1.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * A default SNMP parameter set: its key and the parameters.
 */
public class AsnDefaultSnmpPara implements FStruct {
  public AsnDefaultSnmpParaKey oDefSnmpKey = new AsnDefaultSnmpParaKey();
  public AsnSnmpPara oSnmpPara = new AsnSnmpPara();

  public AsnDefaultSnmpPara() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnDefaultSnmpPara(AsnDefaultSnmpPara arg) {
    // Both members are rebuilt through their own copy constructors, so the copy holds new member
    // objects rather than arg's.
    this.oDefSnmpKey = new AsnDefaultSnmpParaKey(arg.oDefSnmpKey);
    this.oSnmpPara = new AsnSnmpPara(arg.oSnmpPara);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    oDefSnmpKey.serialize(enc);
    oSnmpPara.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    // Decoding fills the existing member objects in place, so both must be non-null here; the
    // field initialisers make them so unless a caller has replaced them with null.
    oDefSnmpKey.deserialize(dec);
    oSnmpPara.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oDefSnmpKey = ");
    oDefSnmpKey.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oSnmpPara = ");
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
