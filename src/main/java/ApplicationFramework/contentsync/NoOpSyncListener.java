package ApplicationFramework.contentsync;

/** Listener that ignores every callback. */
class NoOpSyncListener implements SyncListener {
}
