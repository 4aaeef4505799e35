// Stand-in for the billing library's product record: an id with its hint count, type and bit.
package com.mimetra.iap;

public class Sku {

	public String id;
	public int hintCount;
	public int type;
	public int bit;

	public Sku setId(String id) {
		this.id = id;
		return this;
	}

	public Sku setHintCount(int hintCount) {
		this.hintCount = hintCount;
		return this;
	}

	public Sku setType(int type) {
		this.type = type;
		return this;
	}

	public Sku setBit(int bit) {
		this.bit = bit;
		return this;
	}
}
