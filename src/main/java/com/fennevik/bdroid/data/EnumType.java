/*
 * Kinds of exchanged message, held as the type of requests and replies.
 */
package com.fennevik.bdroid.data;

public enum EnumType {
	BASE, IMAGE, HOST, CHAMPS_PERSO, VERSION;
}
