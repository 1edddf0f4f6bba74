/*
 * Names two anchoring choices, ABSOLUTE and RELATIVE; the enum has no behaviour of its own.
 */
package com.lanrivel.kuaitong;

enum AnchorMode {
	ABSOLUTE,

	RELATIVE;
}
