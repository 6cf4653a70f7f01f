package com.google.zxing.qrcode.decoder;

public enum ErrorCorrectionLevel {

	/**
	 * Each constant carries a fixed bit value returned by getBits(); declaration order differs from bit
	 * order.
	 */
	L(0x01),
	M(0x00),
	Q(0x03),
	H(0x02);	
	
	/**
	 * ordinal() follows declaration order, not these bits; code reading the level bits must use
	 * getBits().
	 */
	private final int bits;

	ErrorCorrectionLevel(int bits) {
		this.bits = bits;
	}
	
	public int getBits() {
		return bits;
	}
	
}
