// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public enum MessageMethod {
    NEW_MUTABLE_INSTANCE,
    NEW_BUILDER,
    BUILD_MESSAGE_INFO,
    GET_DEFAULT_INSTANCE,
    GET_PARSER,
    GET_MEMOIZED_IS_INITIALIZED
}
