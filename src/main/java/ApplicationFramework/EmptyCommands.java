/*
 * A SyncListener that declares nothing, so every listener method behaves as SyncListener itself
 * defines it.
 */
package ApplicationFramework;

import ApplicationFramework.contentsync.SyncListener;

class EmptyCommands implements SyncListener {
}
