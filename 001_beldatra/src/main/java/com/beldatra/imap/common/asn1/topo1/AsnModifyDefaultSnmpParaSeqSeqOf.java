/*
 * Holds a growable list of AsnModifyDefaultSnmpPara records that encodes, decodes and prints
 * itself as an ASN.1 SEQUENCE OF through the Encoder and Decoder it is given. Elements live in the
 * inherited Vector, so serialize writes them in insertion order and deserialize appends decoded
 * records after any already present.
 */
package com.beldatra.imap.common.asn1.topo1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnModifyDefaultSnmpParaSeqSeqOf extends Vector implements FStruct {

	public AsnModifyDefaultSnmpParaSeqSeqOf() {
		super();
	}
	/**
	 * Adds the same element references as arg rather than copies, so both lists share their
	 * records; a non-AsnModifyDefaultSnmpPara element makes the cast throw ClassCastException.
	 */
	public AsnModifyDefaultSnmpParaSeqSeqOf(AsnModifyDefaultSnmpParaSeqSeqOf arg) {
		super();
		Enumeration e = arg.elements();
		while(e.hasMoreElements()) {
			this.addElement((AsnModifyDefaultSnmpPara)e.nextElement());
		}
	}
	public void serialize(Encoder enc) throws FStruException {
		int seq_of_nr = enc.serializeSequenceOf();
		Enumeration e = this.elements();
		while(e.hasMoreElements()) {
			((AsnModifyDefaultSnmpPara)e.nextElement()).serialize(enc);
		}
		enc.finishedBy(seq_of_nr);
	}
	public void deserialize(Decoder dec) throws FStruException {
		int seq_of_nr = dec.deserializeSequenceOf();
		// Decodes records until the decoder reports that the SEQUENCE OF opened above has ended;
		// an empty sequence adds nothing.
		while(!dec.finishedBy(seq_of_nr)) {
			AsnModifyDefaultSnmpPara tmp = new AsnModifyDefaultSnmpPara();
			tmp.deserialize(dec);
			this.addElement(tmp);
		}
	}	
	public void print(PrintStream os, int indent) {
		boolean nonePrinted = true;
		os.println("{ -- SEQUENCE OF --");
		Enumeration e = this.elements();
		while(e.hasMoreElements()) {
			// Commas go between elements and a newline only after the last, so an empty list
			// prints just the opening line and the closing brace.
			if (!nonePrinted) os.println(',');
			nonePrinted = false;
			for(int ii=0; ii<indent+2; ii++) os.print(' ');
			((AsnModifyDefaultSnmpPara)e.nextElement()).print(os, indent+2);
			if (!e.hasMoreElements()) os.println();
		}
		for(int ii=0; ii<indent; ii++) os.print(' ');
		os.print('}');
	}
	public void print(PrintStream os) {
		this.print(os, 0);
	}
	public String toString() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		this.print(ps);
		ps.close();
		return baos.toString();
	}

} /* End class AsnModifyDefaultSnmpParaSeqSeqOf */
