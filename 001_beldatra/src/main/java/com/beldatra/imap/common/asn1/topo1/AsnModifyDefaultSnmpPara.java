/*
 * Pairs the key of an existing default SNMP parameter set with its replacement and encodes them as
 * one sequence, old key first, then the new set. Encoding and decoding delegate to the two nested
 * objects in that same order, and print nests their output two spaces deeper.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpPara;
import com.beldatra.imap.common.asn1.common.AsnDefaultSnmpParaKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * Changes one default SNMP parameter set: the key it had and the set that replaces it.
 */
public class AsnModifyDefaultSnmpPara implements FStruct {
  /**
   * Both fields start as empty instances so deserialize can fill them in place without a null
   * check.
   */
  public AsnDefaultSnmpParaKey oOldKey = new AsnDefaultSnmpParaKey();
  public AsnDefaultSnmpPara oNewPara = new AsnDefaultSnmpPara();

  public AsnModifyDefaultSnmpPara() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnModifyDefaultSnmpPara(AsnModifyDefaultSnmpPara arg) {
    // Builds new nested objects through their copy constructors, so the copy does not share
    // oOldKey or oNewPara with arg.
    this.oOldKey = new AsnDefaultSnmpParaKey(arg.oOldKey);
    this.oNewPara = new AsnDefaultSnmpPara(arg.oNewPara);
  }

  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    oOldKey.serialize(enc);
    oNewPara.serialize(enc);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    oOldKey.deserialize(dec);
    oNewPara.deserialize(dec);
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oOldKey = ");
    // The nested print receives indent + 2, the column where this field's label starts.
    oOldKey.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("oNewPara = ");
    oNewPara.print(os, indent + 2);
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
