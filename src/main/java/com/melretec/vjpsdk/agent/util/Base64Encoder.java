/*
 * Standard Base64 encoder that writes the encoded bytes of an input array straight to an
 * OutputStream. encodeTo turns each full three-byte group into four alphabet characters, then
 * encodes one or two leftover bytes with '=' padding. The constructor fills reverseTable, which
 * maps each alphabet character's code back to its index.
 */
package com.melretec.vjpsdk.agent.util;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Encoder {

	protected final byte[] alphabet = { (byte)'A', (byte)'B', (byte)'C', (byte)'D',
            (byte)'E', (byte)'F', (byte)'G', (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L',
            (byte)'M', (byte)'N', (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T',
            (byte)'U', (byte)'V', (byte)'W', (byte)'X',	(byte)'Y', (byte)'Z', (byte)'a', (byte)'b',
            (byte)'c', (byte)'d', (byte)'e', (byte)'f',	(byte)'g', (byte)'h', (byte)'i', (byte)'j',
            (byte)'k', (byte)'l', (byte)'m', (byte)'n',	(byte)'o', (byte)'p', (byte)'q', (byte)'r',
            (byte)'s', (byte)'t', (byte)'u', (byte)'v',	(byte)'w', (byte)'x', (byte)'y', (byte)'z',
            (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+', (byte)'/'
	};

	protected byte padding = (byte) '=';
	/**
	 * Indexed by character code; its 128 entries cover every ASCII code used in alphabet.
	 */
	protected final byte[] reverseTable = new byte[128];

	public Base64Encoder() {
		buildReverseTable();
	}

	private void buildReverseTable() {
		for (int i = 0; i < alphabet.length; i++) {
			reverseTable[alphabet[i]] = (byte) i;
		}
	}

	/***
	 * Encode the given input data into the output <code>OutputStream</code>.
	 * 
	 * @param in
	 *            <code>byte[]</code> input data
	 * @param iLen
	 *            <code>int</code> length
	 * @param out
	 *            <code>OutputStream</code> output stream to write
	 * @return <code>int</code> encoded data length
	 */
	public int encodeTo(byte[] in, int iLen, OutputStream out) throws IOException {

		int ip = 0;
		int iEnd = iLen;
		// Number of complete three-byte groups. Only the first iLen bytes of in are read.
		int oLen = iLen / 3;

		// enc vebose part
		for (ip = 0; ip < oLen * 3; ip += 3) {
			int i0 = in[ip] & 0xff;
			int i1 = in[ip + 1] & 0xff;
			int i2 = in[ip + 2] & 0xff;

			// Splits 24 bits into four 6-bit indexes. For example, "Man" (0x4D 0x61 0x6E) gives
			// 19, 22, 5, 46, written as TWFu.
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;

			out.write(alphabet[o0 & 0x3f]);
			out.write(alphabet[o1 & 0x3f]);
			out.write(alphabet[o2 & 0x3f]);
			out.write(alphabet[o3 & 0x3f]);
		}

		// padding if any
		switch (iEnd - ip) {
		case 0: {
			break;
		}
		// One leftover byte: "M" gives indexes 19 and 16, written as TQ==.
		case 1: {
			int b0 = (in[ip] & 0xff);
			int b1 = (b0 << 4) & 0x3f;

			out.write(alphabet[b0 >>> 2 & 0x3f]);
			out.write(alphabet[b1]);
			out.write(padding);
			out.write(padding);
			break;
		}
		// Two leftover bytes: "Ma" gives 19, 22, 4, written as TWE=.
		case 2: {
			int b0 = (in[ip] & 0xff);
			int b1 = (in[ip + 1] & 0xff);
			int b2 = b1 & 0xf;

			out.write(alphabet[b0 >>> 2 & 0x3f]);
			out.write(alphabet[(b0 << 4 | b1 >>> 4) & 0x3f]);
			out.write(alphabet[b2 << 2 & 0x3f]);
			out.write(padding);
			break;
		}
		}

		// Counts the characters written. An iLen of 4 gives one full group plus a padded group, so
		// 8; an iLen of 0 writes nothing and returns 0.
		return ((iEnd - ip) != 0 ? 4 : 0) + oLen * 4;
	}

}
