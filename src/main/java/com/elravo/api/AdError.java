package com.elravo.api;

/**
 * Outcome of a check on an adn before it takes part in a bidding round.
 */
public enum AdError {
    SUCCESS,
    /** The adn failed to load, so no adapter exists. */
    ADN_LOAD_FAILED,
    /** The adn has reached the request cap its config gives. */
    FREQUENCY_LIMIT
}
