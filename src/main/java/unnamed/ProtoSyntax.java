/*
 * Enumerates the three syntax kinds: PROTO2, PROTO3 and EDITIONS.
 */
package unnamed;

public enum ProtoSyntax {
    PROTO2,
    PROTO3,
    EDITIONS
}
