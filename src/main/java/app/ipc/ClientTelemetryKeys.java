/*
 * Declares the single CLIENT_TELEMETRY feature and a one-element array holding it.
 */
package app.ipc;

import app.features.ApiFeature;

public abstract class ClientTelemetryKeys
{
    public static final ApiFeature CLIENT_TELEMETRY = new ApiFeature("CLIENT_TELEMETRY");
    public static final ApiFeature[] FEATURES = {ClientTelemetryKeys.CLIENT_TELEMETRY};
}
