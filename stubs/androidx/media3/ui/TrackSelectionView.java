// Stand-in for media3-ui's TrackSelectionView: a vertical list of checkable rows, a "None"
// (disable) row when the disable option is on, then one row per track of each group, checked
// from the overrides it was given. Clicking a row updates isDisabled and the overrides by the
// library's rules and reports them to the listener. There is no "Auto" row, and rows are named
// from the Format's label, else its language, else "Track N".
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrackSelectionView extends LinearLayout {

    public interface TrackSelectionListener {
        void onTrackSelectionChanged(boolean isDisabled, Map<TrackGroup, TrackSelectionOverride> overrides);
    }

    private final List<Tracks.Group> trackGroups = new ArrayList<>();
    private final Map<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
    @Nullable private Comparator<Format> trackFormatComparator;
    @Nullable private TrackSelectionListener listener;
    private boolean isDisabled;
    private boolean showDisableOption;
    private boolean allowMultipleOverrides;
    private boolean allowAdaptiveSelections;

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews();
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        if (this.allowMultipleOverrides != allowMultipleOverrides) {
            this.allowMultipleOverrides = allowMultipleOverrides;
            if (!allowMultipleOverrides && overrides.size() > 1) {
                Map<TrackGroup, TrackSelectionOverride> kept = filterOverrides(overrides, trackGroups, false);
                overrides.clear();
                overrides.putAll(kept);
            }
            updateViews();
        }
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            updateViews();
        }
    }

    public void init(
            List<Tracks.Group> trackGroups,
            boolean isDisabled,
            Map<TrackGroup, TrackSelectionOverride> overrides,
            @Nullable Comparator<Format> trackFormatComparator,
            @Nullable TrackSelectionListener listener) {
        this.isDisabled = isDisabled;
        this.trackFormatComparator = trackFormatComparator;
        this.listener = listener;
        this.trackGroups.clear();
        this.trackGroups.addAll(trackGroups);
        this.overrides.clear();
        this.overrides.putAll(filterOverrides(overrides, trackGroups, allowMultipleOverrides));
        updateViews();
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public Map<TrackGroup, TrackSelectionOverride> getOverrides() {
        return overrides;
    }

    /** Keeps the overrides of the given groups only, and only the first of them unless multiple are allowed. */
    private static Map<TrackGroup, TrackSelectionOverride> filterOverrides(
            Map<TrackGroup, TrackSelectionOverride> overrides, List<Tracks.Group> trackGroups,
            boolean allowMultipleOverrides) {
        Map<TrackGroup, TrackSelectionOverride> filtered = new HashMap<>();
        for (Tracks.Group group : trackGroups) {
            TrackSelectionOverride override = overrides.get(group.getMediaTrackGroup());
            if (override != null && (allowMultipleOverrides || filtered.isEmpty())) {
                filtered.put(override.mediaTrackGroup, override);
            }
        }
        return filtered;
    }

    private void updateViews() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (showDisableOption) {
            CheckedTextView disableView = (CheckedTextView) inflater.inflate(
                    android.R.layout.simple_list_item_single_choice, this, false);
            // The label is fixed English text, where the library takes it from a string resource
            // that follows the device locale.
            disableView.setText("None");
            disableView.setChecked(isDisabled);
            disableView.setEnabled(!trackGroups.isEmpty());
            disableView.setOnClickListener(v -> {
                isDisabled = true;
                overrides.clear();
                onSelectionChanged();
            });
            addView(disableView);
        }
        int trackNumber = 0;
        for (Tracks.Group group : trackGroups) {
            boolean checkBoxes = allowAdaptiveSelections && group.isAdaptiveSupported()
                    || allowMultipleOverrides && trackGroups.size() > 1;
            List<Integer> trackIndices = new ArrayList<>();
            for (int i = 0; i < group.length; i++) {
                trackIndices.add(i);
            }
            if (trackFormatComparator != null) {
                Collections.sort(trackIndices, (a, b) ->
                        trackFormatComparator.compare(group.getTrackFormat(a), group.getTrackFormat(b)));
            }
            TrackSelectionOverride override = overrides.get(group.getMediaTrackGroup());
            for (int trackIndex : trackIndices) {
                trackNumber++;
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(checkBoxes
                                ? android.R.layout.simple_list_item_multiple_choice
                                : android.R.layout.simple_list_item_single_choice, this, false);
                trackView.setText(trackName(group.getTrackFormat(trackIndex), trackNumber));
                trackView.setEnabled(group.isTrackSupported(trackIndex));
                trackView.setChecked(override != null && override.trackIndices.contains(trackIndex));
                trackView.setOnClickListener(v -> {
                    onTrackViewClicked(group, trackIndex, ((CheckedTextView) v).isChecked(), checkBoxes);
                    onSelectionChanged();
                });
                addView(trackView);
            }
        }
    }

    private static String trackName(Format format, int trackNumber) {
        if (format.label != null && !format.label.isEmpty()) {
            return format.label;
        }
        if (format.language != null && !format.language.isEmpty()) {
            String name = Locale.forLanguageTag(format.language).getDisplayName();
            return name.isEmpty() ? format.language : name;
        }
        return "Track " + trackNumber;
    }

    private void onTrackViewClicked(Tracks.Group group, int trackIndex, boolean isChecked, boolean checkBoxes) {
        isDisabled = false;
        TrackGroup mediaTrackGroup = group.getMediaTrackGroup();
        TrackSelectionOverride override = overrides.get(mediaTrackGroup);
        if (override == null) {
            if (!allowMultipleOverrides && !overrides.isEmpty()) {
                overrides.clear();
            }
            overrides.put(mediaTrackGroup, new TrackSelectionOverride(mediaTrackGroup, trackIndex));
            return;
        }
        List<Integer> trackIndices = new ArrayList<>(override.trackIndices);
        if (isChecked && checkBoxes) {
            trackIndices.remove((Integer) trackIndex);
            if (trackIndices.isEmpty()) {
                overrides.remove(mediaTrackGroup);
            } else {
                overrides.put(mediaTrackGroup, new TrackSelectionOverride(mediaTrackGroup, trackIndices));
            }
        } else if (!isChecked) {
            if (allowAdaptiveSelections && group.isAdaptiveSupported()) {
                trackIndices.add(trackIndex);
                overrides.put(mediaTrackGroup, new TrackSelectionOverride(mediaTrackGroup, trackIndices));
            } else {
                overrides.put(mediaTrackGroup, new TrackSelectionOverride(mediaTrackGroup, trackIndex));
            }
        }
    }

    /**
     * Rebuilds every row after a click, where the library only updates the checked state of its
     * existing rows, so a row view held from before a click is detached afterwards.
     */
    private void onSelectionChanged() {
        updateViews();
        if (listener != null) {
            listener.onTrackSelectionChanged(isDisabled, overrides);
        }
    }
}
