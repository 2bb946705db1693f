package app.ads

/** The ad consent state, from the consent service's status codes (see ConsentManager). */
public enum class ConsentStatus {
    UNKNOWN,
    NOT_REQUIRED,
    REQUIRED,
    OBTAINED,
}
