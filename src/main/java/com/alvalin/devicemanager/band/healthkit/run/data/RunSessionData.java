/*
 * Pairs a label with a RunTrackSummary and a synced flag; these start as null, null and false
 * until the setters run, with no constructor logic or validation.
 */
package com.alvalin.devicemanager.band.healthkit.run.data;

public class RunSessionData {

    private String label;
    private RunTrackSummary summary;
    private boolean synced;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(RunTrackSummary trackSummary) {
        this.summary = trackSummary;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public RunTrackSummary getSummary() {
        return summary;
    }

    public boolean isSynced() {
        return synced;
    }
}
