/*
 * Turns an encoded phrase of hex blocks into capital letters. Each block's value is looked up in
 * one of two substitution tables, and its position in that table becomes a letter. The result is
 * available from getDecoded after decode runs.
 */
package com.alroza.ppbe.slave.core;

public class PhraseDecoder {
	private final String phrase;
	private int blockSize;
	private int tableId;
	/**
	 * One entry per letter A to Z; the lookup scans this many entries.
	 */
	private final int tableSize = 26;
	private final int[][] substitutionTables = {
			{ 1, 96, 170, 108, 136, 128, 112, 248, 58, 153, 132, 144, 8, 126,
					97, 26, 194, 2, 237, 14, 65, 22, 23, 162, 27, 9 },
			{ 1, 128, 211, 82, 73, 85, 45, 122, 61, 205, 106, 12, 143, 79, 89,
					55, 43, 151, 228, 58, 109, 230, 101, 54, 142, 26 } };
	/**
	 * Stays null until decode succeeds, and is reset to null when the body length is not a
	 * multiple of the block size.
	 */
	private String decoded = null;

	public PhraseDecoder(String phrase) {
		this.phrase = phrase;
	}

	public void decode() {
		int pos = 0;
		int endPos = 0;

		// Phrase layout: 2 hex digits block size, the table id, then hex blocks of table values
		this.blockSize = Integer
				.parseInt(this.phrase.substring(pos, pos = 2), 16);
		this.tableId = Integer.parseInt(
				this.phrase.substring(pos, pos += this.blockSize), 16);
		// The body starts after 2 + 2 * blockSize characters. For example, with block size 2 the
		// table id is read from characters 2–3 and the body from character 6.
		pos = 2 + this.blockSize * 2;
		String phraseBody = this.phrase.substring(pos, this.phrase.length());
		// A block size of 0 throws ArithmeticException here. A block that is not hex, or a phrase
		// shorter than the header, throws from the parsing above.
		if (phraseBody.length() % this.blockSize != 0) {
			this.decoded = null;
			return;
		}
		int[] numbers = new int[phraseBody.length() / this.blockSize];

		pos = 0;
		endPos = this.blockSize;
		for (int i = 0; i < numbers.length; i++) {
			// Each block of blockSize characters is read as one hex number.
			numbers[i] = Integer.parseInt(phraseBody.substring(pos, endPos), 16);

			pos = endPos;
			endPos += this.blockSize;
		}

		int[] index = new int[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			for (int k = 0; k < this.tableSize; k++) {
				// Table id 253 picks the first table and 247 the second. With any other id, or a
				// value not found, the index stays 0 and decodes as 'A'.
				if (this.tableId == 253) {
					if (this.substitutionTables[0][k] == numbers[i]) {
						index[i] = k;
						break;
					}
				} else if ((this.tableId == 247)
						&& (this.substitutionTables[1][k] == numbers[i])) {
					index[i] = k;
					break;
				}
			}
		}

		StringBuffer buffer = new StringBuffer();
		if (1 != 0) {
			for (int i = 0; i < index.length; i++) {
				// Index k becomes the letter 'A' + k, so a value found at position 2 decodes as
				// 'C'.
				buffer.append((char) (index[i] + 65));
			}
		} else {
			for (int i = 0; i < index.length; i++) {
				buffer.append((char) (index[i] + 97));
			}
		}
		this.decoded = buffer.toString();
	}

	public String getDecoded() {
		return this.decoded;
	}
}
