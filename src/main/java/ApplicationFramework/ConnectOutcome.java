package ApplicationFramework;

/**
 * An opened channel and whether its identity exchange let the program run; null when no identity
 * exchange took place.
 */
record ConnectOutcome(SecureChannel channel, Boolean authenticated) {
}
