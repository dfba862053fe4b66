/*
 * Carries a name and a value as two OCTET STRINGs inside one SEQUENCE. serialize and deserialize
 * handle them in the same order, name then value, because the decoder reads fields by position.
 * The copy constructor gives the copy its own arrays, so changing bytes in one object leaves the
 * other alone. print lays the pair out as an indented block that callers nest in larger output.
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
 * One resource attribute: a name and its value.
 */
public class AsnResAttrTab implements FStruct {
  public byte[] strAttrName;
  public byte[] strAttrValue;

  public AsnResAttrTab() {
  }

  /**
   * Byte arrays and nested values are copied; BigInteger values are shared.
   */
  public AsnResAttrTab(AsnResAttrTab arg) {
    // Both arrays of arg must be non-null, since their lengths are read before copying.
    this.strAttrName = new byte[arg.strAttrName.length];
    System.arraycopy(arg.strAttrName, 0, this.strAttrName, 0, arg.strAttrName.length);
    this.strAttrValue = new byte[arg.strAttrValue.length];
    System.arraycopy(arg.strAttrValue, 0, this.strAttrValue, 0, arg.strAttrValue.length);
  }

  public void serialize(Encoder enc) throws FStruException {
    // seq_nr marks the SEQUENCE opened here; passing it to finishedBy closes that same one after
    // both strings.
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strAttrName);
    enc.serializeOctetString(strAttrValue);
    enc.finishedBy(seq_nr);
  }

  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    strAttrName = dec.deserializeOctetString();
    strAttrValue = dec.deserializeOctetString();
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strAttrName = ");
    os.print(FStruFormat.convertToString(strAttrName));
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) {
      os.print(' ');
    }
    os.print("strAttrValue = ");
    os.print(FStruFormat.convertToString(strAttrValue));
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
