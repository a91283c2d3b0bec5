/*
 * Marker interface that adds no members to ProtoMarkerBase.
 */
package unnamed;

public interface ProtoMessageMarker extends ProtoMarkerBase {
}
