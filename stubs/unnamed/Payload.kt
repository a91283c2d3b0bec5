// Stand-in for a part of a bundled library (the input a suspend call reads; library not served).
package unnamed

interface Payload
