// Stand-in for the content cipher: refuses to decrypt; the shipped content files are empty, so it is never asked.
package com.mimetra.crypto;

public class Decryptor {

	public Decryptor(String key) {
	}

	/** Always throws: content decryption is not available here. */
	public String decrypt(String line) {
		throw new UnsupportedOperationException("content decryption is not available here");
	}
}
