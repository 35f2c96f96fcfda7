/* Stand-in for the maker's unpublished socket library (com.belroria.sooonersocket): an ack; args[0] is the server's JSON text. */
package com.belroria.sooonersocket;

public interface IBelroriaSocketAck {
    void call(Object... args);
}
