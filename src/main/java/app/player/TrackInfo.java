/*
 * Immutable pair of a track group index and a track index within that group, compared by value.
 */
package app.player;

public final class TrackInfo {
    public final int groupIndex;
    public final int trackIndex;

    public TrackInfo(int groupIndex, int trackIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackInfo)) {
            return false;
        }
        TrackInfo otherInfo = (TrackInfo) other;
        if (this.groupIndex != otherInfo.groupIndex) {
            return false;
        }
        if (this.trackIndex != otherInfo.trackIndex) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal pairs give equal hashes; (2, 1) hashes to 2 * 31 + 1 = 63. Distinct pairs can
        // collide: (0, 31) and (1, 0) both give 31.
        return (this.groupIndex * 31) + this.trackIndex;
    }

    @Override
    public final String toString() {
        return "TrackInfo(groupIndex=" + this.groupIndex + ", trackIndex=" + this.trackIndex + ")";
    }
}
