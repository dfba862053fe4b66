/*
 * Represents a request made of a login user ID, an SNMP parameter set and an optional extension
 * map, encoded as an ASN.1 SEQUENCE in that field order. serialize and deserialize must keep the
 * same order. The extension is written only when non-null, under implicit tag (2,0), and is read
 * back under that same tag.
 */
package com.beldatra.imap.common.asn1.topo1;

import com.beldatra.imap.common.asn1.common.AsnDevSnmpPara;
import com.beldatra.imap.common.asn1.common.AsnMAPTMKEY2SVAL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnTestDevSnmpParaReq implements FStruct {

	public java.math.BigInteger iLoginiUserID;
	public AsnDevSnmpPara oSnmpPara = new AsnDevSnmpPara();
	public AsnMAPTMKEY2SVAL extendPara = null;

	public AsnTestDevSnmpParaReq() {
	}
	public AsnTestDevSnmpParaReq(AsnTestDevSnmpParaReq arg) {
		this.iLoginiUserID = arg.iLoginiUserID;
		// Copies oSnmpPara and extendPara through their copy constructors but shares the
		// BigInteger, which is immutable.
		this.oSnmpPara = new AsnDevSnmpPara(arg.oSnmpPara);
		if(arg.extendPara != null) {
			this.extendPara = new AsnMAPTMKEY2SVAL(arg.extendPara);
		}
	}
	public void serialize(Encoder enc) throws FStruException {
		int seq_nr = enc.serializeSequence();
		enc.serializeInteger(iLoginiUserID);
		oSnmpPara.serialize(enc);
		if (extendPara != null) {
			enc.setNextImplicit(Encoder.buildTag(2,0));
			extendPara.serialize(enc);
		}
		enc.finishedBy(seq_nr);
	}
	public void deserialize(Decoder dec) throws FStruException {
		int seq_nr = dec.deserializeSequence();
		iLoginiUserID = dec.deserializeInteger();
		oSnmpPara.deserialize(dec);
		// extendPara is built and decoded only when isNextOptional returns false for tag (2,0),
		// the tag serialize uses; otherwise it keeps its current value.
		if(!dec.isNextOptional(Decoder.buildTag(2, 0))) {
			extendPara = new AsnMAPTMKEY2SVAL();
			dec.setNextImplicit(Decoder.buildTag(2,0));
			extendPara.deserialize(dec);
		}
		dec.finishedBy(seq_nr);
	}	
	public void print(PrintStream os, int indent) {
		os.println("{ -- SEQUENCE --");
		for(int ii=0; ii<indent+2; ii++) os.print(' ');
		os.print("iLoginiUserID = ");
		// iLoginiUserID starts unset, so it must be assigned before printing or toString.
		os.print(iLoginiUserID.toString());
		os.println(',');
		for(int ii=0; ii<indent+2; ii++) os.print(' ');
		os.print("oSnmpPara = ");
		oSnmpPara.print(os, indent+2);
		os.println(',');
		if(extendPara != null) {
			for(int ii=0; ii<indent+2; ii++) os.print(' ');
			os.print("extendPara = ");
			extendPara.print(os, indent+2);
			os.println();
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

} /* End class AsnTestDevSnmpParaReq */
