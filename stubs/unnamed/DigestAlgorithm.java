// Stand-in for a part of Tink (library not served here).
package unnamed;

public enum DigestAlgorithm {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512
}
